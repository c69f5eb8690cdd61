package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.icedroidplus.core.domain.CompanyInfo;
import com.tornelia.icedroidplus.core.domain.EventInfo;
import com.tornelia.icedroidplus.core.domain.EventInfoHeaderRow;
import com.tornelia.icedroidplus.core.domain.EventInfoRow;
import com.tornelia.icedroidplus.core.global.domain.Row;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;

/**
 * Takes a List of EventInfos filtered by CompanyInfo and inserts them into a ListView 
 */
public class EventInfoAdapter extends BaseIceAdapter
{
	private List<Row> rows;
	private Context context;
	private LayoutInflater inflater;

	public EventInfoAdapter(Context context, List<EventInfo> events, List<CompanyInfo> companies)
	{
		super();
		rows = new ArrayList<Row>();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		filterEventsByCompany(events,companies);
	}
	
	/**
	 * Keeps events whose company exactly equals some company's menuName. The break adds an event
	 * only once, even if several companies match.
	 */
	private void filterEventsByCompany(List<EventInfo> events, List<CompanyInfo> companies)
	{
		List<EventInfo> filteredEvents = new ArrayList<EventInfo>();
		
		for (EventInfo event : events)
		{
			for (CompanyInfo company : companies)
			{
				if (event.company.equals(company.menuName))
				{
					filteredEvents.add(event);
					break;
				}
			}
		}
		
		addCompanyGroups(filteredEvents);
	}
	
	private void addCompanyGroups(List<EventInfo> companyEvents) 
	{
		// Same-company events must be adjacent, because the grouping loop below starts a new group
		// whenever the name changes.
		Collections.sort(companyEvents, new Comparator<EventInfo>() {
		    public int compare(EventInfo left, EventInfo right) {
		        return left.company.compareTo(right.company);
		    }
		});
		
		String lastCompany = null;
		List<EventInfo> timeEvents = new ArrayList<EventInfo>();
		
		for (EventInfo event : companyEvents)
		{
			// lastCompany starts null, so the first event always opens a group, and flushing the
			// still-empty list adds no rows. The previous group's rows are added before the new
			// header, so each header precedes its own events.
			if (!event.company.equals(lastCompany))
			{
				// This event is a new company - So, sort and lets add all the
				// old time events
				addRowsSortedByTime(timeEvents);
				timeEvents.clear();
				timeEvents.add(event);
				
				// Also let's add the company header
				rows.add(new EventInfoHeaderRow(context, inflater, event.company));
				lastCompany = event.company;
			}
			else
			{
				timeEvents.add(event);
			}
		}
		
		// Add up any left over events
		addRowsSortedByTime(timeEvents);
	}
	
	private void addRowsSortedByTime(List<EventInfo> timeEvents)
	{
		// Times are rebuilt as strings like "9:5 PM" and parsed with "h:m a". All parsed values
		// share one default date, so only time of day orders them. A value that does not parse
		// throws out of the sort.
		DateTimeFormatter dtf = IceCalendarManager.createJodaFormatter("h:m a");
		final DateTimeFormatter formatter = dtf;
		
		// Let's sort these shit birds
		Collections.sort(timeEvents, new Comparator<EventInfo>() {
		    public int compare(EventInfo left, EventInfo right)
		    {
				DateTime start1 = formatter.parseDateTime(left.startHour + ":" + left.startMinute + " " + left.startAmPm);
				DateTime start2 = formatter.parseDateTime(right.startHour + ":" + right.startMinute + " " + right.startAmPm);
		    	
				// Equal start times are ordered by lower-cased event name, then by lower-cased location.
				int dateComp = start1.compareTo(start2);
		    	if (dateComp == 0)
		    	{
		    		int nameComp = left.eventFunction.toLowerCase().compareTo(right.eventFunction.toLowerCase());
		    		
		    		if (nameComp == 0)
		    		{
		    			int codeComp = left.eventLocation.toLowerCase().compareTo(right.eventLocation.toLowerCase());
		    			return codeComp;
		    		}
		    		else
		    		{
		    			return nameComp;
		    		}
		    	}
		    	else
		    	{
		    		return dateComp;
		    	}
		    }
		});
		
		// Now add the rows already sorted into place
		for (EventInfo e : timeEvents)
		{
			rows.add(new EventInfoRow(context, inflater, e));
		}
	}
	
	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Headers are type 0 and events are type 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		if (rows.get(position) instanceof EventInfoHeaderRow)
		{
			return 0;
		}
		else
		{
			return 1;
		}
	}
	
	@Override
	public boolean isEnabled(int position)
	{
		// No row is clickable.
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		return rows.get(position).getView(position, convertView, parent);
 	}
}
