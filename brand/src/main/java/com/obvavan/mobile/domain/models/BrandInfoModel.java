/*
 * Holds brand information that Gson deserializes from JSON, and picks one gallery image URL at
 * random, choosing only once.
 */
package com.obvavan.mobile.domain.models;

import com.obvavan.mobile.base.BaseModel;
import com.obvavan.mobile.domain.BrandInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.Random;

public class BrandInfoModel extends BaseModel<BrandInfo> {

    public static final String TAG = "BrandInfoModel";

    //region members

    public BrandInfo mBrandInfo;
    /**
     * Set on the first successful pick and then reused. parseBrandInfo does not reset it, so the
     * same URL comes back after reparsing.
     */
    private String mRandomGalleryImageUrl;

    //endregion

    //region public methods

    public BrandInfo parseBrandInfo(String jsonString) {

        if(mBrandInfo == null) {
            mBrandInfo = new BrandInfo();
        }

        // Null or empty input keeps the current BrandInfo, or a new empty one on first use;
        // otherwise the parsed object replaces it wholesale.
        if(!Utility.isStringNullOrEmpty(jsonString)) {
            mBrandInfo = new Gson().fromJson(jsonString, new TypeToken<BrandInfo>(){}.getType());
        }

        return mBrandInfo;
    }

    public String getRandomGalleryImage() {
        // Needs parseBrandInfo to have run so that mBrandInfo is set. It returns null while the
        // gallery list is null or empty. nextInt(size) gives an index from 0 to size minus 1.
        if(mRandomGalleryImageUrl == null && mBrandInfo.mGalleryImages != null && mBrandInfo.mGalleryImages.size() > 0) {
            Random random = new Random();
            int randomIndex = random.nextInt(mBrandInfo.mGalleryImages.size());
            mRandomGalleryImageUrl = mBrandInfo.mGalleryImages.get(randomIndex);
        }
        return mRandomGalleryImageUrl;
    }

    //endregion
}
