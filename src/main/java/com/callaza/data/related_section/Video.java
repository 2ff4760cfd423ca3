package com.callaza.data.related_section;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A related video: its id opens the detail screen, its image is the carousel tile.
 */
public class Video {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "Video{" +
                "id=" + id +
                ", image=" + image +
                '}';
    }
}
