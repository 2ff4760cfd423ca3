/*
 * Shows product categories in a grid under a themed header band. It loads them over HTTP with
 * Volley or, when offline, from Volley's cache. onCreate runs init, which wires the grid, header,
 * footer and a scroll listener, before fetchData, whose parse step fills that grid through a new
 * SearchProductAdapter. A network load first fully expires the cached entry so Volley goes to the
 * server, then caches the fresh response again for offline use. The scroll listener dims the
 * toolbar as the header slides up beneath it, and pending requests are cancelled by tag when the
 * screen is destroyed.
 */
package com.callaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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
import com.callaza.adapter.SearchProductAdapter;
import com.callaza.data.products.product_category.ProductCategory;
import com.callaza.data.products.product_category.Result;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.GridViewWithHeaderAndFooter;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ProductSearchActivity extends AppCompatActivity {

    GridViewWithHeaderAndFooter grd_product;
    View headerView;
    View footerView;
    /**
     * Set to this activity in init; setHeaderHeight and fetchData both read it, so init has to run
     * before either of them.
     */
    Context context;
    // The dialog of the latest request, closed with the screen if it is still loading.
    ProgressDialog loadingDialog;
    View toolbar;
    boolean tablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.getInstance().trackScreenView("Product Search");
        tablet     = getResources().getBoolean(R.bool.tablet);
        // Phones are held to the nosensor orientation, while tablets, flagged by a boolean
        // resource, keep rotating.
        if (!tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        setContentView(R.layout.activity_product_search);
        toolbar = findViewById(R.id.toolbar);
        // init must come before fetchData: it sets context, which the network check reads, and the
        // grid that parseData fills.
        init();
        fetchData();
        initHeaderWidgets();
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);

    }

    private void initHeaderWidgets() {
        TextView txt_toolbar_search = (TextView) toolbar.findViewById(R.id.txt_toolbar_search);
        TextView txt_toolbar_menu = (TextView) toolbar.findViewById(R.id.txt_toolbar_menu);
        TextView txt_toolbar_back = (TextView) toolbar.findViewById(R.id.txt_toolbar_back);
        txt_toolbar_search.setTypeface(ScreenUtils.returnTypeFace(ProductSearchActivity.this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_menu.setTypeface(ScreenUtils.returnTypeFace(ProductSearchActivity.this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_back.setTypeface(ScreenUtils.returnTypeFace(ProductSearchActivity.this, "fonts/fontawesome-webfont.ttf"));
    }

    /**
     * Handles toolbar taps by view id; any other id falls through the switch and does nothing. The
     * logo starts the dashboard with clear-top, which removes activities stacked above an existing
     * dashboard instance, and then finishes this screen.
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
                finish();
                break;

            // Menu and search open over this screen with a slide-up entry animation and no exit
            // animation, leaving this activity on the back stack.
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

    private void init() {
        grd_product = (GridViewWithHeaderAndFooter) findViewById(R.id.grd_product);
        context = this;
        grd_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        setHeaderHeight();
        grd_product.addHeaderView(headerView);
        grd_product.addFooterView(footerView);
        grd_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {
                // The header's on-screen position is read on every scroll event, and only its y
                // value is compared.
                int[] location = new int[2];
                headerView.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // Make the toolbar translucent once the header scrolls up under it
                if (y <= SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2) {
                    // With a stored view height of 60 px, the toolbar turns 80% opaque once the
                    // header's top reaches y 120 or less, and goes back to fully opaque above
                    // that.
                    toolbar.setAlpha(0.8f);
                }
                else {
                    toolbar.setAlpha(1f);
                }

            }
        });
    }

    private void fetchData() {
        // The dialog is created and recorded for onDestroy on both paths, but it is shown only
        // when a network request is made.
        final ProgressDialog pDialog = new ProgressDialog(this);
        loadingDialog = pDialog;
        pDialog.setMessage("Loading...");
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // Fully expiring the entry makes Volley fetch from the network instead of serving the
            // cached copy. The old entry stays in the cache, so the offline branch can still read
            // it.
            AppController.getInstance().getRequestQueue().getCache().invalidate("https://quarryline.example/api/productCategories", true);

            StringRequest strReq = new StringRequest(Request.Method.GET,
                    "https://quarryline.example/api/productCategories", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("quarryline", "response: " + response);
                    // The dialog is dismissed only after parsing, so it also covers building the
                    // adapter; on a network error the grid keeps whatever it already showed.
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
            strReq.setShouldCache(true);
            // With caching enabled, the response is stored under the request URL, the same key the
            // offline branch looks up; the tag lets onDestroy cancel this request.
            AppController.getInstance().addToRequestQueue(strReq, "productCategories_cancel");

        }
        else {
            // Offline: fall back to the cached response, if any
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            // Only a previously cached body is used; when there is no entry the grid stays empty
            // and no message appears.
            com.android.volley.Cache.Entry entry = cache.get("https://quarryline.example/api/productCategories");
            if (entry != null) {
                try {
                    // Cached bytes are decoded as UTF-8 and then parsed exactly like a live
                    // response.
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Builds a fresh adapter from a JSON body shaped like ProductCategory. A malformed body or one
     * without a result list leaves the grid as it was.
     */
    private void parseData(String response) {

        try {
            InputStream is = WebServiceUtil.convertStringToInputstream(response);
            ProductCategory data = new Gson().fromJson(new InputStreamReader(is), ProductCategory.class);
            List<Result> responseResult = data.getResult();
            ArrayList<Result> resultList = new ArrayList<Result>(responseResult);
            SearchProductAdapter adapter = new SearchProductAdapter(context, resultList);
            // Each successful parse replaces the adapter instead of updating the previous one.
            grd_product.setAdapter(adapter);
            grd_product.deferNotifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the header and footer without a parent and starts the footer as GONE. The header's
     * inner band is sized from the stored dashboard toolbar height and tinted with the theme
     * color.
     */
    private void setHeaderHeight() {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.header_view_prd_search, null);
        headerView.setClickable(false);
        footerView = inflater.inflate(R.layout.footer_view_prd_search, null);
        footerView.setVisibility(View.GONE);

        // The band is the toolbar height plus three quarters of it, truncated. At 100 px that
        // gives 100 + 75 = 175 px; at 101 px it gives 101 + (int) 75.75 = 176 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") + (int) (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * .75));

        ((LinearLayout) headerView.findViewById(R.id.v_header)).setLayoutParams(params);
        ((LinearLayout) headerView.findViewById(R.id.ll_header)).setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        ((TextView) headerView.findViewById(R.id.txt_header_label)).setText(getResources().getString(R.string.product_search));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // This runs on every focus gain and loss, so the height is saved again each time. By then
        // the toolbar has been laid out, unlike during onCreate, where getHeight would still
        // return 0.
        super.onWindowFocusChanged(hasFocus);
        // Save toolbar height.
        SharedPreferenceHelper.saveHeight("HEIGHT_PRODUCT_SEARCH_TOOL", toolbar.getHeight(), context);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests tagged in fetchData and hands over the latest dialog before the
        // activity is torn down.
        AppController.getInstance().cancelPendingRequests("productCategories_cancel", loadingDialog);
        super.onDestroy();
    }
}
