/*
 * One border entry of a final planner result: its name, its colour/finish variations, a url and
 * its total linear feet, which is kept as a string. The only constructor sets all four fields.
 */
package com.callaza.data.project_planner.finalresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.callaza.data.project_planner.ColorfinishVariation;

import java.util.List;

public class Border {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("color")
    @Expose
    private List<ColorfinishVariation> color;
    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("totalLinFt")
    @Expose
    private String totalLinFt;

    public String getTotalLinFt() {
        return totalLinFt;
    }

    public void setTotalLinFt(String totalLinFt) {
        this.totalLinFt = totalLinFt;
    }

    public List<ColorfinishVariation> getColor() {
        return color;
    }

    public void setColor(List<ColorfinishVariation> color) {
        this.color = color;
    }

    /**
     * Argument order is name, color, url, totalLinFt. Each value is stored as given.
     */
    public Border(String name, List<ColorfinishVariation> color, String url, String totalLinFt) {
        this.name = name;
        this.color = color;
        this.url = url;
        this.totalLinFt = totalLinFt;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
