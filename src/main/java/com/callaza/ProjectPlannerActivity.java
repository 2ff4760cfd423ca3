/*
 * Drives a step-by-step planner for one project of type "paver" or "wall" and stores the choices
 * as JSON in the local database. Product lines come from an HTTP request through Volley, or from
 * its cache when offline, and Gson parses them. Choosing a line loads its patterns and colours,
 * and a pattern gets one colour row per piece. Sections open and close as bars through openBar and
 * collapseBar. Submit and back rebuild the selected* fields from the views, build a
 * "name@count@pallets$" formula string and save it. When the "from" extra is set, saved choices
 * are restored after the product list loads.
 */
package com.callaza;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.callaza.adapter.BaseRockAdapter;
import com.callaza.adapter.BorderAdapter;
import com.callaza.adapter.BorderColorAdapter;
import com.callaza.adapter.EdgeRestrainAdapter;
import com.callaza.adapter.FeatureAdapter;
import com.callaza.adapter.JointSandAdapter;
import com.callaza.data.CreatePlanner;
import com.callaza.data.project_planner.Area;
import com.callaza.data.project_planner.BaseRock;
import com.callaza.data.project_planner.Border;
import com.callaza.data.project_planner.ColorfinishVariation;
import com.callaza.data.project_planner.EdgeRestrain;
import com.callaza.data.project_planner.Feature;
import com.callaza.data.project_planner.JointSand;
import com.callaza.data.project_planner.Misc;
import com.callaza.data.project_planner.Pattern;
import com.callaza.data.project_planner.PatternDetail;
import com.callaza.data.project_planner.Patterns;
import com.callaza.data.project_planner.ProductList;
import com.callaza.data.project_planner.Result;
import com.callaza.data.project_planner.finalresult.Color;
import com.callaza.data.project_planner.finalresult.FinalPlannerResult;
import com.callaza.data.project_planner.finalresult.Product;
import com.callaza.database.DataBaseHelper;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.InputFilterMinMax;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.ScrollViewExt;
import com.callaza.utils.ScrollViewListener;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Every section of the form is three views: a header bar, a body that collapseBar hides and
 * openBar shows, and for list sections a container that rows are inflated into. State moves one
 * way: views are read into the selected* fields only when a Continue button, submit or back runs.
 * The database* fields move the other way, from a saved record into the views.
 */
public class ProjectPlannerActivity extends AppCompatActivity {

    /**
     * Assigned to this near the end of init. Anything that runs earlier, such as the view lookups
     * in init, must not depend on it.
     */
    Context context;

    //widgets
    ScrollViewExt scroll_product;
    /**
     * Title views of each section header. collapseBar paints them white, and openBar paints them
     * in the theme colour.
     */
    TextView txt_project_plnner_name,txt_base_rock,txt_coverage_per_bag,txt_choose_prd_name,txt_choose_pattern_name,
            txt_choose_color_name,txt_choose_area_name,txt_choose_border_name,txt_choose_feature_name,txt_choose_misc_name,
            txt_choose_notes_name;

    View toolbar,view_headerspace;
    /**
     * Per section, the _line view is the clickable header, _line_child is the body that opens and
     * closes, and _line_child_list is the container that rows are inflated into. The border and
     * feature lists are read back row by row when saving, so each child must be one of their
     * inflated row layouts.
     */
    LinearLayout ll_choose_prdd_line_child,ll_choose_prdd_line_child_list,ll_choose_prdd_line,
    ll_choose_pattern_line_child,ll_choose_pattern_line_child_list,ll_choose_pattern_line,
    ll_choose_color_line_child,ll_choose_color_line_child_list,ll_choose_color_line,ll_choose_area_line,
    ll_choose_area_line_child,ll_choose_border_line,ll_choose_border_line_child,ll_choose_border_line_child_list,
    ll_choose_feature_line,ll_choose_feature_line_child,ll_choose_feature_line_child_list,ll_choose_misc_line,
            ll_choose_misc_line_child,ll_choose_notes_line,ll_choose_notes_line_child;

    /**
     * The three misc spinners hold a placeholder at position 0. Restore code selects by index into
     * the same Result lists that back these adapters.
     */
    Spinner spinner_area,spinner_base_rock,spinner_edge_restraint,spinner_joint_sand;

    /**
     * For walls, et_area_total_sq_footage holds height and et_area_perc_avg_to_add holds length,
     * as the hints set in init show. estTotalSqFeet and formulaForPavers multiply the two instead
     * of applying a percentage.
     */
    EditText et_area_total_sq_footage,et_area_perc_avg_to_add,et_linear_feet_for_restraint,et_notes;

    Button btn_border_add_another,btn_border_continue,btn_feature_add_another,btn_feature_continue,btn_misc_continue,btn_final_submit
    ,btn_area_continue;

    /*global variables*/
    String type_="",prj_id="",prj_name="";
    /**
     * colorVariationCount is the number of pieces in the pattern whose colours are on screen.
     * Colour choice counts as complete when chooseColorHash reaches this size.
     */
    int height_view,colorVariationCount=0;
    /**
     * The Result from the product-line response. New border and feature rows read their choices
     * from it. Its border, feature and misc lists are changed in place when placeholders are
     * inserted at index 0, so every row's adapter shares the same list.
     */
    Result resultGlobalObj;

    /**
     * Holds one entry per pattern piece: the key is the piece itself, so pieces with the same
     * share keep their own colours, and the value is the colour picked for it. Insertion order is
     * kept, so colours are saved in the order they were first picked.
     */
    LinkedHashMap<PatternDetail,ColorfinishVariation> chooseColorHash=new LinkedHashMap<>();

    /*Values Selected for submission*/
    com.callaza.data.project_planner.List selectedPrdLine=null;
    /**
     * Set when a pattern row is clicked or matched on restore. It is not cleared when another
     * product line is picked, so it keeps the old pattern until a new one is chosen.
     */
    Pattern selectedPattern=null;
    Area selectedArea=null;
    /**
     * Rebuilt from the border rows by saveInformation before every save. fillBorderFromDatabase
     * appends to it as well, but saveInformation clears those entries before any formula reads the
     * list.
     */
    ArrayList<Border> selectedBorderArray=new ArrayList<>();
    Misc selectedMisc=null;
    String selectedNotes="";
    /**
     * A number as text, produced by estTotalSqFeet just before saving.
     */
    String selectedEstimatedSqFeet="";
    /**
     * Feature names read from the feature rows, including the "Choose a Feature" placeholder of an
     * unset row. Every consumer skips entries that are null or contain "Choose".
     */
    ArrayList<String> selectedFeatureArray=new ArrayList<>();

    /**
     * Kept so preSetDataFromDatabase can rebuild the product rows with the saved line preselected.
     */
    ProductList responseProductList=null;
    /**
     * Only its nullness matters. When it is non-null, setDetailsOnUi restores the saved planner
     * after the lists are built.
     */
    String from="";

