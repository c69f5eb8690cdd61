package com.tornelia.icedroidplus.core.activities;

import com.tornelia.icedroidplus.core.utility.listeners.OnSessionCreatedListener;

class IceApplication$1 implements OnSessionCreatedListener {
   final IceApplication activity;

   IceApplication$1(IceApplication application) {
      this.activity = application;
   }

   @Override
   public final void onSessionCreated(boolean connected) {
      this.activity.runOnUiThreadIfAlive(new IceApplication$4(this.activity, connected));
   }
}
