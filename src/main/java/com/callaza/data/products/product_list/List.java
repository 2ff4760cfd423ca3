/*
 * Serializable Gson model for one product entry in a list: id, title, image, priority, and three
 * lists for size variations, regions and applications. Because the class is itself named List,
 * every collection is typed as java.util.List. Priority, SizeVariation and Application resolve to
 * this package, as they are not imported. Writing an instance with Java serialization also needs
 * each non-null field's runtime type to be Serializable; Region is, and ArrayList is.
 */
package com.callaza.data.products.product_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class List implements Serializable {
@SerializedName("id")
@Expose
private Integer id;
@SerializedName("title")
@Expose
private String title;
@SerializedName("image")
@Expose
private String image;
@SerializedName("priority")
@Expose
private Priority priority;
/**
 * Each list starts as an empty ArrayList, so a missing JSON key gives an empty list rather than
 * null when the no-arg constructor runs.
 */
@SerializedName("size_variations")
@Expose
private java.util.List<SizeVariation> sizeVariations = new ArrayList<SizeVariation>();
@SerializedName("region")
@Expose
private java.util.List<Region> region = new ArrayList<Region>();
@SerializedName("application")
@Expose
private java.util.List<Application> application = new ArrayList<Application>();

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

public Priority getPriority() {
return priority;
}

public void setPriority(Priority priority) {
this.priority = priority;
}

public java.util.List<SizeVariation> getSizeVariations() {
return sizeVariations;
}

public void setSizeVariations(java.util.List<SizeVariation> sizeVariations) {
this.sizeVariations = sizeVariations;
}

public java.util.List<Region> getRegion() {
return region;
}

/**
 * Stores the given reference without copying it, so changes the caller makes later show up here.
 */
public void setRegion(java.util.List<Region> region) {
this.region = region;
}

public java.util.List<Application> getApplication() {
return application;
}

public void setApplication(java.util.List<Application> application) {
this.application = application;
}
}
