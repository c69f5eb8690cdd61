/*
 * Runs two background tasks in a fixed order. initViews starts loadKeyInfo, which fills keyInfo
 * from the service or the cache and reveals the submit bar only on success, so the submit handler
 * and verifyInvitation can always read keyInfo's texts and urls. A tap on submit trims the code,
 * rejects an empty one without a request, and otherwise runs verifyInvitation, whose task keeps
 * the registration, device id and token in its own fields between the background step and the UI
 * step. The device id, token and registered flag are kept in IceCache, so a device registered once
 * skips the registration POST on later invitations. Each task hides the form and shows the
 * progress bar first, then restores what its outcome calls for.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.MobileKeyDeviceInfo;
import com.tornelia.icedroidplus.core.domain.MobileKeyInfo;
import com.tornelia.icedroidplus.core.domain.MobileKeyRegistrationInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

/**
 * Second step of the mobile key request: the guest enters the invitation code. The code is looked
 * up at the key info's invitationConfirmApiUrl (GET .../CODE, a MobileKeyRegistrationInfo); this
 * device is then registered at the invitation's registerDeviceUrl (POST, a MobileKeyDeviceInfo),
 * unless it already was, and MobileKeyGuestInfoDialogFragment takes over with the invitation, the
 * device and the submit url. Argument "url": the mobile key info service, as for
 * MobileKeyMainDialogFragment.
 */
public class MobileKeyInvitationDialogFragment extends BaseIceDialogFragment {

    /**
     * Log tag for the debug line naming the invitation and device after a successful lookup.
     */
    private static final String TAG = "MobileKeyInvitationDialogFragment";

    /**
     * The mobile key info service from the "url" argument; loadKeyInfo posts to it, and it is
     * passed on as "icsUrl" to the guest info dialog.
     */
    String url;
    /**
     * Set on the loadKeyInfo worker thread and read afterwards on the UI thread. It stays null
     * when neither the service nor the cache answered, and in that case the submit bar never
     * becomes visible.
     */
    MobileKeyInfo keyInfo;

    private ImageView image;
    private TextViewPlus title, fieldHeader, description, error;
    private EditTextPlus codeField;
    private ButtonPlus submitButton;
    private ProgressBar progressBar;
    private LinearLayout content, submitContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        super.createContentView(inflater, R.layout.mobile_key_invitation_dialog_fragment_layout);

