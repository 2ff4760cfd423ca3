/*
 * Estimates pavers, pallets and leveling sand for a circular area whose diameter the user types,
 * using per-product figures loaded from a calculator web service. onCreate wires the views through
 * init, builds the pattern spinner and calls fetchData, which either fetches online or reads
 * Volley's cache offline, then hands the JSON to parseData. parseData stores the model in
 * responseCalculator and calls setUiDetails, which the spinner also calls on each later selection.
 * The pattern key decides whether product tiles are listed for a single-product result or a
 * filtered product mix is computed straight away. Two collapsible sections, products and results,
 * keep their open state as OPEN or CLOSE in their view tags, and setLinearTag restyles a header,
 * writes its tag and shows or hides its child panel in one step.
 */
package com.callaza.calculators;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.callaza.data.calculator.edger_circular.EdgerCircular;
import com.callaza.data.calculator.edger_circular.Product;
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
import java.util.Arrays;
import java.util.List;

/**
 * Keeps no calculation state beyond the parsed response, the selected pattern key, the note text
 * and view references; every recomputation reads the diameter again from et_metric.
 */
public class PaversCircularCalculatorActivity extends AppCompatActivity {

    Context context;
    /**
     * Pattern keys, index-aligned with the display labels built in onCreate. The spinner position
     * picks an entry here, and setUiDetails and quantityCalculator compare against these exact
     * strings, so reordering or rewording either list breaks the match.
     */
    List<String> list = Arrays.asList("No Pattern",
            "Plaza Paver Rectangles and Squares",
            "Tumbled Plaza Paver Rectangle,Square and Giant rectangle");
    View toolbar, toolbar_email, ll_result_values, ll_result_values_sand, ll_result_values_mix, ll_result_values_mix_tmbl;
    LinearLayout ll_header_section_1, ll_header_section_3, ll_header_child_1, ll_header_child_3, ll_header_child_scroll,ll_container_values_mix,ll_container_values_mix_tmbl;
    TextView txt_wall_stones, txt_wall_caps, txt_results, txt_header_label;
    /**
     * height_view holds the last spacer height computed by setHeaderHeight or
     * setHeaderHeightExpanded.
     */
    int height_view, newPattern;
    View view_headerspace;
    ScrollViewExt scroll_product;
    /**
     * Stored as view tags and read back with an int cast; every tag that is read is set in
     * onCreate or init before any listener can run, because a missing tag would fail on unboxing.
     */
    final int OPEN = 0, CLOSE = 1;
    /**
     * Read from a boolean resource in onCreate; phones get a locked orientation and a different
     * expanded header height.
     */
    boolean tablet = false;
    EditText et_metric;
    Spinner spinner_pc_pattern;
    /**
     * id is the calculator id from the launching intent, note is HTML shown under the results, and
     * pattern is the current key from list. pattern starts empty, and setUiDetails matches no
     * branch for an empty key.
     */
    String id = "", note = "", pattern = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tablet = getResources().getBoolean(R.bool.tablet);
        // NOSENSOR keeps the device's natural orientation whatever the rotation, and it is applied
        // only when the resource says the device is not a tablet.
        if (!tablet)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_calc_pavers_circular);
        toolbar = findViewById(R.id.toolbar);
        toolbar_email = findViewById(R.id.toolbar_email);
        // The same icon font goes on three icons in the plain toolbar and on four in the email
        // toolbar, which also carries txt_toolbar_plus.
        int[] textView = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back};
        TextView[] txt_vw = new TextView[textView.length];
        for (int i = 0; i < textView.length; i++) {
            txt_vw[i] = (TextView) toolbar.findViewById(textView[i]);
            txt_vw[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        int[] textView1 = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back, R.id.txt_toolbar_plus};
        TextView[] txt_vw1 = new TextView[textView1.length];
        for (int i = 0; i < textView1.length; i++) {
            txt_vw1[i] = (TextView) toolbar_email.findViewById(textView1[i]);
            txt_vw1[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        // init must run before the lines below, since it assigns context and every section view
        // they touch.
        init();

        // Both extra mix rows start hidden; setResultTable(List) reveals them only for the second
        // and third products of a mix.
        ll_container_values_mix.setVisibility(View.GONE);
        ll_container_values_mix_tmbl.setVisibility(View.GONE);
        ll_header_section_3.setVisibility(View.VISIBLE);
        //disable the 3rd Tab
        ll_header_section_3.setClickable(false);
        // Tags hold OPEN (0) or CLOSE (1).
        ll_header_section_1.setTag(OPEN);
        // Initial state: products open with a white header and black label, results closed in the
        // theme colour with a white label.
        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));

        ll_header_section_3.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));

        txt_header_label = (TextView) findViewById(R.id.txt_header_label);
        txt_header_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        // The launching intent must carry extras; the int is turned into a string for the request
        // URL, and a missing key yields 0.
        id = "" + getIntent().getExtras().getInt("id");

        // Display labels with percentages. This local list shadows the field of keys, which is why
        // the listener reaches the field through PaversCircularCalculatorActivity.this.
        List<String> list = new ArrayList<String>();
        list.add("No Pattern");
        list.add("Plaza Paver Rectangles (70%) and Squares (30%)");
        list.add("Tumbled Plaza Paver Rectangle(60%), Square (31%) & Giant (23%) rectangle");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner, list);

        dataAdapter.setDropDownViewResource(R.layout.custom_spinner);

        spinner_pc_pattern.setAdapter(dataAdapter);
        // Each selection stores the matching key and, once a response exists, rebuilds the product
        // area for it; a selection made before the response arrives only stores the key, which
        // parseData then uses.
        spinner_pc_pattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                int newPattern1 = spinner_pc_pattern.getSelectedItemPosition();
                // the field holds the pattern keys matched in setUiDetails, not the display labels
                pattern = PaversCircularCalculatorActivity.this.list.get(newPattern1).toString();
                // Flips the tag between OPEN and CLOSE on every selection.
                if ((int) spinner_pc_pattern.getTag() == OPEN)
                    spinner_pc_pattern.setTag(CLOSE);
                else
                    spinner_pc_pattern.setTag(OPEN);

                if (responseCalculator != null)
                    setUiDetails(responseCalculator,pattern);

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // With no selection the key is empty, so a later setUiDetails matches no pattern
                // branch and shows no tiles.
                pattern="";
            }
        });
        // The spinner and its listener are in place before this call, because the offline branch
        // of fetchData parses synchronously.
        fetchData();
        // Both toolbars get the same theme header image, since either one may be on screen after a
        // product tile is opened.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), (ImageView) toolbar_email.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    /**
     * Looks up the section and result views and installs the scroll and focus listeners. context
     * is assigned before setHeaderHeight because that method reads shared preferences through it.
     */
    private void init() {
        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        context = this;
        // Flags {1, 2} size the spacer as one toolbar height plus two dashboard-view heights.
        setHeaderHeight(new int[]{1, 2}, tablet);
        // Fades both toolbars to 80% opacity once the spacer's top reaches or passes the top of
        // the screen, and restores full opacity when it comes back down; view_headerspace was
        // assigned by setHeaderHeight just above.
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                int location[] = new int[2];
                view_headerspace.getLocationOnScreen(location);
                if (location[1] <= 0) {
                    toolbar.setAlpha((float) 0.8);
                    toolbar_email.setAlpha((float) 0.8);
                } else {
                    toolbar.setAlpha(1);
                    toolbar_email.setAlpha(1);
                }
            }
        });
        ll_header_section_1 = (LinearLayout) findViewById(R.id.ll_header_section_1);
        ll_header_section_3 = (LinearLayout) findViewById(R.id.ll_header_section_3);
        ll_header_child_1 = (LinearLayout) findViewById(R.id.ll_header_child_1);
        ll_header_child_3 = (LinearLayout) findViewById(R.id.ll_header_child_3);
        txt_wall_stones = (TextView) findViewById(R.id.txt_wall_stones);
        txt_wall_caps = (TextView) findViewById(R.id.txt_wall_caps);
        txt_results = (TextView) findViewById(R.id.txt_results);
        ll_header_child_scroll = (LinearLayout) findViewById(R.id.ll_header_child_scroll);
        ll_container_values_mix=(LinearLayout)findViewById(R.id.ll_container_values_mix);
        ll_container_values_mix_tmbl=(LinearLayout)findViewById(R.id.ll_container_values_mix_tmbl);
        ll_result_values = findViewById(R.id.layout_calc_result_values);
        ll_result_values_sand = findViewById(R.id.layout_calc_result_values_sand);
        ll_result_values_mix = findViewById(R.id.layout_calc_result_values_mix);
        ll_result_values_mix_tmbl = findViewById(R.id.layout_calc_result_values_mix_tmbl);
        spinner_pc_pattern = (Spinner) findViewById(R.id.spinner_pc_pattern);
        // Starts as CLOSE, so the first selection flips it to OPEN; the listener casts this tag,
        // so it must be set here.
        spinner_pc_pattern.setTag(CLOSE);
        et_metric = (EditText) findViewById(R.id.et_metric);
        // Losing focus on the diameter field hides the soft keyboard.
        et_metric.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ScreenUtils.hideKeyboard(v, context);
                }
            }
        });

    }

    /**
     * Sizes the spacer as TOOL times flag[0] plus VIEW times flag[1], using stored heights; with
     * TOOL 56 and VIEW 40, flags {1, 2} give 56 + 80 = 136. The tablet parameter is not read here.
     */
    private void setHeaderHeight(int flag[], boolean tablet) {
        height_view = (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * flag[0]) + (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * flag[1]);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(parms);
    }

    /**
     * Resizes the spacer after showResults swaps the toolbars. Tablets use TOOL times flag[0]
     * minus VIEW times flag[1]; phones always subtract two VIEW heights. With {2, 0}, TOOL 56 and
     * VIEW 40, a tablet gets 112 and a phone 112 - 80 = 32. The tablet parameter shadows the
     * field.
     */
    private void setHeaderHeightExpanded(int flag[], boolean tablet) {
        if (tablet)
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * flag[0] - SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * flag[1];
        else
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * flag[0] - SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2;
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(parms);
    }

    /**
     * Dispatches on the clicked view id. A click on the products header toggles that section and
     * forces results visible, closed and unclickable, so results reopen only through a tile or a
     * pattern computation. A click on the results header toggles results and makes the header
     * unclickable when closing.
     */
    public void onClickTab(View v) {
        switch (v.getId()) {
            case R.id.ll_header_section_1:
                if ((int) ll_header_section_1.getTag() == OPEN)
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                else
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                ll_header_section_3.setVisibility(View.VISIBLE);
                if ((int) ll_header_section_3.getTag() == OPEN)
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_3.setClickable(false);
                break;

            case R.id.ll_header_section_3:
                if ((int) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_3.setClickable(false);

                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                }
                break;
            default:
                break;
        }
    }

    /**
     * view[0] is the header, whose background and tag change; view[1] is the child panel, whose
     * visibility changes; the array needs at least two entries. A null button leaves label colours
     * untouched.
     */
    private void setLinearTag(LinearLayout[] view, int bg, int visibility, TextView button, int tag, int color) {
        view[0].setBackgroundColor(bg);
        view[0].setTag(tag);
        view[1].setVisibility(visibility);
        if (button != null)
            button.setTextColor(color);
    }

    /**
     * The header image returns to the dashboard, clearing activities above it, and finishes this
     * one. Search and menu open with a slide-up animation, and back only finishes. Other ids do
     * nothing.
     */
    public void onClickHeaderWidgets(View v) {
        switch (v.getId()) {
            case R.id.imv_toolbar_header:
                Intent intent = new Intent(this, DashboardActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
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
        }
    }

    /**
     * Utils.takeScreenshot of the results panel and Utils.saveBitmapFromImageView of the estimator
     * drawable each return a string; both go to Utils.sendEmail together with the header label
     * text, and the toast appears after sendEmail returns.
     */
    public void onClickEmailResults(View v) {
        List<String> bitmpaList = new ArrayList();
        bitmpaList.add(Utils.takeScreenshot(ll_header_child_3));
        bitmpaList.add(Utils.saveBitmapFromImageView("Pavers Circular", R.drawable.pavers_circular_estimator_4, context));
        Utils.sendEmail(context, bitmpaList, txt_header_label.getText().toString());
        ScreenUtils.showToast(context, "Taking Screenshot...");
    }

    /**
     * Online, it drops any cached copy of the URL, shows a progress dialog and queues a GET whose
     * body is parsed on success; a failure only dismisses the dialog and leaves the screen empty.
     * Offline, it parses the cached body for the same URL synchronously if one exists, and
     * otherwise does nothing.
     */
    private void fetchData() {
        String url = "https://paving-calc.example/api/calculatorDetails?id=" + id + "&zip=" + Utils.getZip(context);
        Log.e("callaza", url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // Passing fullExpire true marks the entry as fully expired, so this request goes to
            // the network instead of being answered from the cache.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("callaza", "response: " + response);
                    parseData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }

            });
            // Caching stays on so that a successful body is stored and the offline branch below
            // can reuse it.
            strReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(strReq, "calculatorDetails_cancel");
        } else {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            // With no cached entry, no products and no related content are shown, and no dialog
            // appears.
            if (entry != null) {
                try {
                    // Cached bytes are decoded as UTF-8; the checked exception is only printed.
                    String response = new String(entry.data, "UTF-8");
                    parseData(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set by parseData and read by the spinner listener, which skips rebuilding while this is
     * still null.
     */
    EdgerCircular responseCalculator = null;

    /**
     * Deserialises the JSON body with Gson into the model, keeps its notes for the result tables,
     * and renders with the current pattern key.
     */
    private void parseData(String response) {
        InputStream inputStream_filters = WebServiceUtil.convertStringToInputstream(response);
        Gson gson = new Gson();
        responseCalculator = gson.fromJson(new InputStreamReader(inputStream_filters), EdgerCircular.class);
        note = responseCalculator.getNotes();
        setUiDetails(responseCalculator,pattern);
    }

    /**
     * Set at the end of fillRelatedInformation, so repeated setUiDetails calls from pattern
     * changes do not add the related carousels again.
     */
    boolean filledRelated = false;

    /**
     * Clears the tile area, then applies one branch by pattern key. No Pattern lists every product
     * as a tile and reopens the products section. Each mix key needs a filled diameter: it filters
     * products by title and goes straight to showMixResults with products closed and locked.
     * Without a diameter it shows a toast and leaves both sections closed. An empty or unknown key
     * leaves only the cleared tile area.
     */
    private void setUiDetails(EdgerCircular response,String pattern1) {
        if (response != null) {
            if (response.getRelated() != null && !filledRelated) {
                fillRelatedInformation(response.getRelated());
            }
        }
        final List<Product> products = response.getProducts();
        List<Product> list = new ArrayList<>();
        // Old tiles are removed first, so a mix pattern leaves the tile area empty instead of
        // showing a stale list.
        ll_header_child_scroll.removeAllViews();
        if (pattern1.contains("No Pattern")) {
            for (Product prd : products) {
                showResults(prd);
            }

            // Tiles must stay reachable, so the products header becomes clickable again after a
            // mix pattern locked it.
            ll_header_section_1.setClickable(true);
            if ((int) ll_header_section_3.getTag() == OPEN)
                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));

            ll_header_section_1.setTag(OPEN);
            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
            list = products;

        }
        if (pattern1.equals("Plaza Paver Rectangles and Squares")) {
            if (Utils.etIsFilled(et_metric)) {
                for (Product prdd : products) {
                    // Plaza keeps every product whose title starts with Plaza, in response order;
                    // that order decides which row each product fills in setResultTable.
                    if (prdd.getProductTitle().startsWith("Plaza")) {
                        list.add(prdd);
                    }
                }

                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_1.setClickable(false);
                // Only the Plaza branch hides the third mix row first, so a two-product Plaza mix
                // does not keep a row left over from a Tumbled result.
                ll_container_values_mix_tmbl.setVisibility(View.GONE);
                showMixResults(list);
            } else {
                // Nothing is computed without a diameter; the products header is locked until the
                // No Pattern branch makes it clickable again.
                ScreenUtils.showToast(context, "Fill details first");
                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_1.setClickable(false);
                if ((int) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_3.setClickable(false);
                }
            }
        }
        if (pattern1.equals("Tumbled Plaza Paver Rectangle,Square and Giant rectangle")) {
            if (Utils.etIsFilled(et_metric)) {
                for (Product prdd : products) {
                    // && binds tighter than ||, so a title qualifies if it starts with Tumbled and
                    // lacks Holland, or if it contains Giant anywhere; a title such as Tumbled
                    // Holland Giant still qualifies through the Giant test.
                    if (prdd.getProductTitle().startsWith("Tumbled") && !prdd.getProductTitle().contains("Holland") || (prdd.getProductTitle().contains("Giant"))) {
                        list.add(prdd);
                    }
                }
                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_1.setClickable(false);
                showMixResults(list);
            } else {

                ScreenUtils.showToast(context, "Fill details first");
                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_1.setClickable(false);
                if ((int) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_3.setClickable(false);
                }
            }
            Log.e("callaza", list.size() + "-==editSize" + pattern1 + "-==Pattern");
        }
    }

    /**
     * Inflates one tile with the product's thumbnail and title and appends it to the tile area. A
     * tap with a diameter present toggles the products section, swaps in the email toolbar,
     * shrinks the spacer, opens the results section and fills it for that single product; without
     * a diameter it only shows a toast.
     */
    private void showResults(final Product prd) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewProduct = inflater.inflate(R.layout.layout_calculator_products, null);
        RelativeLayout rl_product = (RelativeLayout) viewProduct.findViewById(R.id.rl_product);

        ImageView img_prd = (ImageView) viewProduct.findViewById(R.id.img_prd);
        TextView tv_prd = (TextView) viewProduct.findViewById(R.id.txtPrdName);

        Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
        WebServiceUtil.setNetworkImage(prd.getThumbnail(), img_prd, context, 1);
        rl_product.setBackground(Utils.getUiDrawableTheme(context));

        rl_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utils.etIsFilled(et_metric)) {
                    if ((int) ll_header_section_1.getTag() == OPEN)
                        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                    else
                        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));

                    // With flags {2, 0}, the second flag matters only on tablets, because phones
                    // always subtract two VIEW heights.
                    setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                    toolbar.setVisibility(View.GONE);
                    toolbar_email.setVisibility(View.VISIBLE);
                    ll_header_section_3.setVisibility(View.VISIBLE);
                    // Results open every time and become clickable, so the user can later collapse
                    // them from their header.
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                    ll_header_section_3.setClickable(true);

                    setResultTable(prd);
                } else {
                    ScreenUtils.showToast(context, "Fill details first");
                }
            }
        });

        tv_prd.setText(prd.getProductTitle());
        ll_header_child_scroll.addView(viewProduct);
    }

    /**
     * Closes and locks the products section if it is open, fills the result rows for the whole
     * mix, then opens the results section and makes its header clickable.
     */
    private void showMixResults(List<Product> products) {
        if ((int) ll_header_section_1.getTag() == OPEN) {
            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
            ll_header_section_1.setClickable(false);
        }
        setResultTable(products);
        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
        ll_header_section_3.setClickable(true);

    }

    /**
     * Fills the main row and the sand row for one product and hides both extra mix rows, so a
     * single-product result never shows rows left from an earlier mix.
     */
    private void setResultTable(Product product) {

        ll_container_values_mix_tmbl.setVisibility(View.GONE);
        ll_container_values_mix.setVisibility(View.GONE);
        // ppp, lspa and ss come from the product's per-pallet, leveling-sand-per-area and
        // stone-size fields.
        double ppp, patPer, lspa, ss;
        ppp = Utils.returnDouble(product.getProductPerPallet());
        lspa = Utils.returnDouble(product.getLevelingSandPerArea());
        ss = Utils.returnDouble(product.getStoneSize());
        patPer = Utils.returnDouble(product.getPercentOfPattern());
        // A zero percentage falls back to 1.1 here; under No Pattern, quantityCalculator replaces
        // patPer with 1.1 anyway, so this fallback only affects other keys.
        if (patPer == 0)
            patPer = 1.1;

        Log.e("callaza", "----------" + ppp + "-ppp" + lspa + "-lspa" + ss + "-ss" + patPer + "-patPer");
        // The field pattern, meaning the current spinner key, picks the multiplier branch. The
        // results are doubles holding whole numbers, so the text shows a trailing .0, for example
        // 173.0.
        double arrayRows[] = quantityCalculator(pattern, ppp, lspa, ss, patPer);
        ((TextView) ll_result_values.findViewById(R.id.tv_name)).setText(product.getProductTitle());
        ((TextView) ll_result_values.findViewById(R.id.tv_qty)).setText(arrayRows[0] + "");
        ((TextView) ll_result_values.findViewById(R.id.tv_pallet)).setText(arrayRows[1] + "");

        ((TextView) ll_result_values_sand.findViewById(R.id.tv_name)).setText("Leveling Sand");
        ((TextView) ll_result_values_sand.findViewById(R.id.tv_qty)).setText(arrayRows[2] + "");
        ((TextView) findViewById(R.id.tv_note)).setText(Html.fromHtml(note));
    }

    /**
     * Computes quantities for each product in order and writes them by index: the first to the
     * main row, the second to the mix row and the third to the tumbled mix row. Products past the
     * third are computed but not shown. Each of the first three overwrites the shared sand row, so
     * it ends with the last one's sand figure. An empty list changes nothing.
     */
    private void setResultTable(List<Product> prds) {

        for (int i = 0; i < prds.size(); i++) {
            double patPer = Utils.returnDouble(prds.get(i).getPercentOfPattern());
            // A zero percentage becomes 1 here, which the mix branches of quantityCalculator
            // divide down to 0.01; with an area of 78.54 and ss 2, that gives 78.54 × 2 × 0.01 ×
            // 1.1, about 1.73 stones before rounding.
            if (patPer == 0)
                patPer = 1;
            double ppp, lspa, ss;
            ppp = Utils.returnDouble(prds.get(i).getProductPerPallet());
            lspa = Utils.returnDouble(prds.get(i).getLevelingSandPerArea());
            ss = Utils.returnDouble(prds.get(i).getStoneSize());
            Log.e("callaza", "----------" + ppp + "-ppp" + patPer + "- pop" + lspa + "- lspa- ss" + ss);
            double arrayRows[] = quantityCalculator(pattern, ppp, lspa, ss, patPer);

            // For mixes the sand row is labelled as a bag count; the single-product table labels
            // it Leveling Sand.
            if (i == 0) {
                Log.e("callaza", "----------" + i + "--------------");
                ((TextView) ll_result_values.findViewById(R.id.tv_name)).setText(prds.get(i).getProductTitle());
                ((TextView) ll_result_values.findViewById(R.id.tv_qty)).setText(arrayRows[0] + "");
                ((TextView) ll_result_values.findViewById(R.id.tv_pallet)).setText(arrayRows[1] + "");

                ((TextView) ll_result_values_sand.findViewById(R.id.tv_name)).setText("# of SandBags");
                ((TextView) ll_result_values_sand.findViewById(R.id.tv_qty)).setText(arrayRows[2] + "");
                ((TextView) findViewById(R.id.tv_note)).setText(Html.fromHtml(note));
            } else if (i == 1) {
                Log.e("callaza", "----------" + i + "--------------");
                // The second product shows the mix container and hides the tumbled one; a third
                // product reveals the tumbled one again below.
                ll_container_values_mix_tmbl.setVisibility(View.GONE);
                ll_container_values_mix.setVisibility(View.VISIBLE);

                ((TextView) ll_result_values_mix.findViewById(R.id.tv_name)).setText(prds.get(i).getProductTitle());
                ((TextView) ll_result_values_mix.findViewById(R.id.tv_qty)).setText(arrayRows[0] + "");
                ((TextView) ll_result_values_mix.findViewById(R.id.tv_pallet)).setText(arrayRows[1] + "");

                ((TextView) ll_result_values_sand.findViewById(R.id.tv_name)).setText("# of SandBags");
                ((TextView) ll_result_values_sand.findViewById(R.id.tv_qty)).setText(arrayRows[2] + "");
                ((TextView) findViewById(R.id.tv_note)).setText(Html.fromHtml(note));
            }else if (i == 2) {
                Log.e("callaza", "----------" + i + "--------------");
                ll_container_values_mix_tmbl.setVisibility(View.VISIBLE);

                ((TextView) ll_result_values_mix_tmbl.findViewById(R.id.tv_name)).setText(prds.get(i).getProductTitle());
                ((TextView) ll_result_values_mix_tmbl.findViewById(R.id.tv_qty)).setText(arrayRows[0] + "");
                ((TextView) ll_result_values_mix_tmbl.findViewById(R.id.tv_pallet)).setText(arrayRows[1] + "");

                ((TextView) ll_result_values_sand.findViewById(R.id.tv_name)).setText("# of SandBags");
                ((TextView) ll_result_values_sand.findViewById(R.id.tv_qty)).setText(arrayRows[2] + "");
                ((TextView) findViewById(R.id.tv_note)).setText(Html.fromHtml(note));
            }
        }
    }

    /**
     * Returns whole-number quantities for a circle whose diameter comes from et_metric. No Pattern
     * puts a factor of 1.1 into patPer and none into extraMultiplier; the two mix keys turn patPer
     * from a percentage into a fraction and keep the 1.1 extra; any other key uses patPer
     * unchanged with no extra. Every recognised key therefore adds the same 10% on top of the
     * stone count.
     */
    private double[] quantityCalculator(String pattern, double ppp, double lspa, double ss, double patPer) {
        double extraMultiplier = 1.1;
        if (pattern.contains("No Pattern")) {
            patPer = extraMultiplier;
            extraMultiplier = 1;
            Log.e("callaza", "No Pattern================");
        } else if (pattern.equals("Plaza Paver Rectangles and Squares")) {
            patPer /= 100;
            Log.e("callaza", "Plaza Paver Rectangle (70%) and Square (30%)================");
        } else if (pattern.equals("Tumbled Plaza Paver Rectangle,Square and Giant rectangle")) {
            patPer /= 100;
            Log.e("callaza", "Tumbled Plaza Paver Rectangle,Square and Giant rectangle================");
        } else
            extraMultiplier = 1;
        Log.e("callaza", "-----after Pattern-----" + patPer + "- pop");
        // The diameter is read as an integer through Utils.returnInteger on every call, so every
        // product in a mix uses the same current entry.
        int diameter = Utils.returnInteger(et_metric.getText().toString());

        // [0] pavers, [1] pallets, [2] leveling sand for a circle of the entered diameter
        double[] arrayRows = new double[3];
        // Area is pi times the radius squared; a diameter of 10 gives about 78.54. With ss 2 under
        // No Pattern, the count before rounding is 78.54 × 2 × 1.1, about 172.79; for a Plaza
        // product at 70% it is 78.54 × 2 × 0.7 × 1.1, about 120.95.
        arrayRows[0] = Utils.roundUp((Math.PI * Math.pow((diameter / 2.0), 2)) * ss * patPer * extraMultiplier).longValue();
        // Pallets divide the already rounded stone count, not the raw product, by pieces per
        // pallet; a rounded count of 173 with ppp 100 gives 1.73 before rounding.
        arrayRows[1] = Utils.roundUp(arrayRows[0] / ppp).longValue();
        // Sand ignores the pattern and the extra factor and uses area times lspa only, so 78.54 ×
        // 0.5 gives about 39.27 before rounding.
        arrayRows[2] = Utils.roundUp((Math.PI * Math.pow((diameter / 2.0), 2)) * lspa).longValue();

        Log.e("callaza", "----------" + "array " + arrayRows[0] + "-" + arrayRows[1] + "-" + arrayRows[2] + "-");
        return arrayRows;
    }

    /**
     * Appends up to three carousels, for related products, idea galleries and videos, each only
     * when its list is non-empty. Each tile loads its image, keeps its model in the tag and, on
     * tap, opens the matching detail activity with the item id. filledRelated is set even when all
     * three lists are empty.
     */
    private void fillRelatedInformation(Related response) {

        LinearLayout ll_parent_related = (LinearLayout) findViewById(R.id.ll_related);
        List<com.callaza.data.related_section.Product> listProduct = response.getProduct();
        List<Gallery> listGallery = response.getGallery();
        List<Video> listVideo = response.getVideo();

        if (listProduct != null && listProduct.size() > 0) {
            LayoutInflater inflaterProduct = LayoutInflater.from(context);
            View viewProduct = inflaterProduct.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) viewProduct.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) viewProduct.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Products");

            // Because the loop variable is final, each click listener captures its own item.
            for (final com.callaza.data.related_section.Product pdt : listProduct) {
                View product_view = inflaterProduct.inflate(R.layout.layout_product_carousal, null);
                RelativeLayout rl_product = (RelativeLayout) product_view.findViewById(R.id.rl_product);


                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza", pdt.toString());
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("id", pdt.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(pdt);

                ImageView img_prd_corusel = (ImageView) product_view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(pdt.getImage(), img_prd_corusel, context, 1);

                ll_related_car.addView(product_view);
            }
            ll_parent_related.addView(viewProduct);
        }

        if (listGallery != null && listGallery.size() > 0) {
            LayoutInflater inflaterGallery = LayoutInflater.from(context);
            View viewProduct = inflaterGallery.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) viewProduct.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) viewProduct.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Idea Galleries");

            for (final Gallery gallery : listGallery) {
                View gallery_view = inflaterGallery.inflate(R.layout.layout_product_carousal, null);
                RelativeLayout rl_product = (RelativeLayout) gallery_view.findViewById(R.id.rl_product);

                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IdeaGalleryDetailActivity.class);
                        intent.putExtra("id", gallery.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(gallery);

                ImageView img_prd_corusel = (ImageView) gallery_view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(gallery.getImage(), img_prd_corusel, context, 1);

                ll_related_car.addView(gallery_view);
            }
            ll_parent_related.addView(viewProduct);
        }

        if (listVideo != null && listVideo.size() > 0) {
            LayoutInflater inflaterVideo = LayoutInflater.from(context);
            View viewProduct = inflaterVideo.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) viewProduct.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) viewProduct.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Videos");

            for (final Video video : listVideo) {
                // Video tiles use their own layout but are read through the same rl_product and
                // img_prd_corusel ids.
                View video_view = inflaterVideo.inflate(R.layout.layout_product_detail_carousal_video, null);
                RelativeLayout rl_product = (RelativeLayout) video_view.findViewById(R.id.rl_product);




                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza", video.toString());
                        Intent intent = new Intent(context, VideoGalleryDetailActivity.class);
                        intent.putExtra("id", video.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(video);

                ImageView img_prd_corusel = (ImageView) video_view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(video.getImage(), img_prd_corusel, context, 1);

                ll_related_car.addView(video_view);
            }
            ll_parent_related.addView(viewProduct);
        }
        filledRelated = true;
    }
}
