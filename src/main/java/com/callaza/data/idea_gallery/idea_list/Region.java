/*
 * Maps one region object from JSON: an id, a name, a "branded" value, two logo values and a brand
 * colour, each under its snake_case key. It has the same keys and fields as product_list.Region,
 * but it has no explicit constructor, no toString and does not implement Serializable. Every
 * value, including "branded", stays as the raw string Gson reads, and nothing here parses or
 * checks it.
 */
package com.callaza.data.idea_gallery.idea_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("branded")
    @Expose
    private String branded;
    /**
     * Read from "phone_logo"; its pair tabletSizedLogo comes from "tablet_sized_logo", and either
     * can be null when its key is absent.
     */
    @SerializedName("phone_logo")
    @Expose
    private String phoneLogo;
    @SerializedName("tablet_sized_logo")
    @Expose
    private String tabletSizedLogo;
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
