/*
 * Offers six four-hour time ranges that cover a day as list rows, and finds which of them matches
 * a label chosen earlier. The constructor builds each label from the current device date with a
 * fixed start hour. It then compares the given string against the labels to set
 * `selectedPosition`. getView sets only each row's text and theming.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.CheckedTextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class TimeRangeAdapter extends BaseIceAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Index of the label equal to the constructor's selectedTimeRange, or -1 when that string is
     * null or matches none.
     */
    public int selectedPosition = -1;
    private List<String> labels = new ArrayList<String>();

    public TimeRangeAdapter(Context context, String selectedTimeRange) {
        super();

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Start hours run 0, 4, 8, 12, 16 and 20. With the "h:mm a" pattern and English AM/PM
        // markers, hour 8 formats as "8:00 AM - 12:00 PM".
        labels.add(formatHourRange(0));
        labels.add(formatHourRange(4));
        labels.add(formatHourRange(8));
        labels.add(formatHourRange(12));
        labels.add(formatHourRange(16));
        labels.add(formatHourRange(20));

        for (int i = 0; i < labels.size(); i++) {
            // Matching is an exact string comparison, so a label saved under another locale or
            // format leaves selectedPosition at -1.
            if (selectedTimeRange != null && labels.get(i).equals(selectedTimeRange)) {
                selectedPosition = i;
                break;
            }
        }
    }

    private static String formatHourRange(int startHour) {
        DateTime startDate = IceCalendarManager.currentDeviceTime().withHourOfDay(startHour).withMinuteOfHour(0).withSecondOfMinute(0);
        // Only the time of day is formatted. The last range, 20 plus 4 hours, therefore ends at
        // 12:00 AM of the next day without showing the date.
        DateTime endDate = startDate.plusHours(4);
        SimpleDateFormat sdf = IceCalendarManager.createFormat("h:mm a");
        return sdf.format(startDate.toDate()) + " - " + sdf.format(endDate.toDate());
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ItemHolder holder = null;

        if (row == null) {
            holder = new ItemHolder();

            row = this.inflater.inflate(R.layout.flight_stat_info_picker_item, null);

            holder.rangeText = (CheckedTextViewPlus) row.findViewById(R.id.flightstatinfopicker_item);
            // Background and text color are applied only when a row is inflated; recycled rows
            // keep them.
            holder.rangeText.setBackgroundDrawable(themeUtils.getListItemBackground(context));
            holder.rangeText.setTextColor(themeUtils.getItemTextColor(context));
            row.setTag(holder);

        }
        else {
            holder = (ItemHolder) row.getTag();
        }

        holder.rangeText.setText(labels.get(position));
        return row;
    }

    private class ItemHolder {
        private CheckedTextViewPlus rangeText;
    }
}
