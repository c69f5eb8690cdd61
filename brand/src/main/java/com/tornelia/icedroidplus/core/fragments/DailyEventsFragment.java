package com.tornelia.icedroidplus.core.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.EventInfoAdapter;
import com.tornelia.icedroidplus.core.domain.CompanyInfo;
import com.tornelia.icedroidplus.core.domain.EventInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

/**
 * The day's events of the property, grouped by company and sorted by start time. The companies
 * (WSDailyEvent.asmx/getCompanyInfos) are loaded once; the events of selectedDate
 * (WSDailyEvent.asmx/getEventInfos) are loaded by updateList. DailyEventsFilterFragment, opened
 * over the list by the filter button, edits selectedDate and selectedCompany and calls updateList.
 * Arguments (phones): "title" and "cardImage".
 */
public class DailyEventsFragment extends BaseIceFragment {

	/** Shown in the header on phones and as the filter screen's title. */
	public String title;
	/** The day whose events are listed; today until the filter changes it. */
	public DateTime selectedDate;
	/** Pattern the selected date is shown with, here and in the filter. */
	public String dateFormat = "EEEE, MMMM d";
	/** The company whose events are listed; an all-events company lists every company. */
	public CompanyInfo selectedCompany;
	public List<CompanyInfo> companies;
	/** The companies' menuNames in the same order, filled by the filter for its picker. */
	public ArrayList<String> companyNames;

	private String cardImage;
	private TextViewPlus titleView;
	private TextViewPlus dateView;
	private TextViewPlus companyView;
	private TextViewPlus noDataView;
	private ButtonPlus filterButton;
	private ListView eventsList;
	private ProgressBar progressBar;
	private int listRequest;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			title = getArguments().getString("title");
			cardImage = getArguments().getString("cardImage");
		}
		if (selectedDate == null) {
			selectedDate = IceCalendarManager.currentDeviceTime();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.createFragmentView(inflater, container, R.layout.daily_events_fragment_layout);
	}

	@Override
	protected final void setupViews() {
		ButterKnife.findById(rootView, R.id.dailyevents_header).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		titleView = ButterKnife.findById(rootView, R.id.dailyevents_title);

		// The card image is only passed on phones, where it heads the list.
		ImageView imageView = ButterKnife.findById(rootView, R.id.dailyevents_image);
		if (Utility.isStringNullOrEmpty(cardImage)) {
			imageView.setVisibility(View.GONE);
		} else {
			IceImageManager.getInstance().displayImage(getActivity(), cardImage, imageView);
		}

		dateView = ButterKnife.findById(rootView, R.id.dailyevents_date);
		companyView = ButterKnife.findById(rootView, R.id.dailyevents_company);
		noDataView = ButterKnife.findById(rootView, R.id.dailyevents_nodata);
		eventsList = ButterKnife.findById(rootView, R.id.dailyevents_list);
		progressBar = ButterKnife.findById(rootView, R.id.dailyevents_progress);

		filterButton = ButterKnife.findById(rootView, R.id.dailyevents_filter);
		filterButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		// The filter needs a selected company, so it opens only once the companies are loaded.
		filterButton.setEnabled(selectedCompany != null);
		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailyEventsFilterFragment filterFragment = new DailyEventsFilterFragment();
				filterFragment.dailyEventsFragment = DailyEventsFragment.this;
				// Added over the list under the name the floor plans toggle pops it by.
				getFragmentManager().beginTransaction()
						.add(R.id.dailyevents_filterfragment, filterFragment)
						.addToBackStack("DailyEventsFilterFragment")
						.commit();
			}
		});

		showFilter();

		if (companies == null) {
			loadCompanies();
		} else {
			updateList();
		}
	}

	@Override
	protected final void setLabels() {
		titleView.setText(!Utility.isStringNullOrEmpty(title) ? title : IceDescriptions.getDescription("dailyevents", "eventsLabel"));
		filterButton.setText(IceDescriptions.getDescription("dailyevents", "filterLabel"));
		noDataView.setText(IceDescriptions.getDescription("dailyevents", "noEventsText"));
	}

	/**
	 * Shows the chosen date and company above the list.
	 */
	private void showFilter() {
		dateView.setText(IceCalendarManager.formatWithPattern(selectedDate, dateFormat));
		companyView.setText(selectedCompany != null ? selectedCompany.menuName : "");
	}

	private void loadCompanies() {
		new AsyncTask<Void, Void, List<CompanyInfo>>() {

			@Override
			protected void onPreExecute() {
				progressBar.setVisibility(View.VISIBLE);
				noDataView.setVisibility(View.GONE);
			}

			@Override
			protected List<CompanyInfo> doInBackground(Void... params) {
				JSONBuilder json = new JSONBuilder();
				json.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
				json.put("device", GlobalSettings.getInstance().deviceName);

				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSDailyEvent.asmx/getCompanyInfos", json.toString());
				if (response.isSuccess()) {
					return CompanyInfo.parseList(response.body);
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<CompanyInfo> result) {
				// The view may be gone when the answer arrives.
				if (getActivity() == null) {
					return;
				}
				if (result == null || result.isEmpty()) {
					progressBar.setVisibility(View.GONE);
					noDataView.setVisibility(View.VISIBLE);
					return;
				}
				companies = result;
				// parseList puts the all-events companies first, so the list starts unfiltered
				// when there is one.
				selectedCompany = companies.get(0);
				filterButton.setEnabled(true);
				updateList();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Loads the events of selectedDate and lists those of selectedCompany (of every company for an
	 * all-events company).
	 */
	public void updateList() {
		showFilter();

		final String eventDate = IceCalendarManager.formatUsPattern(selectedDate, "yyyy-MM-dd");
		final int request = ++listRequest;
		final List<CompanyInfo> shownCompanies = selectedCompany == null || selectedCompany.allEvent
				? companies : Collections.singletonList(selectedCompany);

		new AsyncTask<Void, Void, List<EventInfo>>() {

			@Override
			protected void onPreExecute() {
				eventsList.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected List<EventInfo> doInBackground(Void... params) {
				JSONBuilder json = new JSONBuilder();
				json.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
				json.put("device", GlobalSettings.getInstance().deviceName);
				json.put("eventDate", eventDate);

				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSDailyEvent.asmx/getEventInfos", json.toString());
				if (response.isSuccess()) {
					return EventInfo.parseList(response.body);
				}
				return null;
			}

			@Override
			protected void onPostExecute(List<EventInfo> events) {
				if (getActivity() == null || request != listRequest) {
					return;
				}
				progressBar.setVisibility(View.GONE);

				EventInfoAdapter adapter = new EventInfoAdapter(getActivity(),
						events != null ? events : new ArrayList<EventInfo>(),
						shownCompanies != null ? shownCompanies : new ArrayList<CompanyInfo>());
				eventsList.setAdapter(adapter);
				if (adapter.getCount() > 0) {
					eventsList.setVisibility(View.VISIBLE);
				} else {
					noDataView.setVisibility(View.VISIBLE);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
