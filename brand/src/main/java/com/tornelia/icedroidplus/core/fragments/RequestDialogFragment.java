/*
 * Shows a dialog form for a guest service request, where the RequestType flags decide which fields
 * exist, how they are labelled and which are checked. onCreate reads the arguments and the mode
 * flags, and onCreateView builds the content, sizes the window and starts the loads. The loads
 * call back into initFields, which fills in the date and time and adds the input rows. A
 * submission runs through startSubmit, then an optional credential check, then submit (which
 * checks the time again), then sendRequest's worker thread. The mode flags decide which view
 * fields are ever looked up, so the other methods test the same flags before they touch a view,
 * and the package-private fields and final methods are used by helper listeners and tasks that are
 * given this fragment.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tornelia.android.widget.ActiveLinearLayout;
import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.IceDialog;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.SMSProvider;
import com.tornelia.icedroidplus.core.enums.RequestType;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.IceValidator;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class RequestDialogFragment extends BaseIceDialogFragment {

	TextViewPlus title;
	TextViewPlus subtitle;
	ImageView headerImage;
	TextViewPlus guestLabel;
	TextViewPlus confirmTitle;
	TextViewPlus confirmSubtitle;

	private TextViewPlus nameHeader;
	private TextViewPlus roomHeader;
	private TextViewPlus accessCodeHeader;
	private TextViewPlus smsProviderHeader;
	TextViewPlus dateField;
	TextViewPlus timeField;
	EditTextPlus optionsField;
	EditTextPlus ticketField;
	EditTextPlus personsField;
	EditTextPlus phoneField;
	EditTextPlus smsField;
	EditTextPlus contactField;

	EditTextPlus nameField;
	EditTextPlus roomField;
	EditTextPlus accessCodeField;
	EditTextPlus smsProviderField;
	EditTextPlus fromField;
	EditTextPlus toField;
	EditTextPlus commentField;

	private TextViewPlus dateHeader;
	private TextViewPlus arrivalDateHeader;
	private TextViewPlus timeHeader;
	private TextViewPlus railwayQuantityHeader;
	TextViewPlus optionsHeader;
	TextViewPlus ticketHeader;
	private TextViewPlus fromHeader;
	private TextViewPlus toHeader;
	TextViewPlus commentHeader;

	TextViewPlus nameError;
	TextViewPlus roomError;
	TextViewPlus arrivalDateError;
	TextViewPlus accessCodeError;
	TextViewPlus smsProviderError;
	TextViewPlus dateError;
	TextViewPlus timeError;
	TextViewPlus optionsError;
	TextViewPlus ticketError;
	TextViewPlus personsError;
	TextViewPlus phoneError;
	TextViewPlus smsError;
	TextViewPlus contactError;
	TextViewPlus fromError;
	TextViewPlus toError;
	private TextViewPlus errorLabel;

	ButtonPlus submitButton;
	private ImageButton closeButton;
	RelativeLayout contentLayout;
	LinearLayout submittedLayout;
	private LinearLayout credentialsLayout;
	LinearLayout fieldWrapper;

	private LinearLayout roomWrapper;
	LinearLayout fieldLayout;

	private LinearLayout accessCodeWrapper;
	LinearLayout dateFieldWrapper;
	LinearLayout dateFieldBg;
	LinearLayout timeFieldWrapper;
	LinearLayout timeFieldBg;
	LinearLayout optionsRow;
	LinearLayout ticketRow;
	LinearLayout phoneRow;
	LinearLayout smsRow;
	LinearLayout smsProviderRow;
	LinearLayout personsRow;
	LinearLayout contactRow;
	LinearLayout fromToWrapper;
	LinearLayout commentWrapper;
	LinearLayout spareRow;
	LinearLayout railwayQuantityRow;
	private LinearLayout arrivalDateWrapper;
	LinearLayout arrivalDateBg;
	ProgressBar progressBar;
	TextViewPlus arrivalDateField;
	TextViewPlus quantityField;
	private ActiveLinearLayout plusButton;
	ActiveLinearLayout minusButton;
	
	
	PopupWindow datePopup;
	PopupWindow timePopup;
	PopupWindow errorPopup;
	PopupWindow confirmPopup;
	
	private final SimpleDateFormat dateFormat = IceCalendarManager.createFormat("yyyy-MM-dd");
	
	String menuId;
	/**
	 * Lead time in minutes, added to the current time to give the earliest allowed request time;
	 * it stays 0 when the argument is missing or not a whole number.
	 */
	int leadTime = 0;

	RequestType requestType;
	String systemFunction;
	/**
	 * True only for a request that is not MISCELLANEOUS while the public-mode setting is on; in
	 * that mode the credential fields are shown, filled in and required.
	 */
	boolean guestMode;
	/**
	 * Despite its name, this holds the vertical scroll offsets of the fields that failed, not view
	 * ids; validateFields clears it and fills it, and scrollToFirstError sorts it so the topmost
	 * failure comes first.
	 */
	ArrayList<Integer> errorFieldIds = new ArrayList<Integer>();
	/**
	 * Date and time the request is for; prePopulateDateAndTime sets it, the picker listeners may
	 * change it, and submit may move it forward.
	 */
	DateTime requestDateTime;
	DateTime arrivalDateTime;
	/**
	 * Earliest time that may be chosen, fixed by prePopulateDateAndTime; while it is null,
	 * validateDateTime rejects every time.
	 */
	DateTime minDateTime;
	/**
	 * Holds the picked provider's name rather than an id; getSelectedSmsProviderCode maps it to
	 * the provider's id.
	 */
	String selectedProviderId;
	
	/**
	 * Both default to false here; layoutFields adds the contact row only when contactVisible is
	 * true, and validateFields then requires it only when contactRequired is true.
	 */
	boolean contactVisible = false;
	boolean contactRequired = false;
	boolean overrideAuthentication;
	String cardImage;
	
	List<SMSProvider> smsProviders;
	String smsProviderName;
	
	GuestUserInfo guestUserInfo;
	
	// Specials
	private boolean special;
	
	/**
	 * Title, header image and extra values of a special, which bring their own details in the
	 * arguments instead of loading them from the service.
	 */
	String specialTitle;
	String specialImage;
	Map<String,String> specialExtras;
	// Snooze strings
	String snoozeNoneLabel;
	String snoozeFiveLabel;
	String snoozeTenLabel;
	String snoozeFifteenLabel;
	
	/**
	 * Names of the free-text rows added for a MISCELLANEOUS request; layoutFields walks this list,
	 * so it has to be set before initFields runs for that type.
	 */
	List<String> miscFieldNames;
	List<String> extraFieldNames;
	List<String> extraFieldLabels;
	String serviceCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The guest info is a shared singleton, so values cached there by earlier requests (names,
		// last sync time) appear here.
		guestUserInfo = GuestUserInfo.getInstance();
		
		if (getArguments() != null) {
			requestType = RequestType.fromFunctionString(getArguments().getString("type"));
			systemFunction = getArguments().getString("systemFunction");
			menuId = getArguments().getString("menuId");
			cardImage = getArguments().getString("cardImage");
			overrideAuthentication = getArguments().getBoolean("overrideAuthentication");
			special = getArguments().getBoolean("special");
			specialTitle = getArguments().getString("specialTitle");
			specialImage = getArguments().getString("specialImage");
			// The serialized extras are cast to a HashMap, so whoever builds the arguments must
			// put a HashMap under "specialExtra".
			specialExtras = (HashMap<String,String>) getArguments().getSerializable("specialExtra");
			leadTime = 0;
			// The lead time arrives as a string. "30" becomes 30 minutes, while "abc" throws
			// NumberFormatException and falls back to 0.
			String tempLeadTime = getArguments().getString("specialLeadTime");
			if(tempLeadTime != null){
				try{
					leadTime = Integer.valueOf(tempLeadTime);
				}catch(NumberFormatException ignore){
					leadTime = 0;
				}
			}
		}
		
		// Computed after the arguments are read because it depends on requestType. A MISCELLANEOUS
		// request never runs in guest mode, even in public mode.
		guestMode = (!requestType.equals(RequestType.MISCELLANEOUS) && GlobalSettings.getInstance().publicMode);
	}

	@Override
	protected final void updateLabels() {
		confirmTitle.setText(IceDescriptions.getDescription("request", "genericConfirmationTitleText"));
		confirmSubtitle.setText(IceDescriptions.getDescription("request", "genericConfirmationSubtitleText"));
		
		// These branches match the ones in initViews, which look up roomHeader, accessCodeHeader
		// and arrivalDateHeader only in the same cases; a change to one set of conditions must be
		// made in the other too, or these setText calls meet null views.
		if(guestMode) {
			if(overrideAuthentication){
				nameHeader.setText(IceDescriptions.getDescription("request", "guestFullNameHeaderLabel"));
				nameField.setHint(IceDescriptions.getDescription("request", "guestFullNameHintLabel"));
				arrivalDateHeader.setText(IceDescriptions.getDescription("request", "guestArrivalDateHeaderLabel"));
			}else{
				nameHeader.setText(IceDescriptions.getDescription("request", "guestLastNameHeaderLabel"));
				nameField.setHint(IceDescriptions.getDescription("request", "guestLastNameHintLabel"));
				roomHeader.setText(IceDescriptions.getDescription("request", "guestRoomNumberHeaderLabel"));
				roomField.setHint(IceDescriptions.getDescription("request", "guestRoomNumberHintLabel"));
				if(GlobalSettings.getInstance().authCodeEnabled){
					accessCodeHeader.setText(IceDescriptions.getDescription("request", "accessCodeHeaderLabel"));
					accessCodeField.setHint(IceDescriptions.getDescription("request", "accessCodeHintLabel"));
				}
			}
		} else if (requestType.equals(RequestType.MISCELLANEOUS) && !GlobalSettings.getInstance().inRoom) {
			nameHeader.setText(IceDescriptions.getDescription("request", "guestFullNameHeaderLabel"));
			nameField.setHint(IceDescriptions.getDescription("request", "guestFullNameHintLabel"));
			arrivalDateHeader.setText(IceDescriptions.getDescription("request", "guestArrivalDateHeaderLabel"));

		} 
			
		
		dateHeader.setText(IceDescriptions.getDescription("request", "dateHeaderLabel"));
		timeHeader.setText(IceDescriptions.getDescription("request", "timeHeaderLabel"));
		
		// The options header is picked by type: wake-up call, concierge and engineering each have
		// their own label, and every other type gets the generic one.
		if(requestType.isOptionListVisible()){
			optionsHeader.setText(requestType == RequestType.WAKE_UP_CALL ? IceDescriptions.getDescription("request", "optionsHeaderWakeupCallLabel") : requestType == RequestType.CONCIERGE ? IceDescriptions.getDescription("request", "optionsHeaderConciergeLabel") : requestType == RequestType.ENGINEERING ? IceDescriptions.getDescription("request", "optionsHeaderEngineeringLabel") : IceDescriptions.getDescription("request", "optionsHeaderLabel"));
			optionsField.setHint(IceDescriptions.getDescription("request", "optionsHintLabel"));
		}
		
		// The ticket, persons, phone and SMS rows are all inflated from the same row layout, so
		// each header is found through the shared requestfield_header id inside its own row.
		if(requestType.isTicketNumberVisible()){
			((TextViewPlus) ticketRow.findViewById(R.id.requestfield_header)).setText(IceDescriptions.getDescription("request", "ticketNumberHeaderLabel"));
			ticketField.setHint(IceDescriptions.getDescription("request", "ticketNumberHintLabel"));
		}
		
		// A railway request counts persons with the plus/minus quantity row instead of a text
		// field, so its header lives in the quantity layout and there is no hint to set.
		if(requestType.isPersonsVisible() && requestType.getName().equalsIgnoreCase("Railway")){
			railwayQuantityHeader = ((TextViewPlus) railwayQuantityRow.findViewById(R.id.requestquantity_header));
			railwayQuantityHeader.setText(IceDescriptions.getDescription("request", "personsHeaderLabel"));
		}else if(requestType.isPersonsVisible()){
			((TextViewPlus) personsRow.findViewById(R.id.requestfield_header)).setText(IceDescriptions.getDescription("request", "personsHeaderLabel"));
			personsField.setHint(IceDescriptions.getDescription("request", "personsHintLabel"));
		}
		
		if(requestType.isPhoneNumberVisible()){
			((TextViewPlus) phoneRow.findViewById(R.id.requestfield_header)).setText(IceDescriptions.getDescription("request", "phoneNumberHeaderLabel"));
			phoneField.setHint(IceDescriptions.getDescription("request", "phoneNumberHintLabel"));
		}
		
		if(requestType.isSmsNumberVisible()){
			((TextViewPlus) smsRow.findViewById(R.id.requestfield_header)).setText(IceDescriptions.getDescription("request", "smsHeaderLabel"));
			smsField.setHint(IceDescriptions.getDescription("request", "smsHintLabel"));
			// The provider row exists only with the legacy SMS setting; initViews inflates
			// smsProviderRow under the same condition.
			if(GlobalSettings.getInstance().smsLegacy){
				smsProviderHeader.setText(IceDescriptions.getDescription("request", "smsProviderHeaderLabel"));
				smsProviderField.setHint(IceDescriptions.getDescription("request", "smsProviderHintLabel"));
			}
		}

		// From and to headers are worded by type: railway gets station wording, luxury
		// transportation and taxi get car wording, and the rest get the generic label. The from/to
		// views are always looked up, so these are set even when the wrapper is hidden.
		fromHeader.setText(requestType == RequestType.RAILWAY ? IceDescriptions.getDescription("request", "fromHeaderRailwayLabel") : requestType == RequestType.LUXURY_TRANSPORTATION || requestType == RequestType.TAXI ? IceDescriptions.getDescription("request", "fromHeaderAutomobileLabel") : IceDescriptions.getDescription("request", "fromHeaderLabel"));
		fromField.setHint(IceDescriptions.getDescription("request", "fromHintLabel"));
		toHeader.setText(requestType == RequestType.RAILWAY ? IceDescriptions.getDescription("request", "toHeaderRailwayLabel") : requestType == RequestType.LUXURY_TRANSPORTATION || requestType == RequestType.TAXI ? IceDescriptions.getDescription("request", "toHeaderAutomobileLabel") : IceDescriptions.getDescription("request", "toHeaderLabel"));
		toField.setHint(IceDescriptions.getDescription("request", "toHintLabel"));
		commentHeader.setText(IceDescriptions.getDescription("request", "commentHeaderLabel"));
		submitButton.setText(IceDescriptions.getDescription("request", "submitLabel"));
		errorLabel.setText(IceDescriptions.getDescription("request", "errorText"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The content is built before the loads start because the load tasks call back into views
		// that initViews looks up.
		super.createContentView(inflater, R.layout.request_dialog_fragment_layout);
		startLoading();
		WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();

		// On tablets the dialog takes a fixed size read from integer resources in dp and converted
		// to pixels. On phones it takes the full screen width and height, which are already in
		// pixels, so the PX conversion returns them unchanged.
		if(Utility.isTabletDevice(getActivity())){
			int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
			params.dimAmount = .8f;
		}else{
			int width = getActivity().getResources().getDisplayMetrics().widthPixels;
			int height = getActivity().getResources().getDisplayMetrics().heightPixels;
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, getActivity().getResources().getDisplayMetrics());
			params.dimAmount = .8f;
		}
		
		this.getDialog().getWindow().setAttributes(params);
		this.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touching outside does not close the dialog, so a tap next to the form cannot throw away
		// what the guest has typed.
		this.getDialog().setCanceledOnTouchOutside(false);
		// The root view gets the same width and height as the window, so the content fills the
		// sized dialog.
		this.rootView.setLayoutParams(params);
		
		return this.rootView;
	}
	
	@Override
	protected final void initViews() {
		// Both times start at the device time here and are set again in prePopulateDateAndTime
		// once the lead time is known.
		requestDateTime = IceCalendarManager.currentDeviceTime();
		arrivalDateTime = IceCalendarManager.currentDeviceTime();

		RelativeLayout dialogLayout = (RelativeLayout) this.rootView.findViewById(R.id.requestdialog);
		// Giving focus to the outer layout, and hiding the keyboard when it is tapped, keeps a
		// text field from holding focus and a keyboard up while the guest taps empty space.
		dialogLayout.requestFocus();
		dialogLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		
		View headerLayout = this.rootView.findViewById(R.id.requestdialog_header);
		headerLayout.setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));

		title = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_title);
		subtitle = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_subtitle);
		headerImage = (ImageView) this.rootView.findViewById(R.id.requestdialog_image);
		guestLabel = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_guest);
		confirmTitle = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_confirmtitle);
		confirmSubtitle = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_confirmsubtitle);
		credentialsLayout = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_globalusercredentials);
		accessCodeWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_accesscodewrapper);
		roomWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_roomwrapper);
		arrivalDateWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_arrivaldatewrapper);
		
		snoozeNoneLabel = IceDescriptions.getDescription("request", "snoozeNone");
		snoozeFiveLabel = IceDescriptions.getDescription("request", "snoozeMinutesFive");
		snoozeTenLabel = IceDescriptions.getDescription("request", "snoozeMinutesTen");
		snoozeFifteenLabel = IceDescriptions.getDescription("request", "snoozeMinutesFifteen");

		View nameFieldWrapper = this.rootView.findViewById(R.id.requestdialog_namebg);
		nameFieldWrapper.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));

		this.nameHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_nameheader);
		this.nameError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_nameerror);
		this.nameField = (EditTextPlus) this.rootView.findViewById(R.id.requestdialog_name);
		this.nameField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));

		// There are four credential cases. Guest mode with the override asks for a name and
		// arrival date. Plain guest mode asks for name, room and, if enabled, an access code. A
		// MISCELLANEOUS request outside the room asks the same as the override case. Any other
		// request hides the credentials block, and the views that were not looked up stay null.
		if (guestMode && overrideAuthentication) {
				arrivalDateHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_arrivaldateheader);
				arrivalDateError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_arrivaldateerror);
				arrivalDateBg = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_arrivaldatebg);	
				
				arrivalDateBg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
				arrivalDateField = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_arrivaldate);
				arrivalDateField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
				arrivalDateField.setOnClickListener(arrivalDateClickListener);
				
				roomWrapper.setVisibility(View.GONE);
				accessCodeWrapper.setVisibility(View.GONE);
				
				// The name is filled in from the cached guest info, so a guest who gave it before
				// does not type it again.
				nameField.setText(GuestUserInfo.getInstance().guestLevel);
			} else if(guestMode) { 
				View roomFieldWrapper = this.rootView.findViewById(R.id.requestdialog_roombg);
				roomFieldWrapper.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
				this.roomHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_roomheader);
				this.roomError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_roomerror);
				this.roomField = (EditTextPlus) this.rootView.findViewById(R.id.requestdialog_room);
				this.roomField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
				
				// The access code views are looked up only when the setting is on, so
				// accessCodeField stays null otherwise; validateFields tests the same setting
				// before reading it.
				if(GlobalSettings.getInstance().authCodeEnabled){
					View accessCodeBackground = this.rootView.findViewById(R.id.requestdialog_accesscodebg);
					accessCodeBackground.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
					this.accessCodeHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_accesscodeheader);
					this.accessCodeError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_accesscodeerror);
					this.accessCodeField = (EditTextPlus) this.rootView.findViewById(R.id.requestdialog_accesscode);
					this.accessCodeField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
					
				}else{
					accessCodeWrapper.setVisibility(View.GONE);
				}
				
				arrivalDateWrapper.setVisibility(View.GONE);
				
				// In this mode the name and room fields are filled in from the cached guest info.
				nameField.setText(GuestUserInfo.getInstance().guestType);
				roomField.setText(GuestUserInfo.getInstance().guestCategory);
				
			}else if(requestType.equals(RequestType.MISCELLANEOUS) && !GlobalSettings.getInstance().inRoom){
				arrivalDateHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_arrivaldateheader);
				arrivalDateError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_arrivaldateerror);
				arrivalDateBg = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_arrivaldatebg);	
				
				arrivalDateBg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
				arrivalDateField = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_arrivaldate);
				arrivalDateField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
				arrivalDateField.setOnClickListener(arrivalDateClickListener);
				
				roomWrapper.setVisibility(View.GONE);
				accessCodeWrapper.setVisibility(View.GONE);
				
				nameField.setText(GuestUserInfo.getInstance().guestLevel);
				
			}else{
				credentialsLayout.setVisibility(View.GONE);
			}
		
		
		dateHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_datefieldheader);
		this.dateFieldWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_datefieldwrapper);
		this.dateFieldBg = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_datefieldbg);
		this.dateFieldBg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		this.dateError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_datefielderror);
		this.dateField = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_datefield);
		this.dateField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		this.dateField.setOnClickListener(dateClickListener);

		timeHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_timefieldheader);
		this.timeFieldWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_timefieldwrapper);
		this.timeFieldBg = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_timefieldbg);
		this.timeFieldBg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		this.timeError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_timefielderror);
		this.timeField = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_timefield);
		this.timeField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		this.timeField.setOnClickListener(timeClickListener);

		fieldLayout = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_fieldlayout);

		// Rows are inflated here but added to the form only in layoutFields, after the details
		// load, because their order and the tablet pairing need the full set of rows.
		if (requestType.isOptionListVisible()) {
			optionsRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
			optionsHeader = (TextViewPlus) optionsRow.findViewById(R.id.requestfield_header);
			optionsError = (TextViewPlus) optionsRow.findViewById(R.id.requestfield_error);
			optionsField = (EditTextPlus) optionsRow.findViewById(R.id.requestfield_text);
			optionsField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
			optionsField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
			// The options field cannot take focus, so a tap opens the option picker through its
			// click listener and no keyboard appears.
			optionsField.setFocusable(false);
			optionsField.setOnClickListener(optionsClickListener);
		}

		if (requestType.isTicketNumberVisible()) {
			ticketRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
			ticketHeader = (TextViewPlus) ticketRow.findViewById(R.id.requestfield_header);
			ticketError = (TextViewPlus) ticketRow.findViewById(R.id.requestfield_error);
			ticketField = (EditTextPlus) ticketRow.findViewById(R.id.requestfield_text);
			ticketField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
			ticketField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
			// On focus, the ticket row is scrolled to its offset inside the scroll view so it
			// stays in sight above the keyboard; the persons, phone, contact, SMS and from/to
			// fields below do the same.
			ticketField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						int scrollTop = getOffsetInScroll(ticketRow);
						IceLogger.debug("Request Dialog Fragment", "scrollViewTop: " + scrollTop);
						scrollView.smoothScrollTo(0, scrollTop);
					}
				}
			});
		}

		if (requestType.isPersonsVisible() && requestType.getName().equalsIgnoreCase("Railway")) {
			railwayQuantityRow = (LinearLayout) inflater.inflate(R.layout.request_quantity_layout, null);
			railwayQuantityHeader = (TextViewPlus) railwayQuantityRow.findViewById(R.id.requestquantity_header);
			quantityField = (TextViewPlus) railwayQuantityRow.findViewById(R.id.requestquantity_quantity);
			quantityField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
			// The quantity starts at 1 with the minus button dimmed and disabled. Plus parses the
			// shown text, adds one and enables minus, and minus lowers it until 0, where it
			// disables itself again. Trace: 1, plus gives 2, minus gives 1, minus gives 0 and
			// disables.
			quantityField.setText(IceNumberManager.formatNumber(1L));
			plusButton = (ActiveLinearLayout) railwayQuantityRow.findViewById(R.id.requestquantity_plusquantity);
			plusButton.setBackgroundDrawable(themeUtils.getPlusButtonBackground(activityContext));
			plusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The count is read back from the displayed text, so the text is the only
					// place the quantity is held.
					Integer quantity = Integer.valueOf(quantityField.getText().toString());
					quantity++;
					quantityField.setText(IceNumberManager.formatNumber(quantity));
					if(quantity>0 && !minusButton.isEnabled()){
						minusButton.setAlpha(1);
						minusButton.setEnabled(true);
					}
				}
			});
			minusButton = (ActiveLinearLayout) railwayQuantityRow.findViewById(R.id.requestquantity_minusquantity);
			minusButton.setBackgroundDrawable(themeUtils.getMinusButtonBackground(activityContext));
			minusButton.setAlpha(.5f);
			minusButton.setEnabled(false);
			minusButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					Integer quantity = Integer.valueOf(quantityField.getText().toString());

					// With quantity 0 nothing is subtracted, so the count never goes below 0.
					if(quantity != 0)
						quantity--;
					else
						minusButton.setEnabled(false);

					quantityField.setText(IceNumberManager.formatNumber(quantity));
					if(quantity==0 && minusButton.isEnabled()){
						minusButton.setAlpha(.5f);
						minusButton.setEnabled(false);
					}
				}
			});
		} else if(requestType.isPersonsVisible()){
			personsRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
			personsError = (TextViewPlus) personsRow.findViewById(R.id.requestfield_error);
			personsField = (EditTextPlus) personsRow.findViewById(R.id.requestfield_text);
			personsField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
			personsField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
			personsField.setInputType(InputType.TYPE_CLASS_NUMBER);
			personsField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						int scrollTop = getOffsetInScroll(personsRow);
						IceLogger.debug("Request Dialog Fragment", "scrollViewTop: " + scrollTop);
						scrollView.smoothScrollTo(0, scrollTop);
					}
				}
			});
		}

		if (requestType.isPhoneNumberVisible()) {
			phoneRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
			phoneError = (TextViewPlus) phoneRow.findViewById(R.id.requestfield_error);
			phoneField = (EditTextPlus) phoneRow.findViewById(R.id.requestfield_text);
			phoneField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
			phoneField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
			phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
			phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						int scrollTop = getOffsetInScroll(phoneRow);
						IceLogger.debug("Request Dialog Fragment", "scrollViewTop: " + scrollTop);
						scrollView.smoothScrollTo(0, scrollTop);
					}
				}
			});
		}
		
		// The contact row is always inflated, even though it is only shown when contactVisible is
		// set, so contactField is never null when validateFields reads it.
		contactRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
		contactError = (TextViewPlus) contactRow.findViewById(R.id.requestfield_error);
		contactField = (EditTextPlus) contactRow.findViewById(R.id.requestfield_text);
		contactField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		contactField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		contactField.setInputType(InputType.TYPE_CLASS_TEXT);
		contactField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					int scrollTop = getOffsetInScroll(contactRow);
					IceLogger.debug("Request Dialog Fragment", "scrollViewTop: " + scrollTop);
					scrollView.smoothScrollTo(0, scrollTop);
				}
			}
		});
		
		if (requestType.isSmsNumberVisible()) {
			smsRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
			smsError = (TextViewPlus) smsRow.findViewById(R.id.requestfield_error);
			smsField = (EditTextPlus) smsRow.findViewById(R.id.requestfield_text);
			smsField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
			smsField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
			smsField.setInputType(InputType.TYPE_CLASS_PHONE);
			smsField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						int scrollTop = getOffsetInScroll(smsRow);
						IceLogger.debug("Request Dialog Fragment", "scrollViewTop: " + scrollTop);
						scrollView.smoothScrollTo(0, scrollTop);
					}
				}
			});
			
			if(GlobalSettings.getInstance().smsLegacy){
				smsProviderRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
				smsProviderHeader = (TextViewPlus) smsProviderRow.findViewById(R.id.requestfield_header);
				smsProviderError = (TextViewPlus) smsProviderRow.findViewById(R.id.requestfield_error);
				smsProviderField = (EditTextPlus) smsProviderRow.findViewById(R.id.requestfield_text);
				smsProviderField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
				smsProviderField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
				// Like the options field, the provider field opens a picker on tap instead of
				// taking typed input.
				smsProviderField.setFocusable(false);
				smsProviderField.setOnClickListener(smsProviderClickListener);
			}

		}

		this.fromToWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_fromtofieldwrapper);
		this.fromHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_fromheader);
		this.fromError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_fromfielderror);
		this.fromField = (EditTextPlus) this.rootView.findViewById(R.id.requestdialog_fromfield);
		this.fromField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		this.fromField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		this.fromField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					int scrollTop = getOffsetInScroll(fromToWrapper);
					IceLogger.debug("Request Dialog Fragment", "scrollViewTop: " + scrollTop);
					scrollView.smoothScrollTo(0, scrollTop);
				}
			}
		});

		this.toHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_toheader);
		this.toError = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_tofielderror);
		this.toField = (EditTextPlus) this.rootView.findViewById(R.id.requestdialog_tofield);
		this.toField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		this.toField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		this.toField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					int scrollTop = getOffsetInScroll(fromToWrapper);
					IceLogger.debug("Request Dialog Fragment", "scrollViewTop: " + scrollTop);
					scrollView.smoothScrollTo(0, scrollTop);
				}
			}
		});

		this.commentWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_commentfieldwrapper);
		this.commentHeader = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_commentheader);
		this.commentField = (EditTextPlus) this.rootView.findViewById(R.id.requestdialog_commentfield);
		this.commentField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		this.commentField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));

		// Invisible row that fills the empty slot of an odd last row on tablets
		spareRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
		EditText spareText = (EditText) spareRow.findViewById(R.id.requestfield_text);
		spareText.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		spareText.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		spareRow.setVisibility(View.INVISIBLE);

		this.submitButton = (ButtonPlus) this.rootView.findViewById(R.id.requestdialog_submit);
		this.submitButton.setBackgroundDrawable(themeUtils.getSubmitButtonBackground(activityContext));
		// The submit button's handling is delegated to a separate listener that is given this
		// fragment.
		this.submitButton.setOnClickListener(new AccessCodeClickListener(this));

		this.errorLabel = (TextViewPlus) this.rootView.findViewById(R.id.requestdialog_errorlabel);

		this.progressBar = (ProgressBar)this.rootView.findViewById(R.id.requestdialog_progress);
		this.contentLayout = (RelativeLayout)this.rootView.findViewById(R.id.requestdialog_content);
		this.fieldWrapper = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_fieldwrapper);
		this.submittedLayout = (LinearLayout) this.rootView.findViewById(R.id.requestdialog_submitted);
		
		scrollView = (IceScrollView)rootView.findViewById(R.id.requestdialog_scrollview);
		
		// Only tablets have a close button; on phones the submit bar gets the header background
		// and the header image is handed to the base class as headerView.
		if(Utility.isTabletDevice(getActivity())){
			title.setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
			this.closeButton = (ImageButton) this.rootView.findViewById(R.id.requestdialog_close);
			this.closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
			this.closeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}else{
			View submitLayout = this.rootView.findViewById(R.id.requestdialog_submitcontainer);
			submitLayout.setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
			ImageView gradientView = (ImageView)this.rootView.findViewById(R.id.requestdialog_imagegradient);
			gradientView.setImageDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
			headerView = headerImage;
		}
	}

	/**
	 * Started once from onCreateView, after initViews has found the views: the SMS providers load
	 * for every request; a normal request loads its details from the service, a special brings
	 * its title and lead time in the arguments and only fetches its header image. Both loads end
	 * in initFields. Not started from initViews, because the loads call back into the fragment.
	 */
	private void startLoading() {
		// Both tasks run on the thread-pool executor, so the provider list and the details load at
		// the same time instead of one after the other.
		new SmsProviderLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		if(!special){
			new RequestDetailsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else{
			new HeaderImageTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Runs on the main thread once the details (or a special's header image) are in, so the lead
	 * time and the option and misc field lists they bring are set: the date and time are filled
	 * before the fields are laid out.
	 */
	final void initFields() {
		prePopulateDateAndTime();
		layoutFields();
	}

	/**
	 * A cached arrival date (stored by a guest-mode request with the override) takes priority over
	 * the device time. The date and time fields show the value after the lead time and rounding,
	 * which may fall on the next day; the arrival field shows the base date.
	 */
	private void prePopulateDateAndTime() {
		// The arrival field is filled before the lead time is added, so it shows the base day
		// while the request date can move on.
		if (GuestUserInfo.getInstance().lastSyncTime != null) {
			IceLogger.debug("RequestDialogFragment", "Used cached arrival date");
			requestDateTime = GuestUserInfo.getInstance().lastSyncTime;
			arrivalDateTime = GuestUserInfo.getInstance().lastSyncTime;
		} else {
			requestDateTime = IceCalendarManager.currentDeviceTime();
			arrivalDateTime = IceCalendarManager.currentDeviceTime();
		}
		if (arrivalDateField != null) {
			arrivalDateField.setText(IceCalendarManager.formatDate(arrivalDateTime));
		}
		// Worked example: at 10:12 with a 30-minute lead time, the time becomes 10:42, minute 42
		// gives 40 + 5 - 42 = 3, and the result is 10:45. A minute already on a multiple of five
		// moves a full five minutes (10:15 becomes 10:20), and 23:58 with no lead rounds to 00:00
		// on the next day.
		requestDateTime = requestDateTime.plusMinutes(leadTime);
		int minute = requestDateTime.getMinuteOfHour();
		// Move forward to the next multiple of five minutes
		int minutesToAdd = minute / 5 * 5 + 5 - minute;
		requestDateTime = requestDateTime.plusMinutes(minutesToAdd);
		IceLogger.debug("RequestDialogFragment", "Lead: " + leadTime + " Time: " + IceCalendarManager.formatTime(requestDateTime) + " min: " + minute + " minToAdd: " + minutesToAdd);
		if (dateField != null) {
			dateField.setText(IceCalendarManager.formatDate(requestDateTime));
		}
		if (timeField != null) {
			timeField.setText(IceCalendarManager.formatTime(requestDateTime));
		}
		// The rounded value becomes the lower bound that validateDateTime checks any later pick
		// against.
		minDateTime = requestDateTime;
		IceLogger.debug("RequestDialogFragment", "After prePopulateDateAndTime: " + IceCalendarManager.formatDate(requestDateTime) + " " + IceCalendarManager.formatTime(requestDateTime));
	}

	private void layoutFields() {
		Activity activity = getActivity();
		// When the fragment is detached the load can finish without an activity, and then no rows
		// are added.
		if (activity != null) {
			List<View> rows = new ArrayList<View>();
			int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, activity.getResources().getDisplayMetrics());
			LinearLayout.LayoutParams params;
			if (Utility.isTabletDevice(activity)) {
				// On tablets each row has width 0 and weight 1, so two rows in a horizontal pair
				// split the width equally. On phones each row fills the width and the rows stack.
				// The same params object, with 10dp margins on every side, is shared by all rows.
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			} else {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			params.setMargins(margin, margin, margin, margin);
			// Rows are collected in a fixed order: options, ticket, persons or railway quantity,
			// phone, contact, SMS with its provider, then the misc fields. This order is the order
			// they appear on screen.
			if (requestType.isOptionListVisible()) {
				optionsRow.setLayoutParams(params);
				rows.add(optionsRow);
			}
			if (requestType.isTicketNumberVisible()) {
				ticketRow.setLayoutParams(params);
				rows.add(ticketRow);
			}
			if (requestType.isPersonsVisible() && requestType.getName().equalsIgnoreCase("Railway")) {
				railwayQuantityRow.setLayoutParams(params);
				rows.add(railwayQuantityRow);
			} else if (requestType.isPersonsVisible()) {
				personsRow.setLayoutParams(params);
				rows.add(personsRow);
			}
			if (requestType.isPhoneNumberVisible()) {
				phoneRow.setLayoutParams(params);
				rows.add(phoneRow);
			}
			// The contact labels are set here instead of in updateLabels because contactVisible is
			// only looked at once the details are in.
			if (contactVisible) {
				((TextViewPlus) contactRow.findViewById(R.id.requestfield_header)).setText(IceDescriptions.getDescription("request", "contactHeaderLabel"));
				contactField.setHint(IceDescriptions.getDescription("request", "contactHintLabel"));
				contactRow.setLayoutParams(params);
				rows.add(contactRow);
			}
			if (requestType.isSmsNumberVisible()) {
				smsRow.setLayoutParams(params);
				rows.add(smsRow);
				if (GlobalSettings.getInstance().smsLegacy) {
					smsProviderRow.setLayoutParams(params);
					rows.add(smsProviderRow);
				}
			}
			if (requestType.equals(RequestType.MISCELLANEOUS)) {
				for (String fieldName : miscFieldNames) {
					LinearLayout miscRow = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
					TextViewPlus header = (TextViewPlus) miscRow.findViewById(R.id.requestfield_header);
					EditTextPlus textField = (EditTextPlus) miscRow.findViewById(R.id.requestfield_text);
					header.setText(fieldName);
					textField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
					textField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
					// A misc row's text field gets its id from the absolute hash of its field
					// name, so the id follows from the name alone, and the hint is cleared because
					// the header already shows the name.
					textField.setId(Math.abs(fieldName.hashCode()));
					textField.setHint("");
					miscRow.setLayoutParams(params);
					rows.add(miscRow);
				}
			}
			if (Utility.isTabletDevice(activity)) {
				// Tablets show two fields per row
				for (int i = 0; i < rows.size(); i += 2) {
					LinearLayout pairRow = new LinearLayout(getActivity());
					pairRow.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					pairRow.setOrientation(LinearLayout.HORIZONTAL);
					pairRow.addView(rows.get(i));
					if (i + 1 != rows.size()) {
						pairRow.addView(rows.get(i + 1));
					} else {
						spareRow.setLayoutParams(params);
						pairRow.addView(spareRow);
					}
					fieldLayout.addView(pairRow);
				}
			} else {
				for (int i = 0; i < rows.size(); i++) {
					fieldLayout.addView(rows.get(i));
				}
			}
			// The date, time, from/to and comment blocks live in the static layout and are only
			// shown or hidden by type; the dynamic rows above are added only when needed.
			dateFieldWrapper.setVisibility(requestType.isDateTimeVisible() ? View.VISIBLE : View.GONE);
			timeFieldWrapper.setVisibility(requestType.isDateTimeVisible() ? View.VISIBLE : View.GONE);
			fromToWrapper.setVisibility(requestType.isFromToVisible() ? View.VISIBLE : View.GONE);
			commentWrapper.setVisibility(requestType.isCommentVisible() ? View.VISIBLE : View.GONE);
		}
	}

	final void hideKeyboard() {
		if (requestType.isTicketNumberVisible()) {
			ticketField.clearFocus();
		}
		// The persons check also tests for null because a railway request uses the quantity row
		// and never looks up personsField.
		if (requestType.isPersonsVisible() && personsField != null) {
			personsField.clearFocus();
		}
		if (requestType.isPhoneNumberVisible()) {
			phoneField.clearFocus();
		}
		if (requestType.isSmsNumberVisible()) {
			smsField.clearFocus();
		}
		if (requestType.isFromToVisible()) {
			fromField.clearFocus();
		}
		if (requestType.isFromToVisible()) {
			toField.clearFocus();
		}
		if (requestType.isCommentVisible()) {
			commentField.clearFocus();
		}
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView.getWindowToken(), 0);
	}

	/**
	 * The lastName, roomNumber and accessCode parameters are only used by the guest-mode access
	 * check. The content is hidden and submit is disabled before anything else, so a second tap
	 * cannot start a second submission.
	 */
	final void startSubmit(String lastName, String roomNumber, String accessCode) {
		contentLayout.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		submitButton.setEnabled(false);
		// In guest mode without the override, the last name, room and access code are first
		// checked with the service; submit() runs once they pass (onAccessValidated). Otherwise it
		// runs at once.
		if (guestMode && !overrideAuthentication) {
			// The credential check runs on the thread pool, and onAccessValidated continues once
			// it passes.
			new ValidateAccessTask(this, lastName, roomNumber, accessCode).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			submit();
		}
	}

	/**
	 * Called on the main thread by ValidateAccessTask when the guest's credentials passed.
	 */
	final void onAccessValidated() {
		submit();
	}

	/**
	 * Returns the id of the first provider whose name equals the picked provider label
	 * (selectedProviderId). It returns an empty string when there is no list or no match.
	 */
	final String getSelectedSmsProviderCode() {
		if (smsProviders != null) {
			for (SMSProvider provider : smsProviders) {
				if (provider.providerName.equals(selectedProviderId)) {
					return provider.providerId;
				}
			}
		}
		return "";
	}

	final boolean validateFields() {
		boolean valid = true;
		// Every check runs on its own instead of stopping at the first failure, so all error
		// labels show at once and the offset list holds every failing field.
		errorFieldIds.clear();
		if (guestMode) {
			if (nameField.getText() == null || nameField.getText().toString().isEmpty()) {
				errorFieldIds.add(getOffsetInScroll(nameField));
				nameError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
				nameError.setVisibility(View.VISIBLE);
				valid = false;
			}
			// With the override only the name is asked for, so room and access code are checked
			// only without it, in which case initViews has looked those fields up.
			if (!overrideAuthentication) {
				if (roomField.getText() == null || roomField.getText().toString().isEmpty()) {
					errorFieldIds.add(getOffsetInScroll(roomField));
					roomError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
					roomError.setVisibility(View.VISIBLE);
					valid = false;
				}
				if (GlobalSettings.getInstance().authCodeEnabled
						&& (accessCodeField.getText() == null || accessCodeField.getText().toString().isEmpty())) {
					errorFieldIds.add(getOffsetInScroll(accessCodeField));
					accessCodeError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
					accessCodeError.setVisibility(View.VISIBLE);
					valid = false;
				}
			}
		}
		if (requestType.isDateTimeVisible()
				&& (dateField.getText() == null || dateField.getText().toString().isEmpty())) {
			errorFieldIds.add(getOffsetInScroll(dateField));
			dateError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
			dateError.setVisibility(View.VISIBLE);
			valid = false;
		}
		if (requestType.isDateTimeVisible()
				&& (timeField.getText() == null || timeField.getText().toString().isEmpty())) {
			errorFieldIds.add(getOffsetInScroll(timeField));
			timeError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
			timeError.setVisibility(View.VISIBLE);
			valid = false;
		}
		// The time is also checked against minDateTime and the checkout date; validateDateTime
		// sets the time error label itself but adds no offset.
		if (requestType.isDateTimeVisible() && !validateDateTime(requestDateTime)) {
			valid = false;
		}
		if (requestType.isPhoneNumberVisible()) {
			// The phone number is required when shown. "555-123-4567" passes the first pattern, a
			// string of 7 to 15 digits with single spaces and an optional leading plus passes the
			// second, and "12345" fails both.
			if (phoneField.getText() != null && !phoneField.getText().toString().isEmpty()) {
				// Accept a North American number or a plain international number
				if (!Pattern.matches("^(?:\\+?1[-. ]?)?\\(?([0-9]{3})\\)?[-. ]?([0-9]{3})[-. ]?([0-9]{4})$", phoneField.getText())
						&& !Pattern.matches("^\\+?(?:[0-9] ?){6,14}[0-9]$", phoneField.getText())) {
					errorFieldIds.add(getOffsetInScroll(phoneField));
					phoneError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
					phoneError.setVisibility(View.VISIBLE);
					valid = false;
				}
			} else {
				errorFieldIds.add(getOffsetInScroll(phoneField));
				phoneError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
				phoneError.setVisibility(View.VISIBLE);
				valid = false;
			}
		}
		// The contact is required only when contactRequired is set, and any text that is entered
		// must be either an email address or a phone number.
		if (contactVisible) {
			if (contactRequired && IceValidator.isFieldEmpty(contactField)) {
				errorFieldIds.add(getOffsetInScroll(contactField));
				contactError.setText(IceDescriptions.getDescription("global", "requiredLabel"));
				contactError.setVisibility(View.VISIBLE);
				valid = false;
			} else if (!Utility.isStringNullOrEmpty(contactField.getText().toString())
					&& !IceValidator.isEmailValid(contactField) && !IceValidator.isPhoneNumberValid(contactField)) {
				errorFieldIds.add(getOffsetInScroll(contactField));
				contactError.setText(IceDescriptions.getDescription("global", "invalidLabel"));
				contactError.setVisibility(View.VISIBLE);
				valid = false;
			}
		}
		// The SMS number is optional, but if one is entered it must match the same patterns as the
		// phone number, and with the legacy setting a provider must also have been picked. A
		// missing provider sets the provider label but records the SMS field's offset.
		if (requestType.isSmsNumberVisible() && smsField.getText() != null
				&& !smsField.getText().toString().isEmpty()) {
			if (!Pattern.matches("^(?:\\+?1[-. ]?)?\\(?([0-9]{3})\\)?[-. ]?([0-9]{3})[-. ]?([0-9]{4})$", smsField.getText())
					&& !Pattern.matches("^\\+?(?:[0-9] ?){6,14}[0-9]$", smsField.getText())) {
				errorFieldIds.add(getOffsetInScroll(smsField));
				smsError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
				smsError.setVisibility(View.VISIBLE);
				valid = false;
			} else if (GlobalSettings.getInstance().smsLegacy && Utility.isStringNullOrEmpty(selectedProviderId)) {
				errorFieldIds.add(getOffsetInScroll(smsField));
				smsProviderError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
				smsProviderError.setVisibility(View.VISIBLE);
				valid = false;
			}
		}
		if (requestType.isOptionListVisible()
				&& (optionsField.getText() == null || optionsField.getText().toString().isEmpty())) {
			errorFieldIds.add(getOffsetInScroll(optionsField));
			optionsError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
			optionsError.setVisibility(View.VISIBLE);
			valid = false;
		}
		if (requestType.isTicketNumberVisible()
				&& (ticketField.getText() == null || ticketField.getText().toString().isEmpty())) {
			errorFieldIds.add(getOffsetInScroll(ticketField));
			ticketError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
			ticketError.setVisibility(View.VISIBLE);
			valid = false;
		}
		if (requestType.isFromToVisible()
				&& (fromField.getText() == null || fromField.getText().toString().isEmpty())) {
			errorFieldIds.add(getOffsetInScroll(fromField));
			fromError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
			fromError.setVisibility(View.VISIBLE);
			valid = false;
		}
		if (requestType.isFromToVisible()
				&& (toField.getText() == null || toField.getText().toString().isEmpty())) {
			errorFieldIds.add(getOffsetInScroll(toField));
			toError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
			toError.setVisibility(View.VISIBLE);
			valid = false;
		}
		// Railway is left out because its persons count comes from the quantity row, which always
		// holds a number.
		if (requestType.isPersonsVisible() && !requestType.getName().equalsIgnoreCase("Railway")
				&& (personsField.getText() == null || personsField.getText().toString().isEmpty())) {
			errorFieldIds.add(getOffsetInScroll(personsField));
			personsError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
			personsError.setVisibility(View.VISIBLE);
			valid = false;
		}
		return valid;
	}

	final void scrollToFirstError() {
		if (errorFieldIds.size() > 0) {
			// Sorting the offsets in ascending order puts the field highest in the form first, so
			// the scroll goes to the topmost error. The scroll is posted to the thread's looper so
			// it runs after the current click handling.
			Collections.sort(errorFieldIds);
			new Handler().post(new ScrollToErrorRunnable(this));
		}
	}

	/**
	 * The chosen time is checked again against the current time plus the lead time, because the
	 * dialog may have stayed open past it. If it is now too early, the guest is told, and
	 * confirming sends the request at the new earliest time rounded up to five minutes.
	 */
	final void submit() {

		if(requestType.isDateTimeVisible()) {
			IceLogger.debug("RequestDialogFragment", "requestDateTime: " + IceCalendarManager.formatDate(requestDateTime) + " " + IceCalendarManager.formatTime(requestDateTime));
			// This time is rounded up to five minutes only when the guest confirms below.
			DateTime newDateTime = IceCalendarManager.currentDeviceTime().plusMinutes(leadTime);
			// Example: with a 30-minute lead time and the dialog opened at 10:00, the form holds
			// 10:35. If submitted at 10:10, the earliest time is 10:40, which is later, so the
			// guest is told the time changed and must confirm. If submitted at 10:04, 10:35 is
			// still valid and the request is sent at once.
			if(requestDateTime.isBefore(newDateTime)) {
				IceDialog errorDialog = new IceDialog(getActivity());

				errorDialog.setMessage(IceDescriptions.getDescription("request", "timeUpdatedText"));
				errorDialog.setGrayButtonText(IceDescriptions.getDescription("request", "confirmLabel"));
				// Confirming rounds the new earliest time up to five minutes and sends the request.
				requestDateTime = newDateTime;
				dateField.setText(IceCalendarManager.formatDate(requestDateTime));
				timeField.setText(IceCalendarManager.formatTime(requestDateTime));
				errorDialog.setGrayButtonListener(new MinuteRoundingClickListener(this, errorDialog, newDateTime));
				errorDialog.show();
				
			} else {
				sendRequest();
			}
		} else {
			sendRequest();
		}
	}	

	/**
	 * Posts the request from a worker thread (RequestSubmitRunnable), which reports the outcome
	 * on the UI thread while the fragment is still attached.
	 */
	final void sendRequest() {
		new Thread(new RequestSubmitRunnable(this)).start();
	}

	/**
	 * Closes whichever picker popup is open, so only one is shown at a time.
	 */
	final void dismissPopups() {
		// Each popup field may be null if that popup was never opened, so each one is checked
		// before it is dismissed.
		if (datePopup != null) {
			datePopup.dismiss();
		}
		if (timePopup != null) {
			timePopup.dismiss();
		}
		if (errorPopup != null) {
			errorPopup.dismiss();
		}
		if (confirmPopup != null) {
			confirmPopup.dismiss();
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		
		// A popup left showing after the activity goes away would leak its window, so the popups
		// opened by the pickers are closed when the fragment pauses.
		if(datePopup != null) {
			datePopup.dismiss();
		}
		
		if(timePopup != null) {
			timePopup.dismiss();
		}
		
		if(errorPopup != null) {
			errorPopup.dismiss();
		}
	}
	
	/**
	 * Adds up the view's top offset through each parent until it reaches the one whose class
	 * matches the scroll view's class, then subtracts a fixed 56. A view with no parent gives 0.
	 * The result is used both to scroll a focused field into view and to order the error list.
	 */
	private int getOffsetInScroll(View v){
		if(v.getParent() != null){
			if(v.getParent().getClass().getName().equals(scrollView.getClass().getName())){
				return v.getTop() - 56;
			}else{
				return v.getTop() + getOffsetInScroll((View)v.getParent());
			}
		}
		return 0;
	}
	
	/**
	 * Each picker click first hides the keyboard so it does not cover the popup, then hands the
	 * tap to a new helper listener that is given this fragment.
	 */
	private View.OnClickListener dateClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideKeyboard();
			new RequestDateClickListener(RequestDialogFragment.this).onClick(v);
		}
	};

	private View.OnClickListener arrivalDateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideKeyboard();
			new ArrivalDateClickListener(RequestDialogFragment.this).onClick(v);
		}
    };
	
	private View.OnClickListener timeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideKeyboard();
			new RequestTimeClickListener(RequestDialogFragment.this).onClick(v);
		}
	};
		
	private View.OnClickListener optionsClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideKeyboard();
			new RequestOptionClickListener(RequestDialogFragment.this).onClick(v);
		}
	};
		
	private View.OnClickListener smsProviderClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideKeyboard();
			new SmsProviderClickListener(RequestDialogFragment.this).onClick(v);
		}
	};
	
	/**
	 * Returns false while minDateTime is unset. Otherwise a date before minDateTime fails, and so
	 * does one after the guest's checkout date when the in-room setting is on. The local guestMode
	 * shadows the field and holds only that checkout result.
	 */
	final boolean validateDateTime(DateTime date){
		boolean valid = false;
		if(minDateTime != null){
			boolean guestMode = (GlobalSettings.getInstance().inRoom && (GuestUserInfo.getInstance().checkoutDate != null && GuestUserInfo.getInstance().checkoutDate.isBefore(date)));
			// Example: with minDateTime at 10:45, 10:40 fails; with in-room on and checkout at
			// 12:00, 13:00 fails; 11:00 passes. Only a failure touches the time error label.
			if(date.isBefore(minDateTime) || guestMode){
				timeError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
				timeError.setVisibility(View.VISIBLE);
			}else{
				valid = true;
			}
		}
		return valid;
	}
}
