/*
 * Gson fills a product line's id, title and image, and with getters only these stay as received.
 * Inside this package the name shadows java.util.List.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of the planner's productLines answer.
 */
public class List {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
