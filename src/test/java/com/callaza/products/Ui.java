package com.callaza.products;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.callaza.TestSupport;

import java.util.ArrayList;
import java.util.List;

/** View-tree helpers for this package's tests. */
final class Ui {

    private Ui() {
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

    static View first(Activity a, int id) {
        return all(a.getWindow().getDecorView(), id).get(0);
    }

    /** The grid's items in order, header, footer and padding cells left out. */
    static List<Object> items(AbsListView grid) {
        List<Object> out = new ArrayList<>();
        ListAdapter a = grid.getAdapter();
        for (int p = 0; a != null && p < a.getCount(); p++) {
            if (a.getItem(p) != null) out.add(a.getItem(p));
        }
        return out;
    }

    static int count(AbsListView grid) {
        return items(grid).size();
    }

    /** Binds item i of the grid into a fresh tile. */
    static View tile(AbsListView grid, int i) {
        ListAdapter a = grid.getAdapter();
        for (int p = 0; p < a.getCount(); p++) {
            if (a.getItem(p) != null && i-- == 0) return a.getView(p, null, grid);
        }
        throw new IndexOutOfBoundsException();
    }

    /** Clicks the view and returns the intent it started (or null). */
    static Intent click(Activity a, View v) {
        shadowOf(a).clearNextStartedActivities();
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /** Idles the main looper for about a second, so late answers land. */
    static void settle() {
        long end = System.currentTimeMillis() + 1000;
        TestSupport.idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** True when the view or one of its parents is not VISIBLE. */
    static boolean hidden(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return true;
        }
        return false;
    }
}
