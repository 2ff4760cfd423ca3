/*
 * Runs a keyword search screen: the toolbar holds the search field, a choice dialog picks which
 * content types to search, and results fill a grid whose header is a spacer under the toolbar and
 * whose footer has a button to load more. A search starts from the keyboard's Done action, from
 * the dialog's OK button or from the footer button, and each route goes through searchItem, then
 * fetchData, then parseData. Online, fetchData sends a Volley GET tagged for cancelling in
 * onDestroy; offline, it parses whatever Volley has cached for the same URL. The fields
 * searchList, offset and selected_types are shared across these calls and carry the paging state
 * from one page to the next.
 */
package com.callaza;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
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
import java.io.Reader;
import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {
    /**
     * Read from a boolean resource in onCreate; it decides the orientation lock and which formula
     * sets the header spacer height.
     */
    boolean tablet = false;
    EditText edt_search;
    GridViewWithHeaderAndFooter grd_product;
    View headerView, footerView, toolbar;
    TextView txt_search_empty_text, text_search;
    LinearLayout ll_choose_option;

    Context context;
    // The dialog of the latest request, closed with the screen if it is still loading.
    ProgressDialog loadingDialog;
    String[] search_item = {"projects", "product", "gallery", "video", "calculator"};
    String[] search_item_labels = {"Projects", "Product", "Idea Gallery", "Video", "Calculator"};
    /**
     * Indexes of the checked dialog items, in the order they were checked; the OK button builds
     * selected_types from this order.
     */
    ArrayList<Integer> selList = new ArrayList<Integer>();
    AlertDialog.Builder ad;
    /**
     * The checked array, the dialog labels in search_item_labels and the type keys in search_item
     * must keep the same length and order, because the dialog's index is used to pick from
     * search_item.
     */
    boolean[] checked = new boolean[search_item.length];
    /**
     * Searches all five types until the dialog's OK button replaces it; if OK is pressed with
     * nothing checked it becomes an empty string.
     */
    String selected_types = "projects,product,gallery,video,calculator";
    /**
     * Number of results already loaded, sent as the request offset; parseData sets it to the list
     * size and a fresh search sets it back to 0.
     */
    int offset = 0;
    /**
     * Page size sent with every request, read once in onCreate from Utils.
     */
    int posts_per_page = 0;

    /**
     * Holds every page loaded for the current search; parseData appends to it and a fresh search
     * clears it.
     */
    ArrayList<List> searchList = new ArrayList<>();

    /**
     * Sets up the toolbar, its listeners and the type dialog; init must run before posts_per_page
     * and the header image are read, because init is what assigns context.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tablet = getResources().getBoolean(R.bool.tablet);
        // Phones keep a fixed orientation; tablets may rotate.
        if (tablet == false)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_search_list);

        toolbar = findViewById(R.id.toolbar);
        int icon_ids[] = new int[]{R.id.txt_toolbar_search, R.id.txt_toolbar_cancel};
        TextView[] text = new TextView[icon_ids.length];
        // Gives both toolbar text views the same typeface loaded from the app's assets.
        for (int i = 0; i < icon_ids.length; i++) {
            text[i] = ((TextView) toolbar.findViewById(icon_ids[i]));
            text[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        ll_choose_option = ((LinearLayout) toolbar.findViewById(R.id.ll_choose_option));
        edt_search = (EditText) toolbar.findViewById(R.id.edt_search);

        edt_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action starts a fresh search; any other editor action is left
                // unhandled.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    searchItem(false);
                    handled = true;
                }
                return handled;
            }
        });
        ll_choose_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ad is built further down in onCreate, so it is set before any click can reach
                // this listener.
                ad.show();
            }
        });

        init();
        posts_per_page = Utils.getPostsPerPage(context);
        ((LinearLayout) toolbar.findViewById(R.id.ll_toolbar_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.nothing,R.anim.slide_out_to_bottom);
            }
        });
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);

        // The builder is shown again on every click, and the checked array passed to it keeps
        // earlier ticks between showings.
        ad = new AlertDialog.Builder(this);
        ad.setTitle("Select Your Choice ?");

        //setMultiChoiseItems Method Is Use For Get Multiple Items As A List Items
        ad.setMultiChoiceItems(search_item_labels, checked, new DialogInterface.OnMultiChoiceClickListener() {

            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // If user select a item then add it in selected items
                    selList.add(which);
                } else if (selList.contains(which)) {
                    // if the item is already selected then remove it from
                    // selected items
                    selList.remove(Integer.valueOf(which));
                }
            }
        });
        ad.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Example: checking Product and then Video gives " product, video,", which becomes
                // " product, video" after the trailing comma is removed; fetchData then strips the
                // spaces.
                selected_types = "";
                for (int i = 0; i < selList.size(); i++) {
                    int pos = selList.get(i);
                    selected_types = selected_types + " " + search_item[pos] + ",";
                }
                Log.e("CheckBox", "Selected :-" + removeTrailingComma(selected_types));
                selected_types = removeTrailingComma(selected_types);
                // A new type choice starts a fresh search from offset 0.
                searchItem(false);
            }
        });
        ad.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Log.e("AlertDialog", "Cancel");
            }
        });


    }

    /**
     * Removes at most one trailing comma; an empty string or a string with no final comma is
     * returned unchanged.
     */
    public String removeTrailingComma(String str) {
        if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * context is assigned before setHeaderHeight because that method inflates the header and
     * footer from it and reads a stored height through it.
     */
    private void init() {
        grd_product = (GridViewWithHeaderAndFooter) findViewById(R.id.grdwhf_product);
        context = SearchActivity.this;
        setHeaderHeight();
        grd_product.addHeaderView(headerView);
        grd_product.addFooterView(footerView);
        // The toolbar turns partly see-through once the header's top edge reaches or passes the
        // top of the screen, and turns opaque again when it moves back below.
        grd_product.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int[] location = new int[2];
                headerView.getLocationOnScreen(location);
                int x = location[0];

                if (location[1] <= 0) {
                    toolbar.setAlpha(0.8f);
                } else {
                    toolbar.setAlpha(1);
                }

            }

        });
        txt_search_empty_text = (TextView) findViewById(R.id.txt_search_empty_text);
        text_search = ((TextView) findViewById(R.id.text_search));
    }

    /**
     * Builds the header spacer and the footer; the footer stays hidden until parseData finds more
     * results than have been loaded.
     */
    private void setHeaderHeight() {
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(R.layout.test_header_view, null);
        footerView = inflater.inflate(R.layout.test_footer_view, null);
        footerView.setVisibility(View.GONE);
        ((Button) footerView.findViewById(R.id.bt_more)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The footer button keeps the loaded list and fetches the next page from the
                // current offset.
                searchItem(true);
            }
        });

        // Example with a stored toolbar height of 100: a phone gets 100 * 2 - 10 = 190 and a
        // tablet gets 100 * 1 + 10 = 110.
        int setHeight = 10;
        if (tablet) {
            setHeight = -10;
        }
        int height = (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * 2) - setHeight;
        if (tablet) {
            height = (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * 1) - setHeight;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        headerView.findViewById(R.id.v_header).setLayoutParams(layoutParams);
        headerView.setClickable(false);
    }

    /**
     * The type list has its spaces removed before it goes into the query, and the keyword is
     * passed through Utils.encodeString.
     */
    private void fetchData(String keyword, String type, int offset, int posts_per_page) {
        String params = "?keyword=" + Utils.encodeString(keyword) + "&types="
                + type.replaceAll(" ", "").trim() + "&offset=" + offset + "&posts_per_page=" + posts_per_page;
        String url = "https://shop.example/api/searchKeyword/" + params;
        Log.e("callaza", url + "<----");
        final ProgressDialog pDialog = new ProgressDialog(this);
        // Set on every call, even offline, so onDestroy always has the most recent dialog.
        loadingDialog = pDialog;
        pDialog.setMessage("Loading...");
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            // Expiring the cache entry forces a network fetch, and setShouldCache(true) still
            // saves the reply so this URL can be read back later while offline.
            cache.invalidate(url, true);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseData(response);
                    pDialog.dismiss();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            });
            stringRequest.setShouldCache(true);
            // The tag must match the one onDestroy cancels.
            AppController.getInstance().addToRequestQueue(stringRequest, "searchKeyword_cancel");
        } else {
            // Offline, the dialog is never shown, and only a page fetched earlier with the same
            // keyword, types, offset and page size can be found here; when there is no entry
            // nothing changes on screen.
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                try {
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends the parsed page to searchList and sets a new adapter over the whole list, so the
     * grid shows every page loaded so far.
     */
    private void parseData(String result) {
        try {
            InputStream inputStream = WebServiceUtil.convertStringToInputstream(result);
            Gson gson = new Gson();
            Reader reader = new InputStreamReader(inputStream);
            FavData fd = gson.fromJson(reader, FavData.class);
            Result searchResult = fd.getResult();
            searchList.addAll(searchResult.getList());
            FavAdapter adapter = new FavAdapter(context, searchList);
            grd_product.setAdapter(adapter);
            grd_product.deferNotifyDataSetChanged();

            // The next "more" request starts after the last item now held.
            offset = searchList.size();

            if (searchList.size() == 0) {
                txt_search_empty_text.setVisibility(View.VISIBLE);
                txt_search_empty_text.setText("No results found");
            } else {
                txt_search_empty_text.setVisibility(View.GONE);
            }

            // count comes back as a string; the footer hides once the loaded total equals it, so
            // with count "25" and pages of 10 it shows after 10 and 20 items and hides at 25.
            if (searchList.size() == Integer.parseInt(fd.getResult().getCount())) {
                footerView.setVisibility(View.GONE);
            } else {
                footerView.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            txt_search_empty_text.setVisibility(View.VISIBLE);
            txt_search_empty_text.setText("No results found");
        }

    }

    private String getType() {
        return null;
    }

    /**
     * When more is false, the list and offset are cleared before the keyword is checked, so an
     * empty keyword still resets the paging state.
     */
    private void searchItem(boolean more) {
        if (!more) {
            searchList.clear();
            offset = 0;
        }
        if (edt_search.getText().toString().trim().length() == 0) {
            ScreenUtils.showToast(context, "Please enter a valid keyword !");
        } else {
            Utils.setTracker("Search - " + edt_search.getText().toString());
            ScreenUtils.dismissKeyboard(edt_search, context);
            fetchData(edt_search.getText().toString(), selected_types, offset, posts_per_page);
        }
        // Runs whether or not a request was sent, so the chosen types are shown even after an
        // empty keyword.
        text_search.setText(selected_types);
    }

    @Override
    protected void onDestroy() {
        // Cancels any search request still queued or running under the tag used by fetchData.
        AppController.getInstance().cancelPendingRequests("searchKeyword_cancel", loadingDialog);
        super.onDestroy();
    }
}
