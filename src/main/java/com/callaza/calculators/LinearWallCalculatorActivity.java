/*
 * Runs a linear wall quantity calculator screen. It downloads calculator details for the id passed
 * in the launching intent, fills two scrolling rows of selectable stone and cap tiles, and shows
 * quantity, pallet and leveling sand figures computed from the entered height and length.
 * fetchData loads JSON through Volley, or from Volley's cache when offline; parseData turns it
 * into a LinearWall with Gson; setUiDetails inflates one clickable tile per product plus the
 * related carousels. Three collapsible header sections keep their open or closed state only in
 * Integer view tags, which setLinearTag writes and onClickTab and the tile handlers read and flip.
 * The caps container and the caps result row are shown only while the checkbox is checked.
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
import com.callaza.data.related_section.Related;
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

public class LinearWallCalculatorActivity extends AppCompatActivity {

    /**
     * Header bars (section_N) and the bodies they fold open (child_N). Section 1 pairs with
     * txt_wall_stones, 2 with txt_wall_caps and 3 with txt_results. The two scroll rows receive
     * the inflated product and cap tiles, and ll_container_sec_2 is shown or hidden with the caps
     * checkbox.
     */
    LinearLayout ll_header_section_1, ll_header_child_1,
            ll_header_section_2, ll_header_child_2,
            ll_header_section_3, ll_header_child_3,
            ll_container_sec_2,
            ll_header_child_scroll, ll_header_child_scroll_1;

    /**
     * Header labels recoloured by setLinearTag: black while their section is open, white while it
     * is closed.
     */
    TextView  txt_results, txt_wall_caps, txt_wall_stones;
    View view_headerspace;
    /**
     * Assigned in init. It is null before init runs, so nothing that passes it to Utils or
     * SharedPreferenceHelper may run earlier.
     */
    Context context;

    /**
     * Height in pixels last given to view_headerspace by setHeaderHeight or
     * setHeaderHeightExpanded.
     */
    int height_view;
    /**
     * quantityCalculator reads these fields fresh on every tile click, so the results reflect the
     * values present at click time, not at entry time.
     */
    EditText  et_metric_height, et_metric_length;

    /**
     * Tag values for the collapsible headers. OPEN pairs with a white header, black text and a
     * visible child. CLOSE pairs with the theme colour, white text and a hidden child.
     */
    final int OPEN = 0, CLOSE = 1;
    /**
     * Selects the branch in quantityCalculator, and with it which result indices are filled: 0 to
     * 2 for PRODUCT, 3 and 4 for SECPRODUCT.
     */
    final int PRODUCT = 0, SECPRODUCT = 1;

    /**
     * Result rows: the chosen stone, its leveling sand, and the chosen cap. Each is looked up for
     * its own tv_name, tv_qty and tv_pallet children.
     */
    View ll_result_caps, ll_result_values, ll_result_values_sand;

    /**
     * Its scroll callbacks drive the toolbar transparency set up in init.
     */
    ScrollViewExt scroll_product;

    /**
     * toolbar is shown at start. toolbar_email replaces it once section 2 is tapped or any tile is
     * clicked, and nothing in this class swaps them back.
     */
    View toolbar, toolbar_email;
    /**
     * tablet comes from a boolean resource. wallCaps mirrors the checkbox and decides which
     * section a stone tile click opens.
     */
    boolean tablet = false, wallCaps = false;

    /**
     * id is the intent's int extra as a string and goes into the request URL. note holds the HTML
     * notes of the last parsed response and is shown under the stone results.
     */
    String id="", note="";

    /**
     * Painted with the theme colour. Its text is passed to Utils.sendEmail when results are
     * emailed.
     */
    TextView txt_header_label;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.bool.tablet resolves through resource qualifiers, so the same code sees true or false
        // depending on the device configuration; phones are then held in an orientation that
        // ignores the sensor.
        tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_calc_linear_wall);

        toolbar = findViewById(R.id.toolbar);
        toolbar_email = findViewById(R.id.toolbar_email);

        // The toolbar icons are glyphs of the Font Awesome font, so each icon TextView needs that
        // typeface to render. The email toolbar has an extra plus icon and gets its own loop.
        int[] iconIds = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back};
        TextView[] iconViews = new TextView[iconIds.length];
        for (int x = 0; x < iconIds.length; x++) {
            iconViews[x] = (TextView) toolbar.findViewById(iconIds[x]);
            iconViews[x].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }

        int[] iconIdsEmail = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back, R.id.txt_toolbar_plus};
        TextView[] iconViewsEmail = new TextView[iconIdsEmail.length];
        for (int x = 0; x < iconIdsEmail.length; x++) {
            iconViewsEmail[x] = (TextView) toolbar_email.findViewById(iconIdsEmail[x]);
            iconViewsEmail[x].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        // init assigns context and every view field used below, so it must stay ahead of the
        // checkbox listener and the setLinearTag calls.
        init();

        CheckBox cb_caps = findViewById(R.id.checkbox);
        cb_caps.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking collapses the stones section, reveals the caps container and caps
                // result row, opens the caps section and closes the results section.
                if (isChecked) {
                    wallCaps = true;
                    ll_header_section_1.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                    ll_container_sec_2.setVisibility(View.VISIBLE);
                    ll_result_caps.setVisibility(View.VISIBLE);
                    ll_header_section_2.setTag(OPEN);
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                    ll_header_section_3.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                } else {
                    // Unchecking only hides the caps views. Section 2's tag and colours stay as
                    // they were, and any caps figures already written remain in the hidden row.
                    wallCaps = false;
                    ll_container_sec_2.setVisibility(View.GONE);
                    ll_result_caps.setVisibility(View.GONE);
                }
            }


        });

        // Hidden until the checkbox is first checked.
        ll_container_sec_2.setVisibility(View.GONE);
        ll_result_caps.setVisibility(View.GONE);

        // The results header is visible but not tappable until a tile click turns it clickable.
        ll_header_section_3.setVisibility(View.VISIBLE);
        ll_header_section_3.setClickable(false);

        // After these calls every header carries an Integer tag. onClickTab and the tile handlers
        // unbox getTag() with an (int) cast, which would throw on a header that has no tag.
        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
        ll_header_section_2.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
        ll_header_section_3.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
        txt_header_label = (TextView) findViewById(R.id.txt_header_label);
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse, so
        // the theme colour must be in a form it accepts.
        txt_header_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));

        // Bundle.getInt returns 0 when the key is absent, giving id "0". getExtras() returns null
        // when the intent has no extras at all, and this line would then throw.
        id = getIntent().getExtras().getInt("id") + "";

        /** Warning when Height or Length exceeds the maximum value */
        et_metric_height.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The regex strips leading zeros but keeps a lone zero, so "0012" becomes "12" and
                // "000" becomes "0" before the comparison.
                String number = s.toString().replaceFirst("^0+(?!$)", "");
                int i = Utils.returnInteger(number);
                // The error is only a warning. 24 passes and 25 is flagged, but the typed value
                // stays in the field and quantityCalculator still uses it.
                if (i > 24) {
                    et_metric_height.setError("Max Height is 24");
                }
            }
        });
        et_metric_length.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Pressing Done removes the field's error and keeps the value. Returning true
                // consumes the action.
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
                // Same handling as the length field: Done clears the error and keeps the entry.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    et_metric_height.setError(null);
                    return true;
                }
                return false;
            }
        });
        et_metric_length.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same leading-zero strip and cap of 24 as the height field. Only the error
                // message differs.
                String number = s.toString().replaceFirst("^0+(?!$)", "");
                int i = Utils.returnInteger(number);
                if (i > 24) {
                    et_metric_length.setError("Max Length is 24");
                }
            }
        });

        // Runs after the fields and listeners exist, because the response fills views and creates
        // tiles whose handlers read those fields.
        fetchData();

        /** Set the logo as the heading banner */
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView)
                toolbar.findViewById(R.id.imv_toolbar_header), context, 1);

        // The same theme image goes into both toolbars, since either one may be showing.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView)
                toolbar_email.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    private void init() {

        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        // Must come before setHeaderHeight, which passes context to SharedPreferenceHelper.
        context = this;

        // With {1, 2} the spacer is one toolbar height plus two view heights. For example, stored
        // heights of 150 and 60 give 150 + 2 × 60 = 270 pixels.
        setHeaderHeight(new int[]{1, 2});
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            public void onScrollChanged(ScrollViewExt scrollView,
                                        int x, int y, int oldx, int oldy) {

                int[] position = new int[2];
                view_headerspace.getLocationOnScreen(position);
                // A y of zero or less means the spacer's top has reached or passed the top of the
                // screen. Both toolbars, visible or not, then turn 80% opaque, and return to fully
                // opaque when it comes back down.
                if (position[1] <= 0) {

                    toolbar.setAlpha(0.8f);
                    toolbar_email.setAlpha(0.8f);
                } else {

                    toolbar.setAlpha(1.0f);
                    toolbar_email.setAlpha(1.0f);
                }
            }
        });
        // These lookups must succeed before onCreate calls setLinearTag or registers the checkbox,
        // both of which dereference them.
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

        // Leaving either field hides the soft keyboard, so tapping a tile after typing does not
        // leave the keyboard over the results.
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
    }

    /**
     * Spacer height is toolbar height × multiples[0] plus view height × multiples[1], read from
     * stored preferences; the spacer is re-found and given the new height.
     */
    private void setHeaderHeight(int[] multiples) {

        height_view = (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * multiples[0])
                + (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * multiples[1]);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(params);

    }

    /**
     * Enlarges the spacer once the email toolbar takes over. Tablets subtract view height ×
     * multiples[1], and phones always subtract twice the view height. With {2, 0}, a toolbar
     * height of 150 and a view height of 60, a tablet gets 300 and a phone 300 − 120 = 180.
     */
    private void setHeaderHeightExpanded(int[] multiples, boolean tablet) {

        if (tablet) {
            height_view = (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * multiples[0])
                    - (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * multiples[1]);
        } else {
            height_view = (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * multiples[0])
                    - (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(params);

    }

    /**
     * Handles logic for clicking on the tabs
     */
    public void onClickTab(View view) {

        // Taps on section 1 or 2 toggle that header from its stored tag and then force the other
        // two closed, so at most one section is open afterwards. A tap on section 3 only toggles
        // section 3.
        switch (view.getId()) {

            case R.id.ll_header_section_1:
                if ((int) ll_header_section_1.getTag() == OPEN) {

                    /**If the tab is open then collapse it and add the color fill effect*/
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                } else {

                    /**Otherwise expand it and clear the color fill effect*/
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                }

                // The results header is locked again here. Only a later tile click makes it
                // tappable.
                ll_header_section_3.setClickable(false);
                ll_header_section_2.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_3.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));

                break;
            case R.id.ll_header_section_2:
                if ((int) ll_header_section_2.getTag() == OPEN) {

                    /**If the tab is open then collapse it and add the color fill effect*/
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
                } else {

                    /**Otherwise expand it and clear the color fill effect*/
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                }
                // Opening and closing section 2 both enlarge the spacer and switch to the email
                // toolbar.
                setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                toolbar.setVisibility(View.GONE);
                toolbar_email.setVisibility(View.VISIBLE);
                ll_header_section_3.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                break;
            case R.id.ll_header_section_3:
                // Closing results also makes the header non-clickable, so it cannot be reopened by
                // tapping until a tile click enables it again.
                if ((int) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_3.setClickable(false);
                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                }
                break;

        }
    }

    /**
     * layout[0] is the header, which takes the background colour and the OPEN or CLOSE tag.
     * layout[1] is the body, whose visibility is set. The tag is the only record of a section's
     * state, so every open or close must pass through here. A null txtView skips the recolouring.
     */
    private void setLinearTag(LinearLayout layout[], int color, int status, TextView txtView, int tag, int colorTxt) {
        layout[0].setBackgroundColor(color);
        layout[0].setTag(tag);
        layout[1].setVisibility(status);
        if (txtView != null)
            txtView.setTextColor(colorTxt);
    }

    /**
     * Click listener for the toolbar widgets
     */
    public void onClickHeaderWidgets(View v) {
        // Ids not listed here are ignored.
        switch (v.getId()) {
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
                // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                // DashboardActivity in the task. finish() then ends this screen even if no such
                // instance existed.
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Collects two strings from Utils helpers, the first from a screenshot of the results body and
     * the second from the estimator drawable, and passes them to Utils.sendEmail with the header
     * label text.
     */
    public void onClickEmailResults(View v) {
        List<String> arrstr = new ArrayList<>();
        // Captures whatever the results body shows at that moment, so the figures should already
        // be computed.
        arrstr.add(Utils.takeScreenshot(ll_header_child_3));
        arrstr.add(Utils.saveBitmapFromImageView("Linear Wall", R.drawable.linear_walls_estimator_2, context));
        Utils.sendEmail(context, arrstr, txt_header_label.getText().toString());
        // The toast is shown after sendEmail has been called, not before.
        ScreenUtils.showToast(context, "Taking Screenshot...");
    }

    private void fetchData() {
        String tag_json_obj = "calculatorDetails_cancel";

        // The complete URL, zip included, is the Volley cache key for both the invalidate call and
        // the offline lookup. A different zip therefore misses a copy cached under another zip.
        String url = "https://calculators.example/api/calculatorDetails?id=" + id + "&zip=" + Utils.getZip(context);
        Log.e("callaza", url);
        // Created in both branches but shown only when a network is available.
        ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // invalidate with fullExpire true marks any cached copy for this URL as fully expired,
            // so the request goes to the network instead of being answered from cache.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("callaza", "response: " + response);
                    // The UI is built before the dialog is dismissed, so the spinner stays up
                    // until the tiles exist.
                    parseData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only closes the dialog. There is no retry or message, and
                    // the tile rows stay empty.
                    pDialog.dismiss();
                }
            });
            // Keeps the response in Volley's cache so the offline branch below can find it later.
            strReq.setShouldCache(true);

            AppController.getInstance().addToRequestQueue(strReq, tag_json_obj);
        } else {
            // Offline, the raw cached bytes are parsed without any check of the entry's expiry
            // fields.
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            // With no cached entry, nothing is shown and no message is given.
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

    private void parseData(String response) {
        InputStream is = WebServiceUtil.convertStringToInputstream(response);
        Gson gson = new Gson();
        LinearWall linearWall = gson.fromJson(new InputStreamReader(is), LinearWall.class);
        // Stored before the UI is built, because stone tile clicks show it later in the results.
        note = linearWall.getNotes();
        setUiDetails(linearWall);
    }

    private void setUiDetails(LinearWall linearWall) {
        // Related content is optional, and the carousels are built only when the response has a
        // related section.
        if (linearWall != null && linearWall.getRelated() != null) {
            fillRelatedInformation(linearWall.getRelated());
        }
        // One tile per stone is appended to the first scroll row. Each click handler captures its
        // own prd, so a click computes figures for that stone.
        for (Product prd : linearWall.getProducts()) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);
            RelativeLayout rl_product = (RelativeLayout) v.findViewById(R.id.rl_product);
            ImageView img_prd = (ImageView) v.findViewById(R.id.img_prd);
            TextView txtPrdName = (TextView) v.findViewById(R.id.txtPrdName);
            Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
            WebServiceUtil.setNetworkImage(prd.getThumbnail(), img_prd, context, 1);
            rl_product.setBackground(Utils.getUiDrawableTheme(context));
            rl_product.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Nothing is computed until Utils.etIsFilled accepts both fields. Otherwise a
                    // toast asks for the details.
                    if (Utils.etIsFilled(et_metric_length, et_metric_height)) {
                        // Toggles the stones section from its current tag rather than always
                        // closing it.
                        if ((int) ll_header_section_1.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                        } else {
                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                        }

                        setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                        toolbar.setVisibility(View.GONE);
                        toolbar_email.setVisibility(View.VISIBLE);
                        ll_header_section_3.setVisibility(View.VISIBLE);
                        // Section 2 is opened in both cases below. The wallCaps branch then
                        // decides whether the results section is also opened and made tappable.
                        setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                        // With caps on, results stay locked so the user moves on to choose a cap,
                        // and only the caps header is left open.
                        if (wallCaps) {
                            ll_header_section_3.setClickable(false);
                            setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                        } else {
                            setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                            ll_header_section_3.setClickable(true);
                        }
                        // Results are written last, after the sections reflect the new state.
                        setResultTableProducts(prd);
                    } else {
                        ScreenUtils.showToast(context, "Fill details first");
                    }
                }
            });
            txtPrdName.setText(prd.getProductTitle());
            ll_header_child_scroll.addView(v);
        }

        // Cap tiles go into the second scroll row, and each click handler captures its own
        // SecondaryProduct.
        for (SecondaryProduct product : linearWall.getSecondaryProducts()) {
            View v = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);
            RelativeLayout rl_product = (RelativeLayout) v.findViewById(R.id.rl_product);
            ImageView img_prd = (ImageView) v.findViewById(R.id.img_prd);
            TextView txtPrdName = (TextView) v.findViewById(R.id.txtPrdName);
            Log.e("callaza", product.getThumbnail() + "---prd.getThumbnail()");
            WebServiceUtil.setNetworkImage(product.getThumbnail(), img_prd, context, 1);
            rl_product.setBackground(Utils.getUiDrawableTheme(context));
            rl_product.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (Utils.etIsFilled(et_metric_length, et_metric_height)) {
                        // Toggles the caps section from its tag, then always opens results and
                        // makes that header tappable.
                        if ((int) ll_header_section_2.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
                        } else {
                            setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                        }
                        setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                        toolbar.setVisibility(View.GONE);
                        toolbar_email.setVisibility(View.VISIBLE);
                        ll_header_section_3.setVisibility(View.VISIBLE);
                        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                        ll_header_section_3.setClickable(true);
                        setResultTableCaps(product);
                    } else {
                        ScreenUtils.showToast(context, "Fill details first");
                    }
                }
            });
            txtPrdName.setText(product.getProductTitle());
            ll_header_child_scroll_1.addView(v);
        }
    }

    /**
     * Every value arrives as a string and is parsed with Utils.returnDouble. min and max are read
     * only for the log line.
     */
    private void setResultTableProducts(Product prd) {
        double min = Utils.returnDouble(prd.getMinimum());
        double max = Utils.returnDouble(prd.getMaximum());
        double sh = Utils.returnDouble(prd.getStoneHeight());
        double ss = Utils.returnDouble(prd.getStoneSize());
        double ppp = Utils.returnDouble(prd.getProductPerPallet());
        double lspa = Utils.returnDouble(prd.getLevelingSandPerArea());
        Log.e("callaza", "----------" + min + "-min" + max + "-maxs" +  ppp + "-ppp"  + lspa + "-lspa" + "-sh" + sh + "-ss" + ss);
        // The arguments map as para1 = pallet count, para2 = sand per length and other2 = stone
        // size, which quantityCalculator uses as the per-course multiplier.
        double retData[] = quantityCalculator(PRODUCT, ppp, lspa, sh, ss);


        TextView tv_name = (TextView) ll_result_values.findViewById(R.id.tv_name);
        tv_name.setText(prd.getProductTitle());
        TextView tv_qty = (TextView) ll_result_values.findViewById(R.id.tv_qty);
        // Concatenating a double keeps its decimal form, so a count of 40 appears as "40.0".
        tv_qty.setText(retData[0] + "");
        TextView tv_pallet = (TextView) ll_result_values.findViewById(R.id.tv_pallet);
        // An exact double comparison: only a stone size that parses to exactly 3.1 shows "See
        // Note" instead of a pallet count.
        if (ss == 3.1) {
            tv_pallet.setText("See Note");
        } else {
            tv_pallet.setText(retData[1] + "");
        }
        TextView tv_name1 = (TextView) ll_result_values_sand.findViewById(R.id.tv_name);
        tv_name1.setText("Leveling Sand");
        TextView tv_qty1 = (TextView) ll_result_values_sand.findViewById(R.id.tv_qty);
        tv_qty1.setText(retData[2] + "");
        TextView tv_note = (TextView) findViewById(R.id.tv_note);
        // The notes are HTML, so Html.fromHtml renders their markup instead of showing tags.
        tv_note.setText(Html.fromHtml(note));
    }

    private void setResultTableCaps(SecondaryProduct product) {
        // Stones per foot and pallet count arrive as strings and are parsed as doubles.
        double cpf = Utils.returnDouble(product.getStonesPerFoot());
        double ppp = Utils.returnDouble(product.getProductPerPallet());
        Log.e("callaza", "----------" + cpf + "-spf" + ppp + "-ppp");
        // Only indices 3 and 4 of the result are set for caps. The two trailing arguments are
        // unused placeholders.
        double retData[] = quantityCalculator(SECPRODUCT, cpf, ppp, 0d, 0d);

        TextView tv_name = (TextView) ll_result_caps.findViewById(R.id.tv_name);
        tv_name.setText(product.getProductTitle());
        TextView tv_qty = (TextView) ll_result_caps.findViewById(R.id.tv_qty);
        tv_qty.setText(retData[3] + "");
        TextView tv_pallet1 = (TextView) ll_result_caps.findViewById(R.id.tv_pallet);
        tv_pallet1.setText(retData[4] + "");
    }

    /**
     * Returns a five-slot array that starts as all zeros. PRODUCT fills slots 0 to 2 and
     * SECPRODUCT fills slots 3 and 4, so each caller reads only its own slots. Every figure passes
     * through Utils.roundUp and is then cut to a whole number by longValue().
     */
    private double[] quantityCalculator(int type, double para1, double para2, double other1, double other2) {
        double[] retData = new double[5];
        // Both fields are read as decimals, so a fractional height or length is used as entered.
        double linear_length = Utils.returnDouble(et_metric_length.getText().toString());
        double linear_height = Utils.returnDouble(et_metric_height.getText().toString());

        Log.e("callaza","----------PRODUCT -linear_height"+linear_height+" -linear_length"+linear_length+" -para4"+other2);

        // For PRODUCTs - quantityNeeded, numberOfPallets, levelingSand
        if (type == PRODUCT) {
            // Height is divided by 12 and multiplied by length and stone size. For example, height
            // 18, length 10 and size 1.5 give 18 / 12 × 10 × 1.5 = 22.5 before rounding.
            retData[0] = Utils.
                    roundUp(linear_height / 12.0
                            * linear_length * other2).
                    longValue();
            // Pallets come from the rounded quantity divided by the per-pallet count. A zero count
            // makes this Infinity, or NaN when the quantity is also zero, before Utils.roundUp
            // sees it.
            retData[1] = Utils.
                    roundUp(retData[0] / para1).
                    longValue();
            // Walls taller than 12 use twice the sand. Length 10 at 0.5 per unit gives 10 instead
            // of 5, while a height of exactly 12 still uses the single amount.
            if (linear_height > 12)
                retData[2] = Utils.
                        roundUp(linear_length * para2 * 2.0).
                        longValue();
            else
                retData[2] = Utils.
                        roundUp(linear_length * para2).
                        longValue();
        }

        // For SECONDARY PRODUCTs (CAPS) - quantityNeeded, numberOfPallets
        if (type == SECPRODUCT) {

            // Cap count is length times caps per foot. For example, 20 × 0.75 = 15, and with 60
            // per pallet the next step divides 15 / 60 = 0.25 before rounding.
            retData[3] = Utils.
                    roundUp(linear_length * para1).
                    longValue();
            retData[4] = Utils.
                    roundUp(retData[3] / para2).
                    longValue();
        }
        Log.e("callaza", "----------" + retData[0] + "-" + retData[1] + "-" + retData[2] + "--" + retData[3] + "-" + retData[4] + "-");
        return retData;
    }

    /**
     * Builds up to three carousels in order: products, galleries, videos. Each is added only when
     * its list is non-null and non-empty.
     */
    private void fillRelatedInformation(Related related) {
        LinearLayout ll_related = (LinearLayout) findViewById(R.id.ll_related);
        // Clearing first means a second call replaces the carousels instead of stacking
        // duplicates.
        ll_related.removeAllViews();

        List<com.callaza.data.related_section.Product> products1 = related.getProduct();
        List<com.callaza.data.related_section.Gallery> gallerys = related.getGallery();
        List<com.callaza.data.related_section.Video> videos = related.getVideo();

        if (products1 != null && products1.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View related_layout = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) related_layout.findViewById(R.id.ll_related_car);
            final TextView txt_related_car = (TextView) related_layout.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Products");
            // Each tile's click handler captures its own product and opens the detail screen with
            // that product's id as the "id" extra.
            for (final com.callaza.data.related_section.Product product : products1) {
                View view = inflater.inflate(R.layout.layout_product_carousal, null);
                final RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e("callaza", product.toString());
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("id", product.getId());
                        context.startActivity(intent);
                    }
                });
                // The model object is also stored as the tile's tag.
                rl_product.setTag(product);
                ImageView img_prd = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(product.getImage(), img_prd, context, 1);
                ll_related_car.addView(view);
            }
            ll_related.addView(related_layout);
        }
        if (gallerys != null && gallerys.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View related_layout = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) related_layout.findViewById(R.id.ll_related_car);
            final TextView txt_related_car = (TextView) related_layout.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Idea Galleries");

            // Gallery tiles follow the product pattern but open IdeaGalleryDetailActivity.
            for (final com.callaza.data.related_section.Gallery gallery : gallerys) {
                View view = inflater.inflate(R.layout.layout_product_carousal, null);
                final RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Intent intent = new Intent(context, IdeaGalleryDetailActivity.class);
                        intent.putExtra("id", gallery.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(gallery);
                ImageView img_prd = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(gallery.getImage(), img_prd, context, 1);
                ll_related_car.addView(view);
            }
            ll_related.addView(related_layout);

        }
        if (videos != null && videos.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View related_layout = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) related_layout.findViewById(R.id.ll_related_car);
            final TextView txt_related_car = (TextView) related_layout.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Videos");

            for (final com.callaza.data.related_section.Video video : videos) {
                // Video tiles use a separate item layout, but they still expose rl_product and
                // img_prd_corusel, which the lines below need.
                View view = inflater.inflate(R.layout.layout_product_detail_carousal_video, null);
                final RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e("callaza", video.toString());
                        Intent intent = new Intent(context, VideoGalleryDetailActivity.class);
                        intent.putExtra("id", video.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(video);
                ImageView img_prd = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(video.getImage(), img_prd, context, 1);

                ll_related_car.addView(view);
            }
            ll_related.addView(related_layout);
        }
    }

}
