/*
 * Asks for a PIN in a fixed-size dimmed dialog and checks it against the expected PIN from the
 * arguments. onCreateView sizes the window from integer resources given in dp, and initViews wires
 * the field and both buttons. Submit with an empty field shows the required message and a wrong
 * PIN the invalid message; the error hides again when the field gains focus or is cleared. A match
 * sets pinVerified, only when a dismiss listener exists, before dismissing; the close button
 * dismisses without touching the flag.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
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
import com.tornelia.icedroidplus.core.utility.listeners.SimpleTextWatcher;

public class PinDialogFragment extends BaseIceDialogFragment{

	//Controls
	private TextViewPlus headerLabel;
	TextViewPlus errorLabel;
	EditTextPlus pinField;
	private ButtonPlus submitButton;
	private ImageButton closeButton;
	
	/* App fields */
	String pin;
	
	/**
	 * Stays false after a close or a mismatch, so the dismiss listener can tell a verified PIN
	 * from a cancel.
	 */
	public boolean pinVerified = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Bundle b = this.getArguments();
		if(b != null) {
			// With no pin argument, pin stays null and equals never matches, so every non-empty
			// entry is reported invalid.
			pin = b.getString("pin");
		}
	}
	
	@Override
	protected final void updateLabels() {
		// All three texts come from the pin group of the descriptions; called through the base
		// dialog, so the views must already be bound.
		headerLabel.setText(IceDescriptions.getDescription("pin", "headerLabel"));
		pinField.setHint(IceDescriptions.getDescription("pin", "hintLabel"));
		submitButton.setText(IceDescriptions.getDescription("pin", "submitLabel"));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
        super.createContentView(inflater, R.layout.pin_dialog_fragment_layout);
        
        WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
        
        Utility.isTabletDevice(getActivity());
        final int width;
        final int height;
        
        width = getActivity().getResources().getInteger(R.integer.pin_dialog_width);
        height = getActivity().getResources().getInteger(R.integer.pin_dialog_height);
        // applyDimension scales dp by the screen density and the cast truncates, e.g. a width of
        // 300 at density 2.0 gives 600 pixels.
        wmlp.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
        wmlp.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
        // This dim level only takes effect together with FLAG_DIM_BEHIND, added after the
        // attributes are applied.
        wmlp.dimAmount = 0.8f;
        
        getDialog().getWindow().setAttributes(wmlp);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside the dialog do not close it, so it closes through submit, close or other
        // dismiss paths.
        getDialog().setCanceledOnTouchOutside(false);
       
        rootView.setLayoutParams(wmlp);
        
		return rootView;
	}

	@Override
	protected final void initViews() {
		
		((RelativeLayout)rootView.findViewById(R.id.pindialog)).requestFocus();

		rootView.findViewById(R.id.pindialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		
		headerLabel = ((TextViewPlus)rootView.findViewById(R.id.pindialog_pinheader));
		errorLabel = (TextViewPlus) rootView.findViewById(R.id.pindialog_pinerror);
		pinField = (EditTextPlus) rootView.findViewById(R.id.pindialog_pin);

		pinField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		pinField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		
		pinField.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Returning to the field hides an earlier error while the user retypes.
				if(hasFocus)
					errorLabel.setVisibility(View.INVISIBLE);
			}
		});
		
		pinField.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				super.afterTextChanged(s);
				// Clearing the field also hides the error, since an empty field has nothing left
				// to flag yet.
				if(s.length() == 0)
					errorLabel.setVisibility(View.INVISIBLE);
			}
		});
		
		submitButton = (ButtonPlus) rootView.findViewById(R.id.pindialog_submit);
		submitButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		submitButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				boolean isValid = false;
				// The check is exact string equality with no trimming or case folding, e.g. pin
				// 1234 rejects the entry "1234 " with the invalid message.
				if(pinField.getText() != null && !pinField.getText().toString().isEmpty()) {
					if(!pinField.getText().toString().equals(pin)) {
						errorLabel.setText(IceDescriptions.getDescription("global", "invalidLabel"));
						errorLabel.setVisibility(View.VISIBLE);
					}
					else isValid = true;
				}
				else {
					errorLabel.setText(IceDescriptions.getDescription("global", "requiredLabel"));
					errorLabel.setVisibility(View.VISIBLE);
				}
				
				if(isValid) {
					// The flag is set before dismissing, so the dismiss listener (told by onDismiss)
					// can read it.
					if(dismissListener != null) {
						pinVerified = true;
					}
					
					pinField.removeAllTextWatchers();
					dismiss();
				}
			}
		});
		
		closeButton = (ImageButton) rootView.findViewById(R.id.pindialog_close);
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closing leaves pinVerified unchanged, so a cancel reaches the dismiss listener
				// as not verified.
				pinField.removeAllTextWatchers();
				dismiss();
			}
		});
	}
}
