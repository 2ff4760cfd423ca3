/*
 * Shows the detail screen for one product. It reads an integer id from the launching intent,
 * requests the product JSON for that id and the saved zip, and fills the header image, the name
 * and the accordion sections from the parsed result. When there is no network, it parses the
 * response the request queue cached on an earlier visit instead. The toolbar can share the header
 * image, toggle the product in a saved favourites set, and navigate away. Sections without data
 * are hidden through the accordion by index. Related products, galleries and videos open their own
 * detail screens, and each calculator opens a screen chosen by its id.
 */
package com.callaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.callaza.data.products.product_detail.ColorfinishVariation;
import com.callaza.data.products.product_detail.HowtoGuide;
import com.callaza.data.products.product_detail.ProductDetail;
import com.callaza.data.products.product_detail.SizeVariation;
import com.callaza.data.products.product_detail.TechnicalDoc;
import com.callaza.data.related_section.Calculator;
import com.callaza.data.related_section.Gallery;
import com.callaza.data.related_section.Product;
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
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Set;

public class ProductDetailActivity extends AppCompatActivity {

    /**
     * Spacer at the top of the scroll content. setHeaderHeight sets its height, and its position
     * on screen decides the toolbar's alpha while scrolling.
     */
    View view_headerspace;
    /**
     * Twice the sum of the two stored heights, in the units SharedPreferenceHelper.getHeight
     * returns.
     */
    int height_view;
    ScrollViewExt scroll_product;
    View toolbar;
    Context context;
    // The dialog of the latest request, closed with the screen if it is still loading.
    ProgressDialog loadingDialog;
    TextView txt_toolbar_star;
    ImageView img_name;
    TextView txtPrdName, accrdn_desc, accrdn_pallet;
    LinearLayout accrdn_ll_2, accrdn_ll_3, accrdn_ll_4, accrdn_ll_5;
    LinearLayout ll_parent, ll_related;
    /**
     * The product id as a string, used both in the request URL and as the member of the "fav_prd"
     * set. setDetailsOnUi fills the title and image from the response; sharing and the first
     * carousel entry read them.
     */
    String id, responseTitle, responseImage;
    /**
     * Sections are shown or hidden by index. The shown code uses 0 for the description, 1 for
     * sizes, 2 for technical docs, 3 for how-to guides, 4 for calculators and 5 for pallet specs.
     */
    AccordionView accordion_view_1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Where the tablet flag is false, the orientation ignores the device sensor, so the screen
        // does not turn when the device is rotated.
        if (!getResources().getBoolean(R.bool.tablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }

        setContentView(R.layout.activity_product_detail);

        toolbar = findViewById(R.id.toolbar);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);
        ll_related = (LinearLayout) findViewById(R.id.ll_related);

        // The order of these ids matters. The loop keeps index 3, the star, in txt_toolbar_star,
        // and it gives all six the icon font.
        final int txt[] = {R.id.txt_toolbar_search, R.id.txt_toolbar_menu, R.id.txt_toolbar_back, R.id.txt_toolbar_star
                , R.id.txt_toolbar_plus, R.id.txt_toolbar_share};
        TextView textViews[] = new TextView[txt.length];

        for (int i = 0; i < txt.length; i++) {
            textViews[i] = (TextView) toolbar.findViewById(txt[i]);
            textViews[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));

