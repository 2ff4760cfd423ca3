/*
 * Callback through which ScrollViewExt reports the new and old scroll offsets.
 */
package com.callaza.utils;

public interface ScrollViewListener {

    void onScrollChanged(ScrollViewExt scrollView, int x, int y, int oldx, int oldy);
}
