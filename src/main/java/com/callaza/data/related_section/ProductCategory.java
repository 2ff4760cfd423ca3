/*
 * Gson fills a related category's numeric id, name and image, and setters can overwrite each. The
 * id here is an Integer, while the product_category package's Result keeps its id as a String, so
 * handing it on as a String extra needs a conversion.
 */
package com.callaza.data.related_section;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A related product category; its id opens the category's product list.
 */
public class ProductCategory {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
