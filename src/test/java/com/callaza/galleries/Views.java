package com.callaza.galleries;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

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

    /** The app's own adapter behind a grid (unwrapping the header/footer wrapper), or null. */
    static ListAdapter items(AbsListView grid) {
        ListAdapter a = grid.getAdapter();
        return a instanceof WrapperListAdapter ? ((WrapperListAdapter) a).getWrappedAdapter() : a;
    }

    static int count(AbsListView grid) {
        ListAdapter a = items(grid);
        return a == null ? 0 : a.getCount();
    }

    /** Clicks the view and returns the intent it started (or null). */
    static Intent click(Activity activity, View v) {
        shadowOf(activity).clearNextStartedActivities();
        v.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }
}
