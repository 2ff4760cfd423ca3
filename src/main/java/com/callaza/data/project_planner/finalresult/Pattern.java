package com.callaza.data.project_planner.finalresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One piece of the chosen pattern in a final result.
 */
public class Pattern {
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("name")
    @Expose
    private String name;

    public Pattern(String url, String name) {
        this.url = url;
        this.name = name;
    }
}
