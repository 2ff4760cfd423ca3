package com.callaza;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.callaza.stubs.ApiStubServer;

import java.util.function.BooleanSupplier;

/**
 * Shared by the tests of every area: the replacement web API (stubs/) and waiting for Volley
 * answers, which arrive on the paused main looper.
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
}
