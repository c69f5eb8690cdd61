/*
 * Shows a dialog that emails a piece of content to an address the user types, with an optional
 * comment placed before it. The content arrives as the "content" argument. onCreate reads that
 * argument, onCreateView sizes and dims the dialog window, and initViews wires the fields and
 * buttons that updateLabels later labels. Send validates the address, builds an HTML body and
 * posts it to the guest user email service on a new thread. The dialog then closes straight away
 * without reading the reply.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.regex.Pattern;

public class ShareDialogFragment extends BaseIceDialogFragment {

	EditTextPlus emailField;
	private TextViewPlus emailHeader;

	EditTextPlus commentField;
	private TextViewPlus commentHeader;

	/**
	 * The HTML content to share. It stays null if the dialog was created without arguments.
	 */
	String content;
	private ImageButton closeButton;
	private ButtonPlus sendButton;
	/**
	 * Shows the required or invalid message. It is hidden again as soon as the email field gains
	 * focus.
	 */
	TextViewPlus emailError;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			content = getArguments().getString("content");
		}
	}

	@Override
	protected final void updateLabels(){	
		emailHeader.setText(IceDescriptions.getDescription("share", "emailAddressLabel")); 
		emailField.setHint(IceDescriptions.getDescription("share", "emailAddressHintLabel")); 
		commentField.setHint(IceDescriptions.getDescription("share", "commentHintLabel")); 
		commentHeader.setText(IceDescriptions.getDescription("share", "commentLabel")); 
		sendButton.setText(IceDescriptions.getDescription("share", "sendLabel"));
		
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{			
		super.createContentView(inflater, R.layout.share_dialog_fragment_layout);

		WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
		Utility.isTabletDevice(getActivity());
	   
		// Both sizes are integer resources in dp. For example, 400 on a display density of 2.0
		// becomes 800 px after the conversion below.
		int width = getActivity().getResources().getInteger(R.integer.share_dialog_width);
		int height = getActivity().getResources().getInteger(R.integer.share_dialog_height);
		
		// Make up for dp to px conversion.
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		// Dims the activity behind the dialog to 80 percent. This takes effect once
		// FLAG_DIM_BEHIND is added below.
		lp.dimAmount=0.80f;

		getDialog().getWindow().setAttributes(lp); 
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Taps outside the dialog do not close it, so it ends only through send or close.
		getDialog().setCanceledOnTouchOutside(false);

		// The root view is given the window's params, so it carries the same pixel width and
		// height.
		rootView.setLayoutParams(lp);
		
		return rootView;
	}

	@Override
	protected final void initViews(){

		RelativeLayout parent = (RelativeLayout)rootView.findViewById(R.id.sharedialog);
		parent.requestFocus();

		rootView.findViewById(R.id.sharedialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		  
		emailHeader = (TextViewPlus)rootView.findViewById(R.id.sharedialog_emailaddressheader); 

		emailError = (TextViewPlus)rootView.findViewById(R.id.sharedialog_emailaddresserror); 
		
		emailField = (EditTextPlus)rootView.findViewById(R.id.sharedialog_emailaddress);
		emailField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		emailField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
	                @Override
	                public void onFocusChange(View v, boolean hasFocus) {
	                    if (hasFocus) {
	      
                			emailError.setVisibility(View.INVISIBLE);
	                    	
	                    }

	            }
	        });
		
		commentField = (EditTextPlus)rootView.findViewById(R.id.sharedialog_comment); 
		commentField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		commentField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		commentHeader = (TextViewPlus)rootView.findViewById(R.id.sharedialog_commentheader); 


		sendButton = (ButtonPlus)rootView.findViewById(R.id.sharedialog_send); 
		sendButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		sendButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// Set to false by either a missing or a malformed address. The comment is optional
				// and never checked.
				boolean allIsFilled = true;
				
				// Empty input shows the required message and skips the format check entirely.
				if(emailField.getText() == null || emailField.getText().toString().isEmpty()) 
				{
					allIsFilled = false;
					emailError.setText(IceDescriptions.getDescription("share", "validationRequiredLabel")); 
	      			emailError.setVisibility(View.VISIBLE); 
				}
				else
				{
					// Pattern.matches must match the whole text. The (?i) flag lets the character
					// classes match capitals as well as lowercase letters.
					boolean isEmailValid = Pattern.matches("(?i)[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?", emailField.getText());
					
					if(!isEmailValid)
					{
						emailError.setText(IceDescriptions.getDescription("share", "validationInvalidLabel")); 
		      			emailError.setVisibility(View.VISIBLE); 
		      			
						allIsFilled = false;
					}
				}				
				
				if(allIsFilled){
			                   
					// With no comment, the body is the content alone. With one, the body is the
					// escaped comment, two line breaks, then the content. For example, "a<b"
					// becomes "a&lt;b<br><br>" followed by the content.
					String bodyText = content;
					
					if(commentField.getText() != null && !commentField.getText().toString().isEmpty()){	            		  
						bodyText = "";
						// The body is HTML, so the user's comment is escaped
						bodyText = bodyText + TextUtils.htmlEncode(commentField.getText().toString());
						bodyText = bodyText + "<br><br>";
						bodyText = bodyText + content;
					}
					
					// Copied into a final local so the worker thread can read it.
					final String message = bodyText; 
					
					final String url = GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/sendEmail";
					
					Thread thread = new Thread(new Runnable(){

						@Override
						public void run() 
						{
							JSONBuilder jsonBuilder = new JSONBuilder();
							jsonBuilder.put("emailaddress", emailField.getText().toString());
							// The subject is the guest's name followed by a fixed English phrase,
							// not a localized description.
							jsonBuilder.put("subject", GuestUserInfo.getInstance().guestName + " has shared content with you!");
							jsonBuilder.put("body", message);
							// The service response is not read, so the user gets no feedback on
							// success or failure.
							Utility.post(url, jsonBuilder.toString());
						}		   	
				    });
					
				  thread.start();
				  
				  // Runs right after the thread starts, so the dialog closes before the post
				  // finishes.
				  dismiss();
				}
			}	
		});

		closeButton = (ImageButton)rootView.findViewById(R.id.sharedialog_close); 
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));

		closeButton.setOnClickListener(new View.OnClickListener(){  
			public void onClick(View v) {
				// Close dismisses the dialog without sending anything.
				dismiss(); 
			}
		});  
	}

}
