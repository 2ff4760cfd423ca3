/*
 * Plain, non-Serializable item with an id, a title and a mutable highlight flag. It has no Gson
 * annotations, and toString prints all three values.
 */
package com.callaza.data.project_planner;

public class ProjectPlanner {

    String id, title;
    boolean highLighted;

    public ProjectPlanner(String id, String title, boolean highLighted) {
        this.id = id;
        this.title = title;
        this.highLighted = highLighted;
    }


    /**
     * ProjectPlanner("1", "Patio", true) prints ProjectPlanner{id='1', title='Patio',
     * highLighted=true}.
     */
    @Override
    public String toString() {
        return "ProjectPlanner{" + "id='" + id + '\'' + ", title='" + title + '\'' + ", highLighted=" + highLighted + '}';
    }

    public boolean isHighLighted() {
        return highLighted;
    }

    /**
     * This is the only accessor for the flag, and nothing else changes the flag after
     * construction.
     */
    public void setHighLighted(boolean highLighted) {
        this.highLighted = highLighted;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
