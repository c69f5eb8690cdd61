package com.tornelia.icedroidplus.core.activities;

import android.view.View;

class IceApplication$6$4 implements View.OnClickListener {
   final IceApplication$6 parent;

   IceApplication$6$4(IceApplication$6 errorRunnable) {
      this.parent = errorRunnable;
   }

   @Override
   public void onClick(View view) {
      this.parent.activity.onHiddenSettingsClick(view);
   }
}
