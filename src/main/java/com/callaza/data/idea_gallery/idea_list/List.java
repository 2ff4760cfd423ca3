/*
 * Describes one entry of a list as Gson reads it from JSON: an id, a title, an image value, a
 * priority and a list of regions. The priority and regions are the product_list types, named in
 * full, rather than the Region class in this package. Because this class is itself called List,
 * the collection type must be written as java.util.List. It has only the implicit no-arg
 * constructor, so field initializers run when an instance is created.
 */
package com.callaza.data.idea_gallery.idea_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class List {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("priority")
    @Expose
    private com.callaza.data.products.product_list.Priority priority;
    /**
     * Starts as an empty ArrayList, so an entry built without a "region" key has an empty list
     * rather than null; setRegion can still replace it with null.
     */
    @SerializedName("region")
    @Expose
    private java.util.List<com.callaza.data.products.product_list.Region> region = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public com.callaza.data.products.product_list.Priority getPriority() {
        return priority;
    }

    public void setPriority(com.callaza.data.products.product_list.Priority priority) {
        this.priority = priority;
    }

    public java.util.List<com.callaza.data.products.product_list.Region> getRegion() {
        return region;
    }

    /**
     * The given list is stored as is, so later changes to it by the caller show up through
     * getRegion.
     */
    public void setRegion(java.util.List<com.callaza.data.products.product_list.Region> region) {
        this.region = region;
    }






}
