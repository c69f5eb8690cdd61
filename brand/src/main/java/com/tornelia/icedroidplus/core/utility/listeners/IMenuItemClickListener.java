package com.tornelia.icedroidplus.core.utility.listeners;

import android.widget.AdapterView;

import com.tornelia.icedroidplus.core.domain.GenericMenu;

/**
 * Grid click listener for menus. performMenuAction opens what a menu stands for without the
 * paywall and PIN checks of the click, so a paywall that was passed can call it directly.
 */
public interface IMenuItemClickListener extends AdapterView.OnItemClickListener {
    void performMenuAction(GenericMenu menu);
}
