package com.callaza.data;

/**
 * Plain holder for one tile of the calculator list: an id, a name and the drawable of its picture.
 */
public class Calculator {
    String id, name;
    int drawableId;

    public Calculator(String id, String name, int drawableId) {
        this.id = id;
        this.name = name;
        this.drawableId = drawableId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getDrawableId() {
        return drawableId;
    }
}
