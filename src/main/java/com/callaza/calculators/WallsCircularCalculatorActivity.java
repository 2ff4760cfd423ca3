/*
 * Drives an Android screen that estimates wall stones, optional cap stones and leveling sand for a
 * circular wall from a typed diameter and height. On creation it binds views and sets up three
 * collapsible header sections: stones, caps and results. Each section's open or closed state is
 * stored in its header's view tag. It then requests calculator details for the id in the launching
 * intent, and falls back to the Volley cache when offline. The parsed response builds product
 * tiles and related carousels. Tapping a tile, once both fields are filled, runs
 * quantityCalculator on that product's figures and writes the counts into the results section.
 */
package com.callaza.calculators;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.callaza.AppController;
import com.callaza.DashboardActivity;
import com.callaza.IdeaGalleryDetailActivity;
import com.callaza.NavigationMenuActivity;
import com.callaza.ProductDetailActivity;
import com.callaza.R;
import com.callaza.SearchActivity;
import com.callaza.VideoGalleryDetailActivity;
import com.callaza.data.calculator.linear_wall.LinearWall;
import com.callaza.data.calculator.linear_wall.Product;
import com.callaza.data.calculator.linear_wall.SecondaryProduct;
import com.callaza.data.related_section.Gallery;
import com.callaza.data.related_section.Related;
import com.callaza.data.related_section.Video;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.ScrollViewExt;
import com.callaza.utils.ScrollViewListener;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class WallsCircularCalculatorActivity extends AppCompatActivity {
    /**
     * Section headers (1 stones, 2 caps, 3 results), their collapsible bodies and the two
     * horizontal strips that receive product and cap tiles; all are bound in init, so nothing may
     * touch them before init runs.
     */
    LinearLayout ll_header_section_1, ll_header_section_2, ll_header_section_3, ll_container_sec_2,
            ll_header_child_1, ll_header_child_2, ll_header_child_3, ll_header_child_scroll, ll_header_child_scroll_1;
    /**
     * Spacer above the content whose height is set from stored toolbar heights, plus the three
     * result rows filled by the result-table methods.
     */
    View view_headerspace, ll_result_values, ll_result_values_sand, ll_result_caps;
    /**
     * Last pixel height given to the header spacer by setHeaderHeight or setHeaderHeightExpanded.
     */
    int height_view;
    /**
     * OPEN and CLOSE are the values stored as header tags and compared after an int cast; PRODUCT
     * and SECPRODUCT select the quantityCalculator mode, and share the numeric values 0 and 1 with
     * the tag pair.
     */
    final int OPEN = 0, CLOSE = 1, PRODUCT = 0, SECPRODUCT = 1;
    View toolbar, toolbar_email;
    TextView txt_results, txt_header_label, txt_wall_stones, txt_wall_caps;
    ScrollViewExt scroll_product;
    Context context;
    /**
     * tablet comes from a resource flag and picks orientation, field text sizes and spacer
     * arithmetic; wallCaps follows the caps checkbox.
     */
    boolean tablet = false, wallCaps = false;
    EditText et_metric_length, et_metric_height;
    /**
     * id is the calculator id sent in the request; note holds the response's notes text, rendered
     * as HTML under the product results.
     */
    String id = "", note = "";
    int et_length_size, et_height_size, et_real_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The resource boolean differs by device configuration; only non-tablets are locked to the
        // no-sensor orientation.
        tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_calc_walls_circular);
        toolbar = findViewById(R.id.toolbar);
        toolbar_email = findViewById(R.id.toolbar_email);
        // Applies the icon font to the glyph text views of the normal toolbar; the email toolbar
        // below has one extra plus glyph, so its id array is rebuilt before the second loop.
        int fontAwsConUsage[] = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back};
        for (int i = 0; i < fontAwsConUsage.length; i++) {
            TextView txtFAwsCon = (TextView) toolbar.findViewById(fontAwsConUsage[i]);
            txtFAwsCon.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        fontAwsConUsage = new int[]{R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back, R.id.txt_toolbar_plus};
        for (int i = 0; i < fontAwsConUsage.length; i++) {
            TextView txtFAwsCon = (TextView) toolbar_email.findViewById(fontAwsConUsage[i]);
            txtFAwsCon.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        // Must run before the checkbox listener and the setLinearTag calls below, because those
        // dereference the layout fields and context that init assigns.
        init();
        CheckBox cb_caps = (CheckBox) findViewById(R.id.checkbox);
        // Ticking the box closes stones, opens caps and closes results, and reveals the caps input
        // area and caps result row. Unticking only hides those two views again and leaves every
        // header tag as it was.
        cb_caps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    wallCaps = true;
                    ll_header_section_1.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)),
                            View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                    ll_container_sec_2.setVisibility(View.VISIBLE);
                    ll_result_caps.setVisibility(View.VISIBLE);
                    ll_header_section_2.setTag(OPEN);
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white),
                            View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                    ll_header_section_3.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)),
                            View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                } else {
                    wallCaps = false;
                    ll_container_sec_2.setVisibility(View.GONE);
                    ll_result_caps.setVisibility(View.GONE);
                }
            }
        });
        // Initial state: caps input and caps result hidden, stones open, caps and results closed.
        // The results header is visible but not clickable until a product tile is tapped.
        ll_container_sec_2.setVisibility(View.GONE);
        ll_result_caps.setVisibility(View.GONE);
        ll_header_section_3.setVisibility(View.VISIBLE);
        ll_header_section_3.setClickable(false);
        // setLinearTag writes the OPEN tag itself, so section 1 needs no separate setTag call
        // before it, unlike sections 2 and 3.
        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white),
                View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
        ll_header_section_2.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)),
                View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
        ll_header_section_3.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)),
                View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
        txt_header_label = (TextView) findViewById(R.id.txt_header_label);
        txt_header_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        Bundle b = getIntent().getExtras();
        // The launching intent must carry extras; Bundle.getInt yields 0 for a missing key, and
        // the value is turned into a string for the request query.
        id = b.getInt("id") + "";
        et_metric_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field goes back to its larger empty-state size from setEtSizes; any
                // text switches it to the shared universal size.
                if (s.length() == 0)
                    setEtSizes("height");
                else
                    et_metric_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.universal_et_size));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The regex strips leading zeros but keeps a lone zero: "007" becomes "7" and
                // "000" becomes "0". Above 24 only an error marker is shown; the typed value stays
                // and is still used by quantityCalculator.
                if (Utils.returnInteger(s.toString().replaceFirst("^0+(?!$)", "")) > 24)
                    et_metric_height.setError("Max Height is 24");
                Log.e("callaza", Utils.returnInteger(s.toString()) + "---Utils.returnInteger(s.toString()");
            }
        });

        et_metric_length.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same size switching as the height field, applied to the length field.
                if (s.length() == 0)
                    setEtSizes("length");
                else
                    et_metric_length.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.universal_et_size));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same 24 check as for height; the text is not clamped or rejected, only flagged.
                if (Utils.returnInteger(s.toString().replaceFirst("^0+(?!$)", "")) > 24)
                    et_metric_length.setError("Max Length is 24");
                Log.e("callaza", Utils.returnInteger(s.toString()) + "---Utils.returnInteger(s.toString()");
            }
        });

        /**
         * Clear the field's error on the IME done action, keeping its value
         */

        et_metric_length.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the done action as handled; other actions return false so
                // the default editor behaviour still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    et_metric_length.setError(null);
                    return true;
                }
                return false;
            }
        });
        et_metric_height.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    et_metric_height.setError(null);
                    return true;
                }
                return false;
            }
        });

        // Called after every view and listener is in place, because parseData fills views
        // directly, and in the offline path it does so synchronously from the cache.
        fetchData();

        // Loads the themed header image into both toolbars, since either one may be the visible
        // toolbar at a given time.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar_email.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    private void init() {
        // context is assigned before setHeaderHeight, which reads stored heights through it.
        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        context = this;
        // Header height settings
        setHeaderHeight(new int[]{1, 2});
        // Once the spacer's top reaches or passes the top of the screen (y ≤ 0), both toolbars
        // turn 80% opaque; otherwise they are fully opaque.
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                int[] location = new int[2];
                view_headerspace.getLocationOnScreen(location);
                if (location[1] <= 0) {
                    toolbar.setAlpha(0.8f);
                    toolbar_email.setAlpha(0.8f);
                } else {
                    toolbar.setAlpha(1.0f);
                    toolbar_email.setAlpha(1.0f);
                }
            }
        });
        ll_header_section_1 = (LinearLayout) findViewById(R.id.ll_header_section_1);
        ll_header_section_2 = (LinearLayout) findViewById(R.id.ll_header_section_2);
        ll_header_section_3 = (LinearLayout) findViewById(R.id.ll_header_section_3);
        ll_container_sec_2 = (LinearLayout) findViewById(R.id.ll_container_sec_2);
        ll_header_child_1 = (LinearLayout) findViewById(R.id.ll_header_child_1);
        ll_header_child_2 = (LinearLayout) findViewById(R.id.ll_header_child_2);
        ll_header_child_3 = (LinearLayout) findViewById(R.id.ll_header_child_3);
        txt_wall_stones = (TextView) findViewById(R.id.txt_wall_stones);
        txt_wall_caps = (TextView) findViewById(R.id.txt_wall_caps);
        txt_results = (TextView) findViewById(R.id.txt_results);
        ll_header_child_scroll = (LinearLayout) findViewById(R.id.ll_header_child_scroll);
        ll_header_child_scroll_1 = (LinearLayout) findViewById(R.id.ll_header_child_scroll_1);
        ll_result_values = findViewById(R.id.layout_calc_result_values);
        ll_result_values_sand = findViewById(R.id.layout_calc_result_values_sand);
        ll_result_caps = findViewById(R.id.layout_calc_result_caps);
        et_metric_length = (EditText) findViewById(R.id.et_metric_length);
        et_metric_height = (EditText) findViewById(R.id.et_metric_height);

        /* hide soft keyboard when focus is lost */
        et_metric_length.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ScreenUtils.hideKeyboard(v, context);
                }
            }
        });

        et_metric_height.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ScreenUtils.hideKeyboard(v, context);
                }
            }
        });
        // Sets the starting empty-state sizes, since the text watchers only react to later edits.
        setEtSizes("length");
        setEtSizes("height");
    }

    /**
     * Set the height of the header spacer view
     */
    private void setHeaderHeight(int[] multiplier) {
        // Spacer height = stored toolbar height × multiplier[0] + stored dashboard-view height ×
        // multiplier[1]; the array must hold at least two entries.
        height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * multiplier[0] +
                SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * multiplier[1];
        LinearLayout.LayoutParams toolbarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(toolbarParam);
    }

    /**
     * Recomputes the spacer height after a section or tile tap. Tablets use toolbar ×
     * multiplier[0] − view × multiplier[1], while phones always subtract twice the view height and
     * ignore multiplier[1]. With {2, 0} and stored heights 56 and 40, a tablet gets 112 px and a
     * phone gets 112 − 80 = 32 px.
     */
    private void setHeaderHeightExpanded(int[] multiplier, boolean tablet) {
        if (tablet)
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * multiplier[0] -
                    SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * multiplier[1];
        else
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * multiplier[0] -
                    SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2;
        LinearLayout.LayoutParams toolbarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(toolbarParam);
    }

    /**
     * Switches on the tapped header's id. Every branch casts the header tag to int, so the tags
     * must already hold OPEN or CLOSE, which onCreate guarantees.
     */
    public void onClickTab(View v) {
        switch (v.getId()) {
            case R.id.ll_header_section_1:
                // Stones header toggles itself, then always closes results and caps, so at most
                // one of the three sections is open after the tap.
                if ((int) ll_header_section_1.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)),
                            View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white),
                            View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                }
                ll_header_section_3.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)),
                        View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_2.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)),
                        View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
                break;
            case R.id.ll_header_section_2:
                // Caps header toggles itself, shrinks the spacer, swaps to the email toolbar,
                // shows the results header, and closes stones and results.
                if ((int) ll_header_section_2.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)),
                            View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white),
                            View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                }
                setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                toolbar.setVisibility(View.GONE);
                toolbar_email.setVisibility(View.VISIBLE);
                ll_header_section_3.setVisibility(View.VISIBLE);
                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)),
                        View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_3.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)),
                        View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                break;
            case R.id.ll_header_section_3:
                // Results header toggles. Closing it also clears its clickable flag, so it ignores
                // taps until a product tile sets it clickable again.
                if (!((int) ll_header_section_3.getTag() == OPEN)) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white),
                            View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)),
                            View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_3.setClickable(false);
                }
                break;
        }

    }

    /**
     * Apply background, open/close tag, child visibility and text colour to a section
     */

    private void setLinearTag(LinearLayout[] linearLayouts, int backColor, int childVisibility, TextView txt, int boolMark, int txtColor) {
        // Index 0 is the header, which gets the background and the OPEN or CLOSE tag; index 1 is
        // the body, which gets the visibility. A null label skips the text colour.
        linearLayouts[0].setBackgroundColor(backColor);
        linearLayouts[0].setTag(boolMark);
        linearLayouts[1].setVisibility(childVisibility);
        if (txt != null)
            txt.setTextColor(txtColor);
    }

    /**
     * Toolbar glyph handler. The logo returns to an existing dashboard by clearing activities
     * above it and finishes this screen; back just finishes.
     */
    public void onClickHeaderWidgets(View v) {
        switch (v.getId()) {
            case R.id.txt_toolbar_search:
                startActivity(new Intent(context, SearchActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_menu:
                startActivity(new Intent(context, NavigationMenuActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.imv_toolbar_header:
                Intent dashboard = new Intent(this, DashboardActivity.class);
                dashboard.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboard);
                finish();
                break;
            case R.id.txt_toolbar_back:
                finish();
                break;
        }
    }

    public void onClickEmailResults(View v) {
        List<String> listOfFiles = new ArrayList<>();
        // Attaches a screenshot of the results body and an image saved from a bundled drawable,
        // then hands both paths and the header label text to the email helper.
        listOfFiles.add(Utils.takeScreenshot(ll_header_child_3));
        listOfFiles.add(Utils.saveBitmapFromImageView("Walls Circular", R.drawable.walls_circular_estimator_5, context));
        Utils.sendEmail(context, listOfFiles, txt_header_label.getText().toString());
        ScreenUtils.showToast(context, "Taking Screenshot...");
    }

    /**
     * Fetch data from the server for general content of the calculators Activity.
     */
    private void fetchData() {
        // The calculator id and stored zip form the URL, which is also the cache key read in the
        // offline branch.
        String url = "https://stoneworks.example/api/calculatorDetails?id=" + id + "&zip=" + Utils.getZip(context);
        Log.e("callaza", url);
        final ProgressDialog pDialog;
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Online: the progress dialog is shown only here, and both the success and error listeners
        // dismiss it.
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            // A full invalidate of this URL's cache entry makes the request go to the network
            // rather than serving a stored copy. setShouldCache(true) below still saves the fresh
            // response for later offline use.
            cache.invalidate(url, true);
            StringRequest stringRequest = new StringRequest(Request.Method.GET,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("callaza", "response: " + response);
                            parseData(response);
                            pDialog.dismiss();
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            pDialog.dismiss();
                        }
                    });
            stringRequest.setShouldCache(true);
            // The tag string is passed to the shared queue helper together with the request.
            AppController.getInstance().addToRequestQueue(stringRequest, "calculatorDetails_cancel");

        } else {
            // Offline: the last cached response body is decoded as UTF-8 and parsed as if it had
            // just arrived. With no cache entry, nothing is drawn and no message is shown.
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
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

    /**
     * Parse the calculator details response and fill the UI with it.
     *
     * @param response
     */
    private void parseData(String response) {
        // Wraps the body in a stream so Gson can read it into the LinearWall model. The notes are
        // kept in the field because the results table renders them only later, on a tile tap.
        InputStream responseStream = WebServiceUtil.convertStringToInputstream(response);
        LinearWall linearWall = new Gson().fromJson(new InputStreamReader(responseStream), LinearWall.class);
        note = linearWall.getNotes();
        setUiDetails(linearWall);

    }

    /**
     * Set UI for the application.
     *
     * @param linearWall: pass the model to extract information needed.
     */
    private void setUiDetails(LinearWall linearWall) {
        // Related carousels are built only when the model and its related block are present.
        if (linearWall != null) {
            if (linearWall.getRelated() != null) {
                fillRelatedInformation(linearWall.getRelated());
            }
        }
        // One tile per primary product goes into the stones strip. Each tile's click handler
        // captures its own product, so tapping a tile always computes with that tile's figures.
        for (Product prd : linearWall.getProducts()) {
            final View mChild = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);
            final RelativeLayout rl_product = (RelativeLayout) mChild.findViewById(R.id.rl_product);
            ImageView imv_prd = (ImageView) mChild.findViewById(R.id.img_prd);
            final TextView txt_name_prd = (TextView) mChild.findViewById(R.id.txtPrdName);
            Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
            WebServiceUtil.setNetworkImage(prd.getThumbnail(), imv_prd, context, 1);
            rl_product.setBackground(Utils.getUiDrawableTheme(context));
            rl_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both fields must be filled, as judged by Utils.etIsFilled, before any
                    // section changes; otherwise only a toast appears.
                    if (Utils.etIsFilled(et_metric_length, et_metric_height)) {
                        // The stones section toggles on every tap, so two taps on tiles in a row
                        // leave it closed and then open again. The results section is forced open
                        // either way.
                        if ((int) ll_header_section_1.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)),
                                    View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                        } else {
                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white),
                                    View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                        }
                        // Uses the same {2, 0} spacer arithmetic and toolbar swap as opening the
                        // caps header.
                        setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                        toolbar.setVisibility(View.GONE);
                        toolbar_email.setVisibility(View.VISIBLE);
                        ll_header_section_3.setVisibility(View.VISIBLE);
                        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white),
                                View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                        // The results header becomes clickable here again after onClickTab may
                        // have disabled it.
                        if (wallCaps)
                            ll_header_section_3.setClickable(true);
                        else
                            ll_header_section_3.setClickable(true);
                        setResultTableProducts(prd);
                    } else {
                        ScreenUtils.showToast(context, "Fill details first");
                    }
                }
            });
            txt_name_prd.setText(prd.getProductTitle());
            ll_header_child_scroll.addView(mChild);
        }

        /**
         * For Secondary products List
         */
        for (final SecondaryProduct prd : linearWall.getSecondaryProducts()) {
            final View mChild = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);
            final RelativeLayout rl_product = (RelativeLayout) mChild.findViewById(R.id.rl_product);
            ImageView imv_prd = (ImageView) mChild.findViewById(R.id.img_prd);
            final TextView txt_name_prd = (TextView) mChild.findViewById(R.id.txtPrdName);
            Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
            WebServiceUtil.setNetworkImage(prd.getThumbnail(), imv_prd, context, 1);
            rl_product.setBackground(Utils.getUiDrawableTheme(context));
            rl_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.etIsFilled(et_metric_length, et_metric_height)) {
                        if ((int) ll_header_section_2.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)),
                                    View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
                        } else {
                            setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white),
                                    View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                        }
                        setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                        toolbar.setVisibility(View.GONE);
                        toolbar_email.setVisibility(View.VISIBLE);
                        ll_header_section_3.setVisibility(View.VISIBLE);
                        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white),
                                View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                        ll_header_section_3.setClickable(true);
                        setResultTableCaps(prd);
                    } else {
                        ScreenUtils.showToast(context, "Fill details first");
                    }
                }
            });
            txt_name_prd.setText(prd.getProductTitle());
            ll_header_child_scroll_1.addView(mChild);
        }
    }


    /**
     * Reads the product's figures through Utils.returnDouble and fills the product and
     * leveling-sand rows. quantityCalculator receives, in order, per-pallet count, sand per area,
     * stone size and stone height.
     */
    private void setResultTableProducts(Product prd) {
        /**
         * min max per pallet leveling sand per area
         */
        Double max = Utils.returnDouble(prd.getMaximum());
        Double min = Utils.returnDouble(prd.getMinimum());
        Double ppp = Utils.returnDouble(prd.getProductPerPallet());
        Double lspa = Utils.returnDouble(prd.getLevelingSandPerArea());
        Double ss = Utils.returnDouble(prd.getStoneSize());
        Double sh = Utils.returnDouble(prd.getStoneHeight());
        Log.e("callaza", "----------" + min + "-min" + max + "-maxs" + ppp + "-ppp" + lspa + "-lspa" + "-ss" + ss + "-sh");
        // Mode PRODUCT fills indexes 0 to 2 only; the cap indexes stay 0.0 because a new double
        // array starts zeroed.
        double[] qty_pallet_sand = quantityCalculator(PRODUCT, ppp, lspa, ss, sh);
        TextView tv_name = (TextView) ll_result_values.findViewById(R.id.tv_name);
        TextView tv_qty = (TextView) ll_result_values.findViewById(R.id.tv_qty);
        TextView tv_pallet = (TextView) ll_result_values.findViewById(R.id.tv_pallet);
        tv_name.setText(prd.getProductTitle());
        // A double concatenated to "" prints with a decimal part, so a count of 48 appears as
        // "48.0".
        tv_qty.setText(qty_pallet_sand[0] + "");
        tv_pallet.setText(qty_pallet_sand[1] + "");
        tv_name = (TextView) ll_result_values_sand.findViewById(R.id.tv_name);
        tv_qty = (TextView) ll_result_values_sand.findViewById(R.id.tv_qty);
        tv_name.setText("Leveling Sand");
        tv_qty.setText(qty_pallet_sand[2] + "");
        TextView txt_note = (TextView) findViewById(R.id.tv_note);
        // Shows the notes text, stored from the last parsed response, as HTML.
        txt_note.setText(Html.fromHtml(note));
    }

    /**
     * Cap figures: the first argument is stones per foot and the second is per-pallet count. The
     * two zeros fill the unused stone-size and stone-height slots.
     */
    private void setResultTableCaps(SecondaryProduct prd) {
        Double spf = Utils.returnDouble(prd.getStonesPerFoot());
        Double ppp = Utils.returnDouble(prd.getProductPerPallet());
        Log.e("callaza", "----------" + spf + "-spf" + ppp + "-ppp");
        // Mode SECPRODUCT fills only indexes 3 and 4, which is why the caps row reads those two
        // entries.
        double[] qty_pallet = quantityCalculator(SECPRODUCT, spf, ppp, 0d, 0d);
        TextView tv_name = (TextView) ll_result_caps.findViewById(R.id.tv_name);
        TextView tv_qty = (TextView) ll_result_caps.findViewById(R.id.tv_qty);
        TextView tv_pallet = (TextView) ll_result_caps.findViewById(R.id.tv_pallet);
        tv_name.setText(prd.getProductTitle());
        tv_qty.setText(qty_pallet[3] + "");
        tv_pallet.setText(qty_pallet[4] + "");
    }

    /**
     * Do calculations for output values from the entered diameter and height.
     *
     * @input int mode pass calculation mode. 0 for product Calc and 1 for Secondary product calc.
     * @input double spf_ppp_lspa_ss_sh pass appropriate stone properties
     * @output returns five values:
     * [0] - no. of prds, [1] - no. of pallets, [2] - leveling sand (mode 0)
     * [3] - no. of caps, [4] - no. of cap pallets (mode 1)
     */
    private double[] quantityCalculator(int mode, double spf_ppp_lspa_ss, double ppp_thickness_lspa, double ss, double sh) {
        // All five slots start at 0.0, and each mode writes only its own slots.
        double[] values = new double[5];
        // The length field is used as the diameter, so C = π·x below is the circumference. Both
        // fields go through Utils.returnDouble, so a fractional entry reaches the maths as typed.
        // The 24 limit flagged by the text watchers is not applied here.
        double x = Utils.returnDouble(et_metric_length.getText().toString());
        double y = Utils.returnDouble(et_metric_height.getText().toString());
        /**
         * Normal Stones
         */
        if (mode == PRODUCT) {
            double C;
            // Circumference from diameter. For a diameter of 10, C ≈ 31.42.
            C = Math.PI * x;
            /**
             * z = C* y* ss/12
             */
            values[0] = Utils.roundUp(C * (y / 12) * ss).longValue();
            // Pallets = stone count / first argument (per-pallet count). A per-pallet value of 0
            // makes the double division give Infinity, or NaN when the count is also 0, before
            // Utils.roundUp sees it.
            values[1] = Utils.roundUp(values[0] / spf_ppp_lspa_ss).longValue();
            // Leveling sand = circumference × second argument (sand per area). With C ≈ 31.42 and
            // 0.5 per unit, this is Utils.roundUp(15.71).
            values[2] = Utils.roundUp(C * ppp_thickness_lspa).longValue();
        }
        /**
         * Cap stones
         */
        if (mode == SECPRODUCT) {
            double C;
            C = Math.PI * x;
            // Caps run along the top edge only, so height is ignored: C × stones per foot. With C
            // ≈ 31.42 and 1.2 per foot, this is Utils.roundUp(37.70).
            values[3] = Utils.roundUp(C * spf_ppp_lspa_ss).longValue();
            // Cap pallets = cap count / per-pallet count, the second argument in this mode; the
            // same zero-divisor case applies as for stones.
            values[4] = Utils.roundUp(values[3] / ppp_thickness_lspa).longValue();
        }
        Log.e("callaza", "----------" + values[0] + "-" + values[1] + "-" + values[2] + "-" + values[3] + "-" + values[4] + "-");
        return values;
    }

    /**
     * Set the empty-state text size of the length or height field
     *
     * @param sides
     */
    private void setEtSizes(String sides) {
        // Any argument containing "length" selects the length field; every other string falls
        // through to the height field.
        if (sides.contains("length")) {
            // Phone and tablet each use their own integer resources for the empty-state text size.
            if (!tablet)
                et_metric_length.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.m_et__length));
            else
                et_metric_length.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.tab_et_length));

        } else {
            if (!tablet)
                et_metric_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.m_et__height));
            else
                et_metric_height.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.tab_et_height));
        }

    }

    /**
     * Fill carousel related information to the given view.
     *
     * @param related: pass the Related data from the server
     */
    private void fillRelatedInformation(Related related) {
        // Builds up to three carousels, in the order products, idea galleries, videos. Each is
        // added only when its list is non-null and non-empty.
        LinearLayout ll_related = (LinearLayout) findViewById(R.id.ll_related);
        List<com.callaza.data.related_section.Product> prd = related.getProduct();
        List<Gallery> gal = related.getGallery();
        List<Video> vid = related.getVideo();
        if (prd != null && prd.size() > 0) {
            LayoutInflater inflaterProduct = LayoutInflater.from(context);
            View viewCarouselProduct = inflaterProduct.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_carousel = (LinearLayout) viewCarouselProduct.findViewById(R.id.ll_related_car);
            TextView txt_header = (TextView) viewCarouselProduct.findViewById(R.id.txt_related_car);
            txt_header.setText("Related Products");
            // Each related product becomes a tile tagged with its model. A tap opens the product
            // detail screen with that item's id.
            for (final com.callaza.data.related_section.Product rel : prd) {
                View productView;
                LayoutInflater inflaterProduct1 = LayoutInflater.from(context);
                productView = inflaterProduct1.inflate(R.layout.layout_product_carousal, null);
                RelativeLayout relativeLayout = (RelativeLayout) productView.findViewById(R.id.rl_product);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza", rel.toString());
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("id", rel.getId());
                        context.startActivity(intent);
                    }
                });
                relativeLayout.setTag(rel);

                final ImageView product = (ImageView) productView.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(rel.getImage(), product, context, 1);
                ll_carousel.addView(productView);
            }
            ll_related.addView(viewCarouselProduct);
        }
        if (gal != null && gal.size() > 0) {
            LayoutInflater inflaterProduct = LayoutInflater.from(context);
            View viewCarouselProduct = inflaterProduct.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_carousel = (LinearLayout) viewCarouselProduct.findViewById(R.id.ll_related_car);
            TextView txt_header = (TextView) viewCarouselProduct.findViewById(R.id.txt_related_car);
            txt_header.setText("Related Idea Galleries");
            // Gallery tiles follow the same pattern, and a tap opens the idea gallery detail
            // screen.
            for (final Gallery galleryItem : gal) {
                View productView;
                LayoutInflater inflaterProduct1 = LayoutInflater.from(context);
                productView = inflaterProduct1.inflate(R.layout.layout_product_carousal, null);
                RelativeLayout relativeLayout = (RelativeLayout) productView.findViewById(R.id.rl_product);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IdeaGalleryDetailActivity.class);
                        intent.putExtra("id", galleryItem.getId());
                        context.startActivity(intent);
                    }
                });
                relativeLayout.setTag(galleryItem);
                final ImageView gallery = (ImageView) productView.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(galleryItem.getImage(), gallery, context, 1);
                ll_carousel.addView(productView);
            }
            ll_related.addView(viewCarouselProduct);
        }
        if (vid != null && vid.size() > 0) {
            LayoutInflater inflaterProduct = LayoutInflater.from(context);
            View viewCarouselProduct = inflaterProduct.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_carousel = (LinearLayout) viewCarouselProduct.findViewById(R.id.ll_related_car);
            TextView txt_header = (TextView) viewCarouselProduct.findViewById(R.id.txt_related_car);
            txt_header.setText("Related Videos");
            // Video tiles use a separate item layout, and a tap opens the video detail screen with
            // the video's id.
            for (final Video videoItem : vid) {
                View productView;
                LayoutInflater inflaterProduct1 = LayoutInflater.from(context);
                productView = inflaterProduct1.inflate(R.layout.layout_product_detail_carousal_video, null);
                RelativeLayout relativeLayout = (RelativeLayout) productView.findViewById(R.id.rl_product);
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza", videoItem.toString());
                        Intent intent = new Intent(context, VideoGalleryDetailActivity.class);
                        intent.putExtra("id", videoItem.getId());
                        context.startActivity(intent);
                    }
                });
                relativeLayout.setTag(videoItem);
                final ImageView video = (ImageView) productView.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(videoItem.getImage(), video, context, 1);
                ll_carousel.addView(productView);
            }
            ll_related.addView(viewCarouselProduct);
        }


    }
}
