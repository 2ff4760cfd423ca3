/*
 * Gson fills a search hit's id, title, numeric type and image, each with a getter and setter.
 */
package com.callaza.data.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search hit with a numeric type: 0 product, 1 idea gallery, 2 video, 3 calculator.
 */
public class Item {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A primitive int, so a missing or null "type" leaves 0, which reads as a product, and bad
     * data falls into the product case rather than failing.
     */
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("image")
    @Expose
    private String image;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
