package com.tornelia.icedroidplus.core.activities;

import android.view.View;

import com.tornelia.icedroidplus.core.fragments.IceModalDialog;

/**
 * "OK" on a launch error that a retry cannot fix (bad URL, unsupported version): closes the dialog
 * and leaves the guest services.
 */
class IceApplication$5$1 implements View.OnClickListener {
   final IceApplication$5 parent;
   final IceModalDialog dialog;

   IceApplication$5$1(IceApplication$5 errorRunnable, IceModalDialog modalDialog) {
      this.parent = errorRunnable;
      this.dialog = modalDialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismissAllowingStateLoss();
      this.parent.activity.finish();
   }
}
