/*
 * Checks the project start form. Filling in name, contact, email and city, picking a type and
 * pressing Create either saves one planner row and starts the planner with that row's id, or sets
 * an error on the failing field and starts nothing. Saved rows are read straight from
 * DataBaseHelper, so the assertions see what the form stored rather than what it shows.
 */
package com.callaza.planner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.callaza.ProjectPlannerActivity;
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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartProjectTest {

    @Before
    public void api() {
        TestSupport.startApi();
    }

    /**
     * Builds a fresh start screen on each call with a fixed city. The project type and the state
     * are left for the caller to pick.
     */
    private static ProjectPlannerStartActivity fill(String name, String contact, String email) {
        ProjectPlannerStartActivity s = Robolectric.setupActivity(ProjectPlannerStartActivity.class);
        ((EditText) s.findViewById(R.id.edt_prj_name)).setText(name);
        ((EditText) s.findViewById(R.id.edt_prj_cname)).setText(contact);
        ((EditText) s.findViewById(R.id.edt_prj_email)).setText(email);
        ((EditText) s.findViewById(R.id.edt_prj_city)).setText("Atlanta");
        return s;
    }

    private static ArrayList<CreatePlanner> rows() throws Exception {
        // Reads through a separate helper on the application context and closes it after reading.
        DataBaseHelper db = new DataBaseHelper(Plan.app());
        ArrayList<CreatePlanner> rows = db.getPlannerDetails();
        db.close();
        return rows;
    }

    @Test
    public void validProjectIsSavedAndOpensThePlanner() throws Exception {
        // The padded name " Patio " is expected back as "Patio" both in the row and in the intent,
        // so surrounding spaces are dropped before saving.
        ProjectPlannerStartActivity s = fill(" Patio ", "Ann Lee", "ann@mail.example");
        s.findViewById(R.id.rl_product_pave).performClick();
        ((Spinner) s.findViewById(R.id.spinner_state)).setSelection(9);
        s.findViewById(R.id.btn_prj_create).performClick();

        ArrayList<CreatePlanner> rows = rows();
        assertEquals(1, rows.size());
        CreatePlanner cp = rows.get(0);
        assertEquals("Patio|Ann Lee|ann@mail.example|Atlanta|9|paver", cp.getPrj_name() + "|" + cp.getPrj_cont()
                + "|" + cp.getPrj_email() + "|" + cp.getPrj_city() + "|" + cp.getPrj_state() + "|" + cp.getPrj_type());

        Intent i = shadowOf(s).getNextStartedActivity();
        assertEquals(ProjectPlannerActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("paver", i.getStringExtra("type"));
        assertEquals("Patio", i.getStringExtra("prj_name"));
        // The planner receives the new row's id as a String extra.
        assertEquals("" + cp.getId(), i.getStringExtra("prj_id"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void refusesShortNamesBadEmailAndAnExistingName() throws Exception {
        // Seeds an existing project named Patio, of another type, so that the last case reaches
        // the duplicate check. "pATIO" being refused shows that the name comparison ignores both
        // case and type.
        Plan.project("Patio", "wall");
        // Each case gives the name, contact and email, the field expected to carry the error, and
        // the error's text. " An " failing on length shows that surrounding spaces do not count
        // toward the 3 characters.
        Object[][] cases = {
                {"Pa", "Ann Lee", "", R.id.edt_prj_name, "Must be at least 3 characters long"},
                {"Deck", " An ", "", R.id.edt_prj_cname, "Must be at least 3 characters long"},
                {"Deck", "Ann Lee", "ann@mail", R.id.edt_prj_email, "Please enter a valid email address"},
                {"pATIO", "Ann Lee", "", R.id.edt_prj_name, "Project already exists, please enter a different name !"},
        };
        for (Object[] c : cases) {
            ProjectPlannerStartActivity s = fill((String) c[0], (String) c[1], (String) c[2]);
            s.findViewById(R.id.btn_prj_create).performClick();
            // Prefixing "" turns a missing error into "null", so a field without any error fails
            // with a readable mismatch.
            assertEquals(c[4], "" + ((EditText) s.findViewById((Integer) c[3])).getError());
            assertNull(shadowOf(s).getNextStartedActivity());
        }
        // None of the refused forms added a row; only the seeded one remains.
        assertEquals(1, rows().size());
    }
}
