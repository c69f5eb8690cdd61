package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;

final class Session$3 extends AsyncTask<Object, Object, Object> {
    final Context context;

    Session$3(Context context){
        super();
        this.context = context;
    }

    /**
     * Loads home info for the current language and its slideshow images. homeInfoLoaded is set
     * whatever the outcome, as one
     * of the four flags gating session-created.
     */
    protected final Object doInBackground(Object[] args) {
        HomeInfo.getInstance().loadFromServer(PropertyLanguage.getInstance().getLanguageId(context));
        HomeInfo.getInstance().loadImages(context);

        Session.instance.homeInfoLoaded = true;

        Session.instance.notifySessionCreated();

        return null;
    }
}
