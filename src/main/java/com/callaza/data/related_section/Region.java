/*
 * Gson model of a region: a numeric id, a name, a branded value, logo paths for phone and tablet
 * sizes, and a brand colour. Every field starts as null, so any key absent from the JSON stays
 * null.
 */
package com.callaza.data.related_section;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

/**
 * Boxed Integer, so getId can return null, and unboxing that into an int throws a
 * NullPointerException.
 */
@SerializedName("id")
@Expose
private Integer id;
@SerializedName("name")
@Expose
private String name;
/**
 * Kept as text, not as a boolean.
 */
@SerializedName("branded")
@Expose
private String branded;
@SerializedName("phone_logo")
@Expose
private String phoneLogo;
@SerializedName("tablet_sized_logo")
@Expose
private String tabletSizedLogo;
/**
 * Stored as the raw string from the JSON.
 */
@SerializedName("brand_color")
@Expose
private String brandColor;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getBranded() {
return branded;
}

public void setBranded(String branded) {
this.branded = branded;
}

    public String getPhoneLogo() {
        return phoneLogo;
    }

    public void setPhoneLogo(String phoneLogo) {
        this.phoneLogo = phoneLogo;
    }

    public String getTabletSizedLogo() {
        return tabletSizedLogo;
    }

    public void setTabletSizedLogo(String tabletSizedLogo) {
        this.tabletSizedLogo = tabletSizedLogo;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }
}
