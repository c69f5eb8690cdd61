package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

class Session$6 extends AsyncTask<Object, Object, Object> {
    final Session session;
    final Context context;

    Session$6(Session session, Context context){
        super();
        this.session = session;
        this.context = context;
    }

    /**
     * Fetches the message bank for the current guest and language. A failed request clears ready
     * and keeps the previous messages.
     */
    protected Object doInBackground(Object... objects) {
        JSONBuilder jb = new JSONBuilder();
        jb.put("guestId", GuestUserInfo.getInstance().guestUserId);
        jb.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));

        ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getUserMessageBank", jb.toString());

        Session.instance.ready = Session.instance.ready && response.isSuccess();
        if (response.isSuccess()) {
            Session.instance.messages = Message.parseMessages(response.body);

            // The second request runs only when guestMessages is set and reuses the same request
            // body.
            if (GlobalSettings.getInstance().guestMessages) {
                ServiceResponse responseMessageList = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getUserMessages", jb.toString());
                if (responseMessageList.isSuccess()) {
                    Message.parseMessages(responseMessageList.body);
                }
            }
        }

        // Set even on failure, so update listeners are never held waiting for messages.
        Session.instance.messagesLoaded = true;
        Session.instance.notifySessionUpdated(context);

        return null;
    }
}
