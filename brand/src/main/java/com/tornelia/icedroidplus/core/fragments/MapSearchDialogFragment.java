/*
 * Shows a fixed-size, dimmed dialog that collects an origin and a destination address for a map
 * search, and reports the result through the public cancelled flag and the two public input
 * fields. onCreate reads an optional default address, the initViews and updateLabels hooks bind
 * the views and fill in the localized text, and onCreateView sizes and dims the window. The search
 * button checks both fields, puts the default address into an empty origin and then dismisses with
 * cancelled false. The close button and onCancel set cancelled true first, so code that runs after
 * dismissal has to read cancelled and the inputs together.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class MapSearchDialogFragment extends BaseIceDialogFragment {

	private TextViewPlus originHeader;
	TextViewPlus originError;
	public EditTextPlus originInput;
	private TextViewPlus destinationHeader;
	TextViewPlus destinationError;
	public EditTextPlus destinationInput;
	private ButtonPlus searchButton;
	private ImageButton closeButton;

	/**
	 * Optional "defaultAddress" argument. When it is not empty it becomes the origin hint, it
	 * makes the origin field optional, and it replaces an empty origin on a successful search.
	 */
	String defaultAddress;
	/**
	 * This is set to true by the close button or when the dialog is cancelled. A successful search
	 * sets it back to false.
	 */
	public boolean cancelled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get parameter
		if (getArguments() != null) {
			defaultAddress = getArguments().getString("defaultAddress");
		}
	}

	@Override
	protected final void updateLabels() {
		originHeader.setText(IceDescriptions.getDescription("directions", "originHeaderLabel"));
		// Showing the default address as the hint tells the user what an empty origin will turn
		// into; without one, the localized hint text is shown instead.
		originInput.setHint(!Utility.isStringNullOrEmpty(defaultAddress) ? defaultAddress : IceDescriptions.getDescription("directions", "originHintText"));
		
		destinationHeader.setText(IceDescriptions.getDescription("directions", "destinationHeaderLabel"));
		destinationInput.setHint(IceDescriptions.getDescription("directions", "destinationHintText"));
		
		searchButton.setText(IceDescriptions.getDescription("directions", "searchLabel"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.map_search_dialog_fragment_layout);

		// set window size
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// These integer resources hold sizes in dp. applyDimension turns them into pixels for the
		// current screen, e.g. 400 dp at density 2.0 gives 800 px, and the int cast drops any
		// fraction.
		int viewWidth = getActivity().getResources().getInteger(R.integer.map_search_dialog_width);
		int viewHeight = getActivity().getResources().getInteger(R.integer.map_search_dialog_height);

		params.width = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewWidth, getActivity().getResources().getDisplayMetrics()));
		params.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, viewHeight, getActivity().getResources().getDisplayMetrics()));
		// This dim level only takes effect because FLAG_DIM_BEHIND is added below.
		params.dimAmount = 0.80F;

		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touches outside the dialog do nothing, so it closes only through search, the close
		// button, or a cancel, which goes through onCancel.
		getDialog().setCanceledOnTouchOutside(false);

		// Gives the root view the same pixel width and height as the window.
		rootView.setLayoutParams(params);

		return rootView;
	}

	@Override
	protected final void initViews() {
		((RelativeLayout) rootView.findViewById(R.id.mapsearchdialog)).requestFocus();
		rootView.findViewById(R.id.mapsearchdialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		this.originHeader = (TextViewPlus) rootView.findViewById(R.id.mapsearchdialog_originheader);
		this.originError = (TextViewPlus) rootView.findViewById(R.id.mapsearchdialog_originerror);
		this.originInput = (EditTextPlus) rootView.findViewById(R.id.mapsearchdialog_origin);
		this.originInput.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		this.originInput.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		
		this.destinationHeader = (TextViewPlus) rootView.findViewById(R.id.mapsearchdialog_destinationheader);
		this.destinationError = (TextViewPlus) rootView.findViewById(R.id.mapsearchdialog_destinationerror);
		this.destinationInput = (EditTextPlus) rootView.findViewById(R.id.mapsearchdialog_destination);
		this.destinationInput.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		this.destinationInput.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		
		this.searchButton = (ButtonPlus) rootView.findViewById(R.id.mapsearchdialog_search);
		this.searchButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		this.searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks always run, so a single click can show both error labels instead of
				// stopping at the first failure.
				boolean valid = true;
				
				// verify origin null or empty if default address is empty or null
				if ((originInput.getText() == null || originInput.getText().toString().isEmpty()) 
					&& Utility.isStringNullOrEmpty(defaultAddress)) {
					originError.setText(IceDescriptions.getDescription("share", "validationRequiredLabel"));
					originError.setVisibility(View.VISIBLE);
					valid = false;
				} else {
					originError.setVisibility(View.GONE);
				}
				// verify destination null or empty
				if (destinationInput.getText() == null || destinationInput.getText().toString().isEmpty()) {
					destinationError.setText(IceDescriptions.getDescription("share", "validationRequiredLabel"));
					destinationError.setVisibility(View.VISIBLE);
					valid = false;
				} else {
					destinationError.setVisibility(View.GONE);
				}
				
				// set origin to default address if null or empty
				if (valid && (originInput.getText() == null || originInput.getText().toString().isEmpty())) {
					// This runs only after validation passed, and an empty origin passes only when
					// defaultAddress is not empty, so the value written here is never empty.
					originInput.setText(defaultAddress);
				}
				
				if (valid) {
					// dismiss the dialog and set cancelled as false; the dismissal notifies the
					// dismiss listener, which reads cancelled
					cancelled = false;
					dismiss();
				}
			}
		});
		this.closeButton = (ImageButton) rootView.findViewById(R.id.mapsearchdialog_close);
		this.closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		this.closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// set cancelled as true and dismiss dialog
				cancelled = true;
				dismiss();
			}
		});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The flag is set before the base handling runs, so it is already true by the time the
		// cancel leads to dismissal.
		cancelled = true;
		super.onCancel(dialog);
	}
}
