/*
 * Collects a guest's name, email, phone, stay dates and confirmation code in a dialog and posts
 * them to a server that links an invitation to this device. onCreate reads the URLs, token and
 * identifiers from the fragment arguments, onCreateView sizes the dialog window, and initViews
 * binds the views, wires the submit button and both date pickers, and starts a background request
 * to icsUrl. The reply to that request fills mobileKeyInfo, which supplies the labels and hints
 * and the thank-you and error texts that submission uses later. On submit the fields are validated
 * in place; when they pass and the SDK-registered cache flag is set, a second background task
 * posts a JSON body to submitUrl, and a 201 reply stores the returned Location URL and replaces
 * this dialog with a thank-you dialog. The date fields share arrivalDate and departureDate, which
 * the pickers write and the submit check compares.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.DatePicker;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.MobileKeyInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterface;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterfaceNone;

import java.text.SimpleDateFormat;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * Dialog fragment built on BaseIceDialogFragment; rootView, inflater, activityContext, themeUtils
 * and headerView are not declared here, so they come from that base class.
 */
public class MobileKeyGuestInfoDialogFragment extends BaseIceDialogFragment {

  private String title;
  private IceScrollView guestInfoScrollView;
  private ImageView image;
  private TextViewPlus titleLabel;
  private RelativeLayout contentLayout;
  private RelativeLayout submitContainer;
  private TextViewPlus overallError;
  private TextViewPlus nameHeader;
  private TextViewPlus nameError;
  private EditTextPlus nameField;
  private TextViewPlus emailHeader;
  private TextViewPlus emailError;
  private EditTextPlus emailField;
  private TextViewPlus phoneHeader;
  private TextViewPlus phoneError;
  private EditTextPlus phoneField;
  private TextViewPlus arrivalDateHeader;
  private TextViewPlus arrivalDateError;
  private TextViewPlus arrivalDateView;
  private LinearLayout arrivalDateBackground;
  private TextViewPlus departureDateHeader;
  private TextViewPlus departureDateError;
  private TextViewPlus departureDateView;
  private LinearLayout departureDateBackground;
  private TextViewPlus confirmHeader;
  private TextViewPlus confirmError;
  private EditTextPlus confirmField;
  private ButtonPlus submitButton;
  private ProgressBar progressBar;
  private PopupWindow arrivalDatePopup;
  private PopupWindow departureDatePopup;

  /**
   * Both dates start in initViews as now and now plus one day, are replaced only by the picker
   * listeners, and the submit check requires departureDate to be strictly after arrivalDate.
   */
  private DateTime arrivalDate;
  private DateTime departureDate;

  /**
   * Written on the background thread of the ICS task and read on the UI thread in onPostExecute
   * and in the submit error and thank-you paths.
   */
  private MobileKeyInfo mobileKeyInfo;
  private MobileKeyInterface mobileKeyInterface;

  /**
   * Filled by updateLabels and used as the error texts the submit validation writes into the error
   * views.
   */
  private String requiredLabel;
  private String invalidLabel;
  private String cardImage;
  /**
   * Read only when the SDK-registered flag is false, where a null value or the literal text "null"
   * counts as no token.
   */
  private String token;

  /**
   * Snapshot of the field text taken at submit time; kept in fields because the submit background
   * task reads them after onClick has returned.
   */
  String name;
  String phone;
  String email;
  String confirmationCode;

  /**
   * All four, like title, cardImage and token, come from the fragment arguments in onCreate and
   * stay null if no arguments were supplied.
   */
  String icsUrl;
  String submitUrl;
  String invitation;
  String deviceId;

