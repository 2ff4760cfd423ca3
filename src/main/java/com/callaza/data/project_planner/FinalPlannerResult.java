/*
 * Gathers every choice of one planner project into a single object: the project name, a list entry
 * and a pattern, the chosen colour/finish variations, the area, borders, features, the Misc
 * materials, notes and a type. The constructor takes all ten parts at once, and the setters
 * replace them one by one afterwards. Unlike most of its parts, it does not implement Serializable
 * and has no Gson annotations.
 */
package com.callaza.data.project_planner;

import java.util.ArrayList;

public class FinalPlannerResult {

    String projName;
    /**
     * Typed as List from this package, not java.util.List, since only java.util.ArrayList is
     * imported.
     */
    List patternListObj;
    Pattern patterObj;

    /**
     * The three ArrayList fields keep the caller's list objects, so changes the caller makes later
     * also show up here.
     */
    ArrayList<ColorfinishVariation> colorfinishVariationArrayList;

    Area areaObj;

    ArrayList<Border> borderArrayList;

    ArrayList<Feature> featureArrayList;

    Misc miscObj;

    String notes;
    String type;


    /**
     * Stores every argument as given, with no copying or null checks, so any part may be null.
     */
    public FinalPlannerResult(String projName, List patternListObj, Pattern patterObj, ArrayList<ColorfinishVariation> colorfinishVariationArrayList, Area areaObj, ArrayList<Border> borderArrayList, ArrayList<Feature> featureArrayList, Misc miscObj, String notes, String type) {
        this.projName = projName;
        this.patternListObj = patternListObj;
        this.patterObj = patterObj;
        this.colorfinishVariationArrayList = colorfinishVariationArrayList;
        this.areaObj = areaObj;
        this.borderArrayList = borderArrayList;
        this.featureArrayList = featureArrayList;
        this.miscObj = miscObj;
        this.notes = notes;
        this.type = type;
    }

    /**
     * projName has no accessor, so only code in this package, reading the field directly, can get
     * it.
     */
    public List getPatternListObj() {
        return patternListObj;
    }

    public void setPatternListObj(List patternListObj) {
        this.patternListObj = patternListObj;
    }

    public Pattern getPatterObj() {
        return patterObj;
    }

    public void setPatterObj(Pattern patterObj) {
        this.patterObj = patterObj;
    }

    public ArrayList<ColorfinishVariation> getColorfinishVariationArrayList() {
        return colorfinishVariationArrayList;
    }

    public void setColorfinishVariationArrayList(ArrayList<ColorfinishVariation> colorfinishVariationArrayList) {
        this.colorfinishVariationArrayList = colorfinishVariationArrayList;
    }

    public Area getAreaObj() {
        return areaObj;
    }

    public void setAreaObj(Area areaObj) {
        this.areaObj = areaObj;
    }

    public ArrayList<Border> getBorderArrayList() {
        return borderArrayList;
    }

    public void setBorderArrayList(ArrayList<Border> borderArrayList) {
        this.borderArrayList = borderArrayList;
    }

    public ArrayList<Feature> getFeatureArrayList() {
        return featureArrayList;
    }

    public void setFeatureArrayList(ArrayList<Feature> featureArrayList) {
        this.featureArrayList = featureArrayList;
    }

    public Misc getMiscObj() {
        return miscObj;
    }

    public void setMiscObj(Misc miscObj) {
        this.miscObj = miscObj;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
