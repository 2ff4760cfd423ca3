/*
 * Runs the project planner end to end. Each test creates a project row through Plan, opens the
 * planner, makes choices through its views and presses submit or back. It then reads the plan the
 * planner saved as JSON and checks its figures. The saved result string holds lines separated by
 * "$", each split by "@" into name, quantity and, for most lines, pallets. The tests cover the
 * worked paver example, restoring a saved plan both online and offline, two pieces with equal
 * shares, and walls, where the area fields mean height and length.
 */
package com.callaza.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.callaza.ProjectPlannerActivity;
import com.callaza.ProjectPlannerResultActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.data.CreatePlanner;
import com.callaza.data.project_planner.finalresult.FinalPlannerResult;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlanProjectTest {

    /*
     * Worked example from stubs/data/planner.json, paver, 200 sq ft with 10 % added = 220 sq ft:
     * 6x6 220 × 4/sqft × 0.4 = 352 pieces, / 200 = 1.76 pallets; 6x9 220 × 2.5 × 0.6 = 330, / 150 = 2.2;
     * Border X 40 ft × 3 = 120, / 60 = 2; Base R 200 × 4 in / 12 / 0.5 × 1.2 = 160, / 20 = 8;
     * Edge E 100 ft / 8 = 12.5, / 50 = 0.25; Sand J 220 / 50 = 4.4 bags, / 56 = 0.0786; Fire Pit 1.
     */
    static final Object[][] EXPECTED = {
            {"Line A-6x6", 352.0, 1.76}, {"Line A-6x9", 330.0, 2.2}, {"Border X", 120.0, 2.0},
            {"Base R", 160.0, 8.0}, {"Edge E", 12.5, 0.25}, {"Sand J", 4.4, 4.4 / 56}, {"Fire Pit", 1.0, null}};

    @Before
    public void api() {
        TestSupport.startApi();
    }

    /**
     * The project row's result column holds the whole plan as JSON, which Gson maps onto
     * FinalPlannerResult.
     */
    static FinalPlannerResult saved(long id) throws Exception {
        return new Gson().fromJson(Plan.row(id).getResult(), FinalPlannerResult.class);
    }

    static void assertWorkedExample(FinalPlannerResult r) {
        // String.split drops trailing empty strings, so a result that ends with "$" still yields
        // exactly seven lines here.
        String[] lines = r.getResult().split("\\$");
        assertEquals(EXPECTED.length, lines.length);
        for (int i = 0; i < lines.length; i++) {
            // f[0] is the line name, f[1] the quantity and f[2] the pallet count when one is
            // present.
            String[] f = lines[i].split("@");
            assertEquals(EXPECTED[i][0], f[0]);
            // The 1e-9 tolerance absorbs rounding in derived values; for example, Sand J pallets
            // are 4.4 / 56, about 0.0786, which is not exact in binary.
            assertEquals((Double) EXPECTED[i][1], Double.parseDouble(f[1]), 1e-9);
            // A null expected pallet count, as for Fire Pit, means the line must have just two
            // fields: "Fire Pit@1".
            assertEquals(EXPECTED[i][2] == null ? 2 : 3, f.length);
            if (EXPECTED[i][2] != null) assertEquals((Double) EXPECTED[i][2], Double.parseDouble(f[2]), 1e-9);
        }
        // The estimated area includes the added share: 200 + 10 % = 220.
        assertEquals(220.0, Double.parseDouble(r.getEstSqFt()), 1e-9);
    }

    @Test
    public void submitSavesTheWorkedExampleAndOpensTheResult() throws Exception {
        long id = Plan.project("Patio", "paver");
        ProjectPlannerActivity a = Plan.open(id, "Patio", "paver", false);
        // "Line A" is asserted first because paverPlan taps child 0 of this list and assumes it is
        // Line A.
        assertEquals("Line A", ((android.widget.TextView) Plan.list(a, R.id.ll_choose_prdd_line_child_list)
                .getChildAt(0).findViewById(R.id.txtPrdName)).getText().toString());
        Plan.paverPlan(a);
        a.findViewById(R.id.btn_final_submit).performClick();

        FinalPlannerResult r = saved(id);
        assertWorkedExample(r);
        assertEquals("Back corner", r.getNotes());
        // Colours are listed in piece order: the 6x6 piece at 40 % got Grey and the 6x9 piece at
        // 60 % got Tan.
        assertEquals("Grey 40.0, Tan 60.0", r.getColor().get(0).getName() + " " + r.getColor().get(0).getPerc()
                + ", " + r.getColor().get(1).getName() + " " + r.getColor().get(1).getPerc());
        CreatePlanner row = Plan.row(id);
        // Besides the JSON, the row stores the feature, base rock, edge restraint, joint sand and
        // restraint length (100 ft) as separate columns.
        assertEquals("Fire Pit|Base R|Edge E|Sand J|100", row.getFeatureList() + "|" + row.getBaseRock() + "|"
                + row.getEdgeRest() + "|" + row.getJointSand() + "|" + row.getLinFt());

        // The result screen receives the project id as a string extra, and the planner finishes
        // itself.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectPlannerResultActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("" + id, i.getStringExtra("prj_id"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void backSavesProgressAndReopeningRestoresIt() throws Exception {
        long id = Plan.project("Patio", "paver");
        ProjectPlannerActivity a = Plan.open(id, "Patio", "paver", false);
        Plan.paverPlan(a);
        a.findViewById(R.id.txt_toolbar_back).performClick();
        assertTrue(a.isFinishing());
        // Back saves progress too, but the notes are stored as "Back corner~~", whereas submit
        // stores "Back corner".
        assertEquals("Back corner~~", saved(id).getNotes());

        // Passing true adds "from"="1", so the planner restores the saved plan instead of starting
        // empty.
        ProjectPlannerActivity b = Plan.open(id, "Patio", "paver", true);
        ViewGroup pieces = Plan.list(b, R.id.ll_choose_colors_line_child_list);
        assertTrue(TestSupport.idleUntil(() -> pieces.getChildCount() == 2));
        // Settling lets the restored spinners' selection callbacks run before the fields are read.
        Plan.settle();
        assertEquals("200|10|100|Back corner", text(b, R.id.et_area_total_sq_footage) + "|"
                + text(b, R.id.et_area_perc_avg_to_add) + "|" + text(b, R.id.et_linear_feet_for_restraint) + "|"
                + text(b, R.id.et_notes));
        ViewGroup border = (ViewGroup) Plan.list(b, R.id.ll_choose_border_line_child_list).getChildAt(0);
        assertEquals("40", ((EditText) border.findViewById(R.id.et_linear_feet_for_border)).getText().toString());
        assertEquals(1, ((Spinner) border.findViewById(R.id.spinner_border_1)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) b.findViewById(R.id.spinner_joint_sand)).getSelectedItemPosition());

        // Submitting the restored plan gives the same figures.
        b.findViewById(R.id.btn_final_submit).performClick();
        FinalPlannerResult r = saved(id);
        assertWorkedExample(r);
        assertEquals("Grey", r.getColor().get(0).getName());
        assertEquals("Tan", r.getColor().get(1).getName());
        assertEquals(ProjectPlannerResultActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());

        // Offline the lists come from the cache at once; the saved pattern and colours still return.
        TestSupport.offline();
        ProjectPlannerActivity c = Plan.open(id, "Patio", "paver", true);
        c.findViewById(R.id.btn_final_submit).performClick();
        r = saved(id);
        assertWorkedExample(r);
        assertEquals("Grey 40.0, Tan 60.0", colours(r));
    }

    @Test
    public void piecesWithTheSameShareKeepTheirOwnColours() throws Exception {
        // Line B, Basket Weave: 4x8 and 8x8 at 50 % each, given Red and Charcoal.
        long id = Plan.project("Walk", "paver");
        ProjectPlannerActivity a = Plan.open(id, "Walk", "paver", false);
        // Child 1 is Line B, and pattern child 1 is Basket Weave, the pattern whose two pieces
        // share 50 % each.
        Plan.tap(Plan.list(a, R.id.ll_choose_prdd_line_child_list).getChildAt(1));
        ViewGroup patterns = Plan.list(a, R.id.ll_choose_pattern_line_child_list);
        assertTrue(TestSupport.idleUntil(() -> patterns.getChildCount() == 2));
        Plan.tap(patterns.getChildAt(1));
        ViewGroup pieces = Plan.list(a, R.id.ll_choose_colors_line_child_list);
        for (int k = 0; k < 2; k++) {
            // Piece k takes colour k, so piece 0 gets Red and piece 1 gets Charcoal. Equal shares
            // then cannot tell the colours apart, and only the piece each colour belongs to can.
            Plan.tap(((ViewGroup) pieces.getChildAt(k).findViewById(R.id.ll_planner_colors_parent)).getChildAt(k));
        }
        assertTrue("area opens", a.findViewById(R.id.ll_choose_area_line_child).isShown());
        Plan.text(a.getWindow().getDecorView(), R.id.et_area_total_sq_footage, "100");
        Plan.text(a.getWindow().getDecorView(), R.id.et_area_perc_avg_to_add, "10");
        // Submitting straight from the area step, with no border, feature or misc chosen, still
        // saves the colours.
        a.findViewById(R.id.btn_final_submit).performClick();
        assertEquals("Red 50.0, Charcoal 50.0", colours(saved(id)));

        // Reopened, each half gets its own colour back.
        ProjectPlannerActivity b = Plan.open(id, "Walk", "paver", true);
        ViewGroup restored = Plan.list(b, R.id.ll_choose_colors_line_child_list);
        assertTrue(TestSupport.idleUntil(() -> restored.getChildCount() == 2));
        Plan.settle();
        b.findViewById(R.id.btn_final_submit).performClick();
        assertEquals("Red 50.0, Charcoal 50.0", colours(saved(id)));
    }

    @Test
    public void wallsCountHeightTimesLengthWithoutBorderOrMisc() throws Exception {
        // Line W, 8x18 at 4.5/sqft and 180/pallet: 8 ft high × 20 ft long = 160 sq ft, 160 × 4.5 = 720
        // pieces = 4 pallets (a wall ignores the piece share); then the feature Planter.
        long id = Plan.project("Garden", "wall");
        ProjectPlannerActivity a = Plan.open(id, "Garden", "wall", false);
        // Wall projects hide the border step entirely.
        assertEquals(View.GONE, a.findViewById(R.id.ll_choose_border_line).getVisibility());
        Plan.tap(Plan.list(a, R.id.ll_choose_prdd_line_child_list).getChildAt(0));
        ViewGroup patterns = Plan.list(a, R.id.ll_choose_pattern_line_child_list);
        assertTrue(TestSupport.idleUntil(() -> patterns.getChildCount() > 0));
        Plan.tap(patterns.getChildAt(0));
        Plan.tap(((ViewGroup) Plan.list(a, R.id.ll_choose_colors_line_child_list).getChildAt(0)
                .findViewById(R.id.ll_planner_colors_parent)).getChildAt(0));
        // For a wall the area fields take height (8) and length (20), giving 160 sq ft, not a
        // percentage added.
        Plan.text(a.findViewById(R.id.ll_choose_area_line_child), R.id.et_area_total_sq_footage, "8");
        Plan.text(a.findViewById(R.id.ll_choose_area_line_child), R.id.et_area_perc_avg_to_add, "20");
        a.findViewById(R.id.btn_area_continue).performClick();
        Plan.settle();
        Plan.pick(Plan.list(a, R.id.ll_choose_feature_line_child_list).getChildAt(0), R.id.spinner_border_1, 1);
        a.findViewById(R.id.btn_final_submit).performClick();

        FinalPlannerResult r = saved(id);
        // 160 × 4.5 = 720 pieces and 720 / 180 = 4 pallets; Planter is a feature with quantity 1
        // and no pallets.
        assertEquals("Line W-8x18@720.0@4.0$Planter@1$", r.getResult());
        assertEquals("160.0", r.getEstSqFt());
        assertTrue(a.isFinishing());
    }

    /**
     * Joins each saved colour as "name perc", separated by ", ", e.g. "Grey 40.0, Tan 60.0".
     */
    private static String colours(FinalPlannerResult r) {
        StringBuilder sb = new StringBuilder();
        for (com.callaza.data.project_planner.finalresult.Color c : r.getColor()) {
            sb.append(sb.length() > 0 ? ", " : "").append(c.getName()).append(' ').append(c.getPerc());
        }
        return sb.toString();
    }

    private static String text(ProjectPlannerActivity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
