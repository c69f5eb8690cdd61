/*
 * Drives a checkout screen for one reservation taken from the fragment arguments. onCreate copies
 * the reservation into the view model; loadFragment then leaves the screen if there is none, and
 * otherwise shows guest, departure date and payment card. It then fetches the property and folio
 * in sequence, or reuses whichever of them the view model already holds. populateFolioData hides
 * the spinner and reveals the content and the check-out button, while either load error shows a
 * generic message instead. Check-out validates the e-mail only when folio-by-email is ticked, and
 * passes that address, or an empty string, to the confirmation step.
 */
package com.obvavan.mobile.fragments;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnPaymentCardSelectedListener;
import com.obvavan.mobile.viewmodels.CheckOutViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.FsEditText;
import com.tornelia.icedroidplus.core.global.domain.Money;

public class CheckOutFragment extends BaseFragment<CheckOutViewModel> {

    public static final String TAG = "CheckOutFragment";

    /**
     * All widget fields below are package-private so the injector in this package can assign them.
     * They are null before injection and after reset.
     */
    TextView mTitle;

    TextView mGuestName;

    TextView mPropertyName;

    TextView mCheckingOutText;
    TextView mCheckOutDate;

    TextView mBalanceHeader;
    TextView mBalance;

    LinearLayout mFolio;
    TextView mFolioText;

    TextView mCreditCardLastFour;
    TextView mCreditCardText;
    ImageView mCreditCardLogo;
    Button mCreditCardEdit;

    TextView mEmailFolioText;
    CheckBox mEmailFolioToggle;

    Button mCheckOut;

    LinearLayout mEmailFolioContainer;
    LinearLayout mFolioContainer;

    LinearLayout mApiContentContainer;

    TextView mError;

    ProgressBar mProgress;

    LinearLayout mPaymentContainer;

    LinearLayout mEmailOptions;
    LinearLayout mEmailEditContainer;
    FsEditText mEmailEdit;
    TextView mEmailEditText;

