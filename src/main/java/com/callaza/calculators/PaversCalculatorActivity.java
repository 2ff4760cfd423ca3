/*
 * Runs a paver quantity calculator screen: it fetches calculator details for an id passed in the
 * launching intent, lists the products as tappable tiles, and computes piece, pallet and sand-bag
 * counts from the entered length and width. fetchData loads JSON over the network or from the
 * Volley cache, parseData turns it into an EdgerCircular, and setUiDetails renders it for the
 * pattern chosen in the spinner. The screen has two collapsible sections, a product picker and a
 * results table. Each header stores its open or closed state as an Integer view tag, which every
 * click and render path reads and rewrites. The field pattern and the parsed edgerCircular are
 * shared state, and each new spinner selection re-renders from them.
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
 * Activity behind the pavers calculator layout; the public onClick* methods take the clicked View
 * and switch on its id, while everything else is driven by the spinner listener and the network
 * callback.
 */
public class PaversCalculatorActivity extends AppCompatActivity {
    Context context;
    Spinner spinner_ps_pattern;
    LinearLayout ll_container_values_mix, ll_container_values_mix_tmbl, ll_header_section_1, ll_header_section_3, ll_header_child_1, ll_header_child_3, ll_header_child_scroll;
    TextView txt_wall_stones, txt_wall_caps, txt_results, txt_header_label;
    View toolbar, toolbar_email, ll_result_values, ll_result_values_sand, ll_result_values_mix, ll_result_values_mix_tmbl, view_headerspace;
    ScrollViewExt scroll_product;
    /**
     * Values stored as Integer tags on the section headers and the spinner; every tag read casts
     * back to int and compares against OPEN.
     */
    final int OPEN = 0;
    final int CLOSE = 1;

    EditText et_metric_length, et_metric_width;
    /**
     * Pattern keys used for matching in setUiDetails and quantityCalculator; they must stay in the
     * same order as the spinner's display labels, because the selected position indexes this list
     * and not the labels.
     */
    List<String> list = Arrays.asList("No Pattern", "Plaza Paver Rectangles and Squares", "Tumbled Plaza Paver Rectangle,Square and Giant rectangle");
    /**
     * Pixel height of the spacer view under the toolbar, recomputed by setHeaderHeight and
     * setHeaderHeightExpanded.
     */
    int height_view;
    boolean tablet = false;
    /**
     * id becomes the request query parameter, note holds the HTML notes from the response, and
     * pattern holds the currently selected key from list, empty until the spinner reports a
     * selection.
     */
    String id = "", note = "", pattern = "";
    /**
     * Last parsed response; it stays null until a fetch or cache read succeeds, and the spinner
     * listener checks it before rendering.
     */
    EdgerCircular edgerCircular = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets keep sensor rotation; other devices are fixed to the no-sensor orientation.
        tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        setContentView(R.layout.activity_calc_pavers);

