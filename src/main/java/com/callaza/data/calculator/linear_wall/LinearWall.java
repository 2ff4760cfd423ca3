package com.callaza.data.calculator.linear_wall;

import com.callaza.data.related_section.Related;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a calculatorDetails answer with main products and secondary products (caps or
 * sand base): linear wall, walls circular, decorative rock.
 */
public class LinearWall {

    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    @SerializedName("secondary_products")
    @Expose
    private List<SecondaryProduct> secondaryProducts = null;
    @SerializedName("related")
    @Expose
    private Related related;

    public String getNotes() {
        return notes;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<SecondaryProduct> getSecondaryProducts() {
        return secondaryProducts;
    }

    public Related getRelated() {
        return related;
    }
}
