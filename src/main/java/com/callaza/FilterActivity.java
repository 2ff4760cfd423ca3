/*
 * Lets the user narrow a product list by application, by size and by region, then returns result
 * code 2. Its choices come from the products in ProductListActivity.prdList, which fillTabDetails
 * merges into maps held by ProductListActivity so that each application and region is listed once.
 * On phones the third tab is a list of region checkboxes; on tablets it is a grid filled by
 * fillRegionGrid. The submit button gathers the checked items and any entered size into three
 * static lists. onCreate creates new lists each time, so those lists only ever hold the choices
 * from the latest visit.
 */
package com.callaza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callaza.adapter.BrandGridAdapter;
import com.callaza.data.products.product_list.Application;
import com.callaza.data.products.product_list.List;
import com.callaza.data.products.product_list.Region;
import com.callaza.data.products.product_list.SizeVariation;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.SegmentedGroup;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class FilterActivity extends AppCompatActivity {

    SegmentedGroup segmented_group, segmented_group_alt;
    RadioButton rb_app, rb_size, rb_brand, rb_app_alt, rb_size_alt, rb_brand_alt;
    View layout_filter_apps, layout_filter_size, layout_filter_brand, toolbar;
    LinearLayout ll_apps_parent, ll_brand_parent;
    boolean tablet = false;
    GridView grd_product;
    /**
     * These static lists carry the selection out of the activity after it finishes; onCreate
     * replaces them with fresh lists on each visit.
     */
    static ArrayList<Application> list_apps = new ArrayList<>();
    static ArrayList<SizeVariation> list_size = new ArrayList<>();
    static ArrayList<Region> list_region = new ArrayList<>();
    Button btn_submit;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        context = this;
        // Fresh lists keep the choices from an earlier visit out of this one.
        list_apps = new ArrayList<Application>();
        list_size = new ArrayList<SizeVariation>();
        list_region = new ArrayList<Region>();

        segmented_group = (SegmentedGroup) findViewById(R.id.segmented_group);
        segmented_group.setTintColor(Color.parseColor(Utils.getThemeColor(context)));
        segmented_group_alt = (SegmentedGroup) findViewById(R.id.segmented_group_alt);
        segmented_group_alt.setTintColor(Color.parseColor(Utils.getThemeColor(context)));
        layout_filter_apps = findViewById(R.id.layout_filter_apps);
        layout_filter_size = findViewById(R.id.layout_filter_size);
        layout_filter_brand = findViewById(R.id.layout_filter_brand);


        rb_app = (RadioButton) findViewById(R.id.rb_button1);
        rb_size = (RadioButton) findViewById(R.id.rb_button2);
        rb_brand = (RadioButton) findViewById(R.id.rb_button3);
        rb_app_alt = (RadioButton) findViewById(R.id.rb_button1_alt);
        rb_size_alt = (RadioButton) findViewById(R.id.rb_button2_alt);
        btn_submit = (Button) findViewById(R.id.btn_submit);


        // With products to filter, the main three-tab group stays in place and the applications
        // tab is shown.
        if (ProductListActivity.prdList != null && ProductListActivity.prdList.size() > 0)
            setVisibilityToTabs(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        else {
            // With no products, the alternate group with only the application and size buttons
            // replaces the main group, and the region tab is removed from the layout.
            segmented_group.setVisibility(View.GONE);
            segmented_group_alt.setVisibility(View.VISIBLE);
            setVisibilityToTabs(View.VISIBLE, View.INVISIBLE, View.GONE);
        }
        // Each button shows its own tab and hides the other two.
        segmented_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_button1:
                        setVisibilityToTabs(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                        break;
                    case R.id.rb_button2:
                        setVisibilityToTabs(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                        break;
                    case R.id.rb_button3:
                        setVisibilityToTabs(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
                        break;

                }
            }
        });
        // The alternate group has no region button, so only the first two tabs can be reached
        // through it.
        segmented_group_alt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_button1_alt:
                        setVisibilityToTabs(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
                        break;
                    case R.id.rb_button2_alt:
                        setVisibilityToTabs(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
                        break;
                }
            }
        });


        toolbar = findViewById(R.id.toolbar);
        TextView txt_toolbar_search = (TextView) toolbar.findViewById(R.id.txt_toolbar_search);
        TextView txt_toolbar_menu = (TextView) toolbar.findViewById(R.id.txt_toolbar_menu);
        TextView txt_toolbar_back = (TextView) toolbar.findViewById(R.id.txt_toolbar_back);
        txt_toolbar_search.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_menu.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        txt_toolbar_back.setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));

        // The menu icon gets its own listener that opens the navigation menu.
        txt_toolbar_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startIntent = new Intent(context, NavigationMenuActivity.class);
                startActivity(startIntent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            }
        });

        // Runs before the tablet field is set below, so fillTabDetails reads the tablet flag from
        // the resource itself.
        fillTabDetails(ProductListActivity.prdList);

        // On tablets the brand tab shows a region grid instead of checkboxes. It is built after
        // fillTabDetails, so it shows the regions of the products listed.
        tablet = getResources().getBoolean(R.bool.tablet);
        if (tablet) {
            TextView search_tool;
            search_tool = (TextView) findViewById(R.id.txt_header_label);
            search_tool.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
            grd_product = (GridView) findViewById(R.id.grdwhf_product);
            // Builds the region grid from the regionHash that fillTabDetails has just filled.
            fillRegionGrid();
        }

        WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
                (ImageView) toolbar.findViewById(R.id.imv_toolbar_header), context, 1);


        // Gathers the selection. Each checked checkbox carries its Application or Region as its
        // tag, set in fillTabDetails.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //getting the values if any change listed apps
                int count = ll_apps_parent.getChildCount();
                // Every checked application is added, so an empty selection leaves list_apps
                // empty.
                for (int i = 0; i < count; i++) {
                    View v1 = ll_apps_parent.getChildAt(i);
                    CheckBox checkbox = (CheckBox) v1.findViewById(R.id.chk_single_item);
                    if (checkbox.isChecked()) {
                        Application app = (Application) checkbox.getTag();
                        FilterActivity.list_apps.add(app);
                    }
                }
                //getting the values if any change listed regions
                // the region list is only filled on phones
                count = ll_brand_parent != null ? ll_brand_parent.getChildCount() : 0;
                for (int i = 0; i < count; i++) {
                    View v1 = ll_brand_parent.getChildAt(i);
                    CheckBox checkbox = (CheckBox) v1.findViewById(R.id.chk_single_item);
                    if (checkbox.isChecked()) {
                        Region region = (Region) checkbox.getTag();
                        FilterActivity.list_region.add(region);
                    }
                }
                //getting the values of entered size field
                EditText edt_l, edt_w, edt_t;
                // The three size fields are read from the size tab even when that tab is hidden.
                edt_l = (EditText) layout_filter_size.findViewById(R.id.edt_length);
                edt_w = (EditText) layout_filter_size.findViewById(R.id.edt_width);
                edt_t = (EditText) layout_filter_size.findViewById(R.id.edt_depth);

                // The values are kept as typed, without trimming.
                String len = parseEdtVal(edt_l);
                String wid = parseEdtVal(edt_w);
                String thick = parseEdtVal(edt_t);

                // A SizeVariation is added only when at least one size field was filled in.
                if ((len + wid + thick).trim().length() > 0) {
                    // For example, a length of "", a width of "5" and a depth of "" join to "5",
                    // so a size is added. Fields that hold only spaces trim to nothing, so no size
                    // is added for them.
                    SizeVariation size = new SizeVariation(len, wid, thick);
                    FilterActivity.list_size.add(size);
                }

                // Submit and back both return code 2. On back the three static lists stay as
                // onCreate left them, which is empty.
                setResult(2);
                finish();

            }
        });


    }


    /**
     * Back ends the screen with the same result code as submit, without reading the checkboxes.
     */
    @Override
    public void onBackPressed() {
        setResult(2);
        finish();
    }

    /**
     * Merges the applications, sizes and regions of every product into ProductListActivity's maps
     * and builds the checkbox rows from them. The maps are not cleared here, so any entries they
     * already hold are listed as well. An empty product list adds nothing to the maps.
     */
    private void fillTabDetails(ArrayList<List> list) {

        LayoutInflater inflater = LayoutInflater.from(context);
        int len = list.size();
        for (int i = 0; i < len; i++) {
            List product = list.get(i);
            //putting the values in the hash to delete all the duplicate value listed
            // updating the hashmap for retriving list of application avalable in the prdList
            for (Application application : product.getApplication()) {
                // Keyed by id, so an application shared by several products gets a single entry; a
                // later one with the same id replaces the earlier one.
                ProductListActivity.applicationHash.put(application.getId(), application);
            }
            //updating the hashmap for retriving list of size avalable in the prdList
            for (SizeVariation size : product.getSizeVariations()) {
                Log.e("callaza", "obj--" + size.toString());
                // Sizes are keyed by their thumbnail value, so two sizes with the same thumbnail
                // count as one.
                ProductListActivity.sizeHash.put(size.getThumbnail(), size);
            }
            //updating the hashmap for retriving list of region avalable in the prdList
            for (Region region : product.getRegion()) {
                ProductListActivity.regionHash.put(region.getId(), region);
            }
        }

        // One checkbox row is inflated for each distinct application, and the row's checkbox holds
        // the Application as its tag.
        Iterator it = ProductListActivity.applicationHash.entrySet().iterator();
        ll_apps_parent = (LinearLayout) layout_filter_apps.findViewById(R.id.ll_apps_parent);
        while (it.hasNext()) {
            View v = inflater.inflate(R.layout.singleitem_checkbox, null);
            @SuppressWarnings("unchecked")
            Application application = (Application) ((Map.Entry) it.next()).getValue();
            CheckBox chk_single_item = (CheckBox) v.findViewById(R.id.chk_single_item);
            chk_single_item.setTag(application);
            chk_single_item.setText(application.getName());
            ll_apps_parent.addView(v);
        }
        // The field is still false at this point because onCreate sets it after this call, so the
        // flag is read again here.
        boolean tablet = getResources().getBoolean(R.bool.tablet);
        if (!tablet) {
            it = ProductListActivity.regionHash.entrySet().iterator();
            ll_brand_parent = (LinearLayout) layout_filter_brand.findViewById(R.id.ll_region_parent);
            while (it.hasNext()) {
                View v = inflater.inflate(R.layout.singleitem_checkbox, null);
                @SuppressWarnings("unchecked")
                Region region = (Region) ((Map.Entry) it.next()).getValue();
                CheckBox chk_single_item = (CheckBox) v.findViewById(R.id.chk_single_item);
                chk_single_item.setTag(region);
                chk_single_item.setText(region.getName());
                ll_brand_parent.addView(v);
            }
        }
    }

    /**
     * Each argument is one of the View visibility constants and applies to the applications, size
     * and region layouts in that order.
     */
    private void setVisibilityToTabs(int app, int size, int brand) {
        layout_filter_apps.setVisibility(app);
        layout_filter_size.setVisibility(size);
        layout_filter_brand.setVisibility(brand);
    }

    /**
     * Same toolbar handling as on other screens. Search and menu open over this screen, back
     * finishes it, and the header image returns to the dashboard with CLEAR_TOP. Any other id is
     * ignored.
     */
    public void onClickHeaderWidgets(View view) {
        Intent startIntent;
        switch (view.getId()) {
            case R.id.txt_toolbar_search:
                startIntent = new Intent(context, SearchActivity.class);
                startActivity(startIntent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_menu:
                startIntent = new Intent(context, NavigationMenuActivity.class);
                startActivity(startIntent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_back:
                finish();
                break;
            case R.id.imv_toolbar_header:
                startIntent = new Intent(this, DashboardActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startIntent);
                finish();
                break;
        }
    }


    /**
     * Shows the regions from regionHash in the tablet grid, copying each one into a new Region
     * with the same six values.
     */
    private void fillRegionGrid() {
        ArrayList<Region> list = new ArrayList<Region>();
        Iterator<Map.Entry<Integer, Region>> iterator = ProductListActivity.regionHash.entrySet().iterator();
        while (iterator.hasNext()) {
            Region r = iterator.next().getValue();
            list.add(new Region(r.getId(), r.getName(), r.getBranded(), r.getPhoneLogo(), r.getTabletSizedLogo(), r.getBrandColor()));
        }
        BrandGridAdapter adapter = new BrandGridAdapter(context, list);
        grd_product.setAdapter(adapter);
        grd_product.deferNotifyDataSetChanged();

        // With more than one region, the main group is replaced by the alternate group, which has
        // no region button.
        if (ProductListActivity.regionHash.size() > 1) {
            segmented_group.setVisibility(View.GONE);
            segmented_group_alt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the field's raw text; an empty field gives an empty string.
     */
    String parseEdtVal(EditText edt) {
        return edt.getText().toString();
    }


}
