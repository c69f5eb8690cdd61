/*
 * Builds a grid of the premium menus from the session, and on "continue" runs one session reload
 * whose end is reported through sessionListener. The listener is registered for each check and
 * removes itself when the update finishes; it then moves to the UI thread and calls
 * onPremiumChecked only while the dialog still exists, and onDestroyView removes it as well.
 * onPremiumChecked reads GuestUserInfo's premium state: when it is active the dialog closes and
 * the menu goes to menuItemClickListener, otherwise the not-active text shows and the button can
 * be tapped again.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.PremiumMenuAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.IMenuItemClickListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shown instead of a premium menu ("menu" argument) while the guest has no active premium access.
 * It lists the premium content of the home menu. Premium access is granted by the hotel and
 * arrives with the guest's data: "continue" reloads the session, and only when premium is then
 * active does the menu open, through menuItemClickListener.
 */
public class PayWallDialogFragment extends BaseIceDialogFragment {

	/**
	 * Opens the menu once premium is active; set by the click listener that showed this dialog.
	 */
	public IMenuItemClickListener menuItemClickListener;

	/**
	 * The premium menu the guest tried to open. It is null without the argument, and then nothing
	 * opens after a successful check.
	 */
	GenericMenu menu;

	private TextViewPlus titleView;
	private TextViewPlus messageView;
	TextViewPlus errorView;
	private GridView premiumGrid;
	ButtonPlus continueButton;
	ProgressBar progressBar;
	private ImageButton closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			menu = getArguments().getParcelable("menu");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.paywall_dialog_fragment_layout);

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		if (Utility.isTabletDevice(getActivity())) {
			int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		} else {
			// Phones fill the parent instead of taking the display size in pixels.
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().setCanceledOnTouchOutside(false);
		rootView.setLayoutParams(params);

		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.paywalldialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.paywalldialog_title);
		messageView = (TextViewPlus) rootView.findViewById(R.id.paywalldialog_message);
		errorView = (TextViewPlus) rootView.findViewById(R.id.paywalldialog_error);
		progressBar = (ProgressBar) rootView.findViewById(R.id.paywalldialog_progress);

		// What premium access opens
		List<GenericMenu> premiumMenus = new ArrayList<GenericMenu>();
		// Lists only home menu items flagged premiumContent; a missing session or menu list leaves
		// the list empty.
		if (Session.getInstance() != null && Session.getInstance().menus != null) {
			for (GenericMenu item : Session.getInstance().menus) {
				if (item.premiumContent) {
					premiumMenus.add(item);
				}
			}
		}
		// When no premium items are found, the requested menu alone fills the grid so that it is
		// not empty.
		if (premiumMenus.isEmpty() && menu != null) {
			premiumMenus.add(menu);
		}
		premiumGrid = (GridView) rootView.findViewById(R.id.paywalldialog_menus);
		premiumGrid.setAdapter(new PremiumMenuAdapter(activityContext, premiumMenus));

		continueButton = (ButtonPlus) rootView.findViewById(R.id.paywalldialog_continue);
		continueButton.setBackgroundDrawable(themeUtils.getSubmitButtonBackground(activityContext));
		continueButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkPremium();
			}
		});

		closeButton = (ImageButton) rootView.findViewById(R.id.paywalldialog_close);
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected final void updateLabels() {
		titleView.setText(IceDescriptions.getDescription("paywall", "titleLabel"));
		// When the menu has a menuIcon value, it is placed above the message with a blank line
		// between them.
		messageView.setText(menu != null && !Utility.isStringNullOrEmpty(menu.menuIcon)
				? menu.menuIcon + "\n\n" + IceDescriptions.getDescription("paywall", "messageText")
				: IceDescriptions.getDescription("paywall", "messageText"));
		errorView.setText(IceDescriptions.getDescription("paywall", "notActiveText"));
		continueButton.setText(IceDescriptions.getDescription("paywall", "continueLabel"));
	}

	/**
	 * Reloads the guest's data, then opens the menu if premium access is now active.
	 */
	final void checkPremium() {
		// The button stays disabled until onPremiumChecked, so only one check runs at a time and
		// the listener is never added twice.
		continueButton.setEnabled(false);
		// INVISIBLE keeps the space of the error text, so the layout does not shift when it
		// reappears.
		errorView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		// Without a session there is nothing to reload, so the current premium state is checked at
		// once.
		if (Session.getInstance() == null) {
			onPremiumChecked();
			return;
		}
		Session.addUpdatedListener(sessionListener);
		Session.update(activityContext, true, "PayWallDialogFragment");
	}

	final void onPremiumChecked() {
		progressBar.setVisibility(View.GONE);
		continueButton.setEnabled(true);
		if (GuestUserInfo.getInstance().isPremiumActive()) {
			dismiss();
			// The menu opens only when both the listener and the menu are set; otherwise a
			// successful check just closes the dialog.
			if (menuItemClickListener != null && menu != null) {
				menuItemClickListener.performMenuAction(menu);
			}
		} else {
			errorView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroyView() {
		// Removes the listener in case the view goes away while an update is still running, so no
		// finish callback reaches the destroyed views.
		Session.removeUpdatedListener(sessionListener);
		super.onDestroyView();
	}

	private final OnSessionUpdatedListener sessionListener = new OnSessionUpdatedListener() {
		@Override
		public void onSessionUpdated(boolean success) {
		}

		@Override
		public void onUnreadCountUpdated(boolean success, int unreadCount) {
		}

		@Override
		public void onSessionUpdateFinished(boolean success) {
			// Works once per check: it removes itself here, and checkPremium adds it again for the
			// next check.
			Session.removeUpdatedListener(this);
			if (getActivity() != null) {
				// onPremiumChecked touches views, so it is posted to the UI thread. A detached
				// fragment has no activity, and the result is then dropped.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null dialog means this dialog is already gone, so no view is touched.
						if (getDialog() != null) {
							onPremiumChecked();
						}
					}
				});
			}
		}

		@Override
		public void onNoGuestUser() {
		}
	};
}