            if (i == 3) {
                txt_toolbar_star = textViews[i];
            }
        }

        LinearLayout ll_toolbar_share = (LinearLayout) toolbar.findViewById(R.id.ll_toolbar_share);

        ll_toolbar_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures what the header image currently shows. The cache is copied into a new
                // Bitmap before caching is turned off, because turning it off releases the cached
                // bitmap. If nothing was drawn, no cache exists and a toast is shown instead of
                // sharing.
                img_name.setDrawingCacheEnabled(true);
                img_name.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                img_name.buildDrawingCache(true);
                Bitmap b = img_name.getDrawingCache() != null ? Bitmap.createBitmap(img_name.getDrawingCache()) : null;
                img_name.setDrawingCacheEnabled(false);
                if (b != null) {
                    Utils.setTracker("Product Share - " + responseTitle);
                    Utils.sendImage(context, b, responseTitle);
                } else {
                    ScreenUtils.showToast(context, "No image to share !");
                }

            }
        });

        LinearLayout ll_toolbar_star = (LinearLayout) toolbar.findViewById(R.id.ll_toolbar_star);
        ll_toolbar_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles this product id in the saved set, stores the set, then colours the star
                // from the new membership. A first tap adds the id and shows the star as a
                // favourite; a second tap removes it again.
                Set<String> favList = SharedPreferenceHelper.getPreferenceSet("fav_prd", context);
                if (favList.contains(id)) {
                    favList.remove(id);
                } else {
                    favList.add(id);
                }
                SharedPreferenceHelper.savePreferencesSet("fav_prd", favList, context);
                ScreenUtils.changeStarColor(txt_toolbar_star, context, favList.contains(id));
            }
        });

        LinearLayout ll_toolbar_project = (LinearLayout) toolbar.findViewById(R.id.ll_toolbar_project);
        ll_toolbar_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ProjectPlannerStartActivity.class);
                startActivity(i);
            }
        });

        Bundle bl = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a launch without "id" requests
        // product "0".
        id = bl.getInt("id") + "";

        // init must run first because it sets context and the view fields that fetchData and the
        // fill methods use. The accordion is also assigned before fetchData, because the offline
        // path parses and fills the UI synchronously inside that call.
        init();
        accordion_view_1 = (AccordionView) findViewById(R.id.accordion_view_1);
        fetchData();

        ImageView imv = (ImageView) toolbar.findViewById(R.id.imv_toolbar_header);
        // The toolbar header shows the theme image, separate from the product image.
        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context), imv, context, 1);

    }

    /**
     * Reads the saved set again on each call, so the star reflects changes made on other screens.
     * onResume calls it, so it also runs every time the screen returns to the front.
     */
    private void setFavStarColor() {
        Set<String> favList = SharedPreferenceHelper.getPreferenceSet("fav_prd", context);
        ScreenUtils.changeStarColor(txt_toolbar_star, context, favList.contains(id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        setFavStarColor();
    }

    private void init() {
        scroll_product = (ScrollViewExt) findViewById(R.id.scroll_product);
        context = ProductDetailActivity.this;
        // context has to be assigned on the line above, because setHeaderHeight reads the stored
        // heights through it.
        setHeaderHeight();
        scroll_product.setScrollViewListener(scrollViewListener);


        accrdn_ll_2 = (LinearLayout) findViewById(R.id.accrdn_ll_2);
        accrdn_ll_3 = (LinearLayout) findViewById(R.id.accrdn_ll_3);
        accrdn_ll_4 = (LinearLayout) findViewById(R.id.accrdn_ll_4);
        accrdn_ll_5 = (LinearLayout) findViewById(R.id.accrdn_ll_5);
        View prd_detail = findViewById(R.id.ll_prd_detail);
        img_name = (ImageView) prd_detail.findViewById(R.id.img_name);
        txtPrdName = (TextView) prd_detail.findViewById(R.id.txtPrdName);
        accrdn_desc = (TextView) findViewById(R.id.accrdn_desc);
        accrdn_pallet = (TextView) findViewById(R.id.accrdn_pallet);
    }

    // Dims the toolbar once the header space has scrolled off the top of the screen
    private ScrollViewListener scrollViewListener = new ScrollViewListener() {
        @Override
        public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {

            int locate[] = new int[2];
            // locate[1] is the spacer's top edge in screen pixels. At 0 or above the top of the
            // screen the toolbar is drawn at 0.8 alpha, and otherwise it is drawn fully opaque.
            view_headerspace.getLocationOnScreen(locate);
            if (locate[1] <= 0) {
                toolbar.setAlpha(0.8f);
            } else {
                toolbar.setAlpha(1f);
            }

        }
    };

    private void setHeaderHeight() {
        // For example, stored heights of 50 and 100 give a spacer 2*50 + 2*100 = 300 tall,
        // spanning the full width.
        height_view = (2 *
                SharedPreferenceHelper.getHeight(context, "HEIGHT_PRODUCT_SEARCH_TOOL")) +
                (2 *
                        SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW"));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace = findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(layoutParams);
    }

    private View returnBlankView() {
        // Inflated with no parent, so the layout's root layout parameters are not applied until it
        // is added somewhere.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_blank_view, null);
        Log.e("catalogapp", v + "----");
        return v;
    }

    /**
     * Handles toolbar taps by view id. Search and menu open over this screen with a
     * slide-in-from-bottom animation. Back closes this screen. The header image goes to the
     * dashboard with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an existing dashboard
     * in the task, then closes this screen. Any other id does nothing.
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
            case R.id.txt_toolbar_back:

                finish();
                break;
            case R.id.imv_toolbar_header:
                Intent in = new Intent(this, DashboardActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(in);
                finish();
                break;
        }
    }


    private void fetchData() {
        // The URL carries the product id and the stored zip, and it also serves as the cache key
        // the offline branch looks up.
        String url = "https://catalog.example/api/productDetails"
                + "?id=" + id + "&zip=" + Utils.getZip(context);

        Log.e("catalogapp", url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        // Kept in a field so onDestroy can hand the dialog of the latest request to the cancel
        // call.
        loadingDialog = pDialog;
        pDialog.setMessage("Loading...");


        if (Utils.isNetworkAvailable(context)) {

            pDialog.show();
            // Marks any cached entry for this URL fully expired, so the queue fetches from the
            // network instead of answering from cache. The stored entry remains available for the
            // offline branch.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("catalogapp", "response: " + response);
                    // The UI is filled before the dialog is dismissed, on the main thread where
                    // Volley delivers responses.
                    parseData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error only the dialog is closed, and the screen keeps its layout
                    // defaults.
                    pDialog.dismiss();
                }
            });

            // Stores a successful response under the URL, which is what lets a later offline visit
            // read it back.
            strReq.setShouldCache(true);
            // onDestroy cancels requests by this tag.
            AppController.getInstance().addToRequestQueue(strReq, "productDetails_cancel");
        } else {
            // Offline: fall back to the cached response, if any
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            // Without a cached entry no dialog is shown and nothing is parsed, so the screen stays
            // empty.
            Cache.Entry entry = cache.get(url);

            if (entry != null) {
                String data = null;
                try {
                    // Decodes the cached bytes as UTF-8. Java requires every platform to support
                    // UTF-8, so the catch branch is not expected to run.
                    data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (UnsupportedEncodingException e) {
                    Toast.makeText(context, "No products found!!", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

            }
        }
    }

    private void parseData(String response) {
        // Gson returns null for an empty body. setDetailsOnUi then skips all filling.
        InputStream inputStream = WebServiceUtil.convertStringToInputstream(response);
        ProductDetail pd = new Gson().fromJson(new InputStreamReader(inputStream), ProductDetail.class);
        setDetailsOnUi(pd);
    }

    private void setDetailsOnUi(ProductDetail pd) {
        if (pd != null) {
            // Mode 0 is used for the large header image and mode 1 for thumbnails, as the calls in
            // this class show.
            WebServiceUtil.setNetworkImage(pd.getImage(), img_name, context, 0);
            txtPrdName.setText(pd.getTitle());
            if (pd.getContent() != null) {
                // The description is HTML, so tags are rendered as formatted text rather than
                // shown literally.
                accrdn_desc.setText(Html.fromHtml(pd.getContent()));
            }

            // A description that is null or only whitespace hides section 0.
            if (pd.getContent() == null || pd.getContent().trim().length() == 0) {
                accordion_view_1.setAccordianVisibility(0);
            }
            if (pd.getPalletSpecs() != null) {
                // Pallet specs are rendered from HTML and then flattened to plain trimmed text,
                // which drops any formatting.
                accrdn_pallet.setText(Html.fromHtml(pd.getPalletSpecs()).toString().trim());
            }
            // Specs that are null or only whitespace hide section 5, mirroring the description
            // rule above.
            if (pd.getPalletSpecs() == null || pd.getPalletSpecs().trim().length() == 0) {
                accordion_view_1.setAccordianVisibility(5);
            }
            // These must be set before fillColorVariations, which copies them into the first
            // carousel entry.
            responseImage = pd.getImage();
            responseTitle = pd.getTitle();
            // The fills run in this order, and an exception in any of them skips the ones after
            // it. For example, if the size list fails, technical docs, guides and related content
            // are not filled. The catch then shows a toast and hides section 4.
            try {
                fillColorVariations(pd.getColorfinishVariations());
                fillProductInformation(pd.getSizeVariations());
                fillTechnicalInformation(pd.getTechnicalDocs());
                fillHowToGuides(pd.getHowtoGuides());
                fillRelatedInformation(pd.getRelated());

            } catch (Exception e) {
                Toast.makeText(context, "No products found!!", Toast.LENGTH_LONG).show();
                e.printStackTrace();
                accordion_view_1.setAccordianVisibility(4);
            }

        }
    }

    /**
     * Adds one row per size to section 1 and hides that section when the list is empty. An empty
     * list leaves the container unchanged.
     */
    private void fillProductInformation(List<SizeVariation> sv) {
        if (sv.size() == 0) {
            accordion_view_1.setAccordianVisibility(1);
        }
        for (SizeVariation size_variation : sv) {
            View layout_product_info = LayoutInflater.from(context).inflate(R.layout.layout_product_info,
                    null);
            TextView txt_prd_info_title = (TextView) layout_product_info
                    .findViewById(R.id.txt_prd_info_title);
            TextView txt_prd_info_fractions = (TextView) layout_product_info
                    .findViewById(R.id.txt_prd_info_fractions);

            ImageView img_prd_info = (ImageView) layout_product_info.findViewById(R.id.img_prd_info);
            WebServiceUtil.setNetworkImage(size_variation.getThumbnail(), img_prd_info,
                    context, 1);
            txt_prd_info_title.setText(size_variation.getName());
            // &quot; renders as a double quote after each number. For example, length 12, width 6
            // and height 2 show as 12" x 6" x 2".
            txt_prd_info_fractions.setText(Html.fromHtml(size_variation.getLength() + "&quot; x "
                    + size_variation.getWidth() + "&quot; x " + size_variation.getHeight() + "&quot;"));
            accrdn_ll_2.addView(layout_product_info);
        }
    }

    /**
     * Adds one row per technical document to section 2 and hides that section when the list is
     * empty. Tapping a row passes the document's file to Utils.downloadPdf. Any exception it
     * throws is only printed, so the user sees nothing.
     */
    private void fillTechnicalInformation(List<TechnicalDoc> tch_docs) {
        if (tch_docs.size() == 0) {
            accordion_view_1.setAccordianVisibility(2);
        }
        // The loop variable is final so each row's listener captures its own document.
        for (final TechnicalDoc doc : tch_docs) {
            View layout_technical_info = LayoutInflater.from(context).inflate(
                    R.layout.layout_technical_info, null);

            TextView txt_tch_info_excel = (TextView) layout_technical_info
                    .findViewById(R.id.txt_tch_info_excel);

            TextView txt_tch_info_title = (TextView) layout_technical_info
                    .findViewById(R.id.txt_tch_info_title);
            txt_tch_info_title.setText(doc.getTitle());
            txt_tch_info_excel.setTypeface(ScreenUtils.returnTypeFace(this,
                    "fonts/fontawesome-webfont.ttf"));

            accrdn_ll_3.addView(layout_technical_info);


            layout_technical_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("catalogapp", doc.getFile());
                    try {
                        Utils.downloadPdf(doc.getFile(), context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * Fills section 3 with the same row layout as the technical docs, and hides the section when
     * the list is empty.
     */
    private void fillHowToGuides(List<HowtoGuide> htg) {
        if (htg.size() == 0) {
            accordion_view_1.setAccordianVisibility(3);
        }
        // Each row's listener captures its own guide through the final loop variable.
        for (final HowtoGuide doc : htg) {
            View layout_technical_info = LayoutInflater.from(context).inflate(
                    R.layout.layout_technical_info, null);

            TextView txt_tch_info_excel = (TextView) layout_technical_info
                    .findViewById(R.id.txt_tch_info_excel);
            TextView txt_tch_info_title = (TextView) layout_technical_info
                    .findViewById(R.id.txt_tch_info_title);
            txt_tch_info_title.setText(doc.getTitle());


            txt_tch_info_excel.setTypeface(ScreenUtils.returnTypeFace(this,
                    "fonts/fontawesome-webfont.ttf"));

            accrdn_ll_4.addView(layout_technical_info);


            layout_technical_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("catalogapp", doc.getDocument());
                }
            });

        }
    }

    /**
     * Builds the variation carousel in ll_parent. It inserts an entry for the product itself at
     * index 0 of the list it is given, so the caller's list is changed. With two variations, for
     * example, three items are added. Each item keeps its variation as its tag. After the loop,
     * the first item's background is set to the theme colour, marking the product itself as
     * selected.
     */
    private void fillColorVariations(List<ColorfinishVariation> cfVar) {
        // The product itself is shown as the first entry of the carousel
        ColorfinishVariation cf_variation = new ColorfinishVariation();
        cf_variation.setNameOfVariation(responseTitle);
        cf_variation.setVariationImage(responseImage);
        cfVar.add(0, cf_variation);
        int i = 0;
        for (ColorfinishVariation colorfinishVariation : cfVar) {
            final View layout_product_info = LayoutInflater.from(context).inflate(
                    R.layout.layout_product_detail_carousal, null);
            // The tag lets the click handler read back the variation from the view rather than
            // from the loop variable.
            layout_product_info.setTag(colorfinishVariation);
            RelativeLayout rl_product = (RelativeLayout) layout_product_info.findViewById(R.id.rl_product);
            ImageView img_prd = (ImageView) layout_product_info.findViewById(R.id.img_prd);

            WebServiceUtil.setNetworkImage(colorfinishVariation.getVariationImage(), img_prd, context, 1);


            if (i == 0) {
                rl_product.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
            }
            rl_product.setBackgroundResource(R.drawable.border_image_carousel_null);

            // On a tap, every carousel item's background is reset, the tapped one gets the theme
            // colour, and the header image and name switch to that variation. Tapping the first
            // item restores the product's own image and title.
            layout_product_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ColorfinishVariation prd = (ColorfinishVariation) layout_product_info.getTag();
                    final int childCount = ll_parent.getChildCount();
                    // Every child of ll_parent comes from this method and therefore has
                    // rl_product, so the cast and lookup hold for each child.
                    for (int j = 0; j < childCount; j++) {
                        View child = ll_parent.getChildAt(j);
                        RelativeLayout rl = (RelativeLayout) child.findViewById(R.id.rl_product);
                        rl.setBackgroundResource(R.drawable.border_image_carousel_null);
                    }

                    rl_product.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
                    WebServiceUtil.setNetworkImage(prd.getVariationImage(), img_name, context, 0);
                    txtPrdName.setText(prd.getNameOfVariation());
                }
            });

            ll_parent.addView(layout_product_info);
            i++;
        }
        ((RelativeLayout) ll_parent.getChildAt(0).findViewById(R.id.rl_product)).setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
    }

    /**
     * A null related object hides section 4 and adds no carousels. Otherwise products, galleries
     * and videos each get a titled carousel in ll_related, added only when their list is
     * non-empty. Calculators become rows in accrdn_ll_5.
     */
    private void fillRelatedInformation(Related related) {
        if (related != null) {

            List<Product> prod_list = related.getProduct();
            List<Gallery> gal_list = related.getGallery();
            List<Video> vid_list = related.getVideo();
            List<Calculator> calculatorList = related.getCalculator();

            if (prod_list != null && prod_list.size() > 0) {
                final LayoutInflater inflator = LayoutInflater.from(context);
                View v = inflator.inflate(R.layout.layout_related_carousal, null);
                LinearLayout ll_related_car = (LinearLayout) v.findViewById(R.id.ll_related_car);
                final TextView txt_related_car = (TextView) v.findViewById(R.id.txt_related_car);
                txt_related_car.setText("Related Products");

                for (final Product rel : prod_list) {

                    View w = inflator.inflate(R.layout.layout_product_carousal, null);
                    RelativeLayout rl_prd_car = (RelativeLayout) w.findViewById(R.id.rl_product);
                    rl_prd_car.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("catalogapp", rel.toString());
                            // Opens another instance of this screen for the related product, so
                            // detail screens stack on top of one another.
                            Intent i = new Intent(context, ProductDetailActivity.class);
                            i.putExtra("id", rel.getId());
                            context.startActivity(i);
                        }
                    });
                    rl_prd_car.setTag(rel);
                    ImageView img_prd_corusel = (ImageView) w.findViewById(R.id.img_prd_corusel);

                    WebServiceUtil.setNetworkImage(rel.getImage(), img_prd_corusel, context, 1);
                    ll_related_car.addView(w);
                }
                ll_related.addView(v);
            }
            if (gal_list != null && gal_list.size() > 0) {
                final LayoutInflater inflator = LayoutInflater.from(context);
                View v = inflator.inflate(R.layout.layout_related_carousal, null);
                LinearLayout ll_related_car = (LinearLayout) v.findViewById(R.id.ll_related_car);
                final TextView txt_related_car = (TextView) v.findViewById(R.id.txt_related_car);
                txt_related_car.setText("Related Idea Galleries");

                for (final Gallery gallery : gal_list) {
                    View w = inflator.inflate(R.layout.layout_product_carousal, null);
                    RelativeLayout rl_prd_car = (RelativeLayout) w.findViewById(R.id.rl_product);
                    rl_prd_car.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("catalogapp", gallery.toString());
                            // Gallery items open the idea-gallery detail screen with the gallery's
                            // id.
                            Intent i = new Intent(context, IdeaGalleryDetailActivity.class);
                            i.putExtra("id", gallery.getId());
                            context.startActivity(i);
                        }
                    });
                    rl_prd_car.setTag(gallery);
                    ImageView img_prd_corusel = (ImageView) w.findViewById(R.id.img_prd_corusel);
                    WebServiceUtil.setNetworkImage(gallery.getImage(), img_prd_corusel, context, 1);
                    ll_related_car.addView(w);
                }
                ll_related.addView(v);
            }
            if (vid_list != null && vid_list.size() > 0) {
                final LayoutInflater inflator = LayoutInflater.from(context);
                View v = inflator.inflate(R.layout.layout_related_carousal, null);
                LinearLayout ll_related_car = (LinearLayout) v.findViewById(R.id.ll_related_car);
                final TextView txt_related_car = (TextView) v.findViewById(R.id.txt_related_car);
                txt_related_car.setText("Related Videos");

                for (final Video video : vid_list) {
                    // Videos use their own carousel item layout but the same rl_product and
                    // img_prd_corusel ids as the other carousels.
                    View w = inflator.inflate(R.layout.layout_product_detail_carousal_video, null);
                    RelativeLayout rl_prd_car = (RelativeLayout) w.findViewById(R.id.rl_product);
                    rl_prd_car.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("catalogapp", video.toString());
                            Intent i = new Intent(context, VideoGalleryDetailActivity.class);
                            i.putExtra("id", video.getId());
                            context.startActivity(i);
                        }
                    });
                    rl_prd_car.setTag(video);
                    ImageView img_prd_corusel = (ImageView) w.findViewById(R.id.img_prd_corusel);

                    WebServiceUtil.setNetworkImage(video.getImage(), img_prd_corusel, context, 1);
                    ll_related_car.addView(w);
                }
                ll_related.addView(v);
            }
            if (calculatorList != null && calculatorList.size() > 0) {
                for (final Calculator calculator : calculatorList) {
                    View layout_calculator_info = LayoutInflater.from(context).inflate(R.layout.layout_calculator_info, null);
                    LinearLayout ll_calc_info = (LinearLayout) layout_calculator_info.findViewById(R.id.ll_calc_info);
                    // Each recognised calculator id opens its screen and passes the same id on as
                    // the "id" extra. An id with no matching case makes the tap do nothing.
                    ll_calc_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the calculator screen that matches the calculator id
                            switch (calculator.getId()) {
                                case 174:
                                    Intent paversIntent = new Intent(context, PaversCalculatorActivity.class);
                                    paversIntent.putExtra("id", 174);
                                    context.startActivity(paversIntent);
                                    break;
                                case 58:
                                    Intent edgerCircularIntent = new Intent(context, EdgerCircularCalculatorActivity.class);
                                    edgerCircularIntent.putExtra("id", 58);
                                    context.startActivity(edgerCircularIntent);
                                    break;
                                case 168:
                                    Intent linearWallIntent = new Intent(context, LinearWallCalculatorActivity.class);
                                    linearWallIntent.putExtra("id", 168);
                                    context.startActivity(linearWallIntent);
                                    break;
                                case 169:
                                    Intent patioStoneIntent = new Intent(context, PatioStoneCalculatorActivity.class);
                                    patioStoneIntent.putExtra("id", 169);
                                    context.startActivity(patioStoneIntent);
                                    break;
                                case 170:
                                    Intent paversCircularIntent = new Intent(context, PaversCircularCalculatorActivity.class);
                                    paversCircularIntent.putExtra("id", 170);
                                    context.startActivity(paversCircularIntent);
                                    break;
                                case 173:
                                    Intent wallsCircularIntent = new Intent(context, WallsCircularCalculatorActivity.class);
                                    wallsCircularIntent.putExtra("id", 173);
                                    context.startActivity(wallsCircularIntent);
                                    break;
                                case 166:
                                    Intent landscapeStoneIntent = new Intent(context, LandscapeStoneCalculatorActivity.class);
                                    landscapeStoneIntent.putExtra("id", 166);
                                    context.startActivity(landscapeStoneIntent);
                                    break;
                            }

                        }
                    });
                    TextView txt_prd_info_fractions = (TextView) layout_calculator_info.findViewById(R.id.txt_prd_info_fractions);
                    // Calculator titles are HTML and are rendered as formatted text.
                    txt_prd_info_fractions.setText(Html.fromHtml(calculator.getTitle()));
                    accrdn_ll_5.addView(layout_calculator_info);
                }
            } else {
                // A null or empty calculator list hides section 4, the section that holds these
                // rows.
                accordion_view_1.setAccordianVisibility(4);
            }
        } else {
            accordion_view_1.setAccordianVisibility(4);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests carrying the tag set in fetchData, along with the dialog of the latest
        // request, before the activity is torn down.
        AppController.getInstance().cancelPendingRequests("productDetails_cancel", loadingDialog);
        super.onDestroy();
    }
}
