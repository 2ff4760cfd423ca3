package com.callaza;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

/**
 * Launcher and home screen: the shared toolbar (menu, logo, search), a theme-coloured label and
 * the brand logo. It records the toolbar and label heights that the other screens size their
 * header spacers from.
 */
public class DashboardActivity extends AppCompatActivity {

    Context context;
    View toolbar;
    TextView txt_dashboard_label;
    ImageView img_dashboard_logo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!getResources().getBoolean(R.bool.tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        setContentView(R.layout.activity_dashboard);

        toolbar = findViewById(R.id.toolbar);
        int[] idList = { R.id.txt_toolbar_search, R.id.txt_toolbar_menu };
        for (int id : idList) {
            ((TextView) toolbar.findViewById(id))
                    .setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        txt_dashboard_label = (TextView) findViewById(R.id.txt_dashboard_label);
        img_dashboard_logo = (ImageView) findViewById(R.id.img_dashboard_logo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, since the menu's zip dialog may have changed the brand.
        txt_dashboard_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        txt_dashboard_label.setText("Products, ideas and planners for zip " + Utils.getZip(context));
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), img_dashboard_logo, context, 0);
    }

    /** Saves the heights once the views are laid out (they are 0 before). */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (toolbar.getHeight() > 0) {
            SharedPreferenceHelper.saveHeight(SharedPreferenceHelper.HEIGHT_DASHBOARD_TOOL, toolbar.getHeight(), context);
        }
        if (txt_dashboard_label.getHeight() > 0) {
            SharedPreferenceHelper.saveHeight(SharedPreferenceHelper.HEIGHT_DASHBOARD_VIEW, txt_dashboard_label.getHeight(), context);
        }
    }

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
            case R.id.imv_toolbar_header:
                // Already home: the logo reopens the dashboard on top of a cleared stack.
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
