package com.tornelia.icedroidplus.core.utility;

import android.content.Context;
import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;

final class Session$4 extends AsyncTask<Object, Object, Object> {
    final Context context;
    Session$4(Context context){
        super();
        this.context = context;
    }

    /**
     * Loads descriptions only. It sets no flag, so session-created does not wait for it.
     */
    protected final Object doInBackground(Object[] args) {
        IceDescriptions.loadDescriptions(context, PropertyLanguage.getInstance().getLanguageId(context));

        return null;
    }
}
