/*
 * Pins down rules in Utils that parse numbers, round up, check input fields, trim a trailing
 * character and map calculator titles to screens, and also AppController.rewrite's swap of scheme
 * and host. The tests are plain calls with fixed inputs. Robolectric supplies the application
 * Context that the EditText fields and the calculator intents need.
 */
package com.callaza.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import com.callaza.AppController;
import com.callaza.calculators.EdgerCircularCalculatorActivity;
import com.callaza.calculators.LandscapeStoneCalculatorActivity;
import com.callaza.calculators.LinearWallCalculatorActivity;
import com.callaza.calculators.PatioStoneCalculatorActivity;
import com.callaza.calculators.PaversCalculatorActivity;
import com.callaza.calculators.PaversCircularCalculatorActivity;
import com.callaza.calculators.WallsCircularCalculatorActivity;
import com.callaza.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules in Utils that the calculators, the planner, search and favourites rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void numbersReadBlankOrJunkAsZero() {
        // null, blank and non-numeric text all read as 0 instead of throwing, and surrounding
        // spaces around a number are allowed.
        assertEquals(0, Utils.returnDouble(null), 0);
        assertEquals(0, Utils.returnDouble(" "), 0);
        assertEquals(0, Utils.returnDouble("abc"), 0);
        assertEquals(2.5, Utils.returnDouble(" 2.5 "), 0);
        assertEquals(0, Utils.returnInteger(""));
        assertEquals(0, Utils.returnInteger("x"));
        assertEquals(12, Utils.returnInteger("12"));
        // "12.7" gives 12, so the fraction is dropped rather than rounded, and the text is not
        // refused.
        assertEquals(12, Utils.returnInteger("12.7"));
    }

    @Test
    public void roundUpGoesToTheNextWholeNumberAndPassesInfinityThrough() {
        // 62.83 gives 63 and 172.79 gives 173.
        assertEquals(63L, Utils.roundUp(62.83).longValue());
        assertEquals(173L, Utils.roundUp(172.79).longValue());
        // A value only a floating-point error above 12 stays 12, so roundUp is not a plain
        // Math.ceil, which would give 13.
        assertEquals(12L, Utils.roundUp(12.000000000000002).longValue());
        assertEquals(5L, Utils.roundUp(5).longValue());
        // For 1/0.0 the long value is Long.MAX_VALUE, and for NaN (0/0.0) it is 0, the same
        // results Java's double-to-long conversion gives.
        assertEquals(Long.MAX_VALUE, Utils.roundUp(1 / 0.0).longValue());
        assertEquals(0L, Utils.roundUp(0 / 0.0).longValue());
    }

    @Test
    public void etIsFilledNeedsEveryFieldAndBothDepths() {
        EditText a = new EditText(ctx), b = new EditText(ctx);
        a.setText("10");
        // Text of only spaces counts as not filled.
        b.setText("  ");
        assertTrue(Utils.etIsFilled(a));
        assertFalse(Utils.etIsFilled(a, b));
        b.setText("4");
        assertTrue(Utils.etIsFilled(a, b));
        // The four-argument form takes two depth values after the fields. Depths 2 and 99 pass,
        // but a depth of 0 makes the check fail.
        assertTrue(Utils.etIsFilled(a, b, 2, 99));
        assertFalse(Utils.etIsFilled(a, b, 0, 99));
    }

    @Test
    public void removeLastCharDropsOnlyTheGivenTrailingChar() {
        assertEquals("Fire pit,Bench", Utils.removeLastChar("Fire pit,Bench,", ','));
        // Without the given trailing character the string comes back unchanged, even though other
        // characters repeat inside it.
        assertEquals("a@1@2", Utils.removeLastChar("a@1@2", '$'));
        // An empty string gives an empty string with no exception.
        assertEquals("", Utils.removeLastChar("", ','));
    }

    @Test
    public void returnCalcMapsEachCalculatorTitleAndUnknownToNull() {
        // The seven titles of stubs/data/calculators.json, and the two names in IdeaGalleryDetailActivity's comments.
        Object[][] cases = {
                { "Edger Circular Calculator", EdgerCircularCalculatorActivity.class },
                { "Decorative Rock Calculator", LandscapeStoneCalculatorActivity.class },
                { "Landscape module calculator", LandscapeStoneCalculatorActivity.class },
                { "Linear Wall Calculator", LinearWallCalculatorActivity.class },
                { "Retaining wall calculator", LinearWallCalculatorActivity.class },
                { "Patio Stone Calculator", PatioStoneCalculatorActivity.class },
                { "Pavers Circular Calculator", PaversCircularCalculatorActivity.class },
                { "Walls Circular Calculator", WallsCircularCalculatorActivity.class },
                { "Pavers Calculator", PaversCalculatorActivity.class },
        };
        // Each title must give an intent whose component is the listed calculator screen. Two
        // pairs of titles share a screen, and the capitalisation differs between entries.
        for (Object[] c : cases) {
            assertEquals((String) c[0], ((Class<?>) c[1]).getName(),
                    Utils.returnCalc((String) c[0], ctx).getComponent().getClassName());
        }
        // An unknown title and a null title both give null rather than an intent.
        assertNull(Utils.returnCalc("Fire Pit Planner", ctx));
        assertNull(Utils.returnCalc(null, ctx));
    }

    @Test
    public void apiBaseReplacesSchemeAndHostKeepingPathAndQuery() {
        // The old value is restored in finally, so later tests in the same JVM see the property as
        // before, even when an assertion fails.
        String old = System.getProperty("api.base");
        try {
            // With api.base cleared, rewrite returns the URL exactly as given.
            System.clearProperty("api.base");
            String url = "https://catalog-api.example/api/getBrandInfo?zipcode=30318";
            assertEquals(url, AppController.rewrite(url));
            System.setProperty("api.base", "http://127.0.0.1:8123");
            // Only the scheme and host change; "/api/getBrandInfo?zipcode=30318" stays as it was.
            assertEquals("http://127.0.0.1:8123/api/getBrandInfo?zipcode=30318", AppController.rewrite(url));
            // An explicit :443 port is replaced along with the host, and the encoded query "%2C+"
            // is kept as is, not decoded.
            assertEquals("http://127.0.0.1:8123/api/favList/?list=12%2C+7",
                    AppController.rewrite("https://callaza.wpengine.com:443/api/favList/?list=12%2C+7"));
        } finally {
            if (old == null) System.clearProperty("api.base");
            else System.setProperty("api.base", old);
        }
    }
}
