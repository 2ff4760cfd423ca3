/*
 * Unwraps "result" into the patterns package's Result, which is named in full because this package
 * has its own Result class.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of getProductlineDetails: {"result": {"patterns": [...], "colorfinish_variations": [...]}}.
 */
public class Patterns {
    @SerializedName("result")
    @Expose
    private com.callaza.data.project_planner.patterns.Result result;

    public com.callaza.data.project_planner.patterns.Result getResult() {
        return result;
    }
}
