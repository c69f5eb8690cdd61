/*
 * Loads the setup for a request dialog off the UI thread and fills the fragment with it.
 * doInBackground builds parameters according to fragment.requestType, posts them to the staff
 * service base URL plus that type's pull path, and parses the reply into the matching info class.
 * It copies contact flags and related values onto the fragment and passes view updates to the UI
 * thread with runOnUiThread. The chosen header image URL waits in imageUrl for onPostExecute. On
 * success onPostExecute loads the image, shows the content and initializes the fields; on failure
 * it shows the error view.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.ConciergeInfo;
import com.tornelia.icedroidplus.core.domain.EngineeringInfo;
import com.tornelia.icedroidplus.core.domain.EngineeringItem;
import com.tornelia.icedroidplus.core.domain.SectionDetailInfo;
import com.tornelia.icedroidplus.core.domain.SectionInfo;
import com.tornelia.icedroidplus.core.domain.ValetParkingInfo;
import com.tornelia.icedroidplus.core.domain.WakeupInfo;
import com.tornelia.icedroidplus.core.enums.RequestType;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;

/**
 * The Boolean result tells onPostExecute only whether the details call succeeded, not whether any
 * branch below handled the request type.
 */
class RequestDetailsLoadTask extends AsyncTask<Object[], Object, Boolean> {

    /**
     * Fragment whose request type, menu id and context this task reads, and whose lead time,
     * contact flags, field lists and views it writes.
     */
    final RequestDialogFragment fragment;

    RequestDetailsLoadTask(RequestDialogFragment parent) {
        fragment = parent;
    }

