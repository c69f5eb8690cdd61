package com.tornelia.icedroidplus.core.activities;

import com.tornelia.icedroidplus.core.fragments.IceModalDialog;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;

class IceApplication$6 implements Runnable {
   final IceApplication activity;
   final String message;

   IceApplication$6(IceApplication application, String errorMessage) {
      activity = application;
      message = errorMessage;
   }

   @Override
   public void run() {
      activity.progressBar.setVisibility(8);
      final IceModalDialog dialog = new IceModalDialog();
      dialog.message = message;
      dialog.grayButtonText = "Close";
      dialog.grayClickListener = new IceApplication$6$1(this, dialog);
      dialog.redButtonText = "Retry";
      dialog.redClickListener = new IceApplication$6$2(this, dialog);
      IceLogger.debug("IceApplication", "MK Status: " + IceCache.get(activity.context, "MobileKeyStatus", -1));
      //Offer the mobile keys when they are available offline
      if(IceCache.get(activity.context, "MobileKeyStatus", -1) == 3) {
         dialog.actionButtonText = "Keys";
         dialog.actionClickListener = new IceApplication$6$3(this);
      }

      dialog.hiddenSettingsClickListener = new IceApplication$6$4(this);
      dialog.show(activity.getFragmentManager(), "IceModalDialog");
   }
}
