/*
 * Describes one product as Gson reads it from JSON, with the same ten keys and String fields as
 * the edger_circular Product but in its own package, so the two types are not interchangeable.
 * Gson matches values by key, not by declaration order, so declaring thumbnail last here changes
 * nothing in parsing. Values stay as received text, null when a key is missing, and each getter
 * and setter passes them through unchanged.
 */
package com.callaza.data.calculator.linear_wall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    /**
     * The JSON key is the annotation string, not the field name, so edits to these strings must
     * match the incoming data exactly.
     */
    @SerializedName("product_title")
    @Expose
    private String productTitle;
    @SerializedName("minimum")
    @Expose
    private String minimum;
    @SerializedName("maximum")
    @Expose
    private String maximum;
    @SerializedName("product_per_pallet")
    @Expose
    private String productPerPallet;
    /**
     * stone_size and stone_height are separate keys; each needs its own parsing before any
     * arithmetic, and a missing one leaves its field null.
     */
    @SerializedName("stone_size")
    @Expose
    private String stoneSize;
    @SerializedName("stone_height")
    @Expose
    private String stoneHeight;
    @SerializedName("bags_per_inch_of_depth")
    @Expose
    private String bagsPerInchOfDepth;
    @SerializedName("leveling_sand_per_area")
    @Expose
    private String levelingSandPerArea;
    @SerializedName("percent_of_pattern")
    @Expose
    private String percentOfPattern;
    /**
     * Declared last but read like any other key.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getMinimum() {
        return minimum;
    }

    public void setMinimum(String minimum) {
        this.minimum = minimum;
    }

    public String getMaximum() {
        return maximum;
    }

    public void setMaximum(String maximum) {
        this.maximum = maximum;
    }

    public String getProductPerPallet() {
        return productPerPallet;
    }

    public void setProductPerPallet(String productPerPallet) {
        this.productPerPallet = productPerPallet;
    }

    public String getStoneSize() {
        return stoneSize;
    }

    public void setStoneSize(String stoneSize) {
        this.stoneSize = stoneSize;
    }

    public String getStoneHeight() {
        return stoneHeight;
    }

    public void setStoneHeight(String stoneHeight) {
        this.stoneHeight = stoneHeight;
    }

    public String getBagsPerInchOfDepth() {
        return bagsPerInchOfDepth;
    }

    public void setBagsPerInchOfDepth(String bagsPerInchOfDepth) {
        this.bagsPerInchOfDepth = bagsPerInchOfDepth;
    }

    public String getLevelingSandPerArea() {
        return levelingSandPerArea;
    }

    public void setLevelingSandPerArea(String levelingSandPerArea) {
        this.levelingSandPerArea = levelingSandPerArea;
    }

    public String getPercentOfPattern() {
        return percentOfPattern;
    }

    public void setPercentOfPattern(String percentOfPattern) {
        this.percentOfPattern = percentOfPattern;
    }

}
