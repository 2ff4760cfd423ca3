/*
 * Holds one brand entry: a string id, a name, an int drawable id, a checked flag and an image URL,
 * all set once by the constructor and replaceable afterwards through paired getters and setters
 * that do no checking.
 */
package com.callaza.data;

public class Brand {
    /**
     * Fields have package access, so other classes in com.callaza.data can read or change them
     * without going through the setters.
     */
    String id, brand_name;
    int drawableId;
    boolean checkStatus;
    String imageUrl;

    public Brand(String id, String brand_name, int drawableId, boolean checkStatus, String imageUrl) {
        this.id = id;
        this.brand_name = brand_name;
        this.drawableId = drawableId;
        this.checkStatus = checkStatus;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
