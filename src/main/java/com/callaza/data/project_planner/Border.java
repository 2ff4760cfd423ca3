/*
 * Carries one border product for the planner. Gson fills the id, title, image, colour-finish
 * variations and the two per-unit counts. The constructor lets code build a Border with every
 * field, totalLinearFt included. Values are set once and only read back.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A border product. totalLinearFt is filled in on the client from the row's linear feet; the
 * server does not send it.
 */
public class Border {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("colorfinish_variations")
    @Expose
    private java.util.List<ColorfinishVariation> colorfinishVariations;
    /**
     * Both counts arrive as text, so any quantity calculation must parse them first.
     */
    @SerializedName("bricks_per_linear_ft")
    @Expose
    private String bricksPerLinearFt;
    @SerializedName("product_per_pallet")
    @Expose
    private String productPerPallet;
    /**
     * Unlike the other fields, it has no serialization annotations and is set only through the
     * constructor.
     */
    private String totalLinearFt;

    /**
     * As the sole constructor it takes every field, so adding totalLinearFt to a server Border
     * means passing the other six values through.
     */
    public Border(Integer id, String title, String image, java.util.List<ColorfinishVariation> colorfinishVariations,
                  String bricksPerLinearFt, String productPerPallet, String totalLinearFt) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.colorfinishVariations = colorfinishVariations;
        this.bricksPerLinearFt = bricksPerLinearFt;
        this.productPerPallet = productPerPallet;
        this.totalLinearFt = totalLinearFt;
    }

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public java.util.List<ColorfinishVariation> getColorfinishVariations() {
        return colorfinishVariations;
    }

    public String getBricksPerLinearFt() {
        return bricksPerLinearFt;
    }

    public String getProductPerPallet() {
        return productPerPallet;
    }

    public String getTotalLinearFt() {
        return totalLinearFt;
    }
}
