package com.callaza.data.idea_gallery.idea_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the gallery list request: everything sits under "result".
 */
public class IdeaGalleryList {

    @SerializedName("result")
    @Expose
    private Result result;

    public Result getResult() {
        return result;
    }

}
