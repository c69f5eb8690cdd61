/*
 * Shows a full-screen confirmation after a phone request is saved. onCreate reads the title and
 * subtitle from the arguments, and onCreateView sizes and dims the dialog window. initViews fills
 * the two texts and themes the done button, which dismisses the dialog, and updateLabels sets that
 * button's localized text.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

/**
 * Phone confirmation shown after a request was saved, with the confirmation title and subtitle
 * passed in the arguments. It fills the screen and closes with its done button.
 */
public class PhoneRequestSubmittedDialogFragment extends BaseIceDialogFragment {

	private TextViewPlus titleView;
	private TextViewPlus subtitleView;
	private ButtonPlus doneButton;

	private String confirmationTitle;
	private String confirmationSubtitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without arguments both texts stay null. onCreate runs before onCreateView, so the values
		// are read before any view is created.
		if (getArguments() != null) {
			confirmationTitle = getArguments().getString("confirmationTitle");
			confirmationSubtitle = getArguments().getString("confirmationSubtitle");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.phone_request_submitted_dialog_fragment_layout);

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// Width and height take the display's full pixel size, and the same params go to rootView
		// so the content fills the window too.
		params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
		params.height = getActivity().getResources().getDisplayMetrics().heightPixels;
		// 0.8 darkens what lies behind the window strongly; it takes effect only with the
		// FLAG_DIM_BEHIND flag added below.
		params.dimAmount = .8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Only the done button closes the dialog; a touch outside the window is ignored.
		getDialog().setCanceledOnTouchOutside(false);
		rootView.setLayoutParams(params);

		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.setBackgroundDrawable(themeUtils.getBackgroundDrawable(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.phonerequestsubmitted_title);
		titleView.setText(confirmationTitle);
		subtitleView = (TextViewPlus) rootView.findViewById(R.id.phonerequestsubmitted_subtitle);
		subtitleView.setText(confirmationSubtitle);
		doneButton = (ButtonPlus) rootView.findViewById(R.id.phonerequestsubmitted_done);
		doneButton.setBackgroundDrawable(themeUtils.getSubmitButtonBackground(activityContext));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected final void updateLabels() {
		doneButton.setText(IceDescriptions.getDescription("request", "doneLabel"));
	}
}
