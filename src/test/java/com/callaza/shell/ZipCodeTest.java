/*
 * Tests the zip-code dialog that the menu's update-location button opens. setUp starts the API
 * helper, builds NavigationMenuActivity, clicks the button and keeps the dialog for the test.
 * submit types a zip into the dialog's view, presses the positive button and runs the main looper.
 * The tests then check the saved zip, theme colour and image, the menu's zip label, and whether
 * the dashboard was started.
 */
package com.callaza.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Cache;
import com.callaza.AppController;
import com.callaza.DashboardActivity;
import com.callaza.NavigationMenuActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The menu's zip dialog, through the stub server's getBrandInfo. */
@RunWith(RobolectricTestRunner.class)
public class ZipCodeTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private NavigationMenuActivity menu;
    private AlertDialog dialog;

    @Before
    public void setUp() {
        TestSupport.startApi();
        menu = Robolectric.buildActivity(NavigationMenuActivity.class).setup().get();
        menu.findViewById(R.id.btn_update_loc).performClick();
        // The dialog is read right after the click, so it is the one that button opened.
        dialog = ShadowAlertDialog.getLatestAlertDialog();
    }

    private EditText submit(String zip) {
        // getView returns the view set on the dialog, which must be the EditText itself or the
        // cast fails.
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(zip);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the click before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return field;
    }

    @Test
    public void submittedZipIsSavedAndBrandsTheAppWithItsRegion() {
        assertEquals("Enter zipcode for regional availability", shadowOf(dialog).getTitle().toString());
        submit("60601");
        assertEquals("Zip code set to 60601", ShadowToast.getTextOfLatestToast());
        assertEquals("60601", Utils.getZip(ctx));
        assertEquals("60601", ((TextView) menu.findViewById(R.id.txt_current_zip)).getText().toString());

        // The dashboard is started only once the brand answer is handled, so the test waits for an
        // intent. peek leaves that intent queued for the next line to take.
        assertTrue(TestSupport.idleUntil(() -> shadowOf(menu).peekNextStartedActivity() != null));
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // stubs/data/regions.json: 60601 is in region 2 (Midwest).
        assertEquals("#2F5D2A", Utils.getThemeColor(ctx));
        assertEquals("https://media.example/img/logo_mw_phone.png", Utils.getThemeImage(ctx));
    }

    @Test
    public void anEmptyBrandAnswerKeepsTheTheme() {
        // An empty body is stored in the request queue's cache under the unrewritten getBrandInfo
        // URL for 60601, after TestSupport.offline.
        TestSupport.offline();
        Cache.Entry empty = new Cache.Entry();
        empty.data = new byte[0];
        AppController.getInstance().getRequestQueue().getCache().put("https://catalog-api.example/api/getBrandInfo?zipcode=60601", empty);
        submit("60601");
        // The zip is saved even though the brand answer is empty, while the colour keeps the value
        // #9A003F.
        assertEquals("60601", Utils.getZip(ctx));
        assertEquals("#9A003F", Utils.getThemeColor(ctx));
    }

    @Test
    public void blankZipIsRefusedAndFetchesNothing() {
        // Spaces only: the field shows an error instead of the dialog submitting.
        EditText field = submit("   ");
        assertEquals("Please enter a valid zip code", field.getError().toString());
        // The saved zip and colour keep the values they had before the submit, so a blank entry
        // changes nothing.
        assertEquals("30318", Utils.getZip(ctx));
        assertEquals("#9A003F", Utils.getThemeColor(ctx));
        // fetchData shows its progress dialog first: the dialog shown last is still the zip dialog.
        Dialog latest = ShadowDialog.getLatestDialog();
        assertSame(dialog, latest);
        // No intent was recorded, so no screen was started.
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}
