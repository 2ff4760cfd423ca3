/*
 * Checks the calculator list screen against the stub API. It builds the list activity and keeps
 * only the grid rows that contain a product tile. For each of the seven tiles it then checks the
 * label, the picture and the screen and "id" extra that a tap starts. The arrays names, pictures,
 * screens and ids are parallel and indexed by tile position, so reordering one means reordering
 * all four.
 */
package com.callaza.calculators;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callaza.CalculatorListActivity;
import com.callaza.R;
import com.callaza.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The calculator list shows the seven calculators and opens each with its server id. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorListTest {

    @Test
    public void listsSevenCalculatorsAndOpensEachWithItsServerId() {
        // Starts the stub API before the activity is built, so the list has its server ready when
        // setup runs.
        TestSupport.startApi();
        // setup() drives the activity through create, start and resume, so the grid and its
        // adapter exist when the next line looks them up.
        CalculatorListActivity a = Robolectric.buildActivity(CalculatorListActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.grdwhf_product);
        // The grid's adapter also holds the header and footer rows: keep the calculator tiles.
        ListAdapter adapter = grid.getAdapter();
        List<View> tiles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh view for every position,
            // including the header and footer rows filtered out below.
            View v = adapter.getView(i, null, grid);
            // Only calculator tiles contain rl_product, so a row without it is a header or footer
            // and is skipped.
            if (v.findViewById(R.id.rl_product) != null) tiles.add(v);
        }
        String[] names = {"Edger Circular", "Decorative Rock", "Linear Wall", "Patio Stone",
                "Pavers Circular", "Walls Circular", "Pavers"};
        int[] pictures = {R.drawable.edger_circular_estimator_0, R.drawable.decorative_rock_estimator_1,
                R.drawable.linear_walls_estimator_2, R.drawable.patio_stone_estimator_3,
                R.drawable.pavers_circular_estimator_4, R.drawable.walls_circular_estimator_5,
                R.drawable.pavers_estimator_6};
        Class<?>[] screens = {EdgerCircularCalculatorActivity.class, LandscapeStoneCalculatorActivity.class,
                LinearWallCalculatorActivity.class, PatioStoneCalculatorActivity.class,
                PaversCircularCalculatorActivity.class, WallsCircularCalculatorActivity.class,
                PaversCalculatorActivity.class};
        // Server ids in tile order; each is matched against the "id" extra of the intent started
        // by that tile's tap.
        int[] ids = {58, 166, 168, 169, 170, 173, 174};
        assertEquals(7, tiles.size());
        for (int i = 0; i < 7; i++) {
            View tile = tiles.get(i);
            assertEquals(names[i], ((TextView) tile.findViewById(R.id.txtPrdName)).getText().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) tile.findViewById(R.id.img_prd)).getDrawable()).getBitmap();
            // The calculator name is the failure message; sameAs compares the tile's pixels with
            // the decoded drawable resource.
            assertEquals(names[i], true, shown.sameAs(BitmapFactory.decodeResource(a.getResources(), pictures[i])));

            tile.findViewById(R.id.rl_product).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each loop pass
            // reads only the intent from its own click.
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The default of -1 makes a missing extra fail instead of matching.
            assertEquals(ids[i], started.getIntExtra("id", -1));
        }
    }
}
