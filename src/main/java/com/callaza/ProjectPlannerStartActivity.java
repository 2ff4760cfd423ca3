/*
 * Collects a new project's name, contact and address details and a wall or paver choice, then
 * validates them. It inserts a planner row into the local database and opens
 * ProjectPlannerActivity with the new row id. An optional serialized CreatePlanner extra named
 * "data" pre-fills every field except the name, so a new, unique name is still needed. The type
 * field is shared by the tile handlers, the pre-fill and the insert. onCreate must call init
 * before anything that uses context, and findViews before the pre-fill.
 */
package com.callaza;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteConstraintException;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.callaza.data.CreatePlanner;
import com.callaza.database.DataBaseHelper;
import com.callaza.sharedpreference.SharedPreferenceHelper;
import com.callaza.utils.ScreenUtils;
import com.callaza.utils.ScrollViewExt;
import com.callaza.utils.ScrollViewListener;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

public class ProjectPlannerStartActivity extends AppCompatActivity{
	View toolbar;
	
	ScrollViewExt scroll_product;
	
	RelativeLayout rl_product_wall, rl_product_pave;
	
	private EditText edtPrjName,
		edtPrjCname,
		edtPrjPhNo,
		edtPrjAltPhNo,
		edtPrjEmail,
		edtPrjAddress,
		edtPrjCity;
	
	private Spinner spinnerState;
	private EditText edtPrjZip;
	
	Context context;
	
	View view_headerspace;
	int height_view ;
	
	/**
	 * Starts as "wall", which matches the wall tile that onCreate highlights. setWallSelected and
	 * setPaverSelected switch it.
	 */
	String type = "wall";
	
	
	/**
	 * Stays -1 until insertEntryToDatabase stores the helper's returned id. It is then passed on
	 * as a string extra.
	 */
	long new_row_id = -1;
	
