/*
 * Plain holder for one area of a planner result: an area type, a total square footage and a
 * percentage added. All three are kept as strings, so a caller has to parse them before doing any
 * arithmetic. The only constructor takes all three values.
 */
package com.callaza.data.project_planner.finalresult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Area {
    @SerializedName("areaType")
    @Expose
    private String areaType;
    @SerializedName("totalSquareFootage")
    @Expose
    private String totalSquareFootage;
    /**
     * The JSON key is matched exactly as written and is separate from the Java field name;
     * changing this string changes which key is read and written.
     */
    @SerializedName("percOvergaeAdded")
    @Expose
    private String percOvergaeAdded;

    @Override
    public String toString() {
        // A null field still appears inside the quotes, for example areaType='null'.
        return "Area{" +
                "areaType='" + areaType + '\'' +
                ", totalSquareFootage='" + totalSquareFootage + '\'' +
                ", percOvergaeAdded='" + percOvergaeAdded + '\'' +
                '}';
    }

    /**
     * Arguments are stored in the order areaType, totalSquareFootage, percOvergaeAdded, with no
     * checks or conversion.
     */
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
