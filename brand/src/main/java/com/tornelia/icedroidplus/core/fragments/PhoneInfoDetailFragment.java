/*
 * onCreate takes the parcelled entry, its mode flag, the page title and the decoded background
 * image from the arguments. setupViews wires the header, back button, image and action button, and
 * setLabels picks the texts that fit the mode. The decoded image goes into the base class's bitmap
 * field, and the scroll view and background image are handed to the base class as scrollView and
 * parallaxView. The back button pops the back stack, and the action button only passes the tap on
 * to actionListener.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GenericSubSection;
import com.tornelia.icedroidplus.core.domain.SectionItemDetail;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.utility.CustomLinkMovementMethod;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * Phone page with the text of one entry of an information page: a sub-section of the page
 * ("subSection", under the page title "parentTitle"), or one detail ("detail") of the sub-section
 * page "subSection" when "isSubSection" is set. "image" is the page's background as PNG bytes.
 * The action button shows when the sub-section has an action and calls actionListener.
 */
public class PhoneInfoDetailFragment extends BaseIceFragment {

	/**
	 * Told when the guest taps the action button.
	 */
	public interface OnActionListener {
		void onAction();
	}

	/**
	 * Set by whoever shows this page; when it is null, the action button does nothing.
	 */
	public OnActionListener actionListener;

	private GenericSubSection subSection;
	private SectionItemDetail detail;
	/**
	 * Selects the detail texts in setLabels, but only when a detail is present too.
	 */
	private boolean isSubSection;
	private String parentTitle;

	private TextViewPlus titleView;
	private TextViewPlus sectionTitleView;
	private TextViewPlus sectionTextView;
	private ButtonPlus actionButton;

	@Override
	public final String getFragmentName() {
		return "PhoneInfoDetailFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			subSection = args.getParcelable("subSection");
			detail = args.getParcelable("detail");
			isSubSection = args.getBoolean("isSubSection");
			parentTitle = args.getString("parentTitle");
			byte[] image = args.getByteArray("image");
			if (image != null) {
				// decodeByteArray returns null for bytes it cannot decode, and the background
				// image then stays empty.
				bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.phone_info_detail_fragment_layout);
		return rootView;
	}

	@Override
	protected final void setupViews() {
		rootView.findViewById(R.id.phoneinfodetail_main).setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));
		rootView.findViewById(R.id.phoneinfodetail_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		((ImageView) rootView.findViewById(R.id.phoneinfodetail_imagegradient))
				.setImageDrawable(IceThemeUtils.getImageGradientDrawable(context));

		ImageButton backButton = (ImageButton) rootView.findViewById(R.id.phoneinfodetail_back);
		backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		ImageView backgroundImage = (ImageView) rootView.findViewById(R.id.phoneinfodetail_backgroundimage);
		if (bitmap != null) {
			backgroundImage.setImageDrawable(new BitmapDrawable(resources, bitmap));
		}

		titleView = (TextViewPlus) rootView.findViewById(R.id.phoneinfodetail_title);
		sectionTitleView = (TextViewPlus) rootView.findViewById(R.id.phoneinfodetail_sectiontitle);
		sectionTextView = (TextViewPlus) rootView.findViewById(R.id.phoneinfodetail_sectiontext);
		// The custom movement method makes links in the HTML text tappable.
		sectionTextView.setMovementMethod(CustomLinkMovementMethod.getMovementMethod(getActivity()));

		actionButton = (ButtonPlus) rootView.findViewById(R.id.phoneinfodetail_action);
		actionButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		// Visibility depends only on the sub-section, in both modes, so a detail page shows the
		// action of its sub-section.
		actionButton.setVisibility(subSection != null && subSection.hasAction ? View.VISIBLE : View.GONE);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (actionListener != null) {
					actionListener.onAction();
				}
			}
		});

		scrollView = (IceScrollView) rootView.findViewById(R.id.phoneinfodetail_scrollview);
		parallaxView = backgroundImage;
	}

	@Override
	protected final void setLabels() {
		// In detail mode the header shows the sub-section title and the body shows the detail's
		// name and HTML description. isSubSection without a detail falls through to the
		// sub-section branch.
		if (isSubSection && detail != null) {
			// With no sub-section, the header title is set to null.
			titleView.setText(subSection != null ? subSection.sectionTitle : null);
			sectionTitleView.setText(detail.itemName);
			sectionTextView.setText(IceHtmlRenderer.toSpanned(detail.itemDescription));
		} else if (subSection != null) {
			titleView.setText(parentTitle);
			sectionTitleView.setText(subSection.sectionTitle);
			sectionTextView.setText(IceHtmlRenderer.toSpanned(subSection.description));
		}
		// The button text also comes from the sub-section in both modes. With no sub-section
		// nothing is set, and the button is hidden in that case anyway.
		if (subSection != null) {
			actionButton.setText(subSection.buttonText);
		}
	}
}
