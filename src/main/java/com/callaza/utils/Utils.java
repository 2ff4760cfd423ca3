/*
 * Static helpers shared by the screens, holding no state of their own. The theme, logo and zip are
 * read from shared preferences. Text from input fields becomes numbers, with blank or bad text
 * reading as 0, and results are rounded up; calculator titles are mapped to screens. Views and
 * drawables are drawn into bitmaps and saved as PNG files in a "shared" cache folder, whose paths
 * then go into e-mail and share intents started through a chooser.
 */
package com.callaza.utils;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.callaza.AppController;
import com.callaza.R;
import com.callaza.calculators.EdgerCircularCalculatorActivity;
import com.callaza.calculators.LandscapeStoneCalculatorActivity;
import com.callaza.calculators.LinearWallCalculatorActivity;
import com.callaza.calculators.PatioStoneCalculatorActivity;
import com.callaza.calculators.PaversCalculatorActivity;
import com.callaza.calculators.PaversCircularCalculatorActivity;
import com.callaza.calculators.WallsCircularCalculatorActivity;
import com.callaza.sharedpreference.SharedPreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * App-wide helpers: stored theme and zip, number parsing for the calculators and the planner,
 * screenshots and the share/e-mail intents.
 */
public class Utils {

    private static final String TAG = "Utils";

    public static String getThemeColor(Context context) {
        return SharedPreferenceHelper.getPreference(context, SharedPreferenceHelper.THEMECOLOR);
    }

    public static String getThemeImage(Context context) {
        return SharedPreferenceHelper.getPreference(context, SharedPreferenceHelper.THEMELOGO);
    }

    public static String getZip(Context context) {
        return SharedPreferenceHelper.getPreference(context, SharedPreferenceHelper.ZIP_CODE);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when the service is missing, no network is active, or the active one is not
        // connected.
        return info != null && info.isConnected();
    }

    /** Page size of the paged lists: tablets show more tiles at once. */
    public static int getPostsPerPage(Context context) {
        // Reads the same tablet flag as ScreenUtils.getBoolean.
        return context.getResources().getBoolean(R.bool.tablet) ? 20 : 10;
    }

