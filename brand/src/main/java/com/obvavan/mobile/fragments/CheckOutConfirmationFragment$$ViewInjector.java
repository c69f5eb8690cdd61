/*
 * Binds the checkout confirmation fragment's view fields to views in a layout, and later clears
 * them, through ButterKnife's Injector interface. inject looks up each view by resource id in the
 * given source with Finder.findRequiredView, which fails with the quoted field description when
 * the id is absent. It then casts the view to the field's declared type with Finder.castView and
 * stores it on the target. reset nulls the same 52 fields, so the fragment stops holding views it
 * no longer shows. A view field of the fragment that is not listed in inject stays null.
 */
package com.obvavan.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.obvavan.mobileapp.china.R;

/**
 * The bound on T lets this injector serve CheckOutConfirmationFragment or any subclass, because
 * every field write goes through T. It can assign the fragment's package-private fields only
 * because it lives in the same package.
 */
public class CheckOutConfirmationFragment$$ViewInjector<T extends CheckOutConfirmationFragment> implements Injector<T> {
  /**
   * The description strings are used only in the messages of Finder's failures. Every lookup here
   * is required, so a layout missing any of these ids stops injection at that id, and the fields
   * after it are left unassigned.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each value is consumed by the following castView or
    // plain assignment before the next lookup overwrites it.
    View view;
    // Header views come first: title, guest name, welcome text, confirm button and error line.
    // castView checks the view against the field's type, so a view of another class at one of
    // these ids fails with the given description.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.fragcheckoutconfirmation_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_guest_name, "field 'mGuestName'");
    target.mGuestName = finder.castView(view, R.id.fragcheckoutconfirmation_guest_name, "field 'mGuestName'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_welcome_message, "field 'mWelcomeMessage'");
    target.mWelcomeMessage = finder.castView(view, R.id.fragcheckoutconfirmation_welcome_message, "field 'mWelcomeMessage'");
    // The confirm id must resolve to a PrimaryCtaProgressButton, because the fragment calls
    // showProgress and hideProgress on it.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_check_out, "field 'mConfirmCheckOut'");
    target.mConfirmCheckOut = finder.castView(view, R.id.fragcheckoutconfirmation_check_out, "field 'mConfirmCheckOut'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_check_out_error_text, "field 'mCheckOutError'");
    target.mCheckOutError = finder.castView(view, R.id.fragcheckoutconfirmation_check_out_error_text, "field 'mCheckOutError'");
    // Fa Piao block. Ids and field names differ in places: title_name_text feeds mFaPiaoTitleText,
    // fapiao_title_value feeds mFaPiaoCompanyNameValue, collection_value feeds mFaPiaoPurposeValue
    // and fapiao_address_container feeds mFaPiaoCollectionOther. Match by id, not by name, when
    // renaming either side.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_text, "field 'mFaPiaoText'");
    target.mFaPiaoText = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_text, "field 'mFaPiaoText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_toggle, "field 'mFaPiaoToggle'");
    target.mFaPiaoToggle = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_toggle, "field 'mFaPiaoToggle'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_address_text, "field 'mFaPiaoAddress'");
    target.mFaPiaoAddress = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_address_text, "field 'mFaPiaoAddress'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_container, "field 'mFaPiaoContainer'");
    target.mFaPiaoContainer = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_container, "field 'mFaPiaoContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_container_top_line, "field 'mFaPiaoContainerTopLine'");
    // This view is stored without castView because the field is declared as a plain View, so any
    // view class at this id is accepted.
    target.mFaPiaoContainerTopLine = view;
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_options, "field 'mFaPiaoOptionsContainer'");
    target.mFaPiaoOptionsContainer = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_options, "field 'mFaPiaoOptionsContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_title_name_text, "field 'mFaPiaoTitleText'");
    target.mFaPiaoTitleText = finder.castView(view, R.id.fragcheckoutconfirmation_title_name_text, "field 'mFaPiaoTitleText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_how_text, "field 'mFaPiaoHowText'");
    target.mFaPiaoHowText = finder.castView(view, R.id.fragcheckoutconfirmation_how_text, "field 'mFaPiaoHowText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_howsubtitle_text, "field 'mFaPiaoHowSubtitleText'");
    target.mFaPiaoHowSubtitleText = finder.castView(view, R.id.fragcheckoutconfirmation_howsubtitle_text, "field 'mFaPiaoHowSubtitleText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_collection_text, "field 'mFaPiaoCollectionText'");
    target.mFaPiaoCollectionText = finder.castView(view, R.id.fragcheckoutconfirmation_collection_text, "field 'mFaPiaoCollectionText'");
    // The company name field sits under an id that mentions the title, not the company.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_title_value, "field 'mFaPiaoCompanyNameValue'");
    target.mFaPiaoCompanyNameValue = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_title_value, "field 'mFaPiaoCompanyNameValue'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_collection_value, "field 'mFaPiaoPurposeValue'");
    target.mFaPiaoPurposeValue = finder.castView(view, R.id.fragcheckoutconfirmation_collection_value, "field 'mFaPiaoPurposeValue'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_address_container, "field 'mFaPiaoCollectionOther'");
    // Like the top line, this is a plain View field, so the address container's concrete class
    // does not matter here.
    target.mFaPiaoCollectionOther = view;
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_address_value, "field 'mFaPiaoCollectionOtherValue'");
    target.mFaPiaoCollectionOtherValue = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_address_value, "field 'mFaPiaoCollectionOtherValue'");
    // The divider must be a FrameLayout, since the field has that type and castView enforces it.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_fapiao_address_divider, "field 'mFaPiaoCollectionAddressDivider'");
    target.mFaPiaoCollectionAddressDivider = finder.castView(view, R.id.fragcheckoutconfirmation_fapiao_address_divider, "field 'mFaPiaoCollectionAddressDivider'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_description_value, "field 'mFaPiaoDescriptionValue'");
    target.mFaPiaoDescriptionValue = finder.castView(view, R.id.fragcheckoutconfirmation_description_value, "field 'mFaPiaoDescriptionValue'");
    // The container around the assistance sections and the progress bar that the fragment hides
    // once those sections are set up.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_assistance_container, "field 'mAssistanceContainer'");
    target.mAssistanceContainer = finder.castView(view, R.id.fragcheckoutconfirmation_assistance_container, "field 'mAssistanceContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_progress, "field 'mProgress'");
    target.mProgress = finder.castView(view, R.id.fragcheckoutconfirmation_progress, "field 'mProgress'");
    // Departure time label, value text and edit button. The fragment later reads the value text
    // when it validates.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_departure_time_text, "field 'mDepartureTimeText'");
    target.mDepartureTimeText = finder.castView(view, R.id.fragcheckoutconfirmation_departure_time_text, "field 'mDepartureTimeText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_departure_time, "field 'mDepartureTime'");
    target.mDepartureTime = finder.castView(view, R.id.fragcheckoutconfirmation_departure_time, "field 'mDepartureTime'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_departure_time_edit, "field 'mDepartureTimeEdit'");
    target.mDepartureTimeEdit = finder.castView(view, R.id.fragcheckoutconfirmation_departure_time_edit, "field 'mDepartureTimeEdit'");
    // Luggage block: the toggle row, the options panel, the option picker row with its label and
    // value, and the time row. The bare luggageitemoption id maps to mLuggageItemOptionValue, and
    // luggage_time maps to mLuggageTimeValue.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggage_container, "field 'mLuggageAssistanceContainer'");
    target.mLuggageAssistanceContainer = finder.castView(view, R.id.fragcheckoutconfirmation_luggage_container, "field 'mLuggageAssistanceContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggage_text, "field 'mLuggageText'");
    target.mLuggageText = finder.castView(view, R.id.fragcheckoutconfirmation_luggage_text, "field 'mLuggageText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggage_toggle, "field 'mLuggageToggle'");
    target.mLuggageToggle = finder.castView(view, R.id.fragcheckoutconfirmation_luggage_toggle, "field 'mLuggageToggle'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggage_options, "field 'mLuggageOptions'");
    target.mLuggageOptions = finder.castView(view, R.id.fragcheckoutconfirmation_luggage_options, "field 'mLuggageOptions'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggageitemoption_container, "field 'mLuggageItemOptionContainer'");
    target.mLuggageItemOptionContainer = finder.castView(view, R.id.fragcheckoutconfirmation_luggageitemoption_container, "field 'mLuggageItemOptionContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggageitemoption_text, "field 'mLuggageItemOptionLabel'");
    target.mLuggageItemOptionLabel = finder.castView(view, R.id.fragcheckoutconfirmation_luggageitemoption_text, "field 'mLuggageItemOptionLabel'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggageitemoption, "field 'mLuggageItemOptionValue'");
    target.mLuggageItemOptionValue = finder.castView(view, R.id.fragcheckoutconfirmation_luggageitemoption, "field 'mLuggageItemOptionValue'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggage_time_container, "field 'mLuggageTimeContainer'");
    target.mLuggageTimeContainer = finder.castView(view, R.id.fragcheckoutconfirmation_luggage_time_container, "field 'mLuggageTimeContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggage_time_text, "field 'mLuggageTimeText'");
    target.mLuggageTimeText = finder.castView(view, R.id.fragcheckoutconfirmation_luggage_time_text, "field 'mLuggageTimeText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_luggage_time, "field 'mLuggageTimeValue'");
    target.mLuggageTimeValue = finder.castView(view, R.id.fragcheckoutconfirmation_luggage_time, "field 'mLuggageTimeValue'");
    // Transportation block, the largest. It covers the chosen type, the options panel, and three
    // wrappers for time, free text and option picking, each with its container, label and value.
    // transportation_value_text holds the chosen type's title, not a time.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_container, "field 'mTransportationContainer'");
    target.mTransportationContainer = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_container, "field 'mTransportationContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_text, "field 'mTransportationText'");
    target.mTransportationText = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_text, "field 'mTransportationText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_value_text, "field 'mTransportationValue'");
    target.mTransportationValue = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_value_text, "field 'mTransportationValue'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_options, "field 'mTransportationOptions'");
    target.mTransportationOptions = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_options, "field 'mTransportationOptions'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_time_wrapper, "field 'mTransportationTimeWrapper'");
    target.mTransportationTimeWrapper = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_time_wrapper, "field 'mTransportationTimeWrapper'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_time_container, "field 'mTransportationTimeContainer'");
    target.mTransportationTimeContainer = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_time_container, "field 'mTransportationTimeContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_time_text, "field 'mTransportationTimeText'");
    target.mTransportationTimeText = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_time_text, "field 'mTransportationTimeText'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_time, "field 'mTransportationTimeValue'");
    target.mTransportationTimeValue = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_time, "field 'mTransportationTimeValue'");
    // The custom wrapper holds the free-text entry, which must be an FsEditText because the
    // fragment calls setup on it.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_custom_wrapper, "field 'mTransportationCustomWrapper'");
    target.mTransportationCustomWrapper = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_custom_wrapper, "field 'mTransportationCustomWrapper'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_custom_container, "field 'mTransportationCustomContainer'");
    target.mTransportationCustomContainer = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_custom_container, "field 'mTransportationCustomContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_custom_label, "field 'mTransportationCustomLabel'");
    target.mTransportationCustomLabel = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_custom_label, "field 'mTransportationCustomLabel'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportation_custom_edit, "field 'mTransportationCustomEdit'");
    target.mTransportationCustomEdit = finder.castView(view, R.id.fragcheckoutconfirmation_transportation_custom_edit, "field 'mTransportationCustomEdit'");
    // Option picker views; the bare transportationitemoption id maps to the value label whose text
    // the fragment submits.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportationitemoption_wrapper, "field 'mTransportationItemOptionWrapper'");
    target.mTransportationItemOptionWrapper = finder.castView(view, R.id.fragcheckoutconfirmation_transportationitemoption_wrapper, "field 'mTransportationItemOptionWrapper'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportationitemoption_container, "field 'mTransportationItemOptionContainer'");
    target.mTransportationItemOptionContainer = finder.castView(view, R.id.fragcheckoutconfirmation_transportationitemoption_container, "field 'mTransportationItemOptionContainer'");
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportationitemoption_label, "field 'mTransportationItemOptionLabel'");
    target.mTransportationItemOptionLabel = finder.castView(view, R.id.fragcheckoutconfirmation_transportationitemoption_label, "field 'mTransportationItemOptionLabel'");
    // This is the last binding, and reset ends with the same field.
    view = finder.findRequiredView(source, R.id.fragcheckoutconfirmation_transportationitemoption, "field 'mTransportationItemOptionValue'");
    target.mTransportationItemOptionValue = finder.castView(view, R.id.fragcheckoutconfirmation_transportationitemoption, "field 'mTransportationItemOptionValue'");
  }

  /**
   * Nulls each field that inject assigned, in the same order. After this call the fragment's view
   * fields must not be touched until inject runs again, or they throw NullPointerException on use.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mGuestName = null;
    target.mWelcomeMessage = null;
    target.mConfirmCheckOut = null;
    target.mCheckOutError = null;
    target.mFaPiaoText = null;
    target.mFaPiaoToggle = null;
    target.mFaPiaoAddress = null;
    target.mFaPiaoContainer = null;
    target.mFaPiaoContainerTopLine = null;
    target.mFaPiaoOptionsContainer = null;
    target.mFaPiaoTitleText = null;
    target.mFaPiaoHowText = null;
    target.mFaPiaoHowSubtitleText = null;
    target.mFaPiaoCollectionText = null;
    target.mFaPiaoCompanyNameValue = null;
    target.mFaPiaoPurposeValue = null;
    target.mFaPiaoCollectionOther = null;
    target.mFaPiaoCollectionOtherValue = null;
    target.mFaPiaoCollectionAddressDivider = null;
    target.mFaPiaoDescriptionValue = null;
    target.mAssistanceContainer = null;
    target.mProgress = null;
    target.mDepartureTimeText = null;
    target.mDepartureTime = null;
    target.mDepartureTimeEdit = null;
    target.mLuggageAssistanceContainer = null;
    target.mLuggageText = null;
    target.mLuggageToggle = null;
    target.mLuggageOptions = null;
    target.mLuggageItemOptionContainer = null;
    target.mLuggageItemOptionLabel = null;
    target.mLuggageItemOptionValue = null;
    target.mLuggageTimeContainer = null;
    target.mLuggageTimeText = null;
    target.mLuggageTimeValue = null;
    target.mTransportationContainer = null;
    target.mTransportationText = null;
    target.mTransportationValue = null;
    target.mTransportationOptions = null;
    target.mTransportationTimeWrapper = null;
    target.mTransportationTimeContainer = null;
    target.mTransportationTimeText = null;
    target.mTransportationTimeValue = null;
    target.mTransportationCustomWrapper = null;
    target.mTransportationCustomContainer = null;
    target.mTransportationCustomLabel = null;
    target.mTransportationCustomEdit = null;
    target.mTransportationItemOptionWrapper = null;
    target.mTransportationItemOptionContainer = null;
    target.mTransportationItemOptionLabel = null;
    target.mTransportationItemOptionValue = null;
  }
}
