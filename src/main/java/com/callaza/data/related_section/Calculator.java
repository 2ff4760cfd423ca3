package com.callaza.data.related_section;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A related calculator; the screens pick the calculator to open by its id.
 */
public class Calculator {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
