package com.tornelia.icedroidplus.core.utility.listeners;

import android.view.View;

/**
 * Click listener for callers that don't need the clicked view: a click runs routine().
 */
public abstract class AbstractNoArgsFunction implements View.OnClickListener {
    public abstract void routine();

    @Override
    public void onClick(View view) {
        routine();
    }
}
