/*
 * Dialog that lets the user pick one transportation assistance item from a list of checkboxes and
 * confirm the choice. onCreate reads the full item list and a preselected item from the arguments
 * and drops UNKNOWN and LUGGAGE_ASSISTANCE items. loadFragment wires Confirm and Cancel, then
 * setupOptions builds one row per remaining item. mSelectedAssistanceItem is shared state: it is
 * set from the arguments, replaced whenever a box becomes checked, and handed to the listener on
 * Confirm. setSelection keeps at most one box checked.
 */
package com.obvavan.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.domain.AssistanceItem;
import com.obvavan.mobile.enums.AssistanceItemType;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnTransportationItemConfirmedListener;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.List;

public class TransportationAssistanceDialogFragment extends BaseDialogFragment<Void> {

    public static final String TAG = "TransportationAssistanceDialogFragment";
    /**
     * Optional. When it is unset, Confirm only dismisses the dialog.
     */
    OnTransportationItemConfirmedListener mOnTransportationItemConfirmedListener;
    TextView mTitle;
    Button mConfirm;
    Button mCancel;
    LinearLayout mOptions;

    /**
     * Filtered items. Row i, mOptionToggles entry i and the index passed to setSelection all refer
     * to the item at index i here.
     */
    List<AssistanceItem> mAssistanceItems;
    private List<CheckBox> mOptionToggles;
    AssistanceItem mSelectedAssistanceItem;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            List<AssistanceItem> allAssistanceItems =
                    getArguments().getParcelableArrayList("transportationTypes");
            mSelectedAssistanceItem = getArguments().getParcelable("transportationType");
            mAssistanceItems = new ArrayList<>();
            for (AssistanceItem item : allAssistanceItems) {
                // Items of type UNKNOWN or LUGGAGE_ASSISTANCE are never offered as options.
                if (!item.mType.equals(AssistanceItemType.UNKNOWN) && !item.mType.equals(AssistanceItemType.LUGGAGE_ASSISTANCE)) {
                    mAssistanceItems.add(item);
                }
            }
        }
    }

    @Override protected Void createViewModel() {
        return null;
    }

    @Override protected int getLayoutId() {
        return R.layout.dialog_fragment_transportation_assistance;
    }

    @Override protected void loadFragment() {
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Passes the current selection. This is the preselected item if the user checked
                // nothing, or null if the arguments gave none.
                if (mOnTransportationItemConfirmedListener != null) {
                    mOnTransportationItemConfirmedListener.onTransportationItemConfirmed(mSelectedAssistanceItem);
                }

                dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dismiss();
            }
        });

        setupOptions();
    }

    @Override protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("transportationAssistDialog", "title"));
        mConfirm.setText(BrandIceDescriptions.get("transportationAssistDialog", "confirm"));
        mCancel.setText(BrandIceDescriptions.get("transportationAssistDialog", "cancel"));
    }

    @Override protected void handleLanguageChange() {
    }

    private void setupOptions() {
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < mAssistanceItems.size(); i++) {
            // Copied to a final local so the listeners below can refer to this row's position.
            final int index = i;
            // Inflated without a parent. The row is attached to mOptions at the end of the loop.
            View view = inflater.inflate(R.layout.item_dialog_selection, null);
            TextView text = ButterKnife.findById(view, R.id.itemdialogselection_text);
            text.setText(mAssistanceItems.get(i).mTitle);
            final CheckBox box = ButterKnife.findById(view, R.id.itemdialogselection_toggle);
            box.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only check events change the selection. The unchecks that setSelection
                    // causes arrive here with isChecked false and are ignored, so there is no
                    // recursion.
                    if (isChecked) {
                        mSelectedAssistanceItem = mAssistanceItems.get(index);
                        setSelection(index);
                    }
                }
            });
            // a checked box swallows touches so it cannot be unchecked directly
            box.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return box.isChecked();
                }
            });
            // Tapping anywhere on the row checks its box. Tapping a row that is already checked
            // does nothing, so the selection can only move, never be cleared.
            ButterKnife.<LinearLayout>findById(view, R.id.itemdialogselection_container).setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (!box.isChecked()) {
                                box.setChecked(true);
                            }
                        }
                    }
            );
            if (mOptionToggles == null) {
                mOptionToggles = new ArrayList<>();
            }
            mOptionToggles.add(box);
            mOptions.addView(view);
        }
        // If the preselected item is null or was filtered out, indexOf returns -1.
        // setSelection(-1) then leaves every box unchecked.
        setSelection(mAssistanceItems.indexOf(mSelectedAssistanceItem));
    }

    /**
     * Checks only the box at index and unchecks the rest. For example, setSelection(1) with three
     * rows gives false, true, false. Before setupOptions runs there are no boxes, so nothing
     * happens.
     */
    final void setSelection(int index) {
        if (mOptionToggles != null) {
            for (int i = 0; i < mOptionToggles.size(); i++) {
                mOptionToggles.get(i).setChecked(i == index);
            }
        }
    }

    public void setOnTransportationItemConfirmedListener(OnTransportationItemConfirmedListener mOnTransportationItemConfirmedListener) {
        this.mOnTransportationItemConfirmedListener = mOnTransportationItemConfirmedListener;
    }

    /**
     * Fixed analytics screen name. The data label and data value are null.
     */
    @Override public String getAnalyticsStateScreenName() {
        return "app:transportation";
    }

    @Override public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override public String getAnalyticsStateDataValue() {
        return null;
    }
}
