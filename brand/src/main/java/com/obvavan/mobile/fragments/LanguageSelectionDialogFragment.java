/*
 * Lets the user pick one language from a list of checkboxes and applies it through
 * SettingsViewModel when confirmed. loadFragment records the current language, wires the confirm
 * and cancel buttons and builds the option rows. Each row's checkbox updates the shared
 * mSelectedLanguage and, through setSelection, keeps the other boxes unchecked. Confirming a
 * different language locks the dialog while changeLanguage runs. On success the change is reported
 * to analytics and the listener and the dialog is dismissed; on error the dialog is unlocked and
 * shows an error.
 */
package com.obvavan.mobile.fragments;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnLanguageSelectionConfirmedListener;
import com.obvavan.mobile.viewmodels.SettingsViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

import java.util.ArrayList;
import java.util.List;

public class LanguageSelectionDialogFragment extends BaseDialogFragment<SettingsViewModel> {

    public static final String TAG = "LanguageSelectionDialogFragment";

    TextView mTitle;
    PrimaryCtaProgressButton mConfirm;
    Button mCancel;
    LinearLayout mOptionsLayout;
    TextView mError;

    OnLanguageSelectionConfirmedListener mOnLanguageSelectionConfirmedListener;

    /**
     * Language that confirm will apply. It starts as the current language and follows each option
     * that becomes checked.
     */
    BrandLanguage mSelectedLanguage;

    /**
     * Holds one checkbox per language, in the same order as BrandLanguage's mLanguages, so a list
     * index doubles as a language index in setSelection.
     */
    private List<CheckBox> mOptionToggles;

    @Override
    protected SettingsViewModel createViewModel() {
        return new SettingsViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_language_selection;
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    protected void loadFragment() {
        // persist the current selected language
        mSelectedLanguage = BrandLanguage.getInstance().getCurrentLanguage(mContext);

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mError.setVisibility(View.GONE);

                // A null selection, or one whose id matches the active language id, needs no
                // change, so the dialog just closes.
                if (mSelectedLanguage == null || mSelectedLanguage.mId.equals(BrandLanguage.getInstance().getLanguageId(mContext))) {
                    dismiss();
                } else {
                    // lock dialog
                    setCancelable(false);
                    mConfirm.showProgress();
                    mCancel.setEnabled(false);
                    // Disabling the options layout does not disable its rows by itself. The rows'
                    // touch and click listeners check this flag to ignore input while the change
                    // runs.
                    mOptionsLayout.setEnabled(false);

                    mViewModel.changeLanguage(mSelectedLanguage, new OnDataLoadedListener() {
                        @Override
                        public void dataLoaded() {

                            // Only the part before the first hyphen of the language code is
                            // reported, so for example "zh-CN" becomes "zh"; FSTracker gets the
                            // full code.
                            AnalyticsProxy.state("Language", "language", BrandLanguage.getInstance().getLanguageCode(mContext).split("-")[0]);
                            FSTracker.addKey(R.string.label_language, BrandLanguage.getInstance().getLanguageCode(mContext));
                            if (mOnLanguageSelectionConfirmedListener != null) {
                                mOnLanguageSelectionConfirmedListener.languageSelectionConfirmed(mSelectedLanguage);
                            }

                            dismiss();
                        }

                        @Override
                        public void error() {
                            // unlock dialog
                            setCancelable(true);
                            mConfirm.hideProgress();
                            mCancel.setEnabled(true);
                            mOptionsLayout.setEnabled(true);

                            // After a failed change the dialog is usable again and shows the error
                            // text set in setIceDescriptions; the next confirm click hides it
                            // again.
                            mError.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setupOptions();
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("languageSelectionDialog", "title"));
        mConfirm.setText(BrandIceDescriptions.get("languageSelectionDialog", "confirm"));
        mCancel.setText(BrandIceDescriptions.get("languageSelectionDialog", "cancel"));

        mError.setText(BrandIceDescriptions.get("settings", "error"));
    }

    private void setupOptions() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);

        for (int i = 0; i < BrandLanguage.getInstance().getCount(); i++) {

            // Copied into a final local so the listeners below refer to this row's index.
            final int position = i;

            View option = inflater.inflate(R.layout.item_dialog_selection, null);

            TextView title = (TextView) ButterKnife.findById(option, R.id.itemdialogselection_text);
            title.setText(BrandLanguage.getInstance().mLanguages.get(position).mName);

            final CheckBox box = (CheckBox) ButterKnife.findById(option, R.id.itemdialogselection_toggle);
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // setSelection unchecks every other box. CompoundButton calls its listener
                        // only on a real change, so the box already checked is not notified again
                        // and the nested call ends there.
                        setSelection(position);

                        mSelectedLanguage = BrandLanguage.getInstance().mLanguages.get(position);
                    }
                }
            });
            box.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch. A checked box therefore cannot be
                    // unchecked by tapping it, and no box reacts while the options are disabled.
                    return !mOptionsLayout.isEnabled() || box.isChecked();
                }
            });

            LinearLayout container = (LinearLayout) ButterKnife.findById(option, R.id.itemdialogselection_container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row checks its box, under the same conditions the
                    // touch listener allows.
                    if (mOptionsLayout.isEnabled() && !box.isChecked()) {
                        box.setChecked(true);
                    }
                }
            });

            if (mOptionToggles == null) {
                mOptionToggles = new ArrayList<>();
            }

            mOptionToggles.add(box);

            mOptionsLayout.addView(option);
        }

        // Checks the row of the active language, which also sets mSelectedLanguage through that
        // box's listener; an index outside the list leaves every box unchecked.
        setSelection(BrandLanguage.getInstance().getCurrentLanguageIndex(mContext));
    }

    /**
     * Checks the box at selection and unchecks all others; does nothing before setupOptions has
     * created the list.
     */
    final void setSelection(int selection) {
        if (mOptionToggles != null) {
            for (int i = 0; i < mOptionToggles.size(); i++) {
                mOptionToggles.get(i).setChecked(i == selection);
            }
        }
    }

    public void setOnLanguageSelectionConfirmedListener(OnLanguageSelectionConfirmedListener listener) {
        this.mOnLanguageSelectionConfirmedListener = listener;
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
