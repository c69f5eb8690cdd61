/*
 * Builds a fixed-size, dimmed message dialog on top of BaseIceDialogFragment. onCreate copies the
 * "title" and "message" string arguments into fields. onCreateView inflates the layout through
 * createContentView, then converts the width and height resources to pixels and applies them with
 * the dim to the dialog window. initViews then fills the title and message views from those fields
 * and wires the close button to dismiss the dialog.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;

/**
 * Dialog showing a title and message from its arguments. It closes only through its close button.
 */
public class IceMessageDialogFragment extends BaseIceDialogFragment {
	
	/*
	 * Views
	 */
	private TextViewPlus messageView;
	private TextViewPlus titleView;
	private ImageButton closeButton;
	
	/*
	 * Variables
	 */
	private String title;
    private String message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Without arguments, title and message stay null.
			title = getArguments().getString("title");
			message = getArguments().getString("message");
		} 
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.ice_message_dialog_fragment_layout);
		
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// These resource integers are dp values converted to pixels for the screen density. For
		// example, 400 at density 2.0 gives 800 px.
		int width = getActivity().getResources().getInteger(R.integer.ice_message_dialog_width);
		int height = getActivity().getResources().getInteger(R.integer.ice_message_dialog_height);
                params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                        width, getActivity().getResources().getDisplayMetrics());
                params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
                        height, getActivity().getResources().getDisplayMetrics()); 
                
		// The 0.8 dim takes effect only together with FLAG_DIM_BEHIND, added below.
		params.dimAmount = 0.8f; 
		// The edited width, height and dim are written back with setAttributes so the window uses
		// them; editing params alone is not enough.
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touches outside do not close the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		// The same window params object is also set as the root view's layout params, so the
		// content gets the same pixel width and height as the window.
		rootView.setLayoutParams(params);
		
        return rootView;
	}
	
	/**
	 * Left empty because both texts come from the arguments and are set in initViews, not from
	 * described labels.
	 */
	@Override
	protected final void updateLabels() {
		
	}

	@Override
	protected final void initViews() {
    	RelativeLayout dialogLayout = (RelativeLayout) ButterKnife.findById(rootView, R.id.icemessagedialog);
    	dialogLayout.requestFocus();
    	ButterKnife.findById(rootView, R.id.icemessagedialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
    	messageView = (TextViewPlus) ButterKnife.findById(rootView, R.id.icemessagedialog_message);
    	// A null message or title, as when no arguments were passed, shows as empty text.
    	messageView.setText(message);
    	titleView = (TextViewPlus) ButterKnife.findById(rootView, R.id.icemessagedialog_title);
    	titleView.setText(title);
    	closeButton = (ImageButton) ButterKnife.findById(rootView, R.id.icemessagedialog_close);
    	closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
    	// Dismissing here is the only way out, since outside touches were turned off in
    	// onCreateView.
    	closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}	
}
