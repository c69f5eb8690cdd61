/*
 * Fetches the property's map direction info on a worker thread. It posts the language id as JSON
 * to the given URL, parses a successful reply into the activity's directionInfo and picks Google
 * Maps or the web map from it. It then hands off to DirectionInfoShowRunnable on the UI thread. On
 * a failed reply nothing is posted, so the progress bar shown by loadDirectionInfo stays up.
 */
package com.tornelia.icedroidplus.core.activities;

import com.tornelia.icedroidplus.core.domain.MapDirectionInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

class DirectionInfoLoadRunnable implements Runnable {
    final MapIceActivity activity;
    final String url;

    DirectionInfoLoadRunnable(MapIceActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {

        JSONBuilder builder = new JSONBuilder();
        builder.put(
                "languageId",
                PropertyLanguage.getInstance().getLanguageId(
                        this.activity.context));

        ServiceResponse response = Utility.post(
                this.url,
                builder.toString());

        if (response.isSuccess()) {
            // Both directionInfo and useGoogleMap are set before the UI runnable is queued, so the
            // UI thread has them when it builds the list and picks the map fragment.
            this.activity.directionInfo = MapDirectionInfo
                    .fromJson(response.body);
            this.activity.useGoogleMap = !this.activity.directionInfo.optimizeForChinaMapping;

            this.activity.runOnUiThread(new DirectionInfoShowRunnable(this));
        }
    }
}
