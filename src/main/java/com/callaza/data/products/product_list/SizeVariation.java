package com.callaza.data.products.product_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One size of a product in the list, also used for the size the user types in the filter. Sizes are
 * strings in inches; thumbnail is the numeric id that keys the size in the filter.
 */
public class SizeVariation implements Serializable {

    @SerializedName("length")
    @Expose
    private String length;
    @SerializedName("width")
    @Expose
    private String width;
    @SerializedName("height")
    @Expose
    private String height;
    @SerializedName("thumbnail")
    @Expose
    private Integer thumbnail;

    public SizeVariation() {
    }

    public SizeVariation(String length, String width, String height) {
        this.length = length;
        this.width = width;
        this.height = height;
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

    public Integer getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Integer thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public String toString() {
        return "SizeVariation{" +
                "length=" + length +
                ", width=" + width +
                ", height=" + height +
                ", thumbnail=" + thumbnail +
                '}';
    }
}
