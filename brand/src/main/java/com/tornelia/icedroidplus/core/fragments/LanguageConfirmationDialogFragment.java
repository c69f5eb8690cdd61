/*
 * Shows a dimmed, fixed-size dialog asking the user to confirm a language change. The window is
 * sized and dimmed while the view is created. initViews wires two buttons: confirm swaps itself
 * for a spinner and calls submitListener, and close dismisses the dialog. updateLabels fills the
 * texts from IceDescriptions.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

public class LanguageConfirmationDialogFragment extends BaseIceDialogFragment {

    /**
     * Member Variables
     */
    ProgressBar progressBar;
    ImageButton closeButton;
    TextViewPlus descriptionView;
    ButtonPlus confirmButton;

    /**
     * Listener
     */
    OnSubmitLanguageChangeListener submitListener;

    /**
     * Submits the currently selected language change so the activity can finish
     * the operation.
     */
    public interface OnSubmitLanguageChangeListener {
        /**
         * Called with no arguments from the confirm click, after the button is hidden and the
         * spinner is shown.
         */
        public void onSubmit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.createContentView(inflater, R.layout.language_confirmation_dialog_fragment_layout);

        // Dialog resizing
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        // Set the dialog width based on the device
        int deltaWidth;
        int deltaHeight;
        // Both branches read the same two integer resources, so the sizes differ by device only
        // through resource qualifiers.
        if (Utility.isTabletDevice(getActivity())) {
            deltaWidth = getActivity().getResources().getInteger(R.integer.language_confirmation_dialog_width);
            deltaHeight = getActivity().getResources().getInteger(R.integer.language_confirmation_dialog_height);
        } else {
            deltaWidth = getActivity().getResources().getInteger(R.integer.language_confirmation_dialog_width);
            deltaHeight = getActivity().getResources().getInteger(R.integer.language_confirmation_dialog_height);
        }
        // The resource values are in dp and are converted to pixels; e.g. 300 dp at density 2.0
        // gives 600 px, and the int cast drops any fraction.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deltaWidth, getActivity().getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, deltaHeight, getActivity().getResources().getDisplayMetrics());

        // Set the dialog dimensions
        params.dimAmount = 0.8f;
        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Taps outside the dialog are ignored, so the close button is the way this class offers to
        // leave it.
        getDialog().setCanceledOnTouchOutside(false);

        // The same params object is reused as the root view's layout params, so the root takes the
        // dialog's pixel width and height.
        rootView.setLayoutParams(params);

        return rootView;
    }

    @Override
    protected final void initViews() {
        // Main views
        rootView.findViewById(R.id.languageconfirmationdialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
        descriptionView = (TextViewPlus) rootView.findViewById(R.id.languageconfirmationdialog_description);
        progressBar = (ProgressBar) rootView.findViewById(R.id.languageconfirmationdialog_progress);
        confirmButton = (ButtonPlus) rootView.findViewById(R.id.languageconfirmationdialog_confirm);
        confirmButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create the device update request
                confirmButton.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);

                // Signal to the Activity to commit the language change
                if (submitListener != null)
                    submitListener.onSubmit();
            }
        });
        closeButton = (ImageButton) rootView.findViewById(R.id.languageconfirmationdialog_close);
        closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing dismisses the dialog without calling the listener, so no language change
                // is submitted.
                dismiss();
            }
        });
    }

    @Override
    protected final void updateLabels() {
        descriptionView.setText(IceDescriptions.getDescription("languageconfirmation", "descriptionText"));
        confirmButton.setText(IceDescriptions.getDescription("languageconfirmation", "confirmLabel"));
    }
}