    public static String encodeString(String s) {
        try {
            // Uses form encoding, so "a b&c" becomes "a+b%26c"; if encoding throws, the text comes
            // back unencoded.
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Null, blank or unparsable text reads as 0. */
    public static double returnDouble(String s) {
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        try {
            // The text is trimmed first, so " 2.5 " reads as 2.5.
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Null, blank or unparsable text reads as 0; a decimal is cut to its whole part. */
    public static int returnInteger(String s) {
        if (s == null || s.trim().length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // Handles decimals: "7.9" gives 7 and "-2.5" gives -2, since the cast cuts toward
            // zero; text that is no number at all gives 0 through returnDouble.
            return (int) returnDouble(s);
        }
    }

    /**
     * Rounds up to a whole number. Noise below 1e-9 left by double arithmetic is dropped first,
     * so 12.000000000000002 stays 12. Infinity and NaN pass through unchanged.
     */
    public static Double roundUp(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            // BigDecimal.valueOf throws on these values, so they return before it.
            return value;
        }
        // Example: 12.3 becomes 12.300000000 and then 13; 12.000000000000002 becomes 12.000000000
        // and stays 12; -1.5 becomes -1, since CEILING rounds toward positive infinity.
        return BigDecimal.valueOf(value).setScale(9, RoundingMode.HALF_UP)
                .setScale(0, RoundingMode.CEILING).doubleValue();
    }

    public static boolean etIsFilled(EditText... fields) {
        for (EditText et : fields) {
            // Any null field, or a field holding only spaces, fails the check; with no fields
            // passed, the loop never runs and the result is true.
            if (et == null || et.getText().toString().trim().length() == 0) {
                return false;
            }
        }
        return true;
    }

    /** Both fields filled and both depths chosen (0 is no depth; a sentinel such as 99 passes). */
    public static boolean etIsFilled(EditText first, EditText second, int depth1, int depth2) {
        return etIsFilled(first, second) && depth1 != 0 && depth2 != 0;
    }

    /** A fresh tile background (white with a theme-coloured border) for each call. */
    public static Drawable getUiDrawableTheme(Context context) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(Color.WHITE);
        // Color.parseColor throws IllegalArgumentException when the stored theme value is not a
        // colour string.
        d.setStroke(3, Color.parseColor(getThemeColor(context)));
        return d;
    }

    /** The calculator screen for a server title, or null when none matches. */
    public static Intent returnCalc(String title, Context context) {
        if (title == null) {
            return null;
        }
        String t = title.toLowerCase(Locale.US);
        Class<?> cls = null;
        // Order matters: "edger" is tested first, and the circular paver and wall cases come
        // before the plain paver test. So "Circular Pavers" opens the circular screen, while
        // "Pavers" reaches the last branch.
        if (t.contains("edger")) {
            cls = EdgerCircularCalculatorActivity.class;
        } else if (t.contains("paver") && t.contains("circular")) {
            cls = PaversCircularCalculatorActivity.class;
        } else if (t.contains("wall") && t.contains("circular")) {
            cls = WallsCircularCalculatorActivity.class;
        } else if (t.contains("linear wall") || t.contains("retaining")) {
            cls = LinearWallCalculatorActivity.class;
        } else if (t.contains("patio")) {
            cls = PatioStoneCalculatorActivity.class;
        } else if (t.contains("decorative") || t.contains("landscape") || t.contains("rock")) {
            cls = LandscapeStoneCalculatorActivity.class;
        } else if (t.contains("paver")) {
            cls = PaversCalculatorActivity.class;
        }
        return cls == null ? null : new Intent(context, cls);
    }

    /** Drops the last character only when it is c. */
    public static String removeLastChar(String s, char c) {
        // Example: "a,b," with ',' gives "a,b"; null, empty text or another last character is
        // returned as it is.
        if (s != null && s.length() > 0 && s.charAt(s.length() - 1) == c) {
            return s.substring(0, s.length() - 1);
        }
        return s;
    }

    public static void setTracker(String name) {
        AppController.getInstance().trackScreenView(name);
    }

    public static boolean checkEmailCorrect(String email) {
        // Surrounding spaces are ignored, and null gives false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    // ----- files

    private static File shareDir(Context context) {
        // Uses the external cache when there is one, otherwise the internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        File shared = new File(dir, "shared");
        // mkdirs returns false when the folder already exists; its result is not checked, and the
        // folder is simply used.
        shared.mkdirs();
        return shared;
    }

    private static String saveBitmap(Context context, Bitmap bitmap, String name) {
        // Characters other than letters, digits, _ and - become _, so "my plan!" is saved as
        // my_plan_.png. A repeated name overwrites the earlier file, so each screenshot kind keeps
        // one file.
        File file = new File(shareDir(context), name.replaceAll("[^A-Za-z0-9_-]", "_") + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + file, e);
            // Gives a null path on failure; uris and sendImage skip null paths.
            return null;
        } finally {
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Bitmap drawView(View view) {
        // A view not yet laid out has size 0, and createBitmap refuses zero sizes, so at least 1×1
        // is used.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first, so transparent areas of the view come out white in the picture.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /** Saves a picture of the view and returns its file path. */
    public static String takeScreenshot(View view) {
        return saveBitmap(view.getContext(), drawView(view), "calculator_result");
    }

    public static String takeScreenshotFOrPlanner(View view) {
        return saveBitmap(view.getContext(), drawView(view), "project_planner_result");
    }

    /** Saves a drawable resource as a PNG named after name and returns its file path. */
    public static String saveBitmapFromImageView(String name, int drawableId, Context context) {
        Drawable d = context.getResources().getDrawable(drawableId, context.getTheme());
        // Drawables without an intrinsic size report -1, which becomes 1 here.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, d.getIntrinsicWidth()),
                Math.max(1, d.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints only inside its bounds, so they are set to the whole bitmap before
        // drawing.
        d.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        d.draw(canvas);
        return saveBitmap(context, bitmap, name);
    }

    private static ArrayList<Uri> uris(List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String p : paths) {
            // Paths from failed saves are null and are left out, so the list can be shorter than
            // paths.
            if (p != null) {
                uris.add(Uri.fromFile(new File(p)));
            }
        }
        return uris;
    }

    private static void startChooser(Context context, Intent intent, String title) {
        Intent chooser = Intent.createChooser(intent, title);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /** E-mails the files (calculator screenshot and estimator image) with the subject. */
    public static void sendEmail(Context context, List<String> paths, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        // This type offers the files to apps that handle e-mail messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // The subject doubles as the body text.
        intent.putExtra(Intent.EXTRA_TEXT, subject);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris(paths));
        // Lets the chosen app read the attached files.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, "Send email");
    }

    public static void sendEmailProjectPlanner(Context context, List<String> paths) {
        sendEmail(context, paths, "Project Planner");
    }

    public static void sendImage(Context context, Bitmap bitmap, String title) {
        String path = saveBitmap(context, bitmap, "share_image");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title);
        // If saving failed, the share goes out with text only.
        if (path != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent, "Share image");
    }

    public static void sendLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        startChooser(context, intent, "Share link");
    }

    /** Hands the file to the system download manager (to the Downloads folder). */
    public static void downloadPdf(String fileUrl, Context context) {
        Uri uri = Uri.parse(AppController.rewrite(fileUrl));
        // Takes the last path segment as the file name, or document.pdf for a URL without a path.
        // The name titles the notification and names the file in Downloads.
        String name = uri.getLastPathSegment() == null ? "document.pdf" : uri.getLastPathSegment();
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(name);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(request);
    }
}
