/*
 * Lists saved project plans from the local database in a ListView under a themed header, and lets
 * one plan be copied or deleted. The selection lives in the static
 * ProjectPlannerAdapter.highLightedId, shared with the adapter, which also receives both toolbar
 * groups. The email group shows in normal mode and the copy/remove group while a plan is selected.
 * onResume clears the selection, rebuilds the list from the database and restores normal mode, so
 * the list reflects changes made on other screens. Back leaves selection mode before it closes the
 * screen.
 */
package com.callaza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callaza.adapter.ProjectPlannerAdapter;
import com.callaza.data.CreatePlanner;
import com.callaza.database.DataBaseHelper;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;

public class ProjectPlannerListActivity extends AppCompatActivity {
    View toolbar;
    ListView list_project;
    ViewGroup headerView;
    Context context;
    ProjectPlannerAdapter adapter;
    /**
     * Wherever this class changes the two toolbar groups, it shows one and hides the other, email
     * for normal mode and copy/remove for selection mode.
     */
    LinearLayout ll_toolbar_email, ll_toolbar_copy_remove, ll_copy, ll_remove;
    boolean tablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_planner_list);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        tablet     = ScreenUtils.getBoolean(context);

        // LOGIC TO SET FONT-AWESOME ICONS IN HEADER WIDGETS.
        int arrToolBarWidgetViewsId[] = new int[]{
                R.id.txt_toolbar_search,
                R.id.txt_toolbar_menu,
                R.id.txt_toolbar_back,
                R.id.txt_toolbar_plus,
                R.id.txt_toolbar_copy,
                R.id.txt_toolbar_remove
        };

        // Each listed id must exist in the toolbar layout; a missing one gives null, and the
        // setTypeface call then throws.
        TextView arrToolBarWidgetViews[] = new TextView[arrToolBarWidgetViewsId.length];
        for (short i = 0; i < arrToolBarWidgetViews.length; i++) {
            arrToolBarWidgetViews[i] = (TextView) toolbar.findViewById(arrToolBarWidgetViewsId[i]);
            arrToolBarWidgetViews[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        ll_toolbar_email = (LinearLayout) toolbar.findViewById(R.id.ll_toolbar_email);
        ll_toolbar_copy_remove = (LinearLayout) toolbar.findViewById(R.id.ll_toolbar_copy_remove);
        ll_copy = (LinearLayout) toolbar.findViewById(R.id.ll_copy);
        ll_remove = (LinearLayout) toolbar.findViewById(R.id.ll_remove);

        // Opens the planner start screen without a "data" extra, unlike the copy action, which
        // passes the selected plan.
        ll_toolbar_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent inetnt = new Intent(context, ProjectPlannerStartActivity.class);
                startActivity(inetnt);
            }
        });

        // setHeaderHeight must run before init, because init adds the inflated header to the list.
        setHeaderHeight();
        init();
        Log.e("quarryline", "ll_copy---" + ll_copy);
        ll_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty id means nothing is selected; both copy and remove stop here and
                // show a toast.
                if (ProjectPlannerAdapter.highLightedId == null || ProjectPlannerAdapter.highLightedId.length() == 0) {
                    ScreenUtils.showToast(context, "Please select a Project first !");
                    return;
                }

                Intent intent = new Intent(context, ProjectPlannerStartActivity.class);
                try {
                    DataBaseHelper helper = new DataBaseHelper(context);

                    // The selected plan is read by id and passed as the "data" extra. If the
                    // lookup throws, the start screen still opens, just without the extra.
                    CreatePlanner createPlanner = helper.getPlannerDetailForId(ProjectPlannerAdapter.highLightedId);
                    helper.close();
                    intent.putExtra("data", createPlanner);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

        ll_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ProjectPlannerAdapter.highLightedId == null || ProjectPlannerAdapter.highLightedId.length() == 0) {
                    ScreenUtils.showToast(context, "Please select a Project first !");
                    return;
                }
                try {
                    DataBaseHelper helper = new DataBaseHelper(context);
                    // After the deletion, the selection is cleared, the list is rebuilt and the
                    // normal toolbar group is restored. If the delete throws, none of this happens
                    // and no toast is shown.
                    helper.deleteProject(ProjectPlannerAdapter.highLightedId);
                    helper.close();
                    ScreenUtils.showToast(context, "Project deleted successfully !");
                    ProjectPlannerAdapter.highLightedId = "";
                    generateProjectPlannerList();
                    ll_toolbar_email.setVisibility(View.VISIBLE);
                    ll_toolbar_copy_remove.setVisibility(View.GONE);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    private void init() {
        list_project = (ListView) findViewById(R.id.list_project);

        // Passing false makes the header unselectable; it still takes position 0, so plan rows
        // start at position 1.
        list_project.addHeaderView(headerView, null, false);
        list_project.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
                // Same dimming rule as the other list screens: with a stored view height of 60 px,
                // a header y of 120 or less gives 80% toolbar opacity.
                int[] location = new int[2];
                headerView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // Make the toolbar translucent once the header scrolls up under it
                if (y <= SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2) {
                    toolbar.setAlpha(0.8f);
                }
                else {
                    toolbar.setAlpha(1f);
                }

            }
        });
    }

    private void setHeaderHeight() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // This runs before init assigns list_project, so the parent passed here is null; with
        // attachToRoot false the header is only inflated, not attached.
        headerView = (ViewGroup) inflater.inflate(R.layout.header_view_prject_planner_list, list_project, false);

        // The band is twice the stored toolbar height plus three quarters of it: at 100 px that is
        // 200 + 75 = 275 px.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * 2 + (int) (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * .75));
        ((LinearLayout) headerView.findViewById(R.id.v_header)).setLayoutParams(params);

        headerView.setClickable(false);

        ((LinearLayout) headerView.findViewById(R.id.ll_header)).setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        ((TextView) headerView.findViewById(R.id.txt_header_label)).setText("Project Planner");
    }

    /**
     * Back is routed through onBackPressed so an active selection is dropped before the screen
     * closes; any other id does nothing.
     */
    public void onClickHeaderWidgets(View view) {
        switch (view.getId()) {
            case R.id.imv_toolbar_header:
                Intent intent_DashboardActivity = new Intent(this, DashboardActivity.class);
                intent_DashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent_DashboardActivity);
                finish();
                break;

            case R.id.txt_toolbar_back:
                onBackPressed();
                break;

            case R.id.txt_toolbar_menu:
                Intent intent_NavigationMenuActivity = new Intent(context, NavigationMenuActivity.class);
                startActivity(intent_NavigationMenuActivity);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;


            case R.id.txt_toolbar_search:
                Intent intent_SearchActivity = new Intent(context, SearchActivity.class);
                startActivity(intent_SearchActivity);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
        }
    }

    /**
     * Reads every plan from the database, falling back to an empty list if that fails. A new
     * adapter is built on every call, given both toolbar groups and this activity, and it replaces
     * the old one.
     */
    void generateProjectPlannerList() {

        ArrayList<CreatePlanner> array = new ArrayList<CreatePlanner>();

        DataBaseHelper helper = null;
        try {

            helper = new DataBaseHelper(context);
            array = helper.getPlannerDetails();
            helper.close();
        }
        catch (Exception e) {
            // The close inside the try is skipped when reading throws, so the helper is closed
            // here instead.
            if (helper != null)
                helper.close();
            e.printStackTrace();
            Log.e("quarryline", e.toString());
        }
        adapter = new ProjectPlannerAdapter(context, new ArrayList<CreatePlanner>(array), ll_toolbar_email, ll_toolbar_copy_remove, ProjectPlannerListActivity.this);
        list_project.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    boolean getVisibility(View view) {
        if (view.getVisibility() == View.VISIBLE)
            return true;
        return false;
    }

    @Override
    public void onBackPressed() {
        // The email group is visible only in normal mode, so in that case back closes the screen.
        if (getVisibility(ll_toolbar_email)) {
            finish();
        }
        else {
            // Leave selection mode instead of closing the screen
            ll_toolbar_email.setVisibility(View.VISIBLE);
            ll_toolbar_copy_remove.setVisibility(View.GONE);
            // Clearing the shared id and notifying the same adapter redraws the rows without the
            // highlight, and the list is not reloaded from the database.
            ProjectPlannerAdapter.highLightedId = "";
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection is cleared before the rebuild so the new adapter starts with nothing
        // highlighted.
        ProjectPlannerAdapter.highLightedId = "";
        generateProjectPlannerList();
        ll_toolbar_email.setVisibility(View.VISIBLE);
        ll_toolbar_copy_remove.setVisibility(View.GONE);
    }
}
