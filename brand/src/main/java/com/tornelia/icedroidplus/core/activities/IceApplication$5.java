package com.tornelia.icedroidplus.core.activities;

import android.app.FragmentTransaction;

import com.tornelia.icedroidplus.core.fragments.IceModalDialog;

class IceApplication$5 implements Runnable {
   final IceApplication activity;
   final String message;

   IceApplication$5(IceApplication application, String errorMessage) {
      activity = application;
      message = errorMessage;
   }

   @Override
   public void run() {
      activity.progressBar.setVisibility(8);
      final IceModalDialog dialog = new IceModalDialog();
      dialog.message = this.message;
      dialog.grayButtonText = "OK";
      dialog.grayClickListener = new IceApplication$5$1(this, dialog);
      dialog.hiddenSettingsClickListener = new IceApplication$5$2(this);
      FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
      transaction.add(dialog, "IceModalDialog");
      transaction.commitAllowingStateLoss();
   }
}
