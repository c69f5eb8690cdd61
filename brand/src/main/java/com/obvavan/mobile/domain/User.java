/*
 * Stores a user profile as an ORMLite row saved through UserDaoImpl, with a linked Address row and
 * eager foreign collections of payment cards and memberships. Each list getter prefers the
 * database collection, then a list given to its setter, then a new empty list, so neither getter
 * returns null. getMembershipProgramIds joins the membership type display names into one line of
 * text.
 */
package com.obvavan.mobile.domain;

import android.text.TextUtils;

import com.obvavan.mobile.db.UserDaoImpl;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "User", daoClass = UserDaoImpl.class)
public class User {

    @DatabaseField(generatedId = true)
    public Integer id;

    /**
     * Stored in the profileId column; separate from id, the generated row key.
     */
    @DatabaseField(columnName = "profileId")
    public String mId;

    @DatabaseField(columnName = "prefix")
    public String mPrefix;

    @DatabaseField(columnName = "firstName")
    public String mFirstName;

    @DatabaseField(columnName = "lastName")
    public String mLastName;

    @DatabaseField(columnName = "email")
    public String mEmail;

    /**
     * foreignAutoCreate makes ORMLite insert the Address row when the user is created, and
     * foreignAutoRefresh loads it when the user is read.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true, foreignAutoCreate = true)
    public Address mAddress;

    @DatabaseField(columnName = "phone")
    public String mPhone;

    @DatabaseField(columnName = "phoneExtension")
    public boolean mPhoneExtension;

    @DatabaseField(columnName = "phoneRPH")
    public String mPhoneRPH;

    @ForeignCollectionField(eager = true, columnName = "payment_cards")
    public ForeignCollection<PaymentCard> fcPaymentCards;

    @ForeignCollectionField(eager = true, columnName = "membership")
    public ForeignCollection<Membership> fcMembership;

    private List<PaymentCard> mPaymentCards;

    private List<Membership> mMembershipList;

    /**
     * Returns a fresh copy when the foreign collection is loaded, otherwise the stored list
     * itself, so edits to the result persist only in the second case.
     */
    public List<PaymentCard> getPaymentCards() {
        if (fcPaymentCards != null) {
            return new ArrayList<>(fcPaymentCards);
        } else if (mPaymentCards != null) {
            return mPaymentCards;
        }
        return new ArrayList<>();
    }

    public void setPaymentCards(List<PaymentCard> paymentCards) {
        mPaymentCards = paymentCards;
    }

    public List<Membership> getMembershipList() {
        if (fcMembership != null) {
            return new ArrayList<>(fcMembership);
        } else if (mMembershipList != null) {
            return mMembershipList;
        }
        return new ArrayList<>();
    }

    public void setMembershipList(List<Membership> mMembershipList) {
        this.mMembershipList = mMembershipList;
    }

    /**
     * Follows the same source order as getMembershipList; each membership needs a non-null
     * mMembershipType. Two memberships give "A, B" style text, none gives "None".
     */
    public String getMembershipProgramIds() {
        List<String> ids = new ArrayList<>();
        for (Membership membership : getMembershipList()){
            ids.add(membership.mMembershipType.getDisplayName());
        }
        return ids.size() > 0 ? TextUtils.join(", ", ids) : "None";
    }
}
