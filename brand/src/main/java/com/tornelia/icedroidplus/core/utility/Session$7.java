package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.domain.CardMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

class Session$7 extends AsyncTask<Object, Object, Object> {
    final Session session;
    final Context context;

    Session$7(Session session, Context context){
        super();
        this.session = session;
        this.context = context;
    }

    /**
     * Fetches main menus for the guest, language and device name. A failed request clears ready
     * and keeps the previous menus.
     */
    protected Object doInBackground(Object... objects) {
        JSONBuilder jb = new JSONBuilder();
        jb.put("guestId", GuestUserInfo.getInstance().guestUserId);
        jb.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
        jb.put("device", GlobalSettings.getInstance().deviceName);

        ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/getUserMainMenus", jb.toString());

        Session.instance.ready = Session.instance.ready && response.isSuccess();
        if (response.isSuccess()) {
            Session.instance.menus = CardMenu.parseList(response.body);
        }

        // Set even on failure, so update listeners are never held waiting for menus.
        Session.instance.menusLoaded = true;
        Session.instance.notifySessionUpdated(context);

        return null;
    }
}
