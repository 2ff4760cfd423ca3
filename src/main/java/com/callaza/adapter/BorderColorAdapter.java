/*
 * Feeds a Spinner with ColorfinishVariation items from the list given at construction. Counts and
 * items are read directly from that list. Both the closed view and every drop-down row are fresh
 * black 17sp TextViews holding the variation's name.
 */
package com.callaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callaza.data.project_planner.ColorfinishVariation;

import java.util.List;

/**
 * Spinner adapter that shows each border colour by its variation name in black 17sp text, closed and in the drop-down.
 */
public class BorderColorAdapter extends ArrayAdapter<ColorfinishVariation> {
    private Context context;
    /**
     * The list passed in, read by position in every override below.
     */
    private List<ColorfinishVariation> values;

    public BorderColorAdapter(Context context, int textViewResourceId,
                              List<ColorfinishVariation> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public ColorfinishVariation getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not tied to a particular variation.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView on every call; convertView is never reused, so no text from another row
        // can linger.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getNameOfVariation());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Built the same way as the closed view, so the drop-down rows look like the selected
        // entry.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getNameOfVariation());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }
}
