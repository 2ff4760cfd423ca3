/*
 * Serializable value object for one planner area: an area type, a total square footage and a
 * coverage percentage. All three are kept as text, and nothing here parses or checks them, so
 * "abc" is stored as readily as "120". The fields are package-private and carry no Gson
 * annotations.
 */
package com.callaza.data.project_planner;

import java.io.Serializable;

public class Area implements Serializable {
    String areaType;
    String totalSquareFootage;
    /**
     * Spelled percOvergaeAdded in the field, the constructor and both accessors, so any rename
     * must change all four together.
     */
    String percOvergaeAdded;

    public Area(String areaType, String totalSquareFootage, String percOvergaeAdded) {
        this.areaType = areaType;
        this.totalSquareFootage = totalSquareFootage;
        this.percOvergaeAdded = percOvergaeAdded;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public String getTotalSquareFootage() {
        return totalSquareFootage;
    }

    public void setTotalSquareFootage(String totalSquareFootage) {
        this.totalSquareFootage = totalSquareFootage;
    }

    public String getPercOvergaeAdded() {
        return percOvergaeAdded;
    }

    public void setPercOvergaeAdded(String percOvergaeAdded) {
        this.percOvergaeAdded = percOvergaeAdded;
    }
}
