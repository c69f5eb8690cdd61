/*
 * Turns a flat list of flight records into an airline-grouped, non-clickable list of departures or
 * arrivals. The constructor runs groupByAirline once, which builds the `items` list: for each
 * airline that passes the filter, a synthetic header record followed by that airline's flights.
 * getItemViewType reports headers as type 0 and flights as type 1, and getView inflates and reuses
 * a matching holder for each type. For a flight row, getIndicator, getFlightStatus, getMinutesLate
 * and getDisplayTime each re-parse the same timestamp strings. The isDeparture flag makes all four
 * read either the departure fields or the arrival fields.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.FlightHistoryAirlineInfo;
import com.tornelia.icedroidplus.core.domain.FlightHistoryInfo;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

public class FlightHistoryInfoAdapter extends BaseIceAdapter {

	/**
	 * Holds the grouped output of groupByAirline, headers included, so every adapter position
	 * indexes straight into it.
	 */
	private List<FlightHistoryInfo> items = new ArrayList<FlightHistoryInfo>();
	private String airlineFilter;
	private Context context;
	/**
	 * Chooses departure or arrival timestamps and cities everywhere, so a departure board and an
	 * arrival board never mix fields.
	 */
	boolean isDeparture = false;
	private LayoutInflater inflater;

	public FlightHistoryInfoAdapter(Context context, List<FlightHistoryInfo> items, String airlineFilter, boolean isDeparture) {
		this.context = context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.airlineFilter = airlineFilter;
		this.isDeparture = isDeparture;
		this.items.addAll(this.groupByAirline(items));
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle header rows only into header rows and flight rows
		// only into flight rows, which the holder casts in getView depend on.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Header records are the synthetic entries created in groupByAirline, and only their
		// airline name is filled in.
		if (this.items.get(position).header) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row, header or flight, is display-only and cannot be selected.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.getItemViewType(position) == 0) {
			HeaderHolder holder;
			if(convertView == null) {
				holder = new HeaderHolder();
				convertView = inflater.inflate(R.layout.flight_stats_section_header_item, null);
				holder.header = (TextViewPlus) ButterKnife.findById(convertView, R.id.flightstatdetail_header);			
				// The theme background is set only when the view is inflated, because a recycled
				// header keeps it.
				holder.header.setBackgroundDrawable(themeUtils.getSubHeaderBackground(context));
				convertView.setTag(holder);
			} else {
				holder = (HeaderHolder) convertView.getTag();
			}
			
			holder.header.setText(this.items.get(position).airlineInfo.name);
		} else {
			ItemHolder holder;
			if(convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.flight_stat_detail_item, null);
				holder.location = (TextViewPlus) ButterKnife.findById(convertView, R.id.flightstatdetail_location);
				holder.typeIndicator = (ImageView) ButterKnife.findById(convertView, R.id.flightstatdetail_typeindicator);			
				holder.flightNumber = (TextViewPlus) ButterKnife.findById(convertView, R.id.flightstatdetail_flightnumber);
				holder.time = (TextViewPlus) ButterKnife.findById(convertView, R.id.flightstatdetail_time);
				holder.timeDelay = (TextViewPlus) ButterKnife.findById(convertView, R.id.flightstatdetail_timedelay);			
				holder.statusIndicator = (ImageView) ButterKnife.findById(convertView, R.id.flightstatdetail_statusindicator);
				// This starting drawable is always replaced in the binding step below, using the
				// flight's own status.
				holder.statusIndicator.setBackgroundDrawable(IceThemeUtils.getOnTimeIndicator(context));
				holder.status = (TextViewPlus) ButterKnife.findById(convertView, R.id.flightstatdetail_status);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			
			// Timestamps arrive as strings in the second pattern, and the first pattern reduces
			// them to a clock time, so a value whose time part is 2:05:00 PM shows as 2:05 PM.
			SimpleDateFormat sdf = IceCalendarManager.createFormat("h:mm a");
			DateTimeFormatter dtf = IceCalendarManager.createJodaFormatter("M/d/yyyy h:mm:ss a");
			
			holder.flightNumber.setText(items.get(position).airlineInfo.airlineCode + " " + items.get(position).flightNumber);
			
			holder.statusIndicator.setBackgroundDrawable(getIndicator(items.get(position), dtf));
			
			holder.status.setText(getFlightStatus(items.get(position), dtf));
			
			// A null or empty delay text hides the delay view, and because rows are recycled it
			// must be shown again explicitly in the other branch.
			if(Utility.isStringNullOrEmpty(getMinutesLate(items.get(position), dtf))) {
				holder.timeDelay.setVisibility(View.GONE);
			}
			else {
				holder.timeDelay.setVisibility(View.VISIBLE);
				holder.timeDelay.setText(IceHtmlRenderer.toSpanned(getMinutesLate(items.get(position), dtf)));
			}
			
			if(isDeparture) {
				// Departures show where the flight is going, and arrivals show where it came from.
				holder.location.setText(items.get(position).destinationAirport.city);
				holder.typeIndicator.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.departures));
				holder.time.setText(IceHtmlRenderer.toSpanned(sdf.format(dtf.parseDateTime(this.getDisplayTime(items.get(position), dtf)).toDate())));
													
			}
			else {
				holder.location.setText(items.get(position).originAirport.city);
				holder.typeIndicator.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.arrivals));
				holder.time.setText(IceHtmlRenderer.toSpanned(sdf.format(dtf.parseDateTime(this.getDisplayTime(items.get(position), dtf)).toDate())));	
			}
		}
		return convertView;
	}
	
	// Sorts the airlines and puts a header entry before each airline's flights
	private List<FlightHistoryInfo> groupByAirline(List<FlightHistoryInfo> items) {
		List<String> airlines = new ArrayList<String>();
		List<FlightHistoryInfo> groupedItems = new ArrayList<FlightHistoryInfo>();
		for (FlightHistoryInfo info : items) {
			if (!airlines.contains(info.airlineInfo.name)) {
				airlines.add(info.airlineInfo.name);
			}
		}
		Collections.sort(airlines, new Comparator<String>() {

			@Override
			public int compare(String lhs, String rhs) {

				return lhs.compareTo(rhs);
			}
		});

		for (String airline : airlines) {
			// The filter passes every airline when it equals the localized "all" label; otherwise
			// it passes only the airline with exactly that name.
			if (this.airlineFilter.equals(IceDescriptions.getDescription("flightstats", "allLabel")) || this.airlineFilter.equals(airline)) {
				FlightHistoryInfo header = new FlightHistoryInfo();
				header.airlineInfo = new FlightHistoryAirlineInfo();
				header.airlineInfo.name = airline;
				header.header = true;
				groupedItems.add(header);
				List<FlightHistoryInfo> airlineItems = new ArrayList<FlightHistoryInfo>();
				for (FlightHistoryInfo item : items) {
					// This scans the whole input once per kept airline, so the cost is airlines
					// times flights.
					if (item.airlineInfo.name.equals(airline)) {
						airlineItems.add(item);
					}
				}
				if (airlineItems.size() > 1) {
					Collections.sort(airlineItems, new Comparator<FlightHistoryInfo>() {

						@Override
						public int compare(FlightHistoryInfo lhs, FlightHistoryInfo rhs) {
							// Flight numbers are compared as strings, so "100" sorts before "99".
							return lhs.flightNumber.compareTo(rhs.flightNumber);
						}
					});
				}
				groupedItems.addAll(airlineItems);
			}
		}
		return groupedItems;
	}
	
	/**
	 * Landed flights get a light blue swatch and cancelled ones the late indicator. Otherwise the
	 * actual time is compared with the scheduled time: a flight 15 or more whole minutes late gets
	 * the late indicator, and an on-time or early flight gets the on-time one. When either time is
	 * at or before the epoch, the times are treated as missing and the swatch is light gray.
	 */
	private Drawable getIndicator(FlightHistoryInfo item, DateTimeFormatter dtf) {
		Drawable drawable = null;
		if(item.status.equals("Landed")) {
			drawable = IceThemeUtils.createColorDrawable(IceThemeUtils.getColor(context, R.color.blue_light));
		}
		else if(item.status.equals("Cancelled")) {
			drawable = IceThemeUtils.getLateIndicator(context);
		}
		else {
			DateTime actual;
			DateTime scheduled;
			if(isDeparture) {
				actual = dtf.parseDateTime(item.actualDeparture);
				scheduled = dtf.parseDateTime(item.scheduledDeparture);
			}
			else {
				actual = dtf.parseDateTime(item.actualArrival);
				scheduled = dtf.parseDateTime(item.scheduledArrival);
			}
			if(actual.getMillis() > 0 && scheduled.getMillis() > 0) {
				// Dividing down to whole minutes truncates, so 16 minutes 30 seconds late gives
				// 16, which is late, while 14 minutes 59 seconds gives 14, which is on time. An
				// early flight gives a negative number.
				int lateBy = (int)((actual.getMillis() - scheduled.getMillis()) / 1000) / 60;	
				if(lateBy > 0) {
					if(lateBy >= 15) {
						drawable = IceThemeUtils.getLateIndicator(context);
					}
					else {
						drawable = IceThemeUtils.getOnTimeIndicator(context);
					}
				}
				else {
					drawable = IceThemeUtils.getOnTimeIndicator(context);
				}
			}
			else {
				drawable = IceThemeUtils.createColorDrawable(IceThemeUtils.getColor(context, R.color.gray_light));
			}
		}
		return drawable;
	}
	
	/**
	 * Follows the same branches as getIndicator but returns a localized label: landed, canceled,
	 * delayed (15 or more minutes late), on time, or unknown when a timestamp is missing.
	 */
	private String getFlightStatus(FlightHistoryInfo item, DateTimeFormatter dtf) {
		String status = null;
		if(item.status.equals("Landed")) {
			status = IceDescriptions.getDescription("flightstats", "landedStatusLabel");
		}
		else if(item.status.equals("Cancelled")) {
			status = IceDescriptions.getDescription("flightstats", "canceledStatusLabel");
		}
		else {
			DateTime actual;
			DateTime scheduled;
			if(isDeparture) {
				actual = dtf.parseDateTime(item.actualDeparture);
				scheduled = dtf.parseDateTime(item.scheduledDeparture);
			}
			else {
				actual = dtf.parseDateTime(item.actualArrival);
				scheduled = dtf.parseDateTime(item.scheduledArrival);
			}
			if(actual.getMillis() > 0 && scheduled.getMillis() > 0) {
				int lateBy = (int)((actual.getMillis() - scheduled.getMillis()) / 1000) / 60;	
				if(lateBy >= 15) {
					status = IceDescriptions.getDescription("flightstats", "delayedStatusLabel");
				}
				else {
					status = IceDescriptions.getDescription("flightstats", "onTimeStatusLabel");
				}
			}
			else {
				status = IceDescriptions.getDescription("flightstats", "unknownStatusLabel");
			}
		}
		return status;
	}
	
	/**
	 * Returns null for cancelled flights, for missing timestamps and for delays under 15 minutes,
	 * which makes getView hide the delay text. Landed flights get a plain "(N minutes late)"
	 * suffix, and any other flight gets the same suffix wrapped in a red HTML font tag for
	 * IceHtmlRenderer.
	 */
	private String getMinutesLate(FlightHistoryInfo item, DateTimeFormatter dtf) {
		String late = null;
		if(item.status.equals("Cancelled")) {
			late = null;
		}
		else {
			DateTime actual;
			DateTime scheduled;
			if(isDeparture) {
				actual = dtf.parseDateTime(item.actualDeparture);
				scheduled = dtf.parseDateTime(item.scheduledDeparture);
			}
			else {
				actual = dtf.parseDateTime(item.actualArrival);
				scheduled = dtf.parseDateTime(item.scheduledArrival);
			}
			if(actual.getMillis() > 0 && scheduled.getMillis() > 0) {
				int lateBy = (int)((actual.getMillis() - scheduled.getMillis()) / 1000) / 60;	
				if(lateBy >= 15) {
					if(item.status.equals("Landed")) {
						late = " (" +  IceNumberManager.formatNumber(lateBy) + " " + IceDescriptions.getDescription("flightstats", "minutesLateLabel") + ")";
					}
					else {
						late = "<font color=#F00000> (" +  IceNumberManager.formatNumber(lateBy) + " " + IceDescriptions.getDescription("flightstats", "minutesLateLabel") + ")</font>";
					}
				}
			}
		}
		return late;
	}

	/**
	 * Prefers the actual time when it parses to a moment after the epoch, and otherwise falls back
	 * to the estimated time. The string it returns is parsed again by the caller.
	 */
	private String getDisplayTime(FlightHistoryInfo item, DateTimeFormatter dtf) {
		if(this.isDeparture) {
			return dtf.parseDateTime(item.actualDeparture).getMillis() > 0 ? item.actualDeparture : item.estimatedDeparture;
		}
		else {
			return dtf.parseDateTime(item.actualArrival).getMillis() > 0 ? item.actualArrival : item.estimatedArrival;
		}
	}
	
	private class HeaderHolder {
		TextViewPlus header;
	}
	
	private class ItemHolder {
		TextViewPlus location;
		ImageView typeIndicator;
		TextViewPlus flightNumber;
		TextViewPlus time;
		TextViewPlus timeDelay;
		ImageView statusIndicator;
		TextViewPlus status;
	}
	
	

}