    protected Boolean doInBackground(Object args[][]) {
        // Stays false and is returned only when the service call fails; a successful call returns
        // a fresh true below.
        final Boolean result = Boolean.valueOf(false);
        final JSONBuilder params = new JSONBuilder();
        // Every listed type sends languageId and device. The types differ only in which key
        // carries fragment.menuId: detailId for transport types, menuId for custom concierge,
        // custom valet and miscellaneous, sectionId for room cleaning and turn-down, and none for
        // the rest.
        switch (fragment.requestType) {
            case CONCIERGE:
            case ENGINEERING:
            case WAKE_UP_CALL:
            case VALET_PARKING:
                params.put("languageId", PropertyLanguage.getInstance().getLanguageId(fragment.activityContext));
                params.put("device", GlobalSettings.getInstance().deviceName);
                break;
            case LUXURY_TRANSPORTATION:
            case TAXI:
            case RAILWAY:
            case AIRPORT_SHUTTLE:
            case RENTAL_CAR:
                params.put("detailId", fragment.menuId);
                params.put("languageId", PropertyLanguage.getInstance().getLanguageId(fragment.activityContext));
                params.put("device", GlobalSettings.getInstance().deviceName);
                break;
            case CUSTOM_CONCIERGE:
            case CUSTOM_VALET:
            case MISCELLANEOUS:
                params.put("menuId", fragment.menuId);
                params.put("languageId", PropertyLanguage.getInstance().getLanguageId(fragment.activityContext));
                params.put("device", GlobalSettings.getInstance().deviceName);
                break;
            case ROOM_CLEANING:
            case TURN_DOWN:
                params.put("sectionId", fragment.menuId);
                params.put("languageId", PropertyLanguage.getInstance().getLanguageId(fragment.activityContext));
                params.put("device", GlobalSettings.getInstance().deviceName);
                break;
            // Any other type posts an empty parameter object, and the call below is still made.
            default:
                break;
        }

        // The URL is the staff service base followed by the pull path that the request type itself
        // supplies.
        final ServiceResponse response =
                Utility.post(GlobalSettings.getInstance().staffIcsUrl + fragment.requestType.getPullUrl(), params.toString());
        // Each case below copies the contact flags onto the fragment from this background thread.
        // All cases except the concierge group also copy the lead time.
        if (response.isSuccess() == true) {
            switch (fragment.requestType) {
                case CONCIERGE:
                case CUSTOM_CONCIERGE:
                case MISCELLANEOUS:
                    // Concierge, custom concierge and miscellaneous share one info type. Its type
                    // value becomes fragment.serviceCode, and no lead time is set.
                    final ConciergeInfo info = ConciergeInfo.fromJson(response.body);
                    fragment.contactVisible = info.contactVisible;
                    fragment.contactRequired = info.contactRequired;
                    fragment.serviceCode = info.type;
                    // The reply's request types are appended after any names already in the list,
                    // so entries left there earlier are kept.
                    if (fragment.miscFieldNames == null) {
                        fragment.miscFieldNames = new ArrayList<String>();
                    }
                    if (info.requestTypes != null) {
                        fragment.miscFieldNames.addAll(info.requestTypes);
                    }
                    // Without an activity, imageUrl stays null and no view text is changed, but
                    // the fragment fields above are still set.
                    if (fragment.getActivity() != null) {
                        // Tablets get the tablet image URL and phones the phone one. onPostExecute
                        // falls back to fragment.cardImage when the chosen value is null or empty.
                        imageUrl = (Utility.isTabletDevice(fragment.getActivity()) == true) ? info.tabletImageUrl : info.phoneImageUrl;
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // Custom concierge relabels the options header, the field hint and
                                // the comment header. Miscellaneous relabels only the comment
                                // header, and plain concierge relabels none of them.
                                if (fragment.requestType.equals(RequestType.CUSTOM_CONCIERGE) == true) {
                                    fragment.optionsHeader.setText(info.requestTypeLabel);
                                    fragment.optionsField.setHint(info.fieldDescription);
                                    fragment.commentHeader.setText(info.requestCommentLabel);
                                } else if (fragment.requestType.equals(RequestType.MISCELLANEOUS) == true) {
                                    fragment.commentHeader.setText(info.requestCommentLabel);
                                }
                                fragment.title.setText(info.mainTitle);
                                fragment.subtitle.setText(info.subTitle);
                                // The subtitle is only ever made visible here, never hidden, so an
                                // empty subtitle keeps whatever visibility it already had.
                                if (info.subTitle != null && info.subTitle.isEmpty() == false) {
                                    fragment.subtitle.setVisibility(View.VISIBLE);
                                }
                                fragment.confirmTitle.setText(info.confirmTitle);
                                fragment.confirmSubtitle.setText(info.confirmSubTitle);
                            }
                        });
                    }
                    break;
                case ENGINEERING:
                    final EngineeringInfo engineeringInfo = EngineeringInfo.fromJson(response.body);
                    fragment.leadTime = engineeringInfo.leadTime;
                    fragment.contactVisible = engineeringInfo.contactVisible;
                    fragment.contactRequired = engineeringInfo.contactRequired;
                    if (fragment.miscFieldNames == null) {
                        fragment.miscFieldNames = new ArrayList<String>();
                        fragment.extraFieldNames = new ArrayList<String>();
                    }
                    // Names and ids are added in step, so index i of miscFieldNames and index i of
                    // extraFieldNames describe the same engineering item.
                    for (final EngineeringItem item : engineeringInfo.items) {
                        fragment.miscFieldNames.add(item.ItemName);
                        fragment.extraFieldNames.add(item.ItemId);
                    }
                    if (fragment.getActivity() != null) {
                        imageUrl = (Utility.isTabletDevice(fragment.getActivity()) == true) ? engineeringInfo.tabletImageUrl : engineeringInfo.phoneImageUrl;
                        fragment.getActivity().runOnUiThread(new ShowEngineeringRunnable(this, engineeringInfo));

                    }
                    break;
                case WAKE_UP_CALL:
                    final WakeupInfo wakeupInfo = WakeupInfo.parse(response.body);
                    fragment.leadTime = wakeupInfo.leadTime;
                    fragment.contactVisible = wakeupInfo.contactVisible;
                    fragment.contactRequired = wakeupInfo.contactRequired;
                    fragment.smsProviderName = "0";
                    if (fragment.miscFieldNames == null) {
                        fragment.miscFieldNames = new ArrayList<String>();
                    }
                    // The four snooze choices are offered in this order: none, five, ten, fifteen.
                    fragment.miscFieldNames.add(fragment.snoozeNoneLabel);
                    fragment.miscFieldNames.add(fragment.snoozeFiveLabel);
                    fragment.miscFieldNames.add(fragment.snoozeTenLabel);
                    fragment.miscFieldNames.add(fragment.snoozeFifteenLabel);
                    if (fragment.getActivity() != null) {
                        imageUrl = (Utility.isTabletDevice(fragment.getActivity()) == true) ? wakeupInfo.tabletImageUrl : wakeupInfo.phoneImageUrl;
                        fragment.getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                // Preselects the no-snooze choice, so the options field starts
                                // filled for a wake-up call.
                                fragment.optionsField.setText(fragment.snoozeNoneLabel);
                                fragment.title.setText(wakeupInfo.mainTitle);
                                fragment.subtitle.setText(wakeupInfo.subTitle);
                                if (wakeupInfo.subTitle != null && wakeupInfo.subTitle.isEmpty() == false) {
                                    fragment.subtitle.setVisibility(View.VISIBLE);
                                }
                                fragment.confirmTitle.setText(wakeupInfo.confirmTitle);
                                fragment.confirmSubtitle.setText(wakeupInfo.confirmSubTitle);
                            }
                        });
                    }
                    break;
                case LUXURY_TRANSPORTATION:
                case TAXI:
                case RAILWAY:
                case AIRPORT_SHUTTLE:
                case RENTAL_CAR:
                    // Luxury transportation, taxi, railway, airport shuttle and rental car read a
                    // section-detail reply. Their page is shown by ShowSectionDetailRunnable.
                    final SectionDetailInfo sectionDetailInfo = SectionDetailInfo.fromJson(response.body);
                    fragment.leadTime = sectionDetailInfo.leadTime;
                    fragment.contactVisible = sectionDetailInfo.contactVisible;
                    fragment.contactRequired = sectionDetailInfo.contactRequired;
                    if (fragment.getActivity() != null) {
                        imageUrl = (Utility.isTabletDevice(fragment.getActivity()) == true) ? sectionDetailInfo.tabletImageUrl : sectionDetailInfo.phoneImageUrl;
                        fragment.getActivity().runOnUiThread(new ShowSectionDetailRunnable(this, sectionDetailInfo));
                    }
                    break;
                case CUSTOM_VALET:
                case VALET_PARKING:
                    final ValetParkingInfo valetParkingInfo = ValetParkingInfo.parse(response.body);
                    fragment.leadTime = valetParkingInfo.leadTime;
                    fragment.contactVisible = valetParkingInfo.contactVisible;
                    fragment.contactRequired = valetParkingInfo.contactRequired;
                    if (fragment.getActivity() != null) {
                        imageUrl = (Utility.isTabletDevice(fragment.getActivity()) == true) ? valetParkingInfo.tabletImageUrl : valetParkingInfo.phoneImageUrl;
                        fragment.getActivity().runOnUiThread(new Runnable() {

                            public void run() {
                                // Only a custom valet reply with a non-empty message label and a
                                // non-empty field description relabels the ticket header and hint.
                                // Otherwise the ticket field keeps its existing text.
                                if (fragment.requestType.equals(RequestType.CUSTOM_VALET) == true && valetParkingInfo.requestMsgLabel.isEmpty() == false
                                        && valetParkingInfo.fieldDescription.isEmpty() == false) {
                                    fragment.ticketHeader.setText(valetParkingInfo.requestMsgLabel);
                                    fragment.ticketField.setHint(valetParkingInfo.fieldDescription);
                                }
                                fragment.title.setText(valetParkingInfo.mainTitle);
                                fragment.subtitle.setText(valetParkingInfo.subTitle);

                                if (valetParkingInfo.subTitle != null && valetParkingInfo.subTitle.isEmpty() == false) {
                                    fragment.subtitle.setVisibility(View.VISIBLE);
                                }
                                fragment.confirmTitle.setText(valetParkingInfo.confirmTitle);
                                fragment.confirmSubtitle.setText(valetParkingInfo.confirmSubTitle);
                            }
                        });
                    }
                    break;
                case ROOM_CLEANING:
                case TURN_DOWN:
                    // Room cleaning and turn-down read a section reply, shown by
                    // ShowSectionRunnable.
                    final SectionInfo sectionInfo = SectionInfo.fromJson(response.body);
                    fragment.leadTime = sectionInfo.leadTime;
                    fragment.contactVisible = sectionInfo.contactVisible;
                    fragment.contactRequired = sectionInfo.contactRequired;
                    if (fragment.getActivity() != null) {
                        imageUrl = (Utility.isTabletDevice(fragment.getActivity()) == true) ? sectionInfo.tabletImageUrl : sectionInfo.phoneImageUrl;
                        fragment.getActivity().runOnUiThread(new ShowSectionRunnable(this, sectionInfo));
                    }
                    break;
                default:
                    break;
            }
            // Returns true for any type once the call itself succeeded, including a type that
            // matched no case.
            return Boolean.valueOf(true);
        }
        return result;
    }

    /**
     * Runs on the UI thread after doInBackground has returned, so it reads the imageUrl value
     * chosen there.
     */
    protected void onPostExecute(final Boolean result) {
        // If the dialog was dismissed or the fragment detached during the load, no view is touched
        // and only a debug line is logged.
        if (fragment.getActivity() != null && fragment.getDialog() != null) {
            if (result.booleanValue() == true) {
                // For example, imageUrl is null when no activity was attached during the load, or
                // when the reply's URL was null. In that case the header shows fragment.cardImage
                // instead.
                if (Utility.isStringNullOrEmpty(imageUrl) == false) {
                    IceImageManager.getInstance().displayImageFade(fragment.getActivity(), imageUrl, fragment.headerImage, true);
                } else {
                    IceImageManager.getInstance().displayImageFade(fragment.getActivity(), fragment.cardImage, fragment.headerImage, true);
                }
                // Labels are updated before the content is shown and before the fields are laid out.
                fragment.updateLabels();
                fragment.progressBar.setVisibility(View.GONE);
                fragment.contentLayout.setVisibility(View.VISIBLE);
                fragment.initFields();
            } else {
                // On failure the spinner is removed and the submit button turns invisible but
                // keeps its space. The error view inside rootView is shown, and the content layout
                // is not made visible.
                fragment.progressBar.setVisibility(View.GONE);
                fragment.submitButton.setVisibility(View.INVISIBLE);
                fragment.rootView.findViewById(R.id.requestdialog_error).setVisibility(View.VISIBLE);
            }
        } else {
            IceLogger.debug("RequestDialogFragment", "Activity or Dialog was null");
        }
    }

    /**
     * Header image URL chosen in doInBackground according to the device type. It stays null when
     * no activity was attached, and onPostExecute then uses the card image.
     */
    String imageUrl;

    /**
     * Shows the loaded transportation page on the UI thread: title, subtitle (made visible only when it has
     * text) and the confirmation texts.
     */
    static class ShowSectionDetailRunnable implements Runnable {
        /**
         * The task is held only to reach its fragment's views.
         */
        final RequestDetailsLoadTask task;
        final SectionDetailInfo info;

        /**
         * Built on the background thread with the parsed reply, then run later on the UI thread.
         */
        ShowSectionDetailRunnable(RequestDetailsLoadTask task, SectionDetailInfo info) {
            this.task = task;
            this.info = info;
        }

        @Override
        public void run() {
            // The title comes from sectionTitle, whereas the inline runnables above use mainTitle.
            task.fragment.title.setText(info.sectionTitle);
            task.fragment.subtitle.setText(info.subTitle);
            if (info.subTitle != null && !info.subTitle.isEmpty()) {
                task.fragment.subtitle.setVisibility(View.VISIBLE);
            }
            task.fragment.confirmTitle.setText(info.confirmTitle);
            task.fragment.confirmSubtitle.setText(info.confirmSubTitle);
        }
    }

    /**
     * Shows the loaded engineering page on the UI thread: title, subtitle (made visible only when it has
     * text) and the confirmation texts.
     */
    static class ShowEngineeringRunnable implements Runnable {
        final RequestDetailsLoadTask task;
        final EngineeringInfo info;

        ShowEngineeringRunnable(RequestDetailsLoadTask task, EngineeringInfo info) {
            this.task = task;
            this.info = info;
        }

        @Override
        public void run() {
            // Like the section runnables, this takes the title from sectionTitle rather than
            // mainTitle.
            task.fragment.title.setText(info.sectionTitle);
            task.fragment.subtitle.setText(info.subTitle);
            if (info.subTitle != null && !info.subTitle.isEmpty()) {
                task.fragment.subtitle.setVisibility(View.VISIBLE);
            }
            task.fragment.confirmTitle.setText(info.confirmTitle);
            task.fragment.confirmSubtitle.setText(info.confirmSubTitle);
        }
    }

    /**
     * Shows the loaded housekeeping section page on the UI thread: title, subtitle (made visible only when it has
     * text) and the confirmation texts.
     */
    static class ShowSectionRunnable implements Runnable {
        final RequestDetailsLoadTask task;
        final SectionInfo info;

        ShowSectionRunnable(RequestDetailsLoadTask task, SectionInfo info) {
            this.task = task;
            this.info = info;
        }

        @Override
        public void run() {
            // Same steps as the other two runnables, applied to a housekeeping section reply.
            task.fragment.title.setText(info.sectionTitle);
            task.fragment.subtitle.setText(info.subTitle);
            if (info.subTitle != null && !info.subTitle.isEmpty()) {
                task.fragment.subtitle.setVisibility(View.VISIBLE);
            }
            task.fragment.confirmTitle.setText(info.confirmTitle);
            task.fragment.confirmSubtitle.setText(info.confirmSubTitle);
        }
    }
}
