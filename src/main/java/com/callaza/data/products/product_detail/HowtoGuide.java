package com.callaza.data.products.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A how-to guide of a product: its title and the address of its document.
 */
public class HowtoGuide {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("document")
    @Expose
    private String document;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }
}
