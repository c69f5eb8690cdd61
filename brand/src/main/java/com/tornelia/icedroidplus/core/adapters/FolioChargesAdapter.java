/*
 * Binds a list of OrderInfo charges to rows. ArrayAdapter keeps the list and the count. getView
 * inflates the caller's layout only for a new row, caches its three text views in a ChargeHolder
 * tag, and on every call rewrites only the texts.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.OrderInfo;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.List;

/**
 * Folio charge rows built from the given row layout: the charge's item, its date and time, and its
 * amount. getItem returns the row's OrderInfo.
 */
public class FolioChargesAdapter extends ArrayAdapter<OrderInfo> {

	/**
	 * Kept so getView inflates the same layout handed to ArrayAdapter. That layout must contain
	 * the three folioitemlayout ids, or the casts and setTextColor calls fail.
	 */
	private final int layoutId;
	private final LayoutInflater inflater;
	private final IceThemeUtils themeUtils = new IceThemeUtils();

	/**
	 * Caches a row's views, so a recycled row skips findViewById.
	 */
	private class ChargeHolder {
		TextViewPlus item, date, charge;
	}

	public FolioChargesAdapter(Context context, int layoutId, List<OrderInfo> charges) {
		super(context, layoutId, charges);
		this.layoutId = layoutId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChargeHolder holder;

		if (convertView == null) {
			// attachToRoot is false, so the parent's layout params apply, while the list adds the
			// row itself.
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new ChargeHolder();

			holder.item = (TextViewPlus) convertView.findViewById(R.id.folioitemlayout_item);
			holder.date = (TextViewPlus) convertView.findViewById(R.id.folioitemlayout_date);
			holder.charge = (TextViewPlus) convertView.findViewById(R.id.folioitemlayout_charge);

			// Colors are set only when a row is first created, and recycled rows keep them, since
			// they do not depend on the item.
			holder.item.setTextColor(themeUtils.getPrimaryTextColor(getContext()));
			holder.date.setTextColor(themeUtils.getSecondaryColor(getContext()));
			holder.charge.setTextColor(themeUtils.getSecondaryColor(getContext()));

			convertView.setTag(holder);
		} else {
			holder = (ChargeHolder) convertView.getTag();
		}

		OrderInfo order = getItem(position);
		holder.item.setText(order.itemName);
		// Same date form as the folio detail: month.day.two-digit year, then 12-hour time.
		holder.date.setText(IceCalendarManager.reformatDate(order.orderDate + " " + order.orderTime, "MM.dd.yy h:mm a"));
		// The charge is formatted with no zero check, unlike store item prices, and it must not be
		// null.
		holder.charge.setText(order.charge.format());

		return convertView;
	}
}
