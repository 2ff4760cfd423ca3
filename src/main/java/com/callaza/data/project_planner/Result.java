/*
 * Gson data holder for a project planner response, with six lists that each map to one JSON key.
 * Every list starts empty, so a new instance, or a decoded one whose JSON lacks a key, returns an
 * empty list rather than null. Each setter swaps in whatever list reference it is given, null
 * included.
 */
package com.callaza.data.project_planner;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Result {
    @SerializedName("list")
    @Expose
    private java.util.List<List> list = new ArrayList<>();
    @SerializedName("borders")
    @Expose
    private java.util.List<Border> borders = new ArrayList<>();
    @SerializedName("features")
    @Expose
    private java.util.List<Feature> features = new ArrayList<>();
    @SerializedName("base_rocks")
    @Expose
    private java.util.List<BaseRock> baseRocks = new ArrayList<>();
    @SerializedName("edge_restrains")
    @Expose
    private java.util.List<EdgeRestrain> edgeRestrains = new ArrayList<>();
    @SerializedName("joint_sands")
    @Expose
    private java.util.List<JointSand> jointSands = new ArrayList<>();

    /**
     * Each getter returns the stored list itself, not a copy, so adding to or removing from it
     * changes this Result.
     */
    public java.util.List<List> getList() {
        return list;
    }

    /**
     * Replaces the initial empty list; passing null makes getList return null afterwards.
     */
    public void setList(java.util.List<List> list) {
        this.list = list;
    }

    public java.util.List<Border> getBorders() {
        return borders;
    }

    public void setBorders(java.util.List<Border> borders) {
        this.borders = borders;
    }

    public java.util.List<Feature> getFeatures() {
        return features;
    }

    public void setFeatures(java.util.List<Feature> features) {
        this.features = features;
    }

    public java.util.List<BaseRock> getBaseRocks() {
        return baseRocks;
    }

    public void setBaseRocks(java.util.List<BaseRock> baseRocks) {
        this.baseRocks = baseRocks;
    }

    public java.util.List<EdgeRestrain> getEdgeRestrains() {
        return edgeRestrains;
    }

    public void setEdgeRestrains(java.util.List<EdgeRestrain> edgeRestrains) {
        this.edgeRestrains = edgeRestrains;
    }

    public java.util.List<JointSand> getJointSands() {
        return jointSands;
    }

    public void setJointSands(java.util.List<JointSand> jointSands) {
        this.jointSands = jointSands;
    }

    @Override
    public String toString() {
        // Each list is printed through its own toString, which in turn prints its elements through
        // theirs.
        return "Result{" +
                "list=" + list +
                ", borders=" + borders +
                ", features=" + features +
                ", baseRocks=" + baseRocks +
                ", edgeRestrains=" + edgeRestrains +
                ", jointSands=" + jointSands +
                '}';
    }
}
