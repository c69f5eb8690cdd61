/*
 * Static helpers around the Smooch chat client that group conversation messages by a property
 * code. The current code lives in a static field, loaded lazily from IceCache under
 * smooch_property_code and written through to it. Outgoing messages carry the code in metadata
 * under property_code, and isSameProperty compares an incoming message's tag with it. The
 * delegates use that comparison to filter display and notifications. initSmooch runs first;
 * registerSmoochUser pushes the cached user's profile and device details, and launchEmbeddedChat
 * switches the current code before opening the conversation screen.
 */
package com.obvavan.mobile.utilities.smooch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.activities.FSChatNotificationActivity;
import com.obvavan.mobile.activities.FSConversationActivity;
import com.obvavan.mobile.domain.Address;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.User;
import com.obvavan.mobile.domain.models.UserModel;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSUtility;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

import io.smooch.core.Message;
import io.smooch.core.Smooch;
import io.smooch.core.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class SmoochManager  {
    /**
     * Null until first read or set; getCurrentChatPropertyCode then fills it from IceCache,
     * defaulting to an empty string.
     */
    private static String mCurrentChatProperty = null;

    /**
     * Starts the chat client (once, from the Application) with the chat server and app token of
     * the settings (R.string.smooch_host, R.string.smooch_app_token) and sets this package's
     * delegates. A tap on a chat notification of the client opens FSChatNotificationActivity,
     * which opens the conversation of the current chat property.
     */
    public static void initSmooch(Application application) {
        Smooch.init(application, application.getString(R.string.smooch_app_token),
                application.getString(R.string.smooch_host), FSChatNotificationActivity.class);
        // Installs the delegates right after init, keeping any already present.
        restoreSmoochState();
    }

    /**
     * Does nothing when no user model or user is cached. Any exception is caught and logged, so
     * callers get no failure signal.
     */
    public static void registerSmoochUser() {
        final BrandCache mBrandCache = BrandCache.getInstance();
        UserModel userModel = mBrandCache.getUserModel();

        try {

            // Looper.prepare throws if the thread already has a Looper, so it is called only on a
            // thread without one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            if (userModel != null && userModel.mUser != null) {
                User mUser = userModel.mUser;

                // each value is only updated on the Smooch user when it changed
                io.smooch.core.User firstNameUser = io.smooch.core.User.a();
                String firstName = mUser.mFirstName;
                if (!StringUtils.areEqual(firstNameUser.a.givenName, firstName)) {
                    firstNameUser.a.givenName = firstName;
                    firstNameUser.a.modified = true;
                    firstNameUser.d();
                }

                io.smooch.core.User lastNameUser = io.smooch.core.User.a();
                String lastName = mUser.mLastName;
                if (!StringUtils.areEqual(lastNameUser.a.surname, lastName)) {
                    lastNameUser.a.surname = lastName;
                    lastNameUser.a.modified = true;
                    lastNameUser.d();
                }

                io.smooch.core.User emailUser = io.smooch.core.User.a();
                String email = mUser.mEmail;
                if (!StringUtils.areEqual(emailUser.a.email, email)) {
                    emailUser.a.email = email;
                    emailUser.a.modified = true;
                    emailUser.d();
                }

                Smooch.a(userModel.mUser.mId);

                Map<String, Object> properties = new HashMap<>();

                Address address = mUser.mAddress;

                // Missing values become empty strings: a user with no prefix, phone or address
                // sends "" for title, phone, city and state. An address whose city is null still
                // passes null.
                String title = mUser.mPrefix != null ? mUser.mPrefix : "";
                String city = address != null ? address.mCity : "";
                String state = address != null ? address.mState : "";
                String phone = mUser.mPhone != null ? mUser.mPhone : "";

                String programCodes = mUser.getMembershipProgramIds();

                String appVersion = FSUtility.getAppVersion(FSApplication.getAppContext());
                String osVersion = "Android " + Build.VERSION.RELEASE;
                String name = Build.MODEL;

                properties.put("profile.title", title);
                properties.put("profile.city", city);
                properties.put("profile.state", state);
                properties.put("profile.phone", phone);
                properties.put("profile.memberships", programCodes);
                properties.put("device.appVersion", appVersion);
                properties.put("device.osVersion", osVersion);
                properties.put("device.name", name);

                // All eight keys go out in one map, with profile. and device. prefixes separating
                // user and device details.
                io.smooch.core.User.a().a(properties);

            }

        } catch (Exception ex) {
            // registration failures are logged, never rethrown
            FSLogger.e("SmoochManager", "registerSmoochUser " + ex);
        }
    }

    public static void logout() {
        // Smooch.a() is skipped when FSApplication.isChinaApp() is true; in that case this method
        // does nothing.
        if ( ! FSApplication.isChinaApp()) Smooch.a();
    }

    /**
     * A null property returns silently. The code is set and cached before the activity starts, so
     * ChatMessageModifierDelegate filters the shown messages against this property. Start errors
     * are only logged.
     */
    public static void launchEmbeddedChat(final Context context, final Property property) {
        if (property == null) return;
        try {
            setCurrentChatPropertyCode(property.mApiCode);
            Intent intent = new Intent(context, FSConversationActivity.class);
            intent.putExtra("propertyName", property.mName);
            context.startActivity(intent);
        } catch (Exception exception) {
            FSLogger.e("SmoochManager", "launchEmbeddedChat " + exception);
        }
    }

    /**
     * Returns the property_code metadata entry, or null when the message has no metadata or no
     * such entry.
     */
    public static String getPropertyCodeFromMessage(final Message message) {
        if (message.c.metadata != null)
            return (String)message.c.metadata.get("property_code");

        return null;
    }

    /**
     * Once loaded, the value is kept, so IceCache is read at most once unless the code is set back
     * to null.
     */
    public static String getCurrentChatPropertyCode() {
        if (mCurrentChatProperty == null) {
            mCurrentChatProperty =   IceCache.get(FSApplication.getAppContext(),"smooch_property_code", "");
        }
        return mCurrentChatProperty;
    }

    /**
     * Writes both the static field and the IceCache entry that getCurrentChatPropertyCode falls
     * back to.
     */
    public static void setCurrentChatPropertyCode(String propertyCode) {
        mCurrentChatProperty = propertyCode;
        //Cache code in Ice
        cacheCurrentProperty();
    }

    public static boolean isSameProperty(Message message) {
        final String propertyCode = getPropertyCodeFromMessage(message);

        final String current = getCurrentChatPropertyCode();
        // False when either code is null, so untagged messages never count as the same property.
        // Example: tag "ABC" gives true when the current code is "ABC" and false when it is "XYZ".
        return (propertyCode != null) && (current != null) && (propertyCode.equals(current));
    }

    /**
     * A null code leaves the message untouched. Otherwise property_code goes into the existing
     * metadata map, keeping its other entries, or into a new map when there is none.
     */
    public static void setPropertyCodeToMessage(Message message, String propertyCode) {
        if (propertyCode != null) {
            Map<String, Object> conversionProps = message.c.metadata;
            if (conversionProps == null) {
                conversionProps = new HashMap<>();
            }
            conversionProps.put("property_code", propertyCode);
            message.c.metadata = conversionProps;
        }
    }

    public static void restoreSmoochState() {
        // Each delegate is set only when its slot is empty, so repeated calls keep the instances
        // already installed.
        if (Smooch.c().d == null) {
            Smooch.c().d = new ChatConversionDelegate();
        }
        if (Smooch.c().f == null) {
            Smooch.c().f = new ChatMessageModifierDelegate();
        }
    }

    private static void cacheCurrentProperty() {
        IceCache.put(FSApplication.getAppContext(),"smooch_property_code",mCurrentChatProperty);
    }

}
