/*
 * Describes a secondary product read by Gson: title, product per pallet, stones per foot, bags per
 * square foot per inch of depth, and a thumbnail, all kept as strings under the keys in their
 * annotations. It has no minimum, maximum, stone size or pattern percentage, and its getters and
 * setters pass values through unchanged.
 */
package com.callaza.data.calculator.linear_wall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SecondaryProduct {

    @SerializedName("product_title")
    @Expose
    private String productTitle;
    @SerializedName("product_per_pallet")
    @Expose
    private String productPerPallet;
    @SerializedName("stones_per_foot")
    @Expose
    private String stonesPerFoot;
    /**
     * This key differs from Product's bags_per_inch_of_depth, so JSON carrying only the shorter
     * key leaves this field null.
     */
    @SerializedName("bags_per_sq_ft_per_inch_of_depth")
    @Expose
    private String bagsPerSqFtPerInchOfDepth;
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

    public String getProductPerPallet() {
        return productPerPallet;
    }

    public void setProductPerPallet(String productPerPallet) {
        this.productPerPallet = productPerPallet;
    }

    public String getStonesPerFoot() {
        return stonesPerFoot;
    }

    public void setStonesPerFoot(String stonesPerFoot) {
        this.stonesPerFoot = stonesPerFoot;
    }

    public String getBagsPerSqFtPerInchOfDepth() {
        return bagsPerSqFtPerInchOfDepth;
    }

    public void setBagsPerSqFtPerInchOfDepth(String bagsPerSqFtPerInchOfDepth) {
        this.bagsPerSqFtPerInchOfDepth = bagsPerSqFtPerInchOfDepth;
    }

}
