/*
 * Pairs a title with an image resource id, both set by the constructor.
 */
package com.obvavan.mobile.domain;

public class SplashImage {
    public int mImageResId;
    public String mTitle;

    public SplashImage(String title, int imageResId) {
        this.mTitle = title;
        this.mImageResId = imageResId;
    }
}
