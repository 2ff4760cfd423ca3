/*
 * Plays one video full-screen in a WebView. The page is the embed address built from the String
 * extra "id", with autoplay asked for in the query. The WebView follows the activity's lifecycle:
 * it pauses and resumes with the screen and is destroyed with it.
 */
package com.callaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callaza.utils.ScreenUtils;

/**
 * Full-screen landscape player: a WebView showing the YouTube embed page of the String extra
 * "id". Back reports result 2, as IdeaGalleryDetailActivity_Landscape does.
 */
public class VideoGalleryDetailActivity_Landscape extends AppCompatActivity {

    TextView txt_back;
    WebView web_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery_detail_land);

        txt_back = (TextView) findViewById(R.id.txt_back);
        txt_back.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result 2 with an empty intent is what the calling screen receives from this
                // button. The system back key bypasses it, and the caller then gets the default
                // cancelled result.
                setResult(2, new Intent());
                finish();
            }
        });

        web_video = (WebView) findViewById(R.id.web_video);
        // The embed player needs JavaScript; both clients keep it playing inside this WebView.
        web_video.getSettings().setJavaScriptEnabled(true);
        // Lets the autoplay=1 in the address start playback without the user tapping first.
        web_video.getSettings().setMediaPlaybackRequiresUserGesture(false);
        web_video.setWebViewClient(new WebViewClient());
        web_video.setWebChromeClient(new WebChromeClient());
        // The extra is joined as text, so a missing "id" yields the path segment "null".
        web_video.loadUrl("https://www.youtube.com/embed/" + getIntent().getStringExtra("id") + "?autoplay=1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing the WebView with the activity stops its page work while the screen is hidden.
        // The resume below restarts it.
        web_video.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web_video.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView before the activity itself is torn down.
        web_video.destroy();
        super.onDestroy();
    }
}
