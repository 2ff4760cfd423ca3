/*
 * Exercises the product detail screen. It loads one product by id and fills a colour carousel, six
 * accordion sections and three related carousels, wiring each tile, calculator and toolbar button
 * to a screen or action. Tests wait for the asynchronous answer through loaded, then assert on
 * views and on the intents that TestSupport.click returns. Sharing, the favourite star and offline
 * loading are checked against the platform: the chooser intent, the default preferences file on
 * disk, and Volley's cache keyed by the details URL. Blank data must hide exactly the matching
 * sections and no others.
 */
package com.callaza.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.callaza.AppController;
import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.ProductDetailActivity;
import com.callaza.ProjectPlannerStartActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.calculators.PaversCalculatorActivity;
import com.callaza.calculators.PaversCircularCalculatorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The product detail screen and its rules. Product 101 in stubs/data: 2 colours (Tan, Charcoal),
 * 2 sizes, 1 technical doc, 1 how-to guide; related products 102, 103, 112, galleries 201, 202,
 * video 301, calculators 174 and 170.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ProductDetailTest {

    /**
     * Application context, set again before each test. It is used for the download service and to
     * locate the preferences file.
     */
    private Context app;

    @Before
    public void setUp() {
        TestSupport.startApi();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds and sets up the detail screen for an int product id; it returns before the request
     * has answered.
     */
    private static Activity open(int id) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("id", id);
        return Robolectric.buildActivity(ProductDetailActivity.class, i).setup().get();
    }

    @Test
    public void leavingWhileLoadingDropsTheAnswer() {
        Intent i = new Intent(app, ProductDetailActivity.class).putExtra("id", 101);
        TestSupport.holdRequests();
        ActivityController<ProductDetailActivity> c = Robolectric.buildActivity(ProductDetailActivity.class, i).setup();
        TestSupport.closeWhileLoading(c);
        // The name field is still empty after closing, so a late answer was not bound to the
        // closed screen.
        assertEquals("", text(c.get(), R.id.txtPrdName));
    }

    private static Activity loaded(int id) {
        Activity a = open(id);
        LinearLayout related = a.findViewById(R.id.ll_related);
        // Either related carousels or calculators appearing marks the answer as bound. Checking
        // both lets products that have only one of them load too.
        assertTrue(TestSupport.idleUntil(() -> related.getChildCount() > 0 || ((LinearLayout) a.findViewById(R.id.accrdn_ll_5)).getChildCount() > 0));
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Section i of the accordion: 0 description, 1 sizes, 2 docs, 3 guides, 4 calculators, 5 pallet. */
    private static View section(Activity a, int i) {
        // Relies on the accordion's children being in that fixed order. A different order would
        // make every section check look at the wrong part.
        return ((ViewGroup) a.findViewById(R.id.accordion_view_1)).getChildAt(i);
    }

    @Test
    public void detailShowsProductAndEveryPartOpensItsScreen() {
        Activity a = loaded(101);
        assertEquals("Cobble Paver", text(a, R.id.txtPrdName));
        assertEquals("Cobble Paver: concrete paver for outdoor living.", text(a, R.id.accrdn_desc).trim());
        assertEquals("Sold by the pallet.", text(a, R.id.accrdn_pallet));
        // The main image arrives after the text, so it gets a wait of its own.
        assertTrue(TestSupport.idleUntil(() -> ((ImageView) a.findViewById(R.id.img_name)).getDrawable() != null));

        // Colour carousel: the product itself, then Tan and Charcoal; a tap shows that colour.
        LinearLayout colours = a.findViewById(R.id.ll_parent);
        assertEquals(3, colours.getChildCount());
        // Child 0 is the product itself, so child 2 is the second colour, Charcoal, whose name
        // then replaces the title.
        colours.getChildAt(2).performClick();
        assertEquals("Charcoal", text(a, R.id.txtPrdName));

        LinearLayout sizes = a.findViewById(R.id.accrdn_ll_2);
        assertEquals(2, sizes.getChildCount());
        assertEquals("Small", ((TextView) sizes.getChildAt(0).findViewById(R.id.txt_prd_info_title)).getText().toString());
        assertEquals("6\" x 6\" x 2.375\"", ((TextView) sizes.getChildAt(0).findViewById(R.id.txt_prd_info_fractions)).getText().toString());

        LinearLayout docs = a.findViewById(R.id.accrdn_ll_3);
        assertEquals("Spec sheet", ((TextView) docs.getChildAt(0).findViewById(R.id.txt_tch_info_title)).getText().toString());
        // Tapping a document queues exactly one DownloadManager request, whose URI ends in that
        // document's file.
        docs.getChildAt(0).performClick();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString().endsWith("/docs/spec-101.pdf"));
        LinearLayout guides = a.findViewById(R.id.accrdn_ll_4);
        assertEquals("Installation guide", ((TextView) guides.getChildAt(0).findViewById(R.id.txt_tch_info_title)).getText().toString());
        // With data in every part, all six sections are visible.
        for (int i = 0; i < 6; i++) assertEquals("section " + i, View.VISIBLE, section(a, i).getVisibility());

        // Related carousels in order; each tile opens its screen with the item's id.
        LinearLayout related = a.findViewById(R.id.ll_related);
        assertEquals(3, related.getChildCount());
        String[] titles = {"Related Products", "Related Idea Galleries", "Related Videos"};
        Class<?>[] screens = {ProductDetailActivity.class, IdeaGalleryDetailActivity.class, VideoGalleryDetailActivity.class};
        // Per carousel index i, these arrays give the expected title, target screen, tile count
        // and first tile's id.
        int[] count = {3, 2, 1};
        int[] firstId = {102, 201, 301};
        for (int i = 0; i < 3; i++) {
            View car = related.getChildAt(i);
            assertEquals(titles[i], ((TextView) car.findViewById(R.id.txt_related_car)).getText().toString());
            LinearLayout tiles = car.findViewById(R.id.ll_related_car);
            assertEquals(count[i], tiles.getChildCount());
            Intent go = TestSupport.click(a, tiles.getChildAt(0).findViewById(R.id.rl_product));
            assertEquals(screens[i].getName(), TestSupport.target(go));
            assertEquals(firstId[i], go.getIntExtra("id", -1));
        }

        LinearLayout calcs = a.findViewById(R.id.accrdn_ll_5);
        assertEquals(2, calcs.getChildCount());
        assertEquals("Pavers Calculator", ((TextView) calcs.getChildAt(0).findViewById(R.id.txt_prd_info_fractions)).getText().toString());
        assertEquals(PaversCalculatorActivity.class.getName(), TestSupport.target(TestSupport.click(a, calcs.getChildAt(0).findViewById(R.id.ll_calc_info))));
        Intent circ = TestSupport.click(a, calcs.getChildAt(1).findViewById(R.id.ll_calc_info));
        assertEquals(PaversCircularCalculatorActivity.class.getName(), TestSupport.target(circ));
        // The circular calculator receives calculator id 170 as an int extra.
        assertEquals(170, circ.getIntExtra("id", -1));

        assertEquals(ProjectPlannerStartActivity.class.getName(), TestSupport.target(TestSupport.click(a, a.findViewById(R.id.ll_toolbar_project))));
    }

    @Test
    public void shareHandsOnTheShownImageOrSaysThereIsNone() {
        Activity a = loaded(101);
        assertTrue(TestSupport.idleUntil(() -> ((ImageView) a.findViewById(R.id.img_name)).getDrawable() != null));
        // Measures and lays out the whole window at 400 by 4000 pixels, so every view has a real
        // size before Share is pressed.
        a.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        a.getWindow().getDecorView().layout(0, 0, 400, 4000);
        Intent share = TestSupport.click(a, a.findViewById(R.id.ll_toolbar_share));
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser wraps a single ACTION_SEND of a PNG, with the product name as subject and a
        // stream attached.
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals("Cobble Paver", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // 114 is not sold in the default zip's region: nothing loads, so there is no image.
        Activity none = open(114);
        TestSupport.settle();
        // A null result means no activity was started; a toast explains instead.
        assertEquals(null, TestSupport.click(none, none.findViewById(R.id.ll_toolbar_share)));
        assertEquals("No image to share !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void starAddsAndRemovesTheFavouriteAndStoresIt() throws Exception {
        Activity a = open(101);
        View star = a.findViewById(R.id.ll_toolbar_star);
        // Default SharedPreferences are kept in dataDir/shared_prefs/<package>_preferences.xml.
        // Reading that file checks what reached disk, not only the in-memory set.
        File stored = new File(app.getDataDir(), "shared_prefs/" + app.getPackageName() + "_preferences.xml");

        star.performClick();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getStringSet("fav_prd", null).contains("101"));
        // String-set entries are written as string elements, so ">101<" matches the stored id.
        assertTrue(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains(">101<"));
        // The star's text colour is 0xFFFFC107 while on and 0xFFFFFFFF while off.
        assertEquals(0xFFFFC107, ((TextView) a.findViewById(R.id.txt_toolbar_star)).getCurrentTextColor());

        // The second change must reach the file as well, not only the in-memory set.
        star.performClick();
        assertFalse(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8).contains(">101<"));
        assertEquals(0xFFFFFFFF, ((TextView) a.findViewById(R.id.txt_toolbar_star)).getCurrentTextColor());
    }

    /** Puts body in Volley's cache under product id's URL and opens the screen offline. */
    private Activity offline(int id, String body) {
        Cache.Entry e = new Cache.Entry();
        e.data = body.getBytes(StandardCharsets.UTF_8);
        // The key must match the details URL exactly, including the default zip 30318, or the
        // offline screen finds no copy.
        AppController.getInstance().getRequestQueue().getCache()
                .put("https://catalog.example/api/productDetails?id=" + id + "&zip=30318", e);
        TestSupport.offline();
        return open(id);
    }

    @Test
    public void blankSectionsAreHiddenAndOnlyThose() {
        // A description without pallet specs: the pallet section hides, the description stays.
        Activity a = offline(7, "{\"id\":7,\"title\":\"Seven\",\"content\":\"<p>About seven</p>\",\"pallet_specs\":\" \","
                + "\"related\":{\"calculator\":[{\"id\":174,\"title\":\"Pavers Calculator\"}]}}");
        // A whitespace-only pallet_specs counts as blank, so section 5 hides while the description
        // shows.
        assertEquals("Seven", text(a, R.id.txtPrdName));
        assertEquals(View.VISIBLE, section(a, 0).getVisibility());
        assertEquals(View.GONE, section(a, 5).getVisibility());
        // The body has no sizes, documents or guides, so sections 1 to 3 hide. The one listed
        // calculator keeps section 4 visible.
        for (int i = 1; i <= 3; i++) assertEquals("empty section " + i, View.GONE, section(a, i).getVisibility());
        assertEquals(View.VISIBLE, section(a, 4).getVisibility());

        // No description: section 0 hides while the pallet specs stay.
        Activity b = offline(8, "{\"id\":8,\"title\":\"Eight\",\"pallet_specs\":\"<p>Ten per pallet</p>\"}");
        // Without content the description section hides. With no calculators listed, section 4
        // hides too.
        assertEquals(View.GONE, section(b, 0).getVisibility());
        assertEquals(View.VISIBLE, section(b, 5).getVisibility());
        assertEquals(View.GONE, section(b, 4).getVisibility());
    }
}
