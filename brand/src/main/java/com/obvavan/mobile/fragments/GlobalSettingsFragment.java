/*
 * Fragment that shows one of three panels, chosen by a GlobalSettingsType argument that onCreate
 * stores in the view model: fixed notes, a remote settings URL editor, or development toggles.
 * loadFragment makes the chosen panel visible, fills read-only fields from the GlobalSettings
 * singleton, and wires listeners that read and write IceCache keys. In the URL editor, typing
 * disables Save. Check asks the view model to fetch settings from the typed URL, and on success
 * enables Save only if that URL differs from the stored one, or from the default when none is
 * stored. Each checkbox starts from its own IceCache boolean and writes every change back to it.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.enums.GlobalSettingsType;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.GlobalSettingsViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleTextWatcher;

/**
 * Settings screen for the remote settings URL and development options.
 */
public class GlobalSettingsFragment
        extends BaseFragment<GlobalSettingsViewModel> {

    public static final String TAG = "GlobalSettingsFragment";

    /**
     * These fields are package-private so the view injector can assign them; they are non-null
     * only between inject and reset.
     */
    LinearLayout mMainLayout;
    TextView mMainNotes;

    LinearLayout mSettingsLayout;
    EditText mSettingsRemoteSettingsUrl;
    Button mSettingsCheckRemoteSettings;
    Button mSettingsClearRemoteSettings;
    Button mSettingsSaveRemoteSettings;

    LinearLayout mDevelopmentLayout;
    CheckBox mDevelopmentDebugIceDescriptions;
    CheckBox mDevelopmentEnableLogging;
    CheckBox mDevelopmentEnableMockData;
    CheckBox mDevelopmentDebugICSRequests;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments mType is not set here. The type is read under the key "type" and must
        // deserialize to a GlobalSettingsType.
        if (getArguments() != null) {
            mViewModel.mType = (GlobalSettingsType) getArguments().getSerializable("type");
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }

    @Override
    protected GlobalSettingsViewModel createViewModel() {
        return new GlobalSettingsViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_global_settings;
    }

    @Override
    protected void setIceDescriptions() {
    }

    @Override
    protected void loadFragment() {
        // Only the panel for the current type is made visible here; the other two keep the
        // visibility that the layout gives them.
        switch (mViewModel.mType) {
            case MAIN:
                mMainLayout.setVisibility(View.VISIBLE);
                break;
            case SETTINGS:
                mSettingsLayout.setVisibility(View.VISIBLE);
                break;
            case DEVELOPMENT:
                mDevelopmentLayout.setVisibility(View.VISIBLE);
                break;
        }

        mMainNotes.setText("Example Resorts App is currently in development. Changing settings in this area will affect the behavior of the application.");

        // Shows the values currently held by GlobalSettings before any check has run.
        loadRemoteSettings();

        // The watcher is attached before the text is set on the next statement, so loading the
        // initial URL already runs it. With nothing stored and the default URL loaded, this
        // disables Clear and Save.
        mSettingsRemoteSettingsUrl.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkClearButtonAvailability(s.toString());
                // Any edit invalidates an earlier successful check, so Save needs a fresh Check
                // after every change.
                mSettingsSaveRemoteSettings.setEnabled(false);
            }
        });
        // Shows the stored custom URL, or the brand default when none is stored.
        mSettingsRemoteSettingsUrl.setText(IceCache.get(
                mContext, "brandRemoteSettingsURL", getString(R.string.brand_lemonade_url)));

        mSettingsCheckRemoteSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while a request is in flight, so only one check can run at a time; both
                // callbacks re-enable it.
                mSettingsCheckRemoteSettings.setEnabled(false);
                mViewModel.checkRemoteSettings(
                        mContext, mSettingsRemoteSettingsUrl.getText().toString(), new OnDataLoadedListener() {
                            @Override
                            public void dataLoaded() {
                                loadRemoteSettings();
                                // Setting the text to its own string fires the watcher again and
                                // turns any red error text back into plain text. Save availability
                                // is computed on the next line, after the watcher has disabled
                                // Save; in the reverse order the watcher would undo it.
                                mSettingsRemoteSettingsUrl.setText(mSettingsRemoteSettingsUrl.getText().toString());
                                checkSaveButtonAvailability(mSettingsRemoteSettingsUrl.getText().toString());
                                mSettingsCheckRemoteSettings.setEnabled(true);
                            }
                            @Override
                            public void error() {
                                // Shows the failing URL in red. This setText also fires the
                                // watcher, which updates Clear and disables Save.
                                mSettingsRemoteSettingsUrl.setText(Html.fromHtml(
                                        "<font color=\"red\">"
                                        + mSettingsRemoteSettingsUrl.getText().toString()
                                        + "</font>"));
                                mSettingsSaveRemoteSettings.setEnabled(false);
                                mSettingsCheckRemoteSettings.setEnabled(true);
                            }
                        });
            }
        });

        mSettingsClearRemoteSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the stored URL and shows the default again. The watcher then finds no
                // stored key and the default text, so Clear stays disabled.
                mSettingsClearRemoteSettings.setEnabled(false);
                IceCache.remove(mContext, "brandRemoteSettingsURL");
                mSettingsRemoteSettingsUrl.setText(getString(R.string.brand_lemonade_url));
                // Refetches settings for the default URL, unless a check is already running, in
                // which case Check is disabled and no second request starts.
                if (mSettingsCheckRemoteSettings.isEnabled()) {
                    mSettingsCheckRemoteSettings.performClick();
                }
            }
        });

        // Save starts disabled; only a successful check can enable it, through
        // checkSaveButtonAvailability.
        mSettingsSaveRemoteSettings.setEnabled(false);
        mSettingsSaveRemoteSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once stored, the URL equals the saved value, so a later successful check of the
                // same text keeps Save disabled.
                mSettingsSaveRemoteSettings.setEnabled(false);
                IceCache.put(mContext, "brandRemoteSettingsURL",
                             mSettingsRemoteSettingsUrl.getText().toString());
            }
        });

        // Each checkbox is set before its listener is attached, so initialization never writes
        // back to IceCache. An absent key reads as false.
        mDevelopmentDebugIceDescriptions.setChecked(IceCache.get(mContext, "debugICEDescriptions", false));
        mDevelopmentDebugIceDescriptions.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IceCache.put(mContext, "debugICEDescriptions", isChecked);
            }
        });

        mDevelopmentEnableLogging.setChecked(IceCache.get(mContext, "loggingEnabled", false));
        mDevelopmentEnableLogging.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IceCache.put(mContext, "loggingEnabled", isChecked);
            }
        });

        // Outside debuggable builds the mock data box still shows the stored value but cannot be
        // changed.
        mDevelopmentEnableMockData.setEnabled(Utility.isDebuggable(mContext));
        mDevelopmentEnableMockData.setChecked(IceCache.get(mContext, "useMockData", false));
        mDevelopmentEnableMockData.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IceCache.put(mContext, "useMockData", isChecked);
            }
        });

        mDevelopmentDebugICSRequests.setChecked(IceCache.get(mContext, "debugICSRequests", false));
        mDevelopmentDebugICSRequests.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IceCache.put(mContext, "debugICSRequests", isChecked);
            }
        });
    }

    @Override
    protected void handleLanguageChange() {

    }

    /**
     * Looks up seven read-only TextViews by id in mView on every call and copies the matching
     * GlobalSettings values into them as they are.
     */
    final void loadRemoteSettings() {
        ((TextView) ButterKnife.findById(mView, R.id.fragglobalsettings_settings_remote_icsurl))
                   .setText(GlobalSettings.getInstance().guestIcsUrlRaw);
        ((TextView) ButterKnife.findById(mView, R.id.fragglobalsettings_settings_remote_bookingsigninurl))
                    .setText(GlobalSettings.getInstance().fsBookingSignInUrl);
        ((TextView) ButterKnife.findById(mView, R.id.fragglobalsettings_settings_remote_tabletdevicename))
                    .setText(GlobalSettings.getInstance().guestTabletDeviceName);
        ((TextView) ButterKnife.findById(mView, R.id.fragglobalsettings_settings_remote_phonedevicename))
                    .setText(GlobalSettings.getInstance().guestPhoneDeviceName);
        ((TextView) ButterKnife.findById(mView, R.id.fragglobalsettings_settings_remote_locationallowed))
                   .setText(GlobalSettings.getInstance().locationAllowedSetting);
        ((TextView) ButterKnife.findById(mView, R.id.fragglobalsettings_settings_remote_printeronapikey))
                   .setText(GlobalSettings.getInstance().printeronApiKey);
        ((TextView) ButterKnife.findById(mView, R.id.fragglobalsettings_settings_remote_printerondistance))
                   .setText(GlobalSettings.getInstance().printeronSearchDistanceSetting);
    }

    // Clearing is possible while a custom URL is stored or the entered URL differs from the default.
    final void checkClearButtonAvailability(String remoteSettingsUrl) {
        // Example: with nothing stored and the default typed in, contains is false and equals is
        // true, so Clear is disabled. Typing any other text enables it.
        String defaultRemoteSettings = getString(R.string.brand_lemonade_url);
        mSettingsClearRemoteSettings.setEnabled(
                IceCache.contains(mContext, "brandRemoteSettingsURL")
                ? true
                : !remoteSettingsUrl.equals(defaultRemoteSettings));
    }

    /**
     * Save is enabled only when the text differs from the URL in effect: the stored URL if one
     * exists, otherwise the default. With value A stored, text A disables Save and text B enables
     * it.
     */
    final void checkSaveButtonAvailability(String remoteSettingsUrl) {
        String defaultRemoteSettings = getString(R.string.brand_lemonade_url);
        if (IceCache.contains(mContext, "brandRemoteSettingsURL")) {
            mSettingsSaveRemoteSettings.setEnabled(
                    remoteSettingsUrl.equals(
                        IceCache.get(mContext, "brandRemoteSettingsURL", defaultRemoteSettings))
                    ? false
                    : true);
        } else {
            mSettingsSaveRemoteSettings.setEnabled(
                    remoteSettingsUrl.equals(defaultRemoteSettings)
                    ? false
                    : true);
        }
    }

}