  /**
   * Four-digit year, two-digit month and two-digit day; used for both dates in the submit JSON
   * and, via toPattern, for the formatter the arrival picker parses with.
   */
  final SimpleDateFormat dateFormat = IceCalendarManager.createFormat("yyyy-MM-dd");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Each value is read with getString, so a key missing from the bundle leaves that field null.
    if (getArguments() != null) {
      title = getArguments().getString("title");
      cardImage = getArguments().getString("cardImage");
      token = getArguments().getString("token");
      icsUrl = getArguments().getString("icsUrl");
      submitUrl = getArguments().getString("submitUrl");
      invitation = getArguments().getString("invitation");
      deviceId = getArguments().getString("deviceId");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflater is stored before createContentView, which receives the layout id and must leave
    // rootView set, since everything below uses it.
    this.inflater = inflater;
    super.createContentView(inflater, R.layout.mobile_key_guest_info_dialog_fragment_layout);
    // set the dialog window appearance
    WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
    // On tablets the window gets a fixed size from integer resources in dp: for example 600 at a
    // density of 2.0 becomes 1200 px.
    if (Utility.isTabletDevice(getActivity())) {
      int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
      int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
      params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
      params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
      params.dimAmount = 0.8f;
    } else {
      // On phones the unit is PX, which applyDimension returns unchanged, so the window matches
      // the full display width and height in pixels.
      int width = getActivity().getResources().getDisplayMetrics().widthPixels;
      int height = getActivity().getResources().getDisplayMetrics().heightPixels;
      params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, getActivity().getResources().getDisplayMetrics());
      params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, getActivity().getResources().getDisplayMetrics());
      params.dimAmount = 0.8f;
    }
    getDialog().getWindow().setAttributes(params);
    getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    // Tapping outside does not close the dialog, so a stray tap cannot discard the typed form or
    // an in-flight submission.
    getDialog().setCanceledOnTouchOutside(false);
    // rootView gets the same width and height as the window so the content fills it.
    rootView.setLayoutParams(params);
    return rootView;
  }

  @Override
  protected void initViews() {
    // Defaults give a one-day stay that already passes the departure-after-arrival check.
    arrivalDate = IceCalendarManager.currentDeviceTime();
    departureDate = arrivalDate.plusDays(1);
    View header = ButterKnife.findById(rootView, R.id.mobile_key_guest_info_dialog_header);
    header.setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
    guestInfoScrollView = ButterKnife.findById(rootView, R.id.mobile_key_guest_info_dialog_scrollview);
    image = (ImageView) rootView.findViewById(R.id.mobile_key_guest_info_dialog_image);
    // Not every layout variant has this image view, hence the null check before loading cardImage
    // into it.
    if (image != null) {
      IceImageManager.getInstance().displayImage(getActivity(), cardImage, image);
    }
    titleLabel = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_title);
    titleLabel.setText(title);
    contentLayout = (RelativeLayout) rootView.findViewById(R.id.mobile_key_guest_info_dialog_content);
    submitContainer = (RelativeLayout) rootView.findViewById(R.id.mobile_key_guest_info_dialog_submit_container);
    overallError = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_overall_error);
    nameHeader = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_nameheader);
    nameError = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_nameerror);
    nameField = (EditTextPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_name);
    nameField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
    nameField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
    emailHeader = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_emailheader);
    emailError = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_emailerror);
    emailField = (EditTextPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_email);
    emailField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
    emailField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
    phoneHeader = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_phoneheader);
    phoneError = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_phoneerror);
    phoneField = (EditTextPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_phone);
    phoneField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
    phoneField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
    arrivalDateHeader = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_arrivaldateheader);
    arrivalDateError = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_arrivaldateerror);
    arrivalDateBackground = (LinearLayout) rootView.findViewById(R.id.mobile_key_guest_info_dialog_arrivaldatebg);
    arrivalDateBackground.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
    arrivalDateView = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_arrivaldate);
    arrivalDateView.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
    arrivalDateView.setOnClickListener(arrivalDateClickListener);
    arrivalDateView.setText(IceCalendarManager.formatDate(arrivalDate));
    departureDateHeader = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_departure_dateheader);
    departureDateError = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_departure_dateerror);
    departureDateBackground = (LinearLayout) rootView.findViewById(R.id.mobile_key_guest_info_dialog_departure_datebg);
    departureDateBackground.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
    departureDateView = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_departure_date);
    departureDateView.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
    departureDateView.setOnClickListener(departureDateClickListener);
    departureDateView.setText(IceCalendarManager.formatDate(departureDate));
    confirmHeader = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_confirmheader);
    confirmError = (TextViewPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_confirmerror);
    confirmField = (EditTextPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_confirm);
    confirmField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
    confirmField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
    submitButton = (ButtonPlus) rootView.findViewById(R.id.mobile_key_guest_info_dialog_submit);
    submitButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
    // Validates every field on each tap, so all errors show at once, then either posts the data or
    // handles the missing-SDK case.
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        overallError.setVisibility(View.GONE);             // turn off the overall error flag

        // capture the user input as is
        name = nameField.getText().toString();
        email = emailField.getText().toString();
        phone = phoneField.getText().toString();
        confirmationCode = confirmField.getText().toString();

        // validate the user input and flag errors as necessary
        boolean success = true;
        // Only emptiness is checked, so a name of just spaces passes.
        if (!name.isEmpty()) {
          nameError.setVisibility(View.INVISIBLE);
        } else {
          nameError.setText(requiredLabel);
          nameError.setVisibility(View.VISIBLE);
          success = false;
        }

        // a phone number that doesn't match the global pattern is flagged but does not block the submission
        if (phone.isEmpty()) {
          phoneError.setText(requiredLabel);
          phoneError.setVisibility(View.VISIBLE);
          success = false;
        } else if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
          phoneError.setText(invalidLabel);
          phoneError.setVisibility(View.VISIBLE);
        } else {
          phoneError.setVisibility(View.INVISIBLE);
        }

        // Email must be non-empty and match Android's Patterns.EMAIL_ADDRESS; either failure
        // blocks submission.
        if (email.isEmpty()) {
          emailError.setText(requiredLabel);
          emailError.setVisibility(View.VISIBLE);
          success = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
          emailError.setText(invalidLabel);
          emailError.setVisibility(View.VISIBLE);
          success = false;
        } else {
          emailError.setVisibility(View.INVISIBLE);
        }

        // isAfter is strict, so equal date-times fail; the default one-day gap passes, and picking
        // a departure earlier than the arrival fails here, not in the picker.
        if (!departureDate.isAfter(arrivalDate)) {
          departureDateError.setText(invalidLabel);
          departureDateError.setVisibility(View.VISIBLE);
          success = false;
        } else {
          departureDateError.setVisibility(View.INVISIBLE);
        }

        // A non-empty code hides the error; an empty one makes the error visible showing whatever
        // text the view already holds, which the ICS reply sets to the required label.
        if (!confirmationCode.isEmpty()) {
          confirmError.setText(requiredLabel);
          confirmError.setVisibility(View.INVISIBLE);
        } else {
          confirmError.setVisibility(View.VISIBLE);
          success = false;
        }

        // success stays true only if no blocking check above cleared it.
        if (success) {
          contentLayout.setVisibility(View.GONE);
          progressBar.setVisibility(View.VISIBLE);

          // make sure we have the interface to the mobile key SDK
          boolean registered = IceCache.get(activityContext, "MobileKeySDKRegistered", false);
          // Without registration nothing is posted: a usable token only initializes a
          // MobileKeyInterfaceNone and restores the form, while no token shows the general error
          // and hides the submit container so the form cannot be submitted again.
          if (!registered) {
            mobileKeyInterface = new MobileKeyInterfaceNone();
            IceLogger.debug("MobileKeyGuestInfoDialogFragment", "Token: " + (token != null ? "<present>" : "null"));
            // The comparison ignores case, so "NULL" and "Null" are treated as a missing token
            // too.
            if (token != null && !token.equalsIgnoreCase("null")) {
              mobileKeyInterface.initialize();
              progressBar.setVisibility(View.GONE);
              contentLayout.setVisibility(View.VISIBLE);
            } else {
              // reset the screen to display an error
              overallError.setText(mobileKeyInfo.generalError);
              overallError.setVisibility(View.VISIBLE);
              progressBar.setVisibility(View.GONE);
              contentLayout.setVisibility(View.VISIBLE);
              submitContainer.setVisibility(View.GONE);
              // Scrolling to the bottom brings the overall error into view.
              guestInfoScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
          } else {
            // perform the asynchronous task of informing the MKS of the invitation
            new AsyncTask<Void, Void, Boolean>() {
              @Override
              protected Boolean doInBackground(Void... params) {
                IceLogger.debug("MobileKeyGuestInfoDialogFragment", "Sending info to MKS, " + submitUrl);
                // JSON body of invitation id, device id, the captured name, email and phone, both
                // dates in dateFormat, and the confirmation code.
                JSONBuilder builder = new JSONBuilder();
                builder.put("invitationId", invitation);
                builder.put("guestDeviceId", deviceId);
                builder.put("name", MobileKeyGuestInfoDialogFragment.this.name);
                builder.put("email", MobileKeyGuestInfoDialogFragment.this.email);
                builder.put("phone", MobileKeyGuestInfoDialogFragment.this.phone);
                builder.put("arrivalDate", IceCalendarManager.formatWithFormat(arrivalDate, dateFormat));
                builder.put("departureDate", IceCalendarManager.formatWithFormat(departureDate, dateFormat));
                builder.put("confirmationCode", confirmationCode);
                IceLogger.debug("MobileKeyGuestInfoDialogFragment", builder.toString());
                // Runs on the executor's thread; only the status code and headers of the
                // ServiceResponse are used.
                ServiceResponse response = Utility.post(submitUrl, builder.toString());
                IceLogger.debug("MobileKeyGuestInfoDialogFragment", "ResponseCode: " + response.statusCode );
                boolean success = false;
                // Only HTTP 201 Created counts as success; its first Location header value is
                // cached under InvitationCheckUrl for later use. Any other code returns false.
                if (response.statusCode == 201) {
                  String url = response.headers.get("Location").get(0);
                  IceCache.put(activityContext, "InvitationCheckUrl", url);
                  success = true;
                }
                return success;
              }

              @Override
              protected void onPostExecute(Boolean success) {
                // On success the status value 2 is cached, and a MobileKeyErrorDialogFragment is
                // reused to show the thank-you title, subtitle and text from mobileKeyInfo before
                // this dialog is dismissed.
                if (success) {
                  IceCache.put(activityContext, "MobileKeyStatus", 2);
                  IceLogger.debug("MobileKeyGuestInfoDialogFragment", "Mobile key registration complete successfully");

                  // show a thank you message
                  MobileKeyErrorDialogFragment dialog = new MobileKeyErrorDialogFragment();
                  Bundle args = new Bundle();
                  args.putString("cardImage", cardImage);
                  args.putString("errorTitle", mobileKeyInfo.thanksTitle);
                  args.putString("errorSubTitle", mobileKeyInfo.thanksSubTitle);
                  args.putString("errorText", mobileKeyInfo.thanksText);
                  dialog.setArguments(args);
                  // The new dialog is shown through the activity's fragment manager before
                  // dismiss, so it outlives this fragment.
                  dialog.show(((Activity) activityContext).getFragmentManager(), "MobileKeyErrorDialogFragment");
                  dismiss();
                  dismiss();
                } else {
                  IceLogger.debug("MobileKeyGuestInfoDialogFragment", "Failed");
                  if (isAdded()) {                        // async task may come back after fragment has stopped
                    // Connectivity is checked at failure time to choose between the general and
                    // the network error text from mobileKeyInfo.
                    ConnectivityManager connectivityManager = (ConnectivityManager) activityContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    if (isConnected) {
                      overallError.setText(mobileKeyInfo.generalError);
                    } else {
                      overallError.setText(mobileKeyInfo.networkError);
                    }
                    overallError.setVisibility(View.VISIBLE);
                    // Unlike the no-token path, the submit container stays visible here, so the
                    // user can correct input or retry.
                    progressBar.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    guestInfoScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                  }
                }
              }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
          }
        }
      }
    });
    // The submit listener reads progressBar only when tapped, so binding it after the listener is
    // built is enough.
    progressBar = (ProgressBar) rootView.findViewById(R.id.mobile_key_guest_info_dialog_progress);

    // Tablets put the gradient behind the title; phones put it on a separate gradient view, theme
    // the submit container and hand the image view to the inherited headerView field.
    if (Utility.isTabletDevice(getActivity())) {
      // configure components specifically for the tablet
      titleLabel.setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
    } else {
      ButterKnife.findById(rootView, R.id.mobile_key_guest_info_dialog_imagegradient).setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
      ButterKnife.findById(rootView, R.id.mobile_key_guest_info_dialog_submit_container).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
      headerView = image;
    }

    // perform the asynchronous task of retrieving info from ICS
    new AsyncTask<Void, Void, Boolean>() {
      @Override
      protected Boolean doInBackground(Void... params) {
        JSONBuilder builder = new JSONBuilder();
        builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
        builder.put("device", GlobalSettings.getInstance().deviceName);
        ServiceResponse response = Utility.post(icsUrl, builder.toString());
        // On a failed response mobileKeyInfo is left unchanged and onPostExecute only logs.
        if (!response.isSuccess()) return false;
        // Parsing happens on the background thread; the parsed object is read on the UI thread in
        // onPostExecute.
        mobileKeyInfo = MobileKeyInfo.fromJson(response.body);
        return true;
      }

      @Override
      protected void onPostExecute(Boolean success) {
        if (success) {
          IceLogger.debug("MobileKeyGuestInfoDialogFragment", "Got info from ICS");
          // The views are touched only while the fragment is still attached, since the reply can
          // arrive after it was removed.
          if (isAdded()) {
            contentLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            IceImageManager.getInstance().displayImage(getActivity(), mobileKeyInfo.backgroundImageLarge, image);
            titleLabel.setText(mobileKeyInfo.guestInfoTitle);
            submitButton.setText(mobileKeyInfo.guestInfoSubmitTitle);
            nameHeader.setText(mobileKeyInfo.guestNameTitle);
            nameField.setHint(mobileKeyInfo.guestNameHint);
            // Error views are preloaded with the required label for name, dates and code and the
            // invalid label for email and phone; submit rewrites most of them as each check needs.
            nameError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
            emailHeader.setText(mobileKeyInfo.guestEmailTitle);
            emailField.setHint(mobileKeyInfo.guestEmailHint);
            emailError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            phoneHeader.setText(mobileKeyInfo.guestPhoneTitle);
            phoneField.setHint(mobileKeyInfo.guestPhoneHint);
            phoneError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
            arrivalDateHeader.setText(mobileKeyInfo.guestArrivalDateTitle);
            arrivalDateError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
            departureDateHeader.setText(mobileKeyInfo.guestDepartureDateTitle);
            departureDateError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
            confirmHeader.setText(mobileKeyInfo.guestConfirmationNumberTitle);
            confirmField.setHint(mobileKeyInfo.guestConfirmationNumberHint);
            confirmError.setText(IceDescriptions.getDescription("request", "validationRequiredLabel"));
          }
        } else {
          IceLogger.debug("MobileKeyGuestInfoDialogFragment", "Failed");
        }
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  protected void updateLabels() {
    // Both labels come from the "request" description group and are what the submit validation
    // writes.
    requiredLabel = IceDescriptions.getDescription("request", "validationRequiredLabel");
    invalidLabel = IceDescriptions.getDescription("request", "validationInvalidLabel");
  }

  /**
   * Opens a centered date-picker popup for the arrival date and writes the chosen day back to
   * arrivalDate and its text view.
   */
  private View.OnClickListener arrivalDateClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // hide the keyboard
      nameField.clearFocus();
      phoneField.clearFocus();
      confirmField.clearFocus();
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
      // turn on the selected state and set background
      arrivalDateBackground.setActivated(true);
      // create the popup layout content
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View popup = inflater.inflate(R.layout.date_picker_popup_layout, null, false);
      // setup popup dimensions
      int width = getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
      int height = getActivity().getResources().getInteger(R.integer.date_picker_popup_height);
      width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
      height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
      // create the popup
      arrivalDatePopup = new PopupWindow(popup, width, height, true);
      // setup and display the date picker
      final DatePicker picker = (DatePicker) popup.findViewById(R.id.datePickerPopupLayout_datePicker);
      picker.setContext(getActivity());
      // The formatter uses the same pattern as dateFormat, so the fixed string below parses into
      // the earliest day the picker offers.
      DateTimeFormatter formatter = IceCalendarManager.createLocalizedFormatter(dateFormat.toPattern());
      picker.setFirstAvailableDay(formatter.parseDateTime("2016-06-01"));
      // The picker opens on the current arrival date rather than its own default.
      if (arrivalDate != null) {
        picker.setDate(arrivalDate);
      }
      // setup a listener for the shadow button so that if it is tapped the popup window closes
      picker.shadowView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          arrivalDatePopup.dismiss();
        }
      });
      arrivalDatePopup.setClippingEnabled(false);
      // A background drawable is set because a PopupWindow needs one to react to outside touches
      // and the back key on older platform versions.
      arrivalDatePopup.setBackgroundDrawable(new BitmapDrawable());
      arrivalDatePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
      // The dismiss listener clears the highlighted field for every way the popup closes,
      // including outside taps and back.
      arrivalDatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          arrivalDateBackground.setActivated(false);
        }
      });

      // clear any previous error message
      arrivalDateError.setVisibility(View.INVISIBLE);

      // setup the listener for date changes in the picker
      picker.setOnDateChangedListener(new com.tornelia.android.widget.DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged() {
          arrivalDate = picker.selectedDate;
          arrivalDateView.setText(IceCalendarManager.formatDate(arrivalDate));
          arrivalDateBackground.setActivated(false);
          arrivalDatePopup.dismiss();
        }
      });
    }
  };

  /**
   * Same popup flow as the arrival picker, except the earliest selectable day is the current
   * arrivalDate and the choice is written to departureDate.
   */
  private View.OnClickListener departureDateClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // hide the keyboard
      nameField.clearFocus();
      phoneField.clearFocus();
      confirmField.clearFocus();
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
      // turn on the selected state and set background
      departureDateBackground.setActivated(true);
      // create the popup layout content
      LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View popup = inflater.inflate(R.layout.date_picker_popup_layout, null, false);
      // setup popup dimensions
      int width = getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
      int height = getActivity().getResources().getInteger(R.integer.date_picker_popup_height);
      width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
      height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
      // create the popup
      departureDatePopup = new PopupWindow(popup, width, height, true);
      // setup and display the date picker
      final DatePicker picker = (DatePicker) popup.findViewById(R.id.datePickerPopupLayout_datePicker);
      picker.setContext(getActivity());
      // The earliest selectable day is the arrival date, so the departure can move earlier or later.
      picker.setFirstAvailableDay(arrivalDate);
      // The picker opens on the stored departure, which can be earlier than the arrivalDate used
      // as its first available day if the arrival was moved later.
      if (departureDate != null) {
        picker.setDate(departureDate);
      }
      // setup a listener for the shadow button so that if it is tapped the popup window closes
      picker.shadowView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          departureDatePopup.dismiss();
        }
      });
      departureDatePopup.setClippingEnabled(false);
      departureDatePopup.setBackgroundDrawable(new BitmapDrawable());
      departureDatePopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
      departureDatePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
          departureDateBackground.setActivated(false);
        }
      });

      // clear any previous error message
      departureDateError.setVisibility(View.INVISIBLE);

      // setup the listener for date changes in the picker
      picker.setOnDateChangedListener(new com.tornelia.android.widget.DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged() {
          // Stores the pick and updates the text only; ordering against the arrival date is
          // checked at submit.
          departureDate = picker.selectedDate;
          departureDateView.setText(IceCalendarManager.formatDate(departureDate));
          departureDateBackground.setActivated(false);
          departureDatePopup.dismiss();
        }
      });
    }
  };
}
