/*
 * Maps the single JSON key "None" to a private string through Gson, with a plain getter and
 * setter.
 */
package com.callaza.data.calculator.edger_circular;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Pattern {

    @SerializedName("None")
    @Expose
    private String None;

    public String getNone() {
        return None;
    }

    public void setNone(String none) {
        this.None = none;
    }

}
