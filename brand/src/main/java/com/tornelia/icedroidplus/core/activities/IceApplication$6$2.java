package com.tornelia.icedroidplus.core.activities;

import android.view.View;

import com.tornelia.icedroidplus.core.fragments.IceModalDialog;

/**
 * "Retry" on the connection error: closes the dialog and starts the launch again, with a fresh
 * retry count.
 */
class IceApplication$6$2 implements View.OnClickListener {
   final IceApplication$6 parent;
   final IceModalDialog dialog;

   IceApplication$6$2(IceApplication$6 errorRunnable, IceModalDialog modalDialog) {
      this.parent = errorRunnable;
      this.dialog = modalDialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismissAllowingStateLoss();
      IceApplication application = this.parent.activity;
      application.retryCount = 0;
      application.progressBar.setVisibility(View.VISIBLE);
      application.handler.post(IceApplication.launchRunnable);
   }
}
