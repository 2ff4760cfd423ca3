/*
 * Holds one project record: an int id, contact and address fields, a project type, a highlight
 * flag, and text values for result, featureList, baseRock, edgeRest, jointSand, linFt and notes.
 * It can be built in one step through the nineteen-argument constructor, or built empty and filled
 * through setters. Every getter and setter reads or writes one field directly, with no validation
 * or conversion. Implementing Serializable lets the whole record travel through Java
 * serialization, and every field is an int, a boolean or a String.
 */
package com.callaza.data;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field changes it and stops earlier serialized copies from being read
 * back.
 */
public class CreatePlanner implements Serializable {
    int id;
    /**
     * Phone numbers, zip and the other project details stay plain strings; nothing here parses or
     * checks their format.
     */
    String prj_name, prj_cont, prj_phno, prj_alt_phno, prj_email, prj_address, prj_city, prj_state, prj_zip, prj_type;
    boolean highLighted;
    /**
     * result and linFt are strings like every other value here, so numeric use needs parsing by
     * the caller, which must also allow for null on any field never set.
     */
    String result, featureList, baseRock, edgeRest, jointSand, linFt, notes;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFeatureList() {
        return featureList;
    }

    public void setFeatureList(String featureList) {
        this.featureList = featureList;
    }

    public String getBaseRock() {
        return baseRock;
    }

    public void setBaseRock(String baseRock) {
        this.baseRock = baseRock;
    }

    public String getEdgeRest() {
        return edgeRest;
    }

    public void setEdgeRest(String edgeRest) {
        this.edgeRest = edgeRest;
    }

    public String getJointSand() {
        return jointSand;
    }

    public void setJointSand(String jointSand) {
        this.jointSand = jointSand;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public boolean isHighLighted() {
        return highLighted;
    }

    public void setHighLighted(boolean highLighted) {
        this.highLighted = highLighted;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPrj_name() {
        return prj_name;
    }

    public void setPrj_name(String prj_name) {
        this.prj_name = prj_name;
    }

    public String getLinFt() {
        return linFt;
    }

    public void setLinFt(String linFt) {
        this.linFt = linFt;
    }

    public String getPrj_cont() {
        return prj_cont;
    }

    public void setPrj_cont(String prj_cont) {
        this.prj_cont = prj_cont;
    }

    public String getPrj_phno() {
        return prj_phno;
    }

    public void setPrj_phno(String prj_phno) {
        this.prj_phno = prj_phno;
    }

    public String getPrj_alt_phno() {
        return prj_alt_phno;
    }

    public void setPrj_alt_phno(String prj_alt_phno) {
        this.prj_alt_phno = prj_alt_phno;
    }

    public String getPrj_email() {
        return prj_email;
    }

    public void setPrj_email(String prj_email) {
        this.prj_email = prj_email;
    }

    public String getPrj_address() {
        return prj_address;
    }

    public void setPrj_address(String prj_address) {
        this.prj_address = prj_address;
    }

    public String getPrj_city() {
        return prj_city;
    }

    public void setPrj_city(String prj_city) {
        this.prj_city = prj_city;
    }

    public String getPrj_state() {
        return prj_state;
    }

    public void setPrj_state(String prj_state) {
        this.prj_state = prj_state;
    }

    public String getPrj_zip() {
        return prj_zip;
    }

    public void setPrj_zip(String prj_zip) {
        this.prj_zip = prj_zip;
    }

    public String getPrj_type() {
        return prj_type;
    }

    public void setPrj_type(String prj_type) {
        this.prj_type = prj_type;
    }

    /**
     * Parameters follow the field declaration order; since most adjacent ones are Strings,
     * swapping two, such as prj_city and prj_state, still compiles, so call sites must keep this
     * order exactly.
     */
    public CreatePlanner(int id, String prj_name, String prj_cont, String prj_phno, String prj_alt_phno,
                         String prj_email, String prj_address, String prj_city, String prj_state, String prj_zip,
                         String prj_type, boolean highLighted, String result, String featureList,
                         String baseRock, String edgeRest, String jointSand, String linFt, String notes) {
        this.id = id;
        this.prj_name = prj_name;
        this.prj_cont = prj_cont;
        this.prj_phno = prj_phno;
        this.prj_alt_phno = prj_alt_phno;
        this.prj_email = prj_email;
        this.prj_address = prj_address;
        this.prj_city = prj_city;
        this.prj_state = prj_state;
        this.prj_zip = prj_zip;
        this.prj_type = prj_type;
        this.highLighted = highLighted;
        this.result = result;
        this.featureList = featureList;
        this.baseRock = baseRock;
        this.edgeRest = edgeRest;
        this.jointSand = jointSand;
        this.linFt = linFt;
        this.notes = notes;

    }

    /**
     * Leaves every String null, id at 0 and highLighted false until setters fill them.
     */
    public CreatePlanner() {
    }
}
