/*
 * Lists saved project plans by name and lets the user open or select them. A tap starts the plan's
 * result screen, or reopens the planner editor when the stored result is empty or its notes
 * contain "~~". A long press marks the plan as highlighted, swaps the email toolbar for the
 * copy/remove toolbar and refreshes the list. Each row then repaints its background from the
 * static highLightedId.
 */
package com.callaza.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callaza.ProjectPlannerActivity;
import com.callaza.ProjectPlannerResultActivity;
import com.callaza.R;
import com.callaza.data.CreatePlanner;
import com.callaza.data.project_planner.finalresult.FinalPlannerResult;
import com.callaza.utils.Utils;
import com.callaza.utils.WebServiceUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ProjectPlannerAdapter extends ArrayAdapter<CreatePlanner> {


    private LayoutInflater mInflater;
    /**
     * These toolbars belong to the hosting screen, and the adapter only changes their visibility
     * on a long press.
     */
    LinearLayout ll_toolbar_email, ll_toolbar_copy_remove;
    Context context;
    Activity activity;
    /**
     * Because the field is static, the highlighted plan id is shared by every instance of this
     * adapter and outlives any single list. It starts empty and is compared with each row's id as
     * a string.
     */
    public static String highLightedId = "";

    public ProjectPlannerAdapter(Context context, ArrayList<CreatePlanner> list, LinearLayout ll_toolbar_email, LinearLayout ll_toolbar_copy_remove, Activity activity) {
        super(context, 0, list);
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.ll_toolbar_email = ll_toolbar_email;
        this.ll_toolbar_copy_remove = ll_toolbar_copy_remove;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            final View view =
                    mInflater.inflate(R.layout.layout_project_planner_list, parent, false);
            holder = ViewHolder.create((LinearLayout) view);
            /*
             * The .setTag() and .getTag() methods are convenience methods for the developer so that any
             * arbitrary object can be associated with the view.  We will be storing our ViewHolder class
             * which will store information about our View so that we don't have to keep looking it up.
             */
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CreatePlanner item =
                getItem(position);

        /* Find TextView control. */
        TextView txtTitle = (TextView) holder.rootView.findViewById(R.id.txt_prjct_planner_label);

        /* Set project name in TextView. */
        txtTitle.setText(item.getPrj_name());

        final LinearLayout ll_prjct_planner_label = (LinearLayout) holder.rootView.findViewById(R.id.ll_prjct_planner_label);

        ll_prjct_planner_label.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          onListItemClick(v, item);
                                                      }
                                                  }
        );

        ll_prjct_planner_label.setOnLongClickListener(new View.OnLongClickListener() {
                                                          @Override
                                                          public boolean onLongClick(View v) {
                                                              // Returning true from the long-click handler
                                                              // consumes the press, so the tap listener above does
                                                              // not also fire for it.
                                                              return onLongListItemClick(v, item, ll_prjct_planner_label);
                                                          }
                                                      }
        );

        // Each row's id is turned into text for the match, so id 42 gives "42". Every other row
        // gets the theme color, which means a reused row loses any old highlight.
        if (highLightedId.equals("" + item.getId())) {
            ll_prjct_planner_label.setBackgroundColor(Color.parseColor("#ee3a43"));
        } else {
            ll_prjct_planner_label.setBackgroundColor(Color.parseColor(Utils.getThemeColor(context)));
        }

        return holder.rootView;
    }

    protected boolean onLongListItemClick(View v, CreatePlanner item, LinearLayout ll_prjct_planner_label) {
        Log.i("callaza", "onLongListItemClick id=" + item.toString());
        ll_toolbar_copy_remove.setVisibility(View.VISIBLE);
        ll_toolbar_email.setVisibility(View.GONE);

        // Only one id is held, so long-pressing a second plan moves the highlight instead of
        // adding another.
        highLightedId = "" + item.getId();

        // Without this refresh, the red background would not appear until the rows were next
        // rebound.
        notifyDataSetChanged();

        return true;
    }

    protected void onListItemClick(View v, CreatePlanner item) {
        Intent intent = new Intent(context, ProjectPlannerResultActivity.class);
        intent.putExtra("prj_id", "" + item.getId());

        String result = item.getResult();

        // The notes are parsed before the null and length checks below. This works because any
        // exception inside returnNotes produces empty notes.
        String notes = returnNotes(result);

        Log.e("callaza", "notes---" + notes);

        // For example, a result of "" or notes such as "a~~b" send the user to
        // ProjectPlannerActivity with from set to "1". A non-empty result whose notes have no "~~"
        // keeps the result screen.
        if (result == null || result.length() == 0 || (notes != null && notes.contains("~~"))) {
            intent = new Intent(context, ProjectPlannerActivity.class);

            intent.putExtra("prj_id", "" + item.getId());
            intent.putExtra("prj_name", "" + item.getPrj_name());
            intent.putExtra("type", "" + item.getPrj_type());
            intent.putExtra("from", "1");
        }
        context.startActivity(intent);
    }

    /**
     * Builds an InputStream from the JSON text, lets Gson map it onto FinalPlannerResult and
     * returns that object's notes. The returned value is never null, so callers can call contains
     * on it directly.
     */
    String returnNotes(String json) {
        String notes = "";
        try {
            Gson gson = new Gson();

            InputStream is = WebServiceUtil.convertStringToInputstream(json);

            FinalPlannerResult data = gson.fromJson(new InputStreamReader(is), FinalPlannerResult.class);
            notes = data.getNotes();
        } catch (Exception e) {
            // Missing or malformed result leaves the notes empty
        }

        // This covers a result that parses but whose getNotes returns null.
        if (notes == null) {
            notes = "";
        }

        return notes;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;


        private ViewHolder(LinearLayout rootView) {
            this.rootView = rootView;

        }

        public static ViewHolder create(LinearLayout rootView) {

            return new ViewHolder(rootView);
        }


    }

}
