package com.callaza.galleries;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.List;

/** Small view-tree helpers shared by this package's tests. */
final class Views {

    private Views() {
    }

    /** Every view with this id under root, in tree order. */
    static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), id, out);
        }
    }

    /** The items the grid shows (header, footer and padding cells left out), in order. */
    static List<Object> items(AbsListView grid) {
        List<Object> out = new ArrayList<>();
        Adapter a = grid.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (a.getItem(i) != null) out.add(a.getItem(i));
        }
        return out;
    }

    static int count(AbsListView grid) {
        return items(grid).size();
    }

    /** The grid's cell view for position i of its items. */
    static View tile(AbsListView grid, int i) {
        Adapter a = grid.getAdapter();
        Object item = items(grid).get(i);
        for (int p = 0; ; p++) {
            if (a.getItem(p) == item) return a.getView(p, null, grid);
        }
    }

    /** The first view with this id in the grid's header/footer cells. */
    static View fixed(AbsListView grid, int id) {
        Adapter a = grid.getAdapter();
        for (int p = 0; p < a.getCount(); p++) {
            if (a.getItem(p) != null) continue;
            List<View> found = all(a.getView(p, null, grid), id);
            if (!found.isEmpty()) return found.get(0);
        }
        return null;
    }

    /** Clicks the view and returns the intent it started (or null). */
    static Intent click(Activity activity, View v) {
        shadowOf(activity).clearNextStartedActivities();
        v.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
