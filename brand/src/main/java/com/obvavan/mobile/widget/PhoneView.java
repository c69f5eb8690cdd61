/*
 * Phone-number input made of a country-prefix spinner, a number field and a container whose
 * background can switch to a red border on error. Child views are bound in onFinishInflate, and
 * setupView must run before the other methods: it fills the spinner, picks the first country and
 * installs the listeners that the error methods rely on. Validation and formatting join the field
 * text with the code of the spinner's selected country.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;

import com.obvavan.mobile.adapters.PhoneCountryAdapter;
import com.obvavan.mobile.domain.Country;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.FSPhoneNumberUtil;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleTextWatcher;

import java.util.List;

public class PhoneView extends RelativeLayout {

    View mContainer;

    EditText mPhone;

    ImageView mArrow;

    Spinner mPhonePrefix;

    /**
     * removeError restores mDefaultBackground only when mTintBorder is true; both fields come from
     * setupView and stay 0 and false until it runs.
     */
    private int mDefaultBackground;
    private boolean mTintBorder;

    public PhoneView(Context context) {
        super(context);
    }

    public PhoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    public void setupView(String number, int defaultBackgroundResId, boolean tintBorder) {
        mPhone.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        final List<Country> phoneCountryList = FSPhoneNumberUtil.getSupportedCountries();
        final PhoneCountryAdapter phoneCountryAdapter = new PhoneCountryAdapter(getContext(), phoneCountryList, true);
        mPhonePrefix.setAdapter(phoneCountryAdapter);
        Country phoneSelectedCountry;
        // An empty or null cached number selects the context's default country. Otherwise the
        // cached value is split into a country part [0] and a national number [1]. The number is
        // written before the error-clearing watcher is added, so this setText does not call
        // removeError.
        if (TextUtils.isEmpty(number)) {
            phoneSelectedCountry = FSPhoneNumberUtil.getDefaultSelectedCountry(getContext());
        } else {
            String[] array = FSPhoneNumberUtil.extractCachedPhoneNumber(number);
            mPhone.setText(array[1]);

            phoneSelectedCountry = new Country(array[0]);
        }
        // indexOf returns -1 when the country is not in the supported list, and the spinner then
        // falls back to its first entry.
        int phoneSelectedCountryPosition = phoneCountryList.indexOf(phoneSelectedCountry);

        mPhonePrefix.setSelection((phoneSelectedCountryPosition == -1) ? 0 : phoneSelectedCountryPosition);
        mPhonePrefix.setPrompt(BrandIceDescriptions.get("global", "chooseCountry"));
        mPhone.setHint(BrandIceDescriptions.get("signInForm", "phoneHint"));
        mDefaultBackground = defaultBackgroundResId;
        mContainer.setBackgroundResource(defaultBackgroundResId);
        mPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                removeError();
            }
        });
        mTintBorder = tintBorder;
        // Tapping the arrow image opens the spinner's dropdown, as if the spinner itself were
        // tapped.
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPhonePrefix.performClick();
            }
        });
    }

    /**
     * True when FSPhoneNumberUtil rejects the current text for the selected country's code.
     */
    public boolean isPhoneNumberInValid() {
        return !FSPhoneNumberUtil.isValidPhoneNumber(mPhone.getText().toString(), getSelectedCountry().mCode);
    }

    public void setError() {
        // A non-null empty error puts the field in its error state with no message text; the
        // border changes only when setupView was given tintBorder true.
        mPhone.setError("");
        if (mTintBorder) {
            mContainer.setBackgroundResource(R.drawable.white_bg_red_border);
        }
    }

    public void removeError() {
        mPhone.setError(null);
        if (mTintBorder) {
            mContainer.setBackgroundResource(mDefaultBackground);
        }
    }

    public String getFormattedPhoneNumber() {
        return FSPhoneNumberUtil.getFormattedPhoneNumber(mPhone.getText().toString(),
                getSelectedCountry().mCode);
    }

    public Country getSelectedCountry() {
        return ((Country) mPhonePrefix.getSelectedItem());
    }

    public void setText(String text) {
        mPhone.setText(text);
    }
}
