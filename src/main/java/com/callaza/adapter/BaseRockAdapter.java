/*
 * Feeds a Spinner with BaseRock items from the list given at construction. getCount and getItem
 * read that list directly. The closed view and each drop-down row are new TextViews built on every
 * call, showing the rock's name.
 */
package com.callaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callaza.data.project_planner.BaseRock;

import java.util.List;

/**
 * Spinner adapter that shows each base rock by name in black 17sp text, closed and in the drop-down.
 */
public class BaseRockAdapter extends ArrayAdapter<BaseRock> {
    private Context context;
    /**
     * The list passed in, read by position in every override below.
     */
    private List<BaseRock> values;

    public BaseRockAdapter(Context context, int textViewResourceId,
                           List<BaseRock> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public BaseRock getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh TextView on every call; convertView is ignored, so no row state carries over.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Built the same way as the closed view, so the open list and the selection look
        // identical.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getName());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }
}
