/*
 * Serializable model for an edge-restraint product: a name, a length and a per-pallet quantity,
 * mapped from "name", "length" and "product_per_pallet". The three-argument constructor is the
 * only one, so Java code must supply all values up front. The numeric-looking values stay as text,
 * and toString reports all three for logging.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EdgeRestrain implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;


    /**
     * Text from the "length" key; nothing converts it to a number here, so a value such as "8ft"
     * is kept unchanged.
     */
    @SerializedName("length")
    @Expose
    private String length;



    @SerializedName("product_per_pallet")
    @Expose
    private String productPerPallet;



    public EdgeRestrain(String name, String length, String productPerPallet) {
        this.name = name;
        this.length = length;
        this.productPerPallet = productPerPallet;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getProductPerPallet() {
        return productPerPallet;
    }

    public void setProductPerPallet(String productPerPallet) {
        this.productPerPallet = productPerPallet;
    }


    /**
     * EdgeRestrain("Edge", "8", "20") prints EdgeRestrain{name='Edge', length='8',
     * productPerPallet='20'}.
     */
    @Override
    public String toString() {
        return "EdgeRestrain{" + "name='" + name + '\'' + ", length='" + length + '\'' + ", productPerPallet='" + productPerPallet + '\'' + '}';
    }
}
