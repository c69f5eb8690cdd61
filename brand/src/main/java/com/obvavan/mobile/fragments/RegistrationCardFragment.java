/*
 * Shows the registration card step of check-in and submits the check-in request. onCreate copies
 * the booking details passed as arguments into the view model. loadFragment fills in the guest
 * name and the property's HTML registration text, then wires the opt-out row and the continue
 * button. Continue stores the opt-out choice, submits the request, and on success runs the contest
 * step before showing the confirmation. On failure it re-enables the widgets and shows the error
 * text that setIceDescriptions set.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.CustomLinkMovementMethod;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.RequestManager;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.RegistrationCardViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

public class RegistrationCardFragment extends BaseFragment<RegistrationCardViewModel> {

	/**
	 * These fields are package-private so that the view injector in this package can assign them.
	 */
	TextView mTitle;
	TextView mRegistrationText;
	TextView mWelcomeText;
	TextView mGuestNameText;
	LinearLayout mSignUpContainer;
	CheckBox mOptOutToggle;
	TextView mOptOutText;
	PrimaryCtaProgressButton mContinue;
	TextView mError;
	TextView mOptOutTextTitle;

	@Override
	protected void loadFragment() {
	   // Both values are copied from arguments in onCreate. If there were no arguments, a key was
	   // absent, or reading them failed, the card can't be shown, so the fragment backs out
	   // completely.
	   if (mViewModel.mReservation == null || mViewModel.mProperty == null) {
         mViewModel.navigateBackCompletely(getActivity());
         return;
      }

      mGuestNameText.setText(mViewModel.mReservation.getGuestFullName());
      // The movement method is set on the view so that links in the converted HTML respond to
      // taps.
      mRegistrationText.setMovementMethod(new CustomLinkMovementMethod(mContext));
      mRegistrationText.setText(Html.fromHtml(mViewModel.mProperty.mRegCard));
      // Replaces the converted HTML with a trimmed copy that keeps its spans. This drops the leading and
      // trailing whitespace that block tags such as paragraphs leave behind.
      mRegistrationText.setText(trimWhitespace(mRegistrationText.getText()));
      // A tap anywhere in the container flips the checkbox, so the whole row acts as one tap
      // target.
      mSignUpContainer.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            mOptOutToggle.setChecked(!mOptOutToggle.isChecked());
         }
      });
      mContinue.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            // The fields are set before the request is sent. The opt-out widgets are disabled so
            // the choice can't change mid-request, and any error from an earlier attempt is
            // hidden.
            mContinue.showProgress();
            enableWidgets(false);
            mError.setVisibility(View.GONE);
            // The opt-out value is read once, at submit time, not on each toggle.
            mViewModel.mCommunicationOptOut = mOptOutToggle.isChecked();
            mViewModel.submitCheckInRequest(mContext, new OnDataLoadedListener() {
               @Override
               public void dataLoaded() {
                  // On success the progress indicator stays visible until the callback inside
                  // checkInRequestSuccess hides it.
                  checkInRequestSuccess();
                  AnalyticsProxy.action("checkin", "confirmation", mViewModel.mReservation.mConfirmationNumber, mViewModel.mReservation.mPropertyCode);
               }

               @Override
               public void error() {
                  // The error text shown here and reported to analytics is the string that
                  // setIceDescriptions placed in mError.
                  mContinue.hideProgress();
                  enableWidgets(true);
                  mError.setVisibility(View.VISIBLE);
                  AnalyticsProxy.error(mError.getText().toString(), mViewModel.mReservation.mPropertyCode);
               }
            });
         }
      });
	}

	@Override
   protected void handleLanguageChange() {

   }

	@Override
	protected int getLayoutId() {
	   return R.layout.fragment_registration_card;
	}

	@Override
	protected RegistrationCardViewModel createViewModel() {
		return new RegistrationCardViewModel();
	}

	@Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // A RuntimeException raised while reading the arguments is logged and swallowed. Values read
      // before the failure are kept, and the later ones are not read at all. loadFragment then
      // backs out if the reservation or property is missing.
      try {
         if (getArguments() != null) {
            mViewModel.mReservation = getArguments().getParcelable("reservation");
            mViewModel.mProperty = getArguments().getParcelable("property");
            mViewModel.mArrivalTime = getArguments().getString("arrivalTime");
            // A missing flight number becomes "" and a missing emailNotification flag becomes
            // false. The other strings get no default.
            mViewModel.mFlightNumber = getArguments().getString("flightNumber", "");
            mViewModel.mFormattedRate = getArguments().getString("formattedRate");
            mViewModel.mNotifyByEmail = getArguments().getBoolean("emailNotification", false);
            mViewModel.mEmail = getArguments().getString("email");
            mViewModel.mSelectedPaymentCard = getArguments().getParcelable("paymentCard");
         }
      } catch (RuntimeException e) {
         FSLogger.e("BaseFragment", "RuntimeException " + e);
      }
   }

	/**
	 * Only the opt-out row and checkbox are toggled here. The continue button is governed by its
	 * own progress state instead.
	 */
	public void enableWidgets(boolean enable) {
      mSignUpContainer.setEnabled(enable);
      mOptOutToggle.setEnabled(enable);
   }

	/**
	 * Every character at or below ' ' counts as whitespace, which covers spaces, newlines and
	 * other control characters. For example, "\n\nTerms\n" has length 8: start moves to 2, end
	 * drops to 7, and the result is "Terms". Empty or all-whitespace input returns an empty
	 * sequence, because the second loop stops at start.
	 */
	private static CharSequence trimWhitespace(CharSequence text) {
      int start = 0;
      int end = text.length();
      while (start < end && text.charAt(start) <= ' ') {
         start++;
      }
      while (end > start && text.charAt(end - 1) <= ' ') {
         end--;
      }
      return text.subSequence(start, end);
   }

	public void checkInRequestSuccess() {
      // If mContext is null, the contest step and the confirmation are skipped, and the progress
      // indicator stays visible.
      if (mContext != null) {
         mViewModel.processCheckInContest(mContext, new RequestManager.SuccessListener() {
            @Override
            public void onSuccess(boolean success) {
               // Progress is hidden only after contest processing reports back. Its success flag
               // decides which confirmation message is shown.
               mContinue.hideProgress();
               mViewModel.showCheckInConfirmationMessage(mContext, success);
            }
         });
      }

	}

	@Override
   protected void setIceDescriptions() {
	   mTitle.setText(BrandIceDescriptions.get("registrationCard", "title"));
	   mWelcomeText.setText(BrandIceDescriptions.get("registrationCard", "welcome"));
	   mContinue.setText(BrandIceDescriptions.get("registrationCard", "continue"));
	   mOptOutText.setText(BrandIceDescriptions.get("registrationCard", "optOut"));
	   // Unlike the other labels, the error text comes from the checkInReservationConfirm section.
	   mError.setText(BrandIceDescriptions.get("checkInReservationConfirm", "checkInError"));
	   mOptOutTextTitle.setText(BrandIceDescriptions.get("registrationCard", "marketingPreferenceTitle"));
   }

	@Override
	public String getAnalyticsStateScreenName() {
		return "app:registration_card";
	}

	@Override
	public String getAnalyticsStateDataLabel() {
		return "property";
	}

	@Override
	public String getAnalyticsStateDataValue() {
		// When there is no reservation, the fallback is "" rather than a null dereference. This
		// lets analytics run even on a screen that is about to back out.
		return AnalyticsPropertyType.fromKey(mViewModel.mReservation != null ? mViewModel.mReservation.mPropertyCode : "");
	}
}
