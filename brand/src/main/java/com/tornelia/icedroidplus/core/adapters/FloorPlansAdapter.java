package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.FloorPlanInfo;

import java.util.List;

public class FloorPlansAdapter extends BaseIceAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stores the caller's list reference as-is, so any change the caller makes to that list
	 * changes what the adapter shows.
	 */
	private List<FloorPlanInfo> floorPlans;

	public FloorPlansAdapter(Context context, List<FloorPlanInfo> floorPlans) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.floorPlans = floorPlans;
	}

	@Override
	public int getCount() {
		return floorPlans.size();
	}

	@Override
	public Object getItem(int position) {
		return floorPlans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.section_list_item, null);
			holder.title = (TextViewPlus) convertView.findViewById(R.id.sectionlistitem_item);
			// Theme colors and the background are applied only when the view is inflated, because
			// a recycled row keeps them.
			holder.title.setTextColor(themeUtils.getItemTextColor(context));
			convertView.setBackgroundDrawable(themeUtils.getListItemBackground(context));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		holder.title.setText(floorPlans.get(position).planName);
		return convertView;
	}
	
	private class Holder {
		TextViewPlus title;
	}
}
