package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.GoogleDirectionsRouteStep;

import java.util.ArrayList;
import java.util.List;

public class MapDirectionsAdapter extends BaseAdapter {

	private List<GoogleDirectionsRouteStep> steps = new ArrayList<GoogleDirectionsRouteStep>();
	private Context context;
	private LayoutInflater inflater;

	public MapDirectionsAdapter(Context context, List<GoogleDirectionsRouteStep> steps) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.steps.addAll(steps);
	}

	@Override
	public int getCount() {
		return steps.size();
	}

	@Override
	public Object getItem(int position) {
		return steps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false here makes every step row unselectable.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.direction_list_item, null);
			holder = new ItemHolder();
			holder.step = (TextViewPlus) convertView.findViewById(R.id.directionitem_step);
			holder.direction = (TextViewPlus) convertView.findViewById(R.id.directionitem_direction);
			holder.distanceDuration = (TextViewPlus) convertView.findViewById(R.id.directionitem_distanceduration);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}
		// Step numbers start at 1, so position 0 shows "1".
		holder.step.setText(Integer.toString(position + 1));
		holder.direction.setText(steps.get(position).instructions);
		// The two texts are joined with " - ", so a distance of "0.3 mi" and a duration of "2
		// mins" show as "0.3 mi - 2 mins".
		holder.distanceDuration.setText(steps.get(position).distanceText + " - " + steps.get(position).durationText);

		return convertView;
	}

	private class ItemHolder {
		TextViewPlus step;
		TextViewPlus direction;
		TextViewPlus distanceDuration;
	}

}
