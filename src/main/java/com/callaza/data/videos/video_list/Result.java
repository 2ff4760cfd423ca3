package com.callaza.data.videos.video_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of videos; count is the total for the zip, sent as text.
 */
public class Result {

    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("list")
    @Expose
    private java.util.List<List> list = new ArrayList<List>();

    public String getCount() {
        return count;
    }

    public java.util.List<List> getList() {
        return list;
    }

}
