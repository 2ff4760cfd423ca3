/*
 * Shows a grid of seven estimator entries under a toolbar, with a spacer header and a hidden
 * footer added to the grid. onCreate sets up the toolbar, then init prepares the grid and header,
 * then fillCalculatorGrid attaches the adapter, and finally the toolbar header image is loaded.
 * That order matters because init assigns the shared context field, which the header setup, the
 * adapter and the image load all read. A scroll listener dims the toolbar while the header sits at
 * or above the top of the screen. Taps on toolbar widgets are routed through onClickHeaderWidgets
 * by view id.
 */
package com.callaza;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callaza.adapter.CalculatorListAdapter;
import com.callaza.data.Calculator;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.GridViewWithHeaderAndFooter;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;

public class CalculatorListActivity extends AppCompatActivity {
    Context context;

    View toolbar;

    View headerView;

    View footerView;

    GridViewWithHeaderAndFooter grd_product;

    boolean tablet = false;

    /**
     * Parallel to calculator_images: entry i of each array forms one grid item, so both must keep
     * the same length and order.
     */
    String[] calculators = {
            "Edger Circular",
            "Decorative Rock",
            "Linear Wall",
            "Patio Stone",
            "Pavers Circular",
            "Walls Circular",
            "Pavers"
    };

    int[] calculator_images = {
            R.drawable.edger_circular_estimator_0,
            R.drawable.decorative_rock_estimator_1,
            R.drawable.linear_walls_estimator_2,
            R.drawable.patio_stone_estimator_3,
            R.drawable.pavers_circular_estimator_4,
            R.drawable.walls_circular_estimator_5,
            R.drawable.pavers_estimator_6,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController.getInstance().trackScreenView("Calculators");
        // Orientation is held only on non-tablet devices; tablets keep sensor-driven rotation.
        tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        setContentView(R.layout.activity_calculator_list);

        toolbar = findViewById(R.id.toolbar);
        TextView[] views = new TextView[3];
        int[] idList = {
                R.id.txt_toolbar_search,
                R.id.txt_toolbar_menu,
                R.id.txt_toolbar_back,
        };
        // Each of the three toolbar text views gets the icon font, and a missing id would fail on
        // the cast or the setTypeface call.
        for (int i = 0; i < idList.length; i++) {
            views[i] = (TextView) toolbar.findViewById(idList[i]);

            views[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        init();

        fillCalculatorGrid();


        // Runs after init so that context is already set.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    private void init() {
        grd_product = (GridViewWithHeaderAndFooter) findViewById(R.id.grdwhf_product);

        // Must be assigned before setHeaderHeight, which inflates views and reads preferences
        // through this context.
        context = this;
        setHeaderHeight();

        // The header must be inflated by setHeaderHeight before it can be added here.
        grd_product.addHeaderView(headerView);
        grd_product.addFooterView(footerView);
        grd_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location = new int[2];
                // Only the header's on-screen y is used; x is read but ignored.
                headerView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];

                // Dim the toolbar once the header has scrolled up to the top of the screen
                if (y <= 0) {
                    toolbar.setAlpha(0.8F);
                } else {
                    toolbar.setAlpha(1.0F);
                }

            }
        });


    }

    private void setHeaderHeight() {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        headerView = layoutInflater.inflate(R.layout.test_header_view, null);
        footerView = layoutInflater.inflate(R.layout.test_footer_view, null);


        footerView.setVisibility(View.GONE);

        int scrollSize = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW");
        // On a tablet the dashboard height is negated, and on a phone it becomes zero, before the
        // subtraction on the next step.
        scrollSize = 1 * scrollSize;
        if (tablet)
            scrollSize = -scrollSize;
        else
            scrollSize = 0;

        // With a stored tool height of 120 and dashboard height of 300, a tablet gets 120 - (-300)
        // = 420 and a phone gets 120 - 0 = 120 as the spacer height.
        scrollSize = (1 * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")) - scrollSize;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, scrollSize);
        headerView.findViewById(R.id.v_header).setLayoutParams(layoutParams);

        headerView.setClickable(false);

    }

    private void fillCalculatorGrid() {

        ArrayList<Calculator> partArrayList = new ArrayList<>();
        for (int i = 0; i < calculators.length; i++) {
            // The item id is the index as a string, so the seven items get ids "0" to "6".
            partArrayList.add(new Calculator(i + "", calculators[i], calculator_images[i]));
        }
        CalculatorListAdapter dashboardAdapter = new CalculatorListAdapter(context, partArrayList);
        grd_product.setAdapter(dashboardAdapter);
        grd_product.deferNotifyDataSetChanged();

    }

    /**
     * Dispatches on the id of the tapped view; any other id does nothing.
     */
    public void onClickHeaderWidgets(View view) {
        switch (view.getId()) {
            case R.id.txt_toolbar_search:
                startActivity(new Intent(context, SearchActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_menu:

                startActivity(new Intent(context, NavigationMenuActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_back:
                finish();
                break;
            case R.id.imv_toolbar_header:
                // FLAG_ACTIVITY_CLEAR_TOP lets an existing DashboardActivity in the task be
                // brought forward with the activities above it cleared, and this screen then
                // finishes too.
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

        }
    }
}
