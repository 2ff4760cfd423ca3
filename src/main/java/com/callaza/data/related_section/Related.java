/*
 * Groups five lists of related items under their JSON names: products, galleries, videos,
 * calculators and categories. Each getter returns the stored list itself, not a copy, so adding to
 * it changes this object. Each setter keeps the caller's list as given, null included.
 */
package com.callaza.data.related_section;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Items related to a product, gallery, video or calculator. Each list starts empty, so a body
 * without the key gives an empty list; an explicit JSON null leaves null.
 */
public class Related {

    @SerializedName("product")
    @Expose
    private java.util.List<Product> product = new ArrayList<>();
    @SerializedName("gallery")
    @Expose
    private java.util.List<Gallery> gallery = new ArrayList<>();
    @SerializedName("video")
    @Expose
    private java.util.List<Video> video = new ArrayList<>();
    @SerializedName("calculator")
    @Expose
    private java.util.List<Calculator> calculator = new ArrayList<>();
    /**
     * The JSON key "product_categories" differs from the field name, so renaming either side
     * breaks the mapping.
     */
    @SerializedName("product_categories")
    @Expose
    private java.util.List<ProductCategory> productCategories = new ArrayList<>();

    public java.util.List<Product> getProduct() {
        return product;
    }

    /**
     * Stores the given list as is, and passing null makes getProduct return null, so readers
     * should check before iterating.
     */
    public void setProduct(java.util.List<Product> product) {
        this.product = product;
    }

    public java.util.List<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(java.util.List<Gallery> gallery) {
        this.gallery = gallery;
    }

    public java.util.List<Video> getVideo() {
        return video;
    }

    public void setVideo(java.util.List<Video> video) {
        this.video = video;
    }

    public java.util.List<Calculator> getCalculator() {
        return calculator;
    }

    public void setCalculator(java.util.List<Calculator> calculator) {
        this.calculator = calculator;
    }

    public java.util.List<ProductCategory> getProductCategories() {
        return productCategories;
    }

    public void setProductCategories(java.util.List<ProductCategory> productCategories) {
        this.productCategories = productCategories;
    }
}
