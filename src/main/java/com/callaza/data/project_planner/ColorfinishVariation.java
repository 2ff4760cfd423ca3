/*
 * Serializable planner copy of a colour or finish option, holding a name and an image value under
 * the keys "name_of_variation" and "variation_image". Unlike the product_detail class of the same
 * name, it has a two-argument constructor, which is the only way Java code can build one, and a
 * toString. The values are stored as given, with no null check.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ColorfinishVariation implements Serializable {

    @SerializedName("name_of_variation")
    @Expose
    private String nameOfVariation;
    @SerializedName("variation_image")
    @Expose
    private String variationImage;

    public ColorfinishVariation(String nameOfVariation, String variationImage) {
        this.nameOfVariation = nameOfVariation;
        this.variationImage = variationImage;
    }


    public String getNameOfVariation() {
        return nameOfVariation;
    }

    public void setNameOfVariation(String nameOfVariation) {
        this.nameOfVariation = nameOfVariation;
    }

    /**
     * Prints both fields, for example ColorfinishVariation{nameOfVariation='Grey',
     * variationImage='g.png'}.
     */
    @Override
    public String toString() {
        return "ColorfinishVariation{" + "nameOfVariation='" + nameOfVariation + '\'' + ", variationImage='" + variationImage + '\'' + '}';
    }

    public String getVariationImage() {
        return variationImage;
    }

    public void setVariationImage(String variationImage) {
        this.variationImage = variationImage;
    }

}
