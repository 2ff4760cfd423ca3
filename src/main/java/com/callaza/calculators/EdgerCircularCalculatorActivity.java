/*
 * Runs a circular edger calculator screen: it loads a calculator definition for the id in the
 * launching intent, lists its products, and turns a typed circle diameter into stone, pallet and
 * leveling sand counts. fetchData requests the definition over the network, or reads the Volley
 * cache when offline. parseData maps the JSON with Gson, and setUiDetails builds the product tiles
 * and the related-content carousels. Each diameter edit stores circle_diameter, clears isFirst and
 * rebuilds the tiles, keeping only products whose range holds that diameter. Tapping a tile opens
 * the product and results sections and fills the result table through setResultTable and
 * quantityCalculator, while the two collapsible header sections keep their open or closed state in
 * their view tags.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.List;

/**
 * Keeps the views, the parsed definition and the diameter as shared mutable state; the listeners
 * and Volley callbacks below all read and rewrite these fields on the main thread.
 */
public class EdgerCircularCalculatorActivity extends AppCompatActivity {
    ScrollViewExt scroll_product;
    View ll_result_values, ll_result_values_sand;
    LinearLayout ll_header_section_1, ll_header_section_3, ll_header_child_scroll, ll_header_child_3, ll_header_child_1;
    EditText et_metric;
    private int minMetric, maxMetric;
    TextView txt_header_label, txt_wall_caps, txt_wall_stones, txt_results;
    View toolbar, toolbar_email, view_headerspace;
    /**
     * Pixel height last given to view_headerspace; both header-height methods recompute it from
     * the stored dashboard toolbar and view heights.
     */
    int height_view;
    /**
     * Tag values stored on the two header sections. onClickTab and the tile listeners cast
     * getTag() to Integer and compare it with these, so a section must be tagged before it can be
     * clicked.
     */
    final int OPEN = 0;
    final int CLOSE = 1;
    Context context;
    /**
     * It stays 0 until the diameter field changes.
     */
    public double circle_diameter = 0;
    boolean tablet = false;
    /**
     * True only until the first diameter edit. While it is true, setUiDetails lists every product,
     * and those tiles open results without checking the field; afterTextChanged sets it to false
     * and nothing resets it.
     */
    boolean isFirst = true;
    /**
     * Intent id kept as text so fetchData can append it to the request URL.
     */
    String id = "";
    /**
     * HTML notes from the last parsed response, rendered under the results by setResultTable.
     */
    String note = "";
    Product product = null;

    /**
     * Null until a response is parsed; afterTextChanged rebuilds the tiles only when it is set and
     * otherwise shows a toast.
     */
    EdgerCircular responseCalculator = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get a fixed NOSENSOR orientation; tablets keep rotating as the tablet resource
        // flag allows.
        tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        setContentView(R.layout.activity_calc_edger_circular);

        toolbar = findViewById(R.id.toolbar);
        toolbar_email = findViewById(R.id.toolbar_email);

        // Both toolbars use the same child ids, so each set of icons is looked up inside its own
        // toolbar and given the icon font.
        TextView[] text_view_array = new TextView[]{
                (TextView) toolbar.findViewById(R.id.txt_toolbar_search),
                (TextView) toolbar.findViewById(R.id.txt_toolbar_menu),
                (TextView) toolbar.findViewById(R.id.txt_toolbar_back)
        };

        for (TextView text_view : text_view_array) {
            text_view.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }

        TextView[] text_view_array_2 = new TextView[]{
                (TextView) toolbar_email.findViewById(R.id.txt_toolbar_search),
                (TextView) toolbar_email.findViewById(R.id.txt_toolbar_menu),
                (TextView) toolbar_email.findViewById(R.id.txt_toolbar_back),
                (TextView) toolbar_email.findViewById(R.id.txt_toolbar_plus)
        };

        for (TextView text_view : text_view_array_2) {
            text_view.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }

        // init must run first: it assigns context and every view field that validateFields,
        // setLinearTag and the tag checks below rely on.
        init();
        validateFields();

