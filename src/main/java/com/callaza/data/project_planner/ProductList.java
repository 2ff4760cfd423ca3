/*
 * Gson places the "result" object in this package's Result, and getResult returns it, or null if
 * absent.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of productLines: {"result": {...}}.
 */
public class ProductList {
    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }
}
