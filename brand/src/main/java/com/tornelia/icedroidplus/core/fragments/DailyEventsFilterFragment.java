package com.tornelia.icedroidplus.core.fragments;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.DatePicker;
import com.tornelia.android.widget.OptionsPicker;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.adapters.OptionsListAdapter;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.CompanyInfo;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import org.joda.time.DateTime;

import java.util.ArrayList;

/**
 * Filter screen that edits the date and company held by dailyEventsFragment. That field must be
 * set before the view is created, and selectedCompany must be non-null, because setupViews reads
 * both.
 */
public class DailyEventsFilterFragment extends BaseIceFragment {
	public DailyEventsFragment dailyEventsFragment;

	private TextViewPlus titleView;
	private TextViewPlus dateHeaderView;
	TextViewPlus dateView;
	private TextViewPlus companyHeaderView;
	TextViewPlus companyView;
	
	private LinearLayout dateLayout;
	
	private ButtonPlus doneButton;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createFragmentView(inflater, container, R.layout.daily_events_filter_fragment_layout);
	}

	@Override
	protected final void setupViews() {
		ButterKnife.findById(rootView, R.id.dailyeventsfilter_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		
		titleView = ButterKnife.findById(rootView, R.id.dailyeventsfilter_title);
		titleView.setText(dailyEventsFragment.title);
		
		dateHeaderView = ButterKnife.findById(rootView, R.id.dailyeventsfilter_dateheader);
		
		dateLayout = ButterKnife.findById(rootView, R.id.dailyeventsfilter_date_layout);
		dateView = ButterKnife.findById(rootView, R.id.dailyeventsfilter_date);
		dateLayout.setBackgroundDrawable(IceThemeUtils.getFieldBackground(context));
		dateView.setHintTextColor(IceThemeUtils.getHintTextColor(context));
		dateView.setText(IceCalendarManager.formatWithPattern(dailyEventsFragment.selectedDate, dailyEventsFragment.dateFormat));
		dateView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View popupView = inflater.inflate(R.layout.date_picker_popup_layout, null);

				// The popup size comes from integer resources in dp and is converted to pixels for
				// the current density.
				int popupWidth = getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
				int popupHeight = getActivity().getResources().getInteger(R.integer.date_picker_popup_height);

				popupWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, popupWidth, getActivity().getResources().getDisplayMetrics());
				popupHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, popupHeight, getActivity().getResources().getDisplayMetrics());

				// A focusable popup takes key and touch input away from the screen behind it.
				final PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, popupHeight, true);

				final DatePicker datePicker = (DatePicker) popupView.findViewById(R.id.datePickerPopupLayout_datePicker);
				// Dates can be picked up to 100 years after the current device time.
				datePicker.setLastAvailableDay(IceCalendarManager.currentDeviceTime().plusYears(100));
				datePicker.setContext(getActivity());
				datePicker.setDate(dailyEventsFragment.selectedDate);
				datePicker.shadowView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});
				datePicker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged() {
						// The choice is written straight into dailyEventsFragment. Its list is
						// only refreshed when Done is pressed.
						dailyEventsFragment.selectedDate = datePicker.selectedDate;
						dateView.setText(IceCalendarManager.formatWithPattern(dailyEventsFragment.selectedDate, dailyEventsFragment.dateFormat));
						
						popupWindow.dismiss();
					}
				});
				
				// With clipping disabled, the popup may extend past the screen edges.
				popupWindow.setClippingEnabled(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAtLocation(dateView, Gravity.CENTER, 0, 0);
			}
		});
		
		companyHeaderView = ButterKnife.findById(rootView, R.id.dailyeventsfilter_companyheader);
		
		companyView = ButterKnife.findById(rootView, R.id.dailyeventsfilter_company);
		companyView.setBackgroundDrawable(IceThemeUtils.getFieldBackground(context));
		companyView.setHintTextColor(IceThemeUtils.getHintTextColor(context));
		companyView.setText(dailyEventsFragment.selectedCompany.menuName);
		companyView.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				Utility.hideSoftKeyboard(companyView, getActivity());
				
				OptionsPicker picker = new OptionsPicker(getActivity());
				OptionsListAdapter adapter = new OptionsListAdapter(getActivity(), dailyEventsFragment.companyNames, companyView.getText().toString());
				picker.setItems(adapter, adapter.selectedIndex);
				final PopupWindow popupWindow = new PopupWindow(picker, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT, true);
				picker.setOnOptionSelectedListenerListener(new OptionsPicker.OnOptionSelectedListener() {
					@Override
					public void onOptionSelected(String option) {
						// The first company whose menuName matches wins. If none matches,
						// selectedCompany keeps its old value while the label still shows the
						// option.
						for (CompanyInfo companyInfo : dailyEventsFragment.companies) {
							if (companyInfo.menuName.equals(option)) {
								dailyEventsFragment.selectedCompany = companyInfo;
								break;
							}
						}
						
						companyView.setText(option);
						popupWindow.dismiss();
					}
				});
				popupWindow.setClippingEnabled(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				popupWindow.showAtLocation(companyView, Gravity.CENTER, 0, 0);
			}
		});
		
		doneButton = ButterKnife.findById(rootView, R.id.dailyeventsfilter_done);
		doneButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back stack is popped first, then the events list is refreshed with the
				// chosen filters.
				getFragmentManager().popBackStack();
				dailyEventsFragment.updateList();
			}
		});
		
		// Rebuilt on every setupViews, in the same order as companies. It is filled before any
		// click can open the picker that reads it.
		dailyEventsFragment.companyNames = new ArrayList<>();
		for (CompanyInfo companyInfo : dailyEventsFragment.companies) {
			dailyEventsFragment.companyNames.add(companyInfo.menuName);
		}
	}

	@Override
	protected final void setLabels() {
		dateHeaderView.setText(IceDescriptions.getDescription("dailyevents", "dateLabel"));
		companyHeaderView.setText(IceDescriptions.getDescription("dailyevents", "companyLabel"));
		doneButton.setText(IceDescriptions.getDescription("dailyevents", "doneLabel"));
	}
}
