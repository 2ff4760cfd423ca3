/*
 * Tests the paged idea-gallery and video grids against the stub API. pageToEnd taps the "more"
 * button until it hides and checks the page sizes along the way. The grid tests then check that a
 * tile's tap opens the detail screen with that item's id. The offline test first loads page one
 * online, then switches the app offline and rebuilds the screen from the cached copy.
 */
package com.callaza.galleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.IdeaGalleryListActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.VideoGalleryListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The paged idea and video grids and the offline cached copy. */
@RunWith(RobolectricTestRunner.class)
public class GalleryListTest {

    /**
     * Starts the stub API before each test, so the online lists have a server to page through.
     */
    @Before
    public void setUp() {
        TestSupport.startApi();
    }

    /** Pages through the grid with "more" until the server's count is reached; returns that total. */
    private static int pageToEnd(Activity a, AbsListView grid, int pageSize) {
        // Waits for the first reply before counting, since the grid starts empty.
        assertTrue("first page", TestSupport.idleUntil(() -> TestSupport.count(grid) > 0));
        // The first page must be full, because the test data holds more items than one page.
        assertEquals(pageSize, TestSupport.count(grid));
        View more = TestSupport.fixed(grid, R.id.bt_more);
        int loaded = TestSupport.count(grid);
        // Runs until "more" hides; every click must add rows, or idleUntil returns false and the
        // assertion fails.
        while (!TestSupport.hidden(more)) {
            more.performClick();
            // loaded changes inside the loop, so it is copied into a final local for the lambda.
            final int before = loaded;
            assertTrue("next page", TestSupport.idleUntil(() -> TestSupport.count(grid) > before));
            loaded = TestSupport.count(grid);
            // No page may exceed pageSize; with 22 items the counts go 10, 20, 22.
            assertTrue(loaded - before <= pageSize);
        }
        return loaded;
    }

    @Test
    public void ideaGalleriesPageWithMoreAndTileOpensGallery() {
        Activity a = Robolectric.buildActivity(IdeaGalleryListActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.grd_product);
        // stubs/data/media.json: 22 galleries serve region 1, which holds the default zip 30318:
        // pages of 10, 10 and 2, after which "more" hides.
        assertEquals(22, pageToEnd(a, grid, 10));
        assertEquals("Idea Gallery", ((TextView) TestSupport.fixed(grid, R.id.txt_header_label)).getText().toString());

        // The first item of the adapter is the model behind tile 0, which is used to check the
        // extras.
        com.callaza.data.idea_gallery.idea_list.List first =
                (com.callaza.data.idea_gallery.idea_list.List) TestSupport.items(grid).get(0);
        View tile = TestSupport.tile(grid, 0);
        // click returns the intent that the tap started.
        Intent open = TestSupport.click(a, tile.findViewById(R.id.rl_product));
        assertEquals(IdeaGalleryDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((int) first.getId(), open.getIntExtra("id", -1));
        assertEquals(first.getTitle(), open.getStringExtra("title"));
    }

    @Test
    public void videosPageWithMoreAndTileOpensVideo() {
        Activity a = Robolectric.buildActivity(VideoGalleryListActivity.class).setup().get();
        AbsListView grid = a.findViewById(R.id.grd_product);

        // 22 videos serve region 1 (pages of 10, 10 and 2).
        assertEquals(22, pageToEnd(a, grid, 10));

        // Index 10 is the first item of the second page, so this also checks tiles loaded by
        // "more".
        com.callaza.data.videos.video_list.List last =
                (com.callaza.data.videos.video_list.List) TestSupport.items(grid).get(10);
        View tile = TestSupport.tile(grid, 10);
        // The tile's label must match the title of its item.
        assertEquals(last.getTitle(), ((TextView) tile.findViewById(R.id.txtPrdName)).getText().toString());
        Intent open = TestSupport.click(a, tile.findViewById(R.id.rl_product));
        assertEquals(VideoGalleryDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((int) last.getId(), open.getIntExtra("id", -1));
    }

    @Test
    public void offlineListShowsCachedCopy() {
        Activity online = Robolectric.buildActivity(IdeaGalleryListActivity.class).setup().get();
        AbsListView first = online.findViewById(R.id.grd_product);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.count(first) > 0));
        Object firstItem = TestSupport.items(first).get(0);

        // Goes offline only after page one was fetched online, so that page is in the cache.
        TestSupport.offline();

        // A new activity, so the list is built from scratch while offline.
        Activity offline = Robolectric.buildActivity(IdeaGalleryListActivity.class).setup().get();
        AbsListView grid = offline.findViewById(R.id.grd_product);
        // Offline the page is parsed synchronously from Volley's disk cache.
        assertEquals(10, TestSupport.count(grid));
        // The cached copy holds the same first item as the online list.
        assertEquals(((com.callaza.data.idea_gallery.idea_list.List) firstItem).getId(),
                ((com.callaza.data.idea_gallery.idea_list.List) TestSupport.items(grid).get(0)).getId());

        // A page never fetched online has no cached copy: "more" changes nothing.
        View more = TestSupport.fixed(grid, R.id.bt_more);
        // Page two was never fetched online, so this click adds nothing.
        more.performClick();
        assertEquals(10, TestSupport.count(grid));
    }
}
