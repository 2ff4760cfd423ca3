/*
 * Shows the user's favourite products in a grid, refreshing on every resume from a set of product
 * ids kept in shared preferences. onResume turns the stored ids into a comma-separated query value
 * and hands it to fetchData, or shows an empty grid and a toast when there are none. fetchData
 * asks the server when the network is up and otherwise falls back to Volley's cached copy of the
 * same URL. parseData is the shared end point of both paths; it swaps a new FavAdapter into the
 * grid. onDestroy cancels the request by its queue tag and closes the dialog kept in
 * loadingDialog.
 */
package com.callaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.callaza.adapter.FavAdapter;
import com.callaza.data.favorite.FavData;
import com.callaza.data.favorite.List;
import com.callaza.data.favorite.Result;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.GridViewWithHeaderAndFooter;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Set;

public class FavoriteActivity extends AppCompatActivity {

    GridViewWithHeaderAndFooter grd_product;
    /**
     * Assigned in init, so it is null until onCreate has called init.
     */
    Context context;
    // The dialog of the latest request, closed with the screen if it is still loading.
    ProgressDialog loadingDialog;
    View headerView, footerView;
    /**
     * Read from a resource in onCreate; it decides the orientation lock and the header spacer
     * height.
     */
    boolean tablet = false;
    View toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tablet = getResources().getBoolean(R.bool.tablet);
        // Phones get an orientation that does not follow the device sensor; tablets are left free
        // to rotate.
        if (!tablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        setContentView(R.layout.activity_calculator_list);
        toolbar = findViewById(R.id.toolbar);
        // The icon font is applied to the three toolbar icons; icon_ids and the icons array must
        // stay the same length.
        int[] icon_ids = new int[]{R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back};
        TextView[] icons = new TextView[3];
        for (int i = 0; i < icon_ids.length; i++) {
            icons[i] = (TextView) toolbar.findViewById(icon_ids[i]);
            icons[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }

        // init must run before the next call because it is where context is assigned.
        init();

        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this on every resume lets favourites changed on other screens show up when the
        // user comes back.
        final Set<String> fav_ids = SharedPreferenceHelper.getPreferenceSet("fav_prd", context);
        if (fav_ids != null && fav_ids.size() > 0) {
            // Set.toString gives a form such as "[12, 34]"; removing the brackets leaves "12, 34",
            // which is then encoded for the URL.
            String param = fav_ids.toString().replaceAll("\\[", "").replaceAll("\\]", "");
            fetchData(Utils.encodeString(param));
        } else {
            // An adapter over an empty list replaces any earlier one, so favourites that were
            // removed stop showing.
            FavAdapter adapter = new FavAdapter(context, new ArrayList<List>());
            grd_product.setAdapter(adapter);
            grd_product.deferNotifyDataSetChanged();
            ScreenUtils.showToast(context, "No favorites seleted !");
        }
    }

    /**
     * Sets context before setHeaderHeight, which needs it to inflate views, and builds the header
     * before addHeaderView uses it.
     */
    private void init() {
        grd_product = (GridViewWithHeaderAndFooter) findViewById(R.id.grdwhf_product);

        context = this;
        setHeaderHeight();
        grd_product.addHeaderView(headerView);
        grd_product.addFooterView(footerView);
        grd_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header scrolls with the grid, so its on-screen top edge shows how far the
                // list has moved.
                int location[] = new int[2];
                headerView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];

                // Once the header's top reaches or passes the top of the screen, the toolbar turns
                // 0.8 opaque; otherwise it stays fully opaque.
                if (y <= 0) {
                    toolbar.setAlpha(0.8f);
                } else {
                    toolbar.setAlpha(1);
                }
            }
        });
    }

    /**
     * Sizes the header spacer from two heights stored in shared preferences. On a tablet with a
     * stored search-tool height of 120 and a dashboard height of 200, the offset becomes -200 and
     * the spacer 120 - (-200) = 320. On a phone the offset is 0 and the spacer is 120.
     */
    private void setHeaderHeight() {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.test_header_view, null);
        footerView = inflater.inflate(R.layout.test_footer_view, null);
        // The footer is added to the grid but stays hidden.
        footerView.setVisibility(View.GONE);
        int dashboard_offset = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW");
        dashboard_offset = tablet ? -(1 * dashboard_offset) : -1 * (0);
        int spacer_height = (1 * SharedPreferenceHelper.getHeight(context, "HEIGHT_PRODUCT_SEARCH_TOOL"));
        spacer_height = spacer_height - dashboard_offset;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, spacer_height);
        View header_spacer = headerView.findViewById(R.id.v_header);
        header_spacer.setLayoutParams(params);
        headerView.setClickable(false);
    }


    /**
     * Handles taps on the toolbar. Search and menu open their screens with a slide-in from the
     * bottom, and back closes this screen. The header image returns to the dashboard with
     * CLEAR_TOP and also finishes this screen. Any other id is ignored.
     */
    public void onClickHeaderWidgets(View view) {
        Intent startIntent;
        switch (view.getId()) {
            case R.id.txt_toolbar_search:
                startIntent = new Intent(context, SearchActivity.class);
                startActivity(startIntent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_menu:
                startIntent = new Intent(context, NavigationMenuActivity.class);
                startActivity(startIntent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_back:
                finish();
                break;
            case R.id.imv_toolbar_header:
                startIntent = new Intent(this, DashboardActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
                finish();
                break;
        }
    }


    /**
     * Loads the favourites list for the given encoded id list and passes the JSON text to
     * parseData.
     */
    private void fetchData(final String param) {
        String tag_string_req = "favList";
        String url = "https://callaza.wpengine.com/api/favList/?list=" + param;
        Log.e("callaza", url + "<----");
        // The dialog is created on both paths but is shown only when the network is available.
        final ProgressDialog pDialog = new ProgressDialog(this);
        loadingDialog = pDialog;
        pDialog.setMessage("Loading...");

        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // refresh data irrespective if cache is present or not
            final Cache cache = AppController.getInstance().getRequestQueue().getCache();
            // fully expire the cached entry
            cache.invalidate(url, true);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    // The list is built before the dialog is dismissed.
                    parseData(response);
                    pDialog.dismiss();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            });
            // Adding request to request queue
            strReq.setShouldCache(true);// ensures cache is maintained so that on offline condition we can show cache value
            // The tag here is the string that onDestroy passes to cancelPendingRequests.
            AppController.getInstance().addToRequestQueue(strReq, tag_string_req + "_cancel");
        } else {
            // When offline, the cached body for the same URL is used if there is one; with no
            // entry, the grid keeps whatever adapter it already had.
            Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
            if (entry != null) {
                try {
                    // The cached bytes are read as UTF-8; if decoding fails, the error is only
                    // printed and nothing is shown.
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Parses the response with Gson into FavData and shows the items from its result list.
     */
    private void parseData(String response) {
        InputStream is = WebServiceUtil.convertStringToInputstream(response);
        FavData data = new Gson().fromJson(new InputStreamReader(is), FavData.class);
        Result favResult = data.getResult();

        // The items are copied into a new ArrayList before the adapter gets them.
        FavAdapter adapter = new FavAdapter(context, new ArrayList<List>(favResult.getList()));
        grd_product.setAdapter(adapter);
        grd_product.deferNotifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Cancels the request that is still in the queue and closes the latest loading dialog
        // before the activity is torn down.
        AppController.getInstance().cancelPendingRequests("favList_cancel", loadingDialog);
        super.onDestroy();
    }
}
