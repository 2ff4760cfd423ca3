package com.callaza.dev;

import com.callaza.stubs.ApiStubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the replacement web API (stubs/) in-process, points the app at it through the
 * api.base setting, then runs {@link AppLauncher#launch} under Robolectric, outside surefire.
 */
public final class RunApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        String api = ApiStubServer.startShared();
        System.setProperty("api.base", api);
        System.out.println("replacement web API on " + api);
        Result result = new JUnitCore().run(Request.method(AppLauncher.class, "launch"));
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(result.wasSuccessful() ? "app run OK" : "app run FAILED");
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
