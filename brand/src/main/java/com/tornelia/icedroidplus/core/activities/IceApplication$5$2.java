package com.tornelia.icedroidplus.core.activities;

import android.view.View;

class IceApplication$5$2 implements View.OnClickListener {
   final IceApplication$5 parent;

   IceApplication$5$2(IceApplication$5 errorRunnable) {
      this.parent = errorRunnable;
   }

   @Override
   public void onClick(View view) {
      this.parent.activity.onHiddenSettingsClick(view);
   }
}
