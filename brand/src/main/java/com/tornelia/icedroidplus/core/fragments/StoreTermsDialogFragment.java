/*
 * Shows the store's terms in a dimmed dialog with no loading step. onCreateView sizes the window,
 * initViews themes the header and content and wires the back button to dismiss, and updateLabels
 * fills the title and the terms text from the "stores" descriptions.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * The store's terms and conditions, opened from the order dialog. The text comes from the
 * "stores" descriptions and may hold HTML links. It needs no arguments.
 */
public class StoreTermsDialogFragment extends BaseIceDialogFragment {

	private TextViewPlus titleView;
	private TextViewPlus descriptionView;
	private ImageButton backButton;

	@Override
	protected final void updateLabels() {
		// The terms text goes through IceHtmlRenderer.toSpanned before display; the
		// LinkMovementMethod set in initViews is what lets a tap on a link in it respond.
		titleView.setText(IceDescriptions.getDescription("stores", "termsTitleLabel"));
		descriptionView.setText(IceHtmlRenderer.toSpanned(IceDescriptions.getDescription("stores", "termsText")));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.store_terms_dialog_fragment_layout);

		// Same sizing as the other store dialogs: the form size on tablets, the whole screen on
		// phones.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// The form size integers are dp and become pixels through the display density, truncated
		// by the cast; phones use the display's full pixel size instead.
		if (Utility.isTabletDevice(getActivity())) {
			int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		} else {
			params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
			params.height = getActivity().getResources().getDisplayMetrics().heightPixels;
		}
		// FLAG_DIM_BEHIND darkens what lies behind the dialog by 80 percent. Unlike the upsell
		// dialogs, setCanceledOnTouchOutside is not called here, so outside taps keep the dialog's
		// default behaviour.
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Gives the root view the window's size.
		rootView.setLayoutParams(params);

		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.storetermsdialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		rootView.findViewById(R.id.storetermsdialog_content).setBackgroundDrawable(themeUtils.getDialogBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.storetermsdialog_title);
		descriptionView = (TextViewPlus) rootView.findViewById(R.id.storetermsdialog_description);
		// Links in the terms open in the browser.
		descriptionView.setMovementMethod(LinkMovementMethod.getInstance());

		// Back is the only button and it only dismisses this dialog.
		backButton = (ImageButton) rootView.findViewById(R.id.storetermsdialog_back);
		backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(activityContext));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