        // Tablets get the form dialog size (integer resources in dp); phones fill the screen.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        if (Utility.isTabletDevice(getActivity())) {
            int dialogWidth = getActivity().getResources().getInteger(R.integer.form_dialog_width);
            int dialogHeight = getActivity().getResources().getInteger(R.integer.form_dialog_height);
            // Converts the dp integers to pixels with the screen density: a width of 600 at
            // density 2.0 gives 1200 px, and the cast drops any fraction.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogWidth, getActivity().getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogHeight, getActivity().getResources().getDisplayMetrics());
        } else {
            // Phones use the full display size in pixels as the window size.
            params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
            params.height = getActivity().getResources().getDisplayMetrics().heightPixels;
        }
        // Dims what lies behind to 80%; the dim amount only takes effect with the FLAG_DIM_BEHIND
        // flag added next.
        params.dimAmount = 0.80f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // A half-typed code must not be lost to a stray tap outside.
        getDialog().setCanceledOnTouchOutside(false);
        // The root view gets the same width and height as the window.
        rootView.setLayoutParams(params);

        return rootView;
    }

    @Override
    protected final void initViews() {
        ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
        ImageButton closeButton = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_close);
        closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        image = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_image);
        ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_imagegradient).setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
        title = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_title);
        fieldHeader = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_fieldheader);
        codeField = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_code);
        codeField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
        codeField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
        description = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_description);
        error = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_error);
        progressBar = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_progress);
        content = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_content);
        submitContainer = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_submit_container);
        submitContainer.setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
        submitButton = ButterKnife.findById(rootView, R.id.mobile_key_invitation_dialog_submit);
        submitButton.setBackgroundDrawable(themeUtils.getSubmitButtonBackground(activityContext));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a code made only of spaces counts as empty and gets the verify
                // error without any request.
                String code = codeField.getText().toString().trim();
                if (code.isEmpty()) {
                    // keyInfo is set by now, because the submit bar holding this button is only
                    // made visible after loadKeyInfo succeeded.
                    error.setText(keyInfo.invitationCodeVerifyError);
                    error.setVisibility(View.VISIBLE);
                    return;
                }
                // The keyboard is hidden before the progress bar replaces the form.
                Utility.hideSoftKeyboard(codeField, getActivity());
                verifyInvitation(code);
            }
        });
        this.headerView = image;

        // Started last, once every view it touches has been looked up.
        loadKeyInfo();
    }

    /**
     * Nothing to relabel here: every text of this dialog comes from keyInfo in the tasks'
     * onPostExecute.
     */
    @Override
    protected final void updateLabels() {
    }

    /**
     * Loads the mobile key texts from url, like the main dialog; the last cached answer stands in
     * when the request fails.
     */
    private void loadKeyInfo() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // The form and submit bar stay hidden until the key info is known. On failure only
                // the form comes back, without the submit bar.
                content.setVisibility(View.GONE);
                submitContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                JSONBuilder builder = new JSONBuilder();
                // The request body is a JSON object with the language id and the device name.
                builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
                builder.put("device", GlobalSettings.getInstance().deviceName);
                ServiceResponse response = Utility.post(url, builder.toString());
                if (response.isSuccess()) {
                    // The raw body is cached before it is parsed, so a later failed request can
                    // replay the last good answer.
                    IceCache.put(activityContext, "mobileKeyInfoKey", response.body);
                    keyInfo = MobileKeyInfo.fromJson(response.body);
                    return true;
                }
                // The empty default means nothing was ever cached, and the task then reports
                // failure.
                String savedKeyInfo = IceCache.get(activityContext, "mobileKeyInfoKey", "");
                if (savedKeyInfo.isEmpty()) {
                    return false;
                }
                keyInfo = MobileKeyInfo.fromJson(savedKeyInfo);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // The answer may come back after the dialog was closed.
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                if (success) {
                    // Fills the form from keyInfo; this is the only branch that makes the submit
                    // bar visible.
                    IceImageManager.getInstance().displayImage(getActivity(), keyInfo.backgroundImageLarge, image);
                    title.setText(keyInfo.invitationConfirmTitle);
                    fieldHeader.setText(keyInfo.invitationConfirmFieldLabel);
                    description.setText(keyInfo.invitationConfirmFieldDescription);
                    submitButton.setText(keyInfo.infoConfirmInvitationTitle);
                    submitContainer.setVisibility(View.VISIBLE);
                } else {
                    // Fixed English text: without key info there are no localized texts.
                    error.setText("Unable to retrieve needed Mobile Key Info");
                    error.setVisibility(View.VISIBLE);
                    // The code field is hidden as well, leaving only the message and the close
                    // button.
                    codeField.setVisibility(View.GONE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Looks the code up, registers this device for the invitation and opens the guest info form.
     */
    private void verifyInvitation(final String code) {
        new AsyncTask<Void, Void, Integer>() {
            // Written in doInBackground and read in onPostExecute; AsyncTask hands them from the
            // worker thread to the UI thread.
            MobileKeyRegistrationInfo registration;
            String deviceId;
            String token;

            @Override
            protected void onPreExecute() {
                // Clears the error left by any previous attempt before the new one starts.
                error.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                submitContainer.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }

            /**
             * @return 0 on success, 1 when the code is not valid, 2 when the device could not be
             * registered.
             */
            @Override
            protected Integer doInBackground(Void... params) {
                // appendPath adds the code as one encoded path segment, so a character such as a
                // slash stays inside the segment instead of changing the path.
                ServiceResponse response = Utility.get(Uri.parse(keyInfo.invitationConfirmApiUrl).buildUpon().appendPath(code).build().toString());
                if (!response.isSuccess()) {
                    return 1;
                }
                // A body that does not parse counts as an invalid code, the same as a failed
                // lookup.
                registration = MobileKeyRegistrationInfo.fromJson(response.body);
                if (registration == null) {
                    return 1;
                }

                // A device already registered keeps its id; otherwise it is registered now.
                deviceId = IceCache.get(activityContext, "MobileKeyDeviceID", "");
                token = IceCache.get(activityContext, "MobileKeyToken", "");
                // Registration runs when there is no cached device id or the registered flag is
                // not true. A cached id with the flag set reuses the cached token, with no POST.
                if (deviceId.isEmpty() || !IceCache.get(activityContext, "MobileKeySDKRegistered", false)) {
                    JSONBuilder builder = new JSONBuilder();
                    builder.put("invitationId", registration.registrationId);
                    builder.put("code", registration.code);
                    ServiceResponse deviceResponse = Utility.post(registration.registerDeviceUrl, builder.toString());
                    // A failed POST and an unparsable answer both end as result 2.
                    MobileKeyDeviceInfo device = deviceResponse.isSuccess() ? MobileKeyDeviceInfo.fromJson(deviceResponse.body) : null;
                    if (device == null) {
                        return 2;
                    }
                    deviceId = device.id;
                    token = device.vendorConfirmationToken;
                    // The three values are cached only after a successful registration, so a
                    // failure here leaves the cache unchanged.
                    IceCache.put(activityContext, "MobileKeyDeviceID", deviceId);
                    IceCache.put(activityContext, "MobileKeyToken", token);
                    IceCache.put(activityContext, "MobileKeySDKRegistered", true);
                }
                IceLogger.debug(TAG, "Invitation " + registration.registrationId + " for device " + deviceId);
                return 0;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if (!isAdded()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                if (result == 0) {
                    // The guest info dialog gets the invitation, the device id and the submit url,
                    // together with the token, the card image and the service url.
                    Bundle args = new Bundle();
                    args.putString("title", keyInfo.guestInfoTitle);
                    args.putString("cardImage", keyInfo.backgroundImageLarge);
                    args.putString("token", token);
                    args.putString("icsUrl", url);
                    args.putString("submitUrl", registration.submitRequestUrl);
                    args.putString("invitation", registration.registrationId);
                    args.putString("deviceId", deviceId);
                    MobileKeyGuestInfoDialogFragment guestInfoDialog = new MobileKeyGuestInfoDialogFragment();
                    guestInfoDialog.setArguments(args);
                    // Shown through the activity's fragment manager, so it stays on screen when
                    // this dialog is dismissed right after.
                    guestInfoDialog.show(((Activity) activityContext).getFragmentManager(), "MobileKeyGuestInfoDialogFragment");
                    // Only one of the mobile key dialogs is on screen at a time.
                    dismiss();
                } else {
                    // Result 1 (lookup failed or unparsable) shows the code error and result 2
                    // (device registration failed) shows the general error. The form and submit
                    // bar come back so the guest can try again.
                    error.setText(result == 1 ? keyInfo.invitationCodeVerifyError : keyInfo.generalError);
                    error.setVisibility(View.VISIBLE);
                    content.setVisibility(View.VISIBLE);
                    submitContainer.setVisibility(View.VISIBLE);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
