/*
 * Shows a prompt after something is added to the order: a description, a list of the items held by
 * StoreIceActivity's static cartManager, and buttons to keep shopping or open the order.
 * createContentView provides the layout, then onCreateView sizes and dims the dialog window, and
 * initViews wires the list and buttons. Continue, and the close button on tablets, just dismiss.
 * View Order asks the host activity to show its order dialog and then dismisses, so the host must
 * be a StoreIceActivity.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tornelia.android.widget.ActiveButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.adapters.StoreOrderItemListAdapter;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

public class StorePromptDialogFragment extends BaseIceDialogFragment {
	
	private ImageButton closeButton;
	private TextViewPlus descriptionView;
	private ActiveButtonPlus continueButton;
	private ActiveButtonPlus viewOrderButton;
	private ListView itemsList;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// No arguments are read; the prompt takes its content from the cart.
		if (this.getArguments() != null){
	
		}
	}
	
	@Override
	protected final void updateLabels(){
		this.descriptionView.setText(IceDescriptions.getDescription("stores", "addedItemText"));
		this.continueButton.setText(IceDescriptions.getDescription("stores", "continueShoppingLabel"));
		this.viewOrderButton.setText(IceDescriptions.getDescription("stores", "viewOrderLabel"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		
		// Kept in the base class's inflater field.
		this.inflater = inflater;
		
		super.createContentView(inflater, R.layout.store_prompt_dialog_fragment_layout);
		
		//setting dimensions
        WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
        // Tablets use a fixed dip size from integer resources. Phones take the full screen in
        // pixels, which a COMPLEX_UNIT_PX conversion passes through unchanged.
        if(Utility.isTabletDevice(this.getActivity())){
        	int width = this.getActivity().getResources().getInteger(R.integer.form_dialog_width);
        	int height = this.getActivity().getResources().getInteger(R.integer.form_dialog_height);
        	params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, this.getActivity().getResources().getDisplayMetrics());
        	params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.getActivity().getResources().getDisplayMetrics());
        	params.dimAmount = 0.8f;
        }else{
        	int width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
        	int height = this.getActivity().getResources().getDisplayMetrics().heightPixels;
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, this.getActivity().getResources().getDisplayMetrics());
        	params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, this.getActivity().getResources().getDisplayMetrics());
        	params.dimAmount = 0.8f;
        }
        this.getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        this.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        
        // Outside touches are ignored, so the user has to use a button to leave.
        this.getDialog().setCanceledOnTouchOutside(false);
        
        rootView.setLayoutParams(params);
		return rootView;
	}
	
	@Override
	protected final void initViews(){
		rootView.findViewById(R.id.storepromptdialog_header).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.activityContext));
		descriptionView = (TextViewPlus) rootView.findViewById(R.id.storepromptdialog_description);
		continueButton = (ActiveButtonPlus) rootView.findViewById(R.id.storepromptdialog_continue);
		continueButton.setBackgroundDrawable(this.themeUtils.getButtonBackground(this.activityContext));
		viewOrderButton = (ActiveButtonPlus) rootView.findViewById(R.id.storepromptdialog_vieworder);
		viewOrderButton.setBackgroundDrawable(this.themeUtils.getButtonBackground(this.activityContext));
		itemsList = (ListView) rootView.findViewById(R.id.storepromptdialog_items);
		// The list shows cartManager.items, read through StoreIceActivity's static field at the
		// moment initViews runs.
		itemsList.setAdapter(new StoreOrderItemListAdapter(this.getActivity(), StoreIceActivity.cartManager.items, false));
		
		// A close button is looked up only on tablets; phones rely on the two action buttons.
		if (Utility.isTabletDevice(this.getActivity())) {
			this.closeButton = (ImageButton) this.rootView.findViewById(R.id.storepromptdialog_close);
			this.closeButton.setImageDrawable(this.themeUtils.getCloseButtonDrawable(this.activityContext));
			this.closeButton.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					StorePromptDialogFragment.this.dismiss();
				}
			});
		}
		
		continueButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				StorePromptDialogFragment.this.dismiss();
			}
		});
		
		viewOrderButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((StoreIceActivity)StorePromptDialogFragment.this.getActivity()).showOrderDialog();
				StorePromptDialogFragment.this.dismiss();
			}
		});
	}
}
