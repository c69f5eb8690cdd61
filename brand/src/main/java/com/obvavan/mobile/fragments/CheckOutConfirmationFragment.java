/*
 * Runs the final checkout step for a reservation. It shows the guest, collects a departure time,
 * optional luggage help and a transportation choice, plus a Fa Piao request for properties in
 * China, and submits them through the view model. onCreate copies the bundle arguments into
 * CheckOutConfirmationViewModel. loadFragment leaves when the reservation or property is missing;
 * otherwise it loads the assistance items if needed and calls setupBasicView, which wires each
 * section. Chosen items and options live in fields of this class, while the time baselines,
 * selected DateTimes and the departure string live in the view model, and setup steps reuse values
 * already stored there. Pressing confirm runs valid(), builds the request strings from the
 * controls and locks the inputs until the view model's callback returns.
 */
package com.obvavan.mobile.fragments;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.InjectView;

import com.obvavan.mobile.adapters.SpinnerAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.AssistanceItem;
import com.obvavan.mobile.domain.AssistanceItemOption;
import com.obvavan.mobile.enums.AnalyticsPropertyType;
import com.obvavan.mobile.enums.AssistanceItemType;
import com.obvavan.mobile.utilities.AnalyticsProxy;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnTransportationItemConfirmedListener;
import com.obvavan.mobile.utilities.listeners.OnTransportationItemOptionConfirmedListener;
import com.obvavan.mobile.viewmodels.CheckOutConfirmationViewModel;
import com.obvavan.mobile.widget.CustomSpinner;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.FsEditText;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

/**
 * mViewModel and mContext come from BaseFragment. The overrides below supply the layout, texts,
 * view model and analytics names it needs.
 */
public class CheckOutConfirmationFragment extends BaseFragment<CheckOutConfirmationViewModel> {
    public static final String TAG = "CheckOutConfirmationFragment";
    @InjectView(R.id.fragcheckoutconfirmation_title)
    TextView mTitle;
    @InjectView(R.id.fragcheckoutconfirmation_guest_name)
    TextView mGuestName;
    @InjectView(R.id.fragcheckoutconfirmation_welcome_message)
    TextView mWelcomeMessage;
    @InjectView(R.id.fragcheckoutconfirmation_check_out)
    PrimaryCtaProgressButton mConfirmCheckOut;
    @InjectView(R.id.fragcheckoutconfirmation_check_out_error_text)
    TextView mCheckOutError;

