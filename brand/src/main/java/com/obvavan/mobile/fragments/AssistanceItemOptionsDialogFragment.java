/*
 * Dialog that lets the user pick one option from a list passed in its arguments, making check
 * boxes behave like a radio group. onCreate reads the title, the option list and the preselected
 * option; loadFragment shows the title, wires confirm and cancel, and builds one row per option.
 * Checking any box records that option as the selection and setSelection unchecks every other box.
 * Confirm hands the recorded option to the listener, if one was set, and dismisses; cancel
 * dismisses without calling it.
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

import butterknife.InjectView;

import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.domain.AssistanceItemOption;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnTransportationItemOptionConfirmedListener;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;
import java.util.List;

public class AssistanceItemOptionsDialogFragment extends BaseDialogFragment<Void>
{
    public static final String TAG = "AssistanceItemOptionsDialogFragment";

    /**
     * Optional; when it is not set, confirm only dismisses.
     */
    OnTransportationItemOptionConfirmedListener mOnTransportationItemOptionConfirmedListener;

    @InjectView(R.id.dfragtransportationitemoptions_title)   TextView         mTitle;
    @InjectView(R.id.dfragtransportationitemoptions_confirm) Button           mConfirm;
    @InjectView(R.id.dfragtransportationitemoptions_cancel)  Button           mCancel;
    @InjectView(R.id.dfragtransportationitemoptions_options) LinearLayout     mOptions;
    /**
     * Holds one box per option in the same order as mAssistanceItemOptions, so a list index names
     * the same option in both.
     */
    private List<CheckBox>                                                    mOptionToggles;

    List<AssistanceItemOption> mAssistanceItemOptions;
    /**
     * Starts as the option passed in (which may be null) and is replaced whenever a box becomes
     * checked.
     */
    AssistanceItemOption       mSelectedAssistanceItemOption;
    private String     mTitleText;

    @Override public void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);

        // With no arguments, the title, option list and preselection all stay null.
        if (getArguments() != null)
        {
            mTitleText                    = getArguments().getString ("title");
            mAssistanceItemOptions        = getArguments().getParcelableArrayList ("transportationItemOptions");
            mSelectedAssistanceItemOption = getArguments().getParcelable ("transportationItemOption");
        }
    }

    @Override protected Void createViewModel ()
    {
        // The dialog uses no view model, hence the Void type parameter.
        return null;
    }

    @Override protected int getLayoutId () {return R.layout.dialog_fragment_transportation_item_options;}

    @Override protected void loadFragment ()
    {
        mTitle.setText (mTitleText);

        mConfirm.setOnClickListener (new View.OnClickListener()
        {
            @Override public void onClick (View v)
            {
                if (mOnTransportationItemOptionConfirmedListener != null)
                    mOnTransportationItemOptionConfirmedListener.onTransportationItemOptionConfirmed (mSelectedAssistanceItemOption);
                // Dismisses whether or not a listener was notified.
                dismiss();
            }
        });

        mCancel.setOnClickListener (new View.OnClickListener()
        {
            @Override public void onClick (View v)
            {
                dismiss();
            }
        });

        setupOptions();
    }

    @Override protected void setIceDescriptions ()
    {
        mConfirm.setText (BrandIceDescriptions.get ("transportationPassengers", "confirm"));
        mCancel.setText (BrandIceDescriptions.get ("transportationPassengers", "cancel"));
    }

    @Override protected void handleLanguageChange () {}

    /**
     * Requires mAssistanceItemOptions to be set, since its size drives the loop.
     */
    private void setupOptions ()
    {
        LayoutInflater inflater = LayoutInflater.from (mContext);

        for (int i = 0; i < mAssistanceItemOptions.size(); i++)
        {
            // A final copy of the loop index is needed for the anonymous listeners below to
            // capture.
            final int   index = i;
            View container = inflater.inflate (R.layout.item_dialog_selection, null);

            ((TextView)container.findViewById (R.id.itemdialogselection_text)).setText (mAssistanceItemOptions.get (i).mLabel);

            final CheckBox box = (CheckBox)container.findViewById (R.id.itemdialogselection_toggle);
            box.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener()
            {
                @Override public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
                {
                    // Uncheck events are ignored, so setSelection unchecking the other boxes does
                    // not change the recorded selection.
                    if (isChecked)
                    {
                        mSelectedAssistanceItemOption = mAssistanceItemOptions.get (index);
                        setSelection (index);
                    }
                }
            });

            box.setOnTouchListener (new View.OnTouchListener()
            {
                @Override public boolean onTouch (View v, MotionEvent event)
                {
                    // Returning true consumes the touch on a checked box, so the user cannot
                    // uncheck the current choice; an unchecked box handles the touch normally and
                    // becomes checked.
                    return box.isChecked();
                }
            });

            LinearLayout layout = (LinearLayout)container.findViewById (R.id.itemdialogselection_container);
            layout.setOnClickListener (new View.OnClickListener()
            {
                @Override public void onClick (View v)
                {
                    // Tapping anywhere on the row checks its box, which fires the change listener
                    // above; an already checked row does nothing.
                    if (!box.isChecked())
                        box.setChecked (true);
                }
            });

            // Created on the first row; with an empty option list it stays null and setSelection
            // does nothing.
            if (mOptionToggles == null)
                mOptionToggles = new ArrayList<>();

            mOptionToggles.add (box);

            mOptions.addView (container);
        }

        // indexOf compares with equals; a null or unknown preselection gives -1, which leaves
        // every box unchecked. Example: with three options and the second preselected, index 1 is
        // checked, which also fires its listener and records that same option.
        setSelection (mAssistanceItemOptions.indexOf (mSelectedAssistanceItemOption));
    }

    /**
     * Checks only the box at index and unchecks all others; an index outside the list, such as -1,
     * clears them all.
     */
    final void setSelection (int index)
    {
        if (mOptionToggles != null)
            for (int i = 0; i < mOptionToggles.size(); i++)
                mOptionToggles.get (i).setChecked (i == index);
    }

    /**
     * Must be set before the user confirms for the chosen option to be passed on.
     */
    public void setOnTransportationItemOptionConfirmedListener (OnTransportationItemOptionConfirmedListener onTransportationItemOptionConfirmedListener)
    {
        mOnTransportationItemOptionConfirmedListener = onTransportationItemOptionConfirmedListener;
    }

    /**
     * ANALYTICS
     */
    @Override public String getAnalyticsStateScreenName ()
    {
        return null;
    }

    @Override public String getAnalyticsStateDataLabel ()
    {
        return null;
    }

    @Override public String getAnalyticsStateDataValue ()
    {
        return null;
    }
}
