package com.tornelia.icedroidplus.core.utility;

import android.media.MediaPlayer;

class IceRadioManager$1
  implements MediaPlayer.OnPreparedListener
{
  final IceRadioManager manager;

   IceRadioManager$1(IceRadioManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onPrepared(MediaPlayer mp)
  {
    // Mark prepared before starting so isPlaying and releasePlayer see the player as ready.
    manager.prepared = true;
    manager.mediaPlayer.start();

    for (IceRadioManager$OnRadioStartListener listener : manager.startListeners)
        listener.onRadioStart();
  }
}
