package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

final class Session$1 extends AsyncTask<Object, Object, Object> {
    final Context context;

    Session$1(Context context){
        super();
        this.context = context;
    }

    /**
     * Loads languages, then reloads the guest while still ready. In-room devices skip loadGuest by
     * short-circuit and count the user as loaded.
     */
    protected final Object doInBackground(Object[] args) {
        PropertyLanguage.getInstance().load(context, GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/getLanguages");
        Session.instance.languagesLoaded = true;
        // Not ready when the current language id is not among the loaded languages.
        Session.instance.ready = Session.instance.ready && PropertyLanguage.getInstance().findLanguage(PropertyLanguage.getInstance().getLanguageId(context)) != null;

        if (Session.instance.ready) {
            GuestUserInfo.getInstance().clear();
            boolean userLoaded = GlobalSettings.getInstance().inRoom || Session.instance.loadGuest(context, PropertyLanguage.getInstance().getLanguageId(context));
            Session.instance.ready = Session.instance.ready & userLoaded;
        }
        // Set when not ready as well, so the created listeners hear about the failure.
        Session.instance.userLoaded = true;

        Session.instance.notifySessionCreated();

        return null;
    }
}
