/*
 * Shows one idea gallery, looked up by a numeric id. It has a paged carousel of full-size images
 * with a matching strip of thumbnails, an HTML description, a list of calculators, and carousels
 * of related product categories, products, galleries and videos. onCreate wires the toolbar and
 * calls init. It then calls fetchData, which either requests the gallery JSON or, when offline,
 * reads Volley's cached copy, and hands it to parseData. parseData feeds loadThumbStrip,
 * startTimer and fillRelatedInformation in that order. The static timer_count is the page index
 * that the timer, the page-change listener and the landscape hand-off all read and write. An
 * orientation sensor listener, live between onResume and onPause, can open a separate landscape
 * viewer.
 */
package com.callaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.callaza.adapter.ViewPagerCarouselAdapter;
import com.callaza.calculators.EdgerCircularCalculatorActivity;
import com.callaza.calculators.LandscapeStoneCalculatorActivity;
import com.callaza.calculators.LinearWallCalculatorActivity;
import com.callaza.calculators.PatioStoneCalculatorActivity;
import com.callaza.calculators.PaversCalculatorActivity;
import com.callaza.calculators.PaversCircularCalculatorActivity;
import com.callaza.calculators.WallsCircularCalculatorActivity;
import com.callaza.data.Product;
import com.callaza.data.idea_gallery.idea_detail.IdeaGalleryDetail;
import com.callaza.data.idea_gallery.idea_detail.Image;
import com.callaza.data.related_section.Calculator;
import com.callaza.data.related_section.Gallery;
import com.callaza.data.related_section.ProductCategory;
import com.callaza.data.related_section.Related;
import com.callaza.data.related_section.Video;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.AccordionView;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.ScrollViewExt;
import com.callaza.utils.ScrollViewListener;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class IdeaGalleryDetailActivity extends AppCompatActivity {
    View toolbar;
    /**
     * The fourth toolbar icon (index 3 in the font loop below). setFavStarColor and the star click
     * recolor it to show whether id is in the "fav_prd" set.
     */
    TextView txt_toolbar_star;
    /**
     * Assigned in init, which onCreate calls before anything else reads it. The listeners and the
     * network callbacks use it as the Context for intents, images and preferences.
     */
    Context context;
    /**
     * Holds one thumbnail view per image, added in image order by loadThumbStrip. So child index i
     * always matches pager page i, and both the timer and onPageSelected rely on this to find the
     * thumbnail to highlight.
     */
    LinearLayout ll_parent;
    ViewPager pager;
    HorizontalScrollView hrzntl_scroll;
    /**
     * timer_count is static, so it is shared by every instance of this screen. A related gallery
     * opened from this screen starts a new instance and overwrites it; onResume sets it back.
     */
    public static int timer_count;
    Timer timer;
    TimerTask timerTask;
    /**
     * The "id" extra as a decimal string. It is used both as the query value in the request URL
     * and as the key stored in the "fav_prd" preference set.
     */
    String id;
    TextView txt_idea_label;
    /**
     * Set by loadThumbStrip to the parsed image list. It stays null until a response has been
     * parsed, which the share button and the landscape hand-off have to allow for.
     */
    public List<Image> images;

    ScrollViewExt scroll_product;
    View view_headerspace;
    /**
     * Pixel height given to view_headerspace by setHeaderHeight. It is kept as a field but read
     * only inside that method.
     */
    int height_view;
    /**
     * Receives one titled carousel for each non-empty related list. Calculator rows go to
     * accrdn_ll_5 instead.
     */
    LinearLayout ll_related;
    LinearLayout accrdn_ll_5;

    // Screen rotation
    int currentMode = 0;// 0: top up, 1: bottom up, 2: left up, 3: right up
    /**
     * Latch that stops one tilt from opening the landscape screen again and again. It is set when
     * the screen is launched and cleared only once the sensor reports the top side up again.
     */
    boolean HANDLE_ORNTN = false;

    /**
     * Receives the orientation sensor events that onResume registers. It only updates currentMode
     * and HANDLE_ORNTN, apart from the one branch that launches the landscape viewer.
     */
    private SensorEventListener orientationListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // For the orientation sensor, values[1] is pitch and values[2] is roll, both in
            // degrees. The branches test pitch first, so a reading that matches two ranges takes
            // the earlier branch.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // For example, pitch -90 lands here whatever the roll is, and re-arms the
                // landscape launch.
                if (y < -45 && y > -135) {
                    // top side upward!
                    currentMode = 0;
                    HANDLE_ORNTN = false;
                } else if (y > 45 && y < 135) {
                    // bottom side upward
                    currentMode = 1;
                } else if (z > 45 && !HANDLE_ORNTN) {
                    // left side upward
                    // for display image in landscape mode
                    HANDLE_ORNTN = true;
                    // Only reached when pitch lies outside both portrait bands and roll is above
                    // 45 with the latch clear, e.g. y = 10, z = 80. The latch is set first, so
                    // later events in the same pose skip this branch.
                    Intent i = new Intent(context,
                            IdeaGalleryDetailActivity_Landscape.class);
                    // The focus index sent is timer_count minus one: with timer_count at 3 the
                    // landscape screen gets 2. At page 0 it gets -1.
                    i.putExtra("current_focus", timer_count - 1);
                    // The cast only succeeds if the runtime list object implements Serializable.
                    // The images inside must also be serializable for the extra to be written.
                    i.putExtra("images", (Serializable) images);
                    // Request code 2. onActivityResult only defers to the superclass, so the
                    // result is not used.
                    startActivityForResult(i, 2);
                    currentMode = 2;
                } else if (z < -45) {
                    // right side upward
                    currentMode = 3;
                }

            }

        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    Sensor sensor;
    SensorManager sensorManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_gallery_detail);

        toolbar = findViewById(R.id.toolbar);
        // Every icon in this list gets the FontAwesome typeface. Their order matters because index
        // 3 is kept as the star.
        int[] txt_font_ids = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu,
                R.id.txt_toolbar_back, R.id.txt_toolbar_star, R.id.txt_toolbar_plus,
                R.id.txt_toolbar_share};
        TextView[] txt_toolbar_fonts = new TextView[txt_font_ids.length];
        for (int i = 0; i < txt_font_ids.length; i++) {
            txt_toolbar_fonts[i] = (TextView) toolbar.findViewById(txt_font_ids[i]);
            Typeface font_awesome_typeface = ScreenUtils.returnTypeFace(this,
                    "fonts/fontawesome-webfont.ttf");
            txt_toolbar_fonts[i].setTypeface(font_awesome_typeface);
            if (i == 3)
                txt_toolbar_star = txt_toolbar_fonts[i];
        }

        // Must run before fetchData. It sets context and finds pager and ll_parent, which the URL
        // building, the parsing and the timer all use.
        init();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        List<Sensor> listSensors = sensorManager
                .getSensorList(Sensor.TYPE_ORIENTATION);
        // On a device with no orientation sensor the list is empty and sensor stays null.
        if (listSensors.size() > 0) {
            sensor = listSensors.get(0);
        }

        // Requires the launching Intent to carry extras. An absent "id" key makes getInt return 0,
        // so id becomes "0".
        id = "" + getIntent().getExtras().getInt("id");
        // Each gallery screen's slideshow starts at its first page.
        timer_count = 0;
        fetchData();
        // Accordion view
        accordion_view_1 = (AccordionView) findViewById(R.id.accordion_view_1);
        txt_idea_label = (TextView) findViewById(R.id.txt_idea_label);
        txt_idea_label.setText(getIntent().getExtras().getString("title"));

        final ImageView imv_toolbar_header = (ImageView) toolbar
                .findViewById(R.id.imv_toolbar_header);
        // The toolbar header image comes from the theme image URL stored by Utils, the same value
        // checkColor inspects.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                imv_toolbar_header, context, 1);
        LinearLayout ll_toolbar_star = (LinearLayout) toolbar
                .findViewById(R.id.ll_toolbar_star);
        // Toggles this gallery's id in the "fav_prd" set: an id that is present is removed, an
        // absent one is added. The set is then saved and the star recolored from the saved state.
        ll_toolbar_star.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Set<String> ids = SharedPreferenceHelper.getPreferenceSet(
                        "fav_prd", context);
                if (ids.contains(id))
                    ids.remove(id);
                else
                    ids.add(id);
                SharedPreferenceHelper.savePreferencesSet("fav_prd", ids,
                        context);
                ScreenUtils.changeStarColor(txt_toolbar_star, context,
                        ids.contains(id));
            }
        });

        LinearLayout ll_toolbar_share = (LinearLayout) toolbar
                .findViewById(R.id.ll_toolbar_share);
        ll_toolbar_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image shared is the full-size original of the page the pager is showing;
                // images is filled by loadThumbStrip, and is null until the gallery has loaded.
                Bitmap bm = images == null || images.isEmpty() ? null
                        : WebServiceUtil.getNetworkBitmap(images.get(pager.getCurrentItem()).original);
                // A null bitmap covers both an empty or unloaded image list and a download that
                // returns nothing. Either way the user gets the toast instead of a share sheet.
                if (bm != null) {
                    // The tracker label and the shared text both come from the title shown on
                    // screen.
                    Utils.setTracker("Idea Share - "
                            + txt_idea_label.getText().toString());
                    Utils.sendImage(context, bm, txt_idea_label.getText()
                            .toString());
                } else {
                    ScreenUtils.showToast(context, "No image to share !");
                }
            }
        });
        LinearLayout ll_toolbar_project = (LinearLayout) toolbar
                .findViewById(R.id.ll_toolbar_project);
        // Opens the project planner. No gallery data is passed to it.
        ll_toolbar_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProjectPlannerStartActivity.class);
                startActivity(i);
            }
        });
    }

    private void init() {
        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        context = IdeaGalleryDetailActivity.this;
        setHeaderHeight();
        // Dims the toolbar to 80% opacity once the header spacer's top reaches or passes the top
        // of the screen, and makes it fully opaque again when the spacer moves back down.
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y,
                                        int oldx, int oldy) {
                int location[] = new int[2];
                view_headerspace.getLocationOnScreen(location);
                // location[1] is the spacer's on-screen y. For example, y = -20 after scrolling
                // gives alpha 0.8, and y = 150 gives alpha 1.
                if (location[1] <= 0) {
                    toolbar.setAlpha((float) 0.8);
                } else {
                    toolbar.setAlpha((float) 1);
                }
            }
        });

        accrdn_ll_5 = (LinearLayout) findViewById(R.id.accrdn_ll_5);
        hrzntl_scroll = (HorizontalScrollView) findViewById(R.id.hrzntl_scroll);
        hrzntl_scroll.setSmoothScrollingEnabled(true);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        pager = (ViewPager) findViewById(R.id.pager);

        // Any touch on the thumbnail strip stops the slideshow. Only startTimer, called from
        // parseData, ever starts it, so the slideshow stays off for the rest of this screen's
        // life. Returning false lets the scroll view still handle the touch.
        hrzntl_scroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopTimertask();
                return false;
            }
        });
        // Like the strip, a touch on the pager stops auto-advance. Returning false keeps swiping
        // working.
        pager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                stopTimertask();
                return false;
            }
        });
        // Keeps timer_count and the thumbnail highlight in line with whatever changed the page: a
        // swipe, a thumbnail tap or a timer tick.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPostion) {
                // timer_count is written before the strip is updated, so the timer's next tick
                // goes on from the page the user chose.
                timer_count = selectedPostion;
                try {
                    int len = ll_parent.getChildCount();
                    // Clears every thumbnail's highlight, so exactly one ends up highlighted
                    // below.
                    for (int i = 0; i < len; i++) {
                        View v1 = ll_parent.getChildAt(i);
                        RelativeLayout rl = (RelativeLayout) v1
                                .findViewById(R.id.rl_product);
                        rl.setBackgroundResource(R.drawable.border_image_carousel_null);
                    }

                    // no previous thumbnail when the first page is selected
                    View v = ll_parent.getChildAt(timer_count - 1);
                    if (v != null) {
                        RelativeLayout rl = (RelativeLayout) v
                                .findViewById(R.id.rl_product);
                        rl.setBackgroundResource(R.drawable.border_image_carousel_null);
                    }

                    // The selected page's thumbnail gets the theme colour or the white border,
                    // depending on checkColor.
                    View ri = ll_parent.getChildAt(timer_count);
                    RelativeLayout rl_current = (RelativeLayout) ri
                            .findViewById(R.id.rl_product);
                    if (checkColor())
                        rl_current.setBackgroundColor(Color
                                .parseColor(Utils.getThemeColor(context)));
                    else
                        rl_current
                                .setBackgroundResource(R.drawable.border_image_carousel_white);
                    pager.setCurrentItem(timer_count, true);
                    // Scrolls the strip to the thumbnail before the selected one, so the selection
                    // sits one slot in from the left. For example, selecting page 3 scrolls to
                    // thumbnail 2's x, and page 0 scrolls to 0.
                    int x = v != null ? (int) v.getX() : 0;
                    hrzntl_scroll.smoothScrollTo(x, 0);
                    hrzntl_scroll.invalidate();
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_related = (LinearLayout) findViewById(R.id.ll_related);

    }

    /**
     * Returns true only when the theme image URL is non-null and does not contain "flagstone".
     * True means highlights use the solid theme colour; false, including a null URL, means they
     * use the white border drawable.
     */
    boolean checkColor() {
        String base_url = Utils.getThemeImage(context);
        if (base_url != null && !base_url.contains("flagstone"))
            return true;
        return false;
    }

    /**
     * Sizes the blank spacer above the scrolling content from two heights stored in preferences.
     * For example, 100 for the list toolbar and 300 for the dashboard view give 2*100 + 2*300 =
     * 800 pixels.
     */
    private void setHeaderHeight() {
        int height_list_tool = SharedPreferenceHelper.getHeight(this,
                "HEIGHT_IDEA_GALLERY_LIST_TOOL");
        int height_dash_images = SharedPreferenceHelper.getHeight(this,
                "HEIGHT_DASHBOARD_VIEW");
        height_view = height_list_tool * 2 + height_dash_images * 2;
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(viewParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = getResources().getConfiguration().orientation;
        // Only an orientation that is neither portrait nor landscape resets the requested
        // orientation. Portrait and landscape changes leave it as it is.
        if (currentOrientation != Configuration.ORIENTATION_PORTRAIT
                && currentOrientation != Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered here and unregistered in onPause, so tilting cannot open the
        // landscape screen while this one is hidden. A null handler delivers events on the main
        // thread.
        sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_FASTEST, null);
        // The shared timer_count goes back to this screen's page after another gallery screen.
        timer_count = pager.getCurrentItem();
        // Re-reads the favourites set on every resume, so a change made on another screen shows on
        // the star.
        setFavStarColor();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops both the sensor and the slideshow. onResume re-registers the
        // sensor but does not restart the timer.
        sensorManager.unregisterListener(orientationListener);
        stopTimertask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call makes a new Timer and a new task, with the first tick after 3 seconds and then one
     * every 3 seconds. The Timer runs on its own thread, so the task posts its work to the UI
     * thread.
     */
    private void startTimer() {
        timer = new Timer();
        initializeTimerTask();
        // With five images, ticks at 3, 6, 9 and 12 seconds move the pager from page 0 to page 4.
        // The tick at 15 seconds finds timer_count 4 >= 5 - 1 and stops the timer.
        timer.schedule(timerTask, 3000, 3000);
    }

    /**
     * The null check makes repeated calls harmless, which matters because the touch listeners call
     * this on every motion event. Cancelling stops future ticks, but a tick already posted to the
     * UI thread still runs.
     */
    private void stopTimertask() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initializeTimerTask() {
        timerTask = new TimerTask() {

            public void run() {
                // All view changes happen in this Runnable on the main thread. The Timer thread
                // itself touches no views.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // Each tick advances the index first. It then clears the highlight of
                            // the previous thumbnail (timer_count - 1) and highlights the new one,
                            // so the pager and the strip move together. It stops on the last page.
                            if (timer_count >= ll_parent.getChildCount() - 1) {
                                stopTimertask();
                                return;
                            }
                            // Incremented only after the end check, so timer_count never goes past
                            // the last thumbnail index.
                            timer_count++;
                            View v = ll_parent.getChildAt(timer_count - 1);
                            RelativeLayout rl = (RelativeLayout) v
                                    .findViewById(R.id.rl_product);
                            rl.setBackgroundResource(R.drawable.border_image_carousel_null);

                            View ri = ll_parent.getChildAt(timer_count);
                            RelativeLayout rl_current = (RelativeLayout) ri
                                    .findViewById(R.id.rl_product);
                            if (checkColor())
                                rl_current
                                        .setBackgroundColor(Color
                                                .parseColor(Utils
                                                        .getThemeColor(context)));
                            else
                                rl_current
                                        .setBackgroundResource(R.drawable.border_image_carousel_white);

                            pager.setCurrentItem(timer_count, true);
                            // v is the previous thumbnail, so as in onPageSelected the strip
                            // scrolls to keep the current one a slot in from the left edge.
                            int x = (int) v.getX();
                            hrzntl_scroll.smoothScrollTo(x, 0);
                            hrzntl_scroll.invalidate();
                        } catch (Exception e) {
                        }
                    }
                });
            }
        };
    }

    /**
     * Chooses the action by the clicked view's id. The header image brings back the dashboard with
     * FLAG_ACTIVITY_CLEAR_TOP, which finishes any activities above an existing dashboard in the
     * task, and then this screen finishes too.
     */
    public void onClickHeaderWidgets(View view) {
        switch (view.getId()) {
            case R.id.txt_toolbar_back:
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
            case R.id.imv_toolbar_header:
                Intent i = new Intent(this, DashboardActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                break;
            default:
                break;
        }
    }

    AccordionView accordion_view_1;

    /**
     * When online, it shows a progress dialog and queues a GET whose response goes to parseData.
     * When offline, it parses the cached body for the same URL if there is one; with no cache
     * entry nothing is loaded and no message is shown.
     */
    private void fetchData() {

        // The zip is part of the URL, so the cache key, and therefore what is found offline,
        // depends on both the id and the current zip.
        String url = "https://gallery-service.example/api/galleryDetails?id=" + id + "&zip="
                + Utils.getZip(context);
        Log.e("IdeaApp", url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");

        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            Cache cache = AppController.getInstance().getRequestQueue()
                    .getCache();
            // In Volley, invalidate with fullExpire true marks the entry fully expired without
            // deleting it. The request therefore goes to the network, while the stored body is
            // still there for the offline branch later.
            cache.invalidate(url, true);
            StringRequest jsonStringReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("IdeaApp", "response: " + response);
                    // The dialog is dismissed after parseData returns, so it stays up while the
                    // screen is being built.
                    parseData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the dialog is dismissed and the screen is left without gallery
                    // content. Nothing is retried and nothing falls back to the cache.
                    pDialog.dismiss();

                }
            });
            // Caching is enabled so that a successful response becomes the entry the offline
            // branch reads.
            jsonStringReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(jsonStringReq,
                    "galleryDetails_cancel");
        } else {
            Cache cache = AppController.getInstance().getRequestQueue()
                    .getCache();
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                try {
                    // Cached bytes are decoded as UTF-8 and go through the same parseData path as
                    // a live response.
                    parseData(new String(entry.data, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Gson maps the JSON onto IdeaGalleryDetail. The description goes to the WebView, and the
     * images and related data go to the methods below.
     */
    private void parseData(String response) {
        IdeaGalleryDetail ideaGalleryDetail = null;
        InputStream is = WebServiceUtil.convertStringToInputstream(response);
        Reader reader = new InputStreamReader(is);
        Gson gson = new Gson();
        ideaGalleryDetail = gson.fromJson(reader, IdeaGalleryDetail.class);
        String desc = ideaGalleryDetail.getDescription();
        // A null or blank description hides accordion 0. The WebView below is still loaded either
        // way.
        if (desc == null || desc.trim().length() == 0)
            accordion_view_1.setAccordianVisibility(0);
        WebView webView = (WebView) findViewById(R.id.accrdn_desc);
        webView.loadDataWithBaseURL(null, "<html><body>" + desc
                + "</body></html>", "text/html", "utf-8", null);
        // The order matters: loadThumbStrip fills the strip and sets the pager adapter before the
        // timer can tick. Any exception in these three calls is caught here, so a failure in
        // loadThumbStrip, such as a null image list, also skips the timer and the related section.
        try {
            loadThumbStrip(ideaGalleryDetail.getImages());
            startTimer();
            if (ideaGalleryDetail.getRelated() != null)
                fillRelatedInformation(ideaGalleryDetail.getRelated());
        } catch (Exception e) {
        }
    }

    /**
     * Builds one thumbnail per image in ll_parent, each tagged with its index so a tap can move
     * the pager. It then builds a Product per image from the original-size URL and gives them to
     * the pager adapter, so thumbnail i and page i show the same image.
     */
    private void loadThumbStrip(List<Image> imgs) {

        // The share button and the landscape screen read this screen's images from here.
        this.images = imgs;
        int len = imgs.size();
        for (int i = 0; i < len; i++) {
            final View view = LayoutInflater.from(context).inflate(
                    R.layout.layout_product_carousal, null);
            final RelativeLayout rl_product = (RelativeLayout) view
                    .findViewById(R.id.rl_product);
            ImageView img_prd_corusel = (ImageView) view
                    .findViewById(R.id.img_prd_corusel);
            // Reads through the images field, which was just set to the same list as imgs.
            WebServiceUtil.setNetworkImage(images.get(i).thumb,
                    img_prd_corusel, context, 1);
            if (i == 0) {
                if (checkColor())
                    rl_product.setBackgroundColor(Color.parseColor(Utils
                            .getThemeColor(context)));
                else
                    rl_product
                            .setBackgroundResource(R.drawable.border_image_carousel_white);
            }
            rl_product
                    .setBackgroundResource(R.drawable.border_image_carousel_null);
            // The index is stored on the inflated root view, and the click listener reads it back
            // as the target page.
            view.setTag(i);
            rl_product.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // A tap stops the slideshow before moving the pager. If the page changes,
                    // onPageSelected then updates timer_count and scrolls the strip.
                    stopTimertask();
                    int position = (Integer) view.getTag();

                    pager.setCurrentItem(position, true);
                    int len = ll_parent.getChildCount();
                    // Clears every highlight, then highlights only the tapped thumbnail.
                    for (int i = 0; i < len; i++) {
                        View v1 = ll_parent.getChildAt(i);
                        RelativeLayout rl = (RelativeLayout) v1
                                .findViewById(R.id.rl_product);
                        rl.setBackgroundResource(R.drawable.border_image_carousel_null);
                    }
                    if (checkColor())
                        rl_product
                                .setBackgroundColor(Color.parseColor(Utils
                                        .getThemeColor(context)));
                    else
                        rl_product
                                .setBackgroundResource(R.drawable.border_image_carousel_white);
                }
            });
            ll_parent.addView(view);

        }
        // The first thumbnail gets the highlight only after the loop. An empty image list has no
        // first thumbnail, and the timer and the related section still start.
        View v = ll_parent.getChildAt(0);
        if (v != null) {
            RelativeLayout rl = (RelativeLayout) v.findViewById(R.id.rl_product);
            if (checkColor())
                rl.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
            else
                rl.setBackgroundResource(R.drawable.border_image_carousel_white);
        }
        // Each Product is built from the page index as a string, an empty string and the original
        // image URL. For example, image 0 gives ("0", "", original).
        ArrayList<Product> products = new ArrayList<Product>();
        for (int i = 0; i < len; i++) {
            Product p = new Product(i + "", "", imgs.get(i).original);
            products.add(p);
        }
        ViewPagerCarouselAdapter adapter = new ViewPagerCarouselAdapter(
                context, products, true);
        // Looks up the same R.id.pager view that init already stored, then attaches the adapter
        // built from the full-size URLs.
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);
    }

    /**
     * Turns each non-empty related list into a titled horizontal carousel added to ll_related,
     * always in this order: categories, products, galleries, videos. Calculators become rows in
     * accrdn_ll_5, and an absent or empty calculator list hides accordion 1 instead.
     */
    private void fillRelatedInformation(Related related) {
        List<ProductCategory> prdCtgrs = related.getProductCategories();

        List<com.callaza.data.related_section.Product> prds = related
                .getProduct();
        List<Gallery> glry = related.getGallery();
        List<Video> video = related.getVideo();
        List<Calculator> clcltr = related.getCalculator();

        if (prdCtgrs != null && prdCtgrs.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_related_carousal, null);
            final LinearLayout ll_related_car = (LinearLayout) view
                    .findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) view
                    .findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Product Categories");
            for (final ProductCategory rel : prdCtgrs) {

                final View view_related = inflater.inflate(
                        R.layout.layout_related_product_categories, null);
                RelativeLayout rl_product = (RelativeLayout) view_related
                        .findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(context, ProductListActivity.class);
                        // The category id and name are sent as strings; the "" + prefix also makes
                        // a null name into the text "null".
                        i.putExtra("cat", "" + rel.getId());
                        i.putExtra("cat_name", "" + rel.getName());
                        context.startActivity(i);
                    }
                });

                // Each row's view keeps its data object as its tag. The click listener captures
                // the same object directly.
                rl_product.setTag(rel);
                ImageView img_prd = (ImageView) view_related
                        .findViewById(R.id.img_prd);
                WebServiceUtil.setNetworkImage(rel.getImage(), img_prd, context,
                        1);

                TextView txt_prd_name = (TextView) view_related
                        .findViewById(R.id.txtPrdName);
                // Category names are rendered as HTML, so entities and simple markup in the name
                // are displayed rather than shown literally.
                txt_prd_name.setText(Html.fromHtml(rel.getName()));
                ll_related_car.addView(view_related);
            }
            ll_related.addView(view);
        }
        if (prds != null && prds.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_related_carousal, null);
            final LinearLayout ll_related_car = (LinearLayout) view
                    .findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) view
                    .findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Products");
            for (final com.callaza.data.related_section.Product prd : prds) {

                final View view_related = inflater.inflate(
                        R.layout.layout_product_carousal, null);
                RelativeLayout rl_product = (RelativeLayout) view_related
                        .findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("IdeaApp", prd.toString());
                        Intent i = new Intent(context,
                                ProductDetailActivity.class);
                        // Product rows open ProductDetailActivity with the product's id as the
                        // "id" extra.
                        i.putExtra("id", prd.getId());
                        context.startActivity(i);
                    }
                });

                rl_product.setTag(prd);
                ImageView img_prd_corusel = (ImageView) view_related
                        .findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(prd.getImage(),
                        img_prd_corusel, context, 1);
                ll_related_car.addView(view_related);
            }
            ll_related.addView(view);
        }
        if (glry != null && glry.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_related_carousal, null);
            final LinearLayout ll_related_car = (LinearLayout) view
                    .findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) view
                    .findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Idea Galleries");
            for (final Gallery gallery : glry) {
                final View view_related = inflater.inflate(
                        R.layout.layout_product_carousal, null);
                RelativeLayout rl_product = (RelativeLayout) view_related
                        .findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens another instance of this same screen for the related gallery. That
                        // instance reads "id" from this extra.
                        Intent i = new Intent(context,
                                IdeaGalleryDetailActivity.class);
                        i.putExtra("id", gallery.getId());
                        context.startActivity(i);
                    }
                });

                rl_product.setTag(gallery);
                ImageView img_prd_corusel = (ImageView) view_related
                        .findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(gallery.getImage(),
                        img_prd_corusel, context, 1);
                ll_related_car.addView(view_related);

            }
            ll_related.addView(view);
        }
        if (video != null && video.size() > 0) {
            final LayoutInflater inflater = LayoutInflater.from(context);
            View viewRelCar = inflater.inflate(
                    R.layout.layout_related_carousal, null);
            final LinearLayout ll_related_car = (LinearLayout) viewRelCar
                    .findViewById(R.id.ll_related_car);
            TextView txt_related_car = (TextView) viewRelCar
                    .findViewById(R.id.txt_related_car);
            txt_related_car.setText("Related Videos");
            for (final Video vid : video) {
                final View view_prd = inflater.inflate(
                        R.layout.layout_product_detail_carousal_video, null);
                RelativeLayout rl_product = (RelativeLayout) view_prd
                        .findViewById(R.id.rl_product);
                // Video rows open VideoGalleryDetailActivity with the video's id.
                rl_product.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.e("IdeaApp", vid.toString());
                        Intent i = new Intent(context,
                                VideoGalleryDetailActivity.class);
                        i.putExtra("id", vid.getId());
                        context.startActivity(i);
                    }
                });

                rl_product.setTag(vid);
                ImageView img_prd_corusel = (ImageView) view_prd
                        .findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(vid.getImage(),
                        img_prd_corusel, context, 1);
                ll_related_car.addView(view_prd);
            }
            ll_related.addView(viewRelCar);
        }
        if (clcltr != null && clcltr.size() > 0) {
            // Each calculator becomes one tappable row showing its title. The row's click handler
            // chooses the calculator screen from the calculator's id.
            for (final Calculator clcl : clcltr) {

                final View view = LayoutInflater.from(context).inflate(
                        R.layout.layout_calculator_info, null);
                LinearLayout ll_calc_info = (LinearLayout) view
                        .findViewById(R.id.ll_calc_info);
                ll_calc_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Seven ids map to calculator screens, and each screen gets the same id
                        // back as its "id" extra. Any other id, e.g. 100, falls through to default
                        // and the tap does nothing.
                        switch (clcl.getId()) {
                            case 166: // Landscape module calculator
                                Intent landscapeStoneIntent = new Intent(context,
                                        LandscapeStoneCalculatorActivity.class);
                                landscapeStoneIntent.putExtra("id", 166);
                                context.startActivity(landscapeStoneIntent);
                                break;
                            case 169: // Patio stone calculator
                                Intent patioStoneIntent = new Intent(context,
                                        PatioStoneCalculatorActivity.class);
                                patioStoneIntent.putExtra("id", 169);
                                context.startActivity(patioStoneIntent);
                                break;
                            case 58: // Edger Calculator
                                Intent edgerIntent = new Intent(context,
                                        EdgerCircularCalculatorActivity.class);
                                edgerIntent.putExtra("id", 58);
                                context.startActivity(edgerIntent);
                                break;
                            case 168: // Retaining wall calculator
                                Intent linearWallIntent = new Intent(context,
                                        LinearWallCalculatorActivity.class);
                                linearWallIntent.putExtra("id", 168);
                                context.startActivity(linearWallIntent);
                                break;
                            case 174: // Pavers Calculator
                                Intent paversIntent = new Intent(context,
                                        PaversCalculatorActivity.class);
                                paversIntent.putExtra("id", 174);
                                context.startActivity(paversIntent);
                                break;
                            case 170: // Pavers Circular Calculator
                                Intent paversCircularIntent = new Intent(context,
                                        PaversCircularCalculatorActivity.class);
                                paversCircularIntent.putExtra("id", 170);
                                context.startActivity(paversCircularIntent);
                                break;
                            case 173: // Walls Circular Calculator
                                Intent wallsCircularIntent = new Intent(context,
                                        WallsCircularCalculatorActivity.class);
                                wallsCircularIntent.putExtra("id", 173);
                                context.startActivity(wallsCircularIntent);
                                break;

                            default:
                                break;
                        }
                    }
                });

                TextView prd_name = (TextView) view
                        .findViewById(R.id.txt_prd_info_fractions);
                prd_name.setText(clcl.getTitle() + "");
                accrdn_ll_5.addView(view);

            }
        } else {
            // No calculators at all hides accordion 1. Accordion 0 is governed separately by the
            // description check in parseData.
            accordion_view_1.setAccordianVisibility(1);
        }

    }

    /**
     * Colours the star from the saved "fav_prd" set: whether this gallery's id is in the set
     * decides how ScreenUtils colours it.
     */
    private void setFavStarColor() {
        Set<String> ids = SharedPreferenceHelper.getPreferenceSet("fav_prd",
                context);
        ScreenUtils.changeStarColor(txt_toolbar_star, context,
                ids.contains(id));
    }

}
