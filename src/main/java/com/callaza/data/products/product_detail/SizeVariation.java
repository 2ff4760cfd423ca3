/*
 * Holds the name, thumbnail and three dimensions of one product size as Gson reads them, each with
 * a getter and setter that store and return the value unchanged.
 */
package com.callaza.data.products.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One size of a product on the detail screen; the thumbnail is an image address and the sizes are
 * plain strings in inches.
 */
public class SizeVariation {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A String here, while the product-list SizeVariation keeps thumbnail as an Integer, so values
     * cannot be copied across without conversion.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    /**
     * Dimensions are text, so code doing arithmetic on them must parse them and handle null or
     * non-numeric values.
     */
    @SerializedName("length")
    @Expose
    private String length;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
