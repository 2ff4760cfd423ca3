/*
 * An Android screen that estimates how many bags and pallets of landscape stone and of an optional
 * sand base a wall area needs. onCreate binds the views through init, wires the accordion,
 * checkbox and spinners, and then calls fetchData with the id from the starting Intent. fetchData
 * loads calculator details from the web service, or from the Volley cache when offline, and passes
 * them through parseData to setUiDetails, which builds one tappable tile per product. Tapping a
 * tile checks the inputs, reorders the four accordion sections and fills the result rows through
 * quantityCalculator. Each section's open or closed state lives in its header view's tag and is
 * read back with an Integer cast.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * Landscape Stone calculator.
 */
public class LandscapeStoneCalculatorActivity extends AppCompatActivity {
    /**
     * Scroll view whose listener, set in init, fades both toolbars once view_headerspace reaches
     * the top of the screen.
     */
    ScrollViewExt scroll_product;
    LinearLayout ll_header_child_1, ll_header_child_2, ll_header_child_3, ll_header_child_4;
    LinearLayout ll_header_section_1, ll_header_section_2, ll_header_section_3, ll_header_section_4;
    LinearLayout ll_container_sec_4;
    Context context;
    /**
     * Last height in pixels given to view_headerspace; setHeaderHeight and setHeaderHeightExpanded
     * both overwrite it.
     */
    int height_view;
    /**
     * Two alternative toolbars: toolbar is shown at start, and toolbar_email replaces it once a
     * depth or product is chosen, adding the plus action.
     */
    View toolbar, toolbar_email;
    /**
     * Result row containers; each holds its own tv_name, tv_qty and tv_pallet, so the same ids are
     * looked up inside the right container.
     */
    View ll_result_values, ll_result_values_sand;
    EditText et_metric_length, et_metric_height;

    TextView txt_wall_stones, txt_sand_base, txt_wall_caps, txt_results;

    /**
     * Start value for sand_depth only, since rock_depth on the next field declaration starts at 0.
     */
    int SAND_NOT_SELECTED = 99;

    Spinner spinner_lscp_sand, spinner_lscp_rock;
    /**
     * In this declaration only sand_depth gets the initializer, so rock_depth is 0 until the rock
     * spinner reports a selection; both are passed to Utils.etIsFilled before any calculation.
     */
    int rock_depth, sand_depth = SAND_NOT_SELECTED;