        ll_header_section_3.setVisibility(View.VISIBLE);
        // Both sections start collapsed in the theme colour, and they are not clickable until a
        // diameter or product enables them.
        ll_header_section_1.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)),
                View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));

        ll_header_section_1.setClickable(false);
        ll_header_section_3.setClickable(false);
        ll_header_section_3.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)),
                View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));

        txt_header_label = (TextView) findViewById(R.id.txt_header_label);
        txt_header_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        // The launching intent must carry an int extra named id. The local variable shadows the
        // field, which keeps the string form.
        int id = getIntent().getExtras().getInt("id");
        this.id = id + "";
        // Loading starts only after both sections are tagged, because the offline branch calls
        // parseData synchronously and builds tiles whose click handlers read those tags.
        fetchData();

        // The theme image is loaded into the header image of both toolbars, since either one may
        // be visible.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                (ImageView) toolbar_email.findViewById(R.id.imv_toolbar_header), context, 1);
    }

    /**
     * Binds the views, sets context, sizes the header spacer and wires the scroll and focus
     * listeners.
     */
    private void init() {
        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        context = this;
        // context is assigned on the line above, and setHeaderHeight needs it to read the stored
        // heights. The weights {1, 2} give one toolbar height plus two dashboard view heights.
        setHeaderHeight(new int[]{1, 2}, tablet);
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt view, int x, int y, int oldx, int oldy) {
                // When the spacer's top on screen reaches 0 or less, the content has scrolled
                // under the toolbars and they are dimmed to 80% opacity; otherwise they stay
                // opaque.
                int[] location = new int[2];
                view_headerspace.getLocationOnScreen(location);
                if (location[1] <= 0) {
                    toolbar.setAlpha(0.8f);
                    toolbar_email.setAlpha(0.8f);
                } else {
                    toolbar.setAlpha(1f);
                    toolbar_email.setAlpha(1f);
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
        ll_result_values = findViewById(R.id.layout_calc_result_values);
        ll_result_values_sand = findViewById(R.id.layout_calc_result_values_sand);
        et_metric = (EditText) findViewById(R.id.et_metric);
        // Hides the soft keyboard once the diameter field loses focus.
        et_metric.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    ScreenUtils.hideKeyboard(v, context);
                }
            }
        });
    }

    /**
     * Sizes the spacer at the top of the scroll content as tool height × weight[0] + view height ×
     * weight[1], full width. With stored heights 100 and 40 and weights {1, 2}, that is 100 + 80 =
     * 180 px.
     */
    private void setHeaderHeight(int[] weight, boolean is_tablet) {
        if (is_tablet) {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * weight[0] +
                    SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * weight[1];
        } else {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * weight[0] +
                    SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * weight[1];
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(layoutParams);
    }

    /**
     * Shrinks the spacer once a section is opened and the email toolbar replaces the main one.
     * With stored heights 100 and 40 and weights {2, 0}, a tablet gets 200 − 0 = 200 px. A phone,
     * whose branch always subtracts two view heights, gets 200 − 80 = 120 px.
     */
    private void setHeaderHeightExpanded(int[] weight, boolean is_tablet) {
        if (is_tablet) {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * weight[0]
                    - SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * weight[1];
        } else {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * weight[0] -
                    SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(layoutParams);
    }

    /**
     * Toggles a header section by reading its tag. It switches on the clicked view's id, and ids
     * other than the two sections do nothing.
     */
    public void onClickTab(View view) {
        switch (view.getId()) {
            case R.id.ll_header_section_1:
                // Section 1 flips between open (white background, black label, child shown) and
                // closed (theme colour, white label, child hidden).
                if ((Integer) ll_header_section_1.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1},
                            Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE,
                            getResources().getColor(R.color.white));
                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white),
                            View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                }

                // Whichever way section 1 flipped, the layout switches to the email toolbar and
                // the shorter spacer. An open results section is closed and made unclickable, so
                // only a product tile can re-enable it.
                setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                toolbar.setVisibility(View.GONE);
                toolbar_email.setVisibility(View.VISIBLE);
                ll_header_section_3.setVisibility(View.VISIBLE);
                if ((Integer) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3},
                            Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE,
                            getResources().getColor(R.color.white));
                    ll_header_section_3.setClickable(false);
                }
                break;
            case R.id.ll_header_section_3:
                if ((Integer) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3},
                            Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE,
                            getResources().getColor(R.color.white));
                } else {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white),
                            View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                }
                break;
        }
    }

    /**
     * Applies one open or closed look. ll_section[0] is the header that gets the colour and the
     * tag, and ll_section[1] is the child whose visibility changes; the label colour is skipped
     * when the label is null.
     */
    private void setLinearTag(LinearLayout[] ll_section, int color, int child_visibility,
                              TextView txt_toolbar_header, int tag, int color_txt) {
        ll_section[0].setBackgroundColor(color);
        ll_section[0].setTag(tag);
        ll_section[1].setVisibility(child_visibility);
        if (txt_toolbar_header != null) {
            txt_toolbar_header.setTextColor(color_txt);
        }
    }

    /**
     * Handles the toolbar buttons by view id; any other id is ignored.
     */
    public void onClickHeaderWidgets(View view) {
        switch (view.getId()) {
            case R.id.imv_toolbar_header:
                Intent intent = new Intent(this, DashboardActivity.class);
                // CLEAR_TOP finishes the activities above an existing dashboard instance in the
                // back stack, and this activity also finishes itself.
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

    /**
     * Attaches a screenshot of the results panel and the calculator's diagram image, in that
     * order, and passes the header label text to Utils.sendEmail. The toast appears after
     * sendEmail has been called.
     */
    public void onClickEmailResults(View view) {
        List<String> list = new ArrayList<String>();
        list.add(Utils.takeScreenshot(ll_header_child_3));
        list.add(Utils.saveBitmapFromImageView("Edger Circular", R.drawable.edger_circular_estimator_0, context));
        Utils.sendEmail(context, list, txt_header_label.getText().toString());
        ScreenUtils.showToast(context, "Taking Screenshot...");
    }

    private void fetchData() {
        // The id and the stored zip go into the query. The same URL string is the cache key that
        // the offline branch reads.
        final String URL = "https://calculators.example/api/calculatorDetails?id=" + this.id + "&zip=" + Utils.getZip(context);
        Log.e("callaza", URL);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");

        // The progress dialog is shown only on the network path; the offline path parses
        // synchronously without it.
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // invalidate with fullExpire true marks any cached copy as expired, so Volley goes to
            // the network instead of serving it, while the entry stays readable for the offline
            // branch.
            AppController.getInstance().getRequestQueue().getCache().invalidate(URL, true);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Parsing json
                            Log.e("callaza", "response: " + response);
                            // The body is parsed and the UI rebuilt before the dialog closes.
                            parseData(response);
                            pDialog.dismiss();
                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the dialog is dismissed. responseCalculator stays null and
                    // the product list stays empty.
                    pDialog.dismiss();
                }
            });

            // Caching stays on, so a successful response is stored for the offline branch to
            // reuse.
            strReq.setShouldCache(true);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "calculatorDetails_cancel");
        } else {
            // Offline: fall back to the cached response, if any
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            // With no cached entry nothing is parsed, so the screen shows no products and
            // responseCalculator stays null.
            Cache.Entry entry = cache.get(URL);
            if (entry != null) {
                try {
                    // Cached bytes are decoded as UTF-8 before parsing. Java always supports
                    // UTF-8, but the checked exception still has to be caught.
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Wraps the response string in a stream, maps it onto EdgerCircular with Gson, saves the notes
     * and rebuilds the screen. responseCalculator is replaced on every call.
     */
    private void parseData(String response) {
        InputStream stream = WebServiceUtil.convertStringToInputstream(response);

        responseCalculator = new Gson().fromJson(new InputStreamReader(stream), EdgerCircular.class);
        note = responseCalculator.getNotes();

        setUiDetails(responseCalculator);
    }

    /**
     * Rebuilds the related carousels and the product tiles from one parsed response. It runs once
     * per response and again after every diameter edit.
     */
    private void setUiDetails(EdgerCircular response) {
        List<Product> products = response.getProducts();
        if (response != null) {
            fillRelatedInformation(response.getRelated());
        }

        // Cleared first, so repeated calls replace the tiles instead of adding to them.
        ll_header_child_scroll.removeAllViews();
        for (Product prd : products) {
            // Before any diameter is typed, every product gets a tile. Clicking one opens both
            // sections and shows results computed with the current circle_diameter.
            if (isFirst) {
                View view_product = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);
                RelativeLayout rl_product = (RelativeLayout) view_product.findViewById(R.id.rl_product);
                ImageView img_prd = (ImageView) view_product.findViewById(R.id.img_prd);
                TextView txt_prd = (TextView) view_product.findViewById(R.id.txtPrdName);

                Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
                WebServiceUtil.setNetworkImage(prd.getThumbnail(), img_prd, context, 1);
                rl_product.setBackground(Utils.getUiDrawableTheme(context));
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ((Integer) ll_header_section_1.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1},
                                    Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE,
                                    getResources().getColor(R.color.white));
                        } else {
                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white),
                                    View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                        }

                        setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                        toolbar.setVisibility(View.GONE);
                        toolbar_email.setVisibility(View.VISIBLE);
                        ll_header_section_3.setVisibility(View.VISIBLE);
                        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white),
                                View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                        ll_header_section_3.setClickable(true);

                        setResultTable(prd);
                    }
                });
                txt_prd.setText(prd.getProductTitle());
                ll_header_child_scroll.addView(view_product);
            } else {
                // After an edit, a product is listed only when minimum <= diameter < maximum. With
                // minimum 5 and maximum 10, diameters from 5 up to 9.99 show it and 10 does not.
                // Section 1 becomes clickable once any product matches.
                if (Utils.returnDouble(prd.getMinimum()) <= circle_diameter &&
                        Utils.returnDouble(prd.getMaximum()) > circle_diameter) {
                    ll_header_section_1.setClickable(true);
                    View view_product = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);
                    RelativeLayout rl_product = (RelativeLayout) view_product.findViewById(R.id.rl_product);
                    ImageView img_prd = (ImageView) view_product.findViewById(R.id.img_prd);
                    TextView txt_prd = (TextView) view_product.findViewById(R.id.txtPrdName);

                    Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
                    WebServiceUtil.setNetworkImage(prd.getThumbnail(), img_prd, context, 1);
                    rl_product.setBackground(Utils.getUiDrawableTheme(context));
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These tiles need the diameter field to be filled before they open
                            // results; otherwise a toast asks for the details.
                            if(Utils.etIsFilled(et_metric)){
                                if ((Integer) ll_header_section_1.getTag() == OPEN) {
                                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1},
                                            Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE,
                                            getResources().getColor(R.color.white));
                                } else {
                                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white),
                                            View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));
                                }

                                setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                                toolbar.setVisibility(View.GONE);
                                toolbar_email.setVisibility(View.VISIBLE);
                                ll_header_section_3.setVisibility(View.VISIBLE);
                                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white),
                                        View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                                ll_header_section_3.setClickable(true);
                                setResultTable(prd);
                            }else{
                                ScreenUtils.showToast(context,"Fill details first");
                            }


                        }
                    });
                    txt_prd.setText(prd.getProductTitle());
                    ll_header_child_scroll.addView(view_product);
                }
            }
        }
    }

    /**
     * Parses the product's numeric strings with Utils.returnDouble, computes the quantities, and
     * writes the product row, the leveling sand row and the notes.
     */
    private void setResultTable(Product product) {
        double max = Utils.returnDouble(product.getMaximum());
        double min = Utils.returnDouble(product.getMinimum());
        double ppp = Utils.returnDouble(product.getProductPerPallet());
        double lspa = Utils.returnDouble(product.getLevelingSandPerArea());
        double ss = Utils.returnDouble(product.getStoneSize());
        Log.e("callaza", "----------" + min + "-min" + max + "-max" + ppp + "-ppp" + lspa + "-lspa" + ss + "-ss");
        // The three counts are doubles, so string concatenation shows them with a decimal part,
        // for example 48.0.
        double[] array = quantityCalculator(min, max, ppp, lspa, ss);

        ((TextView) ll_result_values.findViewById(R.id.tv_name)).setText(product.getProductTitle());
        ((TextView) ll_result_values.findViewById(R.id.tv_qty)).setText(array[0] + "");
        ((TextView) ll_result_values.findViewById(R.id.tv_pallet)).setText(array[1] + "");
        ((TextView) ll_result_values_sand.findViewById(R.id.tv_name)).setText("Leveling Sand");
        ((TextView) ll_result_values_sand.findViewById(R.id.tv_qty)).setText(array[2] + "");
        ((TextView) findViewById(R.id.tv_note)).setText(Html.fromHtml(note));
    }

    // Returns stones along the circumference, pallets and leveling sand
    private double[] quantityCalculator(double min, double max, double ppp, double lspa, double ss) {
        // With circle_diameter 10 and ss 1.5, the stone count starts from 10 × π × 1.5 ≈ 47.12,
        // which goes through Utils.roundUp and is cut to a long. Pallets divide that count by ppp,
        // so 48 with ppp 24 gives 2.0 before rounding, and a ppp of 0 makes the quotient infinite
        // or NaN. Sand is diameter × lspa, so 10 × 0.5 gives 5.0.
        double[] array = new double[3];
        array[0] = Utils.roundUp(circle_diameter * Math.PI * ss).longValue();
        array[1] = Utils.roundUp(array[0] / ppp).longValue();
        array[2] = Utils.roundUp(circle_diameter * lspa).longValue();
        Log.e("callaza", "----------" + array[0] + "-" + array[1] + "-" + array[2] + "-");
        return array;
    }

    /**
     * Each change to the diameter field stores the parsed value and leaves the all-products mode.
     * Once a response exists, it also rebuilds the tiles against the new value. Section 1 is made
     * clickable even when no response has loaded.
     */
    private void validateFields() {
        et_metric.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                circle_diameter = Utils.returnDouble(et_metric.getText().toString());
                isFirst = false;
                if (responseCalculator != null) {
                    setUiDetails(responseCalculator);
                } else {
                    ScreenUtils.showToast(context, "Please select Products first");
                }
                ll_header_section_1.setClickable(true);
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    /**
     * Rebuilds the related area with up to three carousels, in the order products, idea galleries
     * and videos. A list that is null or empty gets no carousel.
     */
    private void fillRelatedInformation(Related relatedPrd) {
        LinearLayout ll_related = (LinearLayout) findViewById(R.id.ll_related);
        // Cleared first because this runs again on every diameter edit.
        ll_related.removeAllViews();
        List<com.callaza.data.related_section.Product> productList = relatedPrd.getProduct();
        List<Gallery> galleryList = relatedPrd.getGallery();
        List<Video> videoList = relatedPrd.getVideo();
        if (productList != null) {
            if (productList.size() > 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_related_carousal, null);
                LinearLayout ll_related_car = (LinearLayout) view.findViewById(R.id.ll_related_car);
                TextView txt_related_car = (TextView) view.findViewById(R.id.txt_related_car);
                txt_related_car.setText("Related Products");
                // Each tile opens the matching detail activity with the item's id and keeps the
                // item in its tag.
                for (final com.callaza.data.related_section.Product prd : productList) {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.layout_product_carousal, null);
                    RelativeLayout rl_product = (RelativeLayout) view1.findViewById(R.id.rl_product);
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("callaza", prd.toString());
                            Intent intent = new Intent(context, ProductDetailActivity.class);
                            intent.putExtra("id", prd.getId());
                            context.startActivity(intent);
                        }
                    });
                    rl_product.setTag(prd);
                    ImageView img_prd_corusel = (ImageView) view1.findViewById(R.id.img_prd_corusel);
                    WebServiceUtil.setNetworkImage(prd.getImage(), img_prd_corusel, context, 1);
                    ll_related_car.addView(view1);
                }
                ll_related.addView(view);
            }
        }
        if (galleryList != null) {
            if (galleryList.size() > 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_related_carousal, null);
                LinearLayout ll_related_car = (LinearLayout) view.findViewById(R.id.ll_related_car);
                TextView txt_related_car = (TextView) view.findViewById(R.id.txt_related_car);
                txt_related_car.setText("Related Idea Galleries");
                for (final Gallery prd : galleryList) {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.layout_product_carousal, null);
                    RelativeLayout rl_product = (RelativeLayout) view1.findViewById(R.id.rl_product);
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, IdeaGalleryDetailActivity.class);
                            intent.putExtra("id", prd.getId());
                            context.startActivity(intent);
                        }
                    });
                    rl_product.setTag(prd);
                    ImageView img_prd_corusel = (ImageView) view1.findViewById(R.id.img_prd_corusel);
                    WebServiceUtil.setNetworkImage(prd.getImage(), img_prd_corusel, context, 1);
                    ll_related_car.addView(view1);
                }
                ll_related.addView(view);
            }
        }
        if (videoList != null) {
            if (videoList.size() > 0) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_related_carousal, null);
                LinearLayout ll_related_car = (LinearLayout) view.findViewById(R.id.ll_related_car);
                TextView txt_related_car = (TextView) view.findViewById(R.id.txt_related_car);
                txt_related_car.setText("Related Videos");
                for (final Video prd : videoList) {
                    // Video tiles use their own item layout; the carousel wrapper and the click
                    // pattern match the other two lists.
                    View view1 = LayoutInflater.from(context).inflate(R.layout.layout_product_detail_carousal_video, null);
                    RelativeLayout rl_product = (RelativeLayout) view1.findViewById(R.id.rl_product);
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("callaza", prd.toString());
                            Intent intent = new Intent(context, VideoGalleryDetailActivity.class);
                            intent.putExtra("id", prd.getId());
                            context.startActivity(intent);
                        }
                    });
                    rl_product.setTag(prd);
                    ImageView img_prd_corusel = (ImageView) view1.findViewById(R.id.img_prd_corusel);
                    WebServiceUtil.setNetworkImage(prd.getImage(), img_prd_corusel, context, 1);
                    ll_related_car.addView(view1);
                }
                ll_related.addView(view);
            }
        }
    }
}
