package com.obvavan.mobile.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.utilities.baidu.BaiduPush;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;

import org.joda.time.LocalDate;

/**
 * App-wide helpers: push registration, app version, today's weekday, map availability.
 */
public class FSUtility {

    public static final String TAG = "FSUtility";

    /**
     * Registers the device with the push service of the flavour: Baidu push in the China app,
     * GCM otherwise.
     */
    public static void registerToPushNotificationService() {
        Context context = FSApplication.getAppContext();
        if (FSApplication.isChinaApp()) {
            BaiduPush.registerToBaidu(context);
        } else {
            GCMRegistrar.checkRegistration(context);
        }
    }

    /**
     * The installed version name ("1.12.0"), or the built-in version string if the package can't
     * be read.
     */
    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FSLogger.e(TAG, e.toString());
            return context.getString(R.string.version);
        }
    }

    /**
     * Today's weekday on the device, 1 (Monday) to 7 (Sunday), as in FSWeekday.
     */
    public static int getCurrentDayIndex() {
        return new LocalDate().getDayOfWeek();
    }

    /**
     * Whether an app on the device can show a place on a map (a geo: link).
     */
    public static boolean isNavigationAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=0,0"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
