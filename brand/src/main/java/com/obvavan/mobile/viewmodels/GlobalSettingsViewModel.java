/*
 * Fetches remote guest settings from a URL on a pool thread and applies them to the GlobalSettings
 * singleton when the response succeeds. It then reports success or failure to a listener on the
 * main thread.
 */
package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.enums.GlobalSettingsType;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

public class GlobalSettingsViewModel extends BaseViewModel
{
    public GlobalSettingsType mType;

    public void checkRemoteSettings(final Activity activity, final String url, final OnDataLoadedListener listener)
    {
        // Uses the thread-pool executor, so this task can run alongside other AsyncTasks instead
        // of waiting behind them on the serial default executor.
        new AsyncTask<Object, Object, Boolean>()
        {
            protected Boolean doInBackground(Object... params)
            {
                ServiceResponse response = UtilityProxy.get(activity, url);

                if (response.isSuccess())
                {
                    // Settings are applied only on success, so a failed response leaves the
                    // current global settings as they were.
                    GlobalSettings.getInstance().applyGuestSettings(response.body);
                }

                return response.isSuccess();
            }

            protected void onPostExecute(Boolean success)
            {
                // A null listener only skips the callback; the settings are still applied.
                if (listener != null)
                {
                    if (success)
                    {
                        listener.dataLoaded();
                    }
                    else
                    {
                        listener.error();
                    }
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void loadData(Context context, OnDataLoadedListener listener)
    {
        // Not implemented
    }
}
