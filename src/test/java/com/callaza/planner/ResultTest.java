/*
 * Drives the project planner's result screen under Robolectric. A planner is created and filled
 * through the Plan helpers, Submit is pressed, and the result activity is built from the intent
 * the planner started. The tests read the result lists as flattened strings and check the email
 * and Edit intents. They then feed Edit's intent back into a fresh planner to check that a saved
 * project reopens with its misc rows and colours intact. The submit and edit helpers pass from
 * screen to screen only through started intents, so each step needs the previous click to have
 * started an activity.
 */
package com.callaza.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.callaza.ProjectPlannerActivity;
import com.callaza.ProjectPlannerResultActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.data.CreatePlanner;
import com.callaza.data.project_planner.Border;
import com.callaza.data.project_planner.ColorfinishVariation;
import com.callaza.data.project_planner.finalresult.FinalPlannerResult;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    @Before
    public void api() {
        TestSupport.startApi();
    }

    /**
     * Flattens every child row of parent into one string. The texts of the given ids are joined by
     * "|" and each row ends with ";", so a row reading Line A-6x6, 352, 2.0 becomes "Line
     * A-6x6|352|2.0;". Each id must resolve to a TextView in every row, or the cast or getText
     * throws; an empty parent gives "".
     */
    private static String rows(ViewGroup parent, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View row = parent.getChildAt(i);
            for (int id : ids) sb.append(((TextView) row.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? ";" : "|");
        }
        return sb.toString();
    }

    /** Presses Submit and opens the result screen that the planner started. */
    private static ActivityController<ProjectPlannerResultActivity> submit(ProjectPlannerActivity p) {
        p.findViewById(R.id.btn_final_submit).performClick();
        // The result screen sees only what the planner put into the intent it started, so building
        // it from that intent reproduces the real hand-over.
        return Robolectric.buildActivity(ProjectPlannerResultActivity.class, shadowOf(p).getNextStartedActivity()).setup();
    }

    /** Presses Edit on the result screen and opens the planner that it started. */
    private static ProjectPlannerActivity edit(ProjectPlannerResultActivity r) {
        r.findViewById(R.id.txt_toolbar_edit).performClick();
        return Robolectric.buildActivity(ProjectPlannerActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showsTheWorkedExampleEmailsItAndReopensThePlanner() throws Exception {
        long id = Plan.project("Patio", "paver");
        ProjectPlannerActivity p = Plan.open(id, "Patio", "paver", false);
        Plan.paverPlan(p);
        ActivityController<ProjectPlannerResultActivity> c = submit(p);
        ProjectPlannerResultActivity r = c.get();

        // PlanProjectTest's worked example, shown as whole pieces and pallets rounded up (at least 1).
        String expected = "Line A-6x6|352|2.0;Line A-6x9|330|3.0;Border X|120|2.0;Base R|160|8.0;"
                + "Edge E|13|1.0;Sand J|5|1.0;Fire Pit|1|-;";
        ViewGroup result = r.findViewById(R.id.ll_result_parent);
        assertEquals(expected, rows(result, R.id.ll_resultchild_1, R.id.ll_resultchild_2, R.id.ll_resultchild_3));
        // Each colour row holds a single text with the name and the percentage on separate lines,
        // each indented by two spaces.
        assertEquals("  Grey\n  40%;  Tan\n  60%;", rows(r.findViewById(R.id.ll_color_result_parent), R.id.txt_pattern_result));
        assertEquals("Border X;", rows(r.findViewById(R.id.ll_border_parent), R.id.txt_pattern_result));
        assertEquals("220.0 sq. ft", ((TextView) r.findViewById(R.id.txt_est_sq_feet_result)).getText().toString());
        assertEquals("Patio", ((TextView) r.findViewById(R.id.txt_project_plnner_name)).getText().toString());

        // The plus button must start a chooser that wraps an ACTION_SEND_MULTIPLE carrying two
        // attached streams.
        r.findViewById(R.id.txt_toolbar_plus).performClick();
        Intent chooser = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals(2, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Runs a full stop-and-restart cycle on the same activity, then compares the same parent
        // view against the same expected string. Any rebuild that appended rows instead of
        // replacing them would show up as doubled rows here.
        c.pause().stop().restart().start().resume();
        assertEquals(expected, rows(result, R.id.ll_resultchild_1, R.id.ll_resultchild_2, R.id.ll_resultchild_3));
        assertEquals(2, ((ViewGroup) r.findViewById(R.id.ll_color_result_parent)).getChildCount());

        r.findViewById(R.id.txt_toolbar_edit).performClick();
        Intent edit = shadowOf(r).getNextStartedActivity();
        assertEquals(ProjectPlannerActivity.class.getName(), edit.getComponent().getClassName());
        // The planner is reopened from extras alone: the database id as a String, the type, the
        // name, and from set to "1".
        assertEquals(id + "|paver|Patio|1", edit.getStringExtra("prj_id") + "|" + edit.getStringExtra("type") + "|"
                + edit.getStringExtra("prj_name") + "|" + edit.getStringExtra("from"));
        // Edit also finishes the result screen, so it does not stay behind the reopened planner.
        assertTrue(r.isFinishing());
    }

    @Test
    public void editingASavedProjectKeepsItsMiscRowsBorderColourAndEachPiecesColour() throws Exception {
        long id = Plan.project("Drive", "paver");
        ProjectPlannerActivity p = Plan.open(id, "Drive", "paver", false);
        // With the extra flag, paverPlan yields the opposite split, Grey 60% and Tan 40%, so later
        // checks can tell whether each percentage stays with its own colour.
        Plan.paverPlan(p, true);
        ProjectPlannerResultActivity r = submit(p).get();
        assertEquals("  Grey\n  60%;  Tan\n  40%;", rows(r.findViewById(R.id.ll_color_result_parent), R.id.txt_pattern_result));

        // Edit, change the area to 300 sq ft and submit again without opening the misc section.
        ProjectPlannerActivity e = edit(r);
        ViewGroup pieces = Plan.list(e, R.id.ll_choose_colors_line_child_list);
        // The reopened planner fills its piece list asynchronously from the saved row. The area is
        // changed only once both saved piece rows are back.
        assertTrue(TestSupport.idleUntil(() -> pieces.getChildCount() == 2));
        Plan.settle();
        Plan.text(e.getWindow().getDecorView(), R.id.et_area_total_sq_footage, "300");
        ProjectPlannerResultActivity r2 = submit(e).get();

        String misc = rows(r2.findViewById(R.id.ll_result_parent), R.id.ll_resultchild_1, R.id.ll_resultchild_2, R.id.ll_resultchild_3);
        // Raising the area from 220 to 300 sq ft scales the area-based rows (Base R 160 to 240,
        // Sand J 5 to 7). Edge E stays at 13, and the saved linear feet stay at 100.
        assertTrue(misc, misc.contains("Base R|240|12.0;Edge E|13|1.0;Sand J|7|1.0;"));
        // The colours come back in the other order, yet Tan still carries 40% and Grey 60%.
        assertEquals("  Tan\n  40%;  Grey\n  60%;", rows(r2.findViewById(R.id.ll_color_result_parent), R.id.txt_pattern_result));
        CreatePlanner row = Plan.row(id);
        // The saved row still names the misc products and keeps the linear feet, although the
        // edited planner never opened its misc section.
        assertEquals("Base R|Edge E|Sand J|100", row.getBaseRock() + "|" + row.getEdgeRest() + "|" + row.getJointSand() + "|" + row.getLinFt());

        // The border kept its colour although Border stayed closed; a second Edit that opens Border shows it.
        FinalPlannerResult saved = new Gson().fromJson(row.getResult(), FinalPlannerResult.class);
        assertEquals("Charcoal", saved.getBorder().get(0).getColor().get(0).getNameOfVariation());
        ProjectPlannerActivity e2 = edit(r2);
        Plan.settle();
        // The first border row is read only after the Border section has been opened and the UI
        // has settled.
        e2.findViewById(R.id.ll_choose_border_line).performClick();
        Plan.settle();
        View border = Plan.list(e2, R.id.ll_choose_border_line_child_list).getChildAt(0);
        assertEquals("Border X|Charcoal", ((Border) ((Spinner) border.findViewById(R.id.spinner_border_1)).getSelectedItem()).getTitle()
                + "|" + ((ColorfinishVariation) ((Spinner) border.findViewById(R.id.spinner_border_2)).getSelectedItem()).getNameOfVariation());
    }
}
