package com.tornelia.icedroidplus.core.activities;

import android.content.Context;
import android.content.Intent;

import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.global.location.IceLocationManager;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceUpdateService;

class IceApplication$4 implements Runnable {
   final IceApplication activity;
   final boolean connected;

   IceApplication$4(IceApplication application, boolean isConnected) {
      activity = application;
      connected = isConnected;
   }

   @Override
   public void run() {
      GlobalSettings.getInstance().sessionCreated = connected;
      GlobalSettings.getInstance().sessionConnected = connected;
      if(connected) {
         Intent updateServiceIntent;
         if(GlobalSettings.getInstance().inRoom) {
            updateServiceIntent = new Intent(activity, IceUpdateService.class);
            activity.startService(updateServiceIntent);
         } else {
            IceLocationManager manager = IceLocationManager.getInstance();
            Context applicationContext = activity.context.getApplicationContext();
            HotelInformation information = HotelInformation.getInstance();
            IceLocationManager.getInstance();
            manager.register(applicationContext, IceLocationManager.buildLocation(information.latitude, information.longitude, information.hotelName), HotelInformation.getInstance().hotelName);
         }

         if(Utility.isTabletDevice(activity)) {
            if(GlobalSettings.getInstance().inRoom) {
               Intent dashboardIntent = new Intent(activity, DashboardIceActivity.class);
               dashboardIntent.putExtras(activity.getIntent());
               activity.startActivity(dashboardIntent);
               activity.finish();
               activity.overridePendingTransition(17432576, 17432577);
            } else {
               Intent mainIntent = new Intent(activity, MainIceActivity.class);
               mainIntent.putExtras(activity.getIntent());
               activity.startActivity(mainIntent);
               activity.finish();
               activity.overridePendingTransition(17432576, 17432577);
            }
         } else {
            Intent phoneIntent = new Intent(activity, MainIceActivity.class);
            phoneIntent.putExtras(activity.getIntent());
            phoneIntent.putExtra("checkRoomControls", true);
            activity.startActivity(phoneIntent);
            activity.finish();
            activity.overridePendingTransition(17432576, 17432577);
         }
      } else {
         activity.runOnUiThreadIfAlive(new IceApplication$6(activity, "We\u2019ve encountered a problem launching the app. Please check your internet connection."));
      }
   }
}