        // Two toolbars share the same child ids, so the same icon-font setup is applied to each,
        // and onClickHeaderWidgets serves both.
        toolbar = findViewById(R.id.toolbar);
        toolbar_email = findViewById(R.id.toolbar_email);
        /*Header View*/
        TextView txt_search = (TextView) toolbar.findViewById(R.id.txt_toolbar_search);
        TextView txt_menu = (TextView) toolbar.findViewById(R.id.txt_toolbar_menu);
        TextView txt_back = (TextView) toolbar.findViewById(R.id.txt_toolbar_back);
        txt_search.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_menu.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_back.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));

        /*Header View*/
        txt_search = (TextView) toolbar_email.findViewById(R.id.txt_toolbar_search);
        txt_menu = (TextView) toolbar_email.findViewById(R.id.txt_toolbar_menu);
        txt_back = (TextView) toolbar_email.findViewById(R.id.txt_toolbar_back);
        TextView txt_plus = (TextView) toolbar_email.findViewById(R.id.txt_toolbar_plus);
        txt_search.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_menu.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_back.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_plus.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));

        // init must run before the theme-colour calls below, because it assigns context, which
        // Utils.getThemeColor receives.
        init();
        ll_container_values_mix.setVisibility(View.GONE);
        ll_container_values_mix_tmbl.setVisibility(View.GONE);
        // The results section starts visible but collapsed and not clickable; it only becomes
        // clickable once showResults or showMixResults fills the table.
        ll_header_section_3.setVisibility(View.VISIBLE);
        ll_header_section_3.setClickable(false);

        // Both sections start closed: theme-coloured header, white label, hidden body.
        ll_header_section_1.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
        ll_header_section_3.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));

        txt_header_label = (TextView) findViewById(R.id.txt_header_label);
        txt_header_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing id becomes the string "0";
        // getExtras returning null would throw here.
        id = "" + bundle.getInt("id");

        // This local list shadows the field and holds only the display labels, which include
        // percentages; the listener maps the selected position back to the field list to get the
        // matching key.
        List<String> list = new ArrayList<>();
        list.add("No Pattern");
        list.add("Plaza Paver Rectangles (70%) and Squares (30%)");
        list.add("Tumbled Plaza Paver Rectangle(60%), Square (31%) & Giant (23%) rectangle");
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.custom_spinner, list);
        spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner);
        spinner_ps_pattern.setAdapter(spinnerAdapter);
        // Each selection stores the new pattern key and, once data has been parsed, re-renders the
        // whole screen for that pattern.
        spinner_ps_pattern.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int selectedPattern = spinner_ps_pattern.getSelectedItemPosition();
                // Example: position 1 shows the label with "(70%)" but yields the key "Plaza Paver
                // Rectangles and Squares", which setUiDetails and quantityCalculator compare
                // against.
                pattern = PaversCalculatorActivity.this.list.get(selectedPattern).toString();

                // The spinner's tag flips between OPEN and CLOSE on every selection; init seeds it
                // with CLOSE, so the cast never sees null.
                if ((int) spinner_ps_pattern.getTag() == OPEN)
                    spinner_ps_pattern.setTag(CLOSE);
                else
                    spinner_ps_pattern.setTag(OPEN);

                // A selection that arrives before the response has been parsed is only stored;
                // parseData later renders with the stored pattern.
                if (edgerCircular != null)
                    setUiDetails(edgerCircular, pattern);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // An empty pattern matches none of the branches in setUiDetails, so only the
                // related section is rebuilt and the product strip is left empty.
                pattern = "";
            }
        });

        //To Fetch data from server
        fetchData();
        // Both toolbars show the same theme header image.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), toolbar_email.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    /**
     * Binds the views and listeners; it also sets context, which onCreate relies on once this
     * returns.
     */
    private void init() {
        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        context = this;
        // This also assigns view_headerspace, which the scroll listener below reads, so it has to
        // run before any scroll event can arrive.
        setHeaderHeight(new int[]{1, 2}, tablet);
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollViewExt, int x, int y, int oldx, int oldy) {
                int[] points = new int[2];
                view_headerspace.getLocationOnScreen(points);
                // Once the spacer's top has scrolled to or above the screen's top edge, both
                // toolbars become 80% opaque; otherwise they are fully opaque.
                if (points[1] <= 0) {
                    toolbar.setAlpha(0.8f);
                    toolbar_email.setAlpha(0.8f);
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
        spinner_ps_pattern = (Spinner) findViewById(R.id.spinner_ps_pattern);
        ll_header_child_scroll = (LinearLayout) findViewById(R.id.ll_header_child_scroll);
        ll_container_values_mix = (LinearLayout) findViewById(R.id.ll_container_values_mix);
        ll_container_values_mix_tmbl = (LinearLayout) findViewById(R.id.ll_container_values_mix_tmbl);

        ll_result_values = findViewById(R.id.layout_calc_result_values);
        ll_result_values_sand = findViewById(R.id.layout_calc_result_values_sand);
        ll_result_values_mix = findViewById(R.id.layout_calc_result_values_mix);
        ll_result_values_mix_tmbl = findViewById(R.id.layout_calc_result_values_mix_tmbl);

        // Seeds the spinner's tag so the int cast in onItemSelected has a value to read.
        spinner_ps_pattern.setTag(CLOSE);
        et_metric_length = findViewById(R.id.et_metric_length);
        et_metric_width = findViewById(R.id.et_metric_width);

        // Both fields hide the soft keyboard when they lose focus.
        et_metric_length.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ScreenUtils.hideKeyboard(v, context);
                }
            }
        });
        et_metric_width.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ScreenUtils.hideKeyboard(v, context);
                }
            }
        });
    }

    /**
     * Sizes the spacer under the toolbar as multiplier[0] toolbar heights plus multiplier[1]
     * dashboard view heights, using values stored in shared preferences; both branches use the
     * same formula. Example with {1, 2}, TOOL 100 and VIEW 40: 100 + 80 = 180 px.
     */
    private void setHeaderHeight(int[] multiplier, boolean tablet) {
        if (!tablet)
            this.height_view = (multiplier[0] * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")) + (multiplier[1] * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW"));
        else
            this.height_view = (multiplier[0] * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")) + (multiplier[1] * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(params);
    }

    /**
     * Shrinks the spacer after the email toolbar replaces the normal one. Tablets subtract
     * multiplier[1] view heights, and phones always subtract two. Example with {2, 0}, TOOL 100
     * and VIEW 40: a tablet gets 200 px and a phone gets 200 − 80 = 120 px.
     */
    private void setHeaderHeightExpanded(int[] multiplier, boolean tablet) {
        if (tablet)
            this.height_view = (multiplier[0] * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")) - (multiplier[1] * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW"));
        else
            this.height_view = (multiplier[0] * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")) - (2 * SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW"));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(params);
    }


    /**
     * Toggles a section when its header is clicked; the clicked view's id selects the section.
     */
    public void onClickTab(View view) {
        switch (view.getId()) {
            case R.id.ll_header_section_1: {
                if ((int) ll_header_section_1.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                } else
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                // Toggling the product section always collapses the results section and locks it,
                // so results reopen only through a product tap or a mix pattern.
                ll_header_section_3.setVisibility(View.VISIBLE);

                if ((int) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                }
                ll_header_section_3.setClickable(false);
                break;
            }

            case R.id.ll_header_section_3: {
                if ((int) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                    // Closing the results also disables their header, so a second tap cannot
                    // reopen an empty or stale table.
                    ll_header_section_3.setClickable(false);
                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                }
                break;
            }
        }
    }

    /**
     * Applies one open or closed state: llv[0] is the header, which gets the colour and the tag,
     * and llv[1] is the body, which gets the visibility. The optional label gets color_tv; open
     * means a white header with black text, closed means the theme colour with white text.
     */
    private void setLinearTag(LinearLayout[] llv, int color, int visibility, TextView tv, int tag, int color_tv) {
        llv[0].setBackgroundColor(color);
        llv[0].setTag(tag);
        llv[1].setVisibility(visibility);
        if (tv != null)
            tv.setTextColor(color_tv);
    }

    /**
     * Handles icons on either toolbar, since they share ids.
     */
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
            case R.id.txt_toolbar_back:
                finish();
                break;
            // The header image returns to the dashboard; FLAG_ACTIVITY_CLEAR_TOP finishes any
            // activities stacked above an existing dashboard, and this screen also finishes
            // itself.
            case R.id.imv_toolbar_header:
                Intent dashInfo = new Intent(this, DashboardActivity.class);
                dashInfo.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashInfo);
                finish();
                break;
        }
    }

    /**
     * Builds the attachments for an email of the results and hands them to Utils.sendEmail along
     * with the header label text.
     */
    public void onClickEmailResults(View v) {
        Log.e("callaza","onClickEmailResults");
        List<String> pathList = new ArrayList<>();
        // Attachments are a capture of the results body and an image saved from a bundled
        // drawable, in that order.
        pathList.add(Utils.takeScreenshot(ll_header_child_3));
        pathList.add(Utils.saveBitmapFromImageView("Pavers",R.drawable.pavers_estimator_6, context));

        Utils.sendEmail(context, pathList, txt_header_label.getText().toString());
        ScreenUtils.showToast(context, "Taking Screenshot...");
    }

    /*--------------------------------Fetching Data-------------------------------*/
    private void fetchData() {
        // The request URL carries the calculator id and the stored zip; the same string serves as
        // the Volley cache key for the offline path below.
        String url = "https://calc-service.example/api/calculatorDetails?id=" + id + "&zip=" + Utils.getZip(context);
        Log.e("callaza", url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");

        // Online requests show a progress dialog, while offline reads use only what Volley cached
        // for this exact URL.
        if (Utils.isNetworkAvailable(context)) {   // Network Call
            pDialog.show();
            // With fullExpire true, the cached entry is fully expired, so this request refetches
            // instead of being served stale; caching stays enabled so the fresh response is stored
            // for offline use.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("callaza", "response: " + response);
                    // The dialog is dismissed only after parsing returns; if Gson throws on a
                    // malformed body, the dismiss line is not reached.
                    parseData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog closes, nothing is rendered, and edgerCircular
                    // stays as it was.
                    pDialog.dismiss();
                }
            });
            strReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(strReq, "calculatorDetails_cancel");
        } else {
            // With no network and no cache entry, nothing is parsed, and spinner selections render
            // nothing because edgerCircular stays null.
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                try {
                    // Cached bodies are raw bytes and are decoded here as UTF-8 before parsing.
                    parseData(new String(entry.data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*--------------------------------Parse Data-------------------------------*/
    private void parseData(String response) {
        // Gson reads the JSON from a stream made from the string; the notes are kept in note for
        // every later result table.
        InputStream inputStream = WebServiceUtil.convertStringToInputstream(response);
        edgerCircular = new Gson().fromJson(new InputStreamReader(inputStream), EdgerCircular.class);
        note = edgerCircular.getNotes();
        // Renders with whatever pattern the spinner has already reported, which may still be empty
        // on first load.
        setUiDetails(edgerCircular, pattern);
    }

    /**
     * Rebuilds the screen for one pattern: the related carousels, then either product tiles for
     * "No Pattern" or a computed mix table for the two mix keys. Each call clears the product
     * strip first, so repeated spinner changes never stack tiles.
     */
    private void setUiDetails(EdgerCircular edgerCircular, String pattern){

        if(edgerCircular!=null && edgerCircular.getRelated()!=null){
            fillRelatedInformation(edgerCircular.getRelated());
        }

        // getProducts is called without a null check on edgerCircular; both callers only pass a
        // non-null value.
        List<Product> list = edgerCircular.getProducts();
        if (true) {
            //  header 1 start

            List<Product> temp = new ArrayList<>();

            ll_header_child_scroll.removeAllViews();

            // "No Pattern" adds one tile per product, re-enables the product header, closes the
            // results, and opens the product section so the user can pick a single product.
            if (pattern.contains("No Pattern")) {
                for (Product prd : list) {
                    showResults(prd);
                }
                ll_header_section_1.setClickable(true);

                if ((int) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                }

                ll_header_section_1.setTag(OPEN);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                temp = list;
            }

            // Both mix patterns need length and width first; without them the user sees a toast
            // and both sections are closed and locked.
            if (pattern.equals("Plaza Paver Rectangles and Squares")) {
                if (Utils.etIsFilled(et_metric_length, et_metric_width)) {
                    Log.e("callaza", "-------------------------------------------pprs");
                    for (Product l : list) {
                        // The Plaza mix takes products whose title starts with "Plaza", kept in
                        // server order; that order decides which result row each one fills.
                        if (l.getProductTitle().startsWith("Plaza")) {
                            temp.add(l);
                        }
                    }

                    // The product picker is closed and locked because a mix shows every matching
                    // product at once instead of a chosen tile.
                    ll_header_section_1.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_1.setClickable(false);
                    ll_container_values_mix_tmbl.setVisibility(View.GONE);
                    showMixResults(temp);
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
            }

            // The tumbled mix follows the same flow as the Plaza mix but with a different title
            // filter.
            if (pattern.equals("Tumbled Plaza Paver Rectangle,Square and Giant rectangle")) {
                if (Utils.etIsFilled(et_metric_length, et_metric_width)) {

                    Log.e("callaza", "-------------------------------------------tprs");
                    for (Product l : list) {
                        // A product qualifies if its title starts with "Tumbled" but does not
                        // mention "Holland", or if the title contains "Giant" anywhere.
                        if ((l.getProductTitle().startsWith("Tumbled") && !l.getProductTitle().contains("Holland")) || (l.getProductTitle().contains("Giant"))) {
                            temp.add(l);
                        }
                    }

                    ll_header_section_1.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_1.setClickable(false);

                    showMixResults(temp);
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

                Log.e("callaza", temp.size() + "-==editSize" + pattern + "-==Pattern");
            }
        }
    }

    /**
     * Inflates one product tile into the strip. Tapping the tile computes results for that single
     * product, using the pattern stored at tap time.
     */
    private void showResults(final Product prd) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_calculator_products, null);
        final RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
        ImageView img_prd = (ImageView) view.findViewById(R.id.img_prd);
        TextView txtPrdName = (TextView) view.findViewById(R.id.txtPrdName);

        Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
        // Thumbnails load asynchronously through WebServiceUtil; the tile background follows the
        // theme.
        WebServiceUtil.setNetworkImage(prd.getThumbnail(), img_prd, context, 1);
        rl_product.setBackground(Utils.getUiDrawableTheme(context));

        rl_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap with empty dimensions only shows a toast; otherwise it toggles the picker,
                // switches to the email toolbar layout and opens the results.
                if (Utils.etIsFilled(et_metric_length, et_metric_width)) {
                    if ((int) ll_header_section_1.getTag() == OPEN)
                        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                    else
                        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));

                    // {2, 0} with the email toolbar visible gives the smaller spacer height
                    // computed in setHeaderHeightExpanded.
                    setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                    // The normal toolbar is hidden and the email toolbar shown; nothing in this
                    // code switches them back.
                    toolbar.setVisibility(View.GONE);
                    toolbar_email.setVisibility(View.VISIBLE);

                    ll_header_section_3.setVisibility(View.VISIBLE);
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                    ll_header_section_3.setClickable(true);

                    // Fills the single-product table, which also hides both mix rows left over
                    // from an earlier mix calculation.
                    setResultTable(prd);
                } else {
                    ScreenUtils.showToast(context, "Fill details first");
                }
            }
        });

        txtPrdName.setText(prd.getProductTitle());
        ll_header_child_scroll.addView(view);
    }

    /**
     * Shows a multi-product result: it closes the picker if open, fills the rows, then opens the
     * results and makes their header clickable.
     */
    private void showMixResults(List<Product> prd) {
        if ((int) ll_header_section_1.getTag() == OPEN) {
            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
            ll_header_section_1.setClickable(false);
        }

        setResultTable(prd);

        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
        ll_header_section_3.setClickable(true);
    }

    /**
     * Fills the main row and the sand row for one product and hides both extra mix rows.
     */
    private void setResultTable(Product prd) {
        ll_container_values_mix_tmbl.setVisibility(View.GONE);
        ll_container_values_mix.setVisibility(View.GONE);
        // A missing or zero percent becomes 1 before the calculator runs; for "No Pattern" it is
        // then replaced by 1 anyway.
        double pop = Utils.returnDouble(prd.getPercentOfPattern());
        if (pop == 0) {
            pop = 1;
        }
        double ppp = Utils.returnDouble(prd.getProductPerPallet());
        double lspa = Utils.returnDouble(prd.getLevelingSandPerArea());
        double ss = Utils.returnDouble(prd.getStoneSize());

        Log.e("callaza", "----------" + ppp + "-ppp" + pop + "- pop" + lspa + "- lspa- ss" + ss);

        // Returns {pieces, pallets, sand bags}; each is a whole number stored as a double, so the
        // text shows values such as "158.0".
        double returnVals[] = quantityCalculator(pattern, ppp, pop, lspa, ss);

        TextView tv_prd_name = (TextView) ll_result_values.findViewById(R.id.tv_name);
        TextView tv_prd_qty = (TextView) ll_result_values.findViewById(R.id.tv_qty);
        TextView tv_prd_pallet = (TextView) ll_result_values.findViewById(R.id.tv_pallet);
        tv_prd_name.setText(prd.getProductTitle());
        tv_prd_qty.setText("" + returnVals[0]);
        tv_prd_pallet.setText("" + returnVals[1]);

        TextView tv_sand_name = (TextView) ll_result_values_sand.findViewById(R.id.tv_name);
        TextView tv_sand_qty = (TextView) ll_result_values_sand.findViewById(R.id.tv_qty);
        tv_sand_name.setText("# of SandBags");
        tv_sand_qty.setText("" + returnVals[2]);

        TextView tv_note = (TextView) findViewById(R.id.tv_note);
        // The note is rendered as HTML, so server markup appears formatted.
        tv_note.setText(Html.fromHtml(note));
    }

    /**
     * Spreads up to three products over three fixed rows: index 0 goes to the main row, 1 to the
     * mix row and 2 to the tumbled-mix row. Later entries are computed but have no row.
     */
    private void setResultTable(List<Product> prd) {

        // Each iteration computes quantities independently with the product's own percent; nothing
        // is summed across products.
        for (int i = 0; i < prd.size(); i++) {

            double pop = Utils.returnDouble(prd.get(i).getPercentOfPattern());
            if (pop == 0) {
                pop = 1;
            }
            double ppp = Utils.returnDouble(prd.get(i).getProductPerPallet());
            double lspa = Utils.returnDouble(prd.get(i).getLevelingSandPerArea());
            double ss = Utils.returnDouble(prd.get(i).getStoneSize());

            Log.e("callaza", "----------" + ppp + "-ppp" + pop + "- pop" + lspa + "- lspa- ss" + ss);

            double returnVals[] = quantityCalculator(pattern, ppp, pop, lspa, ss);

            // The shared sand row is rewritten in each of the three branches, so it ends up
            // showing the sand count of the last product among the first three.
            if (i == 0) {
                Log.e("callaza", "----------" + i + "--------------");

                TextView tv_prd_name = (TextView) ll_result_values.findViewById(R.id.tv_name);
                TextView tv_prd_qty = (TextView) ll_result_values.findViewById(R.id.tv_qty);
                TextView tv_prd_pallet = (TextView) ll_result_values.findViewById(R.id.tv_pallet);
                tv_prd_name.setText(prd.get(i).getProductTitle());
                tv_prd_qty.setText("" + returnVals[0]);
                tv_prd_pallet.setText("" + returnVals[1]);

                TextView tv_sand_name = (TextView) ll_result_values_sand.findViewById(R.id.tv_name);
                TextView tv_sand_qty = (TextView) ll_result_values_sand.findViewById(R.id.tv_qty);
                tv_sand_name.setText("# of SandBags");
                tv_sand_qty.setText("" + returnVals[2]);

                TextView tv_note = (TextView) findViewById(R.id.tv_note);
                tv_note.setText(Html.fromHtml(note));
            }
            else if(i==1){

                Log.e("callaza", "----------" + i + "--------------");

                // Only the mix row is shown here; the tumbled row stays hidden unless a third
                // product follows. This method never hides the mix row, so with a single product
                // it keeps its earlier visibility.
                ll_container_values_mix_tmbl.setVisibility(View.GONE);
                ll_container_values_mix.setVisibility(View.VISIBLE);

                TextView tv_prd_name = (TextView) ll_result_values_mix.findViewById(R.id.tv_name);
                TextView tv_prd_qty = (TextView) ll_result_values_mix.findViewById(R.id.tv_qty);
                TextView tv_prd_pallet = (TextView) ll_result_values_mix.findViewById(R.id.tv_pallet);
                tv_prd_name.setText(prd.get(i).getProductTitle());
                tv_prd_qty.setText("" + returnVals[0]);
                tv_prd_pallet.setText("" + returnVals[1]);

                TextView tv_sand_name = (TextView) ll_result_values_sand.findViewById(R.id.tv_name);
                TextView tv_sand_qty = (TextView) ll_result_values_sand.findViewById(R.id.tv_qty);
                tv_sand_name.setText("# of SandBags");
                tv_sand_qty.setText("" + returnVals[2]);

                TextView tv_note = (TextView) findViewById(R.id.tv_note);
                tv_note.setText(Html.fromHtml(note));

            }else if(i==2){

                Log.e("callaza", "----------" + i + "--------------");

                // The third row appears only when at least three products passed the filter.
                ll_container_values_mix_tmbl.setVisibility(View.VISIBLE);

                TextView tv_prd_name = (TextView) ll_result_values_mix_tmbl.findViewById(R.id.tv_name);
                TextView tv_prd_qty = (TextView) ll_result_values_mix_tmbl.findViewById(R.id.tv_qty);
                TextView tv_prd_pallet = (TextView) ll_result_values_mix_tmbl.findViewById(R.id.tv_pallet);
                tv_prd_name.setText(prd.get(i).getProductTitle());
                tv_prd_qty.setText("" + returnVals[0]);
                tv_prd_pallet.setText("" + returnVals[1]);

                TextView tv_sand_name = (TextView) ll_result_values_sand.findViewById(R.id.tv_name);
                TextView tv_sand_qty = (TextView) ll_result_values_sand.findViewById(R.id.tv_qty);
                tv_sand_name.setText("# of SandBags");
                tv_sand_qty.setText("" + returnVals[2]);

                TextView tv_note = (TextView) findViewById(R.id.tv_note);
                tv_note.setText(Html.fromHtml(note));

            }
        }
    }

    /**
     * Computes {pieces, pallets, sand bags} from the entered dimensions and the product's stone
     * size, pieces per pallet, sand per area and pattern share. The percent is used as a fraction
     * for the mix keys and ignored for "No Pattern"; any other pattern leaves pop unchanged.
     */
    private double[] quantityCalculator(String pattern, double ppp, double pop, double lspa, double ss) {
        // Example: pop 70 becomes 0.7 under a mix key, and a missing percent, already forced to 1
        // by the caller, becomes 0.01.
        if (pattern.contains("No Pattern"))
            pop = 1;
        else if (pattern.equals("Plaza Paver Rectangles and Squares") || pattern.equals("Tumbled Plaza Paver Rectangle,Square and Giant rectangle"))
            pop = pop / 100;
        Log.e("callaza", "-----after Pattern-----" + pop + "- pop");

        // Dimensions are parsed as integers, and l * w is multiplied in int arithmetic before it
        // is widened by multiplying with the double stone size.
        int l = Utils.returnInteger(et_metric_length.getText().toString());
        int w = Utils.returnInteger(et_metric_width.getText().toString());
        /* Длина х ширина = площадь СиБ   --- > кол-во */
        double values[] = new double[3];

        // Pieces = area × stone size × share, passed through Utils.roundUp and then truncated to a
        // long. Example: l 10, w 5, ss 4.5, pop 0.7 gives 157.5 before rounding.
        values[0] = Utils.roundUp(l * w * ss * pop).longValue();
        // Pallets come from the rounded piece count, not the raw product; a ppp of 0 makes this
        // double quotient infinite, or NaN when the piece count is also 0.
        values[1] = Utils.roundUp((values[0] / ppp)).longValue();
        // Sand bags depend only on area and sand per area, never on the pattern share.
        values[2] = Utils.roundUp((l * w * lspa)).longValue();

        Log.e("callaza", "----------" + values[0] + "-" + values[1] + "-" + values[2] + "-");

        return values;
    }

    /**
     * Rebuilds the related area from scratch with up to three carousels: products, idea galleries
     * and videos. A carousel is added only when its list is non-null and non-empty.
     */
    private void fillRelatedInformation(Related related) {
        LinearLayout ll_related = (LinearLayout) findViewById(R.id.ll_related);
        // Clearing first matters because setUiDetails calls this on every spinner change.
        ll_related.removeAllViews();
        List<com.callaza.data.related_section.Product> products = related.getProduct();
        List<Gallery> galleries = related.getGallery();
        List<Video> videos = related.getVideo();
        // Each tile opens the matching detail screen with the item's id as the "id" extra, and the
        // item is also stored as the tile's tag.
        if (products != null && products.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v_products = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) v_products.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) v_products.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Products");
            for (final com.callaza.data.related_section.Product rel : products) {
                View view = inflater.inflate(R.layout.layout_product_carousal, null);
                final RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza", rel.toString());
                        Intent intent = new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("id", rel.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(rel);
                ImageView img_prd_corusel = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(rel.getImage(), img_prd_corusel, context, 1);
                ll_related_car.addView(view);
            }
            ll_related.addView(v_products);
        }

        // Galleries reuse the product carousel and tile layouts; only the title and the target
        // activity differ.
        if (galleries != null && galleries.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v_products = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) v_products.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) v_products.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Idea Galleries");
            for (final Gallery galleryItem : galleries) {
                View view = inflater.inflate(R.layout.layout_product_carousal, null);
                final RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, IdeaGalleryDetailActivity.class);
                        intent.putExtra("id", galleryItem.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(galleryItem);
                ImageView img_prd_corusel = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(galleryItem.getImage(), img_prd_corusel, context, 1);
                ll_related_car.addView(view);
            }
            ll_related.addView(v_products);
        }

        if (videos != null && videos.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View v_products = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) v_products.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) v_products.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Videos");
            for (final Video videoItem : videos) {
                // Video tiles use their own tile layout, while the carousel wrapper is shared with
                // the other two lists.
                View view = inflater.inflate(R.layout.layout_product_detail_carousal_video, null);
                final RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza", videoItem.toString());
                        Intent intent = new Intent(context, VideoGalleryDetailActivity.class);
                        intent.putExtra("id", videoItem.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(videoItem);
                ImageView img_prd_corusel = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(videoItem.getImage(), img_prd_corusel, context, 1);
                ll_related_car.addView(view);
            }
            ll_related.addView(v_products);
        }
    }
}
