/*
 * Dismisses the given dialog, moves the fragment's request time forward by an offset taken from
 * the minute of the separate time value, then sends the request.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

import com.tornelia.android.widget.IceDialog;

import org.joda.time.DateTime;

class MinuteRoundingClickListener implements View.OnClickListener {
    final RequestDialogFragment fragment;
    final IceDialog dialog;
    final DateTime time;

    MinuteRoundingClickListener(RequestDialogFragment parent, IceDialog iceDialog, DateTime dateTime) {
        fragment = parent;
        dialog = iceDialog;
        time = dateTime;
    }

    public void onClick(View view) {
        dialog.dismiss();
        int minOfHour = time.getMinuteOfHour();
        // Moves the request time up to the next five-minute mark
        int offset = ((minOfHour / 5) * 5 + 5) - minOfHour;
        fragment.requestDateTime = fragment.requestDateTime.plusMinutes(offset);
        fragment.sendRequest();
    }
}
