/*
 * Shows videos as a paged grid. onCreate builds the header and footer, then loads the first page.
 * The footer's more button loads the next page from the current offset. Each page arrives as JSON,
 * is parsed with Gson and appended to videoList, and the grid gets a new adapter over a copy of
 * everything loaded. Online, the cached copy of the page is expired and the page is fetched again.
 * Offline, the page is read from Volley's cache under the identical URL, so only pages fetched
 * before can appear.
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
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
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
import com.callaza.adapter.VideoGalleryAdapter;
import com.callaza.data.videos.video_list.List;
import com.callaza.data.videos.video_list.VideoList;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.GridViewWithHeaderAndFooter;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Paged grid of videos with a themed header and a "more" footer, the video twin of
 * IdeaGalleryListActivity. Pages come from the video API, or from the Volley cache when offline.
 */
public class VideoGalleryListActivity extends AppCompatActivity {

    View toolbar, headerView;
    GridViewWithHeaderAndFooter grd_product;
    Context context;
    View footerView;
    /**
     * offset counts the videos loaded so far and becomes the offset of the next request.
     * posts_per_page is read once in onCreate.
     */
    int offset = 0, posts_per_page = 0;
    /**
     * Holds every page loaded, in arrival order. Nothing here clears it.
     */
    ArrayList<List> videoList = new ArrayList<>();
    boolean tablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.getInstance().trackScreenView("Video Gallery");

        tablet = getResources().getBoolean(R.bool.tablet);

