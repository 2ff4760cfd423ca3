/*
 * Serializable Gson model for a paving pattern: a name, an image value and a list of PatternDetail
 * rows. It has only the implicit constructor, so the details list starts empty.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Pattern implements Serializable {

@SerializedName("pattern_name")
@Expose
private String patternName;
@SerializedName("pattern_image")
@Expose
private String patternImage;
@SerializedName("pattern_details")
@Expose
private java.util.List<PatternDetail> patternDetails = new ArrayList<PatternDetail>();

/**
 * Returns "" in place of null, so this getter never returns null; setPatternName(null) still
 * stores null, and getPatternImage gives back null unchanged.
 */
public String getPatternName() {
    if (patternName == null){
        return  "";
    }else {
        return patternName;
    }

}

public void setPatternName(String patternName) {
this.patternName = patternName;
}

public String getPatternImage() {
return patternImage;
}

public void setPatternImage(String patternImage) {
this.patternImage = patternImage;
}

/**
 * Returns the stored list itself, not a copy, so callers who add rows change this pattern.
 */
public java.util.List<PatternDetail> getPatternDetails() {
return patternDetails;
}

public void setPatternDetails(java.util.List<PatternDetail> patternDetails) {
this.patternDetails = patternDetails;
}

}
