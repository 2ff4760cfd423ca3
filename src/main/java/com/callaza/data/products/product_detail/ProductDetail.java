/*
 * Top-level Gson model for one product's detail JSON. It holds scalar fields for id, status,
 * title, image, content and pallet specs, four lists of variation and document entries, and a
 * nested Related object. ColorfinishVariation, SizeVariation, HowtoGuide and TechnicalDoc resolve
 * to this package because none is imported, while Related comes from related_section. The object
 * is filled by deserialization or by setters, and it offers no logic beyond plain get and set.
 */
package com.callaza.data.products.product_detail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.callaza.data.related_section.Related;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the implicit no-arg constructor exists, so the four list initializers run whenever an
 * instance is built through it.
 */
public class ProductDetail {
@SerializedName("id")
@Expose
private Integer id;
@SerializedName("status")
@Expose
private String status;
@SerializedName("title")
@Expose
private String title;
@SerializedName("image")
@Expose
private String image;
/**
 * Starts empty, so when "colorfinish_variations" is missing from the JSON the getter returns an
 * empty list rather than null; the same holds for the three lists below.
 */
@SerializedName("colorfinish_variations")
@Expose
private List<ColorfinishVariation> colorfinishVariations = new ArrayList<ColorfinishVariation>();
@SerializedName("size_variations")
@Expose
private List<SizeVariation> sizeVariations = new ArrayList<SizeVariation>();
@SerializedName("howto_guides")
@Expose
private List<HowtoGuide> howtoGuides = new ArrayList<HowtoGuide>();
@SerializedName("technical_docs")
@Expose
private List<TechnicalDoc> technicalDocs = new ArrayList<TechnicalDoc>();
@SerializedName("content")
@Expose
private String content;
/**
 * Kept as one string from "pallet_specs"; nothing here splits it or parses it as numbers.
 */
@SerializedName("pallet_specs")
@Expose
private String palletSpecs;
/**
 * Nested object from the "related" key; it stays null when the key is absent, unlike the lists
 * above.
 */
@SerializedName("related")
@Expose
private Related related;
public String getStatus() {
return status;
}
public void setStatus(String status) {
this.status = status;
}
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

public String getContent() {
return content;
}

public void setContent(String content) {
this.content = content;
}

public List<ColorfinishVariation> getColorfinishVariations() {
return colorfinishVariations;
}

/**
 * Each list setter stores the reference it is given, so the instance and the caller share one
 * list, and passing null makes the getter return null.
 */
public void setColorfinishVariations(List<ColorfinishVariation> colorfinishVariations) {
this.colorfinishVariations = colorfinishVariations;
}

public List<SizeVariation> getSizeVariations() {
return sizeVariations;
}

public void setSizeVariations(List<SizeVariation> sizeVariations) {
this.sizeVariations = sizeVariations;
}

public List<HowtoGuide> getHowtoGuides() {
return howtoGuides;
}

public void setHowtoGuides(List<HowtoGuide> howtoGuides) {
this.howtoGuides = howtoGuides;
}

public List<TechnicalDoc> getTechnicalDocs() {
return technicalDocs;
}

public void setTechnicalDocs(List<TechnicalDoc> technicalDocs) {
this.technicalDocs = technicalDocs;
}

public String getPalletSpecs() {
return palletSpecs;
}
public void setPalletSpecs(String palletSpecs) {
this.palletSpecs = palletSpecs;
}

public Related getRelated() {
	return related;
}

public void setRelated(Related related) {
	this.related = related;
}
}
