/*
 * Collects the final outcome of a project plan: the product, the chosen pattern, colour and border
 * lists, the area, the estimated square footage, notes, a type and a result string. It also
 * carries the source pattern from the parent package and a list of feature strings. The single
 * constructor fills every field at once, and the setters can replace individual fields later.
 * Pattern, Color, Product, Border and Area here resolve to classes in this package. The
 * parent-package Pattern is therefore always written with its full name.
 */
package com.callaza.data.project_planner.finalresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FinalPlannerResult {
    @SerializedName("pattern")
    @Expose
    private List<Pattern> pattern = new ArrayList<>();
    @SerializedName("color")
    @Expose
    private List<Color> color = new ArrayList<>();
    @SerializedName("border")
    @Expose
    private List<Border> border = new ArrayList<>();
    private ArrayList<String> feature = new ArrayList<>();
    @SerializedName("pname")
    @Expose
    private String pname;
    @SerializedName("product")
    @Expose
    private Product product;
    @SerializedName("area")
    @Expose
    private Area area;
    @SerializedName("est_sq_ft")
    @Expose
    private String estSqFt;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("result")
    @Expose
    private String result;

    /**
     * Parameter order differs from the field order: pname and product come first, and patternOrg
     * and feature come last. Every list is stored as passed, so the initial empty lists are
     * replaced, with null if a null argument is given.
     */
    public FinalPlannerResult(String pname, Product product, List<Pattern> pattern,
                              List<Color> color, List<Border> border, Area area,
                              String estSqFt, String notes, String type, String result,
                              com.callaza.data.project_planner.Pattern patternOrg,
                              ArrayList<String> feature) {
        this.pname = pname;
        this.product = product;
        this.pattern = pattern;
        this.color = color;
        this.border = border;
        this.area = area;
        this.estSqFt = estSqFt;
        this.notes = notes;
        this.type = type;
        this.result = result;
        this.patternOrg = patternOrg;
        this.feature = feature;
    }

    /**
     * Returns the source Pattern from the parent package. This is a different type from the
     * elements of the pattern list.
     */
    public com.callaza.data.project_planner.Pattern getPatternOrg() {
        return patternOrg;
    }

    public void setPatternOrg(com.callaza.data.project_planner.Pattern patternOrg) {
        this.patternOrg = patternOrg;
    }

    /**
     * Package-private and without Gson annotations, so it follows the same inclusion rule as
     * feature.
     */
    com.callaza.data.project_planner.Pattern patternOrg;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<Pattern> getPattern() {
        return pattern;
    }

    public void setPattern(List<Pattern> pattern) {
        this.pattern = pattern;
    }

    public List<Color> getColor() {
        return color;
    }

    public void setColor(List<Color> color) {
        this.color = color;
    }

    public List<Border> getBorder() {
        return border;
    }

    public void setBorder(List<Border> border) {
        this.border = border;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public String getEstSqFt() {
        return estSqFt;
    }

    public void setEstSqFt(String estSqFt) {
        this.estSqFt = estSqFt;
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

    @Override
    public String toString() {
        // feature and patternOrg are not included in this text.
        return "FinalPlannerResult{" +
                "pname='" + pname + '\'' +
                ", product=" + product +
                ", pattern=" + pattern +
                ", color=" + color +
                ", border=" + border +
                ", area=" + area +
                ", estSqFt='" + estSqFt + '\'' +
                ", notes='" + notes + '\'' +
                ", type='" + type + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
