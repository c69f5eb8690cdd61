/*
 * Lists OrderInfo entries as rows showing the item name, the order date and time, and the charge.
 * The constructor copies the orders. getView inflates and colors a row only when it is given no
 * recycled view, caching the row's three text views in an ItemHolder, then fills them for the
 * requested position.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.OrderInfo;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoAdapter extends BaseIceAdapter {
	
	private LayoutInflater inflater;
	private Context context;
	private List<OrderInfo> orders = new ArrayList<OrderInfo>();
	
	private class ItemHolder {
		TextViewPlus item, date, charge;
	}

	public OrderInfoAdapter(Context context, List<OrderInfo> orders) {
		this.context = context;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.orders.addAll(orders);
	}

	@Override
	public int getCount() {		
		return orders.size();
	}

	@Override
	public Object getItem(int pos) {		
		return orders.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ItemHolder holder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.folio_item_layout, null);
			holder = new ItemHolder();
			
			holder.item = (TextViewPlus)convertView.findViewById(R.id.folioitemlayout_item);
			holder.date = (TextViewPlus)convertView.findViewById(R.id.folioitemlayout_date);
			holder.charge = (TextViewPlus)convertView.findViewById(R.id.folioitemlayout_charge);
			
			// The item name takes the primary text color, while the date and the charge share the
			// secondary color.
			holder.item.setTextColor(themeUtils.getPrimaryTextColor(context));
			holder.date.setTextColor(themeUtils.getSecondaryColor(context));
			holder.charge.setTextColor(themeUtils.getSecondaryColor(context));
			
			convertView.setTag(holder);
		}else{
			holder = (ItemHolder)convertView.getTag();
		}
		
		holder.item.setText(orders.get(pos).itemName);
		
		// orderDate and orderTime are joined with a space and passed to
		// IceCalendarManager.reformatDate with the pattern MM.dd.yy h:mm a, which gives a
		// two-digit month, day and year, then the hour, minutes and an AM/PM marker.
		holder.date.setText(IceCalendarManager.reformatDate(orders.get(pos).orderDate + " " + orders.get(pos).orderTime, "MM.dd.yy h:mm a"));
		
		holder.charge.setText(orders.get(pos).charge.format());
		
		return convertView;
	}
	
}
