/*
 * Lists gallery ideas in a grid with a themed header and a load-more footer, paging through a web
 * service. onCreate locks phones to a fixed orientation, asks for permission to read storage,
 * wires the grid in init and fetches the first page at offset 0. Each response is parsed and added
 * to ideaList, offset moves to the list's size, and the footer button fetches the next page from
 * there. The footer hides once the list holds the count the server reports. Without a network, the
 * cached response for the same URL is used instead.
 */
package com.callaza;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.callaza.adapter.IdeaGalleryAdapter;
import com.callaza.data.idea_gallery.idea_list.IdeaGalleryList;
import com.callaza.data.idea_gallery.idea_list.List;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.GridViewWithHeaderAndFooter;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class IdeaGalleryListActivity extends AppCompatActivity {

    View toolbar, headerView;
    GridViewWithHeaderAndFooter grd_product;
    Context context;
    View footerView;
    /**
     * offset is the number of ideas already loaded and so the start of the next page;
     * posts_per_page is read from Utils once at startup.
     */
    int offset = 0, posts_per_page = 0;
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;
    /**
     * Grows with every fetched page and is never cleared, so the grid shows all pages loaded so
     * far.
     */
    ArrayList<List> ideaList = new ArrayList<>();
    boolean tablet = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppController.getInstance().trackScreenView("Idea Gallery");

        tablet = getResources().getBoolean(R.bool.tablet);

        // Phones keep one orientation regardless of the sensor; tablets keep the default behavior.
        if (!tablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);


        setContentView(R.layout.activity_idea_gallery_list);

        toolbar = findViewById(R.id.toolbar);

        // Asks only when the permission is missing; loading the list does not wait for the answer.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }


        TextView txt_toolbar_search = (TextView) toolbar.findViewById(R.id.txt_toolbar_search);
        TextView txt_toolbar_menu = (TextView) toolbar.findViewById(R.id.txt_toolbar_menu);
        TextView txt_toolbar_back = (TextView) toolbar.findViewById(R.id.txt_toolbar_back);

        txt_toolbar_search.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_menu.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_back.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));

        init();

        // Must run after init, which sets context.
        posts_per_page = Utils.getPostsPerPage(context);

        fetchData(offset, posts_per_page);

        ImageView ivHeaderLogo = (ImageView) toolbar.findViewById(R.id.imv_toolbar_header);

        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), ivHeaderLogo, context, 1);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sets the detail screen's static timer_count back to 0 each time this list comes back to
        // the foreground.
        IdeaGalleryDetailActivity.timer_count = 0;
    }


    private void init() {
        grd_product = (GridViewWithHeaderAndFooter) findViewById(R.id.grd_product);
        context = this;
        grd_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // The header and footer are inflated here because they must exist before they are added to
        // the grid.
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
                headerView.getLocationOnScreen(headerLocation);

                final int x = headerLocation[0];
                final int y = headerLocation[1];

                // Dim the toolbar once the header has scrolled up under it
                int toolbarHeight = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2;


                // With a stored view height of 60 the threshold is 120, so a header top at screen
                // y 100 dims the toolbar to 0.8, and one at 150 keeps it opaque.
                if (y <= toolbarHeight) {
                    toolbar.setAlpha((float) 0.8);
                } else {
                    toolbar.setAlpha((float) 1);
                }
            }
        });
    }

    private void fetchData(int offset, int post_per_page) {
        // The stored zip, offset and page size go in the query string, so each page has its own
        // URL and its own cache entry.
        String url_list = "https://gallery-api.example/api/galleryList?zip=" + Utils.getZip(context) + "&offset=" + offset + "&posts_per_page=" + post_per_page;


        Log.e("IdeaGallery", url_list);

        final ProgressDialog pDialog = new ProgressDialog(this);

        pDialog.setMessage("Loading...");

        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // Invalidating with fullExpire true marks the cached copy as expired, so the request
            // goes to the network while the copy stays available offline.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url_list, true);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url_list,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("IdeaGallery", "response: " + response);
                            parseData(response);
                            // The dialog is dismissed on success and on error alike.
                            pDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                        }
                    });



        /*Set the tag for the current volley request*/
            stringRequest.setShouldCache(true);
            String tag = "galleryList_cancel";
            AppController.getInstance().addToRequestQueue(stringRequest, tag);
        } else {
            // Offline, only a cached response for exactly this URL, meaning the same zip, offset
            // and page size, can be shown; if there is none, nothing loads and offset stays
            // unchanged.
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url_list);
            if (entry != null) {
                try {
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseData(String data) {
        try {
            IdeaGalleryList mIdeaGalleryList;
            InputStream is = WebServiceUtil.convertStringToInputstream(data);
            Gson gson = new Gson();
            mIdeaGalleryList = gson.fromJson(new InputStreamReader(is), IdeaGalleryList.class);

            java.util.List<List> ls = mIdeaGalleryList.getResult().getList();

            ideaList.addAll(ls);

            offset = ideaList.size();
            // A new adapter over a copy of the whole list is set each time, instead of adding to
            // the old one.
            IdeaGalleryAdapter mIdeaGalleryAdapter = new IdeaGalleryAdapter(context, new ArrayList<List>(ideaList));
            grd_product.setAdapter(mIdeaGalleryAdapter);
            grd_product.deferNotifyDataSetChanged();

            // count arrives as a string and is parsed. With a count of 25 and 10 per page, the
            // third page brings the list to 25 and hides the load-more footer.
            if (ideaList.size() == Integer.parseInt(mIdeaGalleryList.getResult().getCount())) {
                footerView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    private void setHeaderHeight() {
        LayoutInflater li = LayoutInflater.from(context);
        headerView = li.inflate(R.layout.header_view_prd_search, null);
        headerView.setClickable(false);

        footerView = li.inflate(R.layout.footer_view_prd_search, null);
        Button bt_more = (Button) footerView.findViewById(R.id.bt_more);

        bt_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the offset left by the last successful parse, so each press requests the
                // page after the ones already shown.
                fetchData(offset, posts_per_page);
            }
        });

        // The header height is the stored toolbar height plus three quarters of it: a stored 80
        // gives 80 + 60 = 140.
        double height = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL");


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") + (int) (height * 0.75));

        final LinearLayout v_header = (LinearLayout) headerView.findViewById(R.id.v_header);
        v_header.setLayoutParams(params);

        LinearLayout ll_header = (LinearLayout) headerView.findViewById(R.id.ll_header);
        ll_header.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));

        TextView txt_header_label = (TextView) headerView.findViewById(R.id.txt_header_label);
        txt_header_label.setText(getResources().getString(R.string.idea_gallery));
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Saved on every focus change because the toolbar has a measured height only once the
        // window is laid out.
        SharedPreferenceHelper.saveHeight("HEIGHT_IDEA_GALLERY_LIST_TOOL", toolbar.getHeight(), context);
    }

    /**
     * Handles clicks from the toolbar widgets by view id; any other id is ignored.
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
                Intent dashboardActivity = new Intent(IdeaGalleryListActivity.this, DashboardActivity.class);
                // CLEAR_TOP returns to an existing dashboard in the task by closing the screens
                // above it, and this screen finishes as well.
                dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardActivity);
                finish();
                break;

            default:
                break;
        }
    }

}
