/*
 * Presents a feedback form with subject, body and optional contact fields, plus a submit button
 * and an error label, all labelled from the "feedback" group of BrandIceDescriptions. A click on
 * submit first requires a non-empty subject and body. It then puts the button into its progress
 * state and passes the subject and an enriched body to the view model. The enriched body has the
 * contact, stored user details, OS API level, app version and device model appended. On success a
 * thank-you dialog appears, and dismissing it navigates back; on failure the error label is shown.
 */
package com.obvavan.mobile.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.InjectView;

import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.User;
import com.obvavan.mobile.domain.models.UserModel;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSUtility;
import com.obvavan.mobile.utilities.InputValidator;
import com.obvavan.mobile.utilities.listeners.OnDialogDismissListener;
import com.obvavan.mobile.utilities.listeners.OnSuccessListener;
import com.obvavan.mobile.viewmodels.AboutViewModel;
import com.obvavan.mobileapp.china.R;
import com.obvavan.style.widgets.FsEditText;
import com.obvavan.style.widgets.PrimaryCtaProgressButton;
import com.tornelia.icedroidplus.core.global.utility.Utility;

public class FeedbackFragment extends BaseFragment<AboutViewModel> {

    public static final String TAG = "FeedbackFragment";

    @InjectView(R.id.fragfeedback_title)
    TextView mTitle;

    @InjectView(R.id.fragfeedback_subject)
    FsEditText mSubject;

    @InjectView(R.id.fragfeedback_body)
    FsEditText mBody;

    @InjectView(R.id.fragfeedback_contact)
    EditText mContact;

    @InjectView(R.id.fragfeedback_submit)
    PrimaryCtaProgressButton mSubmit;

    @InjectView(R.id.fragfeedback_error)
    TextView mError;

    @Override
    protected AboutViewModel createViewModel() {
        return new AboutViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void loadFragment() {
        mSubject.setup();
        mBody.setup();

        // Nothing is sent when validation fails. The error label is hidden before each attempt so
        // an earlier failure message doesn't stay visible while progress is shown.
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (valid()) {
                    mError.setVisibility(View.GONE);
                    mSubmit.showProgress();
                    mViewModel.submitFeedback(mContext, mSubject.getText().toString(), buildBody(), new OnSuccessListener() {
                        @Override
                        public void successful() {
                            mSubmit.hideProgress();
                            displayThankYouDialog();
                        }

                        @Override
                        public void unsuccessful() {
                            mSubmit.hideProgress();
                            mError.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("feedback", "title"));
        mContact.setHint(BrandIceDescriptions.get("feedback", "contact"));
        mSubject.setHint(BrandIceDescriptions.get("feedback", "subject"));
        mBody.setHint(BrandIceDescriptions.get("feedback", "body"));
        mSubmit.setText(BrandIceDescriptions.get("feedback", "submit"));
        mError.setText(BrandIceDescriptions.get("feedback", "error"));
    }

    /**
     * Null is returned here, as it is for the data label and value below.
     */
    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }

    /**
     * Both fields are checked even when the subject already fails, so every empty field is marked
     * in one pass. Each is marked through setError with an empty message.
     */
    final boolean valid() {
        boolean isValid = true;

        if(InputValidator.isFieldEmpty(mSubject)) {
            mSubject.setError("");
            isValid = false;
        }

        if (InputValidator.isFieldEmpty(mBody)) {
            mBody.setError("");
            isValid = false;
        }

        return isValid;
    }

    /**
     * The hint texts and labels are not sent; the appended labels come from string resources.
     * Example: body "Hi" with contact "a@b" gives "Hi", two newlines, the contact label, a space
     * and "a@b", followed by the user lines and the OS, app and device segments.
     */
    final String buildBody() {
        String contact = mContact.getText().toString();
        String body = mBody.getText().toString();
        String osVersion = Integer.toString(Build.VERSION.SDK_INT);
        String model = Build.MODEL;

        body = body + "\n\n";

        // The contact segment is skipped for a null or empty contact, leaving just the two
        // newlines before the user detail.
        if (!Utility.isStringNullOrEmpty(contact)) {
            body = body + mContext.getString(R.string.body_contact_label) + " " + contact;
        }
        body = body + getUserDetail();
        // No separator is added between these segments, so any line breaks must be part of the
        // label strings themselves. SDK_INT is the numeric API level, not the release name.
        body = body + mContext.getString(R.string.feedback_os_version) + osVersion;
        body = body + mContext.getString(R.string.feedback_app_version) + FSUtility.getAppVersion(mContext);
        body = body + mContext.getString(R.string.feedback_device) + model;

        return body;
    }

    /**
     * Each user line starts with its own newline. When no user is stored, an empty string comes
     * back and the body simply has no name, email or phone lines.
     */
    private String getUserDetail(){
        UserModel userModel = new UserModel();
        User user = userModel.fetchUser();
        if(user != null){
            StringBuilder userDetail = new StringBuilder();
            userDetail.append("\nName: ").append(userModel.getFirstAndLastName());
            userDetail.append("\nEmail: ").append(user.mEmail);
            userDetail.append("\nPhone: ").append(user.mPhone);
            return userDetail.toString();
        }else{
            return "";
        }
    }

    /**
     * The form closes only after the user dismisses this dialog, because navigateBack runs in the
     * dismiss listener rather than directly on success. The dialog reads its texts from the
     * "message" and "close" arguments.
     */
    final void displayThankYouDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("message", BrandIceDescriptions.get("feedback", "thanksMessage"));
        bundle.putString("close", BrandIceDescriptions.get("global", "ok"));

        InformationDialogFragment informationDialogFragment = new InformationDialogFragment();
        informationDialogFragment.setArguments(bundle);

        informationDialogFragment.setOnDialogDismissListener(new OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                mViewModel.navigateBack(mContext);
            }
        });

        informationDialogFragment.show(getActivity().getFragmentManager(), "InformationDialogFragment");
    }
}
