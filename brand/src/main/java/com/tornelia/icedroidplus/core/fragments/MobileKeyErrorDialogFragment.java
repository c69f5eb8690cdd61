/*
 * Shows a modal error dialog with a card image, a title, a subtitle and a description, all read as
 * strings from the fragment arguments in onCreate. onCreateView inflates the content through the
 * base class and then sizes the dialog window. Tablets get a fixed size from integer resources in
 * dp, and other devices get the full display size in pixels. initViews looks up the views, applies
 * theme backgrounds, fills in the texts and loads the image. It also makes the yes button dismiss
 * the dialog and hands the image view to the inherited headerView field.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class MobileKeyErrorDialogFragment extends BaseIceDialogFragment {
	private LinearLayout contentLayout;
	private String cardImage;
	private String errorTitle;
	private String errorSubTitle;
	private String errorText;
	private TextViewPlus titleView;
	private TextViewPlus subtitleView;
	private TextViewPlus descriptionView;
	private ButtonPlus yesButton;
	private ImageView imageView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each key is read on its own, so any missing key simply leaves that string null.
		if(getArguments() != null) {
			this.cardImage = getArguments().getString("cardImage");
			this.errorTitle = getArguments().getString("errorTitle");
			this.errorSubTitle = getArguments().getString("errorSubTitle");
			this.errorText = getArguments().getString("errorText");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Keeps the inflater on the inherited field before the base class builds the content view.
		this.inflater = inflater;
		super.createContentView(inflater, R.layout.mobile_key_error_dialog_fragment_layout);

		// The window's attribute object is edited in both branches and then written back through
		// setAttributes.
		final WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();

		if(Utility.isTabletDevice(getActivity())) {
			final int dialogWidth = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			final int dialogHeight = getActivity().getResources().getInteger(R.integer.form_dialog_height);

			// The dp values become pixels by screen density, e.g. a width of 500 at density 2.0
			// gives 1000 px.
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dialogWidth, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
					dialogHeight, getActivity().getResources().getDisplayMetrics());
			// The 0.8 dim level only shows because FLAG_DIM_BEHIND is added after the attributes
			// are applied.
			params.dimAmount = .80f;
		} else {
			// Converting with COMPLEX_UNIT_PX returns the value unchanged, so the dialog takes the
			// full display size, e.g. 1080 by 1920.
			final int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
			final int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					screenWidth, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					screenHeight, getActivity().getResources().getDisplayMetrics());
			params.dimAmount = .80f;
		}

		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Taps outside the dialog do not close it, so the user must answer through the yes button.
		getDialog().setCanceledOnTouchOutside(false);
		// WindowManager.LayoutParams extends ViewGroup.LayoutParams, so the root view takes on the
		// same width and height as the window.
		this.rootView.setLayoutParams(params);

		return this.rootView;
	}
	
	@Override
	protected final void updateLabels() {}

	@Override
	protected final void initViews() {
		// The header and the submit container both use the theme's header background, so they
		// match.
		ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_header).setBackgroundDrawable(this.themeUtils.getHeaderBackground(activityContext));
		this.imageView = (ImageView) ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_image);
		// The image manager loads the image named by the cardImage argument into the image view.
		IceImageManager.getInstance().displayImage(getActivity(), this.cardImage, this.imageView);
		this.titleView = (TextViewPlus) ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_title);
		this.subtitleView = (TextViewPlus) ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_subtitle);
		this.descriptionView = (TextViewPlus) ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_description);
		this.contentLayout = (LinearLayout) ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_content);
		this.yesButton = (ButtonPlus) ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_yes);
		ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_submit_container).setBackgroundDrawable(this.themeUtils.getHeaderBackground(activityContext));
		this.yesButton.setBackgroundDrawable(this.themeUtils.getButtonBackground(activityContext));

		this.titleView.setText(this.errorTitle);
		this.subtitleView.setText(this.errorSubTitle);
		this.descriptionView.setText(this.errorText);

		this.yesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});

		ButterKnife.findById(this.rootView, R.id.mobile_key_error_dialog_imagegradient).setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
		// The inherited headerView field is pointed at the card image, and a gradient drawable is
		// laid over that image just above.
		this.headerView = this.imageView;
	}
}
