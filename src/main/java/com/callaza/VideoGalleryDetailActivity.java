/*
 * Shows the detail screen for one video: it reads an integer id from the launching intent,
 * requests that video's details over the network (or reads the Volley cache when offline), and
 * fills a thumbnail, an HTML description and sections of related categories, products, galleries,
 * videos and calculators. onCreate sets up the toolbar and calls init to bind views, then
 * fetchData hands the response to parseData, which calls setDetailsOnUi and
 * fillRelatedInformation. video_id and youtube_url only get values from the parsed response, so
 * the thumbnail click and the share action depend on it. The star toggles this id in the "fav_prd"
 * preference set, and the star colour is read again on every resume.
 */
package com.callaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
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
import com.callaza.calculators.EdgerCircularCalculatorActivity;
import com.callaza.calculators.LandscapeStoneCalculatorActivity;
import com.callaza.calculators.LinearWallCalculatorActivity;
import com.callaza.calculators.PatioStoneCalculatorActivity;
import com.callaza.calculators.PaversCalculatorActivity;
import com.callaza.calculators.PaversCircularCalculatorActivity;
import com.callaza.calculators.WallsCircularCalculatorActivity;
import com.callaza.data.related_section.Calculator;
import com.callaza.data.related_section.Gallery;
import com.callaza.data.related_section.Product;
import com.callaza.data.related_section.ProductCategory;
import com.callaza.data.related_section.Related;
import com.callaza.data.related_section.Video;
import com.callaza.data.videos.video_detail.VideoDetail;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.AccordionView;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.ScrollViewExt;
import com.callaza.utils.ScrollViewListener;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Set;

public class VideoGalleryDetailActivity extends AppCompatActivity {
    /**
     * Log tag used only by the debug log in setDetailsOnUi; the string starts with a space.
     */
    private static final String TAG = " VideoGallery_Page";
    View toolbar;

    Context context;
    /**
     * Height given to the header spacer, computed in setHeaderHeight from two stored heights.
     */
    int height_view;

    /**
     * The int "id" extra as a string; it goes into the request URL and is the key stored in the
     * "fav_prd" favourites set.
     */
    String id;
    ImageView img_vid_detail;
    LinearLayout ll_parent;
    LinearLayout ll_related;
    ScrollViewExt scroll_product;
    Sensor sensor;
    SensorManager sensorManager;

