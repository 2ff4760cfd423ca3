/*
 * One video entry in a video list: an id, a title, an image, a priority and the regions it belongs
 * to. Because this class is named List, any use of java.util.List in this package has to be
 * written with its full name. Only region has a starting value.
 */
package com.callaza.data.videos.video_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class List {

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("title")
@Expose
private String title;
@SerializedName("image")
@Expose
private String image;
/**
 * Priority comes from the products package, not from the videos package.
 */
@SerializedName("priority")
@Expose
private com.callaza.data.products.product_list.Priority priority;
/**
 * Elements are product_list Region objects, not the Region class that sits in this same package.
 * The list starts empty and setRegion replaces it by reference.
 */
@SerializedName("region")
@Expose
private java.util.List<com.callaza.data.products.product_list.Region> region = new ArrayList<com.callaza.data.products.product_list.Region>();

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getTitle() {
return title;
}

public void setTitle(String title) {
this.title = title;
}

public String getImage() {
return image;
}

public void setImage(String image) {
this.image = image;
}

public com.callaza.data.products.product_list.Priority getPriority() {
return priority;
}

public void setPriority(com.callaza.data.products.product_list.Priority priority) {
this.priority = priority;
}

public java.util.List<com.callaza.data.products.product_list.Region> getRegion() {
return region;
}

public void setRegion(java.util.List<com.callaza.data.products.product_list.Region> region) {
this.region = region;
}

}
