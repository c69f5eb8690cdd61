/*
 * Holds the texts, API URL and background image URLs for the mobile key screens, all filled by
 * fromJson from a single JSON object. fromJson reads each string with getString under a PascalCase
 * key. It reads the five image URLs from a nested "BackgroundImages" object whose keys are
 * lowercase. Any failure is caught and printed, and the partly filled object is still returned, so
 * fromJson never returns null. Fields read before the failure keep their values and every later
 * field stays null.
 */
package com.tornelia.icedroidplus.core.domain;

import org.json.JSONObject;

public class MobileKeyInfo {

    /**
     * Screen texts are grouped by step: info, invitation confirmation, thanks, rejected, keys,
     * guest form and errors. The JSON key for each field is its name with the first letter
     * capitalised, for example infoTitle is read from "InfoTitle".
     */
    public String infoTitle;
    public String infoSubTitle;
    public String infoText;
    public String infoConfirmInvitationTitle;
    public String invitationConfirmTitle;
    public String invitationConfirmFieldLabel;
    public String invitationConfirmFieldDescription;
    /**
     * Unlike its neighbours this holds a URL rather than display text, but it is read with
     * getString in the same way.
     */
    public String invitationConfirmApiUrl;
    public String thanksTitle;
    public String thanksSubTitle;
    public String thanksText;
    public String rejectedTitle;
    public String rejectedSubTitle;
    public String rejectedText;
    public String keysTitle;
    public String keysNoneText;
    public String guestInfoTitle;
    public String guestInfoSubmitTitle;
    public String guestNameTitle;
    public String guestNameHint;
    public String guestEmailTitle;
    public String guestEmailHint;
    public String guestPhoneTitle;
    public String guestPhoneHint;
    public String guestConfirmationNumberTitle;
    public String guestConfirmationNumberHint;
    public String guestArrivalDateTitle;
    public String guestDepartureDateTitle;
    public String invitationCodeVerifyError;
    public String networkError;
    public String keyExpiredError;
    public String keyRetrievalError;
    public String keyExpiredOkTitle;
    public String generalError;
    public String keysReleaseTitle;
    public String keysReleaseWarningText;
    public String keysReleaseAcceptTitle;
    public String keysReleaseCancelTitle;
    public String bluetoothNotSupportedErrorText;
    public String bluetoothNotEnabledErrorText;
    public String deviceSecurityDisabledErrorText;
    public String bluetoothNotEnabledOkTitle;
    public String deviceSecurityDisabledOkTitle;
    /**
     * Set only from the nested "BackgroundImages" object, under the keys original, x_large, large,
     * medium and small.
     */
    public String backgroundImageOriginal;
    public String backgroundImageXLarge;
    public String backgroundImageLarge;
    public String backgroundImageMedium;
    public String backgroundImageSmall;

