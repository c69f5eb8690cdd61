package com.obvavan.mobile.domain;

/**
 * A country of the phone number picker: its ISO code ("CN"), its name in the language in use and
 * its calling code as shown ("+86"). Two countries are equal when their codes are.
 */
public class Country {

    public String mCode;

    public String mName;

    public String mPhonePrefix;

    public Country(String code) {
        mCode = code;
    }

    public Country(String code, String name, String phonePrefix) {
        mCode = code;
        mName = name;
        mPhonePrefix = phonePrefix;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Country)) {
            return false;
        }
        String code = ((Country) object).mCode;
        return mCode == null ? code == null : mCode.equals(code);
    }

    @Override
    public int hashCode() {
        return mCode != null ? mCode.hashCode() : 0;
    }

    @Override
    public String toString() {
        return mPhonePrefix + " " + mName;
    }
}
