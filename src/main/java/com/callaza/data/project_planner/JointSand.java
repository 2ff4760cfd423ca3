/*
 * Serializable model for a joint-sand product: a name, a coverage per bag and a per-pallet
 * quantity, read from "name", "coverage_per_bag" and "product_per_pallet". Java code builds one
 * only through the three-argument constructor. Coverage and quantity stay as strings, so any
 * coverage or bag count has to parse them first, and nothing here checks them.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JointSand implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;


    /**
     * Mapped from "coverage_per_bag"; it is stored as text, so "50" and "50 sqft" are both
     * accepted unchanged.
     */
    @SerializedName("coverage_per_bag")
    @Expose
    private String coveragePerBag;



    @SerializedName("product_per_pallet")
    @Expose
    private String productPerPallet;



    public JointSand(String name, String coveragePerBag, String productPerPallet) {
        this.name = name;
        this.coveragePerBag = coveragePerBag;
        this.productPerPallet = productPerPallet;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoveragePerBag() {
        return coveragePerBag;
    }

    public void setCoveragePerBag(String coveragePerBag) {
        this.coveragePerBag = coveragePerBag;
    }

    public String getProductPerPallet() {
        return productPerPallet;
    }

    public void setProductPerPallet(String productPerPallet) {
        this.productPerPallet = productPerPallet;
    }


    /**
     * JointSand("Sand", "50", "40") prints JointSand{name='Sand', coveragePerBag='50',
     * productPerPallet='40'}.
     */
    @Override
    public String toString() {
        return "JointSand{" + "name='" + name + '\'' + ", coveragePerBag='" + coveragePerBag + '\'' + ", productPerPallet='" + productPerPallet + '\'' + '}';
    }
}
