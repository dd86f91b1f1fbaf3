/*
 * Holds a contest's display assets as read from JSON: a background image, an embedded image,
 * purchase info as both image and text, and a terms link.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

public class ContestMetaData {

    @SerializedName("background_img")
    private String backgroundImage;

    @SerializedName("embedded_image")
    private String embeddedImage;

    @SerializedName("purchase_info_image")
    private String purchaseInfoImage;

    @SerializedName("purchase_info_txt")
    private String purchaseInfoText;

    /**
     * The JSON key t&c_url contains an ampersand, which a Java field name cannot, so the
     * annotation supplies the key.
     */
    @SerializedName("t&c_url")
    private String tncUrl;

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getEmbeddedImage() {
        return embeddedImage;
    }

    public String getTncUrl() {
        return tncUrl;
    }

    public String getPurchaseInfoImage() {
        return purchaseInfoImage;
    }

    public String getPurchaseInfoText() {
        return purchaseInfoText;
    }
}
