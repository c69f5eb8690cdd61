/*
 * Presents a full-screen or tablet-sized dialog for mobile keys: initViews binds the views and
 * starts a background load that posts to the url argument, caches the returned MobileKeyInfo JSON
 * and, for cached statuses 2 or 4, refreshes the registration status from a cached check URL.
 * onPostExecute then picks what to show from the cached "MobileKeyStatus" integer and offlineMode:
 * status texts when online and not 3, otherwise a device-credential prompt whose result reaches
 * onActivityResult and creates the key interface. The submit button reads the same cached status
 * to open MobileKeyInvitationDialogFragment directly or after a release warning that resets the
 * status to 0. The status cache, keyInfo and offlineMode are the shared state these paths read and
 * write.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.app.KeyguardManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ActiveButtonPlus;
import com.tornelia.android.widget.IceDialog;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MobileKeyAdapter;
import com.tornelia.icedroidplus.core.domain.MobileKeyInfo;
import com.tornelia.icedroidplus.core.domain.MobileKeyRegistrationStatus;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterface;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyInterfaceNone;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeyListener;
import com.tornelia.icedroidplus.core.utility.mobilekey.MobileKeySyncListener;

public class MobileKeyMainDialogFragment extends BaseIceDialogFragment {

    private final String TAG = "MobileKeyMainDialogFragment";

    //REQUEST CODES FOR BLUETOOTH AND DEVICE CREDENTIAL RESULTS
    private int bluetoothRequestCode = 2561562;
    /**
     * authRequestCode tags the device-credential screen started from onPostExecute so
     * onActivityResult can tell its result apart from the bluetooth request code.
     */
    int authRequestCode = 968481;

    /**
     * Starts from the "offlineMode" argument, but the background load can also switch it to true
     * when the post fails and cached info exists; onPostExecute reads it to choose between status
     * texts and the credential prompt.
     */
    boolean offlineMode;

    //IMAGE HEADER TO DISPLAY CARD IMAGE, REFRESHFOR MANUAL REFRESH BUTTON,
    //TITLE & DESCRIPTION FOR VARIOUS TEXTS NOTIFYING ABOUT MOBILE KEYS (INVITATION, STATUS, ETC.), SUBMIT ERROR TO DISPLAY ALL ERRORS
    //SUBMIT BUTTON TO REGISTER FOR MOBILE KEY
    ImageView image;
    ImageButton refreshButton;
    /**
     * submitError carries the unsupported Bluetooth LE or Android version message set after
     * loading, while overallError carries the network error from the submit flow and is hidden
     * again by the refresh button.
     */
    TextViewPlus title, subtitle, description, submitError, overallError;
    ActiveButtonPlus submitButton;

    ProgressBar progressBar;

    //CONTAINERS TO SHOW/HIDE INFO DEPENDING ON STATUS OF REQUEST
    LinearLayout content, submitContainer, keyChooserContent;
    RelativeLayout keyUnlockContent;

    //IMAGEVIEW CONTAINERS FOR KEY UNLOCKING ANIMATION
    private ImageView unlockAnimView, unlockOverlay;

    //ANIMATION DRAWABLE TO CONTROL UNLOCK ANIMATION
    private AnimationDrawable unlockAnimation;

    //KEY INFO OBJECT TO HOLD SYNCED MOBILE KEY INFO
    MobileKeyInfo keyInfo;

    //REGISTRATION STATUS OBJECT TO HOLD MOBILE KEY REGISTRATION STATUS DETAILS
    MobileKeyRegistrationStatus registrationStatus;
    //KEY INTERFACE TO REFERENCE DEVICE KEY METHODS
    MobileKeyInterface keyInterface;

    //KEY CHOOSER LIST AND ITS ADAPTER
    ListView keyChooserList;
    MobileKeyAdapter keyAdapter;

    //OBJECT FOR BLUETOOTH ADAPTER
    private BluetoothAdapter bluetoothAdapter;

    //OBJECT FOR DEVICE LOCK SCREEN
    KeyguardManager keyguardManager;

    //URL FOR CHECKING KEY INFO OR CHECKING KEY REG STATUS
    String url;

    //URL OF THE CARD IMAGE SHOWN IN THE HEADER
    private String cardImage;

    private MobileKeySyncListener syncListener = new MobileKeySyncListener() {
    };

    MobileKeyListener listener = new MobileKeyListener() {
    };

    //RUNNABLE SHOWING THE KEY CHOOSER LIST TOGETHER WITH THE REFRESH BUTTON
    Runnable deactivateRunnable = new Runnable() {
        @Override
        public void run() {
            IceLogger.debug("MobileKeyMainDialogFragment", "Deactivation keys");
            subtitle.setVisibility(View.GONE);
            // The adapter is attached on each run, so the list shows whatever keyAdapter
            // references at that moment.
            keyChooserList.setAdapter(keyAdapter);
            keyUnlockContent.setVisibility(View.GONE);
            keyChooserContent.setVisibility(View.VISIBLE);
            // Only visibility changes here; the refresh button keeps the disabled state set in
            // initViews unless something else enables it.
            refreshButton.setVisibility(View.VISIBLE);
        }
    };


    /**
     * Same view switch as deactivateRunnable, but it neither attaches the adapter nor reveals the
     * refresh button.
     */
    Runnable showChooserRunnable = new Runnable() {
        @Override
        public void run() {
            //TURN OFF EXTRA INFO = SUBTITLE
            subtitle.setVisibility(View.GONE);
            //SET KEY UNLOCK CONTENT INVISIBLE
            keyUnlockContent.setVisibility(View.GONE);
            //TURN ON KEY CHOOSER CONTENT
            keyChooserContent.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments cardImage and url stay null and offlineMode stays false; a missing
        // "offlineMode" key also yields false through the default.
        if (getArguments() != null) {
            cardImage = getArguments().getString("cardImage");
            url = getArguments().getString("url");
            offlineMode = getArguments().getBoolean("offlineMode", false);
        }
    }

    @Override
    public void onPause() {
        IceLogger.debug(TAG, "Pausing Fragment");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //SET RENDERING INFLATER
        this.inflater = inflater;

        //SET VIEW AS DIALOG FRAGMENT
        super.createContentView(inflater, R.layout.mobile_key_main_dialog_fragment_layout);

        //SET WINDOW PARAMS ACCORDING TO RATIO SPECIFICATIONS
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // Tablets take their size from integer resources read as dp, so for example a width of 600
        // on a 2.0 density screen becomes 1200 pixels; the cast truncates any fraction.
        if(Utility.isTabletDevice(getActivity())){
            int dialogWidth = getActivity().getResources().getInteger(R.integer.form_dialog_width);
            int dialogHeight = getActivity().getResources().getInteger(R.integer.form_dialog_height);

            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogWidth, getActivity().getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogHeight, getActivity().getResources().getDisplayMetrics());
            params.dimAmount = 0.80f;
        }
        else{
            // On other devices COMPLEX_UNIT_PX returns the value unchanged, so a 1080 by 1920
            // screen gives a 1080 by 1920 dialog that covers the whole display.
            int dialogWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            int dialogHeight = getActivity().getResources().getDisplayMetrics().heightPixels;

            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dialogWidth, getActivity().getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dialogHeight, getActivity().getResources().getDisplayMetrics());
            params.dimAmount = 0.80f;
        }

        //SET PROPERTIES TO WINDOW
        getDialog().getWindow().setAttributes(params);
        //ALLOW DIALOG TO DIM WHATS IN BACKGROUND
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //ALLOW FOR MANUAL DISMISS/CANCEL ONLY
        getDialog().setCanceledOnTouchOutside(false);

        // The same window params object doubles as the root view's layout params, which works
        // because WindowManager.LayoutParams extends ViewGroup.LayoutParams.
        rootView.setLayoutParams(params);

        return rootView;
    }

    @Override
    protected final void initViews() {
        //SET BACKGROUND INSTANCE OF BLUETOOTH ADAPTER
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        //SET BACKGROUND INSTANCE OF LOCK MANAGER
        keyguardManager = (KeyguardManager) activityContext.getSystemService(activityContext.KEYGUARD_SERVICE);

        //LAYOUT OBJECT INSTANTIATIONS
        ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
        image = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_image);
        // The header first shows the card image passed in the arguments; once loading succeeds it
        // is replaced with keyInfo.backgroundImageLarge.
        IceImageManager.getInstance().displayImage(getActivity(), cardImage, image);
        refreshButton = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_refresh);
        title = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_title);
        subtitle = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_subtitle);
        description = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_description);
        submitButton = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_submit);
        submitError = ButterKnife.findById(rootView, R.id.mobile_key_intro_submit_error);
        content = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_content);
        keyChooserContent = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_key_chooser_content);
        progressBar = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_progress);
        keyChooserList = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_key_chooser_list);
        keyUnlockContent = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_key_unlock_content);
        unlockAnimView = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_key_unlock_anim);
        // The unlock image in the layout must hold an AnimationDrawable, otherwise this cast
        // throws and initViews stops before the remaining views are bound.
        unlockAnimation = (AnimationDrawable) unlockAnimView.getDrawable();
        unlockOverlay = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_key_unlock_overlay);
        overallError = ButterKnife.findById(rootView, R.id.mobile_key_intro_overall_error);
        submitContainer = ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_submit_container);

        //SET HEADER BACKGROUND DEPENDING ON THEME && SET REFRESH ICON && SET REFRESH ACTION && SET SUBMIT BUTTON DEPENDING ON REGISTRATION INFO
        submitContainer.setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
        refreshButton.setImageDrawable(IceThemeUtils.getPressedStateDrawable(activityContext, R.drawable.browser_refresh_pressed,
                R.drawable.browser_refresh));
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling and fading the button blocks repeat taps while the content, submit
                // area and errors are hidden and the progress bar is shown.
                refreshButton.setEnabled(false);
                refreshButton.setAlpha(0.50f);
                if(keyInterface != null){
                    IceLogger.debug(TAG, "Called Sync from button push");
                }
                keyChooserContent.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                submitContainer.setVisibility(View.GONE);
                overallError.setVisibility(View.GONE);
            }
        });
        // The button starts hidden and disabled; deactivateRunnable later shows it but does not
        // enable it.
        refreshButton.setEnabled(false);
        refreshButton.setVisibility(View.INVISIBLE);
        submitButton.setBackgroundDrawable(themeUtils.getSubmitButtonBackground(activityContext));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of -1 means nothing is cached and 0 is the idle value also written by
                // the release dialog; both go straight to the invitation, every other value goes
                // through the warning dialog first.
                if(IceCache.get(activityContext, "MobileKeyStatus", -1) == -1
                        || IceCache.get(activityContext, "MobileKeyStatus", -1) == 0){
                    ConnectivityManager internet = (ConnectivityManager)
                            activityContext.getSystemService(activityContext.CONNECTIVITY_SERVICE);
                    final NetworkInfo activeNetwork = internet.getActiveNetworkInfo();
                    // isConnectedOrConnecting also counts a network that is still connecting, and
                    // a null active network means no connection at all.
                    final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                    //IF WE HAVE NO CACHED STATUS OR HAVE A CACHED IDLE STATUS, ALLOW USER TO SUBMIT INVITATION
                    if(isConnected) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        MobileKeyInvitationDialogFragment invitationDialog = new MobileKeyInvitationDialogFragment();
                        invitationDialog.setArguments(bundle);
                        invitationDialog.show(((Activity) activityContext).getFragmentManager(), "MobileKeyInvitationDialogFragment");
                        // This dialog is dismissed only after the invitation dialog is shown, and
                        // only when a connection was found; without one it stays open with the
                        // network error.
                        dismiss();
                    }
                    else{
                        // The error text comes from keyInfo, so this path relies on the background
                        // load having set keyInfo before the tap.
                        overallError.setText(keyInfo.networkError);
                        overallError.setVisibility(View.VISIBLE);
                    }
                }
                else{
                    //OTHERWISE SHOW A DIALOG THAT CAN RESET THE CACHED STATUS AND SUBMIT A NEW INVITATION
                    final IceDialog dialog = new IceDialog(getActivity());
                    dialog.setMessage(keyInfo.keysReleaseWarningText);
                    dialog.setRedButtonText(keyInfo.keysReleaseAcceptTitle);
                    dialog.setRedButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The status is reset before the connection check, so even when
                            // offline the next tap on submit goes straight to the invitation path
                            // without this warning.
                            IceCache.put(activityContext, "MobileKeyStatus", 0);
                            ConnectivityManager internet = (ConnectivityManager)
                                    activityContext.getSystemService(activityContext.CONNECTIVITY_SERVICE);
                            final NetworkInfo activeNetwork = internet.getActiveNetworkInfo();
                            final boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
                            if(isConnected) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                MobileKeyInvitationDialogFragment invitationDialog = new MobileKeyInvitationDialogFragment();
                                invitationDialog.setArguments(bundle);
                                invitationDialog.show(((Activity) activityContext).getFragmentManager(), "MobileKeyInvitationDialogFragment");
                                dismiss();
                            }
                            else{
                                overallError.setText(keyInfo.networkError);
                                overallError.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    dialog.setGrayButtonText(keyInfo.keysReleaseCancelTitle);
                    dialog.setGrayButtonListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        ButterKnife.findById(rootView, R.id.mobile_key_intro_dialog_imagegradient).setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));

        this.headerView = image;

        //TURN OFF EXTRA INFO = SUBTITLE
        subtitle.setVisibility(View.GONE);

        //LOAD MOBILE KEY INFO IN THE BACKGROUND
        new AsyncTask(){
            // Runs on AsyncTask.THREAD_POOL_EXECUTOR, so it is not queued behind other serial
            // AsyncTasks; fields written in doInBackground (keyInfo, offlineMode,
            // registrationStatus) are read in onPostExecute on the UI thread. The Boolean it
            // returns decides between the normal display and the error texts.
            @Override
            protected Object doInBackground(Object[] params) {
                // Online mode fetches fresh info and may fall back to the cache; offline mode goes
                // straight to the cached JSON.
                if(!offlineMode) {
                    JSONBuilder forParameters = new JSONBuilder();
                    forParameters.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
                    forParameters.put("device", GlobalSettings.getInstance().deviceName);
                    IceLogger.debug(TAG, "url: " + url);
                    // The request body is a JSON object with the current property language id and
                    // the device name from GlobalSettings.
                    ServiceResponse result = Utility.post(url, forParameters.toString());

                    if (!result.isSuccess()) {
                        String savedKeyInfo = IceCache.get(activityContext, "mobileKeyInfoKey", "");

                        // A failed request with nothing cached ends the load with false, which
                        // leads to the error texts in onPostExecute.
                        if (savedKeyInfo.isEmpty()) {
                            return false;
                        } else {
                            //IF WE GET NO RESULT BUT HAVE SAVED INFO, USE IT AND SWITCH TO OFFLINE MODE
                            keyInfo = MobileKeyInfo.fromJson(savedKeyInfo);
                            // Switching to offline here makes onPostExecute skip the status texts
                            // and ask for device credentials instead, as for a verified status.
                            offlineMode = true;
                        }
                    } else {
                        //WE DID GET RESULT SUCCESSFULLY
                        //CACHE THE JSON RESULT AND PARSE IT
                        IceCache.put(activityContext, "mobileKeyInfoKey", result.body);
                        keyInfo = MobileKeyInfo.fromJson(result.body);
                        // The status is read after keyInfo is set, and only values 2 and 4 trigger
                        // the extra registration request below.
                        int currentStatus = IceCache.get(activityContext, "MobileKeyStatus", -1);
                        IceLogger.debug(TAG, "Current status: " + currentStatus);
                        // IF STATUS IS PENDING OR REJECTED, CHECK THE REGISTRATION STATUS
                        if (currentStatus == 2
                                || currentStatus == 4) {
                            // The check URL is read from the cache; when it is missing or empty
                            // the whole load returns false even though keyInfo was parsed.
                            String checkInvitationUrl = IceCache.get(activityContext, "InvitationCheckUrl", "");
                            if (checkInvitationUrl != null && !checkInvitationUrl.isEmpty()) {
                                ServiceResponse registrationResult = Utility.get(checkInvitationUrl);
                                // A failed check leaves registrationStatus null, so the cached
                                // status is kept as it was.
                                registrationStatus = registrationResult.isSuccess() ? MobileKeyRegistrationStatus.fromJson(registrationResult.body) : null;
                                if (registrationStatus != null && registrationStatus.status != null) {
                                    IceLogger.debug(TAG, "Registration Status: " + registrationStatus.status);
                                    // Only "verified" and "rejected", compared ignoring case,
                                    // change the cached status, to 3 and 4; any other value, for
                                    // example a still pending one, leaves it at 2 or 4.
                                    if (registrationStatus.status.equalsIgnoreCase("verified")) {
                                        IceCache.put(activityContext, "MobileKeyStatus", 3);
                                    } else if (registrationStatus.status.equalsIgnoreCase("rejected")) {
                                        IceCache.put(activityContext, "MobileKeyStatus", 4);
                                    }
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                }
                // USING SAVED CACHED TEXT
                else{
                    // The cached JSON is parsed without checking that anything was saved, and the
                    // load then reports success.
                    keyInfo = MobileKeyInfo.fromJson(IceCache.get(activityContext, "mobileKeyInfoKey", ""));
                }

                return true;
            }

            @Override
            protected void onPostExecute(Object result) {
                // The result object is the Boolean returned by doInBackground, unboxed here.
                boolean success = (boolean)result;
                if (success) {
                    IceLogger.debug(TAG, "Got info from ICS");
                    //SET HEADER TEXT TO MOBILE KEY REQUEST INFO FROM ICS
                    title.setText(keyInfo.infoTitle);
                    subtitle.setText(keyInfo.infoSubTitle);
                    //WITHOUT BLUETOOTH LE OR LOLLIPOP, HIDE THE SUBMIT BUTTON AND SHOW AN ERROR
                    if (!activityContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) ||
                            !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
                        submitButton.setVisibility(View.GONE);
                        submitError.setText(keyInfo.bluetoothNotSupportedErrorText);
                        submitError.setVisibility(View.VISIBLE);
                    }
                    // The button label is set even when the button was just hidden, so it is
                    // correct if it is shown again.
                    submitButton.setText(keyInfo.infoConfirmInvitationTitle);

                    IceImageManager.getInstance().displayImage(getActivity(), keyInfo.backgroundImageLarge, image);

                    // The cached device id is only written to the log here and does not affect
                    // what is shown.
                    final String currentKey = IceCache.get(activityContext, "MobileKeyDeviceID", "");
                    if (!currentKey.isEmpty()) {
                        IceLogger.debug(TAG, IceCache.get(activityContext, "MobileKeyDeviceID", ""));
                    }

                    //IF CACHED STATUS IS NOT VERIFIED AND WE ARE ONLINE, SHOW THE STATUS TEXTS
                    if((IceCache.get(activityContext, "MobileKeyStatus", -1) != 3) && (!offlineMode)){
                        // Status 2 shows the thanks texts with the submit area hidden, so no new
                        // invitation can be sent from this screen.
                        if(IceCache.get(activityContext, "MobileKeyStatus", -1) == 2) {
                            title.setText(keyInfo.thanksTitle);
                            subtitle.setText(keyInfo.thanksSubTitle);
                            description.setText(keyInfo.thanksText);
                            submitContainer.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);
                            subtitle.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        else if(IceCache.get(activityContext, "MobileKeyStatus", -1) == 4){
                            title.setText(keyInfo.rejectedTitle);
                            subtitle.setText(keyInfo.rejectedSubTitle);
                            description.setText(keyInfo.rejectedText);
                            submitContainer.setVisibility(View.GONE);
                            content.setVisibility(View.VISIBLE);
                            subtitle.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                        //OTHERWISE SHOW THE INTRO TEXT
                        else {
                            description.setText(keyInfo.infoText);
                            subtitle.setVisibility(View.VISIBLE);
                            content.setVisibility(View.VISIBLE);
                            submitContainer.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                    //VERIFIED OR OFFLINE: ASK FOR THE DEVICE CREDENTIALS
                    else{
                        // createConfirmDeviceCredentialIntent returns null when the device has no
                        // secure lock screen, in which case no prompt starts and the security
                        // check below handles the case.
                        Intent signIn = keyguardManager.createConfirmDeviceCredentialIntent(null, null);
                        if (signIn != null) {
                            // Without an attached activity the result could not be delivered, so
                            // the dialog is dismissed with state loss allowed, as this can run
                            // after the state is saved.
                            if (getActivity() != null) {
                                startActivityForResult(signIn, authRequestCode);
                            } else {
                                IceLogger.debug(TAG, "Tried to call showAuthenticationScreen() but no activity");
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                    //CHECK IF ANDROID DEVICE HAS SECURITY ON
                    if(!keyguardManager.isKeyguardSecure()){
                        final IceDialog dialog = new IceDialog(getActivity());
                        dialog.setMessage(keyInfo.deviceSecurityDisabledErrorText);
                        dialog.setGrayButtonText(keyInfo.deviceSecurityDisabledOkTitle);
                        dialog.setGrayButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        // The default here is 0, not -1, so with no cached status the dialog stays
                        // open showing its content; any other non-zero status dismisses it.
                        if(IceCache.get(activityContext, "MobileKeyStatus", 0) != 0) {
                            content.setVisibility(View.INVISIBLE);
                            dismiss();
                        }
                        submitContainer.setVisibility(View.GONE);
                        refreshButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // These error texts are fixed strings rather than values from keyInfo, since
                    // keyInfo may not exist when loading fails.
                    subtitle.setText("Error");
                    description.setText("Unable to retrieve needed Mobile Key Info");
                    description.setTextColor(0xFFFF0000);
                    content.setVisibility(View.VISIBLE);
                    subtitle.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    IceLogger.debug(TAG, "Failed");
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected final void updateLabels() {
    }

    /**
     * Routes results by request code: the bluetooth code only logs when the adapter is now
     * enabled, and the credential code either builds the key interface or closes the dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //RESPONSE FROM BLUETOOTH
        if (requestCode == bluetoothRequestCode) {
            // bluetoothAdapter comes from getDefaultAdapter in initViews, which returns null on
            // devices without Bluetooth.
            if (bluetoothAdapter.isEnabled()) {
                IceLogger.debug(TAG, "Called sync because BT active now.");
            }
        }
        //RESPONSE FROM LOCKSCREEN
        else if (requestCode == authRequestCode) {
            if(resultCode == Activity.RESULT_OK){
                IceLogger.debug(TAG, "Initializing mobile key interface.");
                // The interface is created and initialized only after a successful credential
                // check, so keyInterface stays null until then, which the refresh button checks
                // for.
                keyInterface = new MobileKeyInterfaceNone();
                keyInterface.initialize();
            }
            else{
                // Cancelling or failing the credential screen closes this dialog, so the key
                // content is not shown to an unverified user.
                dismiss();
            }
        }
    }
}
