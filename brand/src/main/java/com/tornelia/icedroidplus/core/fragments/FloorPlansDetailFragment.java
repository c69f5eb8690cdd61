package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * Phone detail of one floor plan: the plan image (argument "image", a URL) in a zoomable WebView
 * under a themed header. Back pops it off the stack FloorPlansFragment pushed it on.
 */
public class FloorPlansDetailFragment extends BaseIceFragment {

	private String image;
	private TextViewPlus titleView;
	private WebView imageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			image = getArguments().getString("image");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createFragmentView(inflater, container, R.layout.floor_plans_detail_fragment_layout);
	}

	@Override
	protected final void setupViews() {
		rootView.findViewById(R.id.floorplansdetailfragment_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		titleView = (TextViewPlus) rootView.findViewById(R.id.floorplansdetailfragment_title);

		ImageButton backButton = (ImageButton) rootView.findViewById(R.id.floorplansdetailfragment_back);
		backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getFragmentManager().popBackStack();
			}
		});

		// Same viewer settings as the tablet list: pinch zoom without the on-screen buttons,
		// starting zoomed out so the whole plan shows.
		imageView = (WebView) rootView.findViewById(R.id.floorplansdetailfragment_image);
		imageView.getSettings().setBuiltInZoomControls(true);
		imageView.getSettings().setDisplayZoomControls(false);
		imageView.getSettings().setLoadWithOverviewMode(true);
		imageView.getSettings().setUseWideViewPort(true);
		imageView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
		if (image != null) {
			imageView.loadUrl(image);
		}
	}

	@Override
	protected final void setLabels() {
		titleView.setText(IceDescriptions.getDescription("dailyevents", "floorPlansLabel"));
	}
}
