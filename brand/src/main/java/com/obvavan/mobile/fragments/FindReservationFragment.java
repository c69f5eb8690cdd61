/*
 * Implements a screen that looks up a reservation by confirmation number, last name and a hotel
 * chosen from a spinner. The same screen serves three modes, set through setMode, and the mode
 * changes the title, whether the last name can be edited, which help actions appear and where a
 * successful lookup navigates. Launch arguments seed the view model in onCreate, and loadFragment
 * later copies those values into the inputs and wires every listener. The hotel list comes from
 * the view model's property model, loaded on demand. Continue stays disabled until that list is
 * present, because validation and the lookup both read the selected property.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvavan.mobile.adapters.PropertySpinnerAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.StringUtils;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.FindReservationViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.FsEditText;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class FindReservationFragment extends BaseFragment<FindReservationViewModel> {

  public static final String TAG = "FindReservationFragment";

  /**
   * Values for mMode; the field starts at 0, so a fragment whose setMode is never called behaves
   * as MODE_NORMAL.
   */
  public static final int MODE_NORMAL = 0;
  public static final int MODE_ACTIVATE = 1;
  public static final int MODE_MERGE = 2;

  TextView mTitle;
  View mErrorContainer;
  TextView mError;
  View mErrorCallContainer;
  View mErrorCall;
  TextView mErrorCallText;
  View mErrorRequestAssistanceContainer;
  View mErrorRequestAssistance;
  TextView mErrorRequestAssistanceText;
  View mErrorDivider;
  FsEditText mLastNameInput;
  FsEditText mConfirmationNumberInput;
  PrimaryCtaProgressButton mContinue;
  Spinner mHotels;
  ProgressBar mHotelsProgress;
  TextView mNoConfirmationNumber;
  TextView mCallAssistance;

  /**
   * Read by loadFragment, the Continue handler and setIceDescriptions, so setMode must run before
   * those for the mode to take effect.
   */
  int mMode;

  @Override
  protected FindReservationViewModel createViewModel() {
    // Returns the existing view model when there is one, so values already placed in it are kept
    // rather than replaced by a fresh instance.
    return mViewModel != null ? mViewModel : new FindReservationViewModel();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_find_reservation;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Each key that is missing yields null, which later leaves the matching input empty and makes
    // the hotel lookup in populateHotels find no preset position.
    if (getArguments() != null) {
      mViewModel.mLastName = getArguments().getString("lastName");
      mViewModel.mHotelCode = getArguments().getString("hotelCode");
      mViewModel.mConfirmationNumber = getArguments().getString("confirmationNumber");
    }
  }

  @Override
  protected void loadFragment() {
    mConfirmationNumberInput.setText(mViewModel.mConfirmationNumber);
    mConfirmationNumberInput.setup();
    mLastNameInput.setText(mViewModel.mLastName);
    // In merge mode the last name is shown but cannot be edited.
    mLastNameInput.setEnabled(mMode != MODE_MERGE);
    mLastNameInput.setup();

    // The phone actions are wired only when a dialer exists. Otherwise the call-hotel row and its
    // divider are hidden, and the no-confirmation text is shown grey and without underline, so it
    // does not look tappable.
    if (Utility.isDialerAvailable(mContext)) {
      mNoConfirmationNumber.setText(StringUtils.underline(
          BrandIceDescriptions.get("findReservation", "noConfirmationNumber2") +
              " " + mContext.getString(R.string.fs_phone)));
      mErrorCall.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Resolves the spinner's current item to the full property by code, so the phone number
          // comes from the property model rather than from the adapter item.
          Property property = mViewModel.mPropertyModel.findPropertyByCode(((Property) mHotels.getSelectedItem()).mCode);
          mViewModel.openDialer(mContext, property.mPhone);
          AnalyticsProxy.action("tel_call_hotel",
              "tel", property.mPhone, property.mCode);
        }
      });
      mNoConfirmationNumber.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mViewModel.openDialer(mContext, mContext.getString(R.string.fs_phone));
          AnalyticsProxy.action("tel_no_conf",
              "tel", mContext.getString(R.string.fs_phone));
        }
      });
    } else {
      mErrorCallContainer.setVisibility(View.GONE);
      mErrorDivider.setVisibility(View.GONE);
      mNoConfirmationNumber.setTextColor(getResources().getColor(R.color.button_light_gray));
      mNoConfirmationNumber.setText(
          BrandIceDescriptions.get("findReservation", "noConfirmationNumber2") +
              " " + mContext.getString(R.string.fs_phone));
    }

    // Request assistance is offered in normal and activate modes only. In merge mode its row and
    // the divider are hidden.
    if (mMode != MODE_MERGE) {
      mErrorRequestAssistance.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Property property = mViewModel.mPropertyModel.findPropertyByCode(((Property) mHotels.getSelectedItem()).mCode);
          mViewModel.navigateToRequestAssistance(mContext, mConfirmationNumberInput.getText().toString(), property.mCode);
          AnalyticsProxy.action("email", null, null, property.mCode);
        }
      });
    } else {
      mErrorRequestAssistanceContainer.setVisibility(View.GONE);
      mErrorDivider.setVisibility(View.GONE);
    }

    // Disabled until the hotel list exists, because valid() and the lookup dereference the
    // property model and the selected spinner item.
    mContinue.setEnabled(false);
    mContinue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clears any error from a previous attempt before validating, so only the outcome of this
        // press is shown.
        mErrorContainer.setVisibility(View.GONE);

        if (valid()) {
          // A null code is passed on when the spinner has no selection.
          final String code = mHotels.getSelectedItem() != null ? ((Property) mHotels.getSelectedItem()).mCode : null;

          // In merge mode, a confirmation number already cached on the profile is rejected locally
          // with an error and no lookup request. Both cache checks must pass for this branch to
          // run.
          if (mMode == MODE_MERGE &&
              BrandCache.getInstance().hasReservations() &&
              BrandCache.getInstance().reservationExistsOnProfile(mConfirmationNumberInput.getText().toString())) {
            mError.setText(BrandIceDescriptions.get("findReservation", "errorReservationExists"));
            mErrorContainer.setVisibility(View.VISIBLE);
            AnalyticsProxy.error(mError.getText().toString(), code);
          } else {
            mContinue.showProgress();
            // Inputs are trimmed before the lookup. The boolean argument is true in normal and
            // merge modes and false only in activate mode. Progress shows on the button until one
            // of the two callbacks hides it.
            mViewModel.findReservation(mContext,
                mConfirmationNumberInput.getText().toString().trim(),
                mLastNameInput.getText().toString().trim(),
                code,
                mMode != MODE_ACTIVATE,
                new OnDataLoadedListener() {
                  @Override
                  public void dataLoaded() {
                    mContinue.hideProgress();
                    AnalyticsProxy.action("reservation_found", null, null, code);

                    // The mode read at success time picks the destination, with one navigation for
                    // each of the three modes.
                    switch (mMode) {
                      case MODE_NORMAL:
                        mViewModel.navigateToReservation(mContext);
                        break;
                      case MODE_ACTIVATE:
                        mViewModel.navigateToActivateProfile(mContext,
                            mConfirmationNumberInput.getText().toString(),
                            mLastNameInput.getText().toString(),
                            code);
                        break;
                      case MODE_MERGE:
                        mViewModel.navigateToMergeReservation(mContext);
                        break;
                    }
                  }

                  @Override
                  public void error() {
                    mError.setText(BrandIceDescriptions.get("findReservation", "findReservationError"));
                    mErrorContainer.setVisibility(View.VISIBLE);
                    mContinue.hideProgress();
                    AnalyticsProxy.error(mError.getText().toString(), code);
                  }
                });
          }
        }
      }
    });

    // Reuses an already loaded, non-empty property list. Otherwise it loads the list and enables
    // Continue and fills the spinner only after that load succeeds.
    if (mViewModel.mPropertyModel != null &&
        mViewModel.mPropertyModel.mProperties.size() > 0) {
      mContinue.setEnabled(true);
      populateHotels();
    } else {
      mViewModel.loadData(mContext, new OnDataLoadedListener() {
        @Override
        public void dataLoaded() {
          mContinue.setEnabled(true);
          populateHotels();
        }

        @Override
        public void error() {

        }
      });
    }
  }

  @Override
  protected void handleLanguageChange() {

  }

  @Override
  protected void setIceDescriptions() {
    // Activate mode uses its own title, while normal and merge share the find-reservation title.
    switch (mMode) {
      case MODE_NORMAL:
      case MODE_MERGE:
        mTitle.setText(BrandIceDescriptions.get("findReservation", "title"));
        break;
      case MODE_ACTIVATE:
        mTitle.setText(BrandIceDescriptions.get("activateProfile", "title"));
        break;
    }
    mConfirmationNumberInput.setHint(BrandIceDescriptions.get("findReservation", "confirmationNumberHint"));
    mLastNameInput.setHint(BrandIceDescriptions.get("findReservation", "lastNameHint"));
    mContinue.setText(BrandIceDescriptions.get("findReservation", "findReservationButton"));
    mError.setText(BrandIceDescriptions.get("findReservation", "findReservationError"));
    mErrorCallText.setText(BrandIceDescriptions.get("findReservation", "errorCall"));
    mErrorRequestAssistanceText.setText(BrandIceDescriptions.get("findReservation", "errorRequestAssistance"));
    mCallAssistance.setText(BrandIceDescriptions.get("findReservation", "callForAssistance"));
  }

  public void setMode(int mode) {
    mMode = mode;
  }

  /**
   * Replaces the loading indicator with the spinner of properties, and installs a selection
   * listener that shows or hides the call-hotel action for the chosen property.
   */
  final void populateHotels() {
    mHotelsProgress.setVisibility(View.GONE);
    final PropertySpinnerAdapter adapter = mViewModel.getPropertiesAdapter(mContext, mViewModel.mPropertyModel.mProperties);
    mHotels.setAdapter(adapter);
    mHotels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (Utility.isDialerAvailable(mContext)) {
          // A selected property with a phone number shows the call-hotel action and hides the
          // no-confirmation link. A property found without a phone hides both. When the code
          // matches no property, only the no-confirmation link is shown.
          final Property property = mViewModel.mPropertyModel.findPropertyByCode(((Property) mHotels.getItemAtPosition(position)).mCode);

          if (property != null) {
            if (!Utility.isStringNullOrEmpty(property.mPhone)) {
              mCallAssistance.setVisibility(View.VISIBLE);
              mCallAssistance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  mViewModel.openDialer(mContext, property.mPhone);
                  AnalyticsProxy.action("tel_call_hotel",
                      "tel", property.mPhone, property.mCode);
                }
              });
            } else {
              mCallAssistance.setVisibility(View.GONE);
            }
            mNoConfirmationNumber.setVisibility(View.GONE);
          } else {
            mCallAssistance.setVisibility(View.GONE);
            mNoConfirmationNumber.setVisibility(View.VISIBLE);
          }
        }
        // Restores the normal border on any selection, undoing the red border that valid() sets.
        mHotels.setBackgroundResource(R.drawable.clear_grey_border);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    // Preselects the hotel whose code came from the launch arguments, using the adapter's own
    // position lookup.
    mHotels.setSelection(adapter.getPosition(mViewModel.mHotelCode));
  }

  /**
   * Checks all three inputs without stopping at the first failure, so every invalid field is
   * marked at once before false is returned.
   */
  final boolean valid() {
    boolean valid = true;

    if (InputValidator.isFieldEmpty(mConfirmationNumberInput)) {
      valid = false;
      mConfirmationNumberInput.setError("");
    }

    if (InputValidator.isFieldEmpty(mLastNameInput)) {
      valid = false;
      mLastNameInput.setError("");
    }

    // A position at or past the property count is not a real property. With 5 properties,
    // positions 0 to 4 pass and position 5 marks the spinner with a red border.
    if (mHotels.getSelectedItemPosition() >= mViewModel.mPropertyModel.mProperties.size()) {
      valid = false;
      mHotels.setBackgroundResource(R.drawable.white_bg_red_border);
    }

    return valid;
  }

  /**
   * Fixed screen name for analytics; the data label and value are both null for this screen.
   */
  @Override public String getAnalyticsStateScreenName() {
    return "app:find_reservation";
  }

  @Override public String getAnalyticsStateDataLabel() {
    return null;
  }

  @Override public String getAnalyticsStateDataValue() {
    return null;
  }
}
