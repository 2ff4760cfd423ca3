/*
 * Lists the products of the category passed in the launching intent in a grid with a header spacer
 * and a "more" footer, loading them page by page from a web service. Each page is appended to the
 * static prdList. The offset then becomes the list size, and the footer stays visible until that
 * size equals the server's count. The toolbar filter control either opens FilterActivity for a
 * result or clears the current filter. On result code 2, the full list is narrowed using
 * FilterActivity's static selections of applications, regions and sizes. When offline, a cached
 * response for the same page URL is parsed instead.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.callaza.adapter.ProductListAdapter;
import com.callaza.data.products.product_list.Application;
import com.callaza.data.products.product_list.List;
import com.callaza.data.products.product_list.ProductList;
import com.callaza.data.products.product_list.Region;
import com.callaza.data.products.product_list.SizeVariation;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.GridViewWithHeaderAndFooter;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressWarnings("deprecation")
public class ProductListActivity extends AppCompatActivity {

    /**
     * Assigned in init, so anything that uses context must run after init.
     */
    Context context;
    // The dialog of the latest request, closed with the screen if it is still loading.
    ProgressDialog loadingDialog;
    GridViewWithHeaderAndFooter grd_product;
    String cat_id;
    View toolbar;
    TextView txt_toolbar_filter_text;

    /**
     * This is static and shared by every instance. onCreate resets it so each new screen starts
     * empty, and each page is then appended to it.
     */
    static ArrayList<List> prdList = new ArrayList<>();

    /**
     * These three maps are cleared in both branches of the filter control's click handler.
     */
    static LinkedHashMap<Integer, Application> applicationHash = new LinkedHashMap<>();
    static LinkedHashMap<Integer, SizeVariation> sizeHash = new LinkedHashMap<>();
    static LinkedHashMap<Integer, Region> regionHash = new LinkedHashMap<>();

    String TAG = "CallaZa";

    View headerView;
    View footerView;
    boolean tablet = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before init, because setHeaderHeight uses it to size the header.
        tablet = getResources().getBoolean(R.bool.tablet);
        // Resets the shared list so products left from an earlier screen are not shown or counted
        // toward the offset.
        prdList = new ArrayList<>();
        if (!tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        setContentView(R.layout.activity_product_list);

        toolbar = findViewById(R.id.toolbar);

        int icon_ids[] = { R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back, R.id.txt_toolbar_filter };

        TextView txt[] = new TextView[icon_ids.length];

        for (int i = 0; i < txt.length; i++) {
            txt[i] = (TextView) toolbar.findViewById(icon_ids[i]);
            txt[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }

        txt_toolbar_filter_text = (TextView) toolbar.findViewById(R.id.txt_toolbar_filter_text);

        // The category id goes into every page URL built by fetchData.
        cat_id = getIntent().getExtras().getString("cat");

        // The category name is optional; any failure here leaves the label as laid out.
        try {
            String cat_name = getIntent().getExtras().getString("cat_name");
            ((TextView) toolbar.findViewById(R.id.txt_toolbar_label)).setText(cat_name);
        } catch (Exception e) {
        }

        // init must come before the page size is read and the first fetch runs, since both use
        // context.
        init();

        // The first page is requested at offset 0 with the stored page size.
        posts_per_page = Utils.getPostsPerPage(context);
        fetchData(offset, posts_per_page);

        LinearLayout ll_filter = (LinearLayout) toolbar.findViewById(R.id.ll_filter);

        ll_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as state: text starting with "U" ("Unfilter") means a
                // filter is applied, so this tap restores the full list.
                if (txt_toolbar_filter_text.getText().toString().startsWith("U")) {
                    txt_toolbar_filter_text.setText("Filter");

                    // The adapter gets a copy so later appends to the static prdList do not change
                    // its data directly.
                    ArrayList<List> tmpPrdList = new ArrayList<>(prdList);

                    ProductListAdapter productListAdapter = new ProductListAdapter(context, tmpPrdList);

                    grd_product.setAdapter(productListAdapter);
                    grd_product.deferNotifyDataSetChanged();

                    applicationHash.clear();
                    sizeHash.clear();
                    regionHash.clear();
                } else {
                    // The result comes back in onActivityResult, which acts only when the result
                    // code is 2.
                    Intent i = new Intent(context, FilterActivity.class);
                    startActivityForResult(i, 1);

                    applicationHash.clear();
                    sizeHash.clear();
                    regionHash.clear();
                }
            }
        });

        ImageView imv_toolbar_header = (ImageView) toolbar.findViewById(R.id.imv_toolbar_header);
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), imv_toolbar_header, context,
                    1);

    }

    private void init() {
        grd_product = (GridViewWithHeaderAndFooter) findViewById(R.id.grdwhf_product);
        context = this;

        setHeaderHeight();
        // setHeaderHeight must have inflated both views before they are added to the grid.
        grd_product.addHeaderView(headerView);
        grd_product.addFooterView(footerView);

        grd_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Reads the header's on-screen position. The toolbar turns translucent once the
                // header's top reaches or passes the top of the screen.
                final int[] histLocation = new int[2];
                headerView.getLocationOnScreen(histLocation);
                final int left = histLocation[0];
                final int top = histLocation[1];

                if (top <= 0) {
                    toolbar.setAlpha(0.8f);
                } else {
                    toolbar.setAlpha(1);
                }

            }

        });
    }

    private void setHeaderHeight() {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.test_header_view, null, false);
        footerView = inflater.inflate(R.layout.test_footer_view, null, false);

        // The footer stays hidden until parseData finds that the server has more items than were
        // loaded.
        footerView.setVisibility(View.GONE);

        Button btn_more = (Button) footerView.findViewById(R.id.bt_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the current offset field, so the next page starts right after the last
                // loaded item.
                fetchData(offset, posts_per_page);
            }
        });

        // Tablets subtract the full dashboard height and phones subtract nothing. For example,
        // with a tool height of 100 and a dashboard height of 40, a tablet header is 175 - 40 =
        // 135 and a phone header is 175.
        int height = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW");
        if (tablet) {
            height = height * 1;
        } else {
            height = height * 0;
        }

        double toolHeight = SharedPreferenceHelper.getHeight(context,
                "HEIGHT_PRODUCT_SEARCH_TOOL");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) ((toolHeight * 1.75)) - height);
        headerView.findViewById(R.id.v_header).setLayoutParams(params);
        headerView.setClickable(false);

    }

    /**
     * offset always equals the number of products loaded so far; posts_per_page is set once in
     * onCreate.
     */
    private int offset = 0;
    private int posts_per_page = 0;

    private void fetchData(int offset, int posts_per_page) {
        // The full URL, including offset and page size, is also the cache key used by the offline
        // branch.
        String url = "https://catalog-api.example/api/productList?cat=" + cat_id + "&zip=" + Utils.getZip(context) + "&offset=" + offset + "&posts_per_page=" + posts_per_page;

        Log.e("callaza", url);

        final ProgressDialog pDialog = new ProgressDialog(this);
        // Keeps the latest dialog so onDestroy can pass it along when cancelling.
        loadingDialog = pDialog;
        pDialog.setMessage("Loading...");

        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();

            // Marks any cached copy as expired so this page is fetched again, while the body stays
            // available for offline use.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("callaza", "response: " + response);

                            parseData(response);

                            // parseData catches its own exceptions, so the dialog is dismissed
                            // even when the body cannot be parsed.
                            pDialog.dismiss();
                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                        }
                    });

            stringRequest.setShouldCache(true);
            // This tag matches the one cancelled in onDestroy.
            AppController.getInstance().addToRequestQueue(stringRequest, "productList_cancel");
        } else {
            Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
            // Offline with no cached body for this exact page, the user only sees the toast and
            // the grid is left as it was.
            if (entry != null) {

                String data;
                try {
                    data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (UnsupportedEncodingException e) {
                    Toast.makeText(ProductListActivity.this, "No products found in your region.", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(ProductListActivity.this, "No products found in your region.", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void parseData(String response) {
        try {
            InputStream is = WebServiceUtil.convertStringToInputstream(response);

            Gson gson = new Gson();
            Reader reader = new InputStreamReader(is);

            ProductList result = gson.fromJson(reader, ProductList.class);

            // A null parse result or a missing result or list throws here. The catch below shows
            // the toast, and the list, offset and grid stay unchanged.
            java.util.List<List> list = result.getResult().getList();
            prdList.addAll(list);

            // After two full pages of 20, offset becomes 40, and the next "more" tap requests from
            // there.
            offset = prdList.size();

            // Rebuilds the adapter from a copy of the whole accumulated list, not just the new
            // page.
            ArrayList<List> tmpPrdList = new ArrayList<>(prdList);

            ProductListAdapter productListAdapter = new ProductListAdapter(context, tmpPrdList);

            grd_product.setAdapter(productListAdapter);
            grd_product.deferNotifyDataSetChanged();
            // The server count arrives as text. With a count of "45", the footer shows after 40
            // items and hides after 45. A non-numeric count throws after the grid is already
            // updated, so the items show along with the toast.
            if (prdList.size() == Integer.parseInt(result.getResult().getCount())) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Toast.makeText(ProductListActivity.this, "No products found in your region.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Routes toolbar taps by view id; ids not listed here do nothing.
     */
    public void onClickHeaderWidgets(View v) {
        switch (v.getId()) {
        case R.id.imv_toolbar_header:
            Intent intent = new Intent(this, DashboardActivity.class);
            // Clear-top returns to an existing dashboard instead of stacking a new one on top of
            // this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            break;
        case R.id.txt_toolbar_back:
            finish();
            break;
        case R.id.txt_toolbar_menu:
            startActivity(new Intent(context, NavigationMenuActivity.class));
            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            break;
        case R.id.txt_toolbar_search:
            startActivity(new Intent(context, SearchActivity.class));
            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 applies a filter; any other result leaves the grid as it is.
        if (resultCode == 2) {
            ArrayList<List> newPrdList = new ArrayList<List>();
            // Filters the full loaded list rather than what the grid currently shows. A product is
            // kept only if it passes all three checks.
            for (List product : prdList) {
                if (checkForApplicationMatch(product) && checkForRegionMatch(product)
                        && checkForSizeVariationMatch(product)) {
                    newPrdList.add(product);
                }

                Log.e("callaza", "FilterActivity.list_apps.size()--" + FilterActivity.list_apps.size());
                Log.e("callaza", "FilterActivity.list_size.size()--" + FilterActivity.list_size.size());
                Log.e("callaza", "FilterActivity.list_region.size()--" + FilterActivity.list_region.size());
                Log.e("callaza", "newPrdList--" + newPrdList.size());
                Log.e("callaza", "newPrdList- tostring --" + newPrdList.toString());
            }

            // updating adapter data to reflect changes

            ProductListAdapter productListAdapter;

            // With no selections at all, the full list is shown and the label reads "Filter".
            // Otherwise the narrowed list, even an empty one, is shown with "Unfilter".
            if (FilterActivity.list_apps.size() == 0 && FilterActivity.list_region.size() == 0
                    && FilterActivity.list_size.size() == 0) {
                ArrayList<List> tmpPrdList = new ArrayList<List>(prdList);

                productListAdapter = new ProductListAdapter(context, tmpPrdList);
                txt_toolbar_filter_text.setText("Filter");
            } else {
                ArrayList<List> tmpNewPrdList = new ArrayList<List>(newPrdList);
                productListAdapter = new ProductListAdapter(context, tmpNewPrdList);
                txt_toolbar_filter_text.setText("Unfilter");
            }

            grd_product.setAdapter(productListAdapter);
            grd_product.deferNotifyDataSetChanged();

        }
    }

    /**
     * An empty selection lets every product pass. Otherwise the product passes when any of its
     * application ids equals any selected application id.
     */
    private boolean checkForApplicationMatch(List product) {
        java.util.List<Application> applicationList = product.getApplication();
        if (FilterActivity.list_apps.size() == 0) {
            return true;
        }
        for (Application application : applicationList) {
            for (Application applicationInner : FilterActivity.list_apps) {
                if (applicationInner.getId().equals(application.getId()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Same rule as for applications, applied to region ids.
     */
    private boolean checkForRegionMatch(List product) {
        Log.e("callaza", "FilterActivity.list_region.size()--" + FilterActivity.list_region.size());
        java.util.List<Region> regionList = product.getRegion();
        if (FilterActivity.list_region.size() == 0)
            return true;
        for (Region region : regionList) {
            Log.e("callaza", "Region--" + region.toString());
            for (Region regionInnerObj : FilterActivity.list_region) {
                Log.e("callaza", "regionInnerObj--" + regionInnerObj.toString());
                if (regionInnerObj.getId().equals(region.getId())) {
                    Log.e("callaza", "regionInnerObj.getId()--" + regionInnerObj.getId());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each dimension counts only when the product's value is positive and no larger than the
     * filter's. Every branch returns true and the last three each test one dimension, so a single
     * fitting dimension is enough. For example, a 10x5x3 product against an 8x6x2 filter passes on
     * width, since 5 <= 6.
     */
    private boolean checkForSizeVariationMatch(List product) {
        Log.e(TAG, "Filter " + "++++++++++++++++++++++++++++" + FilterActivity.list_size.size());
        java.util.List<SizeVariation> listSizeVariation = product.getSizeVariations();
        if (FilterActivity.list_size.size() == 0)
            return true;
        for (SizeVariation sizeVariation : listSizeVariation) {
            for (SizeVariation filterSizeVariation : FilterActivity.list_size) {
                // The filter and product sizes are converted with Utils.returnDouble before
                // comparing.
                double filter_list_length = Utils.returnDouble(filterSizeVariation.getLength());
                double filter_list_height = Utils.returnDouble(filterSizeVariation.getHeight());
                double filter_list_width = Utils.returnDouble(filterSizeVariation.getWidth());

                double list_length = Utils.returnDouble(sizeVariation.getLength());
                double list_height = Utils.returnDouble(sizeVariation.getHeight());
                double list_width = Utils.returnDouble(sizeVariation.getWidth());

                Log.d(TAG, "Filter Length" + " $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
                Log.e("Filter", list_length + "---" + filter_list_length);
                Log.e("Filter", list_width + "---" + filter_list_width);
                Log.e("Filter", list_height + "---" + filter_list_height);
                if (list_length > 0 && list_length <= filter_list_length && list_width > 0 && list_width <= filter_list_width && list_height > 0 && list_height <= filter_list_height) {
                    Log.e(TAG, "Filter Length & Width" + " & Height");
                    return true;
                } else if (list_width > 0 && list_width <= filter_list_width && list_height > 0 && list_height <= filter_list_height) {
                    Log.e(TAG, "Filter Width" + " & Height");
                    return true;
                } else if (list_length > 0 && list_length <= filter_list_length && list_height > 0 && list_height <= filter_list_height) {
                    Log.e(TAG, "Filter Length" + " & Height");
                    return true;
                } else if (list_length > 0 && list_length <= filter_list_length && list_width > 0 && list_width <= filter_list_width) {
                    Log.e(TAG, "Filter Length" + " & Width");
                    return true;
                } else if (list_length > 0 && list_length <= filter_list_length) {
                    Log.e(TAG, "Filter Length");
                    return true;
                } else if (list_width > 0 && list_width <= filter_list_width) {
                    Log.e(TAG, "Filter Width");
                    return true;
                } else if (list_height > 0 && list_height <= filter_list_height) {
                    Log.e(TAG, "Filter Height");
                    return true;
                }

            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels any queued page request tagged for this screen before it goes away, passing the
        // latest loading dialog along with the tag.
        AppController.getInstance().cancelPendingRequests("productList_cancel", loadingDialog);
        super.onDestroy();
    }
}
