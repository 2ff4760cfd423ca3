/*
 * Feeds a Spinner with Border items from the list given at construction. Counts and items come
 * straight from that list. Each call to either view method builds a new black 17sp TextView
 * holding the border's title, whether the spinner is closed or open.
 */
package com.callaza.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.callaza.data.project_planner.Border;

import java.util.List;

/**
 * Spinner adapter that shows each border by title in black 17sp text, closed and in the drop-down.
 */
public class BorderAdapter extends ArrayAdapter<Border> {
    private Context context;
    /**
     * The list passed in, indexed by position in every override below.
     */
    private List<Border> values;

    public BorderAdapter(Context context, int textViewResourceId,
                         List<Border> values) {
        super(context, textViewResourceId, values);
        this.context = context;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Border getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new TextView per call; convertView is ignored, so nothing carries over between rows.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getTitle());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Built the same way as the closed view, so the drop-down matches the selection.
        TextView label = new TextView(context);
        label.setTextColor(Color.BLACK);
        label.setText(values.get(position).getTitle());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return label;
    }
}
