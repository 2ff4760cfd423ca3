/*
 * Starts the app the way a launcher would and records what it shows. It asks the package manager
 * for the app's MAIN/LAUNCHER activity and builds that activity under Robolectric with native
 * graphics. It then idles the main looper so replies from the web API reach the screen. Finally it
 * prints the view tree and saves a PNG of the decor view; launch calls idle, dump and shot in that
 * order, so both the dump and the picture show the settled screen.
 */
package com.callaza.dev;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (its name keeps surefire away): "starts the app" the way a launcher would, inside a
 * Robolectric sandbox, prints the screen's views with their texts and writes a PNG of it.
 * Run by {@link RunApp#main}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // A manifest with no launcher entry fails with a clear message instead of an index error
        // on the next line.
        if (found.isEmpty()) throw new IllegalStateException("no launcher activity in the manifest");
        // When several activities match, the first one returned is used.
        String name = found.get(0).activityInfo.name;
        System.out.println("application " + app.getClass().getName() + ", launcher activity " + name);

        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // The launcher intent, now made explicit, is handed to the activity so it sees the same
        // intent a launcher would send.
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(app, name)).setup().get();
        idle();
        dump(activity.getWindow().getDecorView(), "");
        shot(activity, "launch.png");
    }

    /** Idles the main looper for about a second, so that the replies of the web API show. */
    private static void idle() throws InterruptedException {
        // 50 rounds of idle plus a 20 ms sleep come to about one second, which gives the web
        // replies from other threads time to reach the looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void shot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the view must already have been laid out by
        // setup and idle.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output folder comes from the app.out system property and defaults to target/app.
        File out = new File(System.getProperty("app.out", "target/app"), file);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + out + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    private static void dump(View v, String indent) {
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Prints the id by its resource entry name where one exists.
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Resources.NotFoundException e) {
                // Ids with no resource entry are printed as numbers instead.
                id = " #" + v.getId();
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text
                + " [" + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + "]");
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Depth-first walk that indents two spaces per level.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
