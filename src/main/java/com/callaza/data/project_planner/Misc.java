/*
 * Serializable bundle of the extra materials chosen for one planner project: a BaseRock, an
 * EdgeRestrain, a total linear-feet value and a JointSand. It is built whole through its
 * constructor and then read or replaced part by part with accessors. Its toString calls the
 * toString of each nested part to give one line of output.
 */
package com.callaza.data.project_planner;

import java.io.Serializable;

/*Base rock Edge Restraint
Total Edge Linear ft Restraint
Joint Sand*/

public class Misc implements Serializable {
    /**
     * Package-private, so code in this package can read or set these fields without the accessors.
     */
    BaseRock baseRock;
    EdgeRestrain edgeRestraint;
    /**
     * Held as text like the other planner numbers; nothing here checks it against the EdgeRestrain
     * length.
     */
    String totalLinearFtRestraint;
    JointSand jointSand;

    /**
     * Any part may be null; toString then prints "null" in its place instead of failing.
     */
    public Misc(BaseRock baseRock, EdgeRestrain edgeRestraint, String totalLinearFtRestraint, JointSand jointSand) {
        this.baseRock = baseRock;
        this.edgeRestraint = edgeRestraint;
        this.totalLinearFtRestraint = totalLinearFtRestraint;
        this.jointSand = jointSand;
    }

    public BaseRock getBaseRock() {
        return baseRock;
    }

    public void setBaseRock(BaseRock baseRock) {
        this.baseRock = baseRock;
    }

    public EdgeRestrain getEdgeRestraint() {
        return edgeRestraint;
    }

    public void setEdgeRestraint(EdgeRestrain edgeRestraint) {
        this.edgeRestraint = edgeRestraint;
    }

    public String getTotalLinearFtRestraint() {
        return totalLinearFtRestraint;
    }

    public void setTotalLinearFtRestraint(String totalLinearFtRestraint) {
        this.totalLinearFtRestraint = totalLinearFtRestraint;
    }

    public JointSand getJointSand() {
        return jointSand;
    }

    public void setJointSand(JointSand jointSand) {
        this.jointSand = jointSand;
    }


    /**
     * With BaseRock("Rock", "4", "50") and other parts null, this prints
     * Misc{baseRock=BaseRock{name='Rock', depth='4', productPerPallet='50'}, edgeRestraint=null,
     * totalLinearFtRestraint='null', jointSand=null}.
     */
    @Override
    public String toString() {
        return "Misc{" + "baseRock=" + baseRock + ", edgeRestraint=" + edgeRestraint + ", totalLinearFtRestraint='" + totalLinearFtRestraint + '\'' + ", jointSand=" + jointSand + '}';
    }
}
