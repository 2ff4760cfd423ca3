/*
 * Checks the saved projects list. A project whose row has a result opens the result screen, and
 * one without a result reopens the planner to continue. A long press selects a row, and the
 * toolbar then offers copy and remove in place of email. Both projects are inserted before the
 * list activity starts, and one of them gets a result through DataBaseHelper.
 */
package com.callaza.planner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callaza.ProjectPlannerActivity;
import com.callaza.ProjectPlannerListActivity;
import com.callaza.ProjectPlannerResultActivity;
import com.callaza.ProjectPlannerStartActivity;
import com.callaza.R;
import com.callaza.TestSupport;
import com.callaza.data.CreatePlanner;
import com.callaza.database.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProjectListTest {

    @Before
    public void api() {
        TestSupport.startApi();
    }

    /** The project rows on screen (the list's header left out), after a layout pass. */
    private static View row(ListView list, String name) {
        // populateItems forces the ListView to create its rows, so getChildAt can find them. The
        // search starts after the header views and returns null when no row has that name.
        shadowOf(list).populateItems();
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if (name.equals(((TextView) v.findViewById(R.id.txt_prjct_planner_label)).getText().toString())) {
                return v.findViewById(R.id.ll_prjct_planner_label);
            }
        }
        return null;
    }

    private static String started(ProjectPlannerListActivity a, String extras) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // getShortClassName gives ".Name" for activities in the app package, which is why the
        // expected strings start with ".".
        StringBuilder sb = new StringBuilder(i.getComponent().getShortClassName());
        for (String k : extras.split(",")) sb.append('|').append(i.getStringExtra(k));
        return sb.toString();
    }

    @Test
    public void opensCopiesAndRemovesSavedProjects() throws Exception {
        long done = Plan.project("Patio", "paver");
        long open = Plan.project("Deck", "wall");
        DataBaseHelper db = new DataBaseHelper(Plan.app());
        // Giving "Patio" a result JSON marks it as completed, while "Deck" keeps no result and
        // stays open for editing.
        db.updateProjectPlanner("" + done, "{\"notes\":\"\",\"type\":\"paver\"}", "", null, null);
        db.close();

        ProjectPlannerListActivity a = Robolectric.setupActivity(ProjectPlannerListActivity.class);
        ListView list = a.findViewById(R.id.list_project);
        assertEquals(2, list.getCount() - list.getHeaderViewsCount());

        row(list, "Patio").performClick();
        assertEquals("." + ProjectPlannerResultActivity.class.getSimpleName() + "|" + done, started(a, "prj_id"));
        row(list, "Deck").performClick();
        // The unfinished project reopens the planner with its id, name, type and from "1", the
        // extra that makes the planner restore its saved plan.
        assertEquals("." + ProjectPlannerActivity.class.getSimpleName() + "|" + open + "|Deck|wall|1",
                started(a, "prj_id,prj_name,type,from"));

        a.findViewById(R.id.ll_copy).performClick();
        // Copy with nothing selected only shows a toast and starts nothing.
        assertEquals("Please select a Project first !", ShadowToast.getTextOfLatestToast());

        row(list, "Deck").performLongClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_toolbar_copy_remove).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_toolbar_email).getVisibility());
        a.findViewById(R.id.ll_copy).performClick();
        Intent copy = shadowOf(a).getNextStartedActivity();
        assertEquals(ProjectPlannerStartActivity.class.getName(), copy.getComponent().getClassName());
        // The copy hands the selected row to the start screen as a serializable "data" extra,
        // keeping its contact and type.
        CreatePlanner data = (CreatePlanner) copy.getSerializableExtra("data");
        assertEquals("Ann Lee|wall", data.getPrj_cont() + "|" + data.getPrj_type());

        a.findViewById(R.id.ll_remove).performClick();
        assertEquals("Project deleted successfully !", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Plan.row(open));
        // Removing the selected "Deck" deletes its row, shrinks the list to one project and brings
        // the email action back.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_toolbar_email).getVisibility());
    }
}
