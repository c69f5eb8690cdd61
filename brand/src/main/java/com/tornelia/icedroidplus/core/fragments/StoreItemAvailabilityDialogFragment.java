/*
 * Shows a dialog where the user picks one of a store item's available times from a grid. onCreate
 * reads the item and its availability from the arguments. onCreateView sizes the window and dims
 * what lies behind it: a fixed size on tablets, the full display on phones. initViews wires the
 * header, the back and Done buttons, and the grid adapter. updateLabels sets the texts according
 * to whether any times exist. Done writes the chosen time into the item, notifies the optional
 * listener, dismisses the dialog and then opens a StorePromptDialogFragment.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.StoreItemAvailabilityAdapter;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreItemAvailability;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class StoreItemAvailabilityDialogFragment extends BaseIceDialogFragment {

    private ImageButton backButton;
    private ButtonPlus doneButton;
    private TextViewPlus descriptionView;
    private GridView timesGrid;

    /**
     * Both come from the arguments bundle; initViews and updateLabels dereference availability, so
     * callers must supply it.
     */
    StoreItem storeItem;
    StoreItemAvailability availability;

    public interface OnAvailableTimeSelectedListener {
        void onAvailableTimeSelected(DateTime selectedTime);
    }

    /**
     * Optional callback; Done checks it for null before calling it.
     */
    OnAvailableTimeSelectedListener timeSelectedListener;

	/**
	 * Created only when availableDateTimes is non-null; Done reads its selectedDate in that same
	 * case only.
	 */
	StoreItemAvailabilityAdapter timesAdapter;

    private LayoutInflater layoutInflater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // Without arguments, storeItem and availability stay null.
        if (getArguments() != null) {
            this.storeItem = getArguments().getParcelable("storeItem");
            this.availability = getArguments().getParcelable("availability");
        }
    }

    @Override
    protected final void updateLabels() {
        this.doneButton.setText(IceDescriptions.getDescription("stores", "doneLabel"));

        // Only null selects the no-availability text; an empty but non-null list still shows the
        // availability text.
        if (this.availability.availableDateTimes != null) {
            this.descriptionView.setText(IceDescriptions.getDescription("stores", "availabilityText"));
        } else {
            this.descriptionView.setText(IceDescriptions.getDescription("stores", "noAvailabilityText"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        super.createContentView(inflater, R.layout.store_item_availability_dialog_fragment_layout);

        // The window's own attribute object is edited and then written back, so width, height and
        // dim take effect together.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        if (Utility.isTabletDevice(getActivity())) {
            int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
            int height =  getActivity().getResources().getInteger(R.integer.form_dialog_height);

            // applyDimension converts the dp resource value to pixels. For example, 600 on a
            // density-2.0 screen gives 1200 pixels.
            int widthInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
            int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());

            params.width =  widthInPixels;
            params.height = heightInPixels;
            params.dimAmount = 0.8f;
        } else {
            int width = getActivity().getResources().getDisplayMetrics().widthPixels;
            int height =  getActivity().getResources().getDisplayMetrics().heightPixels;

            // COMPLEX_UNIT_PX returns the value unchanged, so on phones the window takes the full
            // display width and height.
            params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, getActivity().getResources().getDisplayMetrics());
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, getActivity().getResources().getDisplayMetrics());
            params.dimAmount = 0.8f;
        }

        getDialog().getWindow().setAttributes(params);
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Touches outside do not close the dialog, so it closes only through the back button or
        // Done.
        getDialog().setCanceledOnTouchOutside(false);
        // The same parameters are reused as the root view's layout parameters, so the content
        // matches the window size.
        rootView.setLayoutParams(params);

        return rootView;
    }

	@Override
	protected final void initViews() {
        this.rootView.findViewById(R.id.storeitemavailability_header).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.activityContext));

        // Tablets get a back button that closes the dialog without choosing a time; phones instead
        // theme the container around Done.
        if (Utility.isTabletDevice(getActivity())) {
            this.backButton = (ImageButton) this.rootView.findViewById(R.id.storeitemavailability_back);
            this.backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(this.activityContext));

            this.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            this.rootView.findViewById(R.id.storeitemavailability_donecontainer).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.activityContext));
        }

        this.doneButton = (ButtonPlus) this.rootView.findViewById(R.id.storeitemavailability_done);
        this.doneButton.setBackgroundDrawable(this.themeUtils.getButtonBackground(this.activityContext));

        this.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a list of times, Done needs a selection. Without a list, it simply closes
                // the dialog.
                if (availability.availableDateTimes != null) {
                    DateTime selectedDate = timesAdapter.selectedDate;
                    if (selectedDate != null) {
                        storeItem.availableDate = selectedDate;

                        if (timeSelectedListener != null) {
                            timeSelectedListener.onAvailableTimeSelected(selectedDate);
                        }

                        dismiss();
                    } else {
                        // With nothing selected, the dialog stays open and the prompt below is
                        // skipped.
                        return;
                    }
                } else {
                    dismiss();
                }

                // This runs after both branches, so the prompt opens whenever Done dismisses the
                // dialog.
                StorePromptDialogFragment prompt = new StorePromptDialogFragment();
                prompt.show(((Activity) activityContext).getFragmentManager(), prompt.getTag());
            }
        });

        this.descriptionView = (TextViewPlus) this.rootView.findViewById(R.id.storeitemavailability_description);

        // Portrait uses 3 columns on tablets and 2 on phones; landscape always uses 4.
        int columns = 0;
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            columns = Utility.isTabletDevice(getActivity()) ? 3 : 2;
        } else {
            columns = 4;
        }

        this.timesGrid = (GridView) this.rootView.findViewById(R.id.storeitemavailability_times);
        this.timesGrid.setNumColumns(columns);

        // The adapter receives a new list holding the same DateTime objects rather than the
        // availability's own collection.
        List<DateTime> dates = new ArrayList<DateTime>();
        if (this.availability.availableDateTimes != null) {
            for (DateTime date : this.availability.availableDateTimes) {
                dates.add(date);
            }
            
            timesAdapter = new StoreItemAvailabilityAdapter(getActivity(), dates);
            this.timesGrid.setAdapter(timesAdapter);
        }
        this.layoutInflater = LayoutInflater.from(getActivity());
	}
}
