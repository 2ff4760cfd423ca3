/*
 * Drives the video detail screen and its landscape player under Robolectric, against the stub API
 * that is started before each test. Each detail test opens the screen with an int "id" extra and
 * waits for the views that load asynchronously. It then clicks views and checks what follows: the
 * intents started, the favourites preference set, the toast shown and the calculator rows. The
 * player test builds the landscape activity directly with a string YouTube id, which is the same
 * value the detail screen passes when the thumbnail is tapped.
 */
package com.callaza.galleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.ProductDetailActivity;
import com.callaza.ProductListActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.VideoGalleryDetailActivity_Landscape;
import com.callaza.calculators.PaversCalculatorActivity;
import com.callaza.sharedpreference.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The video detail screen: video 301 of stubs/data/media.json (YouTube id stubvid0301; related category 11,
 * products 101 and 102, gallery 201, video 302).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoGalleryDetailTest {

    @Before
    public void setUp() {
        TestSupport.startApi();
    }

    /**
     * Runs the detail activity through setup, which creates, starts and resumes it, with the video
     * id passed as an int extra.
     */
    private static Activity open(int id) {
        return Robolectric.buildActivity(VideoGalleryDetailActivity.class,
                new Intent().putExtra("id", id)).setup().get();
    }

    @Test
    public void videoShowsThumbnailDescriptionRelatedAndSharesItsLink() {
        Activity a = open(301);
        ImageView thumb = a.findViewById(R.id.img_vid_detail);
        ViewGroup related = a.findViewById(R.id.ll_related);
        // The related tiles arrive asynchronously, so nothing below is read until all four are
        // present.
        assertTrue(TestSupport.idleUntil(() -> related.getChildCount() == 4));
        // The image URL is read from a view tag rather than the drawable, because the drawable
        // loads later and is only awaited before sharing.
        assertEquals("https://img.youtube.com/vi/stubvid0301/hqdefault.jpg", thumb.getTag(R.id.tag_image_url));
        // The description is handed to the WebView through loadDataWithBaseURL, so its HTML is
        // read from the last such call.
        String html = shadowOf((WebView) a.findViewById(R.id.accrdn_desc)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("How-to: laying a paver patio."));

        // opens and ids are parallel arrays in tile order: category, product, gallery, video. The
        // -1 for the category tile fails the ids[k] > 0 check, so its id extra is not asserted.
        Class<?>[] opens = {ProductListActivity.class, ProductDetailActivity.class, IdeaGalleryDetailActivity.class, VideoGalleryDetailActivity.class};
        int[] ids = {-1, 101, 201, 302};
        for (int k = 0; k < 4; k++) {
            // TestSupport.click returns the intent started by clicking the first rl_product view
            // inside tile k.
            Intent i = TestSupport.click(a, TestSupport.all(related.getChildAt(k), R.id.rl_product).get(0));
            assertEquals(opens[k].getName(), i.getComponent().getClassName());
            if (ids[k] > 0) assertEquals(ids[k], i.getIntExtra("id", -1));
        }

        // Each star click toggles "301" in the "fav_prd" preference set: the first click adds it
        // and the second removes it.
        View star = a.findViewById(R.id.ll_toolbar_star);
        star.performClick();
        assertTrue(SharedPreferenceHelper.getPreferenceSet("fav_prd", a).contains("301"));
        star.performClick();
        assertFalse(SharedPreferenceHelper.getPreferenceSet("fav_prd", a).contains("301"));

        // Share gates on the thumbnail that was loaded (https), then hands on the video's link.
        assertTrue(TestSupport.idleUntil(() -> thumb.getDrawable() != null));
        // The share click yields a chooser intent, and the actual send intent travels inside it
        // under EXTRA_INTENT.
        Intent chooser = TestSupport.click(a, a.findViewById(R.id.ll_toolbar_share));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://www.youtube.com/watch?v=stubvid0301", send.getStringExtra(Intent.EXTRA_TEXT));

        // A tap on the thumbnail opens the player for the YouTube id, expecting a result.
        thumb.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult play = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(VideoGalleryDetailActivity_Landscape.class.getName(), play.intent.getComponent().getClassName());
        assertEquals("stubvid0301", play.intent.getStringExtra("id"));
        // Request code 2 matches the result code the player sets when back is pressed, as checked
        // at the end of this file.
        assertEquals(2, play.requestCode);
    }

    @Test
    public void calculatorsSectionShowsTheVideosCalculatorsOnly() {
        Activity a = open(301);
        ViewGroup rows = a.findViewById(R.id.accrdn_ll_5);
        // The calculator rows are filled after loading, so the test waits for exactly one row
        // before checking that section 1 of the accordion is visible.
        assertTrue(TestSupport.idleUntil(() -> rows.getChildCount() == 1));
        ViewGroup sections = a.findViewById(R.id.accordion_view_1);
        assertEquals(View.VISIBLE, sections.getChildAt(1).getVisibility());
        assertEquals("Pavers Calculator", ((TextView) rows.findViewById(R.id.txt_prd_info_fractions)).getText().toString());
        Intent calc = TestSupport.click(a, rows.findViewById(R.id.ll_calc_info));
        assertEquals(PaversCalculatorActivity.class.getName(), calc.getComponent().getClassName());
        // The calculator screen receives the calculator's id, 174, and not the video id.
        assertEquals(174, calc.getIntExtra("id", -1));

        // Video 307 has no calculators, so its section is hidden.
        Activity none = open(307);
        ViewGroup noneSections = none.findViewById(R.id.accordion_view_1);
        // Hiding happens after 307's data loads, so the test waits for GONE instead of checking it
        // at once.
        assertTrue(TestSupport.idleUntil(() -> noneSections.getChildAt(1).getVisibility() == View.GONE));
    }

    @Test
    public void shareWithoutLoadedThumbnailOnlyToasts() {
        TestSupport.offline();
        // Offline with nothing cached: no details, no thumbnail, so nothing is handed on.
        Activity a = open(307);
        // A null result from click means no intent was started, so only the toast is left to
        // check.
        assertNull(TestSupport.click(a, a.findViewById(R.id.ll_toolbar_share)));
        assertEquals("No image to share !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playerLoadsEmbedPageAndBackReturnsResult2() {
        Activity p = Robolectric.buildActivity(VideoGalleryDetailActivity_Landscape.class,
                new Intent().putExtra("id", "stubvid0301")).setup().get();
        WebView web = p.findViewById(R.id.web_video);
        ShadowWebView sw = shadowOf(web);
        // startsWith is used so that anything after the id in the embed URL is not asserted.
        assertTrue(sw.getLastLoadedUrl().startsWith("https://www.youtube.com/embed/stubvid0301"));
        assertTrue(web.getSettings().getJavaScriptEnabled());

        ((TextView) p.findViewById(R.id.txt_back)).performClick();
        // Back finishes the player with result code 2, the same number used as the request code
        // when it was opened.
        assertEquals(2, shadowOf(p).getResultCode());
        assertTrue(p.isFinishing());
    }
}
