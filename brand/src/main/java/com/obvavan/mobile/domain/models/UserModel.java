/*
 * Loads, parses and stores the user record and answers display and membership questions about it.
 * parseUser builds a User from a JSON profile string, fills its address, payment cards and loyalty
 * memberships through the private parsers, then saves it through the user DAO. fetchUser instead
 * reads the first stored user back. Both put their result in the shared mUser field, which the
 * name, address and membership methods read. One of them must run first, or those methods return
 * an empty string or false.
 */
package com.obvavan.mobile.domain.models;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseModel;
import com.obvavan.mobile.db.FSDaoManager;
import com.obvavan.mobile.domain.Address;
import com.obvavan.mobile.domain.Membership;
import com.obvavan.mobile.domain.PaymentCard;
import com.obvavan.mobile.domain.User;
import com.obvavan.mobile.enums.CountryCodeType;
import com.obvavan.mobile.enums.MembershipType;
import com.obvavan.mobile.enums.PaymentType;
import com.obvavan.mobile.utilities.FSLogger;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserModel extends BaseModel<User> {

    /**
     * Current user, replaced by fetchUser and parseUser and null until one of them sets it.
     */
    public User mUser;

    /**
     * Takes the first row of the user table. If the table is empty or the query fails, mUser keeps
     * what it held before, and that value is returned.
     */
    public User fetchUser() {
        FSDaoManager dbmanager = FSDaoManager.getFSDaoManager();
        Dao<User, Integer> userDao = dbmanager.getUserDao();
        try {
            List<User> users = userDao.queryForAll();
            if (users.size() > 0)
                this.mUser = users.get(0);
        } catch (SQLException e) {
            FSLogger.e("BaseModel", e.toString());
        }

        return this.mUser;
    }

    public User parseUser(String content) {

        // Starts from a fresh User, so fields missing from the JSON come out as optString's empty
        // string, or false for phoneExtension, rather than keeping old values.
        mUser = new User();

        // Null or empty content returns the blank user without saving it.
        if (Utility.isStringNullOrEmpty(content))
            return mUser;

        try {

            JSONObject obj = new JSONObject(content);

            mUser.mId = obj.optString("id");
            mUser.mPrefix = obj.optString("prefix");
            mUser.mFirstName = obj.optString("firstName");
            mUser.mLastName = obj.optString("lastName");
            mUser.mEmail = obj.optString("email");
            mUser.mPhone = obj.optString("phone");
            mUser.mPhoneExtension = obj.optBoolean("phoneExtension");
            mUser.mPhoneRPH = obj.optString("phoneRPH");

            // optString turns a nested address object back into its JSON text, which parseAddress
            // parses again. A missing address gives an empty string and so a blank Address.
            String addressDetail = obj.optString("address");

            Address address = this.parseAddress(addressDetail);

            mUser.mAddress = address;
            mUser.setPaymentCards(this.parsePaymentCards(obj.optJSONArray("paymentCards")));

            // A missing or non-array custloyalty falls back to an empty array, which gives an
            // empty membership list.
            JSONArray memberships = new JSONArray();

            if (obj.optJSONArray("custloyalty") != null) {
                memberships = obj.optJSONArray("custloyalty");
            }

            mUser.setMembershipList(this.parseMembership(memberships));

            // Saving comes last, so a JSON error in any nested parser skips it. The caught
            // exception then leaves mUser partly filled but not stored.
            this.saveUser();

        } catch (JSONException | IllegalArgumentException e) {
            // IllegalArgumentException is the extra exception that parsePaymentCards declares;
            // either kind is only logged, and the partly built user is still returned.
            FSLogger.e("BaseModel", e.toString());
        }

        return mUser;
    }

    /**
     * Hands mUser, as it stands, to the user DAO's createUser.
     */
    public void saveUser() {

        FSDaoManager dbmanager = FSDaoManager.getFSDaoManager();
        dbmanager.getUserDao().createUser(mUser);
    }

    /**
     * Removes the cache entry stored under that key and deletes all stored users through the DAO's
     * cascade delete.
     */
    public void clearUserFromCache() {
        IceCache.remove(FSApplication.getAppContext(), "WSProfileService.asmx/guestProfile_hashcode");
        FSDaoManager.getFSDaoManager().getUserDao().cascadeDeleteAll();
    }

    /**
     * Returns a blank Address for null or empty input. Text that is not a JSON object makes the
     * JSONObject constructor throw JSONException up to parseUser.
     */
    private Address parseAddress(String data) throws JSONException {
        Address address = new Address();

        if (Utility.isStringNullOrEmpty(data))
            return address;

        JSONObject addressJSON = new JSONObject(data);

        address.mStreet1 = addressJSON.optString("streetLine1");
        address.mStreet2 = addressJSON.optString("streetLine2");
        address.mCity = addressJSON.optString("city");
        address.mZip = addressJSON.optString("postalCode");
        address.mState = addressJSON.optString("stateProvCode");
        address.mCountryCode = addressJSON.optString("countryCode");

        return address;
    }

    /**
     * Maps each array element to a PaymentCard in array order. Null or empty input yields an empty
     * list. An element that is not an object makes getJSONObject throw, which abandons the whole
     * parse.
     */
    private List<PaymentCard> parsePaymentCards(JSONArray paymentCardsArray) throws JSONException, IllegalArgumentException {
        List<PaymentCard> paymentCards = new ArrayList<>();

        if (paymentCardsArray == null || paymentCardsArray.length() <= 0)
            return paymentCards;

        for (int i = 0; i < paymentCardsArray.length(); i++) {
            JSONObject element = paymentCardsArray.getJSONObject(i);

            PaymentCard card = new PaymentCard();
            card.mType = PaymentType.fromType(element.optString("type"));
            card.mCardHolderName = element.optString("cardHolderName");
            card.mCardNumber = element.optString("cardNumber");

            paymentCards.add(card);
        }

        return paymentCards;
    }

    /**
     * Follows the same pattern as parsePaymentCards: membershipId is copied and programId is
     * turned into a MembershipType.
     */
    private List<Membership> parseMembership(JSONArray membershipArray) throws JSONException {

        List<Membership> membershipList = new ArrayList<>();

        if (membershipArray == null || membershipArray.length() <= 0)
            return membershipList;

        for (int i = 0; i < membershipArray.length(); i++) {
            JSONObject obj = membershipArray.getJSONObject(i);

            Membership membership = new Membership();
            membership.mMembershipId = obj.optString("membershipId");
            membership.mMembershipType = MembershipType.fromType(obj.optString("programId"));

            membershipList.add(membership);
        }

        return membershipList;
    }

    /**
     * Puts the last name first when Chinese is the selected language, so first name Ann and last
     * name Lee give "Lee Ann" instead of "Ann Lee". With no user it returns an empty string.
     */
    public String getFirstAndLastName() {
        if (mUser != null) {
            if (FSApplication.isChineseLanguageSelected()) {
                return mUser.mLastName + " " + mUser.mFirstName;
            } else {
                return mUser.mFirstName + " " + mUser.mLastName;
            }
        } else {
            return "";
        }
    }

    /**
     * Builds up to three lines: the street, then "city, state", then "country name zip". Empty
     * parts are skipped. The comma is added only when a state follows, so a city alone comes out
     * as just the city name.
     */
    public String getMultilineAddress() {
        if (mUser != null) {
            StringBuilder addressBuilder = new StringBuilder();

            if (!Utility.isStringNullOrEmpty(mUser.mAddress.mStreet1)) {
                addressBuilder.append(mUser.mAddress.mStreet1);
            }

            StringBuilder cityBuilder = new StringBuilder();

            if (!Utility.isStringNullOrEmpty(mUser.mAddress.mCity)) {
                cityBuilder.append(mUser.mAddress.mCity);
                if (!Utility.isStringNullOrEmpty(mUser.mAddress.mState)) {
                    cityBuilder.append(", ");
                }
            }

            if (!Utility.isStringNullOrEmpty(mUser.mAddress.mState)) {
                cityBuilder.append(mUser.mAddress.mState);
            }

            StringBuilder stateBuilder = new StringBuilder();

            if (!Utility.isStringNullOrEmpty(mUser.mAddress.mCountryCode)) {
                // The stored code is shown as the name CountryCodeType gives for it, followed by a
                // space to separate the zip.
                stateBuilder.append(CountryCodeType.fromCode(mUser.mAddress.mCountryCode).getName());
                stateBuilder.append(" ");
            }

            if (!Utility.isStringNullOrEmpty(mUser.mAddress.mZip)) {
                stateBuilder.append(mUser.mAddress.mZip);
            }

            // Each newline is added only when a later line is non-empty, so no blank lines appear.
            // For example, street S, city C, no state, no country and zip Z give S, newline, C,
            // newline, Z.
            StringBuilder multilineAddress = new StringBuilder();

            if (addressBuilder.length() > 0) {
                multilineAddress.append(addressBuilder.toString());

                if (cityBuilder.length() > 0 || stateBuilder.length() > 0) {
                    multilineAddress.append("\n");
                }
            }

            if (cityBuilder.length() > 0) {
                multilineAddress.append(cityBuilder.toString());

                if (stateBuilder.length() > 0) {
                    multilineAddress.append("\n");
                }
            }

            if (stateBuilder.length() > 0) {
                multilineAddress.append(stateBuilder.toString());
            }

            // trim removes the space left after the country name when no zip follows, since that
            // line is always last.
            return multilineAddress.toString().trim();
        } else {
            return "";
        }
    }

    /**
     * Returns true as soon as any membership has type PR, and false with no user or no such
     * membership.
     */
    public boolean isPrivateResidenceOwner() {
        if (mUser != null) {
            List<Membership> membershipList = mUser.getMembershipList();
            for (Membership membership : membershipList) {
                if (MembershipType.PR.equals(membership.mMembershipType)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Runs the same scan as isPrivateResidenceOwner, but for type RC.
     */
    public boolean isInResidenceClub() {
        if (mUser != null) {
            List<Membership> membershipList = mUser.getMembershipList();
            for (Membership membership : membershipList) {
                if (MembershipType.RC.equals(membership.mMembershipType)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * True if either check finds a match; each call walks the membership list on its own.
     */
    public boolean isResidentialGuest() {
        return isPrivateResidenceOwner() || isInResidenceClub();
    }

    /**
     * Matches either ELITE or ONE_ONE_ONE memberships and returns on the first hit.
     */
    public boolean isEliteGuest() {
        if (mUser != null) {
            List<Membership> membershipList = mUser.getMembershipList();
            for (Membership membership : membershipList) {
                if (MembershipType.ELITE.equals(membership.mMembershipType)
                        || MembershipType.ONE_ONE_ONE.equals(membership.mMembershipType)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }
}
