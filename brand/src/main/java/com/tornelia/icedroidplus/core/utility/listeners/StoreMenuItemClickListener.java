/*
 * Handles taps on store menu rows. Each tap attaches the store schedule to the menus, records the
 * access, and then either shows a paywall for premium content the guest has not unlocked or goes
 * on to open the item list. Opening the list first checks menuAvailable; when it is false, a
 * dialog offers to clear the shared cart, which flips the flag and retries. The item list fragment
 * receives the chosen menu and the whole menu list. Its title depends on the device type and on
 * the current menu time taken from the shared cart manager.
 */
package com.tornelia.icedroidplus.core.utility.listeners;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.tornelia.android.widget.IceDialog;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.StoreMenu;
import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.PayWallDialogFragment;
import com.tornelia.icedroidplus.core.fragments.StoreItemsFragment;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.ActivityAccess;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.ArrayList;
import java.util.List;

public class StoreMenuItemClickListener implements IMenuItemClickListener
{
	private String title;
	/**
	 * Menu list from the adapter. It must be an ArrayList at runtime, because performMenuAction
	 * casts it to one when bundling the fragment arguments.
	 */
	private List<GenericMenu> menus;
	/**
	 * May be null, which skips both the schedule copy on click and the timed tablet title.
	 */
	private List<StoreMenuTime> menuTimes;
	private BaseIceFragment.ChangeFragmentListener changeFragmentListener;
	/**
	 * When false, performMenuAction shows the clear-order dialog instead of opening the menu.
	 */
	boolean menuAvailable = true;
	private Context context;
	private View clickedView;

	public StoreMenuItemClickListener(Context context, String title, List<GenericMenu> menus, List<StoreMenuTime> menuTimes,
			BaseIceFragment.ChangeFragmentListener changeFragmentListener, boolean menuAvailable)
	{
		this.context = context;
		this.title = title;
		this.menus = menus;
		this.changeFragmentListener = changeFragmentListener;
		this.menuAvailable = menuAvailable;
		this.menuTimes = menuTimes;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		clickedView = view;

		// The adapter's items must be GenericMenu instances, or this cast throws.
		GenericMenu selectedMenu = (GenericMenu) parent.getItemAtPosition(position);

        IceLogger.debug("StoreMenuItemClickListener", "clicked function: " + selectedMenu.menuAction);

		// menu times are copied onto the clicked menu and every store menu in the list, so the
		// menus parcelled in performMenuAction carry the same schedule.
		if (selectedMenu instanceof StoreMenu && menuTimes != null)
		{
			StoreMenu sm = (StoreMenu)selectedMenu;
			sm.menuTimes = menuTimes;

            for (GenericMenu menu : menus)
            {
                if( menu instanceof StoreMenu )
                {
                    ((StoreMenu) menu).menuTimes = menuTimes;
                }
            }
		}

        // Access is recorded on every tap, before the premium check, so it is sent even when the
        // paywall ends up shown.
        ActivityAccess.sendActivityAccess(GlobalSettings.getInstance().staffIcsUrl, selectedMenu.menuIcon, selectedMenu.menuId, GuestUserInfo.getInstance().guestUserId);

		// A premium menu needs an active premium guest; otherwise the paywall fragment receives
		// the menu and this listener. The context must be an Activity here, for the fragment
		// manager cast.
		if( selectedMenu.premiumContent && !GuestUserInfo.getInstance().isPremiumActive() )
		{
			Bundle args = new Bundle();
			args.putParcelable("menu", selectedMenu);

			PayWallDialogFragment dialog = new PayWallDialogFragment();
			dialog.setArguments(args);
			dialog.menuItemClickListener = this;
			dialog.show(((Activity) context).getFragmentManager(), "PayWallDialogFragment");
		}
		else
		{
			performMenuAction(selectedMenu);
		}

	}

	@Override
	public final void performMenuAction(final GenericMenu selectedMenu)
	{
		// clearing the order sets menuAvailable to true before calling performMenuAction again, so the
		// second call goes straight to the fragment.
		if (!menuAvailable)
		{
			final IceDialog iceDialog = new IceDialog(context);

			iceDialog.setMessage(IceDescriptions.getDescription("stores", "menuUnavailableText"));
			iceDialog.setGrayButtonText(IceDescriptions.getDescription("stores", "dismissLabel"));
			iceDialog.setGrayButtonListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					iceDialog.dismiss();
				}
			});

			iceDialog.setRedButtonText(IceDescriptions.getDescription("stores", "clearOrderLabel"));
			iceDialog.setRedButtonListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					StoreIceActivity.cartManager.clear();

					iceDialog.dismiss();
					menuAvailable = true;
					performMenuAction(selectedMenu);
				}
			});

			iceDialog.show();

			return;
		}

		Bundle b = new Bundle();
		b.putParcelable("selectedMenu", selectedMenu);
		b.putParcelableArrayList("menus", (ArrayList<GenericMenu>) menus);

		StoreItemsFragment fragment = new StoreItemsFragment();
		fragment.setArguments(b);

		// With a schedule, the shared cart manager is given it and then asked for the current menu
		// time. Only tablets with a current time get the bold title plus a range in the h:mm a
		// pattern, such as "<b>Dinner</b> 5:00 PM - 9:00 PM". A null menu time falls back to the
		// plain title.
		if(menuTimes != null)
		{
			StoreIceActivity.cartManager.menuTimes = menuTimes;
			StoreMenuTime mt = StoreIceActivity.cartManager.getCurrentMenuTime();

			if(Utility.isTabletDevice(context) && mt != null)
			{
                showFragment(fragment, "<b>" + title + "</b> " + IceCalendarManager.reformatDate(mt.startTime, "h:mm a") + " - " + IceCalendarManager.reformatDate(mt.endTime, "h:mm a"));
			}
			else
			{
				showFragment(fragment, title);
			}
		}
		else
		{
			// Without a schedule, tablets still get the bold HTML title and phones the plain one.
			if(Utility.isTabletDevice(context))
			{
				showFragment(fragment, "<b>" + title + "</b>");
			}
			else
			{
				showFragment(fragment, title);
			}
		}

	}

	private void showFragment(BaseIceFragment fragment, String title)
	{
		// With no listener, the fragment is built but never shown.
		if (changeFragmentListener != null)
		{
			changeFragmentListener.changeFragment(fragment, title, null, 3.0F);
		}
	}


}
