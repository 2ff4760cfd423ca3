/*
 * Describes one product as Gson reads it from JSON: a thumbnail, a title and eight further values,
 * including minimum, maximum, product per pallet, stone size and height, and pattern percentage.
 * Every value stays a String exactly as received, so callers that compute with them must parse
 * first and allow for null when a key is absent. Each field pairs with a getter and setter that do
 * no conversion.
 */
package com.callaza.data.calculator.edger_circular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Product {

    /**
     * The annotation string is the JSON key; renaming the Java field is harmless, but changing
     * this string stops the value from being filled.
     */
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("product_title")
    @Expose
    private String productTitle;
    /**
     * Kept as text, so comparing minimum and maximum directly compares strings, not numbers: "9"
     * sorts after "10".
     */
    @SerializedName("minimum")
    @Expose
    private String minimum;
    @SerializedName("maximum")
    @Expose
    private String maximum;
    @SerializedName("product_per_pallet")
    @Expose
    private String productPerPallet;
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
    /**
     * Double.parseDouble throws NumberFormatException for empty or non-numeric text and
     * NullPointerException for null, so parse this and the other values with both cases guarded.
     */
    @SerializedName("percent_of_pattern")
    @Expose
    private String percentOfPattern;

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
