/*
 * Browses the catalogue screens under Robolectric: the category grid, one category's paged product
 * grid with its More footer, the filter screen that narrows that grid, Volley's cache serving
 * copies offline, and screens closed before their request answers. Tiles are clicked through
 * TestSupport.click, which hands back the intent the click started, so navigation checks are
 * assertions on targets and extras. The filter helper makes the whole round trip: it opens the
 * filter from the list, acts on it, submits, then delivers the result code back to the list, which
 * must then rebuild its grid.
 */
package com.callaza.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.callaza.AppController;
import com.callaza.FilterActivity;
import com.callaza.ProductDetailActivity;
import com.callaza.ProductListActivity;
import com.callaza.ProductSearchActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.data.products.product_list.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Categories, a category's paged products, the filter and the offline copy.
 * Facts from stubs/data: 4 categories; the default zip 30318 is region 1, where category 11
 * holds products 101-113 and 123-131 (22), the first page of 10 being 101-110.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class ProductBrowseTest {

    @Before
    public void setUp() {
        TestSupport.startApi();
    }

    /**
     * Reads product ids in adapter order. TestSupport.count bounds the loop, and each item must be
     * a product list entry or the cast throws.
     */
    private static ArrayList<Integer> ids(AbsListView grid) {
        ArrayList<Integer> out = new ArrayList<>();
        for (int i = 0; i < TestSupport.count(grid); i++) out.add(((List) TestSupport.items(grid).get(i)).getId());
        return out;
    }

    /**
     * Builds the intent the list screen expects: the category id as a String plus a toolbar title.
     */
    private static Intent listIntent(String cat) {
        return new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class)
                .putExtra("cat", cat).putExtra("cat_name", "Pavers");
    }

    @Test
    public void categoriesShowAndTileOpensItsProductList() {
        Activity a = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.grd_product);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 0));
        assertEquals(4, TestSupport.count(grid));
        assertEquals("Product Search", ((TextView) TestSupport.first(a, R.id.txt_header_label)).getText().toString());

        View tile = TestSupport.tile(grid, 0);
        assertEquals("Pavers & Slabs", ((TextView) tile.findViewById(R.id.txtPrdName)).getText().toString());
        Intent open = TestSupport.click(a, tile.findViewById(R.id.rl_product));
        assertEquals(ProductListActivity.class.getName(), TestSupport.target(open));
        // ProductListActivity reads "cat" with getString: the id must travel as a String.
        assertEquals("11", open.getStringExtra("cat"));
        // The tile shows the decoded name, while the extra passes the undecoded "&amp;" form.
        assertEquals("Pavers &amp; Slabs", open.getStringExtra("cat_name"));
    }

    @Test
    public void categoryPagesOnceWithMoreAndTileOpensProduct() {
        ActivityController<ProductListActivity> c =
                Robolectric.buildActivity(ProductListActivity.class, listIntent("11")).setup();
        Activity a = c.get();
        AbsListView grid = a.findViewById(R.id.grdwhf_product);
        assertEquals("Pavers", ((TextView) a.findViewById(R.id.txt_toolbar_label)).getText().toString());
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 0));
        // Let any second request land too: the first page must be there once, not twice.
        TestSupport.settle();
        assertEquals(10, TestSupport.count(grid));
        assertEquals(101, (int) ids(grid).get(0));
        View more = TestSupport.first(a, R.id.bt_more);
        assertFalse(TestSupport.hidden(more));

        // Coming back to the screen loads nothing by itself.
        c.pause().resume();
        TestSupport.settle();
        assertEquals(10, TestSupport.count(grid));

        // Each More press appends the next page: 10 items, then 20, then the remaining 2 of the
        // 22.
        more.performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 10));
        assertEquals(20, TestSupport.count(grid));
        assertFalse(TestSupport.hidden(more));
        more.performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 20));
        // 101-113 and 123-131: 22 in all, so the footer hides.
        assertEquals(22, TestSupport.count(grid));
        assertEquals(131, (int) ids(grid).get(21));
        assertTrue(TestSupport.hidden(more));

        Intent open = TestSupport.click(a, TestSupport.tile(grid, 21).findViewById(R.id.rl_product));
        assertEquals(ProductDetailActivity.class.getName(), TestSupport.target(open));
        // The detail screen takes the product id as an int extra, unlike the list's String "cat".
        assertEquals(131, open.getIntExtra("id", -1));
    }

    /** Opens the filter from the list's button, lets act tick or type, submits, hands the result back. */
    private static FilterActivity filter(Activity list, java.util.function.Consumer<FilterActivity> act) {
        // The same request intent both builds FilterActivity and routes the result back to the
        // list.
        Intent req = TestSupport.click(list, list.findViewById(R.id.ll_filter));
        assertEquals(FilterActivity.class.getName(), TestSupport.target(req));
        FilterActivity f = Robolectric.buildActivity(FilterActivity.class, req).setup().get();
        act.accept(f);
        f.findViewById(R.id.btn_submit).performClick();
        assertTrue(f.isFinishing());
        // The result arrives as code 2 with null data, so the list has to apply the choices
        // without reading anything from a result intent.
        assertEquals(2, shadowOf(f).getResultCode());
        shadowOf(list).receiveResult(req, 2, null);
        return f;
    }

    /**
     * Ticks the first checkbox in the given layout whose text equals label. An unknown label fails
     * the test instead of silently filtering nothing.
     */
    private static void tick(FilterActivity f, int parent, String label) {
        LinearLayout ll = f.findViewById(parent);
        for (int i = 0; i < ll.getChildCount(); i++) {
            CheckBox cb = ll.getChildAt(i).findViewById(R.id.chk_single_item);
            if (cb.getText().toString().equals(label)) {
                cb.setChecked(true);
                return;
            }
        }
        throw new AssertionError("no checkbox " + label);
    }

    @Test
    public void filterByApplicationOrSizeThenUnfilter() {
        Activity a = Robolectric.buildActivity(ProductListActivity.class, listIntent("11")).setup().get();
        AbsListView grid = a.findViewById(R.id.grdwhf_product);
        TextView label = a.findViewById(R.id.txt_toolbar_filter_text);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) == 10));

        // Application only (size fields left blank): Pool Decks (24) is on 104, 105 and 110.
        FilterActivity f = filter(a, ff -> {
            LinearLayout apps = ff.findViewById(R.id.ll_apps_parent);
            // The 5 applications of products 101-110, once each; regions 1 and 2 on the brand tab.
            assertEquals(4, apps.getChildCount());
            assertEquals(2, ((LinearLayout) ff.findViewById(R.id.ll_region_parent)).getChildCount());
            tick(ff, R.id.ll_apps_parent, "Pool Decks");
        });
        // Only the three Pool Decks products remain, in list order, and the toolbar label flips to
        // Unfilter.
        assertEquals("[104, 105, 110]", ids(grid).toString());
        assertEquals("Unfilter", label.getText().toString());

        // While a filter is active, the filter button clears it instead of opening the screen,
        // which restores all 10 ids and the Filter label.
        a.findViewById(R.id.ll_filter).performClick();
        assertEquals("Filter", label.getText().toString());
        assertEquals(10, TestSupport.count(grid));

        // Size only: one dimension within the entered ones is enough (length <= 6: 101, 106).
        filter(a, ff -> {
            ((View) ff.findViewById(R.id.rb_button2)).performClick();
            assertFalse(TestSupport.hidden(ff.findViewById(R.id.layout_filter_size)));
            ((EditText) ff.findViewById(R.id.edt_length)).setText("6");
        });
        assertEquals("[101, 106]", ids(grid).toString());

        // Nothing chosen: the full list and the "Filter" label come back.
        a.findViewById(R.id.ll_filter).performClick();
        // In the unfiltered state the same button opens the filter again. Submitting with nothing
        // chosen must give back the full page, not an empty one.
        filter(a, ff -> { });
        assertEquals(10, TestSupport.count(grid));
        assertEquals("Filter", label.getText().toString());
    }

    @Test
    public void offlineShowsVolleysCachedCopy() {
        Activity online = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        AbsListView first = online.findViewById(R.id.grd_product);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(first) == 4));

        // The online screen above has already filled Volley's cache; the next screen must render
        // from that copy.
        TestSupport.offline();

        Activity offline = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        AbsListView grid = offline.findViewById(R.id.grd_product);
        assertEquals(4, TestSupport.count(grid));
        assertEquals("Pavers & Slabs", ((TextView) TestSupport.tile(grid, 0).findViewById(R.id.txtPrdName)).getText().toString());

        // A copy without a result list leaves the grid empty.
        Cache.Entry bad = new Cache.Entry();
        // A copy whose body holds a null result list.
        bad.data = "{\"result\":null}".getBytes(StandardCharsets.UTF_8);
        // Volley keys GET responses by URL, so this entry replaces the cached categories answer
        // that the next screen reads.
        AppController.getInstance().getRequestQueue().getCache().put("https://quarryline.example/api/productCategories", bad);
        Activity empty = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        assertEquals(0, TestSupport.count((AbsListView) empty.findViewById(R.id.grd_product)));
    }

    @Test
    public void leavingWhileLoadingDropsTheAnswer() {
        // Requests are held so the screen is still waiting when TestSupport closes it. An empty
        // grid afterwards shows that the answer was dropped.
        TestSupport.holdRequests();
        ActivityController<ProductSearchActivity> categories = Robolectric.buildActivity(ProductSearchActivity.class).setup();
        TestSupport.closeWhileLoading(categories);
        assertEquals(0, TestSupport.count((AbsListView) categories.get().findViewById(R.id.grd_product)));

        // Repeats the same check for a category's product list.
        TestSupport.holdRequests();
        ActivityController<ProductListActivity> list = Robolectric.buildActivity(ProductListActivity.class, listIntent("11")).setup();
        TestSupport.closeWhileLoading(list);
        assertEquals(0, TestSupport.count((AbsListView) list.get().findViewById(R.id.grdwhf_product)));
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h4000dp")
    public void tabletFilterShowsTheListedProductsRegionsInItsGrid() {
        Activity a = Robolectric.buildActivity(ProductListActivity.class, listIntent("11")).setup().get();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count((AbsListView) a.findViewById(R.id.grdwhf_product)) > 0));
        filter(a, ff -> {
            // The sw600dp layout lists regions in a grid, 2 for this category, and shows the
            // alternate segmented group.
            assertEquals(2, TestSupport.count((AbsListView) ff.findViewById(R.id.grdwhf_product)));
            assertFalse(TestSupport.hidden(ff.findViewById(R.id.segmented_group_alt)));
        });
    }
}
