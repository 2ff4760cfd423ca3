package com.callaza;

import android.app.Application;
import android.app.Dialog;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The Application: holds the app-wide Volley queue. When the system property "api.base" is set
 * (e.g. http://127.0.0.1:8080) every request goes to that scheme and host instead, keeping path
 * and query; Volley still caches under the original URL. Analytics is not rebuilt:
 * trackScreenView only logs.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private static AppController mInstance;

    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The share and e-mail intents hand on file:// URIs (there is no FileProvider), which
        // the default VM policy of API 24+ would turn into a crash.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return rewrite(originalUrl);
                }
            });
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), stack);
        }
        return mRequestQueue;
    }

    public static String rewrite(String url) {
        String base = System.getProperty("api.base");
        int scheme = url == null ? -1 : url.indexOf("://");
        if (TextUtils.isEmpty(base) || scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        int query = url.indexOf('?', scheme + 3);
        if (path < 0 || (query >= 0 && query < path)) {
            path = query;
        }
        String rest = path < 0 ? "" : url.substring(path);
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + rest;
    }

    /**
     * The tag is interned: Volley's cancelAll(tag) matches tags by identity, so a tag joined at run
     * time is then cancelled by the same name written as a literal.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag.intern());
        getRequestQueue().add(req);
    }

    /**
     * Drops a screen's request still loading, with its dialog, so no late answer reaches the
     * closed screen.
     */
    public void cancelPendingRequests(String tag, Dialog loadingDialog) {
        getRequestQueue().cancelAll(tag);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void trackScreenView(String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }
}
