/*
 * Forwards every click to the fragment's submit(), whatever view was clicked.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final RequestDialogFragment fragment;

    SubmitClickListener(RequestDialogFragment parent) {
        fragment = parent;
    }

    public void onClick(View view) {
        fragment.submit();
    }
}
