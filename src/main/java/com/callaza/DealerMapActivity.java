package com.callaza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;

/** "Find a dealer": hands a map search for dealers near the saved zip to the map app. */
public class DealerMapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showOnMap(this, "landscape supply dealers near " + Utils.getZip(this));
        finish();
    }

    /** Starts ACTION_VIEW on geo:0,0?q=query; a toast when no map app is installed. */
    static void showOnMap(Activity activity, String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(query)));
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            ScreenUtils.showToast(activity, "No map app found");
        }
    }
}
