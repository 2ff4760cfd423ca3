/*
 * Loads images into image views through the app's Volley queue and keeps decoded bitmaps in a
 * memory cache keyed by URL. setNetworkImage tags the view with its URL and answers from the cache
 * when the cached bitmap suits the mode; otherwise it requests the image. The response updates the
 * cache, and updates the view only if the view still carries that URL. getNetworkBitmap reads the
 * same cache without loading.
 */
package com.callaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.callaza.AppController;
import com.callaza.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Network helpers. Images load through AppController's Volley queue (so they are disk-cached
 * too), and the bitmaps loaded are kept in memory by URL for getNetworkBitmap.
 */
public class WebServiceUtil {

    private static final String TAG = "WebServiceUtil";
    /** Mode 1 (thumbnails, logos) is scaled down to this size; mode 0 loads full size. */
    private static final int THUMB_MAX = 512;

    /**
     * Capacity in bytes, matching sizeOf: an eighth of the heap, capped at 32 MiB; a 128 MiB heap
     * gives 16 MiB.
     */
    private static final LruCache<String, Bitmap> bitmaps =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, 32 * 1024 * 1024)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public static InputStream convertStringToInputstream(String s) {
        // Null reads as an empty stream.
        return new ByteArrayInputStream((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
    }

    /** A bitmap setNetworkImage has loaded from url, or null; never touches the network. */
    public static Bitmap getNetworkBitmap(String url) {
        return url == null ? null : bitmaps.get(url);
    }

    public static void setNetworkImage(final String url, final ImageView imageView, Context context, int mode) {
        if (imageView == null) {
            return;
        }
        // Tagged before the early return, so a reused view given an empty URL ignores any answer
        // still pending for its old URL.
        imageView.setTag(R.id.tag_image_url, url);
        if (url == null || url.trim().length() == 0) {
            return;
        }
        Bitmap cached = bitmaps.get(url);
        // A thumbnail request takes any cached bitmap. A full-size request takes it only if one
        // side exceeds 512, so a cached 512×384 thumbnail is fetched again at full size.
        if (cached != null && (mode != 0 || cached.getWidth() > THUMB_MAX || cached.getHeight() > THUMB_MAX)) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Volley treats 0 as no size limit.
        int max = mode == 0 ? 0 : THUMB_MAX;
        ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                Bitmap old = bitmaps.get(url);
                // Keeps the larger bitmap by pixel count, so a later thumbnail never replaces a
                // full-size image.
                if (old == null || old.getWidth() * old.getHeight() < response.getWidth() * response.getHeight()) {
                    bitmaps.put(url, response);
                }
                // Skips views that were reused for another URL in the meantime.
                if (url.equals(imageView.getTag(R.id.tag_image_url))) {
                    imageView.setImageBitmap(response);
                }
            }
        }, max, max, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the view keeps what it already showed.
                Log.e(TAG, "image failed: " + url + " " + error);
            }
        });
        AppController.getInstance().addToRequestQueue(request, "image");
    }
}