	private void init(){
		scroll_product = (ScrollViewExt)findViewById(R.id.scroll_product);
		
		rl_product_wall 	= (RelativeLayout)findViewById(R.id.rl_product_wall);
		rl_product_pave 	= (RelativeLayout)findViewById(R.id.rl_product_pave);
		
		
		
		// Assigned here, before setHeaderHeight and the theme-color calls in onCreate read it.
		context = ProjectPlannerStartActivity.this;
		
		setHeaderHeight();
		scroll_product.setScrollViewListener(new ScrollViewListener() {
			@Override
			public void onScrollChanged(ScrollViewExt scrollViewExt,
					int x, int y, int oldx, int oldy) {
				
					// The toolbar turns 80% opaque once the spacer's top is at or above the screen
					// edge.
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
		
	}
	private void findViews(){
		edtPrjName = (EditText)findViewById(R.id.edt_prj_name);
		edtPrjCname = (EditText)findViewById(R.id.edt_prj_cname);
		edtPrjPhNo = (EditText)findViewById(R.id.edt_prj_ph_no);
		edtPrjAltPhNo = (EditText)findViewById(R.id.edt_prj_alt_ph_no);
		edtPrjEmail = (EditText)findViewById(R.id.edt_prj_email);
		edtPrjAddress = (EditText)findViewById(R.id.edt_prj_address);
		edtPrjCity = (EditText)findViewById(R.id.edt_prj_city);
		spinnerState = (Spinner)findViewById(R.id.spinner_state);
		edtPrjZip = (EditText)findViewById(R.id.edt_prj_zip);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_project_planner_start);
		
		toolbar = findViewById(R.id.toolbar);
		
		
		int[] textviewids = {R.id.txt_toolbar_search,R.id.txt_toolbar_menu,R.id.txt_toolbar_back};
		
		TextView[] textviews = new TextView[textviewids.length];
		for(int i=0;i<textviewids.length;i++){
			textviews[i] = (TextView)toolbar.findViewById(textviewids[i]);
			Typeface font = ScreenUtils.returnTypeFace(ProjectPlannerStartActivity.this, "fonts/fontawesome-webfont.ttf");
			textviews[i].setTypeface(font);
		}
		
		init();
		
		
		
		// The initial highlight matches the default type "wall".
		rl_product_wall.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
		rl_product_pave.setBackgroundColor(getResources().getColor(R.color.white));
		
		findViews();
		// If setPreFillData throws partway, the fields already set keep their values and the rest
		// stay blank.
		CreatePlanner cp = (CreatePlanner)getIntent().getSerializableExtra("data");
		if(cp!=null){
			try {
				setPreFillData(cp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		
		//toolbar header image
		WebServiceUtil.setNetworkImage(Utils.getThemeImage(context),
				(ImageView)toolbar.findViewById(R.id.imv_toolbar_header),
				context, 1);
		
	}
	private void setPreFillData(CreatePlanner cp) throws Exception{
		// The name is cleared on purpose so that the copied project must be saved under a new
		// name. The "" + prefix turns null values into the text "null".
		edtPrjName.setText("");
		edtPrjCname.setText(""+cp.getPrj_cont());
		edtPrjPhNo.setText(""+cp.getPrj_phno());
		edtPrjAltPhNo.setText(""+cp.getPrj_alt_phno());
		edtPrjEmail.setText(""+cp.getPrj_email());
		edtPrjAddress.setText(""+cp.getPrj_address());
		edtPrjCity.setText(""+cp.getPrj_city());
		
		// The state is stored as a spinner position string. A non-numeric value throws
		// NumberFormatException here, so the zip and type below are not applied.
		spinnerState.setSelection(Integer.parseInt(""+cp.getPrj_state()));
		
		edtPrjZip.setText(""+cp.getPrj_zip());
		
		
		// Because of the "" + prefix, type is never null. Any stored value other than "wall"
		// selects paver.
		type = ""+cp.getPrj_type();
		if(type!=null&&type.equals("wall")){
			setWallSelected();
		}else{
			setPaverSelected();
		}
	}
	private void setHeaderHeight(){
		
		boolean tablet = getResources().getBoolean(R.bool.tablet);
		
		// Phone height is tool + 2 × view; tablet height is tool + 4 × view. For example, tool 50
		// and view 100 give 250 and 450.
		height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")+
						(SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW")*2);
		
		//tablet
		if(tablet){
			
			height_view = SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_TOOL")+
					(SharedPreferenceHelper.getHeight(context, "HEIGHT_DASHBOARD_VIEW")*4);
			
		}
		
		 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				  LinearLayout.LayoutParams.FILL_PARENT,height_view);
		 view_headerspace = findViewById(R.id.view_headerspace);
		 view_headerspace.setLayoutParams(layoutParams);
	}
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
	//Click grid
	public void onClickGrid(View view){
		switch(view.getId()){
			case R.id.rl_product_wall:
				setWallSelected();
				break;
			case R.id.rl_product_pave:
				setPaverSelected();
				break;
			default:
				break;
		}
	}
	void setWallSelected(){
		rl_product_wall.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
		rl_product_pave.setBackgroundColor(getResources().getColor(R.color.white));
		type = "wall";
	}
	void setPaverSelected(){
	
		rl_product_wall.setBackgroundColor(getResources().getColor(R.color.white));
		rl_product_pave.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
		type = "paver";
	}
	/**
	 * The row is built with id 0, the state as the spinner's position string, false and seven
	 * empty strings. Only a successful insert opens the planner with type, name and new_row_id,
	 * and this screen finishes.
	 */
	public void onClickCreateProject(View v){
		if(runValidations() ){
				if(insertEntryToDatabase(
								new CreatePlanner
										( 
											0,
											getEdtVal(edtPrjName),
											getEdtVal(edtPrjCname),
											getEdtVal(edtPrjPhNo),
											getEdtVal(edtPrjAltPhNo),
											getEdtVal(edtPrjEmail),
											getEdtVal(edtPrjAddress),
											getEdtVal(edtPrjCity),
											spinnerState.getSelectedItemPosition()+"",
											getEdtVal(edtPrjZip),
											type,
											false,
											"",
											"",
											"",
											"",
											"",
											"",
											""
										)
								)){
					Intent plannerIntent = new Intent(context, ProjectPlannerActivity.class);
					plannerIntent.putExtra("type", type);
					plannerIntent.putExtra("prj_name", getEdtVal(edtPrjName));
					plannerIntent.putExtra("prj_id", new_row_id+"");
					startActivity(plannerIntent);
					finish();
				}
		}
	}
	/**
	 * Returns true only after the name check passes and the insert runs. An existing name, or a
	 * SQLiteConstraintException, shows the duplicate-name error on the name field. Any other
	 * exception shows a toast instead. The helper is closed on every path that reaches it.
	 */
	boolean insertEntryToDatabase(CreatePlanner pojo){
		DataBaseHelper dbhelper = null;
		try{
			dbhelper = new DataBaseHelper(context);
			
			if(!dbhelper.checkIfNameExists(pojo.getPrj_name())){
				new_row_id = dbhelper.insertCreateProjectDetails(pojo);
				Log.e("callaza", "new_row_id----"+new_row_id);
				dbhelper.close();
				return true;}
			else{
				dbhelper.close();
				edtPrjName.setError("Project already exists, please enter a different name !");
				return false;
			}
		}catch(SQLiteConstraintException exist_exe){
			if(dbhelper!=null)
			dbhelper.close();
			edtPrjName.setError("Project already exists, please enter a different name !");
			return false;
		}catch(Exception e){
			if(dbhelper!=null)
			dbhelper.close();
			ScreenUtils.showToast(context, "Something went wrong !");
			return false;
		}
	}
	/**
	 * Returns the trimmed text; the validations measure this same trimmed value.
	 */
	String getEdtVal(EditText txt){
		return txt.getText().toString().trim();
	}
	int getEdtValLength(EditText txt){
		return txt.getText().toString().trim().length();
	}
	/**
	 * The name and contact name need at least 3 trimmed characters each. The email is optional but
	 * must pass Utils.checkEmailCorrect when not empty. Checks stop at the first failure, so only
	 * one field shows an error at a time.
	 */
	boolean runValidations(){
		if(getEdtValLength(edtPrjName)<3){
			edtPrjName.setError("Must be at least 3 characters long");
			return false;
		}else if(getEdtValLength(edtPrjCname)<3){
			edtPrjCname.setError("Must be at least 3 characters long");
			return false;
		}
		if(getEdtValLength(edtPrjEmail)>0){
			if(!Utils.checkEmailCorrect(getEdtVal(edtPrjEmail))){
				edtPrjEmail.setError("Please enter a valid email address");
				return false;
			}
		}
		return true;
	}
}
