package com.tornelia.icedroidplus.core.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

/**
 * The guest's panel beside the home screen: name and room, and the guest's messages, requests
 * (order history), folio and settings. On tablets the chosen screen fills the panel's content area
 * (messages first); on phones it opens over the panel and closes with its own back button, while
 * the panel's progress bar shows until the messages or requests have loaded.
 */
public class ProfileFragment extends BaseIceFragment {
	private TextViewPlus guestNameView;
	private TextViewPlus roomView;
	private ButtonPlus messagesButton;
	private ButtonPlus requestsButton;
	private ButtonPlus folioButton;
	private ButtonPlus settingsButton;
	private ProgressBar progressBar;

	@Override
	public final String getFragmentName() {
		return "ProfileFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.profile_fragment_layout);
		return rootView;
	}

	@Override
	protected final void setupViews() {
		rootView.setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));
		rootView.findViewById(R.id.ProfileFragmentLayout_Header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));

		guestNameView = (TextViewPlus) rootView.findViewById(R.id.ProfileFragmentLayout_GuestName);
		roomView = (TextViewPlus) rootView.findViewById(R.id.ProfileFragmentLayout_Room);
		if (GlobalSettings.getInstance().hideGuestInfo) {
			guestNameView.setVisibility(View.GONE);
			roomView.setVisibility(View.GONE);
		}
		progressBar = (ProgressBar) rootView.findViewById(R.id.ProfileFragmentLayout_Progress);
		progressBar.setVisibility(View.GONE);

		messagesButton = (ButtonPlus) rootView.findViewById(R.id.ProfileFragmentLayout_Messages);
		requestsButton = (ButtonPlus) rootView.findViewById(R.id.ProfileFragmentLayout_Requests);
		folioButton = (ButtonPlus) rootView.findViewById(R.id.ProfileFragmentLayout_Folio);
		settingsButton = (ButtonPlus) rootView.findViewById(R.id.ProfileFragmentLayout_Settings);
		for (ButtonPlus button : new ButtonPlus[] { messagesButton, requestsButton, folioButton, settingsButton }) {
			button.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			button.setTextColor(themeUtils.getItemTextColor(context));
		}

		messagesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// MessagesFragment closes itself by popping the back stack
				showScreen(new MessagesFragment(), "MessagesFragment", true);
			}
		});
		requestsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RequestFragment closes itself by removing itself
				showScreen(new RequestFragment(), "RequestFragment", false);
			}
		});
		folioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScreen(new FolioFragment(), "FolioFragment", true);
			}
		});
		settingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showScreen(new SettingsFragment(), "SettingsFragment", false);
			}
		});

		// While a screen is open over the panel, touches must not reach the panel beneath it
		final ViewGroup overlay = (ViewGroup) rootView.findViewById(R.id.ProfileFragmentLayout_Overlay);
		overlay.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				overlay.setClickable(true);
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
				// Called while the removed view is still counted
				overlay.setClickable(overlay.getChildCount() > 1);
			}
		});

		// Tablets have room for the messages next to the menu
		if (Utility.isTabletDevice(context)) {
			showScreen(new MessagesFragment(), "MessagesFragment", false);
		}
	}

	@Override
	protected final void setLabels() {
		guestNameView.setText(guestUserInfo.guestName);
		roomView.setText(Utility.isStringNullOrEmpty(guestUserInfo.roomNo) ? ""
				: IceDescriptions.getDescription("dashboard", "roomLabel") + " " + guestUserInfo.roomNo);
		messagesButton.setText(IceDescriptions.getDescription("profile", "messagesLabel"));
		requestsButton.setText(IceDescriptions.getDescription("profile", "requestsLabel"));
		folioButton.setText(IceDescriptions.getDescription("profile", "folioLabel"));
		settingsButton.setText(IceDescriptions.getDescription("profile", "settingsLabel"));
	}

	/**
	 * Tablets replace the content area. Phones open the screen over the panel, on the back stack
	 * when the screen leaves by popping it.
	 */
	final void showScreen(Fragment fragment, String tag, boolean backStack) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (Utility.isTabletDevice(context)) {
			transaction.replace(R.id.ProfileFragmentLayout_Content, fragment, tag);
		} else {
			// The messages and requests hide it again once their data has loaded
			if (fragment instanceof MessagesFragment || fragment instanceof RequestFragment) {
				progressBar.setVisibility(View.VISIBLE);
			}
			transaction.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out,
					android.R.animator.fade_in, android.R.animator.fade_out);
			transaction.add(R.id.ProfileFragmentLayout_Overlay, fragment, tag);
			if (backStack) {
				transaction.addToBackStack(tag);
			}
		}
		transaction.commit();
	}
}
