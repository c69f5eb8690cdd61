/*
 * Loads the brand terms text into mTerms on a background task. It prefers the in-memory brand info
 * in BrandCache and falls back to the brand info JSON cached in IceCache. It then tells the
 * listener whether terms were found.
 */
package com.obvavan.mobile.viewmodels;

import android.content.Context;
import android.os.AsyncTask;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.models.BrandInfoModel;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

public class TermsViewModel extends BaseViewModel {
    /**
     * Written on the background thread and meant to be read after the listener's dataLoaded call.
     */
    public String mTerms;

    @Override
    public void loadData(final Context context, final OnDataLoadedListener listener){
        AsyncTask<Object, Object, Boolean> loadTask = new AsyncTask<Object, Object, Boolean>() {
            @Override
            protected Boolean doInBackground(Object[] params) {
                BrandInfoModel brandInfoModel = BrandCache.getInstance().mBrandInfoModel;
                // The fallback is taken when any link in the chain is null: the model, its brand
                // info or the terms.
                if (brandInfoModel == null || brandInfoModel.mBrandInfo == null || brandInfoModel.mBrandInfo.mTerms == null) {
                    // Fall back to the cached brand info
                    String brandInfo = IceCache.get(context, "/brandinfo.json", (String)null);
                    BrandInfoModel model = new BrandInfoModel();
                    model.parseBrandInfo(brandInfo);
                    mTerms = model.mBrandInfo.mTerms;
                } else {
                    mTerms = brandInfoModel.mBrandInfo.mTerms;
                }
                // This is true only when terms text was found, and it decides between dataLoaded
                // and error.
                return mTerms != null;
            }
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    // The listener is called without a null check, so callers must pass one.
                    listener.dataLoaded();
                } else {
                    listener.error();
                }
            }
        };
        execute(loadTask);
    }

}
