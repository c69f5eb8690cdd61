/*
 * Thin static wrappers over IceLogger; only errors are routed elsewhere when crash reporting is
 * on.
 */
package com.obvavan.mobile.utilities;

import com.crashlytics.android.Crashlytics;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

public class FSLogger {
    public static void d(String tag, String msg) {
        IceLogger.debug(tag, msg);
    }

    public static void v(String tag, String msg) {
        IceLogger.verbose(tag, msg);
    }

    public static void i(String tag, String msg) {
        IceLogger.info(tag, msg);
    }

    /**
     * With Crashlytics enabled, errors go only to Crashlytics.a, and IceLogger is used only if
     * that call throws an Exception.
     */
    public static void e(String tag, String msg) {
        if(CrashlyticsManager.isCrashlyticsEnabled()) {
            try {
                Crashlytics.a(tag, msg);
            } catch (Exception ex) {
                IceLogger.error(tag, msg);
            }
        } else {
            IceLogger.error(tag, msg);
        }
    }
}
