/*
 * Holds a planner feature's id and name, set by the constructor or by Gson from the "id" and
 * "name" keys, and read back through getters only.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Feature {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Feature(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