        // Phones stay in the natural orientation, while tablets may rotate.
        if (!tablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        setContentView(R.layout.activity_video_gallery_list);

        toolbar = findViewById(R.id.toolbar);

        TextView txt_toolbar_search = (TextView) toolbar.findViewById(R.id.txt_toolbar_search);
        TextView txt_toolbar_menu = (TextView) toolbar.findViewById(R.id.txt_toolbar_menu);
        TextView txt_toolbar_back = (TextView) toolbar.findViewById(R.id.txt_toolbar_back);

        txt_toolbar_search.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_menu.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_back.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));

        // Must run before anything below. It assigns context, which the page size, the URL and the
        // network check all read, and it creates footerView, which parseData may hide.
        init();

        posts_per_page = Utils.getPostsPerPage(context);

        // offset is still 0 here, so the first request starts at the first video.
        fetchData(offset, posts_per_page);

        ImageView ivHeaderLogo = (ImageView) toolbar.findViewById(R.id.imv_toolbar_header);

        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), ivHeaderLogo, context, 1);
    }


    private void init() {
        grd_product = (GridViewWithHeaderAndFooter) findViewById(R.id.grd_product);
        context = this;

        // Creates headerView and footerView. The two add calls after it would otherwise receive
        // null.
        setHeaderHeight();
        grd_product.addHeaderView(headerView);
        grd_product.addFooterView(footerView);

        grd_product.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] headerLocation = new int[2];
                // The header's on-screen position changes as the grid scrolls. Its top edge is
                // compared with the threshold below on every scroll callback.
                headerView.getLocationOnScreen(headerLocation);

                // Dim the toolbar once the header has scrolled up under it
                int toolbarHeight = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2;

                // For example, a saved height of 60 px gives a 120 px threshold. A header top at
                // 100 dims the toolbar to 0.8 alpha, and one at 150 restores full opacity.
                if (headerLocation[1] <= toolbarHeight) {
                    toolbar.setAlpha((float) 0.8);
                } else {
                    toolbar.setAlpha((float) 1);
                }
            }
        });
    }

    /**
     * Online, this sends a GET with caching on, so the response is stored under the URL. Offline,
     * it parses the cached entry for the same URL.
     */
    private void fetchData(int offset, int post_per_page) {
        // The URL is also the cache key in both branches. The offline lookup finds a page only if
        // zip, offset and page size match a request made online.
        String url_list = "https://video-api.example/api/videoList?zip=" + Utils.getZip(context) + "&offset=" + offset + "&posts_per_page=" + post_per_page;

        Log.e("VideoGallery", url_list);

        final ProgressDialog pDialog = new ProgressDialog(this);

        pDialog.setMessage("Loading...");

        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // Marks the stored copy of this page fully expired, so Volley goes to the network
            // instead of answering from cache. The entry stays available to the offline branch
            // until a new response replaces it.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url_list, true);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_list,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("VideoGallery", "response: " + response);
                            parseData(response);
                            pDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Nothing is appended and offset does not move, so the next tap on
                            // more asks for the same page again.
                            pDialog.dismiss();
                        }
                    });

            // Keeps the response under url_list, which is what the offline branch reads back.
            stringRequest.setShouldCache(true);
            // addToRequestQueue interns this tag, so cancelAll with the literal "videoList_cancel"
            // matches this request.
            String tag = "videoList_cancel";
            AppController.getInstance().addToRequestQueue(stringRequest, tag);
        } else {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url_list);
            // With no stored page offline, nothing changes: the grid keeps its rows and no message
            // is shown.
            if (entry != null) {
                try {
                    // The cached bytes are the raw response body, decoded as UTF-8 before the same
                    // parsing used online.
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one page of results and rebuilds the adapter over everything loaded so far.
     */
    private void parseData(String data) {
        try {
            VideoList mVideoList;
            InputStream is = WebServiceUtil.convertStringToInputstream(data);
            Gson gson = new Gson();
            mVideoList = gson.fromJson(new InputStreamReader(is), VideoList.class);

            java.util.List<List> ls = mVideoList.getResult().getList();

            // Pages are added in the order their responses are parsed.
            videoList.addAll(ls);

            // For example, after two pages of 12 videos, offset is 24, and the next tap requests
            // offset=24.
            offset = videoList.size();
            // Each parse builds a fresh adapter over a copy, so the adapter never sees later
            // appends to videoList.
            VideoGalleryAdapter mVideoGalleryAdapter = new VideoGalleryAdapter(context, new ArrayList<List>(videoList));
            grd_product.setAdapter(mVideoGalleryAdapter);
            grd_product.deferNotifyDataSetChanged();

            // The server sends count as text, and it is parsed here. The footer hides only on
            // exact equality, e.g. 30 videos loaded against a count of "30".
            if (videoList.size() == Integer.parseInt(mVideoList.getResult().getCount())) {
                footerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void setHeaderHeight() {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflated without a parent, since the grid attaches it as its header.
        headerView = li.inflate(R.layout.header_view_prd_search, null);
        headerView.setClickable(false);

        footerView = li.inflate(R.layout.footer_view_prd_search, null);
        Button bt_more = (Button) footerView.findViewById(R.id.bt_more);

        bt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the offset field when tapped, so each tap asks for the page after the last
                // one parsed.
                fetchData(offset, posts_per_page);
            }
        });

        // The spacer is the saved toolbar height plus three quarters of it. For example, 56 px
        // gives 56 + 42 = 98 px. Both reads return the same stored value.
        double height = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL");

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") + (int) (height * 0.75));

        final LinearLayout v_header = (LinearLayout) headerView.findViewById(R.id.v_header);
        v_header.setLayoutParams(params);

        LinearLayout ll_header = (LinearLayout) headerView.findViewById(R.id.ll_header);
        // The header band takes the theme colour saved for the chosen zip, like the dashboard
        // label.
        ll_header.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));

        TextView txt_header_label = (TextView) headerView.findViewById(R.id.txt_header_label);
        txt_header_label.setText(getResources().getString(R.string.video_gallery));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // VideoGalleryDetailActivity sizes its header from this key, as the idea detail does.
        SharedPreferenceHelper.saveHeight("HEIGHT_IDEA_GALLERY_LIST_TOOL", toolbar.getHeight(), context);
    }

    /**
     * Back closes this screen. Search and menu open above it with a slide from the bottom. The
     * logo returns to the dashboard.
     */
    public void onClickHeaderWidgets(View v) {
        switch (v.getId()) {
            case R.id.txt_toolbar_back:
                finish();
                break;

            case R.id.txt_toolbar_search:

                Intent intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);

                break;

            case R.id.txt_toolbar_menu:

                Intent intent2 = new Intent(context, NavigationMenuActivity.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);

                break;
            case R.id.imv_toolbar_header:
                Intent dashboardActivity = new Intent(VideoGalleryListActivity.this, DashboardActivity.class);
                // If a dashboard is already on the stack, CLEAR_TOP closes the screens above it,
                // and finish() also closes this one.
                dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardActivity);
                finish();
                break;

            default:
                break;
        }
    }

}
