/*
 * Gson holder for a patterns response: a list of parent-package Pattern objects and a list of
 * colour/finish variations. Both lists start empty, so a key missing from the JSON leaves an empty
 * list rather than null.
 */
package com.callaza.data.project_planner.patterns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.callaza.data.project_planner.ColorfinishVariation;
import com.callaza.data.project_planner.Pattern;

import java.util.ArrayList;
import java.util.List;

public class Result {
    @SerializedName("patterns")
    @Expose
    private List<Pattern> patterns = new ArrayList<>();
    @SerializedName("colorfinish_variations")
    @Expose
    private List<ColorfinishVariation> colorfinishVariations = new ArrayList<>();

    /**
     * Returns the stored list itself; changes made through it change this Result.
     */
    public List<Pattern> getPatterns() {
        return patterns;
    }

    public void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }

    public List<ColorfinishVariation> getColorfinishVariations() {
        return colorfinishVariations;
    }

    public void setColorfinishVariations(List<ColorfinishVariation> colorfinishVariations) {
        this.colorfinishVariations = colorfinishVariations;
    }
}
