/*
 * Shows the settings screen with the current language and lets the user pick another. loadFragment
 * asks the view model to load data, then shows the current language's name and makes the language
 * row open a selection dialog whose confirmed choice updates the label. A language change reported
 * through handleLanguageChange only sets a flag, and onStop then navigates back through the view
 * model, so the screen is left once it stops after a change.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnLanguageSelectionConfirmedListener;
import com.obvavan.mobile.viewmodels.SettingsViewModel;
import com.obvavan.mobileapp.china.R;

public class SettingsFragment extends BaseFragment<SettingsViewModel> {

    public static final String TAG = "SettingsFragment";

    TextView mTitle;

    LinearLayout mLanguageContainer;

    TextView mLanguageText;

    TextView mLanguage;

    /**
     * Set by handleLanguageChange and never cleared, so every later onStop of this instance
     * navigates back.
     */
    private boolean mLanguageChanged;

    @Override
    protected SettingsViewModel createViewModel() {
        return new SettingsViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void loadFragment() {
        mViewModel.loadData(mContext, new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                BrandLanguage currentLanguage = BrandLanguage.getInstance().getCurrentLanguage(mContext);
                // A null current language shows an empty label instead of failing.
                mLanguage.setText(currentLanguage != null ? currentLanguage.mName : "");
                // The row becomes clickable only after a successful load; on error it gets no
                // listener and only a debug log is written.
                mLanguageContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewModel.displayLanguageSelectionDialog(mContext, new OnLanguageSelectionConfirmedListener() {
                            @Override
                            public void languageSelectionConfirmed(BrandLanguage language) {
                                // Only the label is updated here; any language switch itself is
                                // left to the view model's dialog, and this fragment reacts to it
                                // through handleLanguageChange.
                                mLanguage.setText(language.mName);
                            }
                        });
                    }
                });
            }

            @Override
            public void error() {
                FSLogger.d(TAG, "Fail to get languages");
            }
        });
    }

    @Override
    protected void setIceDescriptions() {
        // Both labels take their localized text from the "settings" group of BrandIceDescriptions.
        mTitle.setText(BrandIceDescriptions.get("settings", "title"));
        mLanguageText.setText(BrandIceDescriptions.get("settings", "language"));
    }

    @Override
    protected void handleLanguageChange() {
        mLanguageChanged = true;
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mLanguageChanged) {
            mViewModel.navigateBackCompletely(mContext);
        }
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
}
