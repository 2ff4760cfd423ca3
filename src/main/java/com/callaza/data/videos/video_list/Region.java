/*
 * Gson model of a region within the video list package, with the same fields and JSON keys as the
 * related-section Region. It is not the element type of List.region in this package, which uses
 * the product list Region instead. All fields start as null until they are set or decoded.
 */
package com.callaza.data.videos.video_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Region {

    /**
     * Boxed Integer; a missing id stays null and throws a NullPointerException if it is unboxed.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stored as a string, so any yes/no meaning has to be read from the text itself.
     */
    @SerializedName("branded")
    @Expose
    private String branded;
    /**
     * The phone and tablet logos are held in two separate fields, and either one may be null on
     * its own.
     */
    @SerializedName("phone_logo")
    @Expose
    private String phoneLogo;
    @SerializedName("tablet_sized_logo")
    @Expose
    private String tabletSizedLogo;
    /**
     * Raw colour string with no format check.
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
