/*
 * Holds the id, image address and title of the chosen product line. The constructor fixes them and
 * getters expose them, and the Gson keys "id", "url" and "title" serve writing or reading the
 * final result.
 */
package com.callaza.data.project_planner.finalresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The chosen product line in a final result.
 */
public class Product {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("title")
    @Expose
    private String title;

    public Product(Integer id, String url, String title) {
        this.id = id;
        this.url = url;
        this.title = title;
    }

    public Integer getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