    TextView txt_toolbar_star;
    /**
     * Filled from the response in setDetailsOnUi; it builds the thumbnail address and is handed to
     * the landscape screen.
     */
    String video_id;
    /**
     * Spacer at the top of the scroll content; its on-screen position decides the toolbar's
     * transparency.
     */
    View view_headerspace;
    int currentMode = 0;
    boolean HANDLE_ORNTN = false;
    /**
     * Empty until the response is parsed; this is the link sent by the share action.
     */
    String youtube_url = "";
    /**
     * Collapsible sections: setDetailsOnUi hides index 0 (description) and fillRelatedInformation
     * hides index 1 (calculators).
     */
    AccordionView accordion_view_1;
    WebView accrdn_desc;
    /**
     * Container that receives one row per related calculator.
     */
    LinearLayout accrdn_ll_5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_gallery_detail);
        this.toolbar = findViewById(R.id.toolbar);
        this.ll_related = (LinearLayout) findViewById(R.id.ll_related);
        // The six ids get the icon font; the array size and loop bound are both 6 and must match
        // toolbar_ids, or an added id would be skipped.
        int[] toolbar_ids = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back, R.id.txt_toolbar_star, R.id.txt_toolbar_plus, R.id.txt_toolbar_share};
        TextView[] mTextViewArray = new TextView[6];
        for (int i = 0; i < 6; i++) {
            mTextViewArray[i] = (TextView) this.toolbar.findViewById(toolbar_ids[i]);
            mTextViewArray[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
            // Index 3 is txt_toolbar_star, so the star is kept in a field for later colour
            // changes.
            if (i == 3) {
                this.txt_toolbar_star = (TextView) this.toolbar.findViewById(R.id.txt_toolbar_star);
            }
        }
        // The extra must be an int: getInt returns 0 when the key is absent or holds another type,
        // so the id becomes "0"; for example 42 becomes "42".
        this.id = getIntent().getExtras().getInt("id") + "";
        // init sets this.context, which setHeaderHeight, fetchData and every listener read, so it
        // has to run before them.
        init();
        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // If the device has no orientation sensor, sensor stays null.
        List<Sensor> sensors = this.sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if (sensors.size() > 0) {
            this.sensor = sensors.get(0);
        }
        // The request is asynchronous, so the views are filled later, when the response arrives.
        fetchData();
        // The header image comes from the theme image address that Utils returns for this context.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(this.context), (ImageView) this.toolbar.findViewById(R.id.imv_toolbar_header), this.context, 1);
        ((LinearLayout) this.toolbar.findViewById(R.id.ll_toolbar_star)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Toggles membership of this id: present means remove, absent means add. The set
                // is then saved and the star is recoloured from the new state.
                Set<String> fav_set = SharedPreferenceHelper.getPreferenceSet("fav_prd", VideoGalleryDetailActivity.this.context);
                if (fav_set.contains(VideoGalleryDetailActivity.this.id)) {
                    fav_set.remove(VideoGalleryDetailActivity.this.id);
                } else {
                    fav_set.add(VideoGalleryDetailActivity.this.id);
                }
                SharedPreferenceHelper.savePreferencesSet("fav_prd", fav_set, VideoGalleryDetailActivity.this.context);
                ScreenUtils.changeStarColor(VideoGalleryDetailActivity.this.txt_toolbar_star, VideoGalleryDetailActivity.this.context, fav_set.contains(VideoGalleryDetailActivity.this.id));
            }
        });
        // Colours the star once at start-up, before any tap.
        setFavStarColor();
        ((LinearLayout) this.toolbar.findViewById(R.id.ll_toolbar_share)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("catalog", "youtube_url----" + VideoGalleryDetailActivity.this.youtube_url);
                // Sharing goes ahead only when getNetworkBitmap returns a bitmap for the thumbnail
                // address built from video_id; otherwise a toast is shown and nothing is sent.
                if (WebServiceUtil.getNetworkBitmap("https://img.youtube.com/vi/" + VideoGalleryDetailActivity.this.video_id + "/hqdefault.jpg") != null) {
                    // Records the share with the URL before the link is sent.
                    Utils.setTracker("Video Share - " + VideoGalleryDetailActivity.this.youtube_url);
                    Utils.sendLink(VideoGalleryDetailActivity.this.context, VideoGalleryDetailActivity.this.youtube_url);
                    return;
                }
                ScreenUtils.showToast(VideoGalleryDetailActivity.this.context, "No image to share !");
            }
        });
        ((LinearLayout) this.toolbar.findViewById(R.id.ll_toolbar_project)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the project planner start screen; this screen stays on the back stack.
                VideoGalleryDetailActivity.this.startActivity(new Intent(VideoGalleryDetailActivity.this.context, ProjectPlannerStartActivity.class));
            }
        });
    }

    private void init() {
        this.scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        // Must be set before setHeaderHeight, which reads preferences through this context.
        this.context = this;
        setHeaderHeight();
        // On every scroll, the spacer's top edge on screen sets the toolbar alpha. For example, a
        // top at y=120 keeps it opaque (1.0); after scrolling until the top is at -30 it becomes
        // 0.8.
        this.scroll_product.setScrollViewListener(new ScrollViewListener() {
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                int[] location = new int[2];
                VideoGalleryDetailActivity.this.view_headerspace.getLocationOnScreen(location);
                if (location[1] <= 0) {
                    VideoGalleryDetailActivity.this.toolbar.setAlpha(0.8f);
                } else {
                    VideoGalleryDetailActivity.this.toolbar.setAlpha(1.0f);
                }
            }
        });
        this.accrdn_ll_5 = (LinearLayout) findViewById(R.id.accrdn_ll_5);
        this.ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        this.img_vid_detail = (ImageView) findViewById(R.id.img_vid_detail);
        // Opens the landscape player with video_id as a String extra "id" and request code 2;
        // onActivityResult only calls super, so no result is used here.
        this.img_vid_detail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(VideoGalleryDetailActivity.this.context, VideoGalleryDetailActivity_Landscape.class);
                intent.putExtra("id", VideoGalleryDetailActivity.this.video_id);
                VideoGalleryDetailActivity.this.startActivityForResult(intent, 2);
            }
        });
        this.accrdn_desc = (WebView) findViewById(R.id.accrdn_desc);
        this.accordion_view_1 = (AccordionView) findViewById(R.id.accordion_view_1);
    }

    private void setHeaderHeight() {
        // Both stored heights are doubled and added; for example, stored values 50 and 200 give
        // 100 + 400 = 500.
        this.height_view = (SharedPreferenceHelper.getHeight(this.context, "HEIGHT_IDEA_GALLERY_LIST_TOOL") * 2) + (SharedPreferenceHelper.getHeight(this.context, "HEIGHT_DASHBOARD_VIEW") * 2);
        // The spacer takes the full width and only its height is set.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.height_view);
        // The spacer is looked up here, so init has to call this before the scroll listener uses
        // view_headerspace.
        this.view_headerspace = findViewById(R.id.view_headerspace);
        this.view_headerspace.setLayoutParams(params);
    }

    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The orientation is read from the current resources, not from the config argument.
        int orientation = getResources().getConfiguration().orientation;
        // Any reported orientation other than portrait or landscape clears the requested
        // orientation.
        if (orientation != Configuration.ORIENTATION_PORTRAIT && orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause so that the listener only runs while the
        // screen is in front.
        this.sensorManager.registerListener(this.orientationListener, this.sensor, SensorManager.SENSOR_DELAY_FASTEST, null);
        // Favourites can change while another screen is in front, so the star is recoloured
        // whenever this screen returns.
        setFavStarColor();
    }

    private SensorEventListener orientationListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    protected void onPause() {
        super.onPause();
        this.sensorManager.unregisterListener(this.orientationListener);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Public, with a single View parameter, so it can act as a click handler for the header
     * widgets; it dispatches on the view id, and any id not listed does nothing.
     */
    public void onClickHeaderWidgets(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.imv_toolbar_header:
                // The logo tap goes to the dashboard and also finishes this screen.
                i = new Intent(this, DashboardActivity.class);
                // CLEAR_TOP brings an existing dashboard forward and removes the activities above
                // it.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                return;
            case R.id.txt_toolbar_back:
                finish();
                return;
            case R.id.txt_toolbar_menu:
                startActivity(new Intent(this.context, NavigationMenuActivity.class));
                // Menu and search slide in from the bottom; the 0 means this screen gets no exit
                // animation.
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                return;
            case R.id.txt_toolbar_search:
                startActivity(new Intent(this.context, SearchActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                return;
            default:
                return;
        }
    }

    private void fetchData() {
        // The same string is the cache key, so the offline branch finds the stored response only
        // if id and zip are unchanged.
        final String url = "https://vendor.example/api/videoDetails" + "?id=" + this.id + "&zip=" + Utils.getZip(this.context);
        Log.e("catalog", url);
        // Created in both branches but shown only when the network is available; the offline path
        // never shows it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        if (Utils.isNetworkAvailable(this.context)) {
            pDialog.show();
            // Marks any stored entry for this URL as fully expired so the queue goes to the
            // network, while its bytes stay available for the offline branch below.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            // The dialog is dismissed on both success and error so it cannot stay on screen.
            StringRequest strRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                public void onResponse(String response) {
                    Log.e("catalog", "response: " + response);
                    // Parsing happens on the response callback before the dialog is dismissed, so
                    // the views are filled while the dialog is still visible.
                    VideoGalleryDetailActivity.this.parseData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            });
            // Lets Volley store the response under the URL, which is what the offline lookup below
            // reads.
            strRequest.setShouldCache(true);
            // The tag groups this request in the queue so it can be found by tag later.
            AppController.getInstance().addToRequestQueue(strRequest, "videoDetails_cancel");
            return;
        }
        // Offline: fall back to the cached response, if any
        Cache.Entry cacheEntry = AppController.getInstance().getRequestQueue().getCache().get(url);
        // With no stored entry the screen stays empty; no message is shown.
        if (cacheEntry != null) {
            try {
                // UTF-8 is a charset every Java runtime must support, so the catch is not reached
                // in practice.
                parseData(new String(cacheEntry.data, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseData(String response) {
        // Gson reads the JSON through a stream built from the string; the details are set before
        // the related sections are built.
        VideoDetail videoDetail = new Gson().fromJson(new InputStreamReader(WebServiceUtil.convertStringToInputstream(response)), VideoDetail.class);
        setDetailsOnUi(videoDetail);
        // The related sections are skipped entirely when the response has no related object.
        if (videoDetail.getRelated() != null) {
            fillRelatedInformation(videoDetail.getRelated());
        }
    }

    private void setDetailsOnUi(VideoDetail videoDetail) {
        // Stored first because the thumbnail address below and the thumbnail click both use it.
        this.video_id = videoDetail.getVideoId();
        getResources().getBoolean(R.bool.tablet);
        // Loads the high-quality default YouTube thumbnail for the video id into the header image.
        WebServiceUtil.setNetworkImage("https://img.youtube.com/vi/" + this.video_id + "/hqdefault.jpg", this.img_vid_detail, this.context, 0);
        Log.d(TAG, "setDetailsOnUi: https://img.youtube.com/vi/" + this.video_id + "/hqdefault.jpg");
        this.youtube_url = videoDetail.getYoutubeUrl();
        String desc = videoDetail.getDescription();
        // A null, empty or whitespace-only description hides section 0; for example, "  " trims to
        // length 0.
        if (desc == null || desc.trim().length() == 0) {
            this.accordion_view_1.setAccordianVisibility(0);
        }
        // The fragment is wrapped in a minimal page; with a null base URL, relative links or
        // images in the description have nothing to resolve against.
        this.accrdn_desc.loadDataWithBaseURL(null, "<html><body>" + videoDetail.getDescription() + "</body></html>", "text/html", "utf-8", null);
    }

    private void fillRelatedInformation(Related related) {
        // A null related object hides the calculators section through the else branch at the end.
        if (related != null) {
            List<ProductCategory> productCategoryList = related.getProductCategories();
            List<Product> productList = related.getProduct();
            List<Gallery> galleryList = related.getGallery();
            List<Video> videoList = related.getVideo();
            List<Calculator> calculatorList = related.getCalculator();
            LinearLayout ll_car;
            TextView txt_prd_name;
            ImageView img_prd;
            View itemView;
            // Each non-empty list gets one titled carousel, appended to ll_related in this order:
            // categories, products, galleries, videos; an empty or null list adds nothing.
            if (productCategoryList != null && productCategoryList.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View carousal_layout = inflater.inflate(R.layout.layout_related_carousal, null);
                ll_car = (LinearLayout) carousal_layout.findViewById(R.id.ll_related_car);
                ((TextView) carousal_layout.findViewById(R.id.txt_related_car)).setText("Related Product Categories");
                // The loop variable is final so each click listener captures its own category.
                for (final ProductCategory productCategory : productCategoryList) {
                    View categoryView = inflater.inflate(R.layout.layout_related_product_categories, null);
                    RelativeLayout rl_product = (RelativeLayout) categoryView.findViewById(R.id.rl_product);
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(VideoGalleryDetailActivity.this.context, ProductListActivity.class);
                            // Id and name are sent as strings; concatenating with "" turns a null
                            // name into "null".
                            intent.putExtra("cat", productCategory.getId() + "");
                            intent.putExtra("cat_name", productCategory.getName() + "");
                            VideoGalleryDetailActivity.this.context.startActivity(intent);
                        }
                    });
                    rl_product.setTag(productCategory);
                    img_prd = (ImageView) categoryView.findViewById(R.id.img_prd);
                    WebServiceUtil.setNetworkImage(productCategory.getImage(), img_prd, this.context, 1);
                    txt_prd_name = (TextView) categoryView.findViewById(R.id.txtPrdName);
                    // The name is parsed as HTML, so entities and simple tags in it display as
                    // formatted text.
                    txt_prd_name.setText(Html.fromHtml(productCategory.getName()));
                    ll_car.addView(categoryView);
                }
                this.ll_related.addView(carousal_layout);
            }
            if (productList != null && productList.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View carousal_layout = inflater.inflate(R.layout.layout_related_carousal, null);
                ll_car = (LinearLayout) carousal_layout.findViewById(R.id.ll_related_car);
                ((TextView) carousal_layout.findViewById(R.id.txt_related_car)).setText("Related Products");
                // Product tiles show only an image, with no name text.
                for (final Product product : productList) {
                    itemView = inflater.inflate(R.layout.layout_product_carousal, null);
                    RelativeLayout rl_product = (RelativeLayout) itemView.findViewById(R.id.rl_product);
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Log.e("catalog", product.toString());
                            Intent intent = new Intent(VideoGalleryDetailActivity.this.context, ProductDetailActivity.class);
                            // The product id is passed unchanged as the "id" extra to the product
                            // detail screen.
                            intent.putExtra("id", product.getId());
                            VideoGalleryDetailActivity.this.context.startActivity(intent);
                        }
                    });
                    rl_product.setTag(product);
                    img_prd = (ImageView) itemView.findViewById(R.id.img_prd_corusel);
                    WebServiceUtil.setNetworkImage(product.getImage(), img_prd, this.context, 1);
                    ll_car.addView(itemView);
                }
                this.ll_related.addView(carousal_layout);
            }
            if (galleryList != null && galleryList.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View carousal_layout = inflater.inflate(R.layout.layout_related_carousal, null);
                ll_car = (LinearLayout) carousal_layout.findViewById(R.id.ll_related_car);
                ((TextView) carousal_layout.findViewById(R.id.txt_related_car)).setText("Related Idea Galleries");
                // Gallery tiles open the idea gallery detail screen with the gallery's id.
                for (final Gallery gallery : galleryList) {
                    itemView = inflater.inflate(R.layout.layout_product_carousal, null);
                    RelativeLayout rl_product = (RelativeLayout) itemView.findViewById(R.id.rl_product);
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Log.e("catalog", gallery.toString());
                            Intent intent = new Intent(VideoGalleryDetailActivity.this.context, IdeaGalleryDetailActivity.class);
                            intent.putExtra("id", gallery.getId());
                            VideoGalleryDetailActivity.this.context.startActivity(intent);
                        }
                    });
                    rl_product.setTag(gallery);
                    img_prd = (ImageView) itemView.findViewById(R.id.img_prd_corusel);
                    WebServiceUtil.setNetworkImage(gallery.getImage(), img_prd, this.context, 1);
                    ll_car.addView(itemView);
                }
                this.ll_related.addView(carousal_layout);
            }
            if (videoList != null && videoList.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(this.context);
                View carousal_layout = inflater.inflate(R.layout.layout_related_carousal, null);
                ll_car = (LinearLayout) carousal_layout.findViewById(R.id.ll_related_car);
                ((TextView) carousal_layout.findViewById(R.id.txt_related_car)).setText("Related Videos");
                // Related videos reopen this same activity class, so each tap starts a new
                // instance with that video's id.
                for (final Video video : videoList) {
                    itemView = inflater.inflate(R.layout.layout_product_detail_carousal_video, null);
                    RelativeLayout rl_product = (RelativeLayout) itemView.findViewById(R.id.rl_product);
                    rl_product.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Log.e("catalog", video.toString());
                            Intent intent = new Intent(VideoGalleryDetailActivity.this.context, VideoGalleryDetailActivity.class);
                            intent.putExtra("id", video.getId());
                            VideoGalleryDetailActivity.this.context.startActivity(intent);
                        }
                    });
                    rl_product.setTag(video);
                    img_prd = (ImageView) itemView.findViewById(R.id.img_prd_corusel);
                    WebServiceUtil.setNetworkImage(video.getImage(), img_prd, this.context, 1);
                    ll_car.addView(itemView);
                }
                this.ll_related.addView(carousal_layout);
            }
            if (calculatorList == null || calculatorList.size() <= 0) {
                // With no calculators, section 1 (Calculators) is hidden; the description section
                // is left as setDetailsOnUi set it.
                this.accordion_view_1.setAccordianVisibility(1);
                return;
            }
            // One row per calculator is added to accrdn_ll_5; the section stays visible because
            // the list is non-empty here.
            for (final Calculator calculator : calculatorList) {
                View calculatorView = LayoutInflater.from(this.context).inflate(R.layout.layout_calculator_info, null);
                ((LinearLayout) calculatorView.findViewById(R.id.ll_calc_info)).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent intent;
                        // The id picks the calculator screen and is passed on unchanged as "id";
                        // for example, 169 opens PatioStoneCalculatorActivity with id=169. Any id
                        // not listed leaves the row doing nothing.
                        switch (calculator.getId()) {
                            case 58:
                                intent = new Intent(VideoGalleryDetailActivity.this.context, EdgerCircularCalculatorActivity.class);
                                intent.putExtra("id", 58);
                                VideoGalleryDetailActivity.this.context.startActivity(intent);
                                return;
                            case 166:
                                intent = new Intent(VideoGalleryDetailActivity.this.context, LandscapeStoneCalculatorActivity.class);
                                intent.putExtra("id", 166);
                                VideoGalleryDetailActivity.this.context.startActivity(intent);
                                return;
                            case 168:
                                intent = new Intent(VideoGalleryDetailActivity.this.context, LinearWallCalculatorActivity.class);
                                intent.putExtra("id", 168);
                                VideoGalleryDetailActivity.this.context.startActivity(intent);
                                return;
                            case 169:
                                intent = new Intent(VideoGalleryDetailActivity.this.context, PatioStoneCalculatorActivity.class);
                                intent.putExtra("id", 169);
                                VideoGalleryDetailActivity.this.context.startActivity(intent);
                                return;
                            case 170:
                                intent = new Intent(VideoGalleryDetailActivity.this.context, PaversCircularCalculatorActivity.class);
                                intent.putExtra("id", 170);
                                VideoGalleryDetailActivity.this.context.startActivity(intent);
                                return;
                            case 173:
                                intent = new Intent(VideoGalleryDetailActivity.this.context, WallsCircularCalculatorActivity.class);
                                intent.putExtra("id", 173);
                                VideoGalleryDetailActivity.this.context.startActivity(intent);
                                return;
                            case 174:
                                intent = new Intent(VideoGalleryDetailActivity.this.context, PaversCalculatorActivity.class);
                                intent.putExtra("id", 174);
                                VideoGalleryDetailActivity.this.context.startActivity(intent);
                                return;
                            default:
                                return;
                        }
                    }
                });
                ((TextView) calculatorView.findViewById(R.id.txt_prd_info_fractions)).setText(Html.fromHtml(calculator.getTitle()));
                this.accrdn_ll_5.addView(calculatorView);
            }
        } else {
            // Reached only when related is null; the calculators section is hidden.
            this.accordion_view_1.setAccordianVisibility(1);
        }
    }

    private void setFavStarColor() {
        // Colours the star from whether the saved "fav_prd" set contains this id; called from
        // onCreate and from onResume.
        ScreenUtils.changeStarColor(this.txt_toolbar_star, this.context, SharedPreferenceHelper.getPreferenceSet("fav_prd", this.context).contains(this.id));
    }
}
