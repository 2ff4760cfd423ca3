/*
 * Gson fills a gallery's description, image list and related items from top-level keys, and the
 * class exposes them read-only.
 */
package com.callaza.data.idea_gallery.idea_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.callaza.data.related_section.Related;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the gallery details request, a top-level object with no result wrapper.
 */
public class IdeaGalleryDetail {

    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Starts empty, so a response without "images" still gives a list to iterate.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = new ArrayList<Image>();
    /**
     * Has no default, so related is null when the key is absent.
     */
    @SerializedName("related")
    @Expose
    private Related related;

    public String getDescription() {
        return description;
    }

    public List<Image> getImages() {
        return images;
    }

    public Related getRelated() {
        return related;
    }

}
