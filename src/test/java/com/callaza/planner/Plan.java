package com.callaza.planner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.callaza.ProjectPlannerActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.data.CreatePlanner;
import com.callaza.database.DataBaseHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Shared steps of the planner tests: a saved project, the planner opened on it, and the paver plan
 * of the worked example chosen through the planner's own views.
 */
final class Plan {

    private Plan() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Inserts a project the way the start screen does and returns its row id. */
    static long project(String name, String type) throws Exception {
        DataBaseHelper db = new DataBaseHelper(app());
        long id = db.insertCreateProjectDetails(new CreatePlanner(0, name, "Ann Lee", "555", "", "ann@mail.example",
                "1 Main St", "Atlanta", "9", "30318", type, false, "", "", "", "", "", "", ""));
        db.close();
        return id;
    }

    static CreatePlanner row(long id) throws Exception {
        DataBaseHelper db = new DataBaseHelper(app());
        CreatePlanner cp = db.getPlannerDetailForId("" + id);
        db.close();
        return cp;
    }

    static ProjectPlannerActivity open(long id, String name, String type, boolean from) {
        Intent i = new Intent(app(), ProjectPlannerActivity.class)
                .putExtra("type", type).putExtra("prj_id", "" + id).putExtra("prj_name", name);
        if (from) i.putExtra("from", "1");
        ProjectPlannerActivity a = Robolectric.buildActivity(ProjectPlannerActivity.class, i).setup().get();
        ViewGroup lines = a.findViewById(R.id.ll_choose_prdd_line_child_list);
        assertTrue("product lines arrive", TestSupport.idleUntil(() -> lines.getChildCount() > 0));
        return a;
    }

    /** Lets layout and the spinners' selection callbacks run. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static ViewGroup list(ProjectPlannerActivity a, int id) {
        return a.findViewById(id);
    }

    static void tap(View tile) {
        tile.findViewById(R.id.rl_product).performClick();
        settle();
    }

    static void text(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    static void pick(View root, int id, int pos) {
        ((Spinner) root.findViewById(id)).setSelection(pos);
        settle();
    }

    /**
     * Line A, Running Bond (6x6 at 40 %, 6x9 at 60 %) in Grey and Tan, Patio of 200 sq ft with 10 %
     * added, 40 ft of Border X in Charcoal, Fire Pit, Base R, 100 ft of Edge E and Sand J.
     */
    static void paverPlan(ProjectPlannerActivity a) {
        paverPlan(a, false);
    }

    /** With swapped, the 6x9 piece is given Grey first, then the 6x6 piece Tan. */
    static void paverPlan(ProjectPlannerActivity a, boolean swapped) {
        tap(list(a, R.id.ll_choose_prdd_line_child_list).getChildAt(0));
        ViewGroup patterns = list(a, R.id.ll_choose_pattern_line_child_list);
        assertTrue("patterns arrive", TestSupport.idleUntil(() -> patterns.getChildCount() > 0));
        tap(patterns.getChildAt(0));
        ViewGroup pieces = list(a, R.id.ll_choose_colors_line_child_list);
        int count = pieces.getChildCount();
        for (int n = 0; n < count; n++) {
            int k = swapped ? count - 1 - n : n;
            ViewGroup colours = pieces.getChildAt(k).findViewById(R.id.ll_planner_colors_parent);
            tap(colours.getChildAt(swapped ? n : k));
        }
        assertTrue("area opens", a.findViewById(R.id.ll_choose_area_line_child).isShown());
        text(a.getWindow().getDecorView(), R.id.et_area_total_sq_footage, "200");
        text(a.getWindow().getDecorView(), R.id.et_area_perc_avg_to_add, "10");
        a.findViewById(R.id.btn_area_continue).performClick();
        settle();
        View border = list(a, R.id.ll_choose_border_line_child_list).getChildAt(0);
        pick(border, R.id.spinner_border_1, 1);
        text(border, R.id.et_linear_feet_for_border, "40");
        a.findViewById(R.id.btn_border_continue).performClick();
        settle();
        pick(list(a, R.id.ll_choose_feature_line_child_list).getChildAt(0), R.id.spinner_border_1, 1);
        a.findViewById(R.id.btn_feature_continue).performClick();
        settle();
        View misc = a.findViewById(R.id.ll_choose_misc_line_child);
        pick(misc, R.id.spinner_base_rock, 1);
        pick(misc, R.id.spinner_edge_restraint, 1);
        pick(misc, R.id.spinner_joint_sand, 1);
        text(misc, R.id.et_linear_feet_for_restraint, "100");
        a.findViewById(R.id.btn_misc_continue).performClick();
        settle();
        text(a.getWindow().getDecorView(), R.id.et_notes, "Back corner");
    }
}