    LinearLayout ll_header_child_scroll, ll_header_child_scroll_1;
    /**
     * OPEN and PRODUCT share 0 and CLOSE and SAND share 1; OPEN and CLOSE are stored as view tags
     * and compared after unboxing, while PRODUCT and SAND pick the quantityCalculator branch.
     */
    final int OPEN = 0, CLOSE = 1, PRODUCT = 0, SAND = 1;
    View view_headerspace;
    boolean tablet = false;
    /**
     * Calculator id as a string, set in onCreate before fetchData because the request URL is built
     * from it.
     */
    String id = "";
    TextView txt_header_label;
    /**
     * HTML notes from the response, shown under the product result; replaced only by a non-empty
     * notes value.
     */
    String note = "";
    /**
     * Mirrors the checkbox; when true, a stone tile tap keeps the results section closed instead
     * of opening it.
     */
    boolean sandBase = false;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.bool.tablet is a resource flag, so the device type comes from the resource qualifiers
        // rather than a runtime measurement.
        tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet) {
            // Phones get SCREEN_ORIENTATION_NOSENSOR, so the orientation is no longer chosen from
            // the rotation sensor; tablets keep sensor rotation.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
        setContentView(R.layout.activity_calc_landscapestone);
        toolbar = findViewById(R.id.toolbar);
        toolbar_email = findViewById(R.id.toolbar_email);


        // The id array and the TextView array must stay the same length as the loop bound, 3 here
        // and 4 for the second toolbar, or findViewById and the indexing go out of step.
        int toolbarViewids[] = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back};
        TextView txtToolbar[] = new TextView[3];
        for (int i = 0; i < 3; i++) {
            txtToolbar[i] = (TextView) toolbar.findViewById(toolbarViewids[i]);
            // The Font Awesome font file from assets lets the toolbar text characters render as
            // icon glyphs.
            txtToolbar[i].setTypeface(ScreenUtils.returnTypeFace(LandscapeStoneCalculatorActivity.this, "fonts/fontawesome-webfont.ttf"));

        }
        // The email toolbar has the same three controls plus txt_toolbar_plus, so both arrays are
        // rebuilt with four entries.
        toolbarViewids = new int[]{R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back, R.id.txt_toolbar_plus};
        txtToolbar = new TextView[4];
        for (int i = 0; i < 4; i++) {
            txtToolbar[i] = (TextView) toolbar_email.findViewById(toolbarViewids[i]);
            txtToolbar[i].setTypeface(ScreenUtils.returnTypeFace(LandscapeStoneCalculatorActivity.this, "fonts/fontawesome-webfont.ttf"));
        }

        // init must run before the listeners below because it assigns context and every view field
        // they use; without it the calls would hit null fields.
        init();


        CheckBox checkbox = (CheckBox) findViewById(R.id.checkbox);
        // The sand base checkbox shows or hides the wall caps section, the sand container and the
        // sand result row, and rearranges which accordion sections are open.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked: closes section 1, reveals and opens section 2, opens section 4 and
                // closes section 3, so the user is led to the caps and sand choices.
                if (isChecked) {
                    sandBase = true;
                    ll_result_values_sand.setVisibility(View.VISIBLE);
                    ll_container_sec_4.setVisibility(View.VISIBLE);

                    ll_header_section_1.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                    ll_header_section_2.setVisibility(View.VISIBLE);
                    ll_header_child_2.setVisibility(View.VISIBLE);
                    ll_header_section_2.setTag(OPEN);
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_caps, OPEN, getResources().getColor(R.color.black));
                    ll_header_section_4.setTag(OPEN);
                    setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, getResources().getColor(R.color.white), View.VISIBLE, txt_sand_base, OPEN, getResources().getColor(R.color.black));
                    ll_header_section_3.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));

                } else {
                    // Unchecked: hides the sand views and section 2 again but leaves sections 1, 3
                    // and 4 in their current state.
                    sandBase = false;
                    ll_result_values_sand.setVisibility(View.GONE);
                    ll_container_sec_4.setVisibility(View.GONE);
                    ll_header_section_2.setVisibility(View.GONE);
                    ll_header_child_2.setVisibility(View.GONE);
                    ll_header_section_2.setTag(CLOSE);
                    setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));
                }

            }
        });

        //LL WALL CAPS
        ll_header_section_2.setVisibility(View.GONE);
        // Starting state before any user action: wall caps hidden, sand container and sand result
        // row hidden.
        ll_header_child_2.setVisibility(View.GONE);

        //Sand Base
        ll_container_sec_4.setVisibility(View.GONE);


        ll_result_values_sand.setVisibility(View.GONE);

        // ACCORDION ITEMS
        setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));

        // setLinearTag below sets the same tag again.
        ll_header_section_2.setTag(CLOSE);
        // Start state of the accordion after section 1 is opened above: sections 2, 3 and 4
        // closed, with the theme color as header background and white heading text.
        setLinearTag(new LinearLayout[]{ll_header_section_2, ll_header_child_2}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_caps, CLOSE, getResources().getColor(R.color.white));

        ll_header_section_3.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));

        ll_header_section_4.setTag(CLOSE);
        setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_sand_base, CLOSE, getResources().getColor(R.color.white));


        // Android normally reports the spinner's initial selection as well, so this runs once
        // after layout and sets sand_depth from the first item without user action.
        spinner_lscp_sand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first character of the selected item is taken as the depth
                sand_depth = Utils.returnInteger(parent.getItemAtPosition(position).toString().substring(0, 1));


                // The cast is safe from null only because init seeds the tag with CLOSE; each
                // selection then flips it between OPEN and CLOSE.
                if ((Integer) spinner_lscp_sand.getTag() == OPEN) {
                    spinner_lscp_sand.setTag(CLOSE);
                } else {
                    spinner_lscp_sand.setTag(OPEN);
                }
                // Choosing a sand depth switches to the email toolbar and shows the results
                // header, the same change a tile tap makes, and shrinks the header space to match.
                setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                toolbar.setVisibility(View.GONE);
                toolbar_email.setVisibility(View.VISIBLE);
                ll_header_section_3.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Item labels must start with a digit: a label such as "12 in" yields 1 from substring(0,
        // 1), and an empty label throws StringIndexOutOfBoundsException.
        spinner_lscp_rock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first character of the selected item is taken as the depth
                rock_depth = Utils.returnInteger(parent.getItemAtPosition(position).toString().substring(0, 1));
                // Same toggle as the sand spinner, seeded with CLOSE in init.
                if ((Integer) spinner_lscp_rock.getTag() == OPEN) {
                    spinner_lscp_rock.setTag(CLOSE);
                } else {
                    spinner_lscp_rock.setTag(OPEN);
                }
                Log.e("callaza", "onItemSelected-----" + position + " rock_depth-----" + rock_depth);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("callaza", "onNothingSelected");

            }
        });

        txt_header_label = (TextView) findViewById(R.id.txt_header_label);
        txt_header_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        // The starting Intent must carry extras, or getExtras() returns null; a missing "id" key
        // reads as 0 through Bundle.getInt, and "" + turns the int into the string used in the
        // URL.
        id = getIntent().getExtras().getInt("id") + "";
        // Runs after id is set and after the views exist, because parseData fills containers found
        // in init.
        fetchData();

        ImageView imvToolbarHeader = (ImageView) toolbar.findViewById(R.id.imv_toolbar_header);
        // Both toolbars show the same theme image, because only one of them is visible at a time.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), imvToolbarHeader, context, 1);

        ImageView imvToolbarHeader1 = (ImageView) toolbar_email.findViewById(R.id.imv_toolbar_header);
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), imvToolbarHeader1, context, 1);

    }

    /**
     * Binds every view field and attaches the scroll and focus listeners; onCreate relies on this
     * having run before it touches any section.
     */
    private void init() {
        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        // context has to be assigned before setHeaderHeight, which reads the saved heights through
        // it.
        context = LandscapeStoneCalculatorActivity.this;
        // {1, 2} gives one toolbar height plus two dashboard view heights as the top spacer.
        setHeaderHeight(new int[]{1, 2});

        // dims the toolbars once the header space has scrolled to the top of the screen
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

                int loc[] = new int[2];
                view_headerspace.getLocationOnScreen(loc);

                // loc[1] is the spacer's top edge in screen coordinates, so a value of 0 or less
                // means it has scrolled up to or past the top of the screen.
                if (loc[1] <= 0) {
                    toolbar.setAlpha(0.8f);
                    toolbar_email.setAlpha(0.8f);

                } else {
                    toolbar.setAlpha(1f);
                    toolbar_email.setAlpha(1f);
                }

            }
        });
        ll_header_section_1 = (LinearLayout) findViewById(R.id.ll_header_section_1);
        ll_header_section_2 = (LinearLayout) findViewById(R.id.ll_header_section_2);
        ll_header_section_3 = (LinearLayout) findViewById(R.id.ll_header_section_3);
        ll_header_section_4 = (LinearLayout) findViewById(R.id.ll_header_section_4);
        ll_container_sec_4 = (LinearLayout) findViewById(R.id.ll_container_sec_4);
        ll_header_child_1 = (LinearLayout) findViewById(R.id.ll_header_child_1);
        ll_header_child_2 = (LinearLayout) findViewById(R.id.ll_header_child_2);


        ll_header_child_3 = (LinearLayout) findViewById(R.id.ll_header_child_3);
        ll_header_child_4 = (LinearLayout) findViewById(R.id.ll_header_child_4);

        txt_wall_stones = (TextView) findViewById(R.id.txt_wall_stones);
        txt_sand_base = (TextView) findViewById(R.id.txt_sand_base);
        txt_wall_caps = (TextView) findViewById(R.id.txt_wall_caps);
        txt_results = (TextView) findViewById(R.id.txt_results);

        spinner_lscp_sand = (Spinner) findViewById(R.id.spinner_lscp_sand);
        // Seeds the tags read by the spinner listeners, whose (Integer) casts expect a non-null
        // value.
        spinner_lscp_sand.setTag(CLOSE);
        spinner_lscp_rock = (Spinner) findViewById(R.id.spinner_lscp_rock);
        spinner_lscp_rock.setTag(CLOSE);
        ll_header_child_scroll = (LinearLayout) findViewById(R.id.ll_header_child_scroll);
        ll_header_child_scroll_1 = (LinearLayout) findViewById(R.id.ll_header_child_scroll_1);

        ll_result_values = findViewById(R.id.layout_calc_result_values);
        ll_result_values_sand = findViewById(R.id.layout_calc_result_values_sand);

        et_metric_length = (EditText) findViewById(R.id.et_metric_length);
        et_metric_height = (EditText) findViewById(R.id.et_metric_height);

        // Both length and height fields hide the soft keyboard only when they lose focus; gaining
        // focus changes nothing.
        et_metric_length.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(!hasFocus){
                    ScreenUtils.hideKeyboard(view,context);
                }


            }
        });
        et_metric_height.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean hasFocus) {

                if(!hasFocus){
                    ScreenUtils.hideKeyboard(view,context);
                }


            }
        });
    }

    /**
     * Sets the height of view_headerspace from the stored toolbar and dashboard view heights.
     *
     * @param viewElementsHeight multipliers for the toolbar height and the dashboard view height
     */
    private void setHeaderHeight(int viewElementsHeight[]) {
        // Example: a saved tool height of 120 and a view height of 40 with {1, 2} give 120 + 80 =
        // 200 pixels.
        height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * viewElementsHeight[0] + SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * viewElementsHeight[1];
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        // view_headerspace is looked up here, so this must run before the scroll listener fires,
        // because that listener reads the field.
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(rowParams);
    }

    /**
     * Resizes view_headerspace when the results toolbar is shown.
     * On phones the dashboard view height is always subtracted twice.
     *
     * @param val    multipliers for the toolbar height and the dashboard view height
     * @param tablet whether the device is a tablet
     */
    private void setHeaderHeightExpanded(int val[], boolean tablet) {
        // With a tool height of 120, a view height of 40 and {2, 0}, a tablet gets 240 - 0 = 240
        // pixels and a phone 240 - 80 = 160, because on phones val[1] is ignored.
        if (tablet) {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * val[0] - SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * val[1];
        } else {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * (val[0]) - (SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2);
        }
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(rowParams);

    }

    /**
     * handles section 1, section 3 and section 4
     *
     * @param v the clicked section header
     */
    public void onClickTab(View v) {
        // Has the public void method(View) signature that a layout android:onClick attribute
        // requires. Whichever section is tapped toggles itself and forces the other two handled
        // sections closed, so at most one of sections 1, 3 and 4 is left open here.
        switch (v.getId()) {
            case R.id.ll_header_section_1:
                // The tag holds the Integer set by setLinearTag, and == compares after unboxing; a
                // header without a tag would throw on the cast.
                if ((Integer) ll_header_section_1.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                } else {

                    setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));

                }
                ll_header_section_4.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_sand_base, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_3.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                break;


            case R.id.ll_header_section_3:
                if ((Integer) ll_header_section_3.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                    // Closing the results makes its header ignore taps until a tile tap sets it
                    // clickable again.
                    ll_header_section_3.setClickable(false);
                } else {

                    setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));

                }
                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                ll_header_section_4.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_sand_base, CLOSE, getResources().getColor(R.color.white));
                break;


            case R.id.ll_header_section_4:
                if ((Integer) ll_header_section_4.getTag() == OPEN) {
                    setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_sand_base, CLOSE, getResources().getColor(R.color.white));
                } else {

                    setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, getResources().getColor(R.color.white), View.VISIBLE, txt_sand_base, OPEN, getResources().getColor(R.color.black));
                }
                ll_header_section_1.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));

                ll_header_section_3.setTag(CLOSE);
                setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                break;

        }
    }

    /**
     * Applies the open or closed look to an accordion section.
     *
     * @param headers  the section header and its child container
     * @param color    background color of the header
     * @param visibility visibility of the child container
     * @param txt      text of the heading
     * @param tag      open or close state stored on the header
     * @param txtColor color of the heading text
     */
    private void setLinearTag(View headers[], int color, int visibility, TextView txt, int tag, int txtColor) {

        // headers[0] takes the color and the state tag and headers[1] takes the visibility;
        // callers pass LinearLayout arrays, which Java accepts where a View array is declared.
        headers[0].setBackgroundColor(color);
        headers[0].setTag(tag);

        headers[1].setVisibility(visibility);
        // txt may be null, in which case only the header and child change.
        if (txt != null) {
            txt.setTextColor(txtColor);
        }

    }

    /**
     * Routes toolbar taps by view id; ids not listed are ignored.
     */
    public void onClickHeaderWidgets(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txt_toolbar_menu:
                intent = new Intent(this, NavigationMenuActivity.class);
                startActivity(intent);
                // Exit animation 0 leaves the current screen without an outgoing animation while
                // the new one slides up.
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_back:
                finish();
                break;
            case R.id.txt_toolbar_search:
                intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.imv_toolbar_header:
                intent = new Intent(this, DashboardActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing dashboard in the back stack and
                // removes the screens above it, and finish() also closes this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;

        }
    }

    /**
     * Collects two image files, a capture of the results child container and a saved copy of a
     * bundled drawable, and hands them with the header label text to Utils.sendEmail.
     */
    public void onClickEmailResults(View v) {
        List<String> files = new ArrayList<>();

        // The capture is of ll_header_child_3, so it contains whatever the result rows show at the
        // moment of the tap.
        files.add(Utils.takeScreenshot(ll_header_child_3));
        files.add(Utils.saveBitmapFromImageView("Decorative Stone", R.drawable.decorative_rock_estimator_1, LandscapeStoneCalculatorActivity.this));
        Utils.sendEmail(context, files, txt_header_label.getText().toString());
        ScreenUtils.showToast(context, "Taking Screenshot...");

    }

    /**
     * Online, requests fresh data; offline, reuses the last cached response for the same URL, and
     * with no cached entry nothing is parsed and no tiles appear.
     */
    private void fetchData() {
        final String url = "https://calculators.example/api/calculatorDetails?id=" + id + "&zip=" + Utils.getZip(LandscapeStoneCalculatorActivity.this);
        Log.e("callaza", url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // invalidate with fullExpire true marks any cached entry for this URL as fully
            // expired, so Volley goes to the network instead of answering from cache.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("callaza", "response: " + response);
                    // Parsing happens before dismiss, so the dialog stays up while the tiles are
                    // built.
                    parseData(response);
                    pDialog.dismiss();

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog is closed and the screen keeps its empty
                    // product lists.
                    pDialog.dismiss();
                }
            });
            // Caching the response is what gives the offline branch below an entry to read.
            strReq.setShouldCache(true);

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq, "calculatorDetails_cancel");
        } else {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            // Volley keys GET requests by their URL, which is why the same url string finds the
            // cached response.
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                try {
                    // The cached bytes are decoded as UTF-8 into the same JSON string the network
                    // path receives.
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    private void parseData(String response) {
        InputStream in = WebServiceUtil.convertStringToInputstream(response);
        // Gson maps the JSON onto LinearWall; the response must match that model's field names.
        LinearWall wall = new Gson().fromJson(new InputStreamReader(in), LinearWall.class);
        // getNotes() must not be null here, since length() is called on it directly.
        if (wall.getNotes().length() > 0) {
            note = wall.getNotes();
        }
        setUiDetails(wall);

    }


    /**
     * Builds two tile lists: stone products go into ll_header_child_scroll and sand base products
     * into ll_header_child_scroll_1. Each call appends tiles without clearing those containers.
     */
    private void setUiDetails(LinearWall wall) {
        if (wall != null && wall.getRelated() != null) {

            fillRelatedInformation(wall.getRelated());
        }
        // Each pass of the enhanced for loop declares a fresh prd, so every click listener keeps
        // the product of its own tile.
        for (Product prd : wall.getProducts()) {
            View product = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);

            RelativeLayout rl_product = (RelativeLayout) product.findViewById(R.id.rl_product);
            ImageView img_prd = (ImageView) product.findViewById(R.id.img_prd);
            TextView txtPrdName = (TextView) product.findViewById(R.id.txtPrdName);

            Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
            WebServiceUtil.setNetworkImage(prd.getThumbnail(), img_prd, context, 1);
            rl_product.setBackground(Utils.getUiDrawableTheme(context));
            rl_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing is calculated until Utils.etIsFilled accepts both text fields and
                    // both depths; otherwise only a toast appears.
                    if (Utils.etIsFilled(et_metric_length, et_metric_height, rock_depth, sand_depth)) {
                        if ((int) ll_header_section_1.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_wall_stones, CLOSE, getResources().getColor(R.color.white));
                        } else {

                            setLinearTag(new LinearLayout[]{ll_header_section_1, ll_header_child_1}, getResources().getColor(R.color.white), View.VISIBLE, txt_wall_stones, OPEN, getResources().getColor(R.color.black));

                        }
                        // This opens the sand base section only when it is currently closed; an
                        // open sand section is left as it is.
                        if ((int) ll_header_section_4.getTag() == CLOSE) {

                            setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, getResources().getColor(R.color.white), View.VISIBLE, txt_sand_base, OPEN, getResources().getColor(R.color.black));
                        }


                        // Closing an open results section first makes sure the sandBase branch
                        // below starts from a known state.
                        if ((int) ll_header_section_3.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                            ll_header_section_3.setClickable(false);
                        }
                        setHeaderHeightExpanded(new int[]{2, 0}, tablet);
                        toolbar.setVisibility(View.GONE);
                        toolbar_email.setVisibility(View.VISIBLE);
                        ll_header_section_3.setVisibility(View.VISIBLE);
                        // With a sand base, results stay closed and untappable after a stone tap,
                        // so the user still picks a sand product; without it, results open at
                        // once.
                        if (sandBase) {
                            ll_header_section_3.setClickable(false);
                            setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_results, CLOSE, getResources().getColor(R.color.white));
                        } else {
                            ll_header_section_3.setClickable(true);
                            setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));
                        }
                        // Runs after the accordion changes so the values land in the visible row.
                        setResultTableProducts(prd);
                    } else {
                        ScreenUtils.showToast(context, "Fill details first");
                    }

                }

            });
            txtPrdName.setText(prd.getProductTitle());
            // The inflated tile is attached here because inflate was given a null parent.
            ll_header_child_scroll.addView(product);

        }
        // Sand tiles toggle section 4 instead of section 1 and always open and enable the results
        // section.
        for (SecondaryProduct prd : wall.getSecondaryProducts()) {
            View product = LayoutInflater.from(context).inflate(R.layout.layout_calculator_products, null);

            RelativeLayout rl_product = (RelativeLayout) product.findViewById(R.id.rl_product);
            ImageView img_prd = (ImageView) product.findViewById(R.id.img_prd);
            TextView txtPrdName = (TextView) product.findViewById(R.id.txtPrdName);

            Log.e("callaza", prd.getThumbnail() + "---prd.getThumbnail()");
            WebServiceUtil.setNetworkImage(prd.getThumbnail(), img_prd, context, 1);
            rl_product.setBackground(Utils.getUiDrawableTheme(context));
            rl_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.etIsFilled(et_metric_length, et_metric_height, rock_depth, sand_depth)) {
                        if ((int) ll_header_section_4.getTag() == OPEN) {
                            setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, Color.parseColor(Utils.getThemeColor(context)), View.GONE, txt_sand_base, CLOSE, getResources().getColor(R.color.white));
                        } else {
                            setLinearTag(new LinearLayout[]{ll_header_section_4, ll_header_child_4}, getResources().getColor(R.color.white), View.VISIBLE, txt_sand_base, OPEN, getResources().getColor(R.color.black));
                        }
                        setHeaderHeightExpanded(new int[]{2, 0}, tablet);

                        toolbar.setVisibility(View.GONE);
                        toolbar_email.setVisibility(View.VISIBLE);
                        ll_header_section_3.setVisibility(View.VISIBLE);
                        setLinearTag(new LinearLayout[]{ll_header_section_3, ll_header_child_3}, getResources().getColor(R.color.white), View.VISIBLE, txt_results, OPEN, getResources().getColor(R.color.black));

                        ll_header_section_3.setClickable(true);

                        // Fills only the sand row; the stone row keeps its earlier values.
                        setResultTableSand(prd);

                    } else {
                        ScreenUtils.showToast(context, "Fill details first");
                    }
                }

            });
            txtPrdName.setText(prd.getProductTitle());
            ll_header_child_scroll_1.addView(product);

        }

    }

    /**
     * @param prd the selected products from the list of the products
     */
    private void setResultTableProducts(Product prd) {
        // Both counts come from strings in the response and are converted through
        // Utils.returnDouble.
        double perPallet = Utils.returnDouble(prd.getProductPerPallet());
        double bpid = Utils.returnDouble(prd.getBagsPerInchOfDepth());
        Log.e("callaza", "-----------bpid" + bpid + "-ppp" + perPallet);
        // Passing PRODUCT fills only slots 0 and 1 of the returned array, so this reads those two;
        // rock_depth is the int widened to double.
        double array[] = quantityCalculator(PRODUCT, bpid, perPallet, rock_depth);
        ((TextView) ll_result_values.findViewById(R.id.tv_name)).setText(prd.getProductTitle());
        ((TextView) ll_result_values.findViewById(R.id.tv_qty)).setText(array[0] + "");
        ((TextView) ll_result_values.findViewById(R.id.tv_pallet)).setText(array[1] + "");
        ((TextView) findViewById(R.id.tv_note)).setText(Html.fromHtml(note));
    }

    /**
     * @param prd the selected sand base product
     */
    private void setResultTableSand(SecondaryProduct prd) {
        // Sand uses bags per square foot per inch of depth from the secondary product, with
        // sand_depth as the depth.
        double bpsfpid = Utils.returnDouble(prd.getBagsPerSqFtPerInchOfDepth());
        double perPallet = Utils.returnDouble(prd.getProductPerPallet());
        Log.e("callaza", "----------" + bpsfpid + "-bpsfpid" + sand_depth + "-sand_depth" + perPallet + "-ppp");
        // Passing SAND fills only slots 2 and 3, which is why the sand row reads array[2] and
        // array[3].
        double array[] = quantityCalculator(SAND, bpsfpid, perPallet, sand_depth);
        ((TextView) ll_result_values_sand.findViewById(R.id.tv_name)).setText("Sand Base");
        ((TextView) ll_result_values_sand.findViewById(R.id.tv_qty)).setText(array[2] + "");
        ((TextView) ll_result_values_sand.findViewById(R.id.tv_pallet)).setText(array[3] + "");
    }

    /**
     * To handle the calculations
     *
     * @param tag    PRODUCT or SAND, selects which array slots are filled
     * @param bpid   bags per square foot per inch of depth
     * @param perPp  number of product per pallet
     * @param thikns depth, either rock_depth or sand_depth
     * @return array holding the product quantity, product pallets,
     * sand quantity and sand pallets
     */
    private double[] quantityCalculator(int tag, double bpid, double perPp, double thikns) {
        // Slots the chosen branch does not fill stay 0.0, and each quantity is stored as a double,
        // so the result text shows it with a decimal point, for example 40.0.
        double array[] = new double[4];
        // Length and height are read fresh from the fields at every call, so edits after a tile
        // tap only count on the next tap.
        int length = Utils.returnInteger(et_metric_length.getText().toString());
        int height = Utils.returnInteger(et_metric_height.getText().toString());
        if (tag == PRODUCT) {
        // Area is length times height, for example 10 by 4 giving 40 square feet.
        double sqrfeet = length * height;

            // Example: 40 square feet times 0.5 bags per square foot per inch times a depth of 2
            // gives 40 before Utils.roundUp and longValue turn it into a whole number.
            array[0] = Utils.roundUp(sqrfeet * bpid * thikns).longValue();
            // Pallets are derived from the already rounded bag count, so the pallet figure uses
            // the whole-number quantity from slot 0.
            array[1] = Utils.roundUp(array[0] / perPp).longValue();
            Log.e("callaza", "----------arrayInProduct" + array[0]+"-"+array[1] + "-"+perPp+"---para2");
        }
        if (tag == SAND) {
            double sqrfeet = length * height;
            // Same formula as the product branch, with the factors multiplied in a different order
            // and stored in slots 2 and 3.
            array[2] = Utils.roundUp(sqrfeet * thikns*bpid).longValue();
            // As with products, pallets come from the rounded sand quantity divided by the
            // per-pallet count.
            array[3] = Utils.roundUp(array[2] / perPp).longValue();
        }
        Log.e("callaza", "----------array" + array[0] + "-" + array[1] + "-"
                + array[2] + "--"
                + array[3] + "-");
        return array;
    }


    /**
     * Carousel view
     *
     * @param related related products, idea galleries and videos
     */
    private void fillRelatedInformation(Related related) {
        // ll_related is emptied first, so a repeated call replaces the carousels instead of adding
        // to them.
        LinearLayout ll_related = (LinearLayout) findViewById(R.id.ll_related);
        ll_related.removeAllViews();

        // The related Product type is written with its full package because the calculator Product
        // from linear_wall is already imported under that short name.
        List<com.callaza.data.related_section.Product> listProduct = related.getProduct();
        List<Gallery> listGallery = related.getGallery();
        List<Video> listVideo = related.getVideo();

        // Each of the three carousels is added only when its list is non-null and non-empty, so
        // zero to three carousels can appear.
        if (listProduct != null && listProduct.size() > 0) {
            LayoutInflater vi = LayoutInflater.from(context);
            View v = vi.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) v.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) v.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Products");

            for (final com.callaza.data.related_section.Product prd : listProduct) {
                View view = vi.inflate(R.layout.layout_product_carousal, null);
                RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);

                // Tapping a related product opens its detail screen, passing the item's id as the
                // "id" extra.
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("callaza", prd.toString());

                        Intent go_prdDetail = new Intent(context, ProductDetailActivity.class);
                        go_prdDetail.putExtra("id", prd.getId());
                        context.startActivity(go_prdDetail);
                    }
                });
                // The item itself is kept as the tile's tag alongside the click listener.
                rl_product.setTag(prd);


                ImageView img_prd_corusel = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(prd.getImage(), img_prd_corusel, context, 1);

                ll_related_car.addView(view);
            }

            ll_related.addView(v);

        }
        if (listGallery != null && listGallery.size() > 0) {
            LayoutInflater vi = LayoutInflater.from(context);
            View v = vi.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) v.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) v.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Idea Galleries");

            for (final Gallery prd : listGallery) {
                View view = vi.inflate(R.layout.layout_product_carousal, null);
                RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);

                // Gallery tiles use the same carousel layout as products but open the idea gallery
                // detail screen.
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent go_galleryDetail = new Intent(context, IdeaGalleryDetailActivity.class);
                        go_galleryDetail.putExtra("id", prd.getId());
                        context.startActivity(go_galleryDetail);
                    }
                });
                rl_product.setTag(prd);


                ImageView img_prd_corusel = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(prd.getImage(), img_prd_corusel, context, 1);

                ll_related_car.addView(view);
            }

            ll_related.addView(v);
        }
        if (listVideo != null && listVideo.size() > 0) {
            LayoutInflater vi = LayoutInflater.from(context);
            View v = vi.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) v.findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) v.findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Videos");

            for (final Video prd : listVideo) {

                // Videos use their own tile layout, which must still contain rl_product and
                // img_prd_corusel for the lookups below.
                View view = vi.inflate(R.layout.layout_product_detail_carousal_video, null);
                RelativeLayout rl_product = (RelativeLayout) view.findViewById(R.id.rl_product);

                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("callaza", prd.toString());

                        // The video id is sent as the "id" extra, the same key used for products
                        // and galleries.
                        Intent go_videoDetail = new Intent(context, VideoGalleryDetailActivity.class);
                        go_videoDetail.putExtra("id", prd.getId());
                        context.startActivity(go_videoDetail);
                    }
                });
                rl_product.setTag(prd);


                ImageView img_prd_corusel = (ImageView) view.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(prd.getImage(), img_prd_corusel, context, 1);

                ll_related_car.addView(view);
            }

            ll_related.addView(v);
        }


    }
}
