package com.tornelia.icedroidplus.core.activities;

import android.view.View;

import com.tornelia.icedroidplus.core.fragments.IceModalDialog;

/**
 * "Close" on the connection error: closes the dialog and leaves the guest services.
 */
class IceApplication$6$1 implements View.OnClickListener {
   final IceApplication$6 parent;
   final IceModalDialog dialog;

   IceApplication$6$1(IceApplication$6 errorRunnable, IceModalDialog modalDialog) {
      this.parent = errorRunnable;
      this.dialog = modalDialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismissAllowingStateLoss();
      this.parent.activity.finish();
   }
}
