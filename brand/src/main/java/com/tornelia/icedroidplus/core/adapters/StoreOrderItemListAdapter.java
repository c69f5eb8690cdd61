package com.tornelia.icedroidplus.core.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.OptionSetModifier;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreItemUpgrade;
import com.tornelia.icedroidplus.core.fragments.StoreItemDetailDialogFragment;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.math.BigDecimal;
import java.util.List;

/**
 * Rows of the cart: quantity and name, line total, picked options, special instructions and, for
 * spa items, the booked time. When editable, a row opens its item in the detail dialog to change
 * it in place, and the remove button takes it out of the cart.
 */
public class StoreOrderItemListAdapter extends BaseIceAdapter {

	private List<StoreItem> items;
	private boolean editable;
	private LayoutInflater inflater;

	private class OrderItemViewHolder {
		ImageButton remove;
		TextViewPlus name;
		TextViewPlus price;
		TextViewPlus modifiers;
		TextViewPlus specialInstructions;
		TextViewPlus time;
		int position;
	}

	/**
	 * items is kept as given, not copied; the cart's own list is passed so removals reach the
	 * cart.
	 */
	public StoreOrderItemListAdapter(Activity activity, List<StoreItem> items, boolean editable) {
		this.context = activity;
		this.items = items;
		this.editable = editable;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		final OrderItemViewHolder holder;

		if (convertView == null) {
			holder = new OrderItemViewHolder();
			convertView = inflater.inflate(R.layout.store_order_item_layout, null);
			convertView.findViewById(R.id.storeorderitem_contentbg).setBackgroundDrawable(themeUtils.getListItemBackground(context));
			holder.remove = (ImageButton) convertView.findViewById(R.id.storeorderitem_remove);
			holder.remove.setImageDrawable(themeUtils.getCloseButtonDrawable(context));
			holder.name = (TextViewPlus) convertView.findViewById(R.id.storeorderitem_name);
			holder.price = (TextViewPlus) convertView.findViewById(R.id.storeorderitem_price);
			holder.modifiers = (TextViewPlus) convertView.findViewById(R.id.storeorderitem_modifiers);
			holder.specialInstructions = (TextViewPlus) convertView.findViewById(R.id.storeorderitem_specialinstructions);
			holder.time = (TextViewPlus) convertView.findViewById(R.id.storeorderitem_time);
			convertView.setTag(holder);

			if (editable) {
				holder.remove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeItem(items.get(holder.position));
					}
				});
				convertView.findViewById(R.id.storeorderitem_content).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						editItem(items.get(holder.position));
					}
				});
			}
		} else {
			holder = (OrderItemViewHolder) convertView.getTag();
		}

		StoreItem item = items.get(pos);
		holder.position = pos;
		holder.remove.setVisibility(editable ? View.VISIBLE : View.GONE);

		holder.name.setText(IceNumberManager.formatNumber(item.quantity) + " x " + item.itemName);

		if (item.calculateTotal().value.compareTo(BigDecimal.ZERO) > 0) {
			holder.price.setText(item.calculateTotal().format());
		} else {
			holder.price.setText(IceDescriptions.getDescription("currency", "complimentaryItemLabel"));
		}

		String modifiers = getUpgradeName(item);
		if (item.optionSets != null) {
			String picked = getModifierSummary(item.optionSets);
			if (!picked.isEmpty()) {
				modifiers = modifiers.isEmpty() ? picked : modifiers + ", " + picked;
			}
		}
		setOptionalText(holder.modifiers, modifiers);
		setOptionalText(holder.specialInstructions, item.customLabel);

		if (item.availableDate != null) {
			setOptionalText(holder.time, IceCalendarManager.formatDate(item.availableDate) + " "
					+ IceCalendarManager.formatTime(item.availableDate));
		} else {
			holder.time.setVisibility(View.GONE);
		}

		return convertView;
	}

	private static void setOptionalText(TextViewPlus view, String text) {
		if (Utility.isStringNullOrEmpty(text) || text.trim().isEmpty()) {
			view.setVisibility(View.GONE);
		} else {
			view.setText(text.trim());
			view.setVisibility(View.VISIBLE);
		}
	}

	/** The first active upgrade's name, as the cart prices it, or "" without one. */
	private static String getUpgradeName(StoreItem item) {
		if (item.upgrades != null) {
			for (StoreItemUpgrade upgrade : item.upgrades) {
				if (upgrade.active) {
					return upgrade.upgradeName;
				}
			}
		}
		return "";
	}

	/**
	 * Names of the selected modifiers, each followed by its own picks in parentheses: "Burger
	 * (Rare, Fries)".
	 */
	private static String getModifierSummary(List<OptionSet> optionSets) {
		StringBuilder summary = new StringBuilder();
		for (OptionSet optionSet : optionSets) {
			for (OptionSetModifier modifier : optionSet.modifiers) {
				if (modifier.selected) {
					if (summary.length() > 0) {
						summary.append(", ");
					}
					summary.append(modifier.name);
					String nested = getModifierSummary(modifier.options);
					if (!nested.isEmpty()) {
						summary.append(" (").append(nested).append(")");
					}
				}
			}
		}
		return summary.toString();
	}

	/** Takes the item out of the cart; the cart's listeners refresh the totals and this list. */
	private void removeItem(StoreItem item) {
		StoreIceActivity.cartManager.items.remove(item);
		StoreIceActivity.cartManager.notifyItemsChanged(item, false, false);
		notifyDataSetChanged();
	}

	/**
	 * Opens the cart's own item in edit mode, so the dialog changes it in place. Once it is
	 * updated the cart's listeners run again to refresh the totals.
	 */
	private void editItem(final StoreItem item) {
		Bundle args = new Bundle();
		args.putParcelable("item", item);
		args.putString("title", item.itemName);
		args.putBoolean("edit", true);
		args.putBoolean("upsell", false);

		StoreItemDetailDialogFragment dialog = new StoreItemDetailDialogFragment();
		dialog.setArguments(args);
		dialog.onItemUpdatedListener = new StoreItemDetailDialogFragment.OnStoreItemUpdatedListener() {
			@Override
			public void onItemUpdated() {
				StoreIceActivity.cartManager.notifyItemsChanged(item, false, false);
				notifyDataSetChanged();
			}
		};
		dialog.show(((Activity) context).getFragmentManager(), "StoreItemDetailDialogFragment");
	}
}
