/*
 * Estimates patio stone quantities from a length and width the user types, using per-product
 * figures loaded for the calculator id passed in the launching intent. onCreate wires two toolbars
 * and collapsible header sections, then fetchData requests the details by id and zip code, or
 * reads a cached response when offline. parseData turns the JSON into an EdgerCircular and keeps
 * its notes, and setUiDetails builds one row per product plus the related carousels. Tapping a
 * product row checks both inputs, swaps the toolbars, opens the results section and fills it from
 * quantityCalculator. Section open state is stored as Integer view tags that onClickTab and the
 * row handlers read back.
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

public class PatioStoneCalculatorActivity extends AppCompatActivity {
    LinearLayout ll_header_section_1,ll_header_section_3,ll_header_child_1,ll_header_child_scroll,ll_header_child_3;
    TextView txt_wall_stones,txt_wall_caps,txt_results;
    View toolbar,toolbar_email;
    ScrollViewExt scroll_product;
    View ll_result_values,ll_result_values_sand;
    EditText et_metric_length,et_metric_width;
    View view_headerspace;

    /**
     * Values stored as view tags on the section headers; onClickTab and the product rows cast
     * getTag() to Integer and compare against these, so every header must be tagged before its
     * first click.
     */
    final int OPEN=0,CLOSE=1;
    /**
     * Read from the tablet boolean resource in onCreate; phones are locked with
     * SCREEN_ORIENTATION_NOSENSOR and the value picks the branch in the header height methods.
     */
    boolean tablet=false;
    /**
     * Calculator id kept as text because it is concatenated straight into the request URL in
     * fetchData.
     */
    String id="";

    Context context;
    /**
     * Last header spacer height in pixels, overwritten by setHeaderHeight and
     * setHeaderHeightExpanded.
     */
    int height_view;
    TextView txt_header_label;

    /**
     * HTML notes from the last parsed response; setResultTable renders it, so it stays empty until
     * parseData has run.
     */
    String note="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before init, because init passes it to setHeaderHeight.
        tablet=getResources().getBoolean(R.bool.tablet);
        if(tablet==false)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_calc_patio_stone);
        toolbar=findViewById(R.id.toolbar);
        toolbar_email=findViewById(R.id.toolbar_email);
        int[] ids={R.id.txt_toolbar_search,R.id.txt_toolbar_menu,R.id.txt_toolbar_back};
        TextView[] textViews=new TextView[3];
        for (int i = 0; i <ids.length ; i++) {
            textViews[i]=toolbar.findViewById(ids[i]);
            textViews[i].setTypeface(ScreenUtils.returnTypeFace(PatioStoneCalculatorActivity.this,"fonts/fontawesome-webfont.ttf"));
        }

        int[] ids1={R.id.txt_toolbar_search,R.id.txt_toolbar_menu,R.id.txt_toolbar_back,R.id.txt_toolbar_plus};
        TextView[] textViews1=new TextView[4];
        for (int i = 0; i <ids1.length ; i++) {
            textViews1[i]=toolbar_email.findViewById(ids1[i]);
            textViews1[i].setTypeface(ScreenUtils.returnTypeFace(PatioStoneCalculatorActivity.this,"fonts/fontawesome-webfont.ttf"));
        }

        // init assigns context and every section view; the setLinearTag calls below and the header
        // image calls at the end depend on those fields.
        init();
        // The results section is shown but not clickable until a product row is tapped and enables
        // it.
        ll_header_section_3.setVisibility(View.VISIBLE);
        ll_header_section_3.setClickable(false);
        // Starts the input section open: white background, child visible, OPEN tag, black label
        // text.
        LinearLayout[] linearLayouts=new LinearLayout[]{ll_header_section_1,ll_header_child_1};
        setLinearTag(linearLayouts,getResources().getColor(R.color.white),LinearLayout.VISIBLE,
                txt_wall_stones,OPEN,getResources().getColor(R.color.black));

        // The setLinearTag call below sets the same CLOSE tag again while also applying the theme
        // colour and hiding the results child.
        ll_header_section_3.setTag(CLOSE);
        LinearLayout[] linearLayouts1=new LinearLayout[]{ll_header_section_3,ll_header_child_3};
        setLinearTag(linearLayouts1,Color.parseColor(Utils.getThemeColor(context)),LinearLayout.GONE,
                txt_results,CLOSE,getResources().getColor(R.color.white));

        txt_header_label= (TextView) findViewById(R.id.txt_header_label);
        txt_header_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(PatioStoneCalculatorActivity.this)));
        Bundle ex=getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, so a missing id still yields the text
        // "0" and a request is still made; the extras bundle itself must be present.
        id=ex.getInt("id")+"";
        // Called once per creation, so product rows and carousels are built once for this screen.
        fetchData();

        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context,1);

        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                (ImageView) toolbar_email.findViewById(R.id.imv_toolbar_header), context,1);

    }

    private void init() {
        scroll_product=(ScrollViewExt)findViewById(R.id.scroll_product);
        // context has to be set before setHeaderHeight, which reads stored heights through
        // SharedPreferenceHelper with it.
        context=PatioStoneCalculatorActivity.this;
        // Ratio {1,2} sizes the spacer as one toolbar height plus two dashboard view heights.
        setHeaderHeight(new int[]{1,2},tablet);
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                // Make the toolbars translucent once the header spacer has scrolled off the top
                int[] _loc=new int[2];
                // getLocationOnScreen fills index 1 with the spacer's top y in screen pixels, so
                // zero or less means its top edge has reached or passed the top of the screen.
                view_headerspace.getLocationOnScreen(_loc);

                if(_loc[1]<=0) {
                    toolbar.setAlpha(.8f);
                    toolbar_email.setAlpha(.8f);
                }
                else {
                    toolbar.setAlpha(1);
                    toolbar_email.setAlpha(1);
                }
            }
        });

        ll_header_section_1= (LinearLayout) findViewById(R.id.ll_header_section_1);
        ll_header_section_3= (LinearLayout) findViewById(R.id.ll_header_section_3);
        ll_header_child_1= (LinearLayout) findViewById(R.id.ll_header_child_1);
        ll_header_child_3= (LinearLayout) findViewById(R.id.ll_header_child_3);
        txt_wall_stones= (TextView) findViewById(R.id.txt_wall_stones);
        txt_wall_caps= (TextView) findViewById(R.id.txt_wall_caps);
        txt_results= (TextView) findViewById(R.id.txt_results);

        ll_header_child_scroll= (LinearLayout) findViewById(R.id.ll_header_child_scroll);
        ll_result_values= findViewById(R.id.layout_calc_result_values);
        ll_result_values_sand= findViewById(R.id.layout_calc_result_values_sand);

        et_metric_length= (EditText) findViewById(R.id.et_metric_length);
        et_metric_width= (EditText) findViewById(R.id.et_metric_width);

        et_metric_length.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
               // Hides the keyboard as soon as a field loses focus, using the stored activity
               // context.
               if(!hasFocus) ScreenUtils.hideKeyboard(v,PatioStoneCalculatorActivity.this.context);
            }
        });
        et_metric_width.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus) ScreenUtils.hideKeyboard(v,PatioStoneCalculatorActivity.this.context);
            }
        });
    }

    /**
     * Height is toolHeight * viewRatio[0] + viewHeight * viewRatio[1]; with {1,2}, a stored tool
     * height of 100 and view height of 150 give a 400 px spacer. Both branches compute the same
     * value.
     */
    private void setHeaderHeight(int[] viewRatio, boolean tablet) {
        if(tablet) {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * viewRatio[0] + SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * viewRatio[1];
        }
        else {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * viewRatio[0] + SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * viewRatio[1];
        }
        // Spacer fills the width and takes the computed height, and is resolved by id again on
        // every call.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height_view);
        view_headerspace=findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(params);
    }
    /**
     * Used once a product is chosen or the input tab is tapped, always with {2,0}: on tablets the
     * result is 2 * tool - 0 * view, and on phones 2 * tool - 2 * view, so tool 100 and view 30
     * give 200 and 140.
     */
    private void setHeaderHeightExpanded(int[] viewRatio, boolean tablet) {
        if(tablet) {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * viewRatio[0] - SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * viewRatio[1];
        }
        else {
            height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL") * viewRatio[0] - SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW") * 2;
        }
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height_view);
        view_headerspace=findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(params);
    }

    /**
     * Dispatches on the clicked view's id; only the two section headers are handled, and any other
     * id falls through doing nothing.
     */
    public void onClickTab(View view) {
        switch (view.getId()) {
            case R.id.ll_header_section_1:
                LinearLayout[] linearLayouts=new LinearLayout[]{ll_header_section_1,ll_header_child_1};
                // Toggles the input section by its stored tag: OPEN collapses it to the theme
                // colour with white text, otherwise it reopens white with black text.
                if((Integer) ll_header_section_1.getTag()==OPEN)
                    setLinearTag(linearLayouts,Color.parseColor(Utils.getThemeColor ( context)),LinearLayout.GONE,txt_wall_stones,CLOSE,getResources().getColor(R.color.white));
                else
                    setLinearTag(linearLayouts,getResources().getColor(R.color.white),LinearLayout.VISIBLE,txt_wall_stones,OPEN,getResources().getColor(R.color.black));
                // Either way the layout switches to the compact header and swaps in the email
                // toolbar, which carries the extra plus button.
                setHeaderHeightExpanded(new int[]{2,0},tablet);
                toolbar.setVisibility(View.GONE);
                toolbar_email.setVisibility(View.VISIBLE);
                ll_header_section_3.setVisibility(View.VISIBLE);
                // An open results section is closed whenever the input tab is toggled, and then
                // made unclickable.
                if((Integer)ll_header_section_3.getTag()==OPEN) {
                    LinearLayout[] linearLayouts1=new LinearLayout[]{ll_header_section_3,ll_header_child_3};
                    setLinearTag(linearLayouts1,Color.parseColor(Utils.getThemeColor ( context)),LinearLayout.GONE,
                            txt_results,CLOSE,getResources().getColor(R.color.white));
                }
                ll_header_section_3.setClickable(false);
                break;
            case R.id.ll_header_section_3:
                // Open results collapse and become unclickable; because of that, they are normally
                // reopened by tapping a product row, which makes the header clickable again.
                if((Integer)ll_header_section_3.getTag()==OPEN) {
                    LinearLayout[] linearLayouts1=new LinearLayout[]{ll_header_section_3,ll_header_child_3};
                    setLinearTag(linearLayouts1,Color.parseColor(Utils.getThemeColor ( context)),LinearLayout.GONE,
                            txt_results,CLOSE,getResources().getColor(R.color.white));
                    ll_header_section_3.setClickable(false);
                }
                else {
                    LinearLayout[] linearLayouts1=new LinearLayout[]{ll_header_section_3,ll_header_child_3};
                    setLinearTag(linearLayouts1,getResources().getColor(R.color.white),LinearLayout.VISIBLE,
                            txt_results,OPEN,getResources().getColor(R.color.black));
                }
                break;
        }
    }

    /**
     * Index 0 of the array is the header, which takes the background and the OPEN/CLOSE tag; index
     * 1 is the child, which only takes the visibility, so callers pass at least two layouts. A
     * null textView skips the text colour.
     */
    private void setLinearTag(LinearLayout[] linearLayouts, int bkg, int visibility, TextView textView, int tag
            , int textColor) {
        linearLayouts[0].setBackgroundColor(bkg);
        linearLayouts[0].setTag(tag);

        linearLayouts[1].setVisibility(visibility);

        if(textView!=null)
        textView.setTextColor(textColor);
    }

    /**
     * Handles the toolbar icons; it is the same for both toolbars because they share child ids.
     */
    public void onClickHeaderWidgets(View view) {
        switch (view.getId()) {
            case R.id.txt_toolbar_search:
                startActivity(new Intent(context,SearchActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom,0);
                break;
            case R.id.txt_toolbar_menu:
                startActivity(new Intent(context,NavigationMenuActivity.class));
                overridePendingTransition(R.anim.slide_in_from_bottom,0);
                break;
            case R.id.txt_toolbar_back:
                finish();
                break;
            case R.id.imv_toolbar_header:
                Intent intent=new Intent(this,DashboardActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing dashboard to the front and removes
                // the activities above it; this screen also finishes itself.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Collects two file paths, a screenshot of the results child and a saved copy of the drawable,
     * and hands them to Utils.sendEmail along with the header label text.
     */
    public void onClickEmailResults(View v){
        List<String> str=new ArrayList<>();
        str.add(Utils.takeScreenshot(ll_header_child_3));
        str.add(Utils.saveBitmapFromImageView("Patio Stone",R.drawable.patio_stone_estimator_3,context));
        Utils.sendEmail(context,str,txt_header_label.getText().toString());
        ScreenUtils.showToast(context,"Taking Screenshot...");
    }

    private void fetchData() {
        // The zip is part of the URL and so part of the cache key: an offline lookup only finds a
        // response saved for this same id and zip.
        String url = "https://stonecalc.example/api/calculatorDetails?id="+id+"&zip="+ Utils.getZip(context);
        Log.e("callaza",url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // The dialog is shown only on the network path, and both the success and error listeners
        // dismiss it.
        if (Utils.isNetworkAvailable(context)) {
            pDialog.show();
            // Fully expiring any cached entry makes the request go to the network, while
            // setShouldCache below still stores the fresh response for the offline branch.
            AppController.getInstance().getRequestQueue().getCache().invalidate(url, true);
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.e("callaza","response: "+response);
                    // Parsing runs before dismiss, so the dialog stays up while product rows and
                    // carousels are built.
                    parseData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On failure only the dialog is dismissed; the screen is left without
                    // products.
                    pDialog.dismiss();
                }
            });
            strReq.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(strReq, "calculatorDetails_cancel");
        }
        else {
            // Offline path: the raw bytes of a previously cached response are decoded as UTF-8 and
            // parsed the same way; with no entry, nothing is built and no message is shown.
            Cache.Entry entry=AppController.getInstance().getRequestQueue().getCache().get(url);
            if(entry!=null){
                try {
                    String response=new String(entry.data,"UTF-8");
                    parseData(response);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void parseData(String response) {
        InputStream inputStream= WebServiceUtil.convertStringToInputstream(response);
        InputStreamReader reader=new InputStreamReader(inputStream);
        Gson gson=new Gson();
        // Gson maps the JSON fields onto EdgerCircular, including its notes, related lists and
        // products.
        EdgerCircular edgerCircular=gson.fromJson(reader, EdgerCircular.class);
        // The notes are stored here and shown later by setResultTable when a product is picked.
        note=edgerCircular.getNotes();
        setUiDetails(edgerCircular);
    }

    private void setUiDetails(EdgerCircular e){
        // Related carousels are built only when the response has a related block.
        if(e!=null)
            if(e.getRelated()!=null)
                fillRelatedInformation(e.getRelated());
        List<Product>product=e.getProducts();
        LayoutInflater inflater=LayoutInflater.from(context);
        // Each product gets its own inflated row added to the scroll list; prd is final so each
        // click handler computes with its own row's product.
        for (final Product prd:product) {
            View v=inflater.inflate(R.layout.layout_calculator_products,null);
            RelativeLayout rl_product= (RelativeLayout)v.findViewById(R.id.rl_product);
            ImageView img_prd=(ImageView)v.findViewById(R.id.img_prd);
            TextView txt_pname=(TextView)v.findViewById(R.id.txtPrdName);
            WebServiceUtil.setNetworkImage(prd.getThumbnail(),img_prd,PatioStoneCalculatorActivity.this,1);
            rl_product.setBackground(Utils.getUiDrawableTheme(context));
            rl_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both dimension fields must be filled before anything changes; otherwise a
                    // toast is shown and the click stops here.
                    if(!Utils.etIsFilled(et_metric_length,et_metric_width)) {
                        ScreenUtils.showToast(context, "Fill details first");
                        return;
                    }
                    LinearLayout[] linearLayouts=new LinearLayout[]{ll_header_section_1,ll_header_child_1};
                    // Toggles the input section the same way the tab click does, so a second
                    // product tap while collapsed reopens it.
                    if((Integer) ll_header_section_1.getTag()==OPEN)
                        setLinearTag(linearLayouts,Color.parseColor(Utils.getThemeColor ( context))
                                ,LinearLayout.GONE,txt_wall_stones,CLOSE,getResources().getColor(R.color.white));
                    else
                        setLinearTag(linearLayouts,getResources().getColor(R.color.white),LinearLayout.VISIBLE,txt_wall_stones,OPEN,getResources().getColor(R.color.black));



                    setHeaderHeightExpanded(new int[]{2,0},tablet);
                    toolbar.setVisibility(View.GONE);
                    toolbar_email.setVisibility(View.VISIBLE);
                    ll_header_section_3.setVisibility(View.VISIBLE);
                    // Unlike the tab handler, this always opens results and makes the header
                    // clickable so the user can collapse it.
                    LinearLayout[] linearLayouts1=new LinearLayout[]{ll_header_section_3,ll_header_child_3};
                    setLinearTag(linearLayouts1,getResources().getColor(R.color.white),LinearLayout.VISIBLE,
                            txt_results,OPEN,getResources().getColor(R.color.black));
                    ll_header_section_3.setClickable(true);

                    // Table values are recomputed from the current field contents on every tap.
                    setResultTable(prd);
                }
            });
            txt_pname.setText(prd.getProductTitle());
            ll_header_child_scroll.addView(v);
        }
    }

    private void setResultTable(Product prd) {

        // Product figures arrive as strings and are converted with Utils.returnDouble; the
        // quantity maths uses per pallet, sand per area and stone size.
        double max=Utils.returnDouble(prd.getMaximum());
        double min=Utils.returnDouble(prd.getMinimum());
        double ppp=Utils.returnDouble(prd.getProductPerPallet());
        double lspa=Utils.returnDouble(prd.getLevelingSandPerArea());
        double ss=Utils.returnDouble(prd.getStoneSize());
        Log.e("callaza","----------"+ppp+"-ppp"+lspa+"-lspa"+ss+"-ss");

        // d holds stones, pallets and sand bags in that order; as doubles joined to an empty
        // string they show as text such as "180.0".
        double[] d=quantityCalculator(ppp,lspa,ss);

        ((TextView)ll_result_values.findViewById(R.id.tv_name)).setText(prd.getProductTitle());
        ((TextView)ll_result_values.findViewById(R.id.tv_qty)).setText(d[0]+"");
        ((TextView)ll_result_values.findViewById(R.id.tv_pallet)).setText(d[1]+"");

        ((TextView)ll_result_values_sand.findViewById(R.id.tv_name)).setText(".5CF Sand Bags");
        ((TextView)ll_result_values_sand.findViewById(R.id.tv_qty)).setText(d[2]+"");

        ((TextView)findViewById(R.id.tv_note)).setText(Html.fromHtml(note));

    }

    /**
     * Field text is converted to whole numbers by Utils.returnInteger, so the area is an int
     * product. Example: 10 by 12 gives 120; stone size 1.5 gives 180 stones; 180 / 90 per pallet
     * gives 2 pallets; sand 0.25 per area gives 30 bags. Each value passes through Utils.roundUp
     * and longValue before being stored as a double.
     */
    private double[] quantityCalculator(double ppp,double lspa,double ss) {
        int metric_length=0;
        int metric_width=0;
        metric_length= Utils.returnInteger(et_metric_length.getText().toString());
        metric_width=Utils.returnInteger(et_metric_width.getText().toString());

        double arr[]=new double[3];
        int areaInFt=metric_length*metric_width;

        arr[0]=Utils.roundUp(areaInFt*ss).longValue();
        // Pallets come from the already rounded stone count, not from the raw area.
        arr[1]=Utils.roundUp(arr[0]/ppp).longValue();
        arr[2]=Utils.roundUp(areaInFt*lspa).longValue();

        Log.e("callaza","----------array"+arr[0]+"-"+arr[1]+"-"+arr[2]+"-");
        return arr;
    }

    /**
     * Clears the container first so the carousels are built from scratch, then adds up to three of
     * them in the fixed order products, galleries, videos, each only when its list is non-empty.
     */
    private void fillRelatedInformation(Related related) {
        LinearLayout ll_related=(LinearLayout)findViewById(R.id.ll_related);
        ll_related.removeAllViews();

        List<com.callaza.data.related_section.Product>product=related.getProduct();
        List<Gallery>gallery=related.getGallery();
        List<Video>video=related.getVideo();

        if(product!=null && product.size()>0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) view.findViewById(R.id.ll_related_car);
            ((TextView) view.findViewById(R.id.txt_related_car)).setText("Related Products");
            for (com.callaza.data.related_section.Product prd:product) {
                // A final copy per item lets each click listener open the detail screen for its
                // own item id.
                final com.callaza.data.related_section.Product relatedProduct=prd;
                View v1=inflater.inflate(R.layout.layout_product_carousal,null);
                RelativeLayout rl_product= (RelativeLayout) v1.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza",relatedProduct.toString());
                        Intent intent=new Intent(context, ProductDetailActivity.class);
                        intent.putExtra("id",relatedProduct.getId());
                        context.startActivity(intent);
                    }
                });
                // The item object is also stored as the row's tag.
                rl_product.setTag(relatedProduct);
                ImageView img_prd= (ImageView) v1.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(relatedProduct.getImage(),img_prd,context,1);
                ll_related_car.addView(v1);
            }
            ll_related.addView(view);
        }
        if(gallery!=null && gallery.size()>0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) view.findViewById(R.id.ll_related_car);
            ((TextView) view.findViewById(R.id.txt_related_car)).setText("Related Idea Galleries");
            // Galleries reuse the product carousel item layout and open the idea gallery detail
            // screen with the item id.
            for (Gallery prd:gallery) {
                final Gallery galleryItem=prd;
                View v1=inflater.inflate(R.layout.layout_product_carousal,null);
                RelativeLayout rl_product= (RelativeLayout) v1.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context, IdeaGalleryDetailActivity.class);
                        intent.putExtra("id",galleryItem.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(galleryItem);
                ImageView img_prd= (ImageView) v1.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(galleryItem.getImage(),img_prd,
                        context,1);
                ll_related_car.addView(v1);
            }
            ll_related.addView(view);
        }
        if(video!=null && video.size()>0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.layout_related_carousal, null);
            LinearLayout ll_related_car = (LinearLayout) view.findViewById(R.id.ll_related_car);
            ((TextView) view.findViewById(R.id.txt_related_car)).setText("Related Videos");
            for (Video prd:video) {
                final Video videoItem=prd;
                // Videos use their own item layout but look up the same rl_product and
                // img_prd_corusel ids, so the binding code matches the other two carousels.
                View v1=inflater.inflate(R.layout.layout_product_detail_carousal_video,null);
                RelativeLayout rl_product= (RelativeLayout) v1.findViewById(R.id.rl_product);
                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.e("callaza",videoItem.toString());
                        Intent intent=new Intent(context, VideoGalleryDetailActivity.class);
                        intent.putExtra("id",videoItem.getId());
                        context.startActivity(intent);
                    }
                });
                rl_product.setTag(videoItem);
                ImageView img_prd= (ImageView) v1.findViewById(R.id.img_prd_corusel);
                WebServiceUtil.setNetworkImage(videoItem.getImage(),img_prd,context,1);
                ll_related_car.addView(v1);
            }
            ll_related.addView(view);
        }
    }
}
