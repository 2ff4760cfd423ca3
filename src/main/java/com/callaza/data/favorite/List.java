/*
 * Carries the id, title, type string and image of one favourite or search entry, each stored and
 * returned unchanged by its setter and getter; inside this package the class name shadows
 * java.util.List.
 */
package com.callaza.data.favorite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One favourite or search hit; type is "product", "gallery", "video" or "calculator".
 */
public class List {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Plain text here, unlike the int type of the search package's Item, so comparisons need
     * String equality.
     */
    @SerializedName("type")
    @Expose
    private String type;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
