/*
 * Drives every calculator screen end to end against the stub API. open builds the activity with
 * the calculator's server id, and tiles waits until that calculator's products arrive. type, done,
 * select and the checkboxes enter dimensions and options, and tap picks a product; row then reads
 * a result row back as "name | qty | pallets". Results are worked out at the tap, so each test
 * types its dimensions first and taps again after changing them. The expected numbers are the hand
 * calculations in the comments, where quantities, pallets and sand are all rounded up. Other tests
 * cover the empty-field toast, the email share and the related carousels.
 */
package com.callaza.calculators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.ProductDetailActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.VideoGalleryDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Each calculator loads its products from the stub server (stubs/data/calculators.json)
 * and turns the dimensions into the quantities, pallets and sand worked out by hand below.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorsTest {

    /**
     * Runs before each test, so every activity built here has the stub server to load from.
     */
    @Before
    public void api() {
        TestSupport.startApi();
    }

    /**
     * The "id" extra is the calculator's server id, the same value the calculator list puts on its
     * intents.
     */
    static <T extends Activity> T open(Class<T> screen, int id) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("id", id)).setup().get();
    }

    /** Waits for the server's products to appear as tiles in the container. */
    static ViewGroup tiles(Activity a, int container, int count) {
        ViewGroup g = a.findViewById(container);
        // idleUntil reports whether the condition came true; a false result fails here with
        // "products loaded" instead of later with a confusing mismatch.
        assertTrue("products loaded", TestSupport.idleUntil(() -> g.getChildCount() >= count));
        return g;
    }

    /** Taps the tile titled so. */
    static void tap(ViewGroup tiles, String title) {
        // Walks the container's direct children and clicks the first one whose title matches
        // exactly.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View t = tiles.getChildAt(i);
            if (title.equals(((TextView) t.findViewById(R.id.txtPrdName)).getText().toString())) {
                t.findViewById(R.id.rl_product).performClick();
                return;
            }
        }
        // Failing loudly on an unknown title keeps a missing product from passing as an empty
        // result.
        throw new AssertionError("no tile " + title);
    }

    /**
     * Sets the text only; nothing is calculated until a product tile is tapped.
     */
    static void type(Activity a, int field, String text) {
        ((EditText) a.findViewById(field)).setText(text);
    }

    /** Presses the keyboard's Done action in the field. */
    static void done(Activity a, int field) {
        ((EditText) a.findViewById(field)).onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** A result row as "name | qty | pallets" (pallets left out when the row has none). */
    static String row(Activity a, int row) {
        View r = a.findViewById(row);
        // For example "Scalloped Edger | 63.0" before the pallet part is added.
        String s = text(r, R.id.tv_name) + " | " + text(r, R.id.tv_qty);
        String p = text(r, R.id.tv_pallet);
        // Sand rows leave the pallet text empty, so they read as two parts, such as "Leveling Sand
        // | 5.0".
        return p.isEmpty() ? s : s + " | " + p;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Picks a spinner item and lets its selection listener run (it fires on layout). */
    static void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // setSelection alone leaves the selection listener pending; settle runs the main looper so
        // the listener fires before any assertion.
        settle();
    }

    static void settle() {
        // Advances the paused main looper's clock by 100 ms and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void edgerCircular() {
        // 58 is the Edger Circular server id.
        EdgerCircularCalculatorActivity a = open(EdgerCircularCalculatorActivity.class, 58);
        // Both edgers must be listed before typing, because typing 10 narrows the list to one.
        ViewGroup tiles = tiles(a, R.id.ll_header_child_scroll, 2);
        type(a, R.id.et_metric, "10");
        // Only the edger whose diameter range [0, 20) holds 10 stays listed.
        assertEquals(1, tiles.getChildCount());
        tap(tiles, "Scalloped Edger");
        // Scalloped Edger: stone_size 2, 50 per pallet, sand 0.5.
        // 10 * pi * 2 = 62.83 -> 63; 63 / 50 = 1.26 -> 2; sand 10 * 0.5 = 5.
        assertEquals("Scalloped Edger | 63.0 | 2.0", row(a, R.id.layout_calc_result_values));
        assertEquals("Leveling Sand | 5.0", row(a, R.id.layout_calc_result_values_sand));
        // tv_note is looked up from the decor view; trim drops the whitespace around the note
        // text.
        assertEquals("Edger counts are rounded up to whole stones.", text(a.getWindow().getDecorView(), R.id.tv_note).trim());
        // The email action in the toolbar is visible once results are shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.toolbar_email).getVisibility());
        // A fractional diameter counts in full: 10.5 * pi * 2 = 65.97 -> 66; 66 / 50 -> 2; sand 5.25 -> 6.
        type(a, R.id.et_metric, "10.5");
        // Retyping alone does not refresh the results, so the same edger is tapped again.
        tap(tiles, "Scalloped Edger");
        assertEquals("Scalloped Edger | 66.0 | 2.0", row(a, R.id.layout_calc_result_values));
        assertEquals("Leveling Sand | 6.0", row(a, R.id.layout_calc_result_values_sand));
    }

    @Test
    public void decorativeRock() {
        // 166 is the Decorative Rock calculator: rock tiles in the first container, sand tiles in
        // the second.
        LandscapeStoneCalculatorActivity a = open(LandscapeStoneCalculatorActivity.class, 166);
        ViewGroup rock = tiles(a, R.id.ll_header_child_scroll, 2);
        ViewGroup sand = tiles(a, R.id.ll_header_child_scroll_1, 1);
        type(a, R.id.et_metric_length, "10");
        type(a, R.id.et_metric_height, "3");
        // Item 1 of the rock spinner is the "3 inches" depth used in the calculation below.
        select(a, R.id.spinner_lscp_rock, 1);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        // Runs anything the checkbox posted before the sand spinner is set.
        settle();
        // Item 1 of the sand spinner is the "2 inches" base depth.
        select(a, R.id.spinner_lscp_sand, 1);
        tap(rock, "River Rock");
        // With a sand base wanted the results wait for the sand product.
        assertEquals(View.GONE, a.findViewById(R.id.ll_header_child_3).getVisibility());
        // The results appear only after both a rock and a sand product have been picked.
        tap(sand, "Base Sand");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_header_child_3).getVisibility());
        // Area 10 * 3 = 30 sq ft. River Rock (0.5 bags per inch, 40 per pallet), "3 inches":
        // 30 * 0.5 * 3 = 45; 45 / 40 = 1.125 -> 2.
        assertEquals("River Rock | 45.0 | 2.0", row(a, R.id.layout_calc_result_values));
        // Base Sand (0.1 bags per sq ft per inch, 50 per pallet), "2 inches": 30 * 2 * 0.1 = 6; 6 / 50 -> 1.
        assertEquals("Sand Base | 6.0 | 1.0", row(a, R.id.layout_calc_result_values_sand));
    }

    @Test
    public void linearWall() {
        // 168 is the Linear Wall calculator, with wall stones and caps in separate containers.
        LinearWallCalculatorActivity a = open(LinearWallCalculatorActivity.class, 168);
        ViewGroup stones = tiles(a, R.id.ll_header_child_scroll, 2);
        ViewGroup caps = tiles(a, R.id.ll_header_child_scroll_1, 1);
        type(a, R.id.et_metric_length, "10");
        type(a, R.id.et_metric_height, "24");
        // Done keeps the entered values.
        done(a, R.id.et_metric_length);
        // Done is pressed on both fields in the order they were typed.
        done(a, R.id.et_metric_height);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        tap(stones, "Straight Wall Block");
        // The ticked checkbox adds a cap row, which this tap fills.
        tap(caps, "Wall Cap");
        // Straight Wall Block (stone_size 2, 20 per pallet, sand 0.5), L 10 ft, H 24 in:
        // 24 / 12 * 10 * 2 = 40; 40 / 20 = 2; H > 12 doubles the sand: 10 * 0.5 * 2 = 10.
        assertEquals("Straight Wall Block | 40.0 | 2.0", row(a, R.id.layout_calc_result_values));
        // The height of 24 inches is over 12, so the sand per foot is doubled.
        assertEquals("Leveling Sand | 10.0", row(a, R.id.layout_calc_result_values_sand));
        // Wall Cap (1.5 per foot, 5 per pallet): 10 * 1.5 = 15; 15 / 5 = 3.
        assertEquals("Wall Cap | 15.0 | 3.0", row(a, R.id.layout_calc_result_caps));
        // Garden Wall Block has stone_size 3.1, whose pallets are "See Note": 2 * 10 * 3.1 = 62.
        tap(stones, "Garden Wall Block");
        // The pallet column shows the text "See Note" in place of a count for this block.
        assertEquals("Garden Wall Block | 62.0 | See Note", row(a, R.id.layout_calc_result_values));
        // A fractional length counts in full: 2 * 10.5 * 3.1 = 65.1 -> 66.
        type(a, R.id.et_metric_length, "10.5");
        // A tap is needed again after the new length so that the row is recalculated.
        tap(stones, "Garden Wall Block");
        assertEquals("Garden Wall Block | 66.0 | See Note", row(a, R.id.layout_calc_result_values));
    }

    @Test
    public void wallsCircular() {
        // 173 is the Walls Circular calculator; here the length field holds the diameter.
        WallsCircularCalculatorActivity a = open(WallsCircularCalculatorActivity.class, 173);
        // Only one stone and one cap tile are awaited, as this calculator's stubs list just those.
        ViewGroup stones = tiles(a, R.id.ll_header_child_scroll, 1);
        ViewGroup caps = tiles(a, R.id.ll_header_child_scroll_1, 1);
        type(a, R.id.et_metric_length, "10");
        type(a, R.id.et_metric_height, "24");
        // Done keeps the entered values.
        done(a, R.id.et_metric_length);
        done(a, R.id.et_metric_height);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        tap(stones, "Curved Wall Block");
        tap(caps, "Curved Wall Cap");
        // Diameter 10: circumference C = 31.416. Curved Wall Block (1.5, 50 per pallet, sand 0.25),
        // H 24 in: 31.416 * 2 * 1.5 = 94.25 -> 95; 95 / 50 = 1.9 -> 2; sand 31.416 * 0.25 = 7.85 -> 8.
        assertEquals("Curved Wall Block | 95.0 | 2.0", row(a, R.id.layout_calc_result_values));
        // The sand is worked out from the circumference alone, without the height.
        assertEquals("Leveling Sand | 8.0", row(a, R.id.layout_calc_result_values_sand));
        // Curved Wall Cap (1.5 per foot, 20 per pallet): 31.416 * 1.5 = 47.12 -> 48; 48 / 20 = 2.4 -> 3.
        assertEquals("Curved Wall Cap | 48.0 | 3.0", row(a, R.id.layout_calc_result_caps));
        // A fractional diameter counts in full: C = 32.99; 32.99 * 2 * 1.5 = 98.96 -> 99; sand 8.25 -> 9.
        type(a, R.id.et_metric_length, "10.5");
        // Tapped again so that the 10.5 ft diameter takes effect.
        tap(stones, "Curved Wall Block");
        assertEquals("Curved Wall Block | 99.0 | 2.0", row(a, R.id.layout_calc_result_values));
        assertEquals("Leveling Sand | 9.0", row(a, R.id.layout_calc_result_values_sand));
    }

    @Test
    public void patioStone() {
        // 169 is the Patio Stone calculator, which multiplies length by width.
        PatioStoneCalculatorActivity a = open(PatioStoneCalculatorActivity.class, 169);
        ViewGroup tiles = tiles(a, R.id.ll_header_child_scroll, 2);
        type(a, R.id.et_metric_length, "9");
        type(a, R.id.et_metric_width, "11");
        tap(tiles, "Patio Square 16");
        // Area 9 * 11 = 99. Patio Square 16 (stone_size 0.56, 60 per pallet, sand 0.25):
        // 99 * 0.56 = 55.44 -> 56; 56 / 60 -> 1; sand 99 * 0.25 = 24.75 -> 25.
        assertEquals("Patio Square 16 | 56.0 | 1.0", row(a, R.id.layout_calc_result_values));
        // The sand row here is titled ".5CF Sand Bags".
        assertEquals(".5CF Sand Bags | 25.0", row(a, R.id.layout_calc_result_values_sand));
    }

    @Test
    public void paversWithPatterns() {
        // 174 is the Pavers calculator, whose pattern spinner splits the area across several
        // products.
        PaversCalculatorActivity a = open(PaversCalculatorActivity.class, 174);
        type(a, R.id.et_metric_length, "10");
        type(a, R.id.et_metric_width, "12");
        // Waits for six tiles after typing; the pattern mixes draw their products from these.
        ViewGroup tiles = tiles(a, R.id.ll_header_child_scroll, 6);
        // Area 120. No Pattern, Plaza Rectangle (4.5, 126 per pallet, sand 0.05):
        // 120 * 4.5 = 540; 540 / 126 = 4.29 -> 5; sand 120 * 0.05 = 6.
        tap(tiles, "Plaza Rectangle");
        assertEquals("Plaza Rectangle | 540.0 | 5.0", row(a, R.id.layout_calc_result_values));
        assertEquals("# of SandBags | 6.0", row(a, R.id.layout_calc_result_values_sand));

        // Plaza mix: Rectangle 70%: 540 * 0.7 = 378; 378 / 126 = 3.
        // Square (9, 200 per pallet) 30%: 120 * 9 * 0.3 = 324; 324 / 200 = 1.62 -> 2.
        select(a, R.id.spinner_ps_pattern, 1);
        // Choosing a pattern recomputes the rows at once, without another tap.
        assertEquals("Plaza Rectangle | 378.0 | 3.0", row(a, R.id.layout_calc_result_values));
        // The second product of the mix goes to its own row.
        assertEquals("Plaza Square | 324.0 | 2.0", row(a, R.id.layout_calc_result_values_mix));
        // A two-product mix leaves the third row hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_container_values_mix_tmbl).getVisibility());

        // Tumbled mix (Holland left out): Rectangle (4.5, 120/pallet) 60%: 120 * 4.5 * 0.6 = 324; 2.7 -> 3.
        // Square (9, 180/pallet) 31%: 120 * 9 * 0.31 = 334.8 -> 335; 1.86 -> 2.
        // Giant Rectangle (2, 60/pallet) 23%: 120 * 2 * 0.23 = 55.2 -> 56; 0.93 -> 1.
        select(a, R.id.spinner_ps_pattern, 2);
        assertEquals("Tumbled Rectangle | 324.0 | 3.0", row(a, R.id.layout_calc_result_values));
        assertEquals("Tumbled Square | 335.0 | 2.0", row(a, R.id.layout_calc_result_values_mix));
        // The tumbled mix uses the third row for the Giant Rectangle.
        assertEquals("Giant Rectangle | 56.0 | 1.0", row(a, R.id.layout_calc_result_values_mix_tmbl));
        // Sand depends on the area only, so it stays at 6 for every pattern.
        assertEquals("# of SandBags | 6.0", row(a, R.id.layout_calc_result_values_sand));
    }

    @Test
    public void paversCircularWithPatterns() {
        // 170 is the Pavers Circular calculator; et_metric is the diameter.
        PaversCircularCalculatorActivity a = open(PaversCircularCalculatorActivity.class, 170);
        type(a, R.id.et_metric, "10");
        // Six tiles are awaited here as in the rectangular pavers test.
        ViewGroup tiles = tiles(a, R.id.ll_header_child_scroll, 6);
        // Diameter 10: area pi * 5^2 = 78.54, plus 10% for cuts. Circle Paver (2, 50/pallet, sand 0.5):
        // 78.54 * 2 * 1.1 = 172.79 -> 173; 3.46 -> 4; sand 78.54 * 0.5 = 39.27 -> 40.
        tap(tiles, "Circle Paver");
        assertEquals("Circle Paver | 173.0 | 4.0", row(a, R.id.layout_calc_result_values));
        assertEquals("Leveling Sand | 40.0", row(a, R.id.layout_calc_result_values_sand));

        // Plaza mix: Rectangle (2, 60/pallet) 70%: 78.54 * 2 * 0.7 * 1.1 = 120.95 -> 121; 2.02 -> 3.
        // Square (3, 100/pallet) 30%: 78.54 * 3 * 0.3 * 1.1 = 77.75 -> 78; 0.78 -> 1.
        select(a, R.id.spinner_pc_pattern, 1);
        // Item 1 of the pattern spinner is the Plaza mix, with the 10% cut allowance applied to
        // each share.
        assertEquals("Plaza Rectangle | 121.0 | 3.0", row(a, R.id.layout_calc_result_values));
        assertEquals("Plaza Square | 78.0 | 1.0", row(a, R.id.layout_calc_result_values_mix));
        // With a pattern chosen the sand row is titled "# of SandBags" instead of "Leveling Sand",
        // while its amount is still 40.
        assertEquals("# of SandBags | 40.0", row(a, R.id.layout_calc_result_values_sand));
    }

    @Test
    public void emptyFieldShowsFillDetailsFirst() {
        // The width is left empty on purpose, so the tap cannot calculate.
        PatioStoneCalculatorActivity a = open(PatioStoneCalculatorActivity.class, 169);
        ViewGroup tiles = tiles(a, R.id.ll_header_child_scroll, 2);
        type(a, R.id.et_metric_length, "10");
        tap(tiles, "Patio Square 12");
        // The toast is the only feedback; no quantity is written and the results stay hidden.
        assertEquals("Fill details first", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(a.findViewById(R.id.layout_calc_result_values), R.id.tv_qty));
        assertEquals(View.GONE, a.findViewById(R.id.ll_header_child_3).getVisibility());
    }

    @Test
    public void emailHandsScreenshotAndPictureToChooserWithHeaderAsSubject() {
        PatioStoneCalculatorActivity a = open(PatioStoneCalculatorActivity.class, 169);
        ViewGroup tiles = tiles(a, R.id.ll_header_child_scroll, 2);
        type(a, R.id.et_metric_length, "10");
        type(a, R.id.et_metric_width, "12");
        tap(tiles, "Patio Square 12");
        // Runs the work posted by the tap so the results view is laid out before it is captured.
        settle();
        // The tap goes to txt_toolbar_plus inside the email toolbar, which is the view that
        // handles the click.
        a.findViewById(R.id.toolbar_email).findViewById(R.id.txt_toolbar_plus).performClick();

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Patio Stone Estimator", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Two attachments: the screenshot first, then the calculator's picture.
        List<Uri> files = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        Bitmap shot = BitmapFactory.decodeFile(files.get(0).getPath());
        View results = a.findViewById(R.id.ll_header_child_3);
        // A height above 1 shows the results view was laid out before the capture.
        assertTrue(results.getHeight() > 1);
        // The screenshot has exactly the size of the results view, so only that view is captured.
        assertEquals(results.getWidth(), shot.getWidth());
        assertEquals(results.getHeight(), shot.getHeight());
        // The second attachment is the same drawable the calculator list shows for Patio Stone.
        assertTrue(BitmapFactory.decodeFile(files.get(1).getPath())
                .sameAs(BitmapFactory.decodeResource(a.getResources(), R.drawable.patio_stone_estimator_3)));
        assertEquals("Taking Screenshot...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void relatedProductsGalleriesAndVideosOpenTheirScreens() {
        // 58 is the Edger Circular calculator, whose stub data carries related items.
        EdgerCircularCalculatorActivity a = open(EdgerCircularCalculatorActivity.class, 58);
        ViewGroup related = a.findViewById(R.id.ll_related);
        // The related section holds three carousels once all replies have arrived.
        assertTrue(TestSupport.idleUntil(() -> related.getChildCount() == 3));
        // Edger 58 relates products 119 and 120, gallery 207 and video 305.
        String[] titles = {"Related Products", "Related Idea Galleries", "Related Videos"};
        Class<?>[] screens = {ProductDetailActivity.class, IdeaGalleryDetailActivity.class, VideoGalleryDetailActivity.class};
        int[] firstIds = {119, 207, 305};
        for (int i = 0; i < 3; i++) {
            View carousel = related.getChildAt(i);
            assertEquals(titles[i], text(carousel, R.id.txt_related_car));
            ViewGroup items = carousel.findViewById(R.id.ll_related_car);
            // The products carousel holds two items (119 and 120) and the others hold one each.
            assertEquals(i == 0 ? 2 : 1, items.getChildCount());
            items.getChildAt(0).findViewById(R.id.rl_product).performClick();
            // Each click's intent is taken off the queue before the next carousel is tried.
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(firstIds[i], started.getIntExtra("id", -1));
        }
    }
}
