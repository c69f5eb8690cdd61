package com.tornelia.icedroidplus.core.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.OptionSetModifier;
import com.tornelia.icedroidplus.core.fragments.StoreOptionSelectionDialogFragment;

import java.math.BigDecimal;

/**
 * One check box per modifier of an option set. Ticking or clearing a box records the pick on the
 * modifier and tells the listener, with depth + 1, where the modifier's nested sets belong.
 */
public class StoreOptionSectionAdapter extends BaseIceAdapter {

	private OptionSet optionSet;
	private StoreOptionSelectionDialogFragment.OnModifierCheckedChangedListener listener;
	private int depth;
	private LayoutInflater inflater;

	private class SelectionItemViewHolder {
		CheckBox check;
		TextViewPlus name;
		int position;
	}

	public StoreOptionSectionAdapter(Activity activity, OptionSet optionSet,
			StoreOptionSelectionDialogFragment.OnModifierCheckedChangedListener listener, int depth) {
		this.context = activity;
		this.optionSet = optionSet;
		this.listener = listener;
		this.depth = depth;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return optionSet.modifiers.size();
	}

	@Override
	public Object getItem(int pos) {
		return optionSet.modifiers.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final SelectionItemViewHolder holder;

		if (convertView == null) {
			holder = new SelectionItemViewHolder();
			convertView = inflater.inflate(R.layout.store_selection_item_layout, null);
			holder.check = (CheckBox) convertView.findViewById(R.id.storeselectionitem_check);
			holder.name = (TextViewPlus) convertView.findViewById(R.id.storeselectionitem_name);
			holder.name.setTextColor(themeUtils.getItemTextColor(context));
			convertView.setTag(holder);

			// A tap anywhere on the row toggles its box, unless the box is disabled because the
			// set's maximum is reached.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (holder.check.isEnabled()) {
						holder.check.toggle();
					}
				}
			});
		} else {
			holder = (SelectionItemViewHolder) convertView.getTag();
		}

		final OptionSetModifier modifier = optionSet.modifiers.get(pos);
		holder.position = pos;

		// A modifier with a price shows it after the name; free modifiers show the name alone.
		if (modifier.price != null && modifier.price.value.compareTo(BigDecimal.ZERO) > 0) {
			holder.name.setText(modifier.name + " (+" + modifier.price.format() + ")");
		} else {
			holder.name.setText(modifier.name);
		}

		// The listener is detached while the box takes the modifier's state, so showing an
		// earlier pick is not reported as a new one.
		holder.check.setOnCheckedChangeListener(null);
		holder.check.setChecked(modifier.selected);
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				OptionSetModifier changed = optionSet.modifiers.get(holder.position);
				changed.selected = isChecked;
				if (listener != null) {
					listener.onModifierCheckedChanged(optionSet, changed, isChecked, depth + 1);
				}
			}
		});

		return convertView;
	}
}
