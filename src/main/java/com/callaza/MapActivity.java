package com.callaza;

import android.app.Activity;
import android.os.Bundle;

import com.callaza.utils.Utils;

/** "Find a contractor": hands a map search for contractors near the saved zip to the map app. */
public class MapActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DealerMapActivity.showOnMap(this, "landscape contractors near " + Utils.getZip(this));
        finish();
    }
}