    LinearLayout mScrollContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the parcelable can throw a RuntimeException, which is logged and swallowed.
        // mReservation then keeps whatever the view model already had, and loadFragment navigates
        // back when that is null.
        try {
            if (getArguments() != null) {
                mViewModel.mReservation = getArguments().getParcelable("reservation");
            }
        }
        catch (RuntimeException e) {
            FSLogger.e(TAG, "RuntimeException " + e);
        }
    }

    @Override
    protected CheckOutViewModel createViewModel() {
        // Returns the existing view model when one is set. This keeps a property and folio that
        // were already loaded, which loadFragment checks before fetching again.
        return mViewModel == null ? new CheckOutViewModel() : mViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_out;
    }

    @Override
    protected void setIceDescriptions() {

        // Every label comes from the "checkOut" section of BrandIceDescriptions, looked up by key.
        mTitle.setText(BrandIceDescriptions.get("checkOut", "title"));
        mCheckingOutText.setText(BrandIceDescriptions.get("checkOut", "checkingOut"));
        mBalanceHeader.setText(BrandIceDescriptions.get("checkOut", "balanceHeader"));
        mFolioText.setText(BrandIceDescriptions.get("checkOut", "folio"));
        mCreditCardText.setText(BrandIceDescriptions.get("checkOut", "creditCard"));
        mCreditCardEdit.setText(BrandIceDescriptions.get("checkOut", "editCreditCard"));
        mEmailFolioText.setText(BrandIceDescriptions.get("checkOut", "emailFolio"));
        mCheckOut.setText(BrandIceDescriptions.get("checkOut", "checkOutSubmit"));
        mEmailEditText.setText(BrandIceDescriptions.get("checkOut", "emailFolioAddress"));

    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    protected void loadFragment() {
        // With no reservation there is nothing to show, so the view model navigates all the way
        // back instead of rendering the screen.
        if (mViewModel.mReservation == null) {
            mViewModel.navigateBackCompletely(getActivity());
        } else {
            // Enabling CHANGING lets the container animate its own resizing when sections below it
            // are shown or hidden.
            mScrollContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);
            mGuestName.setText(mViewModel.mReservation.getGuestFullName());
            mCheckOutDate.setText(mViewModel.formatDate(mViewModel.mReservation.mDepartureDate));

            // The button stays hidden until populateFolioData runs. Because of this, check-out
            // cannot be pressed while the folio is still loading or after a load error.
            mCheckOut.setVisibility(View.GONE);
            mCheckOut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (valid()) {
                        // An empty string is passed when the toggle is off, and valid returns true
                        // in that case, so an unticked toggle never blocks check-out.
                        mViewModel.navigateToCheckOutConfirmation(mContext, mEmailFolioToggle.isChecked() ? mEmailEdit.getText().toString() : "");
                    }
                }
            });

            // Credit Card data.
            if (mViewModel.mReservation.hasPaymentCard()) {
                setPaymentCard(mViewModel.mReservation.mPaymentCard);
                mPaymentContainer.setVisibility(View.VISIBLE);
            } else {
                // Without a payment card the whole card section is removed from the layout.
                mPaymentContainer.setVisibility(View.GONE);
            }


            // Property data.
            if (mViewModel.mPropertyModel == null || mViewModel.mPropertyModel.mProperty == null) {
                // If the property is missing, loadPropertyAndFolio fetches it and chains the folio
                // load only after the property succeeds.
                loadPropertyAndFolio();
            } else {
                if (mViewModel.mFolioItemModel == null) { // Folio data.
                    // The property is cached but the folio is not, so only the folio is fetched.
                    loadFolio();
                } else {
                    populateFolioData();
                }
                // The header text and the property name are joined with a newline, so the name
                // appears on a second line of the same TextView.
                mPropertyName.setText(BrandIceDescriptions.get("checkOut", "thankYouHeader") + "\n"
                        + mViewModel.mPropertyModel.mProperty.mName);
            }
            FSTracker.addKey(R.string.label_property_code, mViewModel.mReservation.mPropertyCode);
            // Email Folio.
            mEmailFolioContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click anywhere on the row flips the checkbox. That in turn fires the
                    // checked-change listener below, so row taps and checkbox taps behave alike.
                    mEmailFolioToggle.setChecked(!mEmailFolioToggle.isChecked());
                }
            });
            mEmailFolioToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    AnalyticsProxy.action("interaction", "int",
                            isChecked ? "email_folio_checked" : "email_folio_unchecked",
                            mViewModel.mReservation.mPropertyCode);
                    // The e-mail address options are visible only while folio-by-email is ticked.
                    mEmailOptions.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            mEmailEdit.setup();
            // The address field is prefilled with the cached user's e-mail. This dereferences
            // getUserModel().mUser without a null check.
            mEmailEdit.setText(BrandCache.getInstance().getUserModel().mUser.mEmail);

            // Folio.
            mFolio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mViewModel.navigateToFolio(mContext);
                }
            });

            // Credit Card.
            mCreditCardEdit.setVisibility(View.GONE);
            // A newly picked card only updates the displayed card through setPaymentCard. The
            // reservation's stored mPaymentCard is not changed here.
            mCreditCardEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsProxy.action("interaction", "int",
                            "change_card",
                            mViewModel.mReservation.mPropertyCode);
                    mViewModel.displayCreditCardDialog(mContext, new OnPaymentCardSelectedListener() {
                        @Override
                        public void paymentCardSelected(PaymentCard paymentCard) {
                            setPaymentCard(paymentCard);
                        }
                    });
                }
            });
        }
    }

    /**
     * Folio loading starts only from the property callback, so a property error never triggers a
     * folio request. The error path also clears the property name.
     */
    private void loadPropertyAndFolio() {
        mViewModel.loadData(mContext, new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                loadFolio();
                mPropertyName.setText(BrandIceDescriptions.get("checkOut", "thankYouHeader") + "\n"
                        + mViewModel.mPropertyModel.mProperty.mName);
            }

            @Override
            public void error() {
                mProgress.setVisibility(View.GONE);
                setDefaultError();
                mApiContentContainer.setVisibility(View.GONE);
                mCheckOut.setVisibility(View.GONE);
                mPropertyName.setText("");
            }
        });
    }

    /**
     * On success populateFolioData reveals the content. On error the spinner, the content and the
     * check-out button are all hidden and the default message is shown.
     */
    final void loadFolio() {
        mViewModel.loadFolioData(mContext, new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                populateFolioData();
            }

            @Override
            public void error() {
                mProgress.setVisibility(View.GONE);
                setDefaultError();
                mApiContentContainer.setVisibility(View.GONE);
                mCheckOut.setVisibility(View.GONE);
            }
        });
    }

    final void populateFolioData() {
        // Hide spinner and show folio/checkout.
        mProgress.setVisibility(View.GONE);
        mApiContentContainer.setVisibility(View.VISIBLE);
        mCheckOut.setVisibility(View.VISIBLE);

        if (mViewModel.isFolioVisible()) {
            // The numeric balance goes through String.valueOf into a Money, and Money.format
            // produces the display text.
            mBalance.setText(new Money(String.valueOf(mViewModel.mFolioItemModel.mBalance)).format());
            mFolioContainer.setVisibility(View.VISIBLE);
            mBalanceHeader.setVisibility(View.VISIBLE);
        } else {
            mBalance.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the header's space in the layout while hiding its
            // text.
            mBalanceHeader.setVisibility(View.INVISIBLE);
            mFolioContainer.setVisibility(View.GONE);
        }
    }

    final void setPaymentCard(PaymentCard paymentCard) {
        mCreditCardLastFour.setText(paymentCard.getLastFour());
        Drawable logo = paymentCard.getLogo(mContext);
        // A card with no logo hides the image view, so an earlier card's logo is not left showing.
        if (logo != null) {
            mCreditCardLogo.setImageDrawable(logo);
            mCreditCardLogo.setVisibility(View.VISIBLE);
        } else {
            mCreditCardLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Only runs checks when the toggle is ticked; the empty check comes first, then the format
     * check. Either failure sets an error with an empty message on the field and returns false.
     */
    final boolean valid() {
        boolean valid = true;
        if (mEmailFolioToggle.isChecked()) {
            if (InputValidator.isFieldEmpty(mEmailEdit)) {
                mEmailEdit.setError("");
                valid = false;
            }
            else if (!InputValidator.isEmailValid(mEmailEdit)) {
                mEmailEdit.setError("");
                valid = false;
            }
        }
        return valid;
    }

    final void setDefaultError() {
        // Load callbacks can arrive after the fragment is detached, and getResources needs an
        // attached fragment. In that case the guard skips the message altogether.
        if (isAdded()) {
            mError.setText(BrandIceDescriptions.get("checkOut", "error"));
            mError.setVisibility(View.VISIBLE);
            mError.setTextColor(getResources().getColor(R.color.black_50_percent));
        }
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:check_out";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        // Falls back to an empty property code when no reservation was provided.
        return AnalyticsPropertyType.fromKey(mViewModel.mReservation  != null ?
                mViewModel.mReservation.mPropertyCode : "");
    }
}
