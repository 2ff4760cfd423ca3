/*
 * Serializable Gson model for one size row of a pattern, holding seven text values: image, size
 * name, product percentage, bricks per square foot, pattern height, maximum wall height and
 * per-pallet quantity. Every value, numeric ones included, is kept as the raw JSON string, and
 * nothing here parses or checks it. It has only the implicit constructor and plain accessors.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatternDetail implements Serializable {
@SerializedName("pattern_per_image")
@Expose
private String patternPerImage;
@SerializedName("pattern_size_name")
@Expose
private String patternSizeName;
@SerializedName("product_percentage")
@Expose
private String productPercentage;
@SerializedName("bricks_per_sqft")
@Expose
private String bricksPerSqft;
@SerializedName("pattern_height")
@Expose
private String patternHeight;

    @SerializedName("max_wall_height")
    @Expose
    private String maxWallHeight;


/**
 * Unlike the other fields, this one keeps its snake_case JSON name as its Java name, so its
 * accessors are getProduct_per_pallet and setProduct_per_pallet.
 */
@SerializedName("product_per_pallet")
@Expose
private String product_per_pallet;

    public String getMaxWallHeight() {
        return maxWallHeight;
    }

    public void setMaxWallHeight(String maxWallHeight) {
        this.maxWallHeight = maxWallHeight;
    }

    public String getProduct_per_pallet() {
    return product_per_pallet;
}

public void setProduct_per_pallet(String product_per_pallet) {
    this.product_per_pallet = product_per_pallet;
}

public String getPatternPerImage() {
return patternPerImage;
}

public void setPatternPerImage(String patternPerImage) {
this.patternPerImage = patternPerImage;
}

public String getPatternSizeName() {
return patternSizeName;
}

public void setPatternSizeName(String patternSizeName) {
this.patternSizeName = patternSizeName;
}

/**
 * The percentage is whatever text the JSON held, for example "25"; it is not divided by 100 or
 * checked against a range.
 */
public String getProductPercentage() {
return productPercentage;
}

public void setProductPercentage(String productPercentage) {
this.productPercentage = productPercentage;
}

public String getBricksPerSqft() {
return bricksPerSqft;
}

public void setBricksPerSqft(String bricksPerSqft) {
this.bricksPerSqft = bricksPerSqft;
}

public String getPatternHeight() {
return patternHeight;
}

public void setPatternHeight(String patternHeight) {
this.patternHeight = patternHeight;
}

}
