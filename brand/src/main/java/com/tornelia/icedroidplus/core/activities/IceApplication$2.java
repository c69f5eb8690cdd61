package com.tornelia.icedroidplus.core.activities;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

class IceApplication$2 extends IceApplication$ApplicationRunnable {
   final IceApplication activity;

   IceApplication$2(IceApplication application, IceApplication runnableTarget) {
      super(runnableTarget);
      this.activity = application;
   }

   @Override
   public final void runWithActivity(IceApplication application) {
      application.handler.removeCallbacks(IceApplication.launchRunnable);
      application.progressBar.setVisibility(View.VISIBLE);
      NetworkInfo activeNetworkInfo = ((ConnectivityManager)application.getSystemService("connectivity")).getActiveNetworkInfo();
      boolean connected = true;
      if ((activeNetworkInfo == null) || (!activeNetworkInfo.isAvailable()) || (!activeNetworkInfo.isConnected())) {
         connected = false;
      }
      if (!connected) {
         if (application.retryCount >= 10) {
            application.retryCount = 0;
            application.runOnUiThreadIfAlive(new IceApplication$6(application, "We\u2019ve encountered a problem launching the app. Please check your internet connection."));
         } else {
            application.retryCount = (1 + application.retryCount);
            application.handler.postDelayed(IceApplication.launchRunnable, 500L);
         }
      } else {
         IceLogger.debug("IceApplication", "Established a network connection after " + application.retryCount + " retries.");
         new IceApplication$3(application).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
         application.retryCount = 0;
      }
   }
}
