package com.callaza.data.products.product_category;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the product categories call: the categories sit in "result".
 */
public class ProductCategory {

    @SerializedName("result")
    @Expose
    private java.util.List<Result> result = new ArrayList<>();

    public java.util.List<Result> getResult() {
        return result;
    }

    public void setResult(java.util.List<Result> result) {
        this.result = result;
    }
}
