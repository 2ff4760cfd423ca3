/*
 * Stores the name, image address and percentage share of a chosen colour, set once by the
 * constructor and read through getters.
 */
package com.callaza.data.project_planner.finalresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Colour chosen for one pattern piece; perc is the piece's share in percent as text ("40.0").
 */
public class Color {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("perc")
    @Expose
    private String perc;

    /**
     * There are no setters, so the constructor alone sets these values in code.
     */
    public Color(String name, String url, String perc) {
        this.name = name;
        this.url = url;
        this.perc = perc;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPerc() {
        return perc;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null'.
        return "Color{" + "name='" + name + '\'' + ", url='" + url + '\'' + ", perc='" + perc + '\'' + '}';
    }
}
