package com.tornelia.icedroidplus.core.activities;

import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.config.IceConfiguration;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.GuestReservation;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.gcm.GCMRegistrar;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceTimeoutManager;
import com.tornelia.icedroidplus.core.utility.Session;

import org.json.JSONObject;

class IceApplication$3 extends AsyncTask<Object, Object, Object> {
    final IceApplication activity;

    IceApplication$3(IceApplication application) {
        this.activity = application;
    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            GlobalSettings.getInstance().initialize(this.activity.context);
            IceTimeoutManager.getInstance();
            IceTimeoutManager.cancelTimeoutAlarms(this.activity.context);
            //Grab the settings URL, falling back on the cache, and finally the strings file
            String remoteSettingsUrl = this.activity.getIntent().getStringExtra("propertyRemoteSettings");
            if (Utility.isStringNullOrEmpty(remoteSettingsUrl)) {
                remoteSettingsUrl = IceCache.get(this.activity.context, "remoteSettingsURL", this.activity.getString(R.string.remote_settings_url));
            }
            if ((!Utility.isStringNullOrEmpty(remoteSettingsUrl)) && (remoteSettingsUrl.startsWith("https://"))) {
                ServiceResponse settingsResponse = Utility.get(remoteSettingsUrl);
                if (settingsResponse.isSuccess()) {
                    GlobalSettings.getInstance().applyStaffSettings(settingsResponse.body);
                    if (!GlobalSettings.getInstance().staffIcsUrl.startsWith("https://")) {
                        this.activity.runOnUiThreadIfAlive(new IceApplication$5(activity, "ICS URL Must start with https://"));
                    } else {
                        //Register the device for push messages
                        if (GlobalSettings.getInstance().inRoom) {
                            if (IceConfiguration.isOverrideSet()) {
                                String macAddress = ((WifiManager)(this.activity.context.getSystemService("wifi"))).getConnectionInfo().getMacAddress();
                                JSONBuilder registrationBuilder = new JSONBuilder();
                                registrationBuilder.put("sid", GlobalSettings.getInstance().userSid);
                                registrationBuilder.put("version", this.activity.context.getString(R.string.version) + "." + this.activity.context.getString(R.string.build));
                                registrationBuilder.put("name", this.activity.context.getString(R.string.app_name));
                                registrationBuilder.put("package", this.activity.context.getPackageName());
                                registrationBuilder.put("device", macAddress);
                                GCMRegistrar.registerInBackground(this.activity.context, IceConfiguration.getOverrideHost() + "api/register", registrationBuilder, "gcmid");
                            }
                            else if (GlobalSettings.getInstance().roomControlsEnabled && Utility.isStringNullOrEmpty(GCMRegistrar.registrationId)) {
                                GCMRegistrar.checkRegistration(this.activity.context);
                            }
                        }
                        else {
                            JSONBuilder builder = new JSONBuilder();
                            builder.put("deviceType", "android");
                            builder.put("userId", GuestUserInfo.getInstance().guestUserId);
                            builder.put("password", "");
                            GCMRegistrar.registerInBackground(this.activity.context, GlobalSettings.getInstance().staffIcsUrl + "IceService.asmx/RegisterICEPushDevice", builder, "deviceId");
                            if (IceConfiguration.isOverrideSet()) {
                                GCMRegistrar.registerInBackground(this.activity.context, IceConfiguration.getOverrideHost() + "api/unregister", new JSONBuilder(), "gcmid");
                            }
                        }

                        //Check that this version is still supported
                        JSONBuilder builder = new JSONBuilder();
                        builder.put("device", GlobalSettings.getInstance().deviceName);
                        builder.put("version", this.activity.context.getString(R.string.version));
                        ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "IceService.asmx/CheckDeviceVersion", builder.toString());
                        if (response.isSuccess()) {
                            JSONObject object = new JSONObject(response.body);
                            if (!object.getBoolean("valid")) {
                                this.activity.runOnUiThreadIfAlive(new IceApplication$5(activity, object.getString("message")));
                            } else {
                                Session.create(this.activity.context);
                                GuestReservation reservation = this.activity.getIntent().getParcelableExtra("guestReservation");
                                if (reservation != null) {
                                    Session.getInstance().reservation = reservation;
                                    GlobalSettings.getInstance().authCodeEnabled = false;
                                    GlobalSettings.getInstance().authNameEnabled = false;
                                    GlobalSettings.getInstance().publicMode = false;
                                }
                            }
                        } else {
                            this.activity.runOnUiThreadIfAlive(new IceApplication$4(activity, false));
                        }
                    }

                } else {
                    this.activity.runOnUiThreadIfAlive(new IceApplication$4(activity, false));
                }
            } else {
                this.activity.runOnUiThreadIfAlive(new IceApplication$5(activity, "Remote Settings URL Must start with https://"));
            }
        } catch(Exception e) {
            e.printStackTrace();
            this.activity.runOnUiThreadIfAlive(new IceApplication$4(activity, false));
        }

        return null;
    }
}
