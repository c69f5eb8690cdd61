/*
 * Builds a reusable modal dialog from public fields that the caller fills in before showing it.
 * onCreateView reads those fields once, so only values set before the view is created take effect.
 * The title, message and each of the gray, red and action buttons appear only when their text is
 * non-empty, and each button gets its listener at the same time. The window dims what is behind it
 * to half, has a transparent background and ignores touches outside the dialog.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class IceModalDialog extends DialogFragment {

	public String title;
	public String message;
	public View.OnClickListener redClickListener;
	public String redButtonText;
	public View.OnClickListener grayClickListener;
	public String grayButtonText;
	public View.OnClickListener actionClickListener;
	public String actionButtonText;
	
	/**
	 * Attached to the hidden-settings view on every creation, even when it is null.
	 */
	public View.OnClickListener hiddenSettingsClickListener;
	private View rootView;
	private Context context;
	
	/*
	 * Utilities
	 */
	private IceThemeUtils themeUtils = new IceThemeUtils();;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A frameless style using the app's dialog theme.
		setStyle(DialogFragment.STYLE_NO_FRAME, IceThemeUtils.dialogTheme);        
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its layout params are set below from the
        // window attributes.
        rootView = inflater.inflate(R.layout.ice_modal_dialog_layout, null);
        context = getActivity();
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Dims the content behind the dialog to half strength. This takes effect together with the
        // FLAG_DIM_BEHIND flag added below.
        params.dimAmount = 0.5f; 
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Only outside touches are blocked from closing the dialog; cancelability by other means
        // is left unchanged.
        getDialog().setCanceledOnTouchOutside(false);
        rootView.setLayoutParams(params);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        // hidden settings
        rootView.findViewById(R.id.icemodaldialog_hiddensettings).setOnClickListener(hiddenSettingsClickListener);

        // title
        if (!Utility.isStringNullOrEmpty(title)) {
            // Each element is set to VISIBLE only here, so when its text is empty it keeps the
            // visibility the layout gives it.
            TextView titleLabel = (TextView) rootView.findViewById(R.id.icemodaldialog_title); 
        	titleLabel.setText(title);
        	titleLabel.setVisibility(View.VISIBLE);
        }
        // message
        if (!Utility.isStringNullOrEmpty(message)) {
            TextView messageLabel = (TextView) rootView.findViewById(R.id.icemodaldialog_message); 
        	messageLabel.setText(message);
        	messageLabel.setVisibility(View.VISIBLE);
        }
        // gray
        if (!Utility.isStringNullOrEmpty(grayButtonText)) {
            Button gray = (Button) rootView.findViewById(R.id.icemodaldialog_gray);
            // The gray button uses the theme background and theme text color; the action button
            // below shares the background but keeps its layout text color.
            gray.setBackgroundDrawable(themeUtils.getButtonBackground(context));
            gray.setTextColor(themeUtils.getButtonTextColor(context));
            gray.setText(grayButtonText);            
            gray.setOnClickListener(grayClickListener);
            gray.setVisibility(View.VISIBLE);
        }
        // red
        if (!Utility.isStringNullOrEmpty(redButtonText)) {
            Button red = (Button) rootView.findViewById(R.id.icemodaldialog_red);
            // The red button takes its background from a static theme helper and keeps its layout
            // text color.
            red.setBackgroundDrawable(IceThemeUtils.getRedButtonBackground(context));
            red.setText(redButtonText);            
            red.setOnClickListener(redClickListener);
            red.setVisibility(View.VISIBLE);
        }
        // action
        if (!Utility.isStringNullOrEmpty(actionButtonText)) {
            Button action = (Button) rootView.findViewById(R.id.icemodaldialog_action);
            action.setBackgroundDrawable(themeUtils.getButtonBackground(context));
            action.setText(actionButtonText);            
            action.setOnClickListener(actionClickListener);
            action.setVisibility(View.VISIBLE);
        }
        return rootView;
    }
}
