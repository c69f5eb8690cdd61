package com.tornelia.icedroidplus.core.activities;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class IceApplication$ApplicationHandler extends Handler {
    private final WeakReference<IceApplication> activityRef;

    public IceApplication$ApplicationHandler(IceApplication application) {
        this.activityRef = new WeakReference<IceApplication>(application);
    }

    @Override
    public void handleMessage(Message message) {
        if (activityRef.get() != null) {
            super.handleMessage(message);
        }
    }
}
