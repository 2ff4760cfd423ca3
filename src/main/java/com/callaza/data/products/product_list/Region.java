/*
 * Serializable Gson model for a region: id, name, a "branded" value, phone and tablet logo values,
 * and a brand colour, each under its snake_case JSON key. Java code can only create one through
 * the six-argument constructor, and setters change each field afterwards. toString lists every
 * field and is the only member that does more than get or set a value.
 */
package com.callaza.data.products.product_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Region implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("branded")
    @Expose
    private String branded;
    @SerializedName("phone_logo")
    @Expose
    private String phoneLogo;
    @SerializedName("tablet_sized_logo")
    @Expose
    private String tabletSizedLogo;
    @SerializedName("brand_color")
    @Expose
    private String brandColor;

    /**
     * The only constructor, so every value must be passed, null included; each one is stored as
     * given without any check.
     */
    public Region(Integer id, String name, String branded, String phoneLogo, String tabletSizedLogo, String brandColor) {
        this.id = id;
        this.name = name;
        this.branded = branded;
        this.phoneLogo = phoneLogo;
        this.tabletSizedLogo = tabletSizedLogo;
        this.brandColor = brandColor;
    }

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

    /**
     * Gives a readable dump for logs. For example, Region(3, "North", "yes", null, null, "blue")
     * prints Region{id=3, name='North', branded='yes', phoneLogo='null', tabletSizedLogo='null',
     * brandColor='blue'}. A null id prints bare, while null strings print inside quotes.
     */
    @Override
    public String toString() {
        return "Region{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", branded='" + branded + '\'' +
                ", phoneLogo='" + phoneLogo + '\'' +
                ", tabletSizedLogo='" + tabletSizedLogo + '\'' +
                ", brandColor='" + brandColor + '\'' +
                '}';
    }
}
