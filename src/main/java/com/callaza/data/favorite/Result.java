package com.callaza.data.favorite;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Favourite or search hits with the total count as a string; List is this package's List class.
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
