/*
 * Checks the app's navigation shell under Robolectric: the manifest's single launcher entry, the
 * heights the dashboard saves, the menu's nine tiles and close button, the toolbar's three
 * buttons, and the three screens that hand off to other apps and then finish. Each check builds an
 * activity, clicks a view or lets setup run, and reads the next intent Robolectric recorded, so
 * the started screens are never really launched. ctx is the test application, used for package
 * queries and saved preferences.
 */
package com.callaza.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.callaza.CalculatorListActivity;
import com.callaza.DashboardActivity;
import com.callaza.DealerMapActivity;
import com.callaza.FavoriteActivity;
import com.callaza.IdeaGalleryListActivity;
import com.callaza.MapActivity;
import com.callaza.NavigationMenuActivity;
import com.callaza.ProductSearchActivity;
import com.callaza.ProjectPlannerListActivity;
import com.callaza.ProjectShareActivity;
import com.callaza.R;
import com.callaza.SearchActivity;
import com.callaza.TestSupport;
import com.callaza.VideoGalleryListActivity;
import com.callaza.sharedpreference.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The launcher, the menu's tiles, the toolbar widgets and the three hand-off screens. */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.startApi();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so calling next after
     * each click reads that click's intent. It gives null when nothing was started.
     */
    private static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void launcherIsDashboardAndSavesToolbarAndLabelHeights() {
        // The package manager answers from the app's merged manifest, filtered to MAIN/LAUNCHER
        // activities of this package.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, found.size());
        assertEquals(DashboardActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<DashboardActivity> c = Robolectric.buildActivity(DashboardActivity.class, main).setup();
        // Focus is given after setup because the test expects the heights to be saved by then,
        // once layout has made getHeight non-zero.
        c.windowFocusChanged(true);
        DashboardActivity a = c.get();
        int tool = a.findViewById(R.id.toolbar).getHeight();
        int label = a.findViewById(R.id.txt_dashboard_label).getHeight();
        // Both heights must be positive, which proves layout ran before the values were read and
        // saved.
        assertTrue(tool > 0 && label > 0);
        assertEquals(tool, SharedPreferenceHelper.getHeight(ctx, "HEIGHT_DASHBOARD_TOOL"));
        assertEquals(label, SharedPreferenceHelper.getHeight(ctx, "HEIGHT_DASHBOARD_VIEW"));
    }

    @Test
    public void menuTilesOpenTheirScreensAndCrossCloses() {
        NavigationMenuActivity a = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
        // tiles and screens are parallel arrays: tile i must start screens[i], and the message
        // gives the 1-based tile number.
        int[] tiles = { R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.ll_5, R.id.ll_6, R.id.ll_7, R.id.ll_8, R.id.ll_9 };
        Class<?>[] screens = { ProductSearchActivity.class, IdeaGalleryListActivity.class, VideoGalleryListActivity.class,
                ProjectPlannerListActivity.class, DealerMapActivity.class, MapActivity.class,
                CalculatorListActivity.class, ProjectShareActivity.class, FavoriteActivity.class };
        for (int i = 0; i < tiles.length; i++) {
            a.findViewById(tiles[i]).performClick();
            assertEquals("tile " + (i + 1), screens[i].getName(), next(a));
        }
        // Nine tile clicks leave the menu open; only txt_cross makes it finish.
        assertTrue(!a.isFinishing());
        a.findViewById(R.id.txt_cross).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void toolbarLogoMenuAndSearchOpenDashboardMenuAndSearch() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        View bar = a.findViewById(R.id.toolbar);
        bar.findViewById(R.id.txt_toolbar_menu).performClick();
        assertEquals(NavigationMenuActivity.class.getName(), next(a));
        bar.findViewById(R.id.txt_toolbar_search).performClick();
        assertEquals(SearchActivity.class.getName(), next(a));
        // The logo is expected to return to the dashboard.
        bar.findViewById(R.id.imv_toolbar_header).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), home.getComponent().getClassName());
        // The mask checks only that FLAG_ACTIVITY_CLEAR_TOP is among the flags, so other flags may
        // be set too.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void dealerAndContractorMapsSearchNearTheSavedZip() {
        // The zip is saved before either map screen is built, because both start their map intent
        // during setup.
        SharedPreferenceHelper.savePreferences("zip_code", "60601", ctx);
        for (Class<? extends Activity> cls : List.of(DealerMapActivity.class, MapActivity.class)) {
            Activity a = Robolectric.buildActivity(cls).setup().get();
            // No view is clicked, so this intent is the one the screen started while being set up.
            Intent geo = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, geo.getAction());
            // Uri.decode undoes percent-encoding, so the zip is found whether or not the query was
            // encoded. The geo:0,0?q= form is a text search that is not tied to a point.
            String uri = Uri.decode(geo.getData().toString());
            assertTrue(uri, uri.startsWith("geo:0,0?q=") && uri.contains("60601"));
            // Each map screen hands off and finishes, so going back does not return to an empty
            // screen.
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void projectShareHandsThePickedImageToAShareChooser() {
        ProjectShareActivity a = Robolectric.buildActivity(ProjectShareActivity.class).setup().get();
        // The image pick is started for a result during setup, and the recorded intent wraps the
        // GET_CONTENT intent in EXTRA_INTENT, which is why it is unwrapped.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // receiveResult matches pick.intent to its recorded request code and delivers RESULT_OK
        // with the photo's Uri to the activity.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The picked Uri must be passed on unchanged as the share stream.
        assertEquals(photo, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(a.isFinishing());
    }
}
