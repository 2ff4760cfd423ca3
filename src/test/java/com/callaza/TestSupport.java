package com.callaza;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.callaza.stubs.ApiStubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests of every area: the replacement web API (stubs/), waiting for Volley
 * answers, which arrive on the paused main looper, and reading the view tree.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Starts the stub server (once per class loader) and points the app's requests at it. */
    public static String startApi() {
        String url = ApiStubServer.startShared();
        System.setProperty("api.base", url);
        return url;
    }

    /** Takes the device offline: the app then reads Volley's disk cache instead of the API. */
    public static void offline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Idles the main looper until cond holds or about 10 s pass; returns cond's last value. Counts
     * sleeps rather than reading the clock: Robolectric redirects System.nanoTime to its paused
     * clock.
     */
    public static boolean idleUntil(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        return cond.getAsBoolean();
    }

    /** Idles the main looper for about a second, so late answers land. */
    public static void settle() {
        settle(1000);
    }

    /** Idles the main looper for the given real time, so timers and late answers land. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /** Every view with this id under root, in tree order. */
    /** Holds Volley's requests in its queue until closeWhileLoading lets them go. */
    public static void holdRequests() {
        AppController.getInstance().getRequestQueue().stop();
    }

    /** Leaves a screen whose request is still held: its dialog closes with it; then lets Volley go on. */
    public static void closeWhileLoading(ActivityController<?> screen) {
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        AppController.getInstance().getRequestQueue().start();
        settle();
    }

    public static List<View> all(View root, int id) {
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

    public static View first(Activity a, int id) {
        return all(a.getWindow().getDecorView(), id).get(0);
    }

    /** The grid's items in order, header, footer and padding cells left out. */
    public static List<Object> items(AbsListView grid) {
        List<Object> out = new ArrayList<>();
        ListAdapter a = grid.getAdapter();
        for (int p = 0; a != null && p < a.getCount(); p++) {
            if (a.getItem(p) != null) out.add(a.getItem(p));
        }
        return out;
    }

    public static int count(AbsListView grid) {
        return items(grid).size();
    }

    /** Binds item i of the grid into a fresh tile. */
    public static View tile(AbsListView grid, int i) {
        ListAdapter a = grid.getAdapter();
        for (int p = 0; p < a.getCount(); p++) {
            if (a.getItem(p) != null && i-- == 0) return a.getView(p, null, grid);
        }
        throw new IndexOutOfBoundsException();
    }

    /** The first view with this id in the grid's header and footer cells. */
    public static View fixed(AbsListView grid, int id) {
        ListAdapter a = grid.getAdapter();
        for (int p = 0; p < a.getCount(); p++) {
            if (a.getItem(p) != null) continue;
            List<View> found = all(a.getView(p, null, grid), id);
            if (!found.isEmpty()) return found.get(0);
        }
        return null;
    }

    /** Clicks the view and returns the intent it started (or null). */
    public static Intent click(Activity a, View v) {
        shadowOf(a).clearNextStartedActivities();
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    public static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    /** True when the view or one of its parents is not VISIBLE. */
    public static boolean hidden(View v) {
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.getVisibility() != View.VISIBLE) return true;
        }
        return false;
    }
}
