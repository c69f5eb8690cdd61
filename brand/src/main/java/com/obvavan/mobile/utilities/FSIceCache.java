package com.obvavan.mobile.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

public class FSIceCache extends IceCache {
    public static SharedPreferences.Editor getEditor(Context context) {
        // A new editor is returned on each call, and nothing is saved
        // until the caller applies or commits it.
        return context.getSharedPreferences(context.getString(R.string.general_preferences), Context.MODE_PRIVATE).edit();
    }
}