    /*initialize objects if user is editing from planner*/
    Patterns responsePattern=null;
    /**
     * Saved pattern name. fillProductListPattern compares each pattern's name with it, and a match
     * is selected without a click.
     */
    String databasePattern=null;
    /**
     * Saved colours, each carrying its piece's share as a string such as "25.0".
     * fillProductListColors matches pieces to these by that string.
     */
    java.util.List<Color> databaseColorList=new ArrayList<>();
    /**
     * Read by setAreaAdapter to select the saved area type and refill both area fields. It stays
     * null until preSetDataFromDatabase sets it.
     */
    com.callaza.data.project_planner.finalresult.Area databaseArea=null;
    String databaseNotes="";
    /**
     * setDetailsOnUi adds a blank border row only while this is null or empty. On first load it is
     * still null, so the blank row is added, and a restore later clears the list and rebuilds it
     * from the saved borders.
     */
    java.util.List<com.callaza.data.project_planner.finalresult.Border> databaseBorder=null;
    /**
     * Same rule as databaseBorder for the blank feature row. It is filled from the saved
     * comma-joined feature string.
     */
    java.util.List<String> databaseFeature=null;
    /**
     * Saved base rock, edge restraint, linear feet and joint sand joined with commas.
     */
    String databaseMisc=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_planner);
        toolbar=findViewById(R.id.toolbar);
        // The "type" extra should be "paver" or "wall". init and the button handlers call
        // type_.equals without a null check, so the extra must be present.
        this.type_=getIntent().getStringExtra("type");
        prj_id=getIntent().getStringExtra("prj_id");
        prj_name=getIntent().getStringExtra("prj_name");
        // Only the nullness of this extra is used. Any non-null value turns on the restore path.
        from=getIntent().getStringExtra("from");

        // The three toolbar text views show glyphs from an icon font, so their typeface is
        // replaced before any text is drawn.
        int[] toolbarWidgetsIds={
                R.id.txt_toolbar_search,R.id.txt_toolbar_menu,R.id.txt_toolbar_back
        };
        TextView[]toolbarWidgets=new TextView[toolbarWidgetsIds.length];

        for(int i=0;i<toolbarWidgets.length;i++){
            toolbarWidgets[i]= toolbar.findViewById(toolbarWidgetsIds[i]);
            toolbarWidgets[i].setTypeface(ScreenUtils.returnTypeFace(this, "fonts/fontawesome-webfont.ttf"));
        }
        // init must come first. It looks up every view and sets context, and the offline branch of
        // fetchData parses cached data at once, filling those views synchronously.
        init();
        fetchData();
       /* set click listeners*/
        btn_area_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both area fields must be non-blank before the area is recorded. For a wall,
                // "total sq footage" is the height and "perc" is the length. No numeric check
                // happens here. Text that Utils.returnDouble cannot read reaches the formulas as
                // whatever that helper returns.
                String area_total_sq_footage=getEdtVal(et_area_total_sq_footage);
                String area_perc_avg_to_add=getEdtVal(et_area_perc_avg_to_add);

                if(area_total_sq_footage.length()==0){
                    et_area_total_sq_footage.setError("This field cannot be blank");
                } else if(area_perc_avg_to_add.length()==0){
                    et_area_perc_avg_to_add.setError("Add a valid percentage value");
                } else {
                    // Records the area now, so estTotalSqFeet and the formulas have selectedArea
                    // even if the user leaves by back before submitting.
                    updateAreaValue();
                    collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                    collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                    collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                    collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);

                    // Pavers go on to Border. Walls have no Border section, so they skip straight
                    // to Feature.
                    if(type_.equals("paver")){
                        openBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.VISIBLE);
                        collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                    } else {
                        openBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name,View.VISIBLE);
                    }
                    collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                    collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);
                }
            }
        });

        btn_border_add_another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false adds a row with its delete button shown. Only the first row
                // created by setDetailsOnUi lacks one.
                fillBorderInformation(resultGlobalObj,false);
            }
        });

        btn_border_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The border check runs before moving on. For walls it returns true at once.
                boolean c_border=checkValidationsForBorder(ll_choose_border_line_child_list);
                if(!c_border) return;
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                openBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name,View.VISIBLE);
            }
        });

        btn_feature_add_another.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillFeatureInformation(resultGlobalObj,false);
            }
        });

        btn_feature_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the feature rows into selectedFeatureArray. Walls then go to Notes because
                // their Misc section is hidden. Pavers go to Misc.
                updateFeatureList(ll_choose_feature_line_child_list);
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name,View.GONE);

                if(type_.equals("wall")){
                    openBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name,View.VISIBLE);
                } else {
                    openBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name,View.VISIBLE);
                    collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name,View.GONE);
                }
            }
        });

        btn_final_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept outside the try so the catch can close it when any later step throws.
                DataBaseHelper dbHelper=null;
                try {
                    dbHelper=new DataBaseHelper(context);
                    // Order matters here. updateAreaValue sets selectedArea, which estTotalSqFeet
                    // and the formulas read. saveInformation reads the notes and rebuilds
                    // selectedBorderArray from the rows before the border entries and formulas are
                    // built.
                    updateAreaValue();
                    saveInformation();

                    // If no product line was chosen, selectedPrdLine is null and this throws. The
                    // catch below then ends the handler without saving or leaving the screen.
                    Product product=new Product(selectedPrdLine.getId(),selectedPrdLine.getImage(),
                            selectedPrdLine.getTitle());
                    // One saved entry per pattern piece, holding only its image and size name. The
                    // full Pattern is also passed to FinalPlannerResult, and restore reads it back
                    // as patternOrg.
                    java.util.List<com.callaza.data.project_planner.finalresult.Pattern> tempPattern=new ArrayList<>();
                    if(selectedPattern!=null){
                        for (PatternDetail pd:selectedPattern.getPatternDetails()){
                            tempPattern.add(new com.callaza.data.project_planner.finalresult.Pattern(pd.getPatternPerImage(),
                                    pd.getPatternSizeName()));
                        }
                    }
                    com.callaza.data.project_planner.finalresult.Area tempArea=new com.callaza.data.project_planner.finalresult.Area(selectedArea.getAreaType(),selectedArea.getTotalSquareFootage(),
                            selectedArea.getPercOvergaeAdded());
                    java.util.List<Color>tempColors=new ArrayList<>();
                    // Each colour keeps its piece's share times 100 as its third field, for example
                    // "25.0".
                    for(Map.Entry<PatternDetail,ColorfinishVariation> map:chooseColorHash.entrySet()){
                        String key=""+(Double.parseDouble(map.getKey().getProductPercentage()))*100;
                        ColorfinishVariation tempColorFinishVariation=map.getValue();

                        tempColors.add(new Color(tempColorFinishVariation.getNameOfVariation(),tempColorFinishVariation.getVariationImage()
                        ,key));
                    }
                    // Rows left at "Choose a border" and null entries are dropped, so only real
                    // borders are saved.
                    java.util.List<com.callaza.data.project_planner.finalresult.Border> tempBorder=new ArrayList<>();
                    if(selectedBorderArray!=null){
                        for(Border br:selectedBorderArray){
                            if(br==null || br.getTitle().contains("Choose")) continue;
                            tempBorder.add(new com.callaza.data.project_planner.finalresult.Border(br.getTitle(),br.getColorfinishVariations(),
                                    br.getImage(),br.getTotalLinearFt()));
                        }
                    }
                    // Computed after updateAreaValue, so it uses the field values as they are now.
                    selectedEstimatedSqFeet=estTotalSqFeet();
                    // Refreshed here because formulaForFeature and the feature string below both
                    // read selectedFeatureArray.
                    updateFeatureList(ll_choose_feature_line_child_list);

                    FinalPlannerResult finalPlannerResult=null;
                    // The formula string is the concatenation of each section's
                    // "name@count@pallets$" entries. Walls get only pattern and feature entries,
                    // because border, base rock, edge restraint and joint sand are paver sections.
                    if(type_.equals("paver")){
                        finalPlannerResult=new FinalPlannerResult(prj_name,product,tempPattern
                                ,tempColors,tempBorder,tempArea,selectedEstimatedSqFeet,selectedNotes,type_,
                                formulaForPavers(selectedPattern)+
                                        formulaForBorder(selectedBorderArray)+
                                        formulaForBaseRock(selectedMisc)+
                                        formulaForEdgeRestraint(selectedMisc)+
                                        formulaForJointSand(selectedMisc)+
                                        formulaForFeature(),selectedPattern,selectedFeatureArray);
                    } else {
                        finalPlannerResult=new FinalPlannerResult(prj_name,product,tempPattern
                                ,tempColors,tempBorder,tempArea,selectedEstimatedSqFeet,selectedNotes,type_,
                                formulaForPavers(selectedPattern)+
                                        formulaForFeature(),selectedPattern,selectedFeatureArray);
                    }

                    // Gson turns the whole FinalPlannerResult into the JSON string stored in the
                    // database.
                    Gson gson=new Gson();
                    // Feature names joined as "A,B," with placeholders skipped, then trimmed of
                    // the last comma by Utils.removeLastChar. preSetDataFromDatabase splits this
                    // string on commas.
                    StringBuilder featureList=new StringBuilder();
                    for(String feature:selectedFeatureArray){
                        if(feature==null || feature.contains("Choose")) continue;
                        featureList.append(feature+",");
                    }

                            // Notes are stored here without the "~~" that saveDataProgress
                            // appends. preSetDataFromDatabase removes every "~", so both forms
                            // restore the same way.
                            dbHelper.updateProjectPlanner(prj_id,gson.toJson(finalPlannerResult)
                                    , Utils.removeLastChar(featureList.toString(),','),
                                    selectedMisc,getEdtVal(et_linear_feet_for_restraint));
                            dbHelper.close();

                    // These checks are called here for logging as well. Each call runs
                    // updateAreaValue again and can set error messages on the area fields.
                    Log.e("planner_app",checkValidationsForBorder(ll_choose_border_line_child_list)+"---"+checkValidationsForArea()
                    +"---"+checkValidationForMisc());

                    // The checks come after the database write. A failing check keeps the user on
                    // this screen, but the planner has already been stored.
                    boolean c_border=checkValidationsForBorder(ll_choose_border_line_child_list);
                    if(!c_border) return;
                    // Fails when either area field is blank and marks each blank field with an
                    // error.
                    boolean c_area=checkValidationsForArea();
                    if(!c_area) return;
                    boolean c_misc=checkValidationForMisc();
                    if(!c_misc) return;
                    // The result screen receives only the project id and type. It has to load the
                    // planner from the database, which is why the save comes first.
                    Intent mIntent=new Intent(context,ProjectPlannerResultActivity.class);
                    mIntent.putExtra("prj_id",prj_id);
                    mIntent.putExtra("type",type_);
                    Log.e("planner_app","type_---"+type_);
                    startActivity(mIntent);
                    finish();
                } catch (Exception e){
                    e.printStackTrace();
                    if(dbHelper!=null){
                        dbHelper.close();
                    }
                }
            }
        });
        // Header image and the collapsed colour of every section bar come from the theme settings
        // in Utils.
        String headerImage=Utils.getThemeImage(context);
        WebServiceUtil.setNetworkImage(headerImage,(ImageView) toolbar.findViewById(R.id.imv_toolbar_header),context,1);
        ll_choose_prdd_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        ll_choose_pattern_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        ll_choose_color_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        ll_choose_area_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        ll_choose_border_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        ll_choose_feature_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        ll_choose_misc_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        ll_choose_notes_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        // Walls hide the Border and Misc sections, header and body, so their header clicks can
        // never open them.
        if(type_!=null && type_.equals("wall")){
            ll_choose_border_line.setVisibility(View.GONE);
            ll_choose_border_line_child.setVisibility(View.GONE);

            ll_choose_misc_line.setVisibility(View.GONE);
            ll_choose_misc_line_child.setVisibility(View.GONE);
        }

        // Appending "" turns a missing name into the text "null" instead of throwing.
        txt_project_plnner_name.setText(prj_name+"");
    }

    private void updateFeatureList(LinearLayout ll_choose_feature_line_child_list) {
        // Cleared first so each call gives exactly one entry per current row, in row order.
        // Placeholder rows give "Choose a Feature".
        selectedFeatureArray.clear();
        int total_childs=ll_choose_feature_line_child_list.getChildCount();
        for(int i=0;i<total_childs;i++){
            View view=ll_choose_feature_line_child_list.getChildAt(i);
            Spinner spinner_border_1=(Spinner) view.findViewById(R.id.spinner_border_1);

            // The cast relies on every row's spinner having a FeatureAdapter over Feature objects,
            // as fillFeatureInformation and fillFeatureFromDatabase set up.
            Feature tempFeatureObj=(Feature)spinner_border_1.getSelectedItem();
            selectedFeatureArray.add(tempFeatureObj.getName());
        }
    }

    private void saveInformation() {
        selectedNotes=getEdtVal(et_notes);
        // Re-created if null so the rebuild below always has a list to append to.
        if(selectedBorderArray==null){
            selectedBorderArray=new ArrayList<>();
        }
        // Clears before the rebuild, because addSelectedForBorder only appends. Without this, each
        // save would add the rows again.
        selectedBorderArray.clear();
        addSelectedForBorder(ll_choose_border_line_child_list);
    }

    private void init() {
        scroll_product=(ScrollViewExt)findViewById(R.id.scroll_product);
        txt_project_plnner_name=(TextView) findViewById(R.id.txt_project_plnner_name);

        /*choose product*/
        ll_choose_prdd_line_child =(LinearLayout)findViewById(R.id.ll_choose_prdd_line_child);
        // Lookups are grouped by section. Each section gets its header, its body and, where it has
        // rows, its row container.
        ll_choose_prdd_line_child_list =(LinearLayout)findViewById(R.id.ll_choose_prdd_line_child_list);
        ll_choose_prdd_line =(LinearLayout)findViewById(R.id.ll_choose_prdd_line);
        txt_choose_prd_name =(TextView)findViewById(R.id.txt_choose_prd_name);

        /*pattern*/
        txt_choose_pattern_name =(TextView)findViewById(R.id.txt_choose_pattern_name);
        ll_choose_pattern_line_child =(LinearLayout)findViewById(R.id.ll_choose_pattern_line_child);
        ll_choose_pattern_line_child_list =(LinearLayout)findViewById(R.id.ll_choose_pattern_line_child_list);
        ll_choose_pattern_line =(LinearLayout)findViewById(R.id.ll_choose_pattern_line);

        /*color*/
        txt_choose_color_name =(TextView)findViewById(R.id.txt_choose_colors_name);
        ll_choose_color_line_child =(LinearLayout)findViewById(R.id.ll_choose_colors_line_child);
        ll_choose_color_line_child_list =(LinearLayout)findViewById(R.id.ll_choose_colors_line_child_list);
        ll_choose_color_line =(LinearLayout)findViewById(R.id.ll_choose_colors_line);

        /*area*/
        txt_choose_area_name =(TextView)findViewById(R.id.txt_choose_area_name);
        ll_choose_area_line =(LinearLayout)findViewById(R.id.ll_choose_area_line);
        ll_choose_area_line_child =(LinearLayout)findViewById(R.id.ll_choose_area_line_child);

        /*border*/
        txt_choose_border_name =(TextView)findViewById(R.id.txt_choose_border_name);
        ll_choose_border_line =(LinearLayout)findViewById(R.id.ll_choose_border_line);
        ll_choose_border_line_child =(LinearLayout)findViewById(R.id.ll_choose_border_line_child);
        ll_choose_border_line_child_list =(LinearLayout)findViewById(R.id.ll_choose_border_line_child_list);

        btn_border_add_another =(Button)findViewById(R.id.btn_border_add_another);
        btn_border_continue =(Button)findViewById(R.id.btn_border_continue);

        /*feature*/
        txt_choose_feature_name =(TextView)findViewById(R.id.txt_choose_feature_name);
        ll_choose_feature_line =(LinearLayout)findViewById(R.id.ll_choose_feature_line);
        ll_choose_feature_line_child =(LinearLayout)findViewById(R.id.ll_choose_feature_line_child);
        ll_choose_feature_line_child_list =(LinearLayout)findViewById(R.id.ll_choose_feature_line_child_list);

        btn_feature_add_another =(Button)findViewById(R.id.btn_feature_add_another);
        btn_feature_continue =(Button)findViewById(R.id.btn_feature_continue);

        /*miscellenous*/
        txt_choose_misc_name =(TextView)findViewById(R.id.txt_choose_misc_name);
        txt_base_rock=(TextView) findViewById(R.id.txt_base_rock);
        txt_coverage_per_bag=(TextView) findViewById(R.id.txt_coverage_per_bag);

        ll_choose_misc_line =(LinearLayout)findViewById(R.id.ll_choose_misc_line);
        ll_choose_misc_line_child =(LinearLayout)findViewById(R.id.ll_choose_misc_line_child);

        spinner_base_rock =(Spinner)findViewById(R.id.spinner_base_rock);
        spinner_edge_restraint =(Spinner)findViewById(R.id.spinner_edge_restraint);
        spinner_joint_sand =(Spinner)findViewById(R.id.spinner_joint_sand);

        et_linear_feet_for_restraint=(EditText) findViewById(R.id.et_linear_feet_for_restraint);

        btn_misc_continue =(Button)findViewById(R.id.btn_misc_continue);

        /*notes*/
        txt_choose_notes_name =(TextView)findViewById(R.id.txt_choose_notes_name);
        ll_choose_notes_line =(LinearLayout)findViewById(R.id.ll_choose_notes_line);
        ll_choose_notes_line_child =(LinearLayout)findViewById(R.id.ll_choose_notes_line_child);

        btn_final_submit=(Button) findViewById(R.id.btn_final_submit);


        btn_area_continue=(Button) findViewById(R.id.btn_area_continue);

        // Set before setHeaderHeight and fetchData, which both need a Context.
        context=this;
        setHeaderHeight();
        // Fades the toolbar to 80 % opacity once the spacer's top reaches the top of the screen or
        // passes above it, and restores full opacity when it is back below.
        scroll_product.setScrollViewListener(new ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy) {
                int[] location = new int[2];
                view_headerspace.getLocationOnScreen(location);
                if (location[1] <= 0) {
                    toolbar.setAlpha(0.8f);
                } else {
                    toolbar.setAlpha(1.0f);
                }
            }
        });

        // The spinner is looked up before setAreaAdapter, which sets its adapter.
        spinner_area=(Spinner) findViewById(R.id.spinner_area);

        // setAreaAdapter runs before the area EditTexts are looked up. This works only because
        // databaseArea is still null here, so it does not touch them. The restore path calls it
        // again later, with the fields in place.
        if(type_.equals("paver")){
            setAreaAdapter(1);
        } else {
            setAreaAdapter(0);
        }

        et_area_total_sq_footage=(EditText) findViewById(R.id.et_area_total_sq_footage);
        et_area_perc_avg_to_add=(EditText) findViewById(R.id.et_area_perc_avg_to_add);

        // Only pavers treat this field as a percentage, limited to "1" to "100". For walls it
        // holds a length, so it is left unfiltered.
        if(type_.equals("paver")) {
            et_area_perc_avg_to_add.setFilters(new InputFilter[]{new InputFilterMinMax("1", "100")});
        }

        et_notes=(EditText) findViewById(R.id.et_notes);

        if(type_.equals("wall")) {
                et_area_total_sq_footage.setHint("Height in ft");
                et_area_perc_avg_to_add.setHint("Length in ft");
        }
    }

    /**
     * Loads the area types for walls (0) or pavers (1) into spinner_area. While databaseArea is
     * set, it also selects the saved type and refills both area fields.
     */
    void setAreaAdapter(int type){
       /*type=0 => wall
       type=1 => pavers*/
        int areaTypesArrayId=0;
        if(type==0){
            areaTypesArrayId=R.array.area_type_wall;
        } else {
            areaTypesArrayId=R.array.area_type_paver;
        }
        ArrayAdapter<CharSequence> areaAdapter = ArrayAdapter.createFromResource(this,areaTypesArrayId
                , android.R.layout.simple_spinner_item);

        areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner_area.setAdapter(areaAdapter);

        // The saved type is found by exact string match in the same resource array the adapter
        // uses. If no entry matches, pos stays -1 when passed to setSelection.
        if(databaseArea!=null) {
                String areatypeValue =databaseArea.getAreaType();
                String areaSqFootage=databaseArea.getTotalSquareFootage();
                String areaOverAdded=databaseArea.getPercOvergaeAdded();
                String[] tempArr=getResources().getStringArray(areaTypesArrayId);
                int pos=-1;
                for(int i=0;i<tempArr.length;i++){
                    if(tempArr[i].equals(areatypeValue)){
                        pos=i;
                        break;
                    }
                }

                spinner_area.setSelection(pos);
                et_area_total_sq_footage.setText(areaSqFootage);
                et_area_perc_avg_to_add.setText(areaOverAdded);
        }
    }

    /**
     * Makes the spacer as tall as the toolbar height plus twice the stored view height. For
     * example, 56 and 20 give 56 + 2 × 20 = 96. The scroll listener in init uses this spacer to
     * decide the toolbar's opacity.
     */
    private void setHeaderHeight() {
        height_view=SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")+
                2*SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW");
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, height_view);
        view_headerspace =findViewById(R.id.view_headerspace);
        view_headerspace.setLayoutParams(params);
    }

    public void onClickHeaderWidgets(View view) {
        switch (view.getId()) {
            case R.id.txt_toolbar_back:
                onBackPressed();
                break;
            // Tapping the header image saves progress and returns to the dashboard, clearing
            // activities above it. saveDataProgress catches its own exceptions, so this catch
            // rarely matters.
            case R.id.imv_toolbar_header:
                try {
                    saveDataProgress();
                } catch (Exception e){
                    e.printStackTrace();
                }
                Intent dashboardIntent = new Intent(context, DashboardActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing dashboard in the task and closes the
                // activities above it.
                dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(dashboardIntent);
                finish();
                break;
            case R.id.txt_toolbar_search:
                Intent searchIntent = new Intent(context, SearchActivity.class);
                startActivity(searchIntent);
                // New screens slide in from the bottom, with no exit animation for this one.
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
            case R.id.txt_toolbar_menu:
                Intent menuIntent = new Intent(context, NavigationMenuActivity.class);
                startActivity(menuIntent);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                break;
        }
    }

    /*----------------------- FETCH DATA-----------------------*/

    private void fetchData() {
        // The URL carries the project type and the stored zip code, so the cache entry read
        // offline is the one saved for that type and zip.
        final String url="https://planner-api.example/api/productLines?type="+type_+"&zip="+Utils.getZip(context);
        Log.e("planner_app",url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        // Online, the cached entry is fully expired first so the request goes to the network.
        // setShouldCache then stores the fresh response for offline use. Offline, the cached copy
        // is parsed directly. If there is none, the form stays empty and no message is shown.
        if(Utils.isNetworkAvailable(context)) {
            pDialog.show();
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            cache.invalidate(url, true);
            StringRequest mobRequest=new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("planner_app","response: "+response);
                    parseData(response);
                    // The dialog is dismissed only after parseData returns, so it stays up while
                    // the lists are built.
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors only close the dialog. The screen is left without a product list.
                    pDialog.dismiss();
                }
            });
            mobRequest.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(mobRequest, "productLines_cancel");
        } else {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                try {
                    // Cached bytes are decoded as UTF-8 before parsing.
                    String data = new String(entry.data, "UTF-8");
                    parseData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the product-line JSON into ProductList with Gson and hands it to setDetailsOnUi. A
     * parse failure here is not caught on the online path.
     */
    private void parseData(String response) {
        ProductList pList=null;

        InputStream is = WebServiceUtil.convertStringToInputstream(response);
        Reader reader = new InputStreamReader(is);
        Gson gson = new Gson();
        pList=gson.fromJson(reader, ProductList.class);

        setDetailsOnUi(pList);
    }

    /**
     * Builds every section from one response, in the order later steps need. Product rows come
     * first, and resultGlobalObj is set before any row reads it. Blank border and feature rows and
     * the misc spinners follow, and restore comes last because it reads all of these.
     */
    private void setDetailsOnUi(ProductList pList) {
        responseProductList=pList;
        // null means no line is preselected. The restore path calls this again with the saved
        // title.
        fillProductListRow(pList.getResult().getList(),null);
        resultGlobalObj=pList.getResult();
        if(databaseBorder==null || (databaseBorder!=null && databaseBorder.size()==0)) {
            fillBorderInformation(pList.getResult(), true);
        }
        if(databaseFeature==null || (databaseFeature!=null && databaseFeature.size()==0)) {
            Log.e("planner_app","databaseFeature--!! ENtered");
            fillFeatureInformation(pList.getResult(), true);
        }
        // Must run only once per Result. The misc setters insert a placeholder without checking
        // for an existing one.
        fillMiscInformation(pList.getResult());
        // Restoring needs responseProductList, resultGlobalObj and the misc adapters, all set just
        // above.
        if(from!=null){
            preSetDataFromDatabase(prj_id);
        }
    }

    /*----------------------- CLICK ON CHOOSE OPTIONS -----------------------*/
    public void onClickTabControl(View view) {
        // Each header opens its own body and collapses all others, so exactly one section is open
        // afterwards. Clicking the header of a section that is already open keeps it open.
        switch (view.getId()) {
            case R.id.ll_choose_area_line:
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                openBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.VISIBLE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);
                break;
            case R.id.ll_choose_border_line:
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                openBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name,View.VISIBLE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name,View.GONE);

                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name,View.GONE);
                break;
            case R.id.ll_choose_colors_line:
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                openBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.VISIBLE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);
                break;
            case R.id.ll_choose_feature_line:
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                openBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name,View.VISIBLE);
                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name,View.GONE);
                break;
            case R.id.ll_choose_misc_line:
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                openBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.VISIBLE);
                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);
                break;
            case R.id.ll_choose_notes_line:
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                openBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.VISIBLE);
                break;
            case R.id.ll_choose_pattern_line:
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
                openBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name,View.VISIBLE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);
                break;
            case R.id.ll_choose_prdd_line:
                openBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.VISIBLE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);
                break;
        }
    }

    /**
     * Opens or closes the product section depending on whether its body is visible.
     */
    void toggleProductList(){
        if(checkVisibility(ll_choose_prdd_line_child)){
            collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
        } else {
            openBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.VISIBLE);
        }
    }

    void togglePatterList(){
        if(checkVisibility(ll_choose_pattern_line_child)){
            collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
        } else {
            openBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name,View.VISIBLE);
        }
    }

    /**
     * The value argument becomes the body's visibility, and callers pass View.GONE. The header
     * takes the theme colour with white text, the reverse of openBar.
     */
    void collapseBar(LinearLayout ll_open_close_1_line_child,LinearLayout ll_open_close_1_line,TextView
    txt_choose_prd_name,int value){
        setVisibility(ll_open_close_1_line_child,value);
        ll_open_close_1_line.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
        txt_choose_prd_name.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * Callers pass View.VISIBLE. The header turns white and its title takes the theme colour, so
     * the open section stands out.
     */
    void openBar(LinearLayout ll_open_close_1_line_child,LinearLayout ll_open_close_1_line,TextView
    txt_choose_prd_name,int value){
        setVisibility(ll_open_close_1_line_child,value);
        ll_open_close_1_line.setBackgroundColor(getResources().getColor(R.color.white));
        txt_choose_prd_name.setTextColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
    }

    /**
     * Only VISIBLE counts. INVISIBLE and GONE both give false.
     */
    boolean checkVisibility(View view){
        boolean status=view.getVisibility()==View.VISIBLE?true:false;
        return status;
    }

    void setVisibility(View view,int state){
        view.setVisibility(state);
    }

    /**
     * Rebuilds the product rows from scratch. When selectedProductLineTitle equals a row's title,
     * that row is highlighted and its patterns are fetched as if it had been clicked. This is how
     * a restore selects the saved line.
     */
    void fillProductListRow(java.util.List<com.callaza.data.project_planner.List> productList,String selectedProductLineTitle){
        ll_choose_prdd_line_child_list.removeAllViews();

        for (final com.callaza.data.project_planner.List listObj:productList){
            LayoutInflater mInflater=LayoutInflater.from(context);
            // Each row is tagged with its product-line object.
            View tempView=mInflater.inflate(R.layout.layout_calculator_products,null);
            tempView.setTag(listObj);

            TextView txtPrdName=(TextView) tempView.findViewById(R.id.txtPrdName);
            final ImageView img_prd=(ImageView) tempView.findViewById(R.id.img_prd);
            final RelativeLayout rl_product=(RelativeLayout) tempView.findViewById(R.id.rl_product);

            rl_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child count is read at click time, so every row present then is reset to
                    // white before this one is highlighted.
                    int totalchildsProduct=ll_choose_prdd_line_child_list.getChildCount();
                    for(int i=0;i<totalchildsProduct;i++){
                        View v2=ll_choose_prdd_line_child_list.getChildAt(i);
                        RelativeLayout tempRl = (RelativeLayout) v2.findViewById(R.id.rl_product);
                        tempRl.setBackgroundColor(getResources().getColor(R.color.white));;
                    }

                    rl_product.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));

                    // The chosen line is recorded before the fetch. The colour rows show its
                    // title, and both save paths read its id, image and title.
                    selectedPrdLine=listObj;
                    collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,
                            txt_choose_prd_name,View.GONE);

                    // Patterns and colours are replaced only when the response arrives.
                    // chooseColorHash keeps the previous colours until a pattern of the new line
                    // is picked.
                    fetchPatternList(listObj.getId());
                }
            });

            // A title match runs the same steps as a click, without the white reset.
            if(selectedProductLineTitle!=null && selectedProductLineTitle.equals(listObj.getTitle())){
                rl_product.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
                selectedPrdLine=listObj;
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,
                        txt_choose_prd_name,View.GONE);
                fetchPatternList(listObj.getId());
            }

            String imgUrl = listObj.getImage();
            WebServiceUtil.setNetworkImage(imgUrl,img_prd,context,1);

            txtPrdName.setText(listObj.getTitle());
            ll_choose_prdd_line_child_list.addView(tempView);
        }
    }

    /*----------------------- FETCH PATTERN DATA-----------------------*/
    private void fetchPatternList(Integer productlineId) {
        // Same online/offline and cache handling as fetchData, keyed by product-line id and zip.
        // The result goes to parsePatternData.
        final String url="https://planner-api.example/api/getProductlineDetails?id="+productlineId+"&zip="
                +Utils.getZip(context);
        Log.e("planner_app",url);
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        if(Utils.isNetworkAvailable(context)) {
            pDialog.show();
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            cache.invalidate(url, true);
            StringRequest mobRequest=new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("planner_app","response: "+response);
                    parsePatternData(response);
                    pDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                }
            });
            mobRequest.setShouldCache(true);
            AppController.getInstance().addToRequestQueue(mobRequest, "getProductlineDetails_cancel");
        } else {
            Cache cache = AppController.getInstance().getRequestQueue().getCache();
            Cache.Entry entry = cache.get(url);
            if (entry != null) {
                try {
                    String data = new String(entry.data, "UTF-8");
                    parsePatternData(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses the response into Patterns, keeps it in responsePattern and builds the pattern rows.
     */
    private void parsePatternData(String response) {
        Patterns patterns=null;

        InputStream is = WebServiceUtil.convertStringToInputstream(response);
        Reader reader = new InputStreamReader(is);
        Gson gson = new Gson();
        patterns=gson.fromJson(reader, Patterns.class);

        responsePattern=patterns;
        setDetailsOnUiForPattern(patterns);
    }

    /**
     * Every pattern of a line is offered the same list of colour variations.
     */
    private void setDetailsOnUiForPattern(Patterns patterns) {
        fillProductListPattern(patterns.getResult().getPatterns(),patterns.getResult().getColorfinishVariations());
    }

    /**
     * Rebuilds the pattern rows. A non-empty list closes the product section and opens the pattern
     * section. A row whose name equals databasePattern is selected as on restore.
     */
    void fillProductListPattern(java.util.List<Pattern> patterns,final java.util.List<ColorfinishVariation> colorfinishVariations){
        ll_choose_pattern_line_child_list.removeAllViews();
        if(patterns!=null && patterns.size()>0){
            collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
            openBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.VISIBLE);
        }
        for (final Pattern listObj:patterns){
            LayoutInflater mInflater=LayoutInflater.from(context);
            View tempView=mInflater.inflate(R.layout.layout_product_planner_list,null);
            // Each row is tagged with its Pattern.
            tempView.setTag(listObj);

            TextView txtPrdName=(TextView) tempView.findViewById(R.id.txtPrdName);
            final ImageView img_prd=(ImageView) tempView.findViewById(R.id.img_prd);
            final RelativeLayout rl_product=(RelativeLayout) tempView.findViewById(R.id.rl_product);

            // A click highlights only this row and builds its colour rows with status true. With
            // true, a complete match against saved colours does not jump ahead to Area.
            rl_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int totalchildsProduct=ll_choose_pattern_line_child_list.getChildCount();
                    for(int i=0;i<totalchildsProduct;i++){
                        View v2=ll_choose_pattern_line_child_list.getChildAt(i);
                        RelativeLayout tempRl = (RelativeLayout) v2.findViewById(R.id.rl_product);
                        tempRl.setBackgroundColor(getResources().getColor(R.color.white));;
                    }

                    rl_product.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));

                    collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                    try {
                        fillProductListColors(colorfinishVariations,listObj,true);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                    // Assigned after the colour rows are built. fillProductListColors throwing
                    // does not stop the selection, because the catch above swallows it.
                    selectedPattern=listObj;
                }
            });

            // Restore match: status false lets the colour builder open Area once every piece's
            // saved colour is found.
            if(databasePattern!=null && databasePattern.equals(listObj.getPatternName())){
                rl_product.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
                selectedPattern=listObj;
                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                try {
                    fillProductListColors(colorfinishVariations,listObj,false);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }

            /*planner percentages*/
            LinearLayout ll_planner_perc_parent=(LinearLayout) tempView.findViewById(R.id.ll_planner_perc_parent);
            // Each pattern row also lists its pieces, each with its image and share.
            for(PatternDetail patternDetailObj:listObj.getPatternDetails()){
                View im=mInflater.inflate(R.layout.layout_planner_percentage,null);
                LinearLayout ll_planner_perc_parent1=(LinearLayout) im.findViewById(R.id.ll_planner_perc_parent);
                TextView txt_planner_perc=(TextView) im.findViewById(R.id.txt_planner_perc);
                ImageView img_planer_perc=(ImageView) im.findViewById(R.id.img_planer_perc);

                WebServiceUtil.setNetworkImage(patternDetailObj.getPatternPerImage(),
                        img_planer_perc,context,1);

                // Shares are fractions. "0.25" shows as "25 %", and 0.333 gives 33.3, which the
                // int cast truncates to "33 %".
                double value=(Double.parseDouble(patternDetailObj.getProductPercentage()))*100;
                txt_planner_perc.setText((int)value+" %");

                ll_planner_perc_parent.addView(im);
            }

            String imgUrl = listObj.getPatternImage();
            WebServiceUtil.setNetworkImage(imgUrl,img_prd,context,1);

            txtPrdName.setText(listObj.getPatternName());
            ll_choose_pattern_line_child_list.addView(tempView);
        }
    }

    /*-----------------------CHOOSE PRODUCT COLORS-----------------------*/
    void fillProductListColors( java.util.List<ColorfinishVariation> colorfinishVariations
            , Pattern pattern,final boolean status) throws Exception{
        // Starts a fresh choice. Colour rows and chooseColorHash are both cleared, so colours from
        // another pattern cannot count toward completion.
        ll_choose_color_line_child_list.removeAllViews();
        chooseColorHash.clear();

        // Completion is reached when chooseColorHash holds one entry per piece of this pattern.
        colorVariationCount=pattern.getPatternDetails().size();

        // Opens the colour section only when there are colours to pick.
        if(colorfinishVariations!=null && colorfinishVariations.size()>0){
            collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
            collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
            openBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.VISIBLE);
        }

        // One colour row per piece. Under it is one tile per colour variation, and a click
        // highlights a tile only within that piece's row.
        for(final PatternDetail patternDetailObj:pattern.getPatternDetails()){
            Log.e("planner_app","PatternDetail reached here--"+patternDetailObj.toString());
            LayoutInflater mInflater=LayoutInflater.from(context);
            View tempView=mInflater.inflate(R.layout.layout_planner_colors,null);
            tempView.setTag(pattern);

            TextView txt_planner_perc_name=(TextView) tempView.findViewById(R.id.txt_planner_perc_name);
            ImageView img_planer_perc=(ImageView) tempView.findViewById(R.id.img_planer_perc);
            TextView txt_planner_perc=(TextView) tempView.findViewById(R.id.txt_planner_perc);
            LinearLayout ll_planner_colors_parent=(LinearLayout) tempView.findViewById(R.id.ll_planner_colors_parent);

            // For example, "0.5" gives 50.0. The text shows "50 %", and the double itself is used
            // below to match saved colours.
            double value=(Double.parseDouble(patternDetailObj.getProductPercentage()))*100;
            txt_planner_perc.setText((int)value+" %");
            // Earlier pieces with the same share; their saved colours come first, in turn.
            int same=0;
            // For shares 0.25, 0.5 and 0.25, the third piece finds one earlier 25.0, so same = 1
            // and it takes the second saved "25.0" colour.
            for(PatternDetail earlier:pattern.getPatternDetails().subList(0,pattern.getPatternDetails().indexOf(patternDetailObj)))
                if((Double.parseDouble(earlier.getProductPercentage()))*100==value) same++;
            // The label uses the product line's title, so selectedPrdLine must be set before this
            // runs. Both click and restore set it before fetching patterns.
            txt_planner_perc_name.setText("Color for "+selectedPrdLine.getTitle()+"");
            WebServiceUtil.setNetworkImage(patternDetailObj.getPatternPerImage(),
                    img_planer_perc,context,1);

            // A null colour list throws here. This method passes the exception to its callers,
            // which catch it.
            for(final ColorfinishVariation listObj:colorfinishVariations){
                LayoutInflater mInflater1=LayoutInflater.from(context);
                View tempView1=mInflater1.inflate(R.layout.layout_calculator_products,null);
                tempView1.setTag(listObj);

                final RelativeLayout rl_product=(RelativeLayout) tempView1.findViewById(R.id.rl_product);
                TextView txtPrdName=(TextView) tempView1.findViewById(R.id.txtPrdName);
                ImageView img_prd=(ImageView) tempView1.findViewById(R.id.img_prd);

                txtPrdName.setText(listObj.getNameOfVariation());
                String imgUrl = listObj.getVariationImage();
                WebServiceUtil.setNetworkImage(imgUrl,img_prd,context,1);
                // The tile is added before its listener is set. Its listener reads all tiles of
                // this piece's row at click time.
                ll_planner_colors_parent.addView(tempView1);

                rl_product.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int totalchildsProduct=ll_planner_colors_parent.getChildCount();
                        for(int i=0;i<totalchildsProduct;i++){
                            View v2=ll_planner_colors_parent.getChildAt(i);
                            RelativeLayout tempRl = (RelativeLayout) v2.findViewById(R.id.rl_product);
                            tempRl.setBackgroundColor(getResources().getColor(R.color.white));;
                        }


                        rl_product.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));

                        // The key is the piece. Picking another colour in the same row replaces
                        // the value under the same key. The map therefore grows only when a piece
                        // gets its first colour.
                        chooseColorHash.put(patternDetailObj,listObj);
                        // When the last piece gets its first colour, the form closes Colour and
                        // opens Area. Later changes of colour do not grow the map, so this branch
                        // runs again on each change while all pieces have colours.
                        if(chooseColorHash.size()==colorVariationCount){
                            collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                            collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                            collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                            openBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.VISIBLE);
                            collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                            collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                            collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                            collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);

                        }
                    }
                });

                // Saved colours are matched by the piece's share, the third field of each saved
                // colour; of those with the same share, this piece takes the one after the earlier
                // pieces'. If no colour was saved for this piece, get throws. That exception is
                // caught and the row is left unselected.
                if(databaseColorList!=null  && databaseColorList.size()>0){
                    Log.e("planner_app","databaseColorList---"+databaseColorList.toString());
                    try {
                        java.util.List<Color> sameShare=new ArrayList<>();
                        // Saved shares are compared as strings. A piece of 0.25 gives ""+25.0 =
                        // "25.0", the same text the save paths write, so a saved "25.0" matches.
                        for(Color saved:databaseColorList) if(saved.getPerc().equals(""+value)) sameShare.add(saved);
                        Color color1=sameShare.get(same);
                        Log.e("planner_app","databaseColorList color---"+color1.toString());
                        // Only the tile whose name equals the saved colour's name is highlighted
                        // and recorded. Other tiles in the row stay white.
                        if(color1.getName().equals(listObj.getNameOfVariation())){
                            rl_product.setBackgroundColor(android.graphics.Color.parseColor(Utils.getThemeColor(context)));
                            chooseColorHash.put(patternDetailObj,listObj);
                            // Only a restore-driven build (status false) jumps to Area. A pattern
                            // clicked by the user stays on the colour section.
                            if(chooseColorHash.size()==colorVariationCount && !status){
                                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name, View.GONE);
                                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                                openBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.VISIBLE);
                                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                                collapseBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.GONE);
                            }
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            // The piece's row is added after all its tiles are in place.
            ll_choose_color_line_child_list.addView(tempView);
        }
    }

    /*-----------------------CHOOSE BORDER LINE-----------------------*/

    void fillBorderInformation(final Result result,boolean status){
        // A null Result, for example before the product list has loaded, adds no row.
        if(result==null) return;
        LayoutInflater inflater=LayoutInflater.from(context);
        // Each call inflates a new row holding a border spinner, a colour spinner and a
        // linear-feet field. addSelectedForBorder reads it back on save.
        final View layout_product_info=inflater.inflate(R.layout.layout_planner_border_info,null);
        final LinearLayout ll_border_delete=(LinearLayout) layout_product_info.findViewById(R.id.ll_border_delete);
        final ImageButton btn_border_delete=(ImageButton) layout_product_info.findViewById(R.id.btn_border_delete);

        // status true hides the delete button. setDetailsOnUi uses it for the first row, and "Add
        // another" passes false.
        if(status){
            ll_border_delete.setVisibility(View.GONE);
        } else {
            ll_border_delete.setVisibility(View.VISIBLE);
        }

        final Spinner spinner_border_1=(Spinner) layout_product_info.findViewById(R.id.spinner_border_1);
        final Spinner spinner_border_2=(Spinner) layout_product_info.findViewById(R.id.spinner_border_2);

        // When a border is selected, its colours fill the colour spinner. Position 0 is the
        // placeholder, which resets the colour spinner to the single "Choose a color" entry.
        spinner_border_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Border tempBorderObj=(Border)spinner_border_1.getSelectedItem();
                // The placeholder border is built with a null colour list, so it skips this branch
                // and only the position-0 branch runs.
                if(tempBorderObj.getColorfinishVariations()!=null) {
                    setSpinneritemsForBorderColors(tempBorderObj.getColorfinishVariations(), spinner_border_2);
                }
                if(position==0){
                    ColorfinishVariation colorfinishObj=new ColorfinishVariation("Choose a color","");
                    ArrayList<ColorfinishVariation>  varieties=new ArrayList<>();
                    varieties.add(0,colorfinishObj);
                    setSpinneritemsForBorderColors(varieties,spinner_border_2);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Deleting removes the row view. Its values disappear from the next save because borders
        // are rebuilt from the rows.
        btn_border_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_choose_border_line_child_list.removeView(layout_product_info);
            }
        });

        // The row's spinner is backed by resultGlobalObj's own border list, which
        // setSpinneritemsForBorder edits in place.
        setSpinneritemsForBorder(result.getBorders(),spinner_border_1);
        ll_choose_border_line_child_list.addView(layout_product_info);
        // Until a border is chosen, the colour spinner offers only the placeholder.
        ColorfinishVariation colorfinishObj=new ColorfinishVariation("Choose a color","");
        ArrayList<ColorfinishVariation>  varieties=new ArrayList<>();
        varieties.add(0,colorfinishObj);
        setSpinneritemsForBorderColors(varieties,spinner_border_2);
    }

    /**
     * Keeps exactly one placeholder at index 0. An existing leading "Choose" entry is removed
     * before a new one is inserted, so repeated calls on the shared list do not stack
     * placeholders. An empty list throws at get(0).
     */
    void setSpinneritemsForBorder(java.util.List<Border> borders,Spinner spinner_border){
        if(borders.get(0).getTitle().contains("Choose")){
            borders.remove(0);
        }
        // Constructor order, as in addSelectedForBorder: id, title, image, colours, bricks per
        // linear ft, product per pallet, total linear ft. The colour list is null here.
        Border borderPlaceholder=new Border(0,"Choose a border","",null,"","","");
        borders.add(0,borderPlaceholder);
        BorderAdapter adapter=new BorderAdapter(context,android.R.layout.simple_spinner_item,borders);
        spinner_border.setAdapter(adapter);
    }

    /**
     * A new adapter replaces the old one, so the colour spinner falls back to its first item.
     */
    void setSpinneritemsForBorderColors(java.util.List<ColorfinishVariation> colors,Spinner spinner_border){
        BorderColorAdapter adapter=new BorderColorAdapter(context,android.R.layout.simple_spinner_item,colors);
        spinner_border.setAdapter(adapter);
    }

    /*-----------------------CHOOSE FEATURE LINE-----------------------*/
    void fillFeatureInformation(final Result result,boolean status){
        // Same row pattern as fillBorderInformation, with a single feature spinner and no colour
        // spinner. The row is tagged with the Result.
        Log.e("planner_app","reached here "+result);
        if(result==null) return;
        LayoutInflater inflater=LayoutInflater.from(context);
        final View layout_product_info=inflater.inflate(R.layout.layout_planner_feature_info,null);
        // The tag is the Result.
        layout_product_info.setTag(result);

        final LinearLayout ll_border_delete=(LinearLayout) layout_product_info.findViewById(R.id.ll_border_delete);
        final ImageButton btn_border_delete=(ImageButton) layout_product_info.findViewById(R.id.btn_border_delete);

        if(status){
            ll_border_delete.setVisibility(View.GONE);
        } else {
            ll_border_delete.setVisibility(View.VISIBLE);
        }

        final Spinner spinner_border_1=(Spinner) layout_product_info.findViewById(R.id.spinner_border_1);

        spinner_border_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btn_border_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_choose_feature_line_child_list.removeView(layout_product_info);
            }
        });

        // The spinner is backed by resultGlobalObj's feature list, which setSpinneritemsForFeature
        // edits in place.
        setSpinneritemsForFeature(result.getFeatures(),spinner_border_1);
        Log.e("planner_app","reached here added feature");
        ll_choose_feature_line_child_list.addView(layout_product_info);
    }

    /**
     * Same placeholder rule as setSpinneritemsForBorder. A leading "Choose" entry is replaced,
     * never duplicated, and an empty list throws at get(0).
     */
    void setSpinneritemsForFeature(java.util.List<Feature> features,Spinner spinner){
        if(features.get(0).getName().contains("Choose")){
            features.remove(0);
        }
        Feature feat=new Feature(0,"Choose a Feature");
        features.add(0,feat);
        FeatureAdapter adapter=new FeatureAdapter(context,android.R.layout.simple_spinner_item,features);
        spinner.setAdapter(adapter);
    }

    /*-----------------------CHOOSE MISC LINE-----------------------*/
    void fillMiscInformation(Result result) {
        // Fills the three misc spinners and wires Continue. Each setter inserts its placeholder
        // without checking for one, so a second call on the same Result would add another.
        if(result==null) return;
        setSpinneritemsForBaseRock(result.getBaseRocks());
        setSpinneritemsForEdgeRest(result.getEdgeRestrains());
        setSpinneritemsForJointSand(result.getJointSands());

        // Continue records the misc choices and opens Notes. Both save paths call updateMiscVal,
        // which builds the same Misc, so these values are also saved without pressing Continue.
        btn_misc_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String totalLinearFtRestraint=getEdtVal(et_linear_feet_for_restraint);

                BaseRock baseRock=(BaseRock)spinner_base_rock.getSelectedItem();
                EdgeRestrain edgeRestrain=(EdgeRestrain)spinner_edge_restraint.getSelectedItem();
                JointSand jointSand=(JointSand)spinner_joint_sand.getSelectedItem();

                // Placeholders are stored as they are. Each formula skips an item whose name
                // contains "Choose".
                selectedMisc=new Misc(baseRock,edgeRestrain,totalLinearFtRestraint,jointSand);

                collapseBar(ll_choose_prdd_line_child,ll_choose_prdd_line,txt_choose_prd_name,View.GONE);
                collapseBar(ll_choose_pattern_line_child,ll_choose_pattern_line,txt_choose_pattern_name, View.GONE);
                collapseBar(ll_choose_color_line_child,ll_choose_color_line,txt_choose_color_name, View.GONE);
                collapseBar(ll_choose_area_line_child,ll_choose_area_line,txt_choose_area_name, View.GONE);
                collapseBar(ll_choose_border_line_child,ll_choose_border_line,txt_choose_border_name, View.GONE);
                collapseBar(ll_choose_feature_line_child,ll_choose_feature_line,txt_choose_feature_name, View.GONE);
                collapseBar(ll_choose_misc_line_child,ll_choose_misc_line,txt_choose_misc_name, View.GONE);
                openBar(ll_choose_notes_line_child,ll_choose_notes_line,txt_choose_notes_name, View.VISIBLE);
            }
        });
    }

    /**
     * The list is changed in place, and restore positions look items up in this same list, so
     * index i here equals spinner position i.
     */
    void setSpinneritemsForBaseRock(java.util.List<BaseRock> baseRocks){
        baseRocks.add(0,new BaseRock("Choose a Base Rock","",""));
        BaseRockAdapter adapter=new BaseRockAdapter(context,android.R.layout.simple_spinner_item,baseRocks);
        spinner_base_rock.setAdapter(adapter);
        // Each selection shows the chosen rock's depth, including the placeholder's value.
        spinner_base_rock.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /*show the depth of the selected base rock*/
                BaseRock baseRock=(BaseRock)spinner_base_rock.getSelectedItem();
                txt_base_rock.setText(""+baseRock.getDepth());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Same in-place placeholder insert as for base rocks, with no selection listener.
     */
    void setSpinneritemsForEdgeRest(java.util.List<EdgeRestrain> edgeRest){
        edgeRest.add(0,new EdgeRestrain("Choose a Edge Restraint","",""));
        EdgeRestrainAdapter adapter=new EdgeRestrainAdapter(context,android.R.layout.simple_spinner_item,edgeRest);
        spinner_edge_restraint.setAdapter(adapter);
    }

    /**
     * Same in-place placeholder insert. Selecting an item shows its coverage per bag.
     */
    void setSpinneritemsForJointSand(java.util.List<JointSand> jointSand){
        jointSand.add(0,new JointSand("Choose a Joint Sand","",""));
        JointSandAdapter adapter=new JointSandAdapter(context,android.R.layout.simple_spinner_item,jointSand);
        spinner_joint_sand.setAdapter(adapter);

        spinner_joint_sand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                /*show the coverage per bag of the selected joint sand*/
                JointSand jointSand1=(JointSand)spinner_joint_sand.getSelectedItem();
                txt_coverage_per_bag.setText(""+jointSand1.getCoveragePerBag());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*----------------------SAVE DATA-----------------------*/

    String getEdtVal(EditText edtText){
        // Trims, so a field of spaces counts as blank in every length check.
        return edtText.getText().toString().trim();
    }

    /**
     * Trimmed length, so a field of spaces gives 0.
     */
    int getEdtValLength(EditText edtText){
        return edtText.getText().toString().trim().length();
    }

    boolean checkValidationsForBorder(LinearLayout ll_choose_border_line_child_list){
        // Walls have no border section, so there is nothing to check.
        if(type_.equals("wall")) return true;

        int total_childs=ll_choose_border_line_child_list.getChildCount();
        for(int i=0;i<total_childs;i++){
            View view=ll_choose_border_line_child_list.getChildAt(i);
            EditText et_linear_feet_for_border=(EditText) view.findViewById(R.id.et_linear_feet_for_border);
            getEdtValLength(et_linear_feet_for_border);
        }
        return true;
    }

    /*---------addSelectedForBorder------
    * ---updates arraylist values----*/
    ArrayList<Border>  addSelectedForBorder(LinearLayout ll_choose_border_line_child_list){
        // Appends one Border per row and does not clear first. saveInformation clears the list
        // before calling. Placeholder rows are included and are filtered out later by their
        // "Choose" title.
        int total_childs=ll_choose_border_line_child_list.getChildCount();
        for(int i=0;i<total_childs;i++){
            View view=ll_choose_border_line_child_list.getChildAt(i);
            Spinner spinner_border_1=(Spinner) view.findViewById(R.id.spinner_border_1);
            Spinner spinner_border_2=(Spinner) view.findViewById(R.id.spinner_border_2);

            EditText et_linear_feet_for_border=(EditText) view.findViewById(R.id.et_linear_feet_for_border);

            // Both casts rely on the row's adapters holding Border and ColorfinishVariation
            // objects, as fillBorderInformation and fillBorderFromDatabase set up.
            Border borderObj=(Border)spinner_border_1.getSelectedItem();
            ColorfinishVariation tempColorObj=(ColorfinishVariation) spinner_border_2.getSelectedItem();

            ArrayList<ColorfinishVariation> tempArrayColor=new ArrayList<>();
            tempArrayColor.add(tempColorObj);

            // A new Border with the selected border's server values and a one-element colour list.
            // The linear feet typed in the row are carried along for formulaForBorder.
            Border tempBorderObj=new Border(borderObj.getId(),borderObj.getTitle()
            ,borderObj.getImage(),tempArrayColor,borderObj.getBricksPerLinearFt(),
            borderObj.getProductPerPallet(),getEdtVal(et_linear_feet_for_border));
            selectedBorderArray.add(tempBorderObj);
        }
        return selectedBorderArray;
    }

    /*----------------Calculate Est. Square feet ------------------*/

    String estTotalSqFeet(){
        // Walls: height × length, e.g. 8 ft × 20 ft gives "160.0". Pavers: the area with the
        // overage percentage added, e.g. 200 sq ft at 10 % gives "220.0". This needs selectedArea,
        // so updateAreaValue must run first.
        double totalSQFT=Utils.returnDouble(selectedArea.getTotalSquareFootage());
        double additionalFT=Utils.returnDouble(selectedArea.getPercOvergaeAdded());
        Log.e("planner_app","estTotalSqFeet---"+totalSQFT+"--"+additionalFT);
        // Walls multiply height by length. Pavers add the overage percentage to the area.
        if(type_.equals("wall")){
            return totalSQFT*additionalFT+"";
        } else {
            return totalSQFT*(100+additionalFT)/100+"";
        }
    }

    /*--------------Check Calculation for functions----------------*/
    String formulaForPavers(Pattern selectedPattern){
        // Adds one entry per pattern piece, in the form "Line-Size@count@pallets$". For pavers,
        // count = sq ft × (100 + overage %) / 100 × pieces per sq ft × share. For example,
        // 100 × 110 / 100 × 4 × 0.5 = 220, which is 2.2 pallets at 100 per pallet. Values are
        // doubles and are not rounded. A per-pallet value of 0 gives Infinity or NaN rather than
        // an exception.
        if(selectedPattern==null){
            // No pattern selected means no pattern entries in the formula.
            return "";
        }
        StringBuilder stringBuilder=new StringBuilder();
        // Area values are read once per piece. selectedArea must already be set, or this throws.
        for(PatternDetail patternDetails:selectedPattern.getPatternDetails()){
            double totalSQFT=Utils.returnDouble(selectedArea.getTotalSquareFootage());
            double additionalFT=Utils.returnDouble(selectedArea.getPercOvergaeAdded());

            double productCount=totalSQFT*(100+additionalFT)/100*Utils.returnDouble(patternDetails.getBricksPerSqft())
            *Utils.returnDouble(patternDetails.getProductPercentage());

            // Pallets are not rounded. For example, 220 pieces at 100 per pallet gives 2.2.
            double noPallets=productCount/Utils.returnDouble(patternDetails.getProduct_per_pallet());

            // Walls replace both values. Count = height × length × pieces per sq ft, ignoring the
            // piece's share, so 8 × 20 × 4.5 = 720, which at 90 per pallet gives 8.0 pallets.
            if(type_.equals("wall")){
                productCount=totalSQFT*(additionalFT)*Utils.returnDouble(patternDetails.getBricksPerSqft());
                noPallets=productCount/Utils.returnDouble(patternDetails.getProduct_per_pallet());
            }
            stringBuilder.append(selectedPrdLine.getTitle()+"-"+patternDetails.getPatternSizeName()
                    +"@"+productCount+"@"+noPallets+"$");
        }
        return stringBuilder.toString();
    }

    String formulaForBorder(ArrayList<Border> selectedBorderArray){
        if(type_.equals("wall")) return  "";
        StringBuilder stringBuilder=new StringBuilder();

        for(Border border:selectedBorderArray){
            String linearFt=border.getTotalLinearFt();

            // Computed before the skips below. Skipped entries simply discard it.
            double productCount=Utils.returnDouble(border.getTotalLinearFt())*Utils.returnDouble(border.getBricksPerLinearFt());

            double noPallets=productCount/Utils.returnDouble(border.getProductPerPallet());

            // Rows with blank linear feet or still showing the placeholder border add nothing.
            if(linearFt==null || linearFt.trim().length()==0 || linearFt.equals("")) continue;
            if(border.getTitle().contains("Choose")) continue;
            stringBuilder.append(border.getTitle()+"@"+productCount+"@"+noPallets);
            stringBuilder.append("$");
        }
        return stringBuilder.toString();
    }

    /**
     * Walls and a missing or placeholder base rock give "". Otherwise the volume uses the plain
     * square footage, without overage.
     */
    String formulaForBaseRock(Misc setMisc){
        if(setMisc==null) return "";
        BaseRock baseRock=setMisc.getBaseRock();
        if(type_.equals("wall")) return  "";

        if(baseRock!=null && !baseRock.getName().contains("Choose")) {

            double ft=Utils.returnDouble(selectedArea.getTotalSquareFootage());
            double inch=Utils.returnDouble(baseRock.getDepth());

            // For example, 300 sq ft at 4 in gives 300 × 4 / 12 = 100, then / 0.5 = 200, then ×
            // 1.2 = 240.
            double result =ft*inch/12/0.5*1.2;
            // Pallets are the result divided by product per pallet, unrounded, so 240 at 120 per
            // pallet gives 2.0.
            double no_of_pallets=result/Utils.returnDouble(baseRock.getProductPerPallet());

            return baseRock.getName()+"@"+result+"@"+no_of_pallets+"$";
        } else {
            return "";
        }
    }

    /**
     * Walls and a missing or placeholder edge restraint give "". Otherwise pieces = linear feet /
     * length per piece.
     */
    String formulaForEdgeRestraint(Misc setMisc){
        if(setMisc==null) return "";
        EdgeRestrain edgeRestrain=setMisc.getEdgeRestraint();

        if(type_.equals("wall")) return  "";
        if(edgeRestrain!=null && !edgeRestrain.getName().contains("Choose")) {
            // Reads the EditText directly rather than the value stored in setMisc, so it uses
            // whatever the field holds at save time.
            double result=Utils.returnDouble(getEdtVal(et_linear_feet_for_restraint));
            double lengthPerPiece=Utils.returnDouble(edgeRestrain.getLength());

            // Not rounded. 60 ft with 8 ft pieces gives 7.5 pieces, and 7.5 / 50 per pallet gives
            // 0.15 pallets.
            double noOfPieces=result/lengthPerPiece;
            double no_of_pallets=noOfPieces/Utils.returnDouble(edgeRestrain.getProductPerPallet());

            return edgeRestrain.getName()+"@"+noOfPieces+"@"+no_of_pallets+"$";
        } else {
            return "";
        }
    }

    /**
     * Bags = sq ft × (100 + overage %) / 100 / coverage per bag, for example 100 × 110 / 100 / 50
     * = 2.2. Pallets are bags / per pallet.
     */
    String formulaForJointSand(Misc setMisc){
        // Walls and a missing or placeholder joint sand give "". The area includes the overage
        // percentage, unlike formulaForBaseRock.
        if(setMisc==null) return "";
        JointSand jointSand=setMisc.getJointSand();

        if(type_.equals("wall")) return  "";
        if(jointSand!=null && !jointSand.getName().contains("Choose")) {
            double totalSQFT=Utils.returnDouble(selectedArea.getTotalSquareFootage());
            double additionalFT=Utils.returnDouble(selectedArea.getPercOvergaeAdded());
            Log.e("planner_app",totalSQFT+"--"+additionalFT);
            double result =(totalSQFT*(100+additionalFT)/100)/(Utils.returnDouble(jointSand.getCoveragePerBag()));
            Log.e("planner_app","result "+result);
            Log.e("planner_app","coverage "+Utils.returnDouble(jointSand.getCoveragePerBag()));
            double no_of_pallets=result/Utils.returnDouble(jointSand.getProductPerPallet());
            Log.e("planner_app","no_of_pallets "+no_of_pallets);
            return jointSand.getName()+"@"+result+"@"+no_of_pallets+"$";
        } else {
            return "";
        }
    }

    /**
     * Each chosen feature becomes "Name@1$", a count of one. A feature chosen in two rows appears
     * twice.
     */
    String formulaForFeature(){
        StringBuilder seletedString=new StringBuilder();
        for(String selectedFeature:selectedFeatureArray){
            if(selectedFeature==null || selectedFeature.contains("Choose")) continue;
            seletedString.append(selectedFeature+"@"+1+"$");
        }
        return seletedString.toString();
    }

    /**
     * Replaces selectedArea with the spinner's current text and both trimmed field values. Nothing
     * is validated, so blank fields are stored as "".
     */
    Area updateAreaValue(){

        selectedArea=new Area(spinner_area.getSelectedItem().toString(),
                getEdtVal(et_area_total_sq_footage),getEdtVal(et_area_perc_avg_to_add));
        return selectedArea;
    }

    /**
     * Re-reads the area first, so the check always sees the current fields. Both blank fields get
     * an error before false is returned.
     */
    boolean checkValidationsForArea() {
        updateAreaValue();
        if (selectedArea.getPercOvergaeAdded().length() == 0 ||
                selectedArea.getTotalSquareFootage().length() == 0) {
            if(selectedArea.getPercOvergaeAdded().length()==0){
                et_area_perc_avg_to_add.setError("Enter a valid number");
            }
            if(selectedArea.getTotalSquareFootage().length()==0){
                et_area_total_sq_footage.setError("Enter a valid number");
            }
            return false;
        }
        return true;
    }

    /**
     * Walls, and pavers with no recorded misc, pass at once.
     */
    boolean checkValidationForMisc() {
        if(type_.equals("wall")) return true;
        if(selectedMisc==null) return true;
        else {
            if(selectedMisc.getTotalLinearFtRestraint()!=null && selectedMisc.getTotalLinearFtRestraint().length()==0){
            }
        }
        return true;
    }

    /**
     * Restores a saved planner. It must run after the product list is shown, because it reads
     * responseProductList and resultGlobalObj. If the JSON cannot be parsed, tempObj stays null
     * and its first use throws. The outer catch then leaves the remaining sections unrestored.
     */
    private void preSetDataFromDatabase(String id) {
        // Any exception, for example no planner for this id, ends the whole restore. Sections
        // already restored keep their values.
        try {
            DataBaseHelper dbHelper=new DataBaseHelper(context);
            // The database helper is closed as soon as the record is read. Everything below works
            // on the CreatePlanner object.
            CreatePlanner createPlanner=dbHelper.getPlannerDetailForId(id);
            dbHelper.close();
            String gsonData=createPlanner.getResult();

            Log.e("planner_app","gsonData--"+gsonData);

            FinalPlannerResult tempObj=null;
            try{
                InputStream is = WebServiceUtil.convertStringToInputstream(gsonData);
                Reader reader = new InputStreamReader(is);
                Gson gson = new Gson();
                tempObj=gson.fromJson(reader, FinalPlannerResult.class);
            } catch (Exception e){
                e.printStackTrace();
            }

            txt_project_plnner_name.setText(createPlanner.getPrj_name()+"");
            // Product rows are matched by title, not id.
            String productLineSelected=tempObj.getProduct().getTitle();
            String patternName="";
            // patternOrg is the full Pattern saved with the result. Its name is matched against
            // the fetched patterns.
            Pattern pat=tempObj.getPatternOrg();
            if(pat!=null){
                patternName=pat.getPatternName();
            }
            // Must be set before setAreaAdapter is called below, which reads it to refill the area
            // fields.
            databaseArea=tempObj.getArea();

            java.util.List<Color> colors=tempObj.getColor();

            // Selecting the saved line starts the pattern request. Offline it reads the cached
            // copy at once, so databasePattern and databaseColorList, which the pattern and colour
            // lists read, are set first.
            databasePattern=patternName;
            databaseColorList=colors;
            // Online, the pattern request completes later, so patterns and colours are restored
            // after the rest of this method has run.
            fillProductListRow(responseProductList.getResult().getList(),productLineSelected);

            // Called again now that databaseArea is set and the area fields exist. The adapter is
            // rebuilt and the saved type and values are filled in.
            if(type_.equals("paver")){
                 setAreaAdapter(1);
            } else {
                 setAreaAdapter(0);
            }

            // Every "~" is removed, including the "~~" that saveDataProgress appends and any the
            // user typed.
            String notes=tempObj.getNotes().replaceAll("~","");
            databaseNotes=notes;

            et_notes.setText(notes);

            // Borders are rebuilt only when the saved list is non-empty. Otherwise the blank row
            // from setDetailsOnUi stays.
            java.util.List<com.callaza.data.project_planner.finalresult.Border> borders=tempObj.getBorder();
            databaseBorder=borders;
            if(databaseBorder!=null && databaseBorder.size()>0){
                fillBorderFromDatabase(databaseBorder);
            }

            // The comma-joined string written by both save paths. For example, "Fire pit,Bench"
            // becomes two names.
            String featureList=createPlanner.getFeatureList();
            featureList= Utils.removeLastChar(featureList,',');
            // An empty string splits into one empty name. It matches no feature, so
            // fillFeatureFromDatabase adds no row and the blank row stays.
            String[] tempArray=featureList.split("\\,");
            databaseFeature=new ArrayList<>(Arrays.asList(tempArray));
            Log.e("planner_app","databaseFeature---"+databaseFeature.toString());
            if(databaseFeature!=null && databaseFeature.size()>0){
                fillFeatureFromDatabase(databaseFeature);
            }

            databaseMisc=createPlanner.getBaseRock()+","+createPlanner.getEdgeRest()+","
            +createPlanner.getLinFt()+","+createPlanner.getJointSand();

            // Each lookup returns 0, the placeholder, when the saved name is missing. The lists
            // are the ones backing the spinners, so the positions line up.
            int baseRockPos=returnSelectedBaseRockPos(resultGlobalObj.getBaseRocks(),
                    createPlanner.getBaseRock());
            int edgeRockPos=returnSelectedEdgeRestPos(resultGlobalObj.getEdgeRestrains(),
                    createPlanner.getEdgeRest());
            int jointSandPos=returnSelectedJointSanePos(resultGlobalObj.getJointSands(),
                    createPlanner.getJointSand());

            // Filled before updateMiscVal reads it, so the restored Misc carries the saved linear
            // feet.
            et_linear_feet_for_restraint.setText(createPlanner.getLinFt());

            Log.e("planner_app","databaseMisc---"+databaseMisc);

            Log.e("planner_app","baseRockPos---"+baseRockPos);
            Log.e("planner_app","edgeRockPos---"+edgeRockPos);
            Log.e("planner_app","jointSandPos---"+jointSandPos);

            // Selecting by position fires the base rock and joint sand listeners, which show the
            // depth and coverage of the restored items.
            spinner_base_rock.setSelection(baseRockPos);
            spinner_edge_restraint.setSelection(edgeRockPos);
            spinner_joint_sand.setSelection(jointSandPos);
            // Submit reads selectedMisc, so the restored misc values are taken up here.
            updateMiscVal();

        } catch (Exception e){
            // Partial restores are left in place. The catch only prints the error.
            e.printStackTrace();
        }
    }


    /**
     * Replaces the blank border row with one row per saved border, and only the first row lacks a
     * delete button. The saved colour is selected inside onItemSelected, after the spinner has its
     * border. That listener is run at once too, so a row holds its colour while Border stays closed.
     */
    private void fillBorderFromDatabase(java.util.List<com.callaza.data.project_planner.finalresult.Border> borders) {
        // The blank row from setDetailsOnUi is removed only when there is something to replace it
        // with.
        if(borders!=null && borders.size()>0){
            ll_choose_border_line_child_list.removeAllViews();
        }

        // Counts rows so that only the first gets no delete button.
        int i=0;

        for(final com.callaza.data.project_planner.finalresult.Border borderObj:borders){
            LayoutInflater inflater=LayoutInflater.from(context);
            final View layout_product_info=inflater.inflate(R.layout.layout_planner_border_info,null);
            final LinearLayout ll_border_delete=(LinearLayout) layout_product_info.findViewById(R.id.ll_border_delete);
            final ImageButton btn_border_delete=(ImageButton) layout_product_info.findViewById(R.id.btn_border_delete);

            if(i==0){
                ll_border_delete.setVisibility(View.GONE);
            } else {
                ll_border_delete.setVisibility(View.VISIBLE);
            }

            final Spinner spinner_border_1=(Spinner) layout_product_info.findViewById(R.id.spinner_border_1);
            final Spinner spinner_border_2=(Spinner) layout_product_info.findViewById(R.id.spinner_border_2);
            final EditText et_linear_feet_for_border=(EditText) layout_product_info.findViewById(R.id.et_linear_feet_for_border);

             // The saved linear feet go back into the row's field, where addSelectedForBorder
             // reads them on the next save.
             et_linear_feet_for_border.setText(borderObj.getTotalLinFt());

            // Same normalisation as setSpinneritemsForBorder, repeated for each row on the shared
            // list, so the single placeholder at index 0 is kept.
            if(resultGlobalObj.getBorders().get(0).getTitle().contains("Choose")){
                resultGlobalObj.getBorders().remove(0);
            }
             Border borderPlaceholder=new Border(0,"Choose a border","",null,"","","");
            resultGlobalObj.getBorders().add(0,borderPlaceholder);
            BorderAdapter bAdapter=new BorderAdapter(context,android.R.layout.simple_spinner_item,resultGlobalObj.getBorders());
            spinner_border_1.setAdapter(bAdapter);

            // Finds the saved border by name. 0 means not found, which leaves the placeholder
            // selected.
            int posOfSelectedBorder=returnSelectedBorderPos(resultGlobalObj.getBorders(),borderObj);
            spinner_border_1.setSelection(posOfSelectedBorder);

            spinner_border_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("planner_app","spinner_border_1---selected");
                    Border tempBorderObj=(Border)spinner_border_1.getSelectedItem();
                    // Real borders restore their colour list and then select the saved colour by
                    // name. The first saved colour is the one used, and 0 is selected when no name
                    // matches.
                    if(tempBorderObj.getColorfinishVariations()!=null) {
                        setSpinneritemsForBorderColors(tempBorderObj.getColorfinishVariations(), spinner_border_2);

                        int clrPos=returnSelectedColorfinishVariationPos(tempBorderObj.getColorfinishVariations(),
                                borderObj.getColor().get(0).getNameOfVariation());
                        Log.e("planner_app","colorPos---"+clrPos);
                        spinner_border_2.setSelection(clrPos);
                    }
                    // The placeholder position resets the colours, as in fillBorderInformation.
                    if(position==0){
                        ColorfinishVariation colorfinishObj=new ColorfinishVariation("Choose a color","");
                        ArrayList<ColorfinishVariation>  varieties=new ArrayList<>();
                        varieties.add(0,colorfinishObj);
                        setSpinneritemsForBorderColors(varieties,spinner_border_2);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Called directly, so the colour spinner is filled and set now. The values read at the
            // end of this loop are correct even before any layout pass.
            spinner_border_1.getOnItemSelectedListener().onItemSelected(spinner_border_1,null,posOfSelectedBorder,0);

            // This listener only logs.
            spinner_border_2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("planner_app","spinner_border_2---selected");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            btn_border_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_choose_border_line_child_list.removeView(layout_product_info);
                }
            });

            // Added before the selected colour is read, in the order the rows are saved.
            ll_choose_border_line_child_list.addView(layout_product_info);

            // Reads the colour set just above by the direct listener call.
            ColorfinishVariation selectedclr=(ColorfinishVariation)spinner_border_2.getSelectedItem();
            ArrayList<ColorfinishVariation> colorfinishVariation=new ArrayList<>();
            colorfinishVariation.add(selectedclr);

            // id 0 and empty per-foot and per-pallet values. saveInformation replaces these
            // entries from the rows before any formula uses them.
            Border addedBorder=new Border(0,borderObj.getName(),borderObj.getUrl(),colorfinishVariation,"","",
                    getEdtVal(et_linear_feet_for_border));
            selectedBorderArray.add(addedBorder);
            i++;
        }
    }

    /**
     * Returns the index of the first border whose title equals the saved name, skipping null
     * entries. 0 means not found, which is the placeholder.
     */
    private int returnSelectedBorderPos(java.util.List<Border> borders, com.callaza.data.project_planner.finalresult.Border selectedBorderObj) {
        int i=0;
        for(Border border:borders){
            if(border!=null && border.getTitle().equals(selectedBorderObj.getName())){
                return i;
            }
            i++;
        }
        return 0;
    }


    /**
     * Adds one feature row per saved name that matches a current feature. Each match is also
     * appended to selectedFeatureArray, which both save paths refresh through updateFeatureList.
     */
    private void fillFeatureFromDatabase(java.util.List<String> featuresList) {
        Log.e("planner_app","databaseFeature size---"+featuresList.size());
        // The blank row is removed only when more than one name was saved. With exactly one name,
        // the blank row stays and a restored row is added after it.
        if(featuresList!=null && featuresList.size()>1){
            Log.e("planner_app","databaseFeature scene---"+featuresList);
            ll_choose_feature_line_child_list.removeAllViews();
        }

        int i=0;
        for(final String featureObj:featuresList){
            LayoutInflater inflater=LayoutInflater.from(context);
            final View layout_product_info=inflater.inflate(R.layout.layout_planner_feature_info,null);

            final LinearLayout ll_border_delete=(LinearLayout) layout_product_info.findViewById(R.id.ll_border_delete);
            final ImageButton btn_border_delete=(ImageButton) layout_product_info.findViewById(R.id.btn_border_delete);

            // Both branches show the delete button, so every restored row can be removed.
            if(i==0){
                ll_border_delete.setVisibility(View.VISIBLE);
            } else {
                ll_border_delete.setVisibility(View.VISIBLE);
            }

            final Spinner spinner_border_1=(Spinner) layout_product_info.findViewById(R.id.spinner_border_1);
            // Same single-placeholder normalisation as setSpinneritemsForFeature, on the shared
            // list.
            if(resultGlobalObj.getFeatures().get(0).getName().contains("Choose")){
                resultGlobalObj.getFeatures().remove(0);
            }
            Feature feature1=new Feature(0,"Choose a Feature");
            resultGlobalObj.getFeatures().add(0,feature1);

            FeatureAdapter adapter=new FeatureAdapter(context,android.R.layout.simple_spinner_item,resultGlobalObj.getFeatures());
            spinner_border_1.setAdapter(adapter);

            // Position 0 means the saved name matched nothing. Such rows are built but not added.
            int slectedPos=returnSelectedFeaturePos(resultGlobalObj.getFeatures(),featureObj);
            spinner_border_1.setSelection(slectedPos);

            spinner_border_1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            btn_border_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ll_choose_feature_line_child_list.removeView(layout_product_info);
                }
            });

            // Only matched features become rows and entries in selectedFeatureArray. An empty or
            // unknown saved name leaves no trace.
            if(slectedPos!=0) {
                ll_choose_feature_line_child_list.addView(layout_product_info);
                Feature selectedFeatureObj = (Feature) spinner_border_1.getSelectedItem();
                selectedFeatureArray.add(selectedFeatureObj.getName());
            }
            i++;
        }


    }

    /**
     * Returns the index of the first feature with exactly this name, skipping nulls. 0 means not
     * found, which is the placeholder.
     */
    private int returnSelectedFeaturePos(java.util.List<Feature> features, String featureName) {
        int i=0;
        for(Feature feature:features){
            if(feature!=null && feature.getName().equals(featureName)){
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Exact name match, first hit wins. 0 means not found and leaves the placeholder selected.
     */
    private int returnSelectedBaseRockPos(java.util.List<BaseRock> baseRocks, String baseRock) {
        int i=0;
        for(BaseRock baseRock1:baseRocks){
            if(baseRock1!=null && baseRock1.getName().equals(baseRock)){
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Same lookup as for base rocks, on edge restraint names.
     */
    private int returnSelectedEdgeRestPos(java.util.List<EdgeRestrain> edgeRestrains, String edgeRest) {
        int i=0;
        for(EdgeRestrain edgeRestrain:edgeRestrains){
            if(edgeRestrain!=null && edgeRestrain.getName().equals(edgeRest)){
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Same lookup as for base rocks, on joint sand names.
     */
    private int returnSelectedJointSanePos(java.util.List<JointSand> jointSands, String jointSand) {
        int i=0;
        for(JointSand jointSand1:jointSands){
            if(jointSand1!=null && jointSand1.getName().equals(jointSand)){
                return i;
            }
            i++;
        }
        return 0;
    }

    /**
     * Matches on the variation name. 0 means not found, or the first colour.
     */
    private int returnSelectedColorfinishVariationPos(java.util.List<ColorfinishVariation> colorVariations, String variationName) {
        int i=0;
        for(ColorfinishVariation colorfinishVariation:colorVariations){
            if(colorfinishVariation!=null && colorfinishVariation.getNameOfVariation().equals(variationName)){
                return i;
            }
            i++;
        }
        return 0;
    }

    @Override
    public void onBackPressed() {
       // Saving runs before leaving. If it fails, for example when no product line was chosen,
       // nothing is stored and the screen still closes.
       try {
           saveDataProgress();
       } catch (Exception e){
           e.printStackTrace();
       }
       // saveDataProgress already calls finish on success. This covers the failure case.
       finish();
    }

    /**
     * Builds and stores the same record as submit, without validation and without opening the
     * result screen. Notes get "~~" appended. Every exception is caught here, so the throws clause
     * never fires.
     */
    void saveDataProgress() throws Exception{
        DataBaseHelper dbHelper=null;
        try {
            dbHelper = new DataBaseHelper(context);
            // Area first, then notes and borders, then misc. Each later step reads values set by
            // the earlier ones.
            updateAreaValue();
            saveInformation();
            // Misc values are re-read from the spinners, so misc changes are saved even without
            // pressing Continue.
            updateMiscVal();
            // A null selectedPrdLine throws here. The catch closes the helper and nothing is
            // written.
            Product product = new Product(selectedPrdLine.getId(), selectedPrdLine.getImage(),
                    selectedPrdLine.getTitle());
            java.util.List<com.callaza.data.project_planner.finalresult.Pattern> tempPattern = new ArrayList<>();
            if (selectedPattern != null) {
                for (PatternDetail pd : selectedPattern.getPatternDetails()) {
                    tempPattern.add(new com.callaza.data.project_planner.finalresult.Pattern(pd.getPatternPerImage(),
                            pd.getPatternSizeName()));
                }
            }
            com.callaza.data.project_planner.finalresult.Area tempArea = new com.callaza.data.project_planner.finalresult.Area(selectedArea.getAreaType(), selectedArea.getTotalSquareFootage(),
                    selectedArea.getPercOvergaeAdded());
            java.util.List<Color> tempColors = new ArrayList<>();
            for (Map.Entry<PatternDetail, ColorfinishVariation> map : chooseColorHash.entrySet()) {
                String key = "" + (Double.parseDouble(map.getKey().getProductPercentage())) * 100;
                ColorfinishVariation tempColorFinishVariation = map.getValue();

                tempColors.add(new Color(tempColorFinishVariation.getNameOfVariation(), tempColorFinishVariation.getVariationImage()
                        , key));
            }
            java.util.List<com.callaza.data.project_planner.finalresult.Border> tempBorder = new ArrayList<>();
            if (selectedBorderArray != null) {
                for (Border br : selectedBorderArray) {
                    if (br == null || br.getTitle().contains("Choose")) continue;
                    tempBorder.add(new com.callaza.data.project_planner.finalresult.Border(br.getTitle(), br.getColorfinishVariations(),
                            br.getImage(), br.getTotalLinearFt()));
                }
            }
            selectedEstimatedSqFeet = estTotalSqFeet();
            updateFeatureList(ll_choose_feature_line_child_list);

            FinalPlannerResult finalPlannerResult = null;
            if (type_.equals("paver")) {
                // Same split as submit. Pavers add border, base rock, edge restraint and joint
                // sand entries, and walls only pattern and feature entries.
                finalPlannerResult = new FinalPlannerResult(prj_name, product, tempPattern
                        , tempColors, tempBorder, tempArea, selectedEstimatedSqFeet, selectedNotes + "~~", type_,
                        formulaForPavers(selectedPattern) +
                                formulaForBorder(selectedBorderArray) +
                                formulaForBaseRock(selectedMisc) +
                                formulaForEdgeRestraint(selectedMisc) +
                                formulaForJointSand(selectedMisc) +
                                formulaForFeature(), selectedPattern, selectedFeatureArray);
            } else {
                finalPlannerResult = new FinalPlannerResult(prj_name, product, tempPattern
                        , tempColors, tempBorder, tempArea, selectedEstimatedSqFeet, selectedNotes + "~~", type_,
                        formulaForPavers(selectedPattern) +
                                formulaForFeature(), selectedPattern, selectedFeatureArray);
            }

            // Same comma-joined feature string as submit, which preSetDataFromDatabase splits on
            // restore.
            Gson gson = new Gson();
            StringBuilder featureList = new StringBuilder();
            for (String feature : selectedFeatureArray) {
                if (feature == null || feature.contains("Choose")) continue;
                featureList.append(feature + ",");
            }
            Log.e("planner_app", "gson---" + gson.toJson(finalPlannerResult));
            // The misc choice and the raw linear-feet text are stored in their own columns.
            // preSetDataFromDatabase reads them back to select the spinners.
            dbHelper.updateProjectPlanner(prj_id, gson.toJson(finalPlannerResult)
                    , Utils.removeLastChar(featureList.toString(), ','), selectedMisc,
                    getEdtVal(et_linear_feet_for_restraint));
            dbHelper.close();
            // Closes the screen only after a successful write.
            finish();
        } catch (Exception e){
            e.printStackTrace();
            // Closes the helper on any failure, including one thrown before or during the write.
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
    }

    /**
     * Rebuilds selectedMisc from the spinners and the linear-feet field, the same way the misc
     * Continue button does, but without changing which section is open.
     */
    void updateMiscVal(){
        String totalLinearFtRestraint=getEdtVal(et_linear_feet_for_restraint);

        BaseRock baseRock=(BaseRock)spinner_base_rock.getSelectedItem();
        EdgeRestrain edgeRestrain=(EdgeRestrain)spinner_edge_restraint.getSelectedItem();
        JointSand jointSand=(JointSand)spinner_joint_sand.getSelectedItem();

        selectedMisc=new Misc(baseRock,edgeRestrain,totalLinearFtRestraint,jointSand);
    }
}