    // Fa Piao
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_text)
    TextView mFaPiaoText;
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_toggle)
    CheckBox mFaPiaoToggle;
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_address_text)
    TextView mFaPiaoAddress;
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_container)
    LinearLayout mFaPiaoContainer;
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_container_top_line)
    View mFaPiaoContainerTopLine;
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_options)
    LinearLayout mFaPiaoOptionsContainer;
    @InjectView(R.id.fragcheckoutconfirmation_title_name_text)
    TextView mFaPiaoTitleText;
    @InjectView(R.id.fragcheckoutconfirmation_how_text)
    TextView mFaPiaoHowText;
    @InjectView(R.id.fragcheckoutconfirmation_howsubtitle_text)
    TextView mFaPiaoHowSubtitleText;
    @InjectView(R.id.fragcheckoutconfirmation_collection_text)
    TextView mFaPiaoCollectionText;
    /**
     * When Fa Piao is on, this text is sent as firmName, and valid() requires it to be non-empty.
     */
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_title_value)
    FsEditText mFaPiaoCompanyNameValue;
    /**
     * Spinner holding the collection choices built in setupPurposeAdapter; its selected text is
     * sent as purpose.
     */
    @InjectView(R.id.fragcheckoutconfirmation_collection_value)
    CustomSpinner mFaPiaoPurposeValue;
    /**
     * Address row shown only while the mailing choice is selected. The text of its EditText is
     * appended to purpose.
     */
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_address_container)
    View mFaPiaoCollectionOther;
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_address_value)
    EditText mFaPiaoCollectionOtherValue;
    @InjectView(R.id.fragcheckoutconfirmation_fapiao_address_divider)
    FrameLayout mFaPiaoCollectionAddressDivider;
    /**
     * When Fa Piao is on, this text is sent as description, and valid() requires it to be
     * non-empty.
     */
    @InjectView(R.id.fragcheckoutconfirmation_description_value)
    FsEditText mFaPiaoDescriptionValue;

    // Layouts
    @InjectView(R.id.fragcheckoutconfirmation_assistance_container)
    LinearLayout mAssistanceContainer;
    @InjectView(R.id.fragcheckoutconfirmation_progress)
    ProgressBar mProgress;

    // Departure Time
    @InjectView(R.id.fragcheckoutconfirmation_departure_time_text)
    TextView mDepartureTimeText;
    /**
     * valid() requires this label to be non-empty, as well as the view model's departure string.
     */
    @InjectView(R.id.fragcheckoutconfirmation_departure_time)
    TextView mDepartureTime;
    @InjectView(R.id.fragcheckoutconfirmation_departure_time_edit)
    Button mDepartureTimeEdit;

    // Luggage
    @InjectView(R.id.fragcheckoutconfirmation_luggage_container)
    LinearLayout mLuggageAssistanceContainer;
    @InjectView(R.id.fragcheckoutconfirmation_luggage_text)
    TextView mLuggageText;
    @InjectView(R.id.fragcheckoutconfirmation_luggage_toggle)
    CheckBox mLuggageToggle;
    @InjectView(R.id.fragcheckoutconfirmation_luggage_options)
    LinearLayout mLuggageOptions;
    @InjectView(R.id.fragcheckoutconfirmation_luggageitemoption_container)
    LinearLayout mLuggageItemOptionContainer;
    @InjectView(R.id.fragcheckoutconfirmation_luggageitemoption_text)
    TextView mLuggageItemOptionLabel;
    @InjectView(R.id.fragcheckoutconfirmation_luggageitemoption)
    TextView mLuggageItemOptionValue;
    @InjectView(R.id.fragcheckoutconfirmation_luggage_time_container)
    LinearLayout mLuggageTimeContainer;
    @InjectView(R.id.fragcheckoutconfirmation_luggage_time_text)
    TextView mLuggageTimeText;
    @InjectView(R.id.fragcheckoutconfirmation_luggage_time)
    TextView mLuggageTimeValue;

    // Transportation
    @InjectView(R.id.fragcheckoutconfirmation_transportation_container)
    LinearLayout mTransportationContainer;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_text)
    TextView mTransportationText;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_value_text)
    TextView mTransportationValue;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_options)
    LinearLayout mTransportationOptions;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_time_wrapper)
    LinearLayout mTransportationTimeWrapper;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_time_container)
    LinearLayout mTransportationTimeContainer;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_time_text)
    TextView mTransportationTimeText;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_time)
    TextView mTransportationTimeValue;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_custom_wrapper)
    LinearLayout mTransportationCustomWrapper;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_custom_container)
    LinearLayout mTransportationCustomContainer;
    @InjectView(R.id.fragcheckoutconfirmation_transportation_custom_label)
    TextView mTransportationCustomLabel;
    /**
     * The destination of this free text depends on the type: it becomes customTransportationItem
     * for LUXURY, TAXI and RAILWAY, and transportationOption for CUSTOM_VALET.
     */
    @InjectView(R.id.fragcheckoutconfirmation_transportation_custom_edit)
    FsEditText mTransportationCustomEdit;
    @InjectView(R.id.fragcheckoutconfirmation_transportationitemoption_wrapper)
    LinearLayout mTransportationItemOptionWrapper;
    @InjectView(R.id.fragcheckoutconfirmation_transportationitemoption_container)
    LinearLayout mTransportationItemOptionContainer;
    @InjectView(R.id.fragcheckoutconfirmation_transportationitemoption_label)
    TextView mTransportationItemOptionLabel;
    /**
     * For CUSTOM_CONCIERGE, CUSTOM_MISC and RAILWAY, the text of this label is sent as the
     * transportation option.
     */
    @InjectView(R.id.fragcheckoutconfirmation_transportationitemoption)
    TextView mTransportationItemOptionValue;

    /**
     * Looked up by type in the assistance model. It is null when there is no model or the model
     * has no luggage item, and the luggage time and option methods then return early.
     */
    AssistanceItem mLuggageAssistanceItem;
    /**
     * Defaults to the first assistance item and is replaced from the transportation dialog.
     */
    AssistanceItem mTransportationAssistanceItem;
    /**
     * Null means no choice yet; the selection methods then fall back to the item's first option.
     */
    AssistanceItemOption mLuggageAssistanceItemOption;
    AssistanceItemOption mTransportationAssistanceItemOption;
    /**
     * Text of the mail collection entry, set in setupPurposeAdapter and compared with the spinner
     * text to detect mailing. It stays null for properties outside China.
     */
    String mailing;

    @Override
    protected void loadFragment() {
        // Nearly every step below reads these two values, so the fragment leaves here instead of
        // failing later.
        if (mViewModel.mReservation == null || mViewModel.mProperty == null) {
            mViewModel.navigateBackCompletely(getActivity());
            return;
        }

        // When a reused view model already holds assistance items, setup runs synchronously with
        // no fetch.
        if (mViewModel.mAssistanceItemModel == null) {
            // Both callbacks set up the view, so a failed load still shows the departure and Fa
            // Piao sections. If the model is still null, luggage and transportation take their
            // no-model branches.
            mViewModel.loadData(mContext, new OnDataLoadedListener() {
                @Override
                public void dataLoaded() {
                    setupBasicView();
                }

                @Override
                public void error() {
                    setupBasicView();
                }
            });
        } else {
            setupBasicView();
        }

        // Set synchronously, even while the assistance data is still loading.
        mGuestName.setText(mViewModel.mReservation.getGuestFullName());

        mConfirmCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // valid() already shows its own errors, so a failed check simply leaves the button
                // idle.
                if (valid()) {
                    mCheckOutError.setVisibility(View.GONE);
                    mConfirmCheckOut.showProgress();
                    // Locks the inputs so the values gathered below cannot change until a callback
                    // re-enables them.
                    enableScreen(false);

                    // These flags, derived from the transportation type, decide which texts go
                    // into the request. Example: RAILWAY sets addAssistance, showCustomEdit and
                    // showItemOption, so its free text is sent as customTransportationItem and its
                    // option label as transportationOption. CUSTOM_VALET instead sends the free
                    // text as transportationOption and an empty customTransportationItem. With no
                    // item, or a null type, all four flags stay false.
                    boolean addAssistance = false;
                    boolean addCustom = false;
                    boolean showCustomEdit = false;
                    boolean showItemOption = false;
                    if (mTransportationAssistanceItem != null && mTransportationAssistanceItem.mType != null) {
                        addAssistance = !mTransportationAssistanceItem.mType.equals(AssistanceItemType.NONE);
                        showCustomEdit = mTransportationAssistanceItem.mType.equals(AssistanceItemType.LUXURY) || mTransportationAssistanceItem.mType.equals(AssistanceItemType.RAILWAY) || mTransportationAssistanceItem.mType.equals(AssistanceItemType.TAXI);
                        addCustom = mTransportationAssistanceItem.mType.equals(AssistanceItemType.CUSTOM_VALET);
                        showItemOption = mTransportationAssistanceItem.mType.equals(AssistanceItemType.CUSTOM_CONCIERGE) || mTransportationAssistanceItem.mType.equals(AssistanceItemType.CUSTOM_MISC) || mTransportationAssistanceItem.mType.equals(AssistanceItemType.RAILWAY);
                    }

                    // Purpose is the selected spinner text. For the mailing entry, the address is
                    // appended after a space, giving "<mail entry> <address>". The spinner
                    // receives items only in setupPurposeAdapter, the same place mailing is
                    // assigned.
                    String purpose = "";
                    if (mFaPiaoPurposeValue.getSelectedItem() != null) {
                        purpose = mFaPiaoPurposeValue.getSelectedItem().toString();
                        if (mailing.equals(purpose)) {
                            purpose = purpose.concat(" " + mFaPiaoCollectionOtherValue.getText().toString());
                        }
                    }

                    AssistanceItem item = null;
                    String optionItem = "";
                    // Luggage is sent only when the toggle is checked. item can still be null when
                    // the model had no luggage item, and optionItem is "" when no option was
                    // chosen.
                    if (mLuggageToggle.isChecked()) {
                        item = mLuggageAssistanceItem;
                        optionItem = (mLuggageAssistanceItemOption != null) ? mLuggageAssistanceItemOption.mLabel : "";
                    }

                    // A NONE type sends null as transportationItem.
                    AssistanceItem transportationItem = addAssistance ? mTransportationAssistanceItem : null;
                    String customTransportationItem = showCustomEdit ? mTransportationCustomEdit.getText().toString() : "";
                    String transportationOption = "";
                    if (addCustom) {
                        transportationOption = mTransportationCustomEdit.getText().toString();
                    } else if (showItemOption) {
                        transportationOption = mTransportationItemOptionValue.getText().toString();
                    }

                    // When the toggle is off, all three Fa Piao values become empty strings, even
                    // if the hidden fields still hold text.
                    String firmName = mFaPiaoToggle.isChecked() ? mFaPiaoCompanyNameValue.getText().toString() : "";
                    if (!mFaPiaoToggle.isChecked()) {
                        purpose = "";
                    }
                    String description = mFaPiaoToggle.isChecked() ? mFaPiaoDescriptionValue.getText().toString() : "";

                    // The eight gathered values go to the view model in one call. Only the
                    // callback restores the button and inputs.
                    mViewModel.confirmCheckOut(mContext, item, optionItem, transportationItem, customTransportationItem, transportationOption, firmName, purpose, description, new OnDataLoadedListener() {
                        @Override
                        public void dataLoaded() {
                            // On success the screen is unlocked, the post-checkout dialog is
                            // shown, and the confirmation number is logged for analytics.
                            mConfirmCheckOut.hideProgress();
                            enableScreen(true);
                            mViewModel.displayPostCheckOutDialog(mContext);
                            AnalyticsProxy.action("checkout", "confirmation", mViewModel.mReservation.mConfirmationNumber, mViewModel.mReservation.mPropertyCode);
                        }

                        @Override
                        public void error() {
                            // On error the inputs are re-enabled so the guest can retry. The
                            // localized error text is both shown and reported, using the same
                            // string.
                            mConfirmCheckOut.hideProgress();
                            enableScreen(true);
                            mCheckOutError.setText(BrandIceDescriptions.get("checkOutConfirmation", "checkOutError"));
                            mCheckOutError.setVisibility(View.VISIBLE);
                            AnalyticsProxy.error(mCheckOutError.getText().toString(), mViewModel.mReservation.mPropertyCode);
                        }
                    });
                }
            }
        });

        // The footer is loaded as a child fragment; onDestroyView removes it by its container id.
        mViewModel.loadContactFooter(mContext, getChildFragmentManager());
    }

    /**
     * Each setup step reads mViewModel.mAssistanceItemModel as it is at call time. The loading
     * indicator is swapped for the sections only after every section is wired.
     */
    final void setupBasicView() {
        setupDepartureTime();
        setupFaPiaoRequest();
        setupLuggageAssistance();
        setupTransportationItems();
        mProgress.setVisibility(View.GONE);
        mAssistanceContainer.setVisibility(View.VISIBLE);
    }

    /**
     * "Now" is taken in the reservation property's time zone and cut to the minute, so
     * 09:41:27.318 becomes 09:41:00.000. Both values are set only when null, so a reused view
     * model keeps the earlier ones.
     */
    private void setInitialTime() {
        if (mViewModel.mNow == null) {
            mViewModel.mNow = DateTime.now().withZone(DateTimeZone.forID(mViewModel.mReservation.getPropertyTimeZone())).withSecondOfMinute(0).withMillisOfSecond(0);
        }
        if (mViewModel.mSelectedDepartureTime == null) {
            mViewModel.mSelectedDepartureTime = mViewModel.mNow;
        }
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("checkOutConfirmation", "title"));
        // Literal backslash-n sequences in the text are replaced with the platform line separator.
        mWelcomeMessage.setText(BrandIceDescriptions.get("checkOutConfirmation", "welcomeMessage").replace("\\n", System.getProperty("line.separator")));
        mLuggageText.setText(BrandIceDescriptions.get("checkOutConfirmation", "luggageAssistance"));
        mLuggageTimeText.setText(BrandIceDescriptions.get("checkOutConfirmation", "luggageAssistanceTime"));
        mTransportationText.setText(BrandIceDescriptions.get("checkOutConfirmation", "transportation"));
        mTransportationTimeText.setText(BrandIceDescriptions.get("checkOutConfirmation", "transportationTime"));
        mConfirmCheckOut.setText(BrandIceDescriptions.get("checkOutConfirmation", "submitCheckOut"));
        mDepartureTimeText.setText(BrandIceDescriptions.get("checkOut", "departureTime"));
        mDepartureTimeEdit.setText(BrandIceDescriptions.get("checkOut", "editDepartureTime"));

        // Fa Piao labels are filled only for China properties; otherwise setupFaPiaoRequest hides
        // their section.
        if (isHotelInChina()) {
            // Fa Piao
            mFaPiaoTitleText.setText(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoNameTitle"));
            mFaPiaoHowText.setText(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoPreparationTitle"));
            mFaPiaoHowSubtitleText.setText(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoPreparationSubtitle"));
            mFaPiaoCollectionText.setText(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoCollectionTitle"));
            mFaPiaoCompanyNameValue.setHint(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoCompanyHint"));
            mFaPiaoDescriptionValue.setHint(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoAmountHint"));
            mFaPiaoText.setText(BrandIceDescriptions.get("checkOutConfirmation", "requestFaPiao"));
            mFaPiaoAddress.setText(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoCollectionAddressTitle"));
        }
    }

    @Override
    protected void handleLanguageChange() {
    }

    @Override
    protected CheckOutConfirmationViewModel createViewModel() {
        // Reusing an existing instance means a second call keeps the loaded data and chosen times.
        return mViewModel == null? new CheckOutConfirmationViewModel() : mViewModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_out_confirmation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A RuntimeException while reading the arguments is logged and swallowed. loadFragment
        // then sends the guest back if the reservation or property is still null. Missing double
        // keys read as 0.0.
        try {
            if (getArguments() != null) {
                mViewModel.mReservation = getArguments().getParcelable("reservation");
                mViewModel.mProperty = getArguments().getParcelable("property");
                mViewModel.mEmailFolio = getArguments().getString("emailFolio");
                mViewModel.mBalance = getArguments().getDouble("balance");
                mViewModel.mServiceCharge = getArguments().getDouble("serviceCharge");
                mViewModel.mTax = getArguments().getDouble("tax");
            }
        } catch (RuntimeException re) {
            FSLogger.e(TAG, "RuntimeException " + re);
        }
    }

    /**
     * Throws NullPointerException when mProperty is null; loadFragment returns before any setup in
     * that case.
     */
    public boolean isHotelInChina() {
        return mViewModel.mProperty.isChinaProperty();
    }

    private void setupDepartureTime(){
        setInitialTime();
        // Activated marks the button as waiting for a pick. setDepartureTime clears it after any
        // pick, whether or not the time passes.
        mDepartureTimeEdit.setActivated(true);
        mDepartureTimeEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsProxy.action("interaction", "int", "departure_time", mViewModel.mReservation.mPropertyCode);
                mViewModel.editDepartureTime(mContext, new TimePickerDialog.OnTimeSetListener() {
                    // Each click creates a fresh listener with its own flag. A repeated onTimeSet
                    // from one dialog is therefore handled once, while reopening the dialog allows
                    // a new pick.
                    boolean timeSubmitted = false;
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        if (!timeSubmitted) {
                            timeSubmitted = true;
                            setDepartureTime(hourOfDay, minute);
                        }
                    }
                });
            }
        });
    }

    final void setDepartureTime(int hourOfDay, int minute) {
        // The checks run in order. A time not after now shows a warning. Otherwise, a time the
        // view model accepts is stored and displayed, and any other time shows the assistance
        // notification and keeps the previous choice.
        if(!mViewModel.isDepartureAfterNow(hourOfDay, minute)) {
            mViewModel.displayDepartureTimeWarning(mContext);
        } else if (mViewModel.isDepartureTimeValid(hourOfDay, minute)) {
            // The time is stored three ways: as a DateTime in mProperty.mTimeZone, as a display
            // label, and as the system-format string that valid() requires. The other times in
            // this class use the reservation's property time zone instead.
            mViewModel.mSelectedDepartureTime = mViewModel.getTime(hourOfDay, minute, mViewModel.mProperty.mTimeZone);
            mDepartureTime.setText(mViewModel.displayFormatTime(hourOfDay, minute));
            mViewModel.mDepartureTime = mViewModel.systemFormatTime(hourOfDay, minute);
            // A passing time clears any earlier "time required" error.
            mCheckOutError.setVisibility(View.GONE);
        } else {
            mViewModel.displayDepartureTimeAssistanceNotification(mContext);
        }
        mDepartureTimeEdit.setActivated(false);
    }

    private void setupFaPiaoRequest() {
        // Outside China, the section and its top line are hidden, no spinner items are installed,
        // and mailing stays null.
        if (isHotelInChina()) {
            mFaPiaoCompanyNameValue.setup();
            mFaPiaoDescriptionValue.setup();
            // Tapping the row flips the checkbox, and only the checkbox listener controls the
            // options panel, so the row and the checkbox behave the same.
            mFaPiaoContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFaPiaoToggle.setChecked(!mFaPiaoToggle.isChecked());
                }
            });
            mFaPiaoToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mFaPiaoOptionsContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            mFaPiaoContainer.setVisibility(View.VISIBLE);
            mFaPiaoContainerTopLine.setVisibility(View.VISIBLE);
            setupPurposeAdapter();
        } else {
            mFaPiaoContainer.setVisibility(View.GONE);
            mFaPiaoContainerTopLine.setVisibility(View.GONE);
        }
    }

    private void setupPurposeAdapter() {
        // The hint is both the first entry and the SpinnerAdapter's hint. The list is hint, front
        // desk, room, then mail, and mailing is kept for equality checks.
        String hint = BrandIceDescriptions.get("checkOutConfirmation", "faPiaoPurposeHint");
        ArrayList<String> allTypes = new ArrayList<>();
        mailing = BrandIceDescriptions.get("checkOutConfirmation", "faPiaoCollectionItemMail");
        allTypes.add(hint);
        allTypes.add(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoCollectionItemFrontDesk"));
        allTypes.add(BrandIceDescriptions.get("checkOutConfirmation", "faPiaoCollectionItemRoom"));
        allTypes.add(mailing);
        mFaPiaoPurposeValue.setAdapter(new SpinnerAdapter(mContext, allTypes, hint));
        mFaPiaoPurposeValue.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Choosing mail reveals the address row, fills it with the cached user's multiline
                // address (replacing any typed text on each selection) and forces the soft
                // keyboard open. Any other choice hides the row; its text is kept but is read only
                // when mail is selected.
                if (mailing.equals(mFaPiaoPurposeValue.getItemAtPosition(position))) {
                    mFaPiaoCollectionOther.setVisibility(View.VISIBLE);
                    mFaPiaoCollectionAddressDivider.setVisibility(View.VISIBLE);
                    mFaPiaoCollectionOther.requestFocus();
                    mFaPiaoCollectionOtherValue.setText(BrandCache.getInstance().getUserModel().getMultilineAddress());
                    InputMethodManager inputMethodManager = (InputMethodManager)  getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                } else {
                    mFaPiaoCollectionOther.setVisibility(View.GONE);
                    mFaPiaoCollectionAddressDivider.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setupLuggageAssistance() {
        // With no model, the row stops toggling and the checkbox is disabled, so luggage cannot be
        // checked on this screen.
        if (mViewModel.mAssistanceItemModel != null) {
            // May be null even when a model exists; the listeners are still installed, but
            // setLuggageTime and setLuggageItemOptionSelection return early.
            mLuggageAssistanceItem = mViewModel.mAssistanceItemModel.findItemByType(AssistanceItemType.LUGGAGE_ASSISTANCE);
            mLuggageAssistanceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mLuggageToggle.setChecked(!mLuggageToggle.isChecked());
                }
            });
            mLuggageToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AnalyticsProxy.action("interaction", "int", isChecked ? "luggage_assistance_checked" : "luggage_assistance_unchecked", mViewModel.mReservation.mPropertyCode);
                    mLuggageOptions.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });

            mLuggageTimeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsProxy.action("interaction", "int", "luggage_assist_time", mViewModel.mReservation.mPropertyCode);
                    // The picker opens at the current luggage selection.
                    mViewModel.editTime(mContext, mViewModel.mSelectedLuggageTime, new TimePickerDialog.OnTimeSetListener() {
                        boolean timeSubmitted = false;
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (!timeSubmitted){
                                timeSubmitted = true;
                                setLuggageTime(hourOfDay, minute);
                            }
                        }
                    });
                }
            });
            mLuggageItemOptionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the current option to start from. The confirmed option
                    // replaces it and is shown at once.
                    mViewModel.displayAssistanceOptionsDialog(mContext, mLuggageAssistanceItem, mLuggageAssistanceItemOption, new OnTransportationItemOptionConfirmedListener() {
                        @Override
                        public void onTransportationItemOptionConfirmed(AssistanceItemOption option) {
                            mLuggageAssistanceItemOption = option;
                            setLuggageItemOptionSelection();
                        }
                    });
                }
            });

        } else {
            mLuggageAssistanceContainer.setOnClickListener(null);
            mLuggageToggle.setEnabled(false);
        }
        // Both calls run in either branch, and each returns early without a luggage item.
        setLuggageItemOptionSelection();
        setInitialLuggageTimes();
    }

    private void setupTransportationItems() {
        if (mViewModel.mAssistanceItemModel != null) {

            // Only the first setup picks the default, the first list entry; an empty list makes
            // get(0) throw IndexOutOfBoundsException. Later setups keep the guest's choice.
            if (mTransportationAssistanceItem == null) {
                mTransportationAssistanceItem = mViewModel.mAssistanceItemModel.mAssistanceItems.get(0);
            }

            mTransportationContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsProxy.action("interaction", "int", "transportation", mViewModel.mReservation.mPropertyCode);
                    mViewModel.displayTransportationDialog(mContext, mTransportationAssistanceItem, new OnTransportationItemConfirmedListener() {
                        @Override
                        public void onTransportationItemConfirmed(AssistanceItem item) {
                            // Switching items clears the option and free text, and moves the
                            // baseline by the lead-time difference. With mTransportationNow at
                            // 10:30 from a 30-minute lead, choosing a 60-minute item gives 10:30 -
                            // 30 + 60 = 11:00.
                            if (!mTransportationAssistanceItem.mId.equals(item.mId)) {
                                mTransportationAssistanceItemOption = null;
                                mTransportationCustomEdit.setText(null);
                                mViewModel.mTransportationNow = mViewModel.mTransportationNow.minusMinutes(mTransportationAssistanceItem.mLeadTime);
                                mViewModel.mTransportationNow = mViewModel.mTransportationNow.plusMinutes(item.mLeadTime);
                            }
                            mTransportationAssistanceItem = item;
                            // The selected time is reset to the baseline even when the same item
                            // is confirmed again, so any time picked earlier is replaced.
                            setTransportationTime(mViewModel.mTransportationNow.getHourOfDay(), mViewModel.mTransportationNow.getMinuteOfHour());
                            setTransportationAssistanceSelection();
                            setTransportationItemOptionSelection();
                        }
                    });
                }
            });

            mTransportationTimeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsProxy.action("interaction", "int", "transportation_time", mViewModel.mReservation.mPropertyCode);
                    mViewModel.editTime(mContext, mViewModel.mSelectedTransporationTime, new TimePickerDialog.OnTimeSetListener() {
                        boolean timeSubmitted = false;
                        @Override
                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                            if (!timeSubmitted){
                                timeSubmitted = true;
                                setTransportationTime(hourOfDay, minute);
                            }
                        }
                    });
                }
            });

            mTransportationItemOptionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewModel.displayAssistanceOptionsDialog(mContext, mTransportationAssistanceItem, mTransportationAssistanceItemOption, new OnTransportationItemOptionConfirmedListener() {
                        @Override
                        public void onTransportationItemOptionConfirmed(AssistanceItemOption option) {
                            mTransportationAssistanceItemOption = option;
                            setTransportationItemOptionSelection();
                        }
                    });
                }
            });

            mTransportationCustomEdit.setup();
        } else {
            // Without a model the method returns, skipping the calls below, which read the
            // transportation item.
            mTransportationContainer.setOnClickListener(null);
            return;
        }

        setTransportationAssistanceSelection();
        setTransportationItemOptionSelection();
        setInitialTransportationTimes();
    }

    private void setInitialLuggageTimes() {
        if (mLuggageAssistanceItem != null) {
            // The baseline is property-local now, cut to the minute, plus the lead time. For
            // example, 14:07:45 with a 45-minute lead gives 14:52. It is computed once per view
            // model, so a second setup does not move it.
            DateTime now = new DateTime().withZone(DateTimeZone.forID(mViewModel.mReservation.getPropertyTimeZone())).withSecondOfMinute(0).withMillisOfSecond(0);
            if (mViewModel.mLuggageNow == null) {
                mViewModel.mLuggageNow = now.plusMinutes(mLuggageAssistanceItem.mLeadTime);
            }
            if (mViewModel.mSelectedLuggageTime == null) {
                mViewModel.mSelectedLuggageTime = mViewModel.mLuggageNow;
            }
            // Redisplays the stored selection, or shows the warning if it has fallen behind now
            // plus the lead time.
            setLuggageTime(mViewModel.mSelectedLuggageTime.getHourOfDay(), mViewModel.mSelectedLuggageTime.getMinuteOfHour());
        }
    }

    private void setInitialTransportationTimes() {
        // Same scheme as luggage but with no null check; it is reached only after
        // setupTransportationItems has set the item.
        DateTime now = new DateTime().withZone(DateTimeZone.forID(mViewModel.mReservation.getPropertyTimeZone())).withSecondOfMinute(0).withMillisOfSecond(0);
        if (mViewModel.mTransportationNow == null) {
            mViewModel.mTransportationNow = now.plusMinutes(mTransportationAssistanceItem.mLeadTime);
        }
        if (mViewModel.mSelectedTransporationTime == null) {
            mViewModel.mSelectedTransporationTime = mViewModel.mTransportationNow;
        }
        setTransportationTime(mViewModel.mSelectedTransporationTime.getHourOfDay(), mViewModel.mSelectedTransporationTime.getMinuteOfHour());
    }

    /**
     * The selected time is stored even when it fails the after-now-plus-lead-time check. Only the
     * displayed label waits for a passing time. The check reads mLuggageAssistanceItem, so nothing
     * happens when that item does not exist.
     */
    final void setLuggageTime(int hourOfDay, int minute) {
        if (mLuggageAssistanceItem == null) {
            return;
        }
        mViewModel.mSelectedLuggageTime = mViewModel.getTime(hourOfDay, minute, mViewModel.mReservation.getPropertyTimeZone());
        if (!mViewModel.isLuggageTimeAfterNow(hourOfDay, minute, mLuggageAssistanceItem.mLeadTime)) {
            mViewModel.displayTimeWarningDialog(mContext);
        } else {
            mLuggageTimeValue.setText(mViewModel.displayFormatTime(hourOfDay, minute));
        }
    }

    final void setTransportationTime(int hourOfDay, int minute) {
        // As in setLuggageTime, the time is stored before the check, so a failing time still
        // becomes the selection while the label keeps the last passing time. The item must be
        // non-null, because its lead time is read here.
        mViewModel.mSelectedTransporationTime = mViewModel.getTime(hourOfDay, minute, mViewModel.mReservation.getPropertyTimeZone());
        if (!mViewModel.isTransportationTimeAfterNow(hourOfDay, minute, mTransportationAssistanceItem.mLeadTime)) {
            mViewModel.displayTimeWarningDialog(mContext);
        } else {
            mTransportationTimeValue.setText(mViewModel.displayFormatTime(hourOfDay, minute));
        }
    }

    final void setTransportationAssistanceSelection() {
        // mType must be non-null, because a switch on a null enum throws NullPointerException.
        // Types not listed leave every visibility as it was.
        mTransportationValue.setText(mTransportationAssistanceItem.mTitle);
        switch (mTransportationAssistanceItem.mType) {
            // These types hide the whole options panel and leave the inner wrappers as they were
            // last set.
            case NONE:
            case AIRPORT_SHUTTLE:
            case RENT_A_CAR:
                mTransportationOptions.setVisibility(View.GONE);
                break;
            // Only the free-text field shows, with its label and hint taken from the item.
            case LUXURY:
            case TAXI:
                mTransportationOptions.setVisibility(View.VISIBLE);
                mTransportationTimeWrapper.setVisibility(View.GONE);
                mTransportationCustomWrapper.setVisibility(View.VISIBLE);
                mTransportationItemOptionWrapper.setVisibility(View.GONE);
                mTransportationCustomLabel.setText(mTransportationAssistanceItem.mFieldTitle);
                mTransportationCustomEdit.setHint(mTransportationAssistanceItem.mFieldHint);
                break;
            // Both free text and the option picker show, matching the two values the confirm
            // handler sends for RAILWAY.
            case RAILWAY:
                mTransportationOptions.setVisibility(View.VISIBLE);
                mTransportationTimeWrapper.setVisibility(View.GONE);
                mTransportationCustomWrapper.setVisibility(View.VISIBLE);
                mTransportationItemOptionWrapper.setVisibility(View.VISIBLE);
                mTransportationCustomLabel.setText(mTransportationAssistanceItem.mFieldTitle);
                mTransportationCustomEdit.setHint(mTransportationAssistanceItem.mFieldHint);
                break;
            // This is the only type that shows the time row, and valid() also rejects special
            // characters in its free text.
            case CUSTOM_VALET:
                mTransportationOptions.setVisibility(View.VISIBLE);
                mTransportationTimeWrapper.setVisibility(View.VISIBLE);
                mTransportationCustomWrapper.setVisibility(View.VISIBLE);
                mTransportationItemOptionWrapper.setVisibility(View.GONE);
                mTransportationCustomLabel.setText(mTransportationAssistanceItem.mFieldTitle);
                mTransportationCustomEdit.setHint(mTransportationAssistanceItem.mFieldHint);
                break;
            // Only the option picker shows; the free text is neither shown nor sent.
            case CUSTOM_CONCIERGE:
            case CUSTOM_MISC:
                mTransportationOptions.setVisibility(View.VISIBLE);
                mTransportationTimeWrapper.setVisibility(View.GONE);
                mTransportationCustomWrapper.setVisibility(View.GONE);
                mTransportationItemOptionWrapper.setVisibility(View.VISIBLE);
                break;
        }
        // Logged on every call, including the initial setup.
        AnalyticsProxy.action("interaction", "int", mTransportationAssistanceItem.mTitle, mViewModel.mReservation.mPropertyCode);
    }

    /**
     * If no option is chosen yet, the item's first option becomes the default. With no options the
     * displayed option is cleared and the method returns. A chosen option stays until a different
     * item clears it.
     */
    final void setTransportationItemOptionSelection() {
        if (mTransportationAssistanceItemOption == null) {
            if (mTransportationAssistanceItem != null && mTransportationAssistanceItem.mAssistanceItemOptions.size() > 0) {
                mTransportationAssistanceItemOption = mTransportationAssistanceItem.mAssistanceItemOptions.get(0);
            } else {
                // Only the value is cleared; the label keeps its previous title.
                mTransportationItemOptionValue.setText("");
                return;
            }
        }
        mTransportationItemOptionLabel.setText(mTransportationAssistanceItem.mSelectorTitle);
        mTransportationItemOptionValue.setText(mTransportationAssistanceItemOption.mLabel);
    }

    final void setLuggageItemOptionSelection() {
        if (mLuggageAssistanceItemOption == null) {
            if (mLuggageAssistanceItem != null && mLuggageAssistanceItem.mAssistanceItemOptions.size() > 0) {
                mLuggageAssistanceItemOption = mLuggageAssistanceItem.mAssistanceItemOptions.get(0);
            } else {
                return;
            }
        }
        // Unlike the transportation version, nothing is cleared when no option exists, so both
        // labels keep their earlier text.
        mLuggageItemOptionLabel.setText(mLuggageAssistanceItem.mSelectorTitle);
        mLuggageItemOptionValue.setText(mLuggageAssistanceItemOption.mLabel);
    }

    final void enableScreen(boolean enable) {
        // Only these containers and the contact footer are toggled. Both confirm callbacks call
        // this with true after the click handler called it with false.
        mFaPiaoContainer.setEnabled(enable);
        mFaPiaoOptionsContainer.setEnabled(enable);
        mLuggageAssistanceContainer.setEnabled(enable);
        mLuggageTimeContainer.setEnabled(enable);
        mLuggageItemOptionContainer.setEnabled(enable);
        mTransportationContainer.setEnabled(enable);
        mTransportationTimeContainer.setEnabled(enable);
        mTransportationCustomContainer.setEnabled(enable);
        mTransportationItemOptionContainer.setEnabled(enable);
        mViewModel.mContactFooter.setEnabled(enable);
    }


    final boolean valid() {
        // No check returns early, so every invalid field is marked at once. Only the departure
        // failure writes to mCheckOutError.
        boolean valid = true;
        // Both values must be set. Within this class, the string is assigned only by a passing
        // setDepartureTime.
        if (TextUtils.isEmpty(mDepartureTime.getText()) || TextUtils.isEmpty(mViewModel.mDepartureTime)){
            valid = false;
            mCheckOutError.setText(BrandIceDescriptions.get("checkOut", "timeRequired"));
            mCheckOutError.setVisibility(View.VISIBLE);
        }

        if (mFaPiaoToggle.isChecked()) {
            if (InputValidator.isFieldEmpty(mFaPiaoCompanyNameValue)) {
                valid = false;
                // An empty message marks the field as in error without adding text.
                mFaPiaoCompanyNameValue.setError("");
            }

            if (InputValidator.isFieldEmpty(mFaPiaoDescriptionValue)) {
                valid = false;
                mFaPiaoDescriptionValue.setError("");
            }
        }


        // RAILWAY and the other types have no free-text check. CUSTOM_VALET also rejects special
        // characters, while LUXURY and TAXI need only non-empty text.
        if (mTransportationAssistanceItem != null && mTransportationAssistanceItem.mType != null) {
            if (mTransportationAssistanceItem.mType.equals(AssistanceItemType.CUSTOM_VALET)) {
                if (InputValidator.isFieldEmpty(mTransportationCustomEdit) || !InputValidator.hasNoSpecialCharacters(mTransportationCustomEdit)) {
                    valid = false;
                    mTransportationCustomEdit.setError("");
                }
            }
            if (mTransportationAssistanceItem.mType.equals(AssistanceItemType.LUXURY) || mTransportationAssistanceItem.mType.equals(AssistanceItemType.TAXI)) {
                if (InputValidator.isFieldEmpty(mTransportationCustomEdit)) {
                    valid = false;
                    mTransportationCustomEdit.setError("");
                }
            }
        }

        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the footer that loadContactFooter added.
        mViewModel.removeChildFragment(mContext, getChildFragmentManager(), R.id.contact_footer_container);
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:check_out_confirmation";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return "property";
    }

    @Override
    public String getAnalyticsStateDataValue() {
        // Falls back to the key "" when there is no reservation.
        return AnalyticsPropertyType.fromKey(mViewModel.mReservation != null ? mViewModel.mReservation.mPropertyCode : "");
    }
}
