/*
 * Shows a fixed list of time strings in rows built from a layout and text view id the caller
 * chooses, and fades any entry missing from `selectedItems`. The constructor copies the given
 * strings into both `allItems` and `selectedItems`, so every row starts fully opaque. Callers
 * change `selectedItems` directly, and the next getView reflects the change. No row is enabled for
 * clicks.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;

import java.util.ArrayList;
import java.util.List;

public class TimePickerAdapter extends BaseIceAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> allItems = new ArrayList<String>();
    /**
     * This list is public and edited from outside. getView tests membership with contains, so
     * entries match by string equality.
     */
    public List<String> selectedItems = new ArrayList<String>();
    private int textViewResId;
    private int layoutResId;
    private boolean active = true;
    private int pickerIndex;

    public TimePickerAdapter(Context context, int layoutResId, int textViewResId, List<String> allItems, int pickerIndex) {
        super();

        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = layoutResId;
        this.textViewResId = textViewResId;
        this.pickerIndex = pickerIndex;
        this.allItems.addAll(allItems);
        this.selectedItems.addAll(allItems);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row reports itself disabled, so the list view treats none of them as clickable or
        // selectable.
        return false;
    }

    @Override
    public int getCount() {
        return allItems.size();
    }

    @Override
    public Object getItem(int position) {
        return allItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        TimeItemHolder holder = null;

        if (row == null) {
            holder = new TimeItemHolder();

            row = this.inflater.inflate(this.layoutResId, null);

            holder.timeText = (TextViewPlus) row.findViewById(this.textViewResId);
            // Only the time_picker_item layout gets the themed text color; other layouts keep
            // their own.
            if (this.layoutResId == R.layout.time_picker_item)
                holder.timeText.setTextColor(themeUtils.getTimePickerItemTextColor(this.context));

            row.setTag(holder);
        }
        else {
            holder = (TimeItemHolder) row.getTag();
        }

        holder.timeText.setText((String)getItem(position));

        // Alpha is set in both branches because a recycled row may carry the other state. An entry
        // not in selectedItems shows at 25 percent opacity; the rest show at full opacity.
        if (!this.selectedItems.contains(getItem(position))) {
            row.setAlpha(.25f);
        }
        else {
            row.setAlpha(1f);
        }

        return row;
    }

    private class TimeItemHolder {
        private TextViewPlus timeText;
    }
}
