/*
 * Gson fills the notes, product list and related items of a calculator answer from matching keys,
 * and the getters only read them back.
 */
package com.callaza.data.calculator.edger_circular;

import com.callaza.data.related_section.Related;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a calculatorDetails answer with one product list (edger, patio stone, pavers).
 */
public class EdgerCircular {

    @SerializedName("notes")
    @Expose
    private String notes;
    /**
     * Starts null, so an answer without "products" makes getProducts return null.
     */
    @SerializedName("products")
    @Expose
    private List<Product> products = null;
    @SerializedName("related")
    @Expose
    private Related related;

    public String getNotes() {
        return notes;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Related getRelated() {
        return related;
    }
}
