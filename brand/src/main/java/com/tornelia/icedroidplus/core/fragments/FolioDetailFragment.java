/*
 * Shows one folio charge: its item name, its reformatted date and time, and its description broken
 * into lines, with a back button that pops the fragment back stack. onCreate reads the OrderInfo
 * parcelable from the "orderInfo" argument, and setupViews later dereferences it, so the fragment
 * must be created with that argument.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.OrderInfo;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class FolioDetailFragment extends BaseIceFragment {
	
	private OrderInfo order;
	
	/*
	 * Views
	 */
	private ImageButton backButton;
	
	@Override
	public final String getFragmentName() {
		return "FolioDetailFragment";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// FolioFragment stores the tapped order under this same "orderInfo" key.
			order = getArguments().getParcelable("orderInfo");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.folio_detail_fragment_layout);
        return rootView;
	}
	
	@Override
	protected final void setLabels() {
		
	}
	
	@Override
	public final void setupViews() {
		backButton = (ImageButton)rootView.findViewById(R.id.foliodetailfragment_back);
		backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));
		backButton.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Returns to whatever the fragment manager's previous back-stack entry holds.
				getFragmentManager().popBackStack();
			}
		});
		
		TextViewPlus text = (TextViewPlus)rootView.findViewById(R.id.foliodetailfragment_title);
		text.setText(order.itemName);
		
		text = (TextViewPlus)rootView.findViewById(R.id.foliodetailfragment_date);
		// Date and time are joined with one space, then reformatted as two-digit month, day and
		// year followed by 12-hour time with an AM/PM marker.
		String date = order.orderDate + " " + order.orderTime;
		date = IceCalendarManager.reformatDate(date, "MM.dd.yy h:mm a");
		text.setText(date);
		
		text = (TextViewPlus)rootView.findViewById(R.id.foliodetailfragment_content);
		// A newline goes in before each breakdown label, so gratuity, delivery fee, tax and total
		// price each start on their own line under the item text.
		text.setText(order.description.replace("Gratuity", "\nGratuity")
				.replace("Delivery Fee", "\nDelivery Fee")
				.replace("Tax", "\nTax")
				.replace("Total Price", "\nTotal Price"));
	}
}
