package com.tornelia.icedroidplus.core.utility;

import android.os.CountDownTimer;

import com.tornelia.icedroidplus.core.global.utility.IceLogger;

import java.util.Date;
import java.util.concurrent.TimeUnit;

class IceRadioManager$2 extends CountDownTimer
{
  final IceRadioManager manager;

  IceRadioManager$2(IceRadioManager manager, long millisInFuture) {
    // Ticks once a minute; remainingMinutes is truncated, so 29 min 59 s shows as 29.
    super(millisInFuture, 60000);
      this.manager = manager;
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
    manager.sleepTimerActive = true;
    if(null != manager.sleepTimerTicks) {
        manager.remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished);

      for(IceRadioManager$OnSleepTimerTick listener : manager.sleepTimerTicks)
        listener.onSleepTimerTick(manager.remainingMinutes);
    }
  }

  @Override
  public void onFinish()
  {
    IceLogger.debug("IceRadioManager", "timer triggered at " + new Date().toString());
      manager.sleepTimerActive = false;
      // At the end the player is released and steps reset; sleep listeners are called, then tick
      // listeners get 0.
      manager.releasePlayer();
      manager.sleepTimerSteps = 0;

    if(null != manager.sleepListeners) {
      for(IceRadioManager$OnSleepListener listener : manager.sleepListeners) {
        listener.onSleep();
      }
    }

    for(IceRadioManager$OnSleepTimerTick listener : manager.sleepTimerTicks)
      listener.onSleepTimerTick(0L);
  }
}
