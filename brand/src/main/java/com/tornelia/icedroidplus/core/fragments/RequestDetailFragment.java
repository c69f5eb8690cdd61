package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.RequestInfo;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * Shows one entry of the order history, passed in the "selectedRequest" parcelable argument.
 */
public class RequestDetailFragment extends BaseIceFragment {

	private RequestInfo request;

	@Override
	public final String getFragmentName() {
		return "RequestDetailFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// The key must match the one RequestFragment uses when it builds the arguments.
			request = getArguments().getParcelable("selectedRequest");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.requests_detail_fragment_layout);
		return rootView;
	}

	@Override
	protected final void setLabels() {
	}

	@Override
	public final void setupViews() {
		ImageButton backButton = (ImageButton) rootView.findViewById(R.id.requestsdetailfragment_back);
		backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RequestFragment puts the detail in its container without a back stack entry, so
				// back removes it.
				getFragmentManager().beginTransaction().remove(RequestDetailFragment.this).commit();
			}
		});

		((TextViewPlus) rootView.findViewById(R.id.requestsdetailfragment_title)).setText(request.requestType);
		((TextViewPlus) rootView.findViewById(R.id.requestsdetailfragment_date)).setText(request.requestDate + " " + request.requestTime);
		((TextViewPlus) rootView.findViewById(R.id.requestsdetailfragment_status)).setText(request.status);
		((TextViewPlus) rootView.findViewById(R.id.requestsdetailfragment_content)).setText(request.description);
	}
}
