/*
 * Small static screen helpers: short toasts, hiding the soft keyboard through the input method
 * service, switching a star's colour and reading the tablet resource flag. The only state is a
 * lock-guarded, process-wide cache of typefaces keyed by asset path, which is filled on first use
 * and never emptied.
 */
package com.callaza.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.callaza.R;

import java.util.HashMap;
import java.util.Map;

/** Screen helpers: the icon font, toasts, the soft keyboard and the tablet flag. */
public class ScreenUtils {

    /**
     * Shared by every caller on any thread, hence the lock in returnTypeFace.
     */
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    public static Typeface returnTypeFace(Context context, String assetPath) {
        synchronized (typefaces) {
            Typeface tf = typefaces.get(assetPath);
            if (tf == null) {
                // Loads from the application context, so a cached typeface keeps no screen alive;
                // later calls for the same path reuse this object.
                tf = Typeface.createFromAsset(context.getApplicationContext().getAssets(), assetPath);
                typefaces.put(assetPath, tf);
            }
            return tf;
        }
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A missing service leaves the keyboard as it is.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void dismissKeyboard(EditText editText, Context context) {
        hideKeyboard(editText, context);
    }

    /** A favourite's star is gold, otherwise white (the toolbar is dark). */
    public static void changeStarColor(TextView star, Context context, boolean isFavourite) {
        star.setTextColor(isFavourite ? Color.parseColor("#FFC107") : Color.WHITE);
    }

    /** True on tablets. */
    public static boolean getBoolean(Context context) {
        return context.getResources().getBoolean(R.bool.tablet);
    }
}
