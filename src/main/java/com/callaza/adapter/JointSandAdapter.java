/*
 * Adapts JointSand entries for a spinner, showing each entry's name as black 17sp text in the
 * selected view and in the drop-down. Count, item and view lookups all index directly into the
 * list passed in, which is also the list the superclass holds.
 */
package com.callaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callaza.data.project_planner.JointSand;

import java.util.List;

public class JointSandAdapter extends ArrayAdapter<JointSand> {
    private Context context;
    private List<JointSand> values;

    public JointSandAdapter(Context context, int textViewResourceId,
                            List<JointSand> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        // The size is read live from the held list, so it reflects any changes made to that list.
        return values.size();
    }

    @Override
    public JointSand getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // An entry's id is just its index, so removing an earlier entry shifts the ids of every
        // later one.
        return position;
    }

    // This will set the color of Spinner item
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, and a fresh TextView is created for each call. Because of
        // this, the constructor's resource id does not affect these rows.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }

    // This will set the color for each items when spinner is opened and the
    // list of items is displayed to choose from
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }
}
