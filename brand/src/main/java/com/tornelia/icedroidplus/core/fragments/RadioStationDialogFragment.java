/*
 * Sets up a picker for the dashboard radio's stations, sized to the device and dimmed behind. Two
 * segmented toggles swap the categories list between the genres and the countries of the radio
 * held by IceRadioManager. Tapping a category fills the stations list through showStations, which
 * keeps shownStations index-aligned with the rows shown. Tapping a station copies the checked
 * category and the position into the shared IceRadioManager, records the pick and closes the
 * dialog.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.util.TypedValue;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tornelia.android.widget.RadioButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.AlarmSoundAdapter;
import com.tornelia.icedroidplus.core.adapters.RadioCountryAdapter;
import com.tornelia.icedroidplus.core.adapters.RadioGenreAdapter;
import com.tornelia.icedroidplus.core.domain.Radio;
import com.tornelia.icedroidplus.core.domain.RadioCountry;
import com.tornelia.icedroidplus.core.domain.RadioGenre;
import com.tornelia.icedroidplus.core.domain.RadioStation;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceRadioManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Station chooser of the dashboard radio: the stations of IceRadioManager.radio browsed by genre
 * or by country. Picking a station sets selectedStation (and the manager's genre or country) and
 * closes the dialog; the opener plays it from its dismiss listener. Closing without a pick leaves
 * selectedStation null.
 */
public class RadioStationDialogFragment extends BaseIceDialogFragment {

	/** The station picked, or null when the dialog was closed without one. */
	public RadioStation selectedStation;

	/**
	 * Set in initViews; the listeners added there read them later, so they are valid only after it
	 * has run.
	 */
	private TextViewPlus titleView;
	private RadioButtonPlus genresToggle;
	private RadioButtonPlus countriesToggle;
	private ListView categoriesList;
	private ListView stationsList;

	/** The stations of the category last tapped, in the order the stations list shows them. */
	private List<RadioStation> shownStations = new ArrayList<RadioStation>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.radio_station_dialog_fragment_layout);

		// Tablets get the form dialog size (integer resources in dp); phones fill the screen.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		if (Utility.isTabletDevice(getActivity())) {
			int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			// applyDimension multiplies dp by display density: 400 dp at density 2.0 gives 800 px,
			// and the cast drops any fraction.
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		} else {
			// Display metrics are already in pixels, so no conversion is needed here.
			params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
			params.height = getActivity().getResources().getDisplayMetrics().heightPixels;
		}
		// The dim amount only takes effect once FLAG_DIM_BEHIND is added below.
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The root view takes the same size as the window, so the layout fills the dialog.
		rootView.setLayoutParams(params);

		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.radiostationdialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.radiostationdialog_title);

		ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.radiostationdialog_close);
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared before dismiss() so the opener's dismiss listener reads null for a close
				// without a pick.
				selectedStation = null;
				dismiss();
			}
		});

		categoriesList = (ListView) rootView.findViewById(R.id.radiostationdialog_categories);
		// Single choice mode lets getCheckedItemPosition, in the station click handler, report the
		// category last tapped.
		categoriesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		stationsList = (ListView) rootView.findViewById(R.id.radiostationdialog_stations);
		stationsList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		genresToggle = (RadioButtonPlus) rootView.findViewById(R.id.radiostationdialog_genres);
		genresToggle.setBackgroundDrawable(themeUtils.getLeftSegmentBackground(activityContext));
		genresToggle.setTextColor(themeUtils.getOptionTextColor(activityContext));
		countriesToggle = (RadioButtonPlus) rootView.findViewById(R.id.radiostationdialog_countries);
		countriesToggle.setBackgroundDrawable(themeUtils.getRightSegmentBackground(activityContext));
		countriesToggle.setTextColor(themeUtils.getOptionTextColor(activityContext));

		// Read once when the views are built; the listeners keep this instance even if the
		// manager's radio changes later.
		final Radio radio = IceRadioManager.getInstance().radio;

		genresToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking also fires this listener and is ignored. A null radio or list leaves
				// the previous categories in place.
				if (isChecked && radio != null && radio.genres != null) {
					categoriesList.setAdapter(new RadioGenreAdapter(activityContext, radio.genres));
					// The station list is emptied because its rows belonged to a category of the
					// other mode.
					showStations(new ArrayList<RadioStation>());
				}
			}
		});
		countriesToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked && radio != null && radio.countries != null) {
					categoriesList.setAdapter(new RadioCountryAdapter(activityContext, radio.countries));
					showStations(new ArrayList<RadioStation>());
				}
			}
		});

		categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Items of any other type are ignored, leaving the stations unchanged.
				Object category = parent.getItemAtPosition(position);
				if (category instanceof RadioGenre) {
					showStations(((RadioGenre) category).stations);
				} else if (category instanceof RadioCountry) {
					showStations(((RadioCountry) category).stations);
				}
			}
		});

		stationsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IceRadioManager manager = IceRadioManager.getInstance();
				// With no checked row, getItemAtPosition gets -1 and returns null, so neither
				// branch runs and the manager's genre and country stay unchanged.
				Object category = categoriesList.getItemAtPosition(categoriesList.getCheckedItemPosition());
				if (category instanceof RadioGenre) {
					manager.genre = (RadioGenre) category;
				} else if (category instanceof RadioCountry) {
					manager.country = (RadioCountry) category;
				}
				// The old current index is saved before both are overwritten: current 3 and a tap
				// on row 7 give lastIndex 3, selectedIndex 7 and currentIndex 7.
				manager.lastIndex = manager.currentIndex;
				manager.selectedIndex = position;
				manager.currentIndex = position;
				// Valid because showStations built the adapter rows from this same list, in the
				// same order.
				selectedStation = shownStations.get(position);
				dismiss();
			}
		});

		// Genres first; checking the toggle fills the categories.
		genresToggle.setChecked(true);
	}

	@Override
	protected final void updateLabels() {
		// All three labels come from the "radio" section of IceDescriptions, so they follow its
		// current language.
		titleView.setText(IceDescriptions.getDescription("radio", "stationsLabel"));
		genresToggle.setText(IceDescriptions.getDescription("radio", "genresLabel"));
		countriesToggle.setText(IceDescriptions.getDescription("radio", "countriesLabel"));
	}

	private void showStations(List<RadioStation> stations) {
		// The category's own list is kept, not a copy; null becomes an empty list so the loop and
		// get() never meet null.
		shownStations = stations != null ? stations : new ArrayList<RadioStation>();
		List<String> names = new ArrayList<String>();
		for (RadioStation station : shownStations) {
			names.add(station.name);
		}
		// The adapter shows plain strings: row i holds the name of shownStations at index i.
		stationsList.setAdapter(new AlarmSoundAdapter(activityContext, names));
	}
}
