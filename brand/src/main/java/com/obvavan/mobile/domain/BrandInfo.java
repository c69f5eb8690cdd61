package com.obvavan.mobile.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The brand's own content in one language ({lan}/brandinfo.json): the terms and the about text
 * (HTML), and the images of the gallery shown behind the splash and home screens.
 */
public class BrandInfo {

    @SerializedName("terms")
    public String mTerms;

    @SerializedName("about")
    public String mAbout;

    @SerializedName("gallery_images")
    public List<String> mGalleryImages;
}
