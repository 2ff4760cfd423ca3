package com.callaza.data.products.product_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of products. count is the total in the category, as a string; List is this package's
 * List class, so the collection type is written out as java.util.List.
 */
public class Result {

    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("list")
    @Expose
    private java.util.List<List> list = new ArrayList<>();

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public java.util.List<List> getList() {
        return list;
    }

    public void setList(java.util.List<List> list) {
        this.list = list;
    }
}
