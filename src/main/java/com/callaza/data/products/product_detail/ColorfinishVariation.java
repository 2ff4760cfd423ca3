/*
 * Gson model for one colour or finish option of a product detail: the option's name and its image
 * value. It matches the keys of the project_planner version but is not Serializable and has no
 * constructor.
 */
package com.callaza.data.products.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ColorfinishVariation {

@SerializedName("name_of_variation")
@Expose
private String nameOfVariation;
@SerializedName("variation_image")
@Expose
private String variationImage;

public String getNameOfVariation() {
return nameOfVariation;
}

public void setNameOfVariation(String nameOfVariation) {
this.nameOfVariation = nameOfVariation;
}

public String getVariationImage() {
return variationImage;
}

public void setVariationImage(String variationImage) {
this.variationImage = variationImage;
}

}
