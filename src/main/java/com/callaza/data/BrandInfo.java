/*
 * Carries brand details that Gson fills from JSON: status, phone logo, tablet-sized logo and brand
 * colour, each read from the key named in its SerializedName annotation; toString prints all four,
 * showing null for absent keys.
 */
package com.callaza.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrandInfo {

    /**
     * Expose only matters if the Gson instance excludes fields that lack it.
     */
    @SerializedName("status")
    @Expose
    public String status;
    @SerializedName("phone_logo")
    @Expose
    public String phoneLogo;
    @SerializedName("tablet_sized_logo")
    @Expose
    public String tabletSizedLogo;
    @SerializedName("brand_color")
    @Expose
    public String brandColor;

    @Override
    public String toString() {
        return "BrandInfo{" +
                "status='" + status + '\'' +
                ", phoneLogo='" + phoneLogo + '\'' +
                ", tabletSizedLogo='" + tabletSizedLogo + '\'' +
                ", brandColor='" + brandColor + '\'' +
                '}';
    }
}
