package com.obvavan.mobile.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvavan.mobile.enums.AssistanceItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of help the guest can ask for at check-out (a taxi, a car, luggage pick-up...), as the
 * property's request service lists it: the request menu it belongs to, the labels of its input
 * field and option selector, how many minutes ahead it must be asked for, and its options.
 */
public class AssistanceItem implements Parcelable {

    public String mId;
    public String mSystemFunction;
    public String mSubFunction;
    public String mTitle;
    public String mFieldTitle;
    public String mFieldHint;
    public String mSelectorTitle;
    public int mLeadTime;
    public AssistanceItemType mType;
    public List<AssistanceItemOption> mAssistanceItemOptions = new ArrayList<>();

    public AssistanceItem() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public AssistanceItem(Parcel in) {
        mId = in.readString();
        mSystemFunction = in.readString();
        mSubFunction = in.readString();
        mTitle = in.readString();
        mFieldTitle = in.readString();
        mFieldHint = in.readString();
        mSelectorTitle = in.readString();
        mLeadTime = in.readInt();
        mType = (AssistanceItemType) in.readSerializable();
        mAssistanceItemOptions = in.createTypedArrayList(AssistanceItemOption.CREATOR);
    }

    public static final Parcelable.Creator<AssistanceItem> CREATOR = new Parcelable.Creator<AssistanceItem>() {
        @Override
        public AssistanceItem createFromParcel(Parcel in) {
            return new AssistanceItem(in);
        }

        @Override
        public AssistanceItem[] newArray(int size) {
            return new AssistanceItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mSystemFunction);
        dest.writeString(mSubFunction);
        dest.writeString(mTitle);
        dest.writeString(mFieldTitle);
        dest.writeString(mFieldHint);
        dest.writeString(mSelectorTitle);
        dest.writeInt(mLeadTime);
        dest.writeSerializable(mType);
        dest.writeTypedList(mAssistanceItemOptions);
    }
}
