/*
 * Static helpers that save and read string, int and string-set values in the app's default
 * SharedPreferences, writing each change with a synchronous commit. Reads fall back to defaults
 * when a key is missing: per-key strings for three keys, an empty string for other keys, 0 for
 * ints and an empty set for sets.
 */
package com.callaza.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceHelper {

    /**
     * Preference keys; callers pass them to the save and get methods below.
     */
    public static String APP_SWEEPSTAKES_REGISTERED = "registered";
    public static String APP_SWEEPSTAKES_NO_THANKS = "no_thanks";
    public static String APP_SWEEPSTAKES_URL = "app_url";
    public static String APP_SWEEPSTAKES_START_DATE = "start_date";
    public static String APP_SWEEPSTAKES_END_DATE = "end_date";

    public static String TEMP_DUP_FILE_NAME = "temp_file_name";
    public static final String FAV_PRD = "fav_prd";
    public static final String FAV_VID = "fav_vid";
    public static final String FAV_GAL = "fav_gal";
    public static final String THEMECOLOR = "theme_color";
    public static final String THEMELOGO = "theme_logo";

    public static final String ZIP_CODE = "zip_code";

    public static final String HEIGHT_DASHBOARD_VIEW = "HEIGHT_DASHBOARD_VIEW";
    public static final String HEIGHT_DASHBOARD_TOOL = "HEIGHT_DASHBOARD_TOOL";

    public static final String HEIGHT_PRODUCT_SEARCH_TOOL = "HEIGHT_PRODUCT_SEARCH_TOOL";

    public static final String HEIGHT_IDEA_GALLERY_LIST_TOOL = "HEIGHT_IDEA_GALLERY_LIST_TOOL";

    public static void savePreferences(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public static String getPreference(Context context , String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the sweepstakes URL, theme color and zip code keys have non-empty defaults; any
        // other missing key returns "".
        if(key.equals(SharedPreferenceHelper.APP_SWEEPSTAKES_URL))
            return sp.getString(key, "http://sweepstakes.example/index.html");
        else if(key.equals(THEMECOLOR))
            return sp.getString(key, "#9A003F");
        else if(key.equals(ZIP_CODE))
            return sp.getString(key, "30318");
        else
        return sp.getString(key, "");
    }

    public static void saveHeight(String key, int value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getHeight(Context context , String key) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Returns 0 when no height has been saved for the key.
        return sp.getInt(key, 0);
    }

    public static void savePreferencesSet(String key, Set value, Context context) {
        // Logs the FAV_PRD set before and after the write whatever key is passed, so the log shows
        // a change only when key is FAV_PRD.
        Log.e("callaza", getPreferenceSet(FAV_PRD, context).toString() + "--before");
        SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(context).edit();
        // Stores a new set built from value, so later changes to the caller's set do not alter
        // what is stored.
        Set<String> fav = new HashSet<>();
        fav.addAll(value);
        editor.putStringSet(key, fav);
        editor.commit();
        Log.e("callaza",getPreferenceSet(FAV_PRD, context).toString()+"--after");

    }

    public static Set<String> getPreferenceSet(String key, Context context) {
        // Returns an empty set when the key is absent. Callers get a copy, because a change made in
        // place to the stored set would make savePreferencesSet() see no change and write nothing.
        return new HashSet<String>(PreferenceManager.getDefaultSharedPreferences(context).getStringSet(key, new HashSet<String>()));

    }
}
