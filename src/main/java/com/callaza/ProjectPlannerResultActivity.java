/*
 * Shows a saved project planner result, read from the local database by project id, and lets the
 * user email it or go back to editing it. onCreate sets up the toolbar icon fonts and calls init,
 * which binds views and reads prj_id and type from the intent. It then sizes the header spacer.
 * Each onResume looks up the planner row, parses its stored JSON into a FinalPlannerResult with
 * Gson, clears the three dynamic containers and refills them through setData. setData inflates one
 * row per color, per border and per calculation line. onClickEdit passes the current id, type and
 * name back to ProjectPlannerActivity.
 */
package com.callaza;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.callaza.data.project_planner.finalresult.Border;
import com.callaza.data.project_planner.finalresult.FinalPlannerResult;
import com.callaza.database.DataBaseHelper;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.ScrollViewExt;
import com.callaza.utils.ScrollViewListener;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ProjectPlannerResultActivity extends AppCompatActivity{
	View toolbar;
		
	/**
	 * Spacer at the top of the scroll content. Its on-screen position drives the toolbar alpha,
	 * and setHeaderHeight gives it its height.
	 */
	View view_headerspace;
	private ScrollViewExt scroll_product;
	private TextView txt_toolbar_edit;
	
	private TextView txt_project_plnner_name;
	private TextView txtPrdName,txtPrdResult;
	private ImageView imgPrdResult;
	private TextView txtPatternResult,txtPatternName;
	private ImageView imgPatternResult;
	private TextView txtColorsName;
	private LinearLayout llColorResultParent;
	
	private LinearLayout ll_major_parent;
	private LinearLayout llBorderParent;
	private LinearLayout ll_border;
	
	private TextView txtBorderName,txtAreaName,txtAreaResult;
	private TextView txtEstSqFeet,txtEstSqFeetResult;
	private LinearLayout ll_result_parent;
	private TextView txt_notes;
	
	Context context;
	boolean tablet = false;
	/**
	 * prj_id comes from the intent and is the key for the database lookup in onResume. type_
	 * starts as the intent value but is overwritten by the parsed result's type, and prj_name is
	 * filled by setData; onClickEdit forwards all three.
	 */
	String prj_id = "";
	String prj_name = "";
	String type_ = "";
	/**
	 * Must run after onCreate has assigned context and toolbar, because the theme color, the
	 * scroll listener and the header image all use them.
	 */
	private void init(){
		
		txt_project_plnner_name = (TextView)findViewById(R.id.txt_project_plnner_name);
		txtPrdName = (TextView)findViewById(R.id.txt_prd_name);
		imgPrdResult = (ImageView)findViewById(R.id.img_prd_result);
		txtPrdResult =(TextView)findViewById(R.id.txt_prd_result);
		txtPatternName = (TextView)findViewById(R.id.txt_pattern_name);
		imgPatternResult = (ImageView)findViewById(R.id.img_pattern_result);
		txtPatternResult = (TextView)findViewById(R.id.txt_pattern_result);
		txtColorsName = (TextView)findViewById(R.id.txt_colors_name);
		llColorResultParent = (LinearLayout)findViewById(R.id.ll_color_result_parent);
		llBorderParent = (LinearLayout)findViewById(R.id.ll_border_parent);
		txtBorderName = (TextView)findViewById(R.id.txt_border_name);
		txtAreaName = (TextView)findViewById(R.id.txt_area_name);
		txtAreaResult =(TextView)findViewById(R.id.txt_area_result);
		txtEstSqFeet=(TextView)findViewById(R.id.txt_est_sq_feet);
		txtEstSqFeetResult =(TextView)findViewById(R.id.txt_est_sq_feet_result);
		ll_result_parent = (LinearLayout)findViewById(R.id.ll_result_parent);

		ll_border = (LinearLayout)findViewById(R.id.ll_border);
		txt_notes = (TextView)findViewById(R.id.txt_notes);
		
		//header
		
		view_headerspace = findViewById(R.id.view_headerspace);
		scroll_product = (ScrollViewExt)findViewById(R.id.scroll_product);
		ll_major_parent = (LinearLayout)findViewById(R.id.ll_major_parent);
		scroll_product.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(ScrollViewExt scrollView,
					int x, int y, int oldx, int oldy) {
				  
					// Once the spacer's top reaches or passes the screen's top edge (y1 <= 0), the
					// toolbar turns 80% opaque; while the spacer is still below the edge it stays
					// fully opaque.
					int[] location = new int[2];
					view_headerspace.getLocationOnScreen(location);
					int y1 = location[1];
					
					if(y1>0){
						toolbar.setAlpha(1.0f);
					}else{
						toolbar.setAlpha(0.8f);
					}
			}
		});
		// These seven heading labels, including the project name, are tinted with the theme color.
		TextView[] textarray = new TextView[7];
		textarray[0]=txtPrdName;
		textarray[1]=txtPatternName;
		textarray[2]=txtColorsName;
		textarray[3]=txtBorderName;
		textarray[4]=txtAreaName;
		textarray[5]=txtEstSqFeet;
		textarray[6]=txt_project_plnner_name;
		setTextColors(textarray);
		
		prj_id = getIntent().getStringExtra("prj_id");
		type_ = getIntent().getStringExtra("type");
		
		
		//toolbar header image
		WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
				(ImageView)toolbar.findViewById(R.id.imv_toolbar_header),
				context, 1);
	}

	/**
	 * Expects product, patternOrg, area and the color and border lists to be present. A missing
	 * one throws inside onResume's try, which leaves the screen only partly filled.
	 */
	private void setData(FinalPlannerResult res){
		String type = res.getType();
		if(type!=null ){
			// Wall projects hide the whole border section. addBorderChild also hides it when the
			// border list is empty.
			if(type.equals("wall")){
				ll_border.setVisibility(View.GONE);
			}
		}
		txt_project_plnner_name.setText(res.getPname());
		prj_name = res.getPname();
	    ((TextView)findViewById(R.id.txt_prd_result)).setText(res.getProduct().getTitle());
	    WebServiceUtil.setNetworkImage(res.getProduct().getUrl(), (ImageView)findViewById(R.id.img_prd_result),
				context, 1);
	    ((TextView)findViewById(R.id.txt_pattern_result)).setText(res.getPatternOrg().getPatternName());
	    WebServiceUtil.setNetworkImage(res.getPatternOrg().getPatternImage(),
	    		(ImageView)findViewById(R.id.img_pattern_result),context, 1);
	    
	    addColorChild(res.getColor());
	    addBorderChild(res.getBorder());
	    
	    txtAreaResult.setText(res.getArea().getAreaType());
	    // round takes the ceiling and returns a double, so an estimate of "120.3" is shown as
	    // "121.0 sq. ft".
	    txtEstSqFeetResult.setText(round(res.getEstSqFt())+" sq. ft");
	    
		addResultChild(res.getResult());
		
		String notes = res.getNotes();
		if(notes!=null){
			// Every '~' is stripped from the notes. With null notes, txt_notes keeps whatever text
			// the layout gave it.
			notes = notes.replaceAll("~", "");
			txt_notes.setText(notes);
		}
	    
	}
	private void setTextColors(TextView[] array){
		for(int i=0;i<array.length;i++){
			// The theme color string is parsed once per view. Color.parseColor throws
			// IllegalArgumentException if the string is not a valid color.
			array[i].setTextColor(Color.parseColor(Utils.getThemeColor(context)));
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_planner_result);
		context = ProjectPlannerResultActivity.this;
		toolbar = findViewById(R.id.toolbar);
		
		
		// Chooses between the phone and tablet header-height formulas in setHeaderHeight.
		tablet = ScreenUtils.getBoolean(context);
		
		
		
		// Each of these five toolbar views gets the icon font, so each must exist inside the
		// toolbar layout.
		int[] textviewids = {R.id.txt_toolbar_search,R.id.txt_toolbar_menu,R.id.txt_toolbar_back,R.id.txt_toolbar_plus,R.id.txt_toolbar_edit};
		
		TextView[] textviews = new TextView[textviewids.length];
		for(int i=0;i<textviewids.length;i++){
			textviews[i] = (TextView)toolbar.findViewById(textviewids[i]);
			Typeface font = ScreenUtils.returnTypeFace(ProjectPlannerResultActivity.this, "fonts/fontawesome-webfont.ttf");
			textviews[i].setTypeface(font);
		}
		init();
		
		
		setHeaderHeight();
	}
	
	/**
	 * Phone height is view + 2 × tool; tablet height is 4 × view + 2 × tool. For example, view 100
	 * and tool 50 give 200 on a phone and 500 on a tablet.
	 */
	private void setHeaderHeight(){
		int view_height = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW");
		int header_height 	= view_height
							+(SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")*2);
		
		if(tablet){
			header_height 	= (view_height*4)
							+(SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")*2);
			
		}
		
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,header_height);
		view_headerspace = findViewById(R.id.view_headerspace);
		view_headerspace.setLayoutParams(layoutParams);
	}
	/**
	 * Dispatches toolbar taps by view id. The header-image case clears back to the dashboard,
	 * finishes, and then falls into default, which only breaks.
	 */
	public void onClickHeaderWidgets(View view){
		switch(view.getId()){
			case R.id.txt_toolbar_menu:
				startActivity(new Intent(context, NavigationMenuActivity.class));
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				break;
			case R.id.txt_toolbar_search:
				startActivity(new Intent(context, SearchActivity.class));
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				break;
			case R.id.txt_toolbar_back:
				onBackPressed();
				break;
			case R.id.imv_toolbar_header:
				Intent dashboardIntent = new Intent(this, DashboardActivity.class);
						dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(dashboardIntent);
						finish();
			default:
					break;
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	/**
	 * The attachment list holds the saved logo image path first and a screenshot of the whole
	 * result layout second.
	 */
	public void onClickEmailResults(View v){
		List<String> img_paeth = new ArrayList<String>();

		img_paeth.add(Utils.saveBitmapFromImageView("default_logo",R.drawable.paveston_logo,context));
		img_paeth.add(Utils.takeScreenshotFOrPlanner(ll_major_parent));
		
		Utils.sendEmailProjectPlanner(context, img_paeth);
		
	}
	/**
	 * Finishes after launching, so Back from the editor does not return to this result screen. The
	 * "from" extra set to "1" goes to ProjectPlannerActivity.
	 */
	public void onClickEdit(View v){
		Intent plannerIntent = new Intent(context, ProjectPlannerActivity.class);
		plannerIntent.putExtra("prj_id", prj_id);
		plannerIntent.putExtra("type", type_);
		plannerIntent.putExtra("prj_name", prj_name);
		plannerIntent.putExtra("from", "1");
		
		startActivity(plannerIntent);
		finish();
		Log.e("callaza", "type_---"+type_);
	}
	/**
	 *                 Add colors child
	 */
	void addColorChild(List<com.callaza.data.project_planner.finalresult.Color> colornamearray){
		// Each color gets its own inflated row that shows the name and the percentage truncated to
		// an integer: "37.8" becomes "37%". A perc that is not numeric makes Double.parseDouble
		// throw.
		for(com.callaza.data.project_planner.finalresult.Color colorobj:colornamearray){
	        LayoutInflater inflater = LayoutInflater.from(context);
	        View parentView = inflater.inflate(R.layout.layout_planner_color_result,null);
	        
	        ImageView imgPattern = (ImageView)parentView.findViewById(R.id.img_pattern_result);
	        ((TextView)parentView.findViewById(R.id.txt_pattern_result)).setText("  "+colorobj.getName()+"\n  "+(int)Double.parseDouble(colorobj.getPerc())+"%");
	        WebServiceUtil.setNetworkImage(colorobj.getUrl(),
			     			   				imgPattern,
			     			   				context, 1);
	        
	        llColorResultParent.addView(parentView);
		}
		
	}
	/**
	 *                 Add border child
	 */
	void addBorderChild(List<Border> borderarray){
		// Border rows reuse the color row layout but show only the name.
		for(Border bordobj:borderarray){
	        LayoutInflater inflater = LayoutInflater.from(context);
	        View parentView = inflater.inflate(R.layout.layout_planner_color_result,null);
	        
	        ImageView imgPattern = (ImageView)parentView.findViewById(R.id.img_pattern_result);
	        ((TextView)parentView.findViewById(R.id.txt_pattern_result)).setText(bordobj.getName());
	        WebServiceUtil.setNetworkImage(bordobj.getUrl(),
			     			   				imgPattern,
			     			   				context, 1);
	        
	        llBorderParent.addView(parentView);
		}
		// An empty list hides the border section. The loop above has already added nothing in that
		// case.
		if(borderarray==null||borderarray.size()==0){
			ll_border.setVisibility(View.GONE);
		}
	}
	/**
	 *                 Add result child
	 */
	void addResultChild(String result_calculation){
		result_calculation = Utils.removeLastChar(result_calculation, '$');
		String[] result_main = result_calculation.split("\\$");
		int countt = 0;
		for(String res:result_main){
			String bckgrndcolor ="#C0C1C0";
			// Integer division makes countt/2*2 differ from countt only for odd rows. Rows 0, 2, 4
			// get the darker gray and rows 1, 3, 5 the lighter one; for countt = 3, 3/2*2 = 2.
			if(countt/2*2!=countt){
				bckgrndcolor = "#EBECEB";
			}
			String[] sub =  res.split("\\@");
			
			LayoutInflater inflater = LayoutInflater.from(context);
	        View parentView = inflater.inflate(R.layout.layout_planner_result_row,null);
	        
	        LinearLayout ll_resultchild = (LinearLayout)parentView.findViewById(R.id.ll_resultchild);
	        TextView ll_resultchild_1,ll_resultchild_2,ll_resultchild_3;
	        ll_resultchild_1 = (TextView)parentView.findViewById(R.id.ll_resultchild_1);
	        ll_resultchild_2 = (TextView)parentView.findViewById(R.id.ll_resultchild_2);
	        ll_resultchild_3 = (TextView)parentView.findViewById(R.id.ll_resultchild_3);
	        
	        for(String val:sub){
	        	Log.e("callaza", "sub---"+val);
	        }
	        
	        // A row with fewer than three fields, or with non-numeric values, throws here. Fields
	        // set before the failure keep their text, and the row is still colored and added.
	        try{
	        	ll_resultchild_1.setText(""+sub[0]);
	            ll_resultchild_2.setText( (int)round(sub[1]) +"");
	            ll_resultchild_3.setText(""+round(sub[2]));
	        }catch(Exception e){
	        	Log.e("callaza", "e-"+e.toString());
	        	e.printStackTrace();
	        }
	        
	        ll_resultchild.setBackgroundColor(Color.parseColor(bckgrndcolor));
	        
	        ll_result_parent.addView(parentView);
			
			countt++;
		}
	}
	/**
	 * Values strictly between 0 and 1 become 1; all others take the ceiling. For example, 0.2 → 1,
	 * 2.01 → 3.0 and 5 → 5.0. The BigDecimal round trip returns the same double, so the result is
	 * Math.ceil of the parsed value.
	 */
	double round(String numberstr){
		double number = Double.parseDouble(numberstr);
		if(number<1&&number>0){
			return 1; 
		}else{
			BigDecimal bd = new BigDecimal(number);
			return Math.ceil(bd.doubleValue());
		}
		
	}
	/**
	 * Runs on every return to this screen, for example after the editor. The containers are
	 * emptied before setData so that rows are not appended twice. Any failure is caught and
	 * logged, and in that case db.close is skipped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try{
			
			
			 DataBaseHelper db = new DataBaseHelper(context);
			 // The planner row's result column holds the JSON that Gson maps onto
			 // FinalPlannerResult.
			 InputStream is = WebServiceUtil.convertStringToInputstream(db.getPlannerDetailForId(prj_id).getResult());
			 
			 Gson gson = new Gson();
				final FinalPlannerResult planner_result = 	gson.fromJson
																(
																	new InputStreamReader(is),FinalPlannerResult.class
																);
				type_ = planner_result.getType();
				llColorResultParent.removeAllViews();
				llBorderParent.removeAllViews();
				ll_result_parent.removeAllViews();
				setData(planner_result);
				 db.close();
			 
		}catch(Exception e){
			
			e.printStackTrace();
		}
		
	}
}