    /**
     * Reads every field in a fixed order inside one try block, so the first missing key ends
     * parsing. For example, if "RejectedText" is absent, the thanks and rejected titles above it
     * are set, but invitationConfirmApiUrl and everything read after it stay null.
     */
    public static MobileKeyInfo fromJson(String mobileKeyInfoJson) {

        MobileKeyInfo mobileKeyInfo = new MobileKeyInfo();
        try {
            // Text that is not a JSON object throws here, and the caller gets an instance whose
            // fields are all null.
            JSONObject jsonObject = new JSONObject(mobileKeyInfoJson);

            // getString throws JSONException when the key is absent. A number or boolean value is
            // returned as its text rather than rejected.
            mobileKeyInfo.infoTitle = jsonObject.getString("InfoTitle");
            mobileKeyInfo.infoSubTitle = jsonObject.getString("InfoSubTitle");
            mobileKeyInfo.infoText = jsonObject.getString("InfoText");
            mobileKeyInfo.infoConfirmInvitationTitle =
                    jsonObject.getString("InfoConfirmInvitationTitle");
            mobileKeyInfo.invitationConfirmTitle = jsonObject.getString("InvitationConfirmTitle");
            mobileKeyInfo.invitationConfirmFieldLabel =
                    jsonObject.getString("InvitationConfirmFieldLabel");
            mobileKeyInfo.invitationConfirmFieldDescription =
                    jsonObject.getString("InvitationConfirmFieldDescription");

            mobileKeyInfo.thanksTitle = jsonObject.getString("ThanksTitle");
            mobileKeyInfo.thanksSubTitle = jsonObject.getString("ThanksSubTitle");
            mobileKeyInfo.thanksText = jsonObject.getString("ThanksText");
            mobileKeyInfo.rejectedTitle = jsonObject.getString("RejectedTitle");
            mobileKeyInfo.rejectedSubTitle = jsonObject.getString("RejectedSubTitle");
            mobileKeyInfo.rejectedText = jsonObject.getString("RejectedText");

            // This URL is read after the thanks and rejected texts, so a missing key in that group
            // also leaves the URL null.
            mobileKeyInfo.invitationConfirmApiUrl =
                    jsonObject.getString("InvitationConfirmApiUrl");

            mobileKeyInfo.keysTitle = jsonObject.getString("KeysTitle");
            mobileKeyInfo.keysNoneText = jsonObject.getString("KeysNoneText");
            mobileKeyInfo.keysReleaseTitle = jsonObject.getString("KeysReleaseTitle");
            mobileKeyInfo.keysReleaseWarningText =
                    jsonObject.getString("KeysReleaseWarningText");

            // The device error texts are read before their matching OK button titles; a missing
            // error text therefore also leaves those titles null.
            mobileKeyInfo.bluetoothNotSupportedErrorText =
                    jsonObject.getString("BluetoothNotSupportedErrorText");
            mobileKeyInfo.bluetoothNotEnabledErrorText =
                    jsonObject.getString("BluetoothNotEnabledErrorText");
            mobileKeyInfo.deviceSecurityDisabledErrorText =
                    jsonObject.getString("DeviceSecurityDisabledErrorText");

            mobileKeyInfo.keysReleaseAcceptTitle =
                    jsonObject.getString("KeysReleaseAcceptTitle");
            mobileKeyInfo.keysReleaseCancelTitle =
                    jsonObject.getString("KeysReleaseCancelTitle");

            mobileKeyInfo.bluetoothNotEnabledOkTitle =
                    jsonObject.getString("BluetoothNotEnabledOkTitle");
            mobileKeyInfo.deviceSecurityDisabledOkTitle =
                    jsonObject.getString("DeviceSecurityDisabledOkTitle");

            // All eleven guest form keys are required. A missing hint clears every guest field and
            // error text read after it.
            mobileKeyInfo.guestInfoTitle = jsonObject.getString("GuestInfoTitle");
            mobileKeyInfo.guestInfoSubmitTitle = jsonObject.getString("GuestInfoSubmitTitle");
            mobileKeyInfo.guestNameTitle = jsonObject.getString("GuestNameTitle");
            mobileKeyInfo.guestNameHint = jsonObject.getString("GuestNameHint");
            mobileKeyInfo.guestEmailTitle = jsonObject.getString("GuestEmailTitle");
            mobileKeyInfo.guestEmailHint = jsonObject.getString("GuestEmailHint");
            mobileKeyInfo.guestPhoneTitle = jsonObject.getString("GuestPhoneTitle");
            mobileKeyInfo.guestPhoneHint = jsonObject.getString("GuestPhoneHint");
            mobileKeyInfo.guestArrivalDateTitle = jsonObject.getString("GuestArrivalDateTitle");
            mobileKeyInfo.guestDepartureDateTitle = jsonObject.getString("GuestDepartureDateTitle");
            mobileKeyInfo.guestConfirmationNumberTitle = jsonObject.getString("GuestConfirmationNumberTitle");
            mobileKeyInfo.guestConfirmationNumberHint = jsonObject.getString("GuestConfirmationNumberHint");

            // The error texts come last, so almost any missing key above leaves them null. Callers
            // showing an error should allow for null.
            mobileKeyInfo.invitationCodeVerifyError = jsonObject.getString("InvitationCodeVerifyError");
            mobileKeyInfo.networkError = jsonObject.getString("NetworkError");
            mobileKeyInfo.keyExpiredError = jsonObject.getString("KeyExpiredError");
            mobileKeyInfo.keyExpiredOkTitle = jsonObject.getString("KeyExpiredOkTitle");
            mobileKeyInfo.keyRetrievalError = jsonObject.getString("KeyRetrievalError");
            mobileKeyInfo.generalError = jsonObject.getString("GeneralError");

            // The nested object is looked up again for each image size. If "BackgroundImages" is
            // missing, the first lookup throws and all five image fields stay null.
            mobileKeyInfo.backgroundImageOriginal = jsonObject.getJSONObject("BackgroundImages")
                    .getString("original");

            mobileKeyInfo.backgroundImageXLarge = jsonObject.getJSONObject("BackgroundImages")
                    .getString("x_large");

            mobileKeyInfo.backgroundImageLarge = jsonObject.getJSONObject("BackgroundImages")
                    .getString("large");

            mobileKeyInfo.backgroundImageMedium = jsonObject.getJSONObject("BackgroundImages")
                    .getString("medium");

            mobileKeyInfo.backgroundImageSmall = jsonObject.getJSONObject("BackgroundImages")
                    .getString("small");
        } catch (Exception e) {
            // The exception is only printed, so a caller cannot tell a complete result from a
            // partial one except by checking fields for null.
            e.printStackTrace();
        }

        return mobileKeyInfo;
    }
}
