package com.tornelia.icedroidplus.core.activities;

import java.lang.ref.WeakReference;

abstract class IceApplication$ApplicationRunnable implements Runnable {
    private final WeakReference<IceApplication> activityRef;

    public IceApplication$ApplicationRunnable(IceApplication application)
    {
        this.activityRef = new WeakReference<IceApplication>(application);
    }

    public abstract void runWithActivity(IceApplication application);

    @Override
    public void run() {
        IceApplication application = activityRef.get();
        if (application != null) {
            runWithActivity(application);
        }
    }
}
