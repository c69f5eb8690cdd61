/*
 * Fetches SMS providers off the UI thread, only when the request type shows an SMS number and the
 * legacy SMS setting is on. On success it stores the parsed providers on the fragment and builds
 * extraFieldLabels with one provider name per provider, in the same order.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.AsyncTask;

import com.tornelia.icedroidplus.core.domain.SMSProvider;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;

class SmsProviderLoadTask extends AsyncTask<Object[], Object, Object> {
    final RequestDialogFragment fragment;

    SmsProviderLoadTask(RequestDialogFragment parent) {
        fragment = parent;
    }

    protected Object doInBackground(Object args[][]) {
        if (fragment.requestType.isSmsNumberVisible() && GlobalSettings.getInstance().smsLegacy) {
            JSONBuilder builder = new JSONBuilder();
            builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(fragment.activityContext));
            final ServiceResponse response =
                    Utility.post((new StringBuilder(String.valueOf(GlobalSettings.getInstance().staffIcsUrl))).append("WSSystemFunction.asmx/getSMSProviders").toString(),
                            builder.toString());
            // A failed call leaves smsProviders and extraFieldLabels unchanged.
            if (response.isSuccess()) {
                fragment.smsProviders = SMSProvider.parseList(response.body);
                // A new label list replaces the old one on each success, so labels are never
                // duplicated.
                fragment.extraFieldLabels = new ArrayList<String>();
                for (SMSProvider provider : fragment.smsProviders) {
                    fragment.extraFieldLabels.add(provider.providerName);
                }
            }
        }
        // The task reports nothing back; its only output is the fragment fields set above.
        return null;
    }
}
