package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

class AccessCodeClickListener implements View.OnClickListener {
    final RequestDialogFragment fragment;

    AccessCodeClickListener(RequestDialogFragment parent) {
        fragment = parent;
    }

    /**
     * The submit button's listener. A complete form goes to the access check and submit; an
     * incomplete one only scrolls to the field errors. A field that is absent from the layout is
     * passed on as null, not as an empty string.
     */
    public void onClick(View view) {
        fragment.hideKeyboard();
        String accessCodeValue = null;
        if (fragment.validateFields()) {
            String lastNameValue = fragment.nameField != null ? fragment.nameField.getText().toString() : null;
            String roomNoValue = fragment.roomField != null ? fragment.roomField.getText().toString() : null;
            if (fragment.accessCodeField != null) {
                accessCodeValue = fragment.accessCodeField.getText().toString();
            }
            fragment.startSubmit(lastNameValue, roomNoValue, accessCodeValue);
        } else {
            fragment.scrollToFirstError();
        }
    }
}
