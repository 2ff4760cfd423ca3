/*
 * Serializable model for a base-rock product: a name, a depth and a per-pallet quantity, read by
 * Gson from "name", "depth" and "product_per_pallet". Java code builds one only through the
 * three-argument constructor, and toString prints all three values. Depth and quantity stay as
 * strings, and no arithmetic is done on them here.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseRock implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;


    @SerializedName("depth")
    @Expose
    private String depth;



    @SerializedName("product_per_pallet")
    @Expose
    private String productPerPallet;



    public BaseRock(String name, String depth, String productPerPallet) {
        this.name = name;
        this.depth = depth;
        this.productPerPallet = productPerPallet;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getProductPerPallet() {
        return productPerPallet;
    }

    public void setProductPerPallet(String productPerPallet) {
        this.productPerPallet = productPerPallet;
    }


    /**
     * BaseRock("Rock", "4", "50") prints BaseRock{name='Rock', depth='4', productPerPallet='50'},
     * and a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "BaseRock{" + "name='" + name + '\'' + ", depth='" + depth + '\'' + ", productPerPallet='" + productPerPallet + '\'' + '}';
    }
}
