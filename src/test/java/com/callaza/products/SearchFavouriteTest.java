/*
 * Drives SearchActivity and FavoriteActivity under Robolectric and checks their result grids
 * through TestSupport's helpers, with TestSupport.startApi run before every test. The search tests
 * set a keyword and fire the Done action, wait for the grid to fill, then check the item count,
 * the "more" footer button and the label of searched types. The favourites tests save the
 * "fav_prd" preference set before building the screen. eachTypeOpens and indexOf read the grid's
 * adapter items and cast them to the app's favorite List class, so every grid checked here must
 * hold those objects.
 */
package com.callaza.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.FavoriteActivity;
import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.ProductDetailActivity;
import com.callaza.R;
import com.callaza.SearchActivity;
import com.callaza.TestSupport;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.calculators.LinearWallCalculatorActivity;
import com.callaza.data.favorite.List;
import com.callaza.sharedpreference.SharedPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Keyword search and favourites. Titles in stubs/data: "wall" matches 10 items (products 115-117,
 * galleries 205-206, videos 304, 309, 317, calculators 168 and 173); "paver" matches 16, 9 of
 * them products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SearchFavouriteTest {

    /**
     * setUp runs before each test and ahead of any Robolectric.buildActivity, since every test
     * builds a screen whose grid is then checked.
     */
    @Before
    public void setUp() {
        TestSupport.startApi();
    }

    /**
     * onEditorAction with IME_ACTION_DONE calls the field's editor-action listener the way a
     * keyboard's Done key would, so no soft keyboard is needed. Results may arrive later, which is
     * why callers wait with idleUntil.
     */
    private static void search(Activity a, String keyword) {
        EditText edt = a.findViewById(R.id.edt_search);
        edt.setText(keyword);
        edt.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** The first item of each type opens its screen with its id. */
    private static void eachTypeOpens(Activity a, AbsListView grid, Map<String, Class<?>> screens) {
        // The walk goes over adapter positions, so i is both the item index and the tile index
        // passed to TestSupport.tile.
        java.util.List<Object> items = TestSupport.items(grid);
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < items.size(); i++) {
            List item = (List) items.get(i);
            // HashSet.add returns false for a type already seen, so only the first tile of each
            // type is clicked and later tiles of that type are skipped.
            if (!seen.add(item.getType())) continue;
            // The tile's rl_product view is clicked, and TestSupport.click gives back the Intent
            // that click produced. The next assertion uses the item type as its failure message.
            Intent go = TestSupport.click(a, TestSupport.tile(grid, i).findViewById(R.id.rl_product));
            assertEquals(item.getType(), screens.get(item.getType()).getName(), TestSupport.target(go));
            // The default of -1 means a missing "id" extra fails against any real item id.
            assertEquals((int) item.getId(), go.getIntExtra("id", -1));
        }
        // Equal sets prove the grid held at least one item of every mapped type. A type missing
        // from the map would already have failed above, because screens.get returns null and
        // getName then throws.
        assertEquals(screens.keySet(), seen);
    }

    @Test
    public void keywordSearchPagesAndResultsOpenTheirScreens() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before findViewById.
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.grdwhf_product);

        search(a, "wall");
        // The wait's result is asserted, so a grid that never fills fails here rather than on the
        // counts below.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 0));
        View more = TestSupport.first(a, R.id.bt_more);
        // By the class comment "wall" matches 10 titles. They fit in one page of 10, so the footer
        // must be hidden.
        assertEquals(10, TestSupport.count(grid));
        assertTrue(TestSupport.hidden(more));
        // With no type chosen, the label lists every type joined by commas with no spaces,
        // starting with "projects".
        assertEquals("projects,product,gallery,video,calculator", ((TextView) a.findViewById(R.id.text_search)).getText().toString());
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("product", ProductDetailActivity.class);
        screens.put("gallery", IdeaGalleryDetailActivity.class);
        screens.put("video", VideoGalleryDetailActivity.class);
        screens.put("calculator", LinearWallCalculatorActivity.class);
        // The four keys require the 10 "wall" results to include a product, a gallery, a video and
        // a calculator. Only the first calculator tile is clicked, so only one of the two
        // calculators is checked.
        eachTypeOpens(a, grid, screens);

        // A new search replaces the results; "more" appends the rest and then hides.
        search(a, "paver");
        // Waiting for item 101 at position 0, and not just a non-empty grid, keeps the old "wall"
        // results from satisfying the wait before the "paver" answer replaces them.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 0 && ((List) TestSupport.items(grid).get(0)).getId() == 101));
        // There are 16 matches but only 10 show at first, so the footer stays visible.
        assertEquals(10, TestSupport.count(grid));
        assertFalse(TestSupport.hidden(more));
        more.performClick();
        // Waiting for more than 10 items means the appended page has arrived. 10 + 6 = 16 matches
        // the total, and then nothing is left to load.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 10));
        assertEquals(16, TestSupport.count(grid));
        assertTrue("all 16 loaded: footer hides", TestSupport.hidden(more));
    }

    @Test
    public void onlyTickedTypesAreSearchedAndBlankKeywordIsRefused() {
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.grdwhf_product);

        // A keyword made only of spaces counts as blank and gets a toast instead of a search.
        search(a, "   ");
        assertEquals("Please enter a valid keyword !", ShadowToast.getTextOfLatestToast());
        // The wait's result is not asserted here. It only lets pending work run, after which the
        // grid must still be empty.
        TestSupport.idleUntil(() -> TestSupport.count(grid) > 0);
        assertEquals(0, TestSupport.count(grid));

        ((EditText) a.findViewById(R.id.edt_search)).setText("paver");
        // The keyword is set without firing Done, so the search starts only when the type dialog
        // is confirmed.
        a.findViewById(R.id.ll_choose_option).performClick();
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ListView types = d.getListView();
        // performItemClick at position 1 ticks the second type in the dialog's list, which this
        // test expects to be "product".
        types.performItemClick(null, 1, 1);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 0));
        assertEquals("product", ((TextView) a.findViewById(R.id.text_search)).getText().toString().trim());
        // Nine of the 16 "paver" matches are products, which is fewer than a page, so all of them
        // show at once.
        assertEquals(9, TestSupport.count(grid));
        for (Object o : TestSupport.items(grid)) assertEquals("product", ((List) o).getType());
    }

    @Test
    public void favouritesListTheStarredItemsAndOpenThem() {
        // Before "fav_prd" is saved in this test, the screen shows a toast and an empty grid. The
        // toast text must match exactly as written.
        Activity empty = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals("No favorites seleted !", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestSupport.count((AbsListView) empty.findViewById(R.id.grdwhf_product)));

        // The ids are saved as a set of strings, so no order is kept. That is why the tile for 101
        // is found with indexOf rather than at a fixed position.
        SharedPreferenceHelper.savePreferencesSet("fav_prd", new HashSet<>(Arrays.asList("101", "201", "301")),
                RuntimeEnvironment.getApplication());
        Activity a = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.grdwhf_product);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(grid) > 0));
        assertEquals(3, TestSupport.count(grid));
        // The name shown on the tile for id 101 must be its catalogue title.
        assertEquals("Cobble Paver", ((TextView) TestSupport.tile(grid, indexOf(grid, 101)).findViewById(R.id.txtPrdName)).getText().toString());
        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("product", ProductDetailActivity.class);
        screens.put("gallery", IdeaGalleryDetailActivity.class);
        screens.put("video", VideoGalleryDetailActivity.class);
        // The three favourites hold no calculator, so the map has three types and eachTypeOpens
        // expects exactly these.
        eachTypeOpens(a, grid, screens);
    }

    @Test
    public void leavingWhileLoadingDropsTheAnswer() {
        SharedPreferenceHelper.savePreferencesSet("fav_prd", new HashSet<>(Arrays.asList("101")),
                RuntimeEnvironment.getApplication());
        TestSupport.holdRequests();
        // holdRequests is called before the screen is built, and closeWhileLoading comes right
        // after setup.
        ActivityController<FavoriteActivity> favourites = Robolectric.buildActivity(FavoriteActivity.class).setup();
        TestSupport.closeWhileLoading(favourites);
        // The grid must still have no items, so an answer that comes in after the screen closed is
        // not shown.
        assertEquals(0, TestSupport.count((AbsListView) favourites.get().findViewById(R.id.grdwhf_product)));
    }

    /**
     * Returns the adapter position of the item with this id, or -1 when no item has it.
     */
    private static int indexOf(AbsListView grid, int id) {
        java.util.List<Object> items = TestSupport.items(grid);
        for (int i = 0; i < items.size(); i++) if (((List) items.get(i)).getId() == id) return i;
        return -1;
    }
}
