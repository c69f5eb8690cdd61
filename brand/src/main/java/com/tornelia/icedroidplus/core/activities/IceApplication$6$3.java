package com.tornelia.icedroidplus.core.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tornelia.icedroidplus.core.fragments.MobileKeyMainDialogFragment;

class IceApplication$6$3 implements View.OnClickListener {
   final IceApplication$6 parent;

   IceApplication$6$3(IceApplication$6 errorRunnable) {
      this.parent = errorRunnable;
   }

   @Override
   public void onClick(View view) {
      Bundle args = new Bundle();
      args.putBoolean("offlineMode", true);
      MobileKeyMainDialogFragment fragment = new MobileKeyMainDialogFragment();
      fragment.setArguments(args);
      fragment.show(((Activity)this.parent.activity.context).getFragmentManager(), "MobileKeyMainDialogFragment");
   }
}
