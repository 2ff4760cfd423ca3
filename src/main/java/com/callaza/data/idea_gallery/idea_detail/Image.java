/*
 * Holds two text values read by Gson from the JSON keys "thumb" and "original" into public fields.
 * It is Serializable and has no accessors.
 */
package com.callaza.data.idea_gallery.idea_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Image implements Serializable {

    @SerializedName("thumb")
    @Expose
    public String thumb;
    @SerializedName("original")
    @Expose
    public String original;


}
