/*
 * Checks guest credentials against the staff service off the UI thread, then on the UI thread
 * either continues the submit or marks the fields invalid. validateAccess runs up to two checks,
 * name plus room number and access code, each only when its global setting is on, and combines
 * them with AND. A failed call or an unparseable reply counts as a rejection.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import org.json.JSONException;
import org.json.JSONObject;

class ValidateAccessTask extends AsyncTask<Object[], Object, Object> {

    final RequestDialogFragment fragment;
    final String lastName;
    final String roomNo;
    final String accessCode;

    ValidateAccessTask(RequestDialogFragment parent, String lastNameValue, String roomNoValue, String accessCodeValue) {
        fragment = parent;
        lastName = lastNameValue;
        roomNo = roomNoValue;
        accessCode = accessCodeValue;
    }

    /**
     * Always returns a non-null Boolean, which onPostExecute can therefore unbox directly.
     */
    protected Object doInBackground(Object args[][]) {
        return validateAccess();
    }

    /**
     * On rejection, only the error labels of enabled checks are shown. The form is then returned
     * to an editable state with the submit button enabled again.
     */
    protected void onPostExecute(Object obj) {
        if (((Boolean) obj).booleanValue() == false) {
            if (GlobalSettings.getInstance().authNameEnabled) {
                fragment.nameError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
                fragment.nameError.setVisibility(View.VISIBLE);
                fragment.roomError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
                fragment.roomError.setVisibility(View.VISIBLE);
            }
            if (GlobalSettings.getInstance().authCodeEnabled) {
                fragment.accessCodeError.setText(IceDescriptions.getDescription("request", "validationInvalidLabel"));
                fragment.accessCodeError.setVisibility(View.VISIBLE);
            }
            fragment.progressBar.setVisibility(View.GONE);
            fragment.contentLayout.setVisibility(View.VISIBLE);
            fragment.submitButton.setEnabled(true);
        } else {
            // Accepted credentials hand control back to the fragment to continue the request.
            fragment.onAccessValidated();
        }
    }

    private Boolean validateAccess() {
        // Starts true, so with both checks disabled no call is made and access is granted.
        Boolean result = Boolean.valueOf(true);
        if (GlobalSettings.getInstance().authNameEnabled == true) {
            final JSONBuilder params = new JSONBuilder();
            params.put("lastName", lastName);
            params.put("roomNo", roomNo);
            final ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getAccessLastName",
                    params.toString());
            if (response.isSuccess() == true) {
                try {
                    // Reads the boolean Result field of the reply. A missing field or a non-JSON
                    // body throws JSONException, which is counted as a rejection.
                    result = Boolean.valueOf(new JSONObject(response.body).getBoolean("Result"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = Boolean.valueOf(false);
                }
            } else {
                result = Boolean.valueOf(false);
            }
        }
        if (GlobalSettings.getInstance().authCodeEnabled == true) {
            final JSONBuilder accessCodeParams = new JSONBuilder();
            accessCodeParams.put("AccessCode", accessCode);
            final ServiceResponse accessCodeResponse =
                    Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getAccess", accessCodeParams.toString());
            if (accessCodeResponse.isSuccess() == true) {
                try {
                    // Combines with the name check. For example, name check false and code reply
                    // true gives false && true = false; both true gives true.
                    result =
                            Boolean.valueOf((result.booleanValue() == true &&
                                    new JSONObject(accessCodeResponse.body).getBoolean("Result") == true));
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = Boolean.valueOf(false);
                }
            } else {
                // A failed code call rejects even when the name check passed.
                result = Boolean.valueOf(false);
            }
        }
        return result;
    }
}
