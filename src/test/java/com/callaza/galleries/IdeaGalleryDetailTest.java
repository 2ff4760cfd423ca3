/*
 * Tests the idea gallery detail screen on gallery 201. It covers the timed slideshow and its
 * thumbnail strip, the description, the related carousels, the toolbar actions and the landscape
 * slideshow the large image opens. setUp builds the activity through a controller, kept so that
 * tests can pause and resume it, and waits until the pager has an adapter, which shows the gallery
 * has loaded. Shared images are checked by decoding the sent file and comparing one pixel with the
 * stub PNG.
 */
package com.callaza.galleries;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.IdeaGalleryDetailActivity_Landscape;
import com.callaza.ProductDetailActivity;
import com.callaza.ProductListActivity;
import com.callaza.ProjectPlannerStartActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.calculators.PaversCalculatorActivity;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.WebServiceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The idea gallery screens: gallery 201 of stubs/data/media.json (images tan, charcoal, red; related category
 * 11, products 101 and 102, gallery 202, video 301, calculator 174).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdeaGalleryDetailTest {

    /**
     * Kept so tests can pause and resume the first gallery around a second activity.
     */
    private ActivityController<IdeaGalleryDetailActivity> c;
    private IdeaGalleryDetailActivity a;
    private ViewPager pager;
    /**
     * The thumbnail strip; child i is the thumbnail of pager page i.
     */
    private ViewGroup strip;

    @Before
    public void setUp() {
        TestSupport.startApi();
        // As the list's onResume does before any gallery opens.
        IdeaGalleryDetailActivity.timer_count = 0;
        // Gallery 201 with its label; the title extra becomes the header and the share subject.
        Intent i = new Intent().putExtra("id", 201).putExtra("title", "Backyard Patio & Fire Pit");
        c = Robolectric.buildActivity(IdeaGalleryDetailActivity.class, i).setup();
        a = c.get();
        pager = a.findViewById(R.id.pager);
        strip = a.findViewById(R.id.ll_parent);
        // The adapter is set only after the gallery has loaded, so tests can rely on the pages
        // existing.
        assertTrue(TestSupport.idleUntil(() -> pager.getAdapter() != null));
    }

    private View first(View root, int id) {
        // The first view with the id anywhere under root; get(0) fails the test if there is none.
        return TestSupport.all(root, id).get(0);
    }

    private static Bitmap decode(String path) throws Exception {
        // Paths are relative to the working directory, where the stubs folder is expected.
        byte[] png = Files.readAllBytes(Paths.get(path));
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    @Test
    public void galleryShowsSlideshowDescriptionRelatedAndToolbarActions() throws Exception {
        // Three thumbnails and three pages, one for each image of gallery 201.
        assertEquals(3, strip.getChildCount());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Backyard Patio & Fire Pit", ((TextView) a.findViewById(R.id.txt_idea_label)).getText().toString());

        // The slideshow moves on by itself (first tick after 3 s).
        assertTrue(TestSupport.idleUntil(() -> pager.getCurrentItem() == 1));
        // A thumbnail tap shows that image and stops the slideshow.
        strip.getChildAt(2).findViewById(R.id.rl_product).performClick();
        // The tap moves the pager straight to the tapped image.
        assertEquals(2, pager.getCurrentItem());
        // timer_count, reset to 0 in setUp, reads 2 after the tap.
        assertEquals(2, IdeaGalleryDetailActivity.timer_count);

        // The HTML last loaded into the description WebView; the "&" of the title appears escaped
        // as "&amp;".
        String html = shadowOf((WebView) a.findViewById(R.id.accrdn_desc)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("Backyard Patio &amp; Fire Pit built with pavers and wall stone."));

        ViewGroup related = a.findViewById(R.id.ll_related);
        assertEquals(4, related.getChildCount());
        String[] titles = {"Related Product Categories", "Related Products", "Related Idea Galleries", "Related Videos"};
        Class<?>[] opens = {ProductListActivity.class, ProductDetailActivity.class, IdeaGalleryDetailActivity.class, VideoGalleryDetailActivity.class};
        // For each carousel, its first tile must open the screen in the matching place of opens.
        for (int k = 0; k < 4; k++) {
            View car = related.getChildAt(k);
            assertEquals(titles[k], ((TextView) first(car, R.id.txt_related_car)).getText().toString());
            Intent open = TestSupport.click(a, first(car, R.id.rl_product));
            assertEquals(opens[k].getName(), open.getComponent().getClassName());
        }
        Intent cat = TestSupport.click(a, first(related.getChildAt(0), R.id.rl_product));
        // The category is passed as the string "11", while the other screens get an int "id".
        assertEquals("11", cat.getStringExtra("cat"));
        assertEquals(101, TestSupport.click(a, first(related.getChildAt(1), R.id.rl_product)).getIntExtra("id", -1));
        assertEquals(202, TestSupport.click(a, first(related.getChildAt(2), R.id.rl_product)).getIntExtra("id", -1));
        assertEquals(301, TestSupport.click(a, first(related.getChildAt(3), R.id.rl_product)).getIntExtra("id", -1));
        // The calculator link opens the Pavers calculator with its server id 174.
        Intent calc = TestSupport.click(a, first(a.findViewById(R.id.accrdn_ll_5), R.id.ll_calc_info));
        assertEquals(PaversCalculatorActivity.class.getName(), calc.getComponent().getClassName());
        assertEquals(174, calc.getIntExtra("id", -1));

        // The star toggles the gallery in the favourites set.
        View star = a.findViewById(R.id.ll_toolbar_star);
        star.performClick();
        // The favourites set stores the gallery id as the string "201".
        assertTrue(SharedPreferenceHelper.getPreferenceSet("fav_prd", a).contains("201"));
        star.performClick();
        assertFalse(SharedPreferenceHelper.getPreferenceSet("fav_prd", a).contains("201"));

        assertEquals(ProjectPlannerStartActivity.class.getName(),
                TestSupport.click(a, a.findViewById(R.id.ll_toolbar_project)).getComponent().getClassName());

        // Share hands on the image being shown (page 2, red), titled with the gallery's label.
        String shown = a.images.get(2).original;
        // Waits until the image for page 2 is in WebServiceUtil's bitmap cache, so share has a
        // picture to send.
        assertTrue(TestSupport.idleUntil(() -> WebServiceUtil.getNetworkBitmap(shown) != null));
        Intent chooser = TestSupport.click(a, a.findViewById(R.id.ll_toolbar_share));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Backyard Patio & Fire Pit", send.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap sent = decode(stream.getPath());
        Bitmap red = decode("stubs/data/img/red.png");
        assertNotNull(sent);
        // Compares one pixel from the middle of the sent image with a pixel of red.png to prove
        // the red image was sent.
        assertEquals(red.getPixel(40, 30), sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
    }

    @Test
    public void tapOnShownImageOpensLandscapeSlideshowFromItAndBackReturnsResult2() {
        strip.getChildAt(1).findViewById(R.id.rl_product).performClick();
        // A tap on the large image in the pager opens the landscape slideshow.
        Intent open = TestSupport.click(a, first(pager, R.id.rl_carousal_large));
        assertEquals(IdeaGalleryDetailActivity_Landscape.class.getName(), open.getComponent().getClassName());
        // current_focus is one below the page shown: page 1 gives 0 here, and page 2 gives 1 in
        // the tests below.
        assertEquals(0, open.getIntExtra("current_focus", -1));

        Activity land = Robolectric.buildActivity(IdeaGalleryDetailActivity_Landscape.class, open).setup().get();
        ViewPager landPager = land.findViewById(R.id.pager);
        // The landscape screen builds its own strip of three thumbnails.
        assertEquals(3, ((ViewGroup) land.findViewById(R.id.ll_parent)).getChildCount());
        // The first tick runs at once and moves on from current_focus to the image that was shown.
        assertTrue(TestSupport.idleUntil(() -> landPager.getCurrentItem() == 1));
        // Swiping back to the first page highlights its thumbnail alone.
        landPager.setCurrentItem(0);
        // Only the thumbnail of the current page has a border other than
        // border_image_carousel_null.
        assertTrue(highlighted(land.findViewById(R.id.ll_parent), 0));
        assertFalse(highlighted(land.findViewById(R.id.ll_parent), 1));

        land.findViewById(R.id.txt_back).performClick();
        // Back finishes the landscape screen with result code 2.
        assertEquals(2, shadowOf(land).getResultCode());
        assertTrue(land.isFinishing());
    }

    private static boolean highlighted(View strip, int i) {
        View tile = ((ViewGroup) strip).getChildAt(i).findViewById(R.id.rl_product);
        // A thumbnail counts as highlighted when its background was created from any resource
        // other than border_image_carousel_null.
        return shadowOf(tile.getBackground()).getCreatedFromResId() != R.drawable.border_image_carousel_null;
    }

    @Test
    public void slideshowStopsOnItsLastPageAndALaterTapOpensThatPage() {
        // The slideshow moves on every 3 s until it reaches the last page, 2.
        assertTrue(TestSupport.idleUntil(() -> pager.getCurrentItem() == 2));
        TestSupport.settle(3500); // past one more 3 s tick
        // With no page left the slideshow stays on page 2 instead of wrapping to 0.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(highlighted(strip, 2));
        Intent open = TestSupport.click(a, first(pager, R.id.rl_carousal_large));
        // From page 2, current_focus is 1, so the first tick of the landscape screen lands on page
        // 2.
        assertEquals(1, open.getIntExtra("current_focus", -1));

        Activity land = Robolectric.buildActivity(IdeaGalleryDetailActivity_Landscape.class, open).setup().get();
        ViewPager landPager = land.findViewById(R.id.pager);
        assertTrue(TestSupport.idleUntil(() -> landPager.getCurrentItem() == 2));
        TestSupport.settle(3500); // past one more 3 s tick
        // The landscape slideshow also stops on its last page.
        assertEquals(2, landPager.getCurrentItem());
        assertTrue(highlighted(land.findViewById(R.id.ll_parent), 2));
    }

    @Test
    public void relatedGalleryRunsItsOwnSlideshowFromItsFirstPageAndBackHereThisGalleryIsShared() throws Exception {
        // Waits for the first tick before tapping, so the tap interrupts a running slideshow.
        assertTrue(TestSupport.idleUntil(() -> pager.getCurrentItem() == 1));
        strip.getChildAt(2).findViewById(R.id.rl_product).performClick();
        Intent open = TestSupport.click(a, first(((ViewGroup) a.findViewById(R.id.ll_related)).getChildAt(2), R.id.rl_product));
        // Pauses the first gallery, stopping its slideshow, before the related gallery starts its
        // own.
        c.pause();
        ActivityController<IdeaGalleryDetailActivity> bc = Robolectric.buildActivity(IdeaGalleryDetailActivity.class, open).setup();
        ViewPager related = bc.get().findViewById(R.id.pager);
        // Related gallery 202 has two pages.
        assertTrue(TestSupport.idleUntil(() -> related.getAdapter() != null && related.getAdapter().getCount() == 2));
        // The related gallery starts at its first page, not at the page shown in gallery 201.
        assertEquals(0, related.getCurrentItem());
        assertTrue(TestSupport.idleUntil(() -> related.getCurrentItem() == 1));

        // Back on the first gallery, share and the landscape screen take its own page 2 (red).
        bc.pause();
        // After the related gallery pauses, gallery 201 resumes with its page 2 still recorded.
        c.resume();
        // The red image must be cached before share can send it.
        assertTrue(TestSupport.idleUntil(() -> WebServiceUtil.getNetworkBitmap("https://media.example/img/red.png") != null));
        Intent send = TestSupport.click(a, a.findViewById(R.id.ll_toolbar_share)).getParcelableExtra(Intent.EXTRA_INTENT);
        Bitmap sent = decode(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(decode("stubs/data/img/red.png").getPixel(40, 30), sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2));
        Intent land = TestSupport.click(a, first(pager, R.id.rl_carousal_large));
        // current_focus 1 shows the landscape screen opens from gallery 201's own page 2, not from
        // the related gallery's state.
        assertEquals(1, land.getIntExtra("current_focus", -1));
        Activity l = Robolectric.buildActivity(IdeaGalleryDetailActivity_Landscape.class, land).setup().get();
        // The landscape screen shows gallery 201's three images.
        assertEquals(3, ((ViewGroup) l.findViewById(R.id.ll_parent)).getChildCount());
    }

    @Test
    public void shareBeforeTheGalleryHasLoadedSaysThereIsNoImage() {
        // Pausing stops gallery 201's slideshow, so it cannot affect the next activity.
        c.pause(); // leaves gallery 201, which stops its slideshow
        // Goes offline before the new gallery is built, so it can load only from the cache.
        TestSupport.offline();
        // Gallery 203 was never fetched, so offline there is no cached copy to show.
        Intent i = new Intent().putExtra("id", 203).putExtra("title", "Pool Deck Retreat");
        IdeaGalleryDetailActivity empty = Robolectric.buildActivity(IdeaGalleryDetailActivity.class, i).setup().get();
        // No thumbnails are built, since there is no gallery data.
        assertEquals(0, ((ViewGroup) empty.findViewById(R.id.ll_parent)).getChildCount());
        empty.findViewById(R.id.ll_toolbar_share).performClick();
        // With no image loaded, share shows this toast instead of starting a chooser.
        assertEquals("No image to share !", ShadowToast.getTextOfLatestToast());
    }
}
