/*
 * Watches Android connectivity broadcasts and forwards each change as a State to every registered
 * Handler. startListening registers one shared receiver on its first call and adds the handler.
 * stopListening removes the handler and unregisters the receiver once none remain. The receiver
 * maps each broadcast to CONNECTED or NOT_CONNECTED, and turns a NOT_CONNECTED-to-CONNECTED step
 * into RE_CONNECTED. It sends that value as Message.obj to each handler and then stores it as the
 * previous state.
 */
package com.obvavan.mobile.utilities.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class NetworkConnectivityListener {

    /**
     * UNKNOWN is only the starting value; handlers receive CONNECTED, NOT_CONNECTED or
     * RE_CONNECTED.
     */
    public enum State {
        UNKNOWN,
        CONNECTED,
        NOT_CONNECTED,
        RE_CONNECTED
    }

    List<Handler> mHandlers = new ArrayList<>();
    // Previous and current state
    State mPreState = State.UNKNOWN;
    State mState = State.UNKNOWN;
    private Context mContext;
    // Our broadcast receiver
    private ConnectivityBroadcastReceiver mReceiver;

    public NetworkConnectivityListener() {
        mReceiver = new ConnectivityBroadcastReceiver(this);
    }

    /**
     * mContext doubles as the registered flag: the receiver is registered only while it is null,
     * so later calls just add the handler. Adding the same handler twice makes it receive each
     * change twice.
     */
    public synchronized void startListening(Context context, Handler target) {
        if (mContext == null) {
            mContext = context;
            // Register for notification when network connectivity changes
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(mReceiver, filter);
        }
        mHandlers.add(target);
    }

    /**
     * List.remove drops one occurrence of the handler, and the receiver is unregistered only when
     * the list becomes empty.
     */
    public synchronized void stopListening(Handler target) {
        mHandlers.remove(target);
        if (mHandlers.isEmpty() && mContext != null) {
            mContext.unregisterReceiver(mReceiver);
            mContext = null;
        }
    }

    private class ConnectivityBroadcastReceiver extends BroadcastReceiver {

        final NetworkConnectivityListener listener;

        ConnectivityBroadcastReceiver(NetworkConnectivityListener pListener) {
            listener = pListener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // Fetch the active network info
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();
                // Check to see if there's connectivity
                boolean noConnectivity = (netInfo == null || !netInfo.isConnected());

                // Save and notify the network state
                listener.mState = (noConnectivity) ? NetworkConnectivityListener.State.NOT_CONNECTED : NetworkConnectivityListener.State.CONNECTED;

                // Example: broadcasts giving NOT_CONNECTED then CONNECTED send RE_CONNECTED. A
                // further connected broadcast then sends CONNECTED, because mPreState now holds
                // RE_CONNECTED.
                if (listener.mPreState == State.NOT_CONNECTED
                        && listener.mState == State.CONNECTED) {
                    listener.mState = State.RE_CONNECTED;
                }

                for (Handler target : listener.mHandlers) {
                    // Each handler gets its own Message, targeted at it, with the State in obj and
                    // what left at 0.
                    Message message = Message.obtain(target);
                    message.obj = listener.mState;
                    target.sendMessage(message);
                }

                listener.mPreState = listener.mState;
            }
        }
    }
}
