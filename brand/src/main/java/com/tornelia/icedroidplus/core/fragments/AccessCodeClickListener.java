package com.tornelia.icedroidplus.core.fragments;

import android.view.View;

class AccessCodeClickListener implements View.OnClickListener {
    final RequestDialogFragment fragment;

    AccessCodeClickListener(RequestDialogFragment parent) {
        fragment = parent;
    }

    /**
     * A complete form goes to the access check; an incomplete one only shows the field errors. A
     * field that is absent from the layout is passed on as null, not as an empty string.
     */
    public void onClick(View view) {
        String accessCodeValue = null;
        if (fragment.isFormComplete()) {
            String lastNameValue = fragment.nameField != null ? fragment.nameField.getText().toString() : null;
            String roomNoValue = fragment.roomField != null ? fragment.roomField.getText().toString() : null;
            if (fragment.accessCodeField != null) {
                accessCodeValue = fragment.accessCodeField.getText().toString();
            }
            fragment.validateAccess(lastNameValue, roomNoValue, accessCodeValue);
        } else {
            fragment.showFormErrors();
        }
    }
}
