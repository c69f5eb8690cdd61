/*
 * Shows the store cart as a dialog where the user reviews items and charges, enters contact,
 * delivery and guest details, and places the order. Cart contents, lead time and the chosen date
 * live in the static StoreIceActivity.cartManager. Store flags come from
 * StoreIceActivity.storeInfo and storeType, and initViews builds only the fields that
 * GlobalSettings and those flags switch on. Tapping submit validates every shown field and scrolls
 * to the topmost error. It then runs a background task that, for authenticated guests, first
 * checks the credentials with the web service and then calls saveOrder. A listener registered in
 * initViews and removed in onDestroyView keeps the items and totals in step with cart changes, and
 * validateDate writes each accepted date back to the cart.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.tornelia.android.widget.ActiveLinearLayout;
import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.DatePicker;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.OptionsPicker;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.android.widget.TimePicker;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.adapters.OptionsListAdapter;
import com.tornelia.icedroidplus.core.adapters.StoreOrderItemListAdapter;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.SMSProvider;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.enums.DayOfWeek;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.IceValidator;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rootView, inflater, activityContext and themeUtils members used throughout are not declared
 * here and are inherited from BaseIceDialogFragment; initViews expects rootView to already hold
 * the layout inflated by createContentView.
 */
public class StoreOrderDialogFragment
        extends BaseIceDialogFragment {

    /**
     * Holds the scroll offsets, not indexes, of the fields that failed the latest submit check. It
     * is cleared at the start of each check and sorted afterwards, so its first entry is the field
     * nearest the top.
     */
    ArrayList<Integer> errorFieldIndexes = new ArrayList<Integer>();

    /* *****************************************
     * Global User Credentials variables - BEGIN
     * *****************************************
     */

    private LinearLayout globalUserCredentialsLayout;
    /**
     * These wrappers are hidden in initViews according to the guest mode. Room and access code go
     * when authentication is overridden, the access code also goes when authCodeEnabled is off,
     * and the arrival date goes otherwise.
     */
    private LinearLayout accessCodeWrapper;
    private LinearLayout roomWrapper;
    private LinearLayout arrivalDateWrapper;

    private TextViewPlus nameHeader;
    /**
     * Name, room and access code views are looked up only in guest checkout; room only without the
     * override, and access code only when authCodeEnabled is also on. Otherwise they stay null, so
     * updateLabels and the submit handler test the same flags before using them.
     */
    EditTextPlus nameField;
    TextViewPlus nameError;

    private TextViewPlus roomHeader;
    EditTextPlus roomField;
    TextViewPlus roomError;

    private TextViewPlus accessCodeHeader;
    EditTextPlus accessCodeField;
    TextViewPlus accessCodeError;

    private TextViewPlus arrivalDateHeader;
    TextViewPlus arrivalDateField;
    TextViewPlus arrivalDateError;
    LinearLayout arrivalDateBg;
    /**
     * Arrival date for the override flow. initViews seeds it from GuestUserInfo.lastSyncTime or
     * the current device time, and the arrival picker replaces it. A successful order stores it
     * back as lastSyncTime, so the next opening shows the same date.
     */
    DateTime guestArrivalDate;

    /**
     * Copied from GlobalSettings.publicMode in onCreate; when true the credentials block is shown
     * and the order goes through the guest paths.
     */
    boolean guestCheckout;
    /**
     * Read from the fragment arguments and false when none are given; in guest checkout it swaps
     * room and access code for an arrival date and skips the server check on submit.
     */
    boolean overrideAuthentication = false;

    /*
     * ***************************************
     * Global User Credentials variables - END
     * ***************************************
     */

    /* ********************
     * SMS variables - BEGIN
     * ********************
     */

    EditTextPlus smsField;
    /**
     * The SMS views are inflated only when GlobalSettings.smsEnabled is on and stay null
     * otherwise.
     */
    TextViewPlus smsError;
    private LinearLayout smsLayout;

    /**
     * Provider views exist only when smsEnabled and smsLegacy are both on; the field is never
     * typed into but opens a picker of the names loaded from the server.
     */
    EditTextPlus smsProviderField;
    TextViewPlus smsProviderError;
    private LinearLayout smsProviderLayout;
    /**
     * Filled on a worker thread by the provider request and left null when it fails. That keeps
     * the provider field disabled and makes getSmsProviderName return an empty string.
     */
    List<SMSProvider> smsProviders;
    List<String> smsProviderNames;
    /**
     * Provider name chosen in the options picker; while it is null or empty, a valid SMS number in
     * legacy mode fails the submit check.
     */
    String selectedSmsProvider;

    /*
     * ******************
     * SMS variables - END
     * ******************
     */

    EditTextPlus phoneField;
    /**
     * Phone views exist only when storeInfo.phoneEnabled is on.
     */
    TextViewPlus phoneError;
    private LinearLayout phoneLayout;

    private LinearLayout servesLayout;
    private LinearLayout cancellationLayout;

    private TextViewPlus titleText;

    private TextViewPlus timeHeader;
    /**
     * Tapping this field opens the time picker, but only once a date is selected; validateDate
     * disables it when the chosen day has no menu period for a cart item.
     */
    TextViewPlus timeField;
    TextViewPlus timeError;
    private LinearLayout timeBackground;
    private TextViewPlus dateHeader;
    TextViewPlus dateField;
    TextViewPlus dateError;
    private LinearLayout dateWrapper;
    private TextViewPlus servesHeader;
    private TextViewPlus cancellationHeader;
    /**
     * Holds the number of people served as text; the submit handler parses it back into
     * cartManager.numPeople for dining stores.
     */
    TextViewPlus servesQuantity;
    ButtonPlus submitButton;
    private ImageButton closeButton;
    private ActiveLinearLayout plusQuantityButton;
    /**
     * Disabled and half transparent while the serves count is 1, so the count cannot drop below 1.
     */
    ActiveLinearLayout minusQuantityButton;

    private TextViewPlus totalLabel;
    private TextViewPlus totalValue;
    private TextViewPlus gratuityLabel;
    private TextViewPlus gratuityValue;
    private TextViewPlus taxLabel;
    private TextViewPlus taxValue;
    private TextViewPlus serviceFeeLabel;
    private TextViewPlus serviceFeeValue;
    private LinearLayout gratuityLayout;
    private LinearLayout taxLayout;
    private LinearLayout serviceFeeLayout;

    private ListView itemsList;

    private ButtonPlus viewTermsButton;

    TextViewPlus confirmationText;
    TextViewPlus emptyText;
    ProgressBar progressBar;
    LinearLayout contentLayout;
    LinearLayout innerContentLayout;
    LinearLayout breakdownLayout;

    private LinearLayout fieldsLayout;
    private LinearLayout requestFieldLayout;

    /**
     * Kept as fields so the picker listeners created inside onClick can dismiss the popup that was
     * open when they fire.
     */
    PopupWindow datePopup, timePopup;

    private SimpleDateFormat dateFormat = IceCalendarManager.createFormat("yyyy-MM-dd");
    private SimpleDateFormat timeFormat;

    /**
     * Date and time the order is for. It is null until copied from cartManager.dateTime in
     * initViews or picked, and the time field ignores taps while it is null.
     */
    DateTime selectedDate;

    /**
     * The form's scroll view, used both as the target of the error scroll and as the stop mark in
     * getViewScrollOffset.
     */
    ScrollView scrollView3;

    /**
     * Set by the background save tasks from saveOrder's result. Once true, cart changes are
     * ignored, and the submit and close buttons clear the cart and finish the activity instead of
     * submitting.
     */
    public boolean orderPlaced;

    /**
     * Registered with the shared cart manager at the end of initViews and removed in
     * onDestroyView, so it runs only while the views it touches exist.
     */
    private IceStoreCartManager.OnItemsChangedListener itemsChangedListener =
            new IceStoreCartManager.OnItemsChangedListener() {

                @Override
                public void onItemsChanged(StoreItem item, boolean add, boolean success) {
                    // After a successful order the confirmation stays on screen, so later change
                    // events are ignored.
                    if (!orderPlaced) {
                        // An empty cart swaps the whole form for the empty text; otherwise the
                        // list and totals are rebuilt from the cart and the breakdown block is
                        // made visible.
                        if (StoreIceActivity.cartManager.getTotalQuantity() == 0) {
                            contentLayout.setVisibility(LinearLayout.GONE);
                            emptyText.setVisibility(TextViewPlus.VISIBLE);
                        } else {
                            refreshCart();
                            breakdownLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }; // itemsChangedListener

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Chooses 24-hour H:mm or 12-hour h:mm a from the global setting; with the 12-hour pattern
        // 18:05 is written 6:05 PM.
        timeFormat = GlobalSettings.getInstance().is24HourTime() ?
                IceCalendarManager.createFormat("H:mm") :
                IceCalendarManager.createFormat("h:mm a");
        // getBoolean returns false when the key is absent, so only callers that pass the flag get
        // the override flow.
        if (getArguments() != null) {
            overrideAuthentication = getArguments().getBoolean("overrideAuthentication");
        }
        guestCheckout = GlobalSettings.getInstance().publicMode;
    }

    @Override
    protected final void updateLabels() {
        // The branches mirror initViews: a label is set only when its view was looked up there,
        // otherwise the call would reach a null field.
        if (guestCheckout) {
            if (overrideAuthentication) {
                nameHeader.setText(IceDescriptions.getDescription(
                        "request", "guestFullNameHeaderLabel"));
                nameField.setHint(IceDescriptions.getDescription(
                        "request", "guestFullNameHintLabel"));
                arrivalDateHeader.setText(IceDescriptions.getDescription(
                        "request", "guestArrivalDateHeaderLabel"));
            } else {
                nameHeader.setText(IceDescriptions.getDescription(
                        "request", "guestLastNameHeaderLabel"));
                nameField.setHint(IceDescriptions.getDescription(
                        "request", "guestLastNameHintLabel"));
                roomHeader.setText(IceDescriptions.getDescription(
                        "request", "guestRoomNumberHeaderLabel"));
                roomField.setHint(IceDescriptions.getDescription(
                        "request", "guestRoomNumberHintLabel"));
                if (GlobalSettings.getInstance().authCodeEnabled) {
                    accessCodeHeader.setText(IceDescriptions.getDescription(
                            "request", "accessCodeHeaderLabel"));
                    accessCodeField.setHint(IceDescriptions.getDescription(
                            "request", "accessCodeHintLabel"));
                }
            }
        }

        titleText.setText(IceDescriptions.getDescription("stores", "cartTitleLabel"));
        submitButton.setText(IceDescriptions.getDescription("stores", "submitOrderLabel"));

        dateHeader.setText(IceDescriptions.getDescription("stores", "dateHeaderLabel"));
        timeHeader.setText(IceDescriptions.getDescription("stores", "timeHeaderLabel"));
        // servesHeader exists only for dining stores and cancellationHeader only for spa stores,
        // hence the store type checks.
        if (StoreIceActivity.storeType.equals(StoreType.DINING)) {
            servesHeader.setText(IceDescriptions.getDescription("stores", "servesLabel"));
        }
        if (StoreIceActivity.storeType.equals(StoreType.SPA)) {
            cancellationHeader.setText(IceDescriptions.getDescription("stores", "cancellationPolicyLabel"));
        }
        viewTermsButton.setText(IceDescriptions.getDescription("stores", "viewTermsLabel"));

        totalLabel.setText(IceDescriptions.getDescription("stores", "totalLabel"));
        gratuityLabel.setText(IceDescriptions.getDescription("stores", "gratuityLabel"));
        taxLabel.setText(IceDescriptions.getDescription("stores", "taxLabel"));
        serviceFeeLabel.setText(IceDescriptions.getDescription("stores", "serviceFeeLabel"));

        emptyText.setText(IceDescriptions.getDescription("stores", "emptyOrderText"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates the dialog layout into rootView before any window sizing; the window parameters
        // set below are also applied to it.
        super.createContentView(inflater, R.layout.store_order_dialog_fragment_layout);

        // Reads the dialog window's current attributes, so only width, height and dim amount
        // change before they are written back.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();

        boolean isTablet = Utility.isTabletDevice(getActivity());
        // Tablets get a fixed dialog size from integer resources given in dp; phones fill the
        // whole screen.
        if (isTablet) {
            int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
            int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
            // Converts the resource value from dp to pixels; for example 600 dp at a density of
            // 2.0 gives 1200 pixels.
            int pixelWidth = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources()
                            .getDisplayMetrics());
            int pixelHeight = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources()
                            .getDisplayMetrics());
            lp.width = pixelWidth;
            lp.height = pixelHeight;
            lp.dimAmount = 0.8f;
        } else {
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            int height = getActivity().getResources().getDisplayMetrics().heightPixels;
            // Converting with COMPLEX_UNIT_PX returns the value unchanged, so on phones the dialog
            // is exactly the screen's pixel size.
            int pixelWidth = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_PX, width, getActivity().getResources()
                            .getDisplayMetrics());
            int pixelHeight = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_PX, height, getActivity().getResources()
                            .getDisplayMetrics());
            lp.width = pixelWidth;
            lp.height = pixelHeight;
            lp.dimAmount = 0.8f;
        }

        getDialog().getWindow().setAttributes((android.view.WindowManager.LayoutParams) lp);
        // Without this flag the dimAmount set above has no effect.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A tap outside the dialog does not cancel it, so a stray touch cannot discard a
        // half-filled order.
        getDialog().setCanceledOnTouchOutside(false);
        // rootView takes the same width and height as the window.
        rootView.setLayoutParams(lp);

        return rootView;
    } // onCreateView()

    @Override
    protected final void initViews() {

        IceLogger.debug("StoreOrderDialogFragment", "Starting");

        LinearLayout layout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog);
        // Moves the first focus to the container; each field's focus listener hides that field's
        // error when the field gains focus.
        layout.requestFocus();

        rootView.findViewById(R.id.storeorderdialog_main).setBackgroundDrawable(
                themeUtils.getDialogBackground(activityContext));

        rootView.findViewById(R.id.storeorderdialog_header).setBackgroundDrawable(
                themeUtils.getHeaderBackground(activityContext));

        // Moves the cart's date forward if it lies before now plus the lead time
        if (StoreIceActivity.cartManager.dateTime != null) {
            // Example: with the device time at 12:00 and a lead time of 30 minutes, a cart time of
            // 12:10 becomes 12:30 while 13:00 stays as it is; a null cart date stays null.
            DateTime nowPlusLeadTime = IceCalendarManager.currentDeviceTime().plusMinutes(
                    StoreIceActivity.cartManager.leadTime);
            if (nowPlusLeadTime.isAfter(StoreIceActivity.cartManager.dateTime)) {
                StoreIceActivity.cartManager.dateTime = nowPlusLeadTime;
            }
        }

        /* <GlobalUserCredentials> */
        globalUserCredentialsLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_globalusercredentials);
        accessCodeWrapper = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_accesscodewrapper);
        roomWrapper = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_roomwrapper);
        arrivalDateWrapper = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_arrivaldatewrapper);
        /* </GlobalUserCredentials> */

        scrollView3 = (ScrollView) rootView.findViewById(R.id.storeorderdialog_scrollview);
        timeBackground = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_timebg);
        dateWrapper = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_datewrapper);

        fieldsLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_fieldlayout);
        // The request field is inflated only as an invisible placeholder. On tablets it fills the
        // empty half of the last row when the number of extra fields is odd, keeping the last
        // field at half width.
        requestFieldLayout = (LinearLayout) inflater.inflate(R.layout.request_field_layout, null);
        EditText requestTextEdit = (EditText) requestFieldLayout.findViewById(R.id.requestfield_text);
        requestTextEdit.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
        requestTextEdit.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
        requestFieldLayout.setVisibility(View.INVISIBLE);

        if (GlobalSettings.getInstance().smsEnabled) {
            /* <InitializeSMSFields> */
            smsLayout = (LinearLayout) inflater.inflate(R.layout.store_order_field_layout, null);
            // Each extra field is its own inflated copy of store_order_field_layout, so its
            // header, text and error views are looked up inside that copy and not in rootView.
            smsError = (TextViewPlus) smsLayout.findViewById(R.id.storeorderfield_error);
            smsField = (EditTextPlus) smsLayout.findViewById(R.id.storeorderfield_text);
            smsField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
            smsField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
            // TYPE_CLASS_PHONE brings up the phone keypad for this field.
            smsField.setInputType(InputType.TYPE_CLASS_PHONE);
            // Entering the field hides its error; only the next submit check shows it again.
            smsField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        smsError.setVisibility(View.GONE);
                    }
                }
            }); // onFocusChangeListener

            if (GlobalSettings.getInstance().smsLegacy) {
                smsProviderLayout = (LinearLayout) inflater.inflate(R.layout.store_order_field_layout, null);
                smsProviderError = (TextViewPlus) smsProviderLayout.findViewById(R.id.storeorderfield_error);
                smsProviderField = (EditTextPlus) smsProviderLayout.findViewById(R.id.storeorderfield_text);
                // The provider field cannot be focused or typed into. Taps go to
                // smsProviderClickListener, and the field stays disabled until the provider list
                // has loaded.
                smsProviderField.setFocusable(false);
                smsProviderField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
                smsProviderField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
                smsProviderField.setEnabled(false);
                smsProviderField.setOnClickListener(smsProviderClickListener);
                smsProviderField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            smsProviderError.setVisibility(View.GONE);
                        }
                    }
                }); // onFocusChangeListener

                /* <GetSMSProviders> */
                AsyncTask<?, ?, ?> getSmsProviders = new AsyncTask<Object, Void, Object>() {

                    // Runs on a worker thread. It posts the language id to getSMSProviders and, on
                    // success, fills smsProviders and the parallel name list shown by the picker;
                    // a failed response leaves both null.
                    @Override
                    protected Object doInBackground(Object... params) {
                        JSONBuilder jsonBuilder = new JSONBuilder();
                        jsonBuilder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));

                        ServiceResponse response = Utility.post(
                                GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/getSMSProviders",
                                jsonBuilder.toString());

                        if (response.isSuccess()) {
                            smsProviders = SMSProvider.parseList(response.body);
                            smsProviderNames = new ArrayList<String>();
                            for (SMSProvider smsProvider : smsProviders) {
                                smsProviderNames.add(smsProvider.providerName);
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(final Object result) {
                        // Enables the field only when the list loaded, so a failed request leaves
                        // the provider field unusable for the life of the dialog.
                        if (smsProviders != null) {
                            smsProviderField.setEnabled(true);
                        }
                    } // onPostExecute()
                }; // getSmsProviders
                // The thread pool executor lets this request run alongside other AsyncTasks
                // instead of waiting in the serial queue.
                getSmsProviders.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                /* </GetSMSProviders> */
            }
            /* </InitializeSMSFields> */
        }

        // Phone views exist only when the store asks for a phone number, and every later phone
        // step checks the same flag.
        if (StoreIceActivity.storeInfo.phoneEnabled) {
            /* <InitializePhoneFields> */
            phoneLayout = (LinearLayout) inflater.inflate(R.layout.store_order_field_layout, null);
            phoneError = (TextViewPlus) phoneLayout.findViewById(R.id.storeorderfield_error);
            phoneField = (EditTextPlus) phoneLayout.findViewById(R.id.storeorderfield_text);
            phoneField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
            phoneField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
            phoneField.setInputType(InputType.TYPE_CLASS_PHONE);
            phoneField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        phoneError.setVisibility(View.GONE);
                    }
                }
            }); // onFocusChangeListener
            /* </InitializePhoneFields> */
        }

        if (guestCheckout) {
            /* <FullNameField> */
            View namebg = rootView.findViewById(R.id.storeorderdialog_namebg);
            namebg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
            nameHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_nameheader);
            nameError = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_nameerror);
            nameField = (EditTextPlus) rootView.findViewById(R.id.storeorderdialog_name);
            nameField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
            /* </FullNameField> */

            if (overrideAuthentication) {
                // With the override the guest gives a name and an arrival date, and the room and
                // access code wrappers are hidden.
                arrivalDateHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_arrivaldateheader);
                arrivalDateError = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_arrivaldateerror);
                arrivalDateBg = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_arrivaldatebg);
                arrivalDateBg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
                arrivalDateField = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_arrivaldate);
                arrivalDateField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
                arrivalDateField.setOnClickListener(arrivalDateClickListener); // onClickListener

                roomWrapper.setVisibility(View.GONE);
                accessCodeWrapper.setVisibility(View.GONE);

                // Prefills the name with GuestUserInfo.guestLevel, which a successful override
                // order sets to the name entered, so a repeat order shows it again.
                nameField.setText(GuestUserInfo.getInstance().guestLevel);
            } else {
                /* <RoomNumberField> */
                View roombg = rootView.findViewById(R.id.storeorderdialog_roombg);
                // Without the override the guest gives a name, a room and, when authCodeEnabled,
                // an access code for the server check on submit.
                roombg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
                roomHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_roomheader);
                roomError = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_roomerror);
                roomField = (EditTextPlus) rootView.findViewById(R.id.storeorderdialog_room);
                roomField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
                /* </RoomNumberField> */

                /* <AccessCodeField> */
                if (GlobalSettings.getInstance().authCodeEnabled) {
                    View accesscodebg = rootView.findViewById(R.id.storeorderdialog_accesscodebg);
                    accesscodebg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
                    accessCodeHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_accesscodeheader);
                    accessCodeError = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_accesscodeerror);
                    accessCodeField = (EditTextPlus) rootView.findViewById(R.id.storeorderdialog_accesscode);
                    accessCodeField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
                } else {
                    accessCodeWrapper.setVisibility(View.GONE);
                }
                /* </AccessCodeField> */

                arrivalDateWrapper.setVisibility(View.GONE);

                // A successful authenticated order writes guestType and guestCategory back from
                // the entered name and room, so they prefill the next order.
                nameField.setText(GuestUserInfo.getInstance().guestType);
                roomField.setText(GuestUserInfo.getInstance().guestCategory);
            }
        } else {
            // Outside guest checkout no credential fields are shown, and the order uses the name
            // and room already held in GuestUserInfo.
            globalUserCredentialsLayout.setVisibility(View.GONE);
        }

        /* <SubmitButton> */
        submitButton = (ButtonPlus) rootView.findViewById(R.id.storeorderdialog_submit);
        submitButton.setBackgroundDrawable(themeUtils.getSubmitButtonBackground(activityContext));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so a second tap cannot start a second check or order. Every
                // branch below that does not finish the activity enables it again; the order
                // branches do so from their onPostExecute.
                submitButton.setEnabled(false);

                // After a successful order the button reads as done, and tapping it empties the
                // cart and closes the activity.
                if (orderPlaced) {
                    StoreIceActivity.cartManager.clear();
                    getActivity().finish();
                } else {
                    /* <AnalyzeRequiredFields> */
                    errorFieldIndexes.clear();
                    // Each failing check below sets valid to false, records the field's scroll
                    // offset and shows its error text. The checks do not stop at the first
                    // failure, so all errors appear together.
                    boolean valid = true;
                    int currentIndex = 0;

                    if (guestCheckout) {
                        // The name is required in both guest modes; room and access code only
                        // without the override.
                        if (nameField.getText() == null || nameField.getText().toString().isEmpty()) {
                            currentIndex = getViewScrollOffset(nameField);
                            valid = false;
                            errorFieldIndexes.add(currentIndex);
                            nameError.setText(IceDescriptions.getDescription(
                                    "stores", "requiredLabel"));
                            nameError.setVisibility(View.VISIBLE);
                        }

                        if (!overrideAuthentication) {
                            if (roomField.getText() == null || roomField.getText().toString().isEmpty()) {
                                currentIndex = getViewScrollOffset(roomField);
                                valid = false;
                                errorFieldIndexes.add(currentIndex);
                                roomError.setText(IceDescriptions.getDescription(
                                        "stores", "requiredLabel"));
                                roomError.setVisibility(View.VISIBLE);
                            }

                            // The access code is required only when authCodeEnabled is on, the
                            // same condition under which its views were looked up.
                            if (GlobalSettings.getInstance().authCodeEnabled &&
                                    (accessCodeField.getText() == null ||
                                            accessCodeField.getText().toString().isEmpty())) {
                                currentIndex = getViewScrollOffset(accessCodeField);
                                valid = false;
                                errorFieldIndexes.add(currentIndex);
                                roomError.setText(IceDescriptions.getDescription(
                                        "stores", "requiredLabel"));
                                accessCodeError.setVisibility(View.VISIBLE);
                                accessCodeError.setText(IceDescriptions.getDescription(
                                        "request", "validationInvalidLabel"));
                            }
                        }
                    } // if(guestCheckout)

                    if (GlobalSettings.getInstance().smsEnabled) {
                        // The SMS number is optional and is checked only when something was
                        // entered.
                        if (smsField.getText() != null && !smsField.getText().toString().isEmpty()) {
                            // The first pattern accepts North American forms such as (555)
                            // 123-4567 or +1 555.123.4567. The second accepts 7 to 15 digits with
                            // an optional leading plus and single spaces, such as +49 30 1234567.
                            // A number passes if either pattern matches.
                            String usRegex = "^(?:\\+?1[-. ]?)?\\(?([0-9]{3})\\)?[-. ]?([0-9]{3})[-. ]?([0-9]{4})$";
                            String intlRegex = "^\\+?(?:[0-9] ?){6,14}[0-9]$";
                            if (!Pattern.matches(usRegex, smsField.getText()) &&
                                    !Pattern.matches(intlRegex, smsField.getText())) {
                                currentIndex = getViewScrollOffset(smsField);
                                valid = false;
                                errorFieldIndexes.add(currentIndex);
                                smsError.setText(IceDescriptions.getDescription(
                                        "stores", "invalidLabel"));
                                smsError.setVisibility(View.VISIBLE);
                            } else if (GlobalSettings.getInstance().smsLegacy && Utility.isStringNullOrEmpty(selectedSmsProvider)) {
                                currentIndex = getViewScrollOffset(smsField);
                                valid = false;
                                errorFieldIndexes.add(currentIndex);
                                smsProviderError.setText(IceDescriptions.getDescription(
                                        "stores", "requiredLabel"));
                                smsProviderError.setVisibility(View.VISIBLE);
                            }
                        }
                    } // GlobalSettings.getInstance().smsEnabled

                    if (StoreIceActivity.storeInfo.phoneEnabled) {
                        // A required but empty phone is reported as required; an optional phone is
                        // checked for format only when not empty.
                        if (StoreIceActivity.storeInfo.phoneRequired && IceValidator.isFieldEmpty(phoneField)) {
                            valid = false;
                            currentIndex = getViewScrollOffset(phoneField);
                            errorFieldIndexes.add(currentIndex);
                            phoneError.setText(IceDescriptions.getDescription(
                                    "stores", "requiredLabel"));
                            phoneError.setVisibility(View.VISIBLE);
                        } else if (!Utility.isStringNullOrEmpty(phoneField.getText().toString()) &&
                                !IceValidator.isPhoneNumberValid(phoneField)) {
                            valid = false;
                            currentIndex = getViewScrollOffset(phoneField);
                            errorFieldIndexes.add(currentIndex);
                            phoneError.setText(IceDescriptions.getDescription(
                                    "stores", "invalidLabel"));
                            phoneError.setVisibility(View.VISIBLE);
                        }
                    }

                    // Spa stores hide date and time, so their date is not checked, and a null date
                    // is not checked either.
                    if (selectedDate != null && !StoreIceActivity.storeType.equals(StoreType.SPA)) {
                        // validateDate also shows its own date or time error and, when it accepts,
                        // stores the date in the cart.
                        if (validateDate(selectedDate) == false) {
                            currentIndex = getViewScrollOffset(dateField);
                            valid = false;
                            errorFieldIndexes.add(currentIndex);
                        }
                    }

                    if (valid == false) {
                        if (errorFieldIndexes.size() > 0) {
                            // Sorting puts the smallest offset first, so the scroll goes to the
                            // topmost failing field.
                            Collections.sort(errorFieldIndexes);
                            // Posting to a handler runs the scroll in a later main-thread message,
                            // after this click handling and the visibility changes above have
                            // finished.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView3.smoothScrollTo(0, (int) (errorFieldIndexes.get(0)));
                                }
                            }); // new Runnable()
                        } // if()
                        submitButton.setEnabled(true);
                    } // if(valid == false)
                    /* </AnalyzeRequiredFields> */
                    else {
                        /* <SubmitForm> */
                        if (StoreIceActivity.cartManager.getTotalQuantity() > 0) {
                            // Reaching here needs a non-empty cart, checked just above. Dining
                            // orders take the party size from the serves count, and every other
                            // store type sends 1.
                            if (StoreIceActivity.storeType.equals(StoreType.DINING)) {
                                StoreIceActivity.cartManager.numPeople = Integer.parseInt(servesQuantity.getText()
                                        .toString());
                            } else {
                                StoreIceActivity.cartManager.numPeople = 1;
                            }

                            // Guest checkout without the override checks the credentials on the
                            // server before saving; every other case saves at once with the
                            // details already known.
                            if (guestCheckout && !overrideAuthentication) {
                                /* <SubmitWithAuth> */
                                AsyncTask<?, ?, ?> submitWithAuthorization = new AsyncTask<Object, Void, Object>() {

                                    @Override
                                    protected Object doInBackground(Object... arg0) {
                                        // success starts true, so with authNameEnabled and
                                        // authCodeEnabled both off the order is saved without any
                                        // server check.
                                        boolean success = true;

                                        /* ValidateLastName */
                                        if (GlobalSettings.getInstance().authNameEnabled) {
                                            // Sends the last name and room number to
                                            // getAccessLastName. The reply's Result boolean
                                            // decides, and a failed request or unreadable JSON
                                            // counts as a failure.
                                            JSONBuilder jsonBuilder = new JSONBuilder();
                                            jsonBuilder.put("lastName", nameField.getText().toString());
                                            jsonBuilder.put("roomNo", roomField.getText().toString());

                                            ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
                                                    + "WSGuestUser.asmx/getAccessLastName", jsonBuilder
                                                    .toString());

                                            if (response.isSuccess()) {
                                                try {
                                                    JSONObject json = new JSONObject(response.body);
                                                    success = json.getBoolean("Result");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    success = false;
                                                }
                                            } else {
                                                success = false;
                                            }
                                        }

                                        /* ValidateAccessCode */
                                        if (GlobalSettings.getInstance().authCodeEnabled) {
                                            JSONBuilder jsonBuilder2 = new JSONBuilder();
                                            jsonBuilder2.put("AccessCode", accessCodeField.getText().toString());

                                            ServiceResponse response2 = Utility.post(
                                                    GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getAccess",
                                                    jsonBuilder2.toString());

                                            if (response2.isSuccess()) {
                                                try {
                                                    JSONObject json = new JSONObject(response2.body);
                                                    // The access code check can only keep or add a
                                                    // failure: success stays false if the name check
                                                    // already failed, whatever this reply says.
                                                    if (!success || !json.getBoolean("Result")) {
                                                        success = false;
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                    success = false;
                                                }
                                            } else {
                                                success = false;
                                            }
                                        }

                                        // The order is saved only after both checks pass; the SMS,
                                        // provider and phone values fall back to empty strings
                                        // when their features are off.
                                        if (success) {
                                            final String guestName = nameField.getText().toString();
                                            final String roomNo = roomField.getText().toString();
                                            final String sms = GlobalSettings.getInstance().smsEnabled ?
                                                    smsField.getText().toString() : "";
                                            final String smsProvider = GlobalSettings.getInstance().smsLegacy ?
                                                    getSmsProviderName() : "";
                                            final String phone = StoreIceActivity.storeInfo.phoneEnabled ?
                                                    phoneField.getText().toString() : "";

                                            // orderPlaced takes saveOrder's result while success
                                            // stays true, so onPostExecute can tell a rejected
                                            // login apart from a failed save.
                                            orderPlaced = StoreIceActivity.cartManager.saveOrder(guestName, roomNo, sms, smsProvider, phone);
                                        }
                                        return success;
                                    }

                                    @Override
                                    protected void onPostExecute(final Object boolResult) {
                                        boolean success = (Boolean) boolResult;
                                        // A rejected login is reported under the access code when
                                        // that check is on, otherwise under both name and room,
                                        // and the form comes back.
                                        if (!success) {
                                            if (GlobalSettings.getInstance().authCodeEnabled) {
                                                accessCodeError.setText(IceDescriptions.getDescription(
                                                        "request", "validationInvalidLabel"));
                                                accessCodeError.setVisibility(View.VISIBLE);
                                            } else {
                                                nameError.setText(IceDescriptions.getDescription(
                                                        "request", "validationInvalidLabel"));
                                                nameError.setVisibility(View.VISIBLE);
                                                roomError.setText(IceDescriptions.getDescription(
                                                        "request", "validationInvalidLabel"));
                                                roomError.setVisibility(View.VISIBLE);
                                            }

                                            progressBar.setVisibility(View.GONE);
                                            contentLayout.setVisibility(View.VISIBLE);
                                        } else if (!orderPlaced) {
                                            // A failed save brings back the form as it was.
                                            progressBar.setVisibility(View.GONE);
                                            contentLayout.setVisibility(View.VISIBLE);
                                        } else {
                                            // On success the confirmation text replaces the form,
                                            // and the button becomes the done button handled at
                                            // the top of onClick.
                                            submitButton.setText(IceDescriptions.getDescription("stores", "doneLabel"));
                                            progressBar.setVisibility(View.GONE);
                                            innerContentLayout.setVisibility(View.GONE);
                                            confirmationText.setVisibility(View.VISIBLE);
                                            contentLayout.setVisibility(View.VISIBLE);

                                            if (guestCheckout) {
                                                if (overrideAuthentication) {
                                                    GuestUserInfo.getInstance().guestLevel = nameField.getText()
                                                            .toString();
                                                } else {
                                                    GuestUserInfo.getInstance().guestType = nameField.getText().toString();
                                                    GuestUserInfo.getInstance().guestCategory = roomField.getText()
                                                            .toString();
                                                }
                                            }
                                        }

                                        // Runs on every outcome, undoing the disable made at the
                                        // start of onClick.
                                        submitButton.setEnabled(true);
                                    } // onPostExecute()

                                    // Hides the form and shows the progress bar on the main thread
                                    // before the background work starts.
                                    protected void onPreExecute() {
                                        contentLayout.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                }; //submitWithAuthorization
                                submitWithAuthorization.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                /* </SubmitWithAuth> */
                            } else {
                                /* <SubmitWithProvidedInfo> */
                                AsyncTask<?, ?, ?> submitWithCredentials = new AsyncTask<Object, Void, Object>() {

                                    @Override
                                    protected Object doInBackground(Object... arg0) {
                                        // Outside guest checkout the order carries the name and
                                        // room held in GuestUserInfo.
                                        String guestName = GuestUserInfo.getInstance().guestName;
                                        String guestRoomNo = GuestUserInfo.getInstance().roomNo;

                                        // With the override, the arrival date is appended to the
                                        // name in parentheses in MMM.dd.yy form. The room becomes
                                        // the fixed text Unknown, since no room is asked for in
                                        // this flow.
                                        if (guestCheckout && overrideAuthentication) {
                                            guestName = nameField.getText().toString() + " (" +
                                                    IceCalendarManager.createJodaFormatter("MMM.dd.yy").print(
                                                            guestArrivalDate) + ")";
                                            guestRoomNo = "Unknown";
                                        }

                                        final String sms = GlobalSettings.getInstance().smsEnabled ?
                                                smsField.getText().toString() : "";
                                        final String smsProvider = GlobalSettings.getInstance().smsLegacy ?
                                                getSmsProviderName() : "";
                                        final String phone = StoreIceActivity.storeInfo.phoneEnabled ?
                                                phoneField.getText().toString() : "";

                                        // Here the save result is the only outcome, so it is both
                                        // stored and returned.
                                        orderPlaced = StoreIceActivity.cartManager.saveOrder(guestName, guestRoomNo, sms, smsProvider, phone);
                                        return orderPlaced;
                                    } // doInBackground()

                                    @Override
                                    protected void onPostExecute(final Object boolResult) {
                                        boolean success = (Boolean) boolResult;
                                        // On success the confirmation replaces the form and the
                                        // entered guest details are stored for the next order; the
                                        // override flow also keeps the arrival date as
                                        // lastSyncTime.
                                        if (success) {
                                            submitButton.setText(IceDescriptions.getDescription("stores", "doneLabel"));
                                            progressBar.setVisibility(View.GONE);
                                            innerContentLayout.setVisibility(View.GONE);
                                            confirmationText.setVisibility(View.VISIBLE);
                                            contentLayout.setVisibility(View.VISIBLE);

                                            if (guestCheckout) {
                                                if (overrideAuthentication) {
                                                    GuestUserInfo.getInstance().guestLevel = nameField.getText().toString();
                                                    GuestUserInfo.getInstance().lastSyncTime = guestArrivalDate;
                                                } else {
                                                    GuestUserInfo.getInstance().guestType = nameField.getText().toString();
                                                    GuestUserInfo.getInstance().guestCategory = roomField.getText().toString();
                                                }
                                            }
                                        } else {
                                            // On failure the form comes back with the fields as
                                            // entered, so the user can retry.
                                            progressBar.setVisibility(View.GONE);
                                            confirmationText.setVisibility(View.GONE);
                                            innerContentLayout.setVisibility(View.VISIBLE);
                                            contentLayout.setVisibility(View.VISIBLE);
                                        }
                                        submitButton.setEnabled(true);
                                    } // onPostExecute()

                                    protected void onPreExecute() {
                                        contentLayout.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.VISIBLE);
                                    }
                                };
                                submitWithCredentials.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                /* </SubmitWithProvidedInfo> */
                            } // if(guestCheckout && !overrideAuthentication)
                        } else {
                            // An empty cart submits nothing, and the button is just enabled again.
                            submitButton.setEnabled(true);
                        } // if(getTotalQuantity() > 0)
                        /* </SubmitForm> */
                    } // if(valid)
                } // if(orderPlaced)
            } // onClick()
        }); // onClickListener
		/* </SubmitButton> */

        /* <DateAndTime> */
        dateHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_dateheader);
        dateField = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_date);
        dateError = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_dateerror);
        dateField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
        View datebg = rootView.findViewById(R.id.storeorderdialog_datebg);
        datebg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));

        timeHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_timeheader);
        timeField = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_time);
        timeError = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_timeerror);
        timeField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
        View timebg = rootView.findViewById(R.id.storeorderdialog_timebg);
        timebg.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));

        // Sets the date if not null
        if (StoreIceActivity.cartManager.dateTime != null) {
            // A date carried in the cart, already moved past the lead time above, fills both the
            // date and the time field.
            selectedDate = StoreIceActivity.cartManager.dateTime;
            dateField.setText(IceCalendarManager.formatDate(selectedDate));
            timeField.setText(IceCalendarManager.formatTime(selectedDate));
        }

        // Spa stores get no date or time pickers; their rows are hidden further down.
        if (!StoreIceActivity.storeType.equals(StoreType.SPA)) {
            //select time
            timeField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The time cannot be picked before a date, since the picker and its bounds are
                    // built from selectedDate.
                    if (selectedDate == null) {
                        return;
                    }
                    //show popup
                    final View popupView = inflater.inflate(R.layout.time_picker_popup_layout, null, false);
                    // The popup size comes from dp integer resources converted to pixels, as for
                    // the tablet dialog.
                    int width = getActivity().getResources().getInteger(R.integer.time_picker_popup_width);
                    int height = getActivity().getResources().getInteger(R.integer.time_picker_popup_height);
                    int pixelWidth = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources()
                                    .getDisplayMetrics());
                    int pixelHeight = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources()
                                    .getDisplayMetrics());

                    // The last argument makes the popup focusable, so it takes input while open.
                    timePopup = new PopupWindow(popupView, pixelWidth, pixelHeight, true);

                    final TimePicker picker = (TimePicker) popupView.findViewById(R.id.timePickerPopupLayout_timePicker);
                    picker.setContext(getActivity());
                    IceLogger.debug("StoreOrderDialogFragment", "Time is: " + IceCalendarManager.formatTime(selectedDate));

                    // The picker starts at the current selection and gets the cart's lead time.
                    picker.setTime(selectedDate);
                    picker.leadTime = StoreIceActivity.cartManager.leadTime;

                    // Tapping the shade behind the picker acts like done. The time is kept and the
                    // popup closed only when validateDate accepts it; otherwise the popup stays
                    // open with the error shown.
                    picker.shadowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (validateDate(picker.selectedTime)) {
                                selectedDate = picker.selectedTime;
                                timeField.setText(IceCalendarManager.formatTime(selectedDate));
                                timeError.setVisibility(View.GONE);
                                timePopup.dismiss();
                            }
                        }
                    }); // onClickListener();

                    // Limits the picker to the menu hours of the items in the cart
                    DateTime firstDate = null;
                    DateTime lastDate = null;

                    // Only menu times marked DAILY or named for the selected weekday count.
                    DayOfWeek dayOfWeek = DayOfWeek.fromValue(selectedDate.getDayOfWeek());
                    // Across all cart items, firstDate ends as the latest start and lastDate as
                    // the earliest end, so the picker allows only times at which every item is
                    // served. Example: one item served 7:00 AM to 10:00 PM and another 11:00 AM to
                    // 9:00 PM give 11:00 AM to 9:00 PM.
                    for (StoreItem item : StoreIceActivity.cartManager.items) {
                        for (StoreMenuTime menuTime : item.menuTimes) {
                            if (menuTime.period.equals("DAILY") || dayOfWeek.getName().equals(menuTime.period)) {
                                if (firstDate == null) {
                                    firstDate = IceCalendarManager.createJodaFormatter(
                                            "h:mm a").parseDateTime(menuTime.startTime);
                                } else {
                                    // Parsed times carry a default date, so both sides are moved
                                    // to the selected day and year before comparing, leaving only
                                    // the clock time to decide.
                                    DateTime tmpFirstDate = IceCalendarManager.createLocalizedFormatter(
                                            "h:mm a").parseDateTime(menuTime.startTime);
                                    tmpFirstDate = tmpFirstDate.withDayOfYear(selectedDate.getDayOfYear()).withYear(
                                            selectedDate.getYear());
                                    DateTime currentFirstDate = firstDate.withDayOfYear(selectedDate.getDayOfYear())
                                            .withYear(selectedDate.getYear());
                                    if (tmpFirstDate.isAfter(currentFirstDate)) {
                                        firstDate = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(
                                                menuTime.startTime);
                                    }
                                }

                                if (lastDate == null) {
                                    lastDate = IceCalendarManager.createJodaFormatter(
                                            "h:mm a").parseDateTime(menuTime.endTime);
                                } else {
                                    DateTime tmpLastDate = IceCalendarManager.createLocalizedFormatter(
                                            "h:mm a").parseDateTime(menuTime.endTime);
                                    tmpLastDate = tmpLastDate.withDayOfYear(selectedDate.getDayOfYear()).withYear(
                                            selectedDate.getYear());
                                    DateTime currentlastDate = lastDate.withDayOfYear(selectedDate.getDayOfYear())
                                            .withYear(selectedDate.getYear());
                                    if (tmpLastDate.isBefore(currentlastDate)) {
                                        lastDate = IceCalendarManager.createJodaFormatter(
                                                "h:mm a").parseDateTime(menuTime.endTime);
                                    }
                                }
                            }
                        }
                    }

                    // Only the hour and minute of each bound are kept, copied onto the selected
                    // date, before the picker recomputes its range.
                    if (firstDate != null && lastDate != null) {
                        firstDate = selectedDate.withHourOfDay(firstDate.getHourOfDay()).withMinuteOfHour(
                                firstDate.getMinuteOfHour());
                        picker.minTime = firstDate;

                        lastDate = selectedDate.withHourOfDay(lastDate.getHourOfDay()).withMinuteOfHour(
                                lastDate.getMinuteOfHour());
                        picker.maxTime = lastDate;

                        picker.leadTime = StoreIceActivity.cartManager.leadTime;

                        picker.updateTimeRange();
                    } else {
                        // With no matching menu times the range is limited only when the selected
                        // day is today, from now up to 23:59; on other days the range is not
                        // updated here.
                        firstDate = IceCalendarManager.currentDeviceTime();
                        if (selectedDate.getYear() == firstDate.getYear() &&
                                selectedDate.getDayOfYear() == firstDate.getDayOfYear()) {
                            picker.minTime = firstDate;
                            firstDate = firstDate.withTime(23, 59, 0, 0);
                            picker.maxTime = firstDate;

                            picker.leadTime = StoreIceActivity.cartManager.leadTime;

                            picker.updateTimeRange();
                        }
                    }

                    // The done button follows the same rule as the shade: the popup closes only on
                    // a time that validateDate accepts.
                    picker.doneButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (validateDate(picker.selectedTime) == true) {
                                selectedDate = picker.selectedTime;
                                timeField.setText(IceCalendarManager.formatTime(selectedDate));
                                timeError.setVisibility(View.GONE);
                                timePopup.dismiss();
                            }
                        }
                    }); // onClickListener

                    timePopup.setClippingEnabled(false);
                    timePopup.setBackgroundDrawable(new BitmapDrawable());
                    timePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    // Any way of closing the popup clears the time error, so an error shown while
                    // picking does not stay once the popup is gone.
                    timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            timeError.setVisibility(View.GONE);
                        }
                    });

                    timeError.setVisibility(View.GONE);
                }
            });

            //select date
            dateField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //show popup
                    final View popupView = inflater.inflate(R.layout.date_picker_popup_layout, null, false);
                    int width = getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
                    int height = getActivity().getResources().getInteger(R.integer.date_picker_popup_height);
                    int pixelWidth = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources()
                                    .getDisplayMetrics());
                    int pixelHeight = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources()
                                    .getDisplayMetrics());

                    datePopup = new PopupWindow(popupView, pixelWidth, pixelHeight, true);

                    final DatePicker picker = (DatePicker) popupView.findViewById(R.id.datePickerPopupLayout_datePicker);
                    picker.setContext(getActivity());

                    // The picker is preset only when a date has already been shown; otherwise it
                    // keeps its own starting date.
                    if (dateField.getText().toString().length() != 0) {
                        picker.setDate(selectedDate);
                    }

                    // Tapping the shade closes the date popup without changing the date.
                    picker.shadowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datePopup.dismiss();
                        }
                    });

                    datePopup.setClippingEnabled(false);
                    datePopup.setBackgroundDrawable(new BitmapDrawable());
                    datePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

                    //re-enable the time field and clear the date error
                    timeField.setEnabled(true);
                    // Opening the date picker re-enables the time field, which validateDate may
                    // have disabled for a day without menu times.
                    dateError.setVisibility(View.GONE);

                    picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged() {
                            // A picked date is shown, then validated; validateDate shows any error
                            // and, when it accepts, stores the date in the cart. A rejected date
                            // stays in selectedDate, and the submit check tests it again.
                            selectedDate = picker.selectedDate;
                            dateField.setText(IceCalendarManager.formatDate(selectedDate));
                            datePopup.dismiss();
                            validateDate(selectedDate);
                        }
                    });
                }
            });
        }
        /* </DateAndTime> */

        /* <Serves> */
        servesLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_servescontent);
        cancellationLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_cancellationcontent);

        // Only dining stores show the serves counter; it starts at 1 with minus disabled.
        if (StoreIceActivity.storeType.equals(StoreType.DINING)) {
            servesHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_servesheader);
            servesQuantity = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_servesquantity);
            servesQuantity.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
            servesQuantity.setText(IceNumberManager.formatNumber(1L));
            plusQuantityButton = (ActiveLinearLayout) rootView.findViewById(R.id.storeorderdialog_plusquantity);
            plusQuantityButton.setBackgroundDrawable(themeUtils.getPlusButtonBackground(activityContext));
            plusQuantityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going up from 1 re-enables minus; for example 1 becomes 2 and minus becomes
                    // active.
                    int quantity = Integer.parseInt(servesQuantity.getText().toString());
                    if (quantity == 1) {
                        minusQuantityButton.setAlpha(1f);
                        minusQuantityButton.setEnabled(true);
                    }
                    ++quantity;
                    servesQuantity.setText(IceNumberManager.formatNumber((long) quantity));
                }
            });
            minusQuantityButton = (ActiveLinearLayout) rootView.findViewById(R.id.storeorderdialog_minusquantity);
            minusQuantityButton.setBackgroundDrawable(themeUtils.getMinusButtonBackground(activityContext));
            minusQuantityButton.setAlpha(0.5f);
            minusQuantityButton.setEnabled(false);
            minusQuantityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going down from 2 disables minus again, so 2 becomes 1 and the count cannot
                    // go lower.
                    int quantity = Integer.parseInt(servesQuantity.getText().toString());
                    if (quantity == 2) {
                        minusQuantityButton.setAlpha(0.5f);
                        minusQuantityButton.setEnabled(false);
                    }
                    --quantity;
                    servesQuantity.setText(IceNumberManager.formatNumber((long) quantity));
                }
            });
            servesLayout.setVisibility(View.VISIBLE);
        } else {
            servesLayout.setVisibility(View.GONE);
        }
        /* </Serves> */

        if (StoreIceActivity.storeType.equals(StoreType.SPA)) {
            // Spa stores show the cancellation policy and hide both the date and the time rows.
            cancellationHeader = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_cancellationheader);
            cancellationLayout.setVisibility(View.VISIBLE);
            timeHeader.setVisibility(View.GONE);
            timeBackground.setVisibility(View.GONE);
            dateHeader.setVisibility(View.GONE);
            dateWrapper.setVisibility(View.GONE);
        } else {
            cancellationLayout.setVisibility(View.GONE);
        }

        /* <ViewTermsButton> */
        viewTermsButton = (ButtonPlus) rootView.findViewById(R.id.storeorderdialog_viewtermsbutton);
        viewTermsButton.setBackgroundDrawable(
                IceThemeUtils.createStateDrawable(
                        IceThemeUtils.getButtonBackground(activityContext,
                                IceThemeUtils.CornerRadiusOrientation.ALL_CORNERS),
                        themeUtils.getButtonHighlightBackground(activityContext,
                                IceThemeUtils.CornerRadiusOrientation.ALL_CORNERS)));
        viewTermsButton.setTextColor(themeUtils.getButtonTextColor(activityContext));
        viewTermsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The terms open as a separate dialog on top of this one.
                StoreTermsDialogFragment termsDialogFragment = new StoreTermsDialogFragment();
                termsDialogFragment.show(getFragmentManager(), "termsDialog");
            }
        }); // onClickListener
        /* </ViewTermsButton> */

        itemsList = (ListView) rootView.findViewById(R.id.storeorderdialog_items);

        // These views are assigned after the submit listener that uses them; that is safe only
        // because the listener runs on a later tap, after initViews has finished.
        totalLabel = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_totallabel);
        totalValue = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_total);
        breakdownLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_breakdown);
        gratuityLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_gratuitylayout);
        gratuityLabel = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_gratuitylabel);
        gratuityValue = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_gratuity);
        taxLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_taxlayout);
        taxLabel = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_taxlabel);
        taxValue = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_tax);
        serviceFeeLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_servicefeelayout);
        serviceFeeLabel = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_servicefeelabel);
        serviceFeeValue = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_servicefee);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_content);
        innerContentLayout = (LinearLayout) rootView.findViewById(R.id.storeorderdialog_innercontent);
        confirmationText = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_confirmation);
        // The confirmation text depends on the store type and replaces the form after an order.
        confirmationText.setText(StoreIceActivity.storeType.getConfirmation());
        emptyText = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.storeorderdialog_progress);

        titleText = (TextViewPlus) rootView.findViewById(R.id.storeorderdialog_title);

        // Only tablets have a close button. After an order it clears the cart and finishes the
        // activity, like the done button; otherwise it just dismisses the dialog.
        if (Utility.isTabletDevice(getActivity())) {
            closeButton = (ImageButton) rootView.findViewById(R.id.storeorderdialog_close);
            closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderPlaced) {
                        StoreIceActivity.cartManager.clear();
                        getActivity().finish();
                    } else {
                        dismiss();
                    }
                } // onClick()
            }); // onClickListener
        } else {
            /* <SubmitButtonWrapper> */
            rootView.findViewById(R.id.storeorderdialog_submitcontainer).setBackgroundDrawable(
                    themeUtils.getHeaderBackground(activityContext));
			/* </SubmitButtonWrapper> */
        }

        // Collects the optional field layouts in display order: phone, then SMS, then SMS
        // provider.
        List<LinearLayout> layouts = new ArrayList<LinearLayout>();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getActivity().getResources().getDisplayMetrics());
        LayoutParams params;

        // On tablets each field has zero width and weight 1, so the two fields in a row share its
        // width equally; on phones each field spans the full width.
        if (Utility.isTabletDevice(getActivity())) {
            params = new LayoutParams(
                    0, LayoutParams.WRAP_CONTENT, 1.0f);
        } else {
            params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }

        if (StoreIceActivity.storeInfo.phoneEnabled) {
            TextViewPlus header =
                    (TextViewPlus) phoneLayout.findViewById(R.id.storeorderfield_header);
            header.setText(IceDescriptions.getDescription("stores", "phoneNumberHeaderLabel"));
            phoneField.setHint(IceDescriptions.getDescription("stores", "phoneNumberHint"));
            phoneLayout.setLayoutParams(params);
            layouts.add(phoneLayout);
        }

        if (GlobalSettings.getInstance().smsEnabled) {
            TextViewPlus header =
                    (TextViewPlus) smsLayout.findViewById(R.id.storeorderfield_header);
            header.setText(IceDescriptions.getDescription("stores", "smsHeaderLabel"));
            smsField.setHint(IceDescriptions.getDescription("stores", "smsHintLabel"));
            smsLayout.setLayoutParams(params);
            layouts.add(smsLayout);

            if (GlobalSettings.getInstance().smsLegacy) {
                header =
                        (TextViewPlus) smsProviderLayout.findViewById(R.id.storeorderfield_header);
                header.setText(IceDescriptions.getDescription("stores", "smsProviderHeaderLabel"));
                smsProviderField.setHint(IceDescriptions.getDescription("stores", "smsProviderHintLabel"));
                smsProviderLayout.setLayoutParams(params);
                layouts.add(smsProviderLayout);
            }
        }

        // The 10 dp margins go into the params object shared by the field layouts and by the
        // placeholder below.
        params.setMargins(padding, padding, padding, padding);

        if (Utility.isTabletDevice(getActivity())) {
            // Two fields per row; an odd last field is paired with an invisible placeholder
            for (int i = 0; i < layouts.size(); i += 2) {
                // Example: phone, SMS and provider make two rows, phone with SMS and then provider
                // with the invisible placeholder; two fields make one row with no placeholder.
                LinearLayout level = new LinearLayout(getActivity());
                level.setLayoutParams(new LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                level.setOrientation(LinearLayout.HORIZONTAL);
                level.addView(layouts.get(i));
                if (i + 1 != layouts.size()) {
                    level.addView(layouts.get(i + 1));
                } else {
                    requestFieldLayout.setLayoutParams(params);
                    level.addView(requestFieldLayout);
                }
                fieldsLayout.addView(level);
            }
        } else {
            // Phones stack each field in its own row.
            for (int i = 0; i < layouts.size(); i++) {
                fieldsLayout.addView(layouts.get(i));
            }
        }

        // Fills the items list and charges before the check at the end decides whether the form is
        // shown.
        refreshCart();

        // The arrival date starts at the one kept from the last override order, or at the current
        // device time when there is none.
        if (guestCheckout && overrideAuthentication) {
            if (GuestUserInfo.getInstance().lastSyncTime == null) {
                guestArrivalDate = IceCalendarManager.currentDeviceTime();
            } else {
                guestArrivalDate = GuestUserInfo.getInstance().lastSyncTime;
            }
            arrivalDateField.setText(IceCalendarManager.formatDate(guestArrivalDate));
        }

        StoreIceActivity.cartManager.addOnItemsChangedListener(itemsChangedListener);

        // A cart that is already empty shows only the empty text; the listener makes the same
        // switch if the cart empties later.
        if (StoreIceActivity.cartManager.getTotalQuantity() == 0) {
            contentLayout.setVisibility(LinearLayout.GONE);
            emptyText.setVisibility(TextViewPlus.VISIBLE);
        } else {
            emptyText.setVisibility(TextViewPlus.GONE);
            contentLayout.setVisibility(LinearLayout.VISIBLE);
        }
    } // initViews()

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters from the shared cart manager, which outlives this fragment, so no change
        // event reaches the destroyed views.
        StoreIceActivity.cartManager.removeOnItemsChangedListener(itemsChangedListener);
    }

    /**
     * Opens an options picker listing the loaded provider names. The field is enabled only after
     * they load, so smsProviderNames is set whenever this runs.
     */
    private View.OnClickListener smsProviderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.options_picker_popup_layout, null, false);

            int width = getActivity().getResources().getInteger(R.integer.option_picker_popup_width);
            int height = getActivity().getResources().getInteger(R.integer.option_picker_popup_height);
            int pixelWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, width,
                    getActivity().getResources().getDisplayMetrics());
            int pixelHeight = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, height,
                    getActivity().getResources().getDisplayMetrics());

            final PopupWindow popupWindow =
                    new PopupWindow(popupView, pixelWidth, pixelHeight, true);

            OptionsPicker optionsPicker =
                    (OptionsPicker) popupView.findViewById(R.id.optionspicker_picker);
            // The adapter gets the current field text so the picker can mark the provider chosen
            // before.
            OptionsListAdapter adapter = new OptionsListAdapter(getActivity(),
                    smsProviderNames, smsProviderField.getText().toString());
            optionsPicker.setItems(adapter, adapter.selectedIndex);
            optionsPicker.setOnOptionSelectedListenerListener(
                    new OptionsPicker.OnOptionSelectedListener() {

                        @Override
                        public void onOptionSelected(String optionId) {
                            // The chosen option is kept as the selected provider name;
                            // getSmsProviderName later turns it into the provider id sent with the
                            // order.
                            selectedSmsProvider = optionId;
                            smsProviderField.setText(optionId);
                            smsProviderError.setVisibility(View.GONE);

                            smsProviderField.setActivated(false);

                            popupWindow.dismiss();
                        } // onOptionSelected()
                    }); // onOptionSelectedListener

            popupWindow.setClippingEnabled(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // Shown centred on screen; smsProviderField only supplies the window to show it in.
            popupWindow.showAtLocation(smsProviderField, Gravity.CENTER, 0, 0);
            // Closing the picker by any means hides the provider error and clears the field's
            // activated state.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    smsProviderError.setVisibility(View.GONE);

                    smsProviderField.setActivated(false);
                }
            });

            smsProviderError.setVisibility(View.GONE);
        }
    };

    /**
     * Returns the id of the first loaded provider whose name equals the chosen one, or an empty
     * string when nothing is loaded, nothing was chosen or no name matches.
     */
    private String getSmsProviderName() {
        String smsProviderName = "";

        if (smsProviders != null) {
            for (SMSProvider smsProvider : smsProviders) {
                if (smsProvider.providerName.equals(selectedSmsProvider)) {
                    smsProviderName = smsProvider.providerId;
                    break;
                }
            }
        }
        return smsProviderName;
    }

    /**
     * Refreshes the cart items and price amounts
     */
    final void refreshCart() {

        // A new adapter is set on every refresh, so the list always shows the cart's current
        // items.
        itemsList.setAdapter(new StoreOrderItemListAdapter(
                getActivity(), StoreIceActivity.cartManager.items, true));

        // Each charge is parsed as a number only to test for zero; the text shown comes from
        // format().
        double gratuity = Double.parseDouble(
                StoreIceActivity.cartManager.getGratuity().value.toString());
        // The tax row uses getItemsPrice both for its zero test here and for its shown value
        // below.
        double tax = Double.parseDouble(
                StoreIceActivity.cartManager.getItemsPrice().value.toString());
        double serviceFee = Double.parseDouble(
                StoreIceActivity.cartManager.getDeliveryFee().value.toString());

        boolean zeroGratuity = false;
        boolean zeroTax = false;
        boolean zeroServiceFee = false;

        // Each charge follows the same three cases: zero with hideZeroCharges hides its row, zero
        // without it shows the free label, and any other amount shows the formatted value.
        if (StoreIceActivity.storeInfo.hideZeroCharges && gratuity == 0d) {
            gratuityLayout.setVisibility(View.GONE);
            zeroGratuity = true;
        } else if (!StoreIceActivity.storeInfo.hideZeroCharges && gratuity == 0d) {
            gratuityValue.setText(
                    IceDescriptions.getDescription("currency", "freeLabel"));
        } else {
            gratuityValue.setText(
                    StoreIceActivity.cartManager.getGratuity().format());
        }

        if (StoreIceActivity.storeInfo.hideZeroCharges && tax == 0d) {
            taxLayout.setVisibility(View.GONE);
            zeroTax = true;
        } else if (!StoreIceActivity.storeInfo.hideZeroCharges && tax == 0d) {
            taxValue.setText(
                    IceDescriptions.getDescription("currency", "freeLabel"));
        } else {
            taxValue.setText(
                    StoreIceActivity.cartManager.getItemsPrice().format());
        }

        if (StoreIceActivity.storeInfo.hideZeroCharges && serviceFee == 0d) {
            serviceFeeLayout.setVisibility(View.GONE);
            zeroServiceFee = true;
        } else if (!StoreIceActivity.storeInfo.hideZeroCharges && serviceFee == 0d) {
            serviceFeeValue.setText(
                    IceDescriptions.getDescription("currency", "freeLabel"));
        } else {
            serviceFeeValue.setText(
                    StoreIceActivity.cartManager.getDeliveryFee().format());
        }

        // The breakdown block is hidden only when all three rows were hidden.
        if (zeroGratuity && zeroTax && zeroServiceFee) {
            breakdownLayout.setVisibility(View.GONE);
        }

        // The total is always shown, whatever happened to the rows.
        totalValue.setText(StoreIceActivity.cartManager.getTotal().format());
    } // refreshCart()

    /**
     * Gets the location of a view within the scroll view
     *
     * @return the vertical offset of the view from the scroll view top
     */
    private int getViewScrollOffset(View view) {
        // Adds up getTop from the view through each ancestor until it reaches one whose parent has
        // the scroll view's class. Example: a field at 24 inside a wrapper at 400 inside the
        // scroll view's content at 0 gives 24 + 400 + (0 - 56) = 368.
        int offset = 0;
        if (view.getParent().getClass().getName().equals(scrollView3.getClass().getName())) {
            // Subtracts a fixed 56 pixels at the top level, so the scroll leaves the field that
            // far below the top edge instead of flush with it.
            offset = view.getTop() - 56;
        } else {
            offset = view.getTop() + getViewScrollOffset((View) view.getParent());
        }
        return offset;
    }

    /**
     * Validates the Date & Time Selected
     *
     * @param date - is the date selected
     */
    private boolean validateDate(DateTime date) {
        //check if within store hours
        boolean retVal = false;
        // Only dining stores check menu hours; other store types go straight to the past-time
        // check.
        if (StoreIceActivity.storeType.equals(StoreType.DINING)) {
            DayOfWeek dayOfWeek = DayOfWeek.fromValue(date.getDayOfWeek());
            for (StoreItem item : StoreIceActivity.cartManager.items) {
                boolean withinTime = false;
                boolean hasTimeFrame = false;
                // withinTime holds the result of the last matching menu time checked, and the loop
                // stops after the first one that contains the date. Example: breakfast 7 to 10 and
                // dinner 17 to 22, both DAILY, with 18:00 picked: breakfast gives false, then
                // dinner gives true.
                for (StoreMenuTime menuTime : item.menuTimes) {
                    if (withinTime) {
                        break;
                    }
                    if (menuTime.period.equals("DAILY") || dayOfWeek.getName().equals(menuTime.period)) {
                        hasTimeFrame = true;
                        withinTime = StoreIceActivity.cartManager.isWithinTime(date, menuTime);
                    }
                }

                // Items whose enabled flag is true skip the hour check, so only items with enabled
                // false can fail it.
                if (item.enabled) {
                    continue;
                }
                if (hasTimeFrame && withinTime) {
                    continue;
                } else {
                    // No menu time for the weekday marks the date invalid and disables the time
                    // field; withinTime is then also false, so the time error shows too. The first
                    // failing item ends the check with false.
                    if (!hasTimeFrame) {
                        dateError.setText(IceDescriptions.getDescription(
                                "stores", "invalidLabel"));
                        dateError.setVisibility(View.VISIBLE);
                        timeField.setEnabled(false);
                    }
                    if (!withinTime) {
                        timeError.setText(IceDescriptions.getDescription(
                                "stores", "invalidLabel"));
                        timeError.setVisibility(View.VISIBLE);
                    }
                    return retVal;
                }
            } // for StoreItem
        }

        //check that the date is not in the past
        DateTime now = IceCalendarManager.currentDeviceTime();
        // Compares the full instant with the current device time. A time earlier than now fails,
        // and the lead time is not added here.
        int result = DateTimeComparator.getInstance().compare(date, now);
        if (result < 0) {
            timeError.setText(IceDescriptions.getDescription("stores", "invalidLabel"));
            timeError.setVisibility(View.VISIBLE);
        } else {
            // An accepted date re-enables the time field, clears both errors and becomes the
            // cart's date, so validateDate changes cart state as well as returning its answer.
            timeField.setEnabled(true);
            dateError.setVisibility(View.GONE);
            timeError.setVisibility(View.GONE);
            StoreIceActivity.cartManager.dateTime = date;
            retVal = true;
        }

        return retVal;
    }

    /**
     * Opens a date picker for the guest's arrival date in the override flow; the field's
     * background stays activated while the popup is open.
     */
    private android.view.View.OnClickListener arrivalDateClickListener =
            new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrivalDateBg.setActivated(true);

                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.date_picker_popup_layout, null, false);

                    int width = getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
                    int height = getActivity().getResources().getInteger(R.integer.date_picker_popup_height);
                    int pixelWidth = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
                    int pixelHeight = (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());

                    final PopupWindow popupWindow = new PopupWindow(popupView, pixelWidth, pixelHeight, true);

                    final DatePicker picker = (DatePicker) popupView.findViewById(R.id.datePickerPopupLayout_datePicker);
                    picker.setContext(getActivity());

                    // The picker starts at the current arrival date when one is set.
                    if (guestArrivalDate != null) {
                        picker.setDate(guestArrivalDate);
                    }

                    picker.shadowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });

                    popupWindow.setClippingEnabled(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        public void onDismiss() {
                            arrivalDateBg.setActivated(false);
                        }
                    });

                    // Any earlier arrival date error is hidden while picking.
                    arrivalDateError.setVisibility(View.GONE);

                    picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged() {
                            // A picked arrival date is taken without further checks and closes the
                            // popup.
                            guestArrivalDate = picker.selectedDate;
                            arrivalDateField.setText(IceCalendarManager.formatDate(guestArrivalDate));
                            arrivalDateBg.setActivated(false);
                            popupWindow.dismiss();
                        }
                    });
                } // onClick()
            }; // onClickListener()

} // StoreOrderDialogFragment
