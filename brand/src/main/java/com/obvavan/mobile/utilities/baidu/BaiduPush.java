/*
 * Static helpers for Baidu push. They start the push service with the API key from resources,
 * restart the app at its launch screen, and store and read the push channel id. The store and read
 * calls share one cache key, and the read returns an empty string until cacheChannelId has stored
 * a value.
 */
package com.obvavan.mobile.utilities.baidu;

import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushManager;
import com.obvavan.mobile.activities.LaunchActivity;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.IceCache;

public class BaiduPush {


    public static void registerToBaidu(Context mContext) {
        // 以apikey的方式登录
        PushManager.startWork(mContext,
                0,
                mContext.getString(R.string.baidu_push_api_key));
    }


    public static void launchAppFromStart(Context context) {

        Intent intent = new Intent(context, LaunchActivity.class);
        // CLEAR_TOP drops activities above an existing LaunchActivity. NEW_TASK is required
        // because the given context need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public static void cacheChannelId(Context context, String strChannelId){
        IceCache.put(context, "baidu_push_channelId", strChannelId);
    }


    public static String getPushChannelID(Context context){
        return IceCache.get(context, "baidu_push_channelId", "");
    }

}
