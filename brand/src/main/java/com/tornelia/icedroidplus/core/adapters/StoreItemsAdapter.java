package com.tornelia.icedroidplus.core.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.fragments.StoreItemDetailDialogFragment;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.math.BigDecimal;
import java.util.List;

/**
 * Store item tiles with an image, name, description and price. A tap opens the item's detail
 * dialog, which adds the item to the cart; upsell marks items offered from the upsell dialog.
 * context must be an Activity, since the dialog is shown on its fragment manager.
 */
public class StoreItemsAdapter extends BaseIceAdapter {

	private List<StoreItem> items;
	private boolean upsell;
	private LayoutInflater inflater;

	private class StoreItemViewHolder {
		ImageView image;
		TextViewPlus name;
		TextViewPlus description;
		TextViewPlus price;
		int position;
	}

	public StoreItemsAdapter(Context context, List<StoreItem> items, boolean upsell) {
		this.context = context;
		this.items = items;
		this.upsell = upsell;
		inflater = LayoutInflater.from(context);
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
		final StoreItemViewHolder holder;

		if (convertView == null) {
			holder = new StoreItemViewHolder();
			convertView = inflater.inflate(R.layout.store_item_layout, null);
			convertView.findViewById(R.id.diningitem_main).setBackgroundDrawable(themeUtils.getListItemBackground(context));
			holder.image = (ImageView) convertView.findViewById(R.id.diningitem_image);
			holder.name = (TextViewPlus) convertView.findViewById(R.id.diningitem_name);
			holder.description = (TextViewPlus) convertView.findViewById(R.id.diningitem_description);
			holder.price = (TextViewPlus) convertView.findViewById(R.id.diningitem_price);
			convertView.setTag(holder);

			// The listener reads the row's current position from the holder, so a recycled row
			// opens the item it shows now.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showItemDetail(items.get(holder.position));
				}
			});
		} else {
			holder = (StoreItemViewHolder) convertView.getTag();
		}

		StoreItem item = items.get(pos);
		holder.position = pos;
		holder.name.setText(item.itemName);

		if (!Utility.isStringNullOrEmpty(item.itemDescription)) {
			holder.description.setText(item.itemDescription.trim());
			holder.description.setVisibility(View.VISIBLE);
		} else {
			holder.description.setVisibility(View.GONE);
		}

		// As in the detail dialog, only a price above zero is shown as an amount.
		if (item.price != null && item.price.value.compareTo(BigDecimal.ZERO) > 0) {
			holder.price.setText(item.price.format());
		} else {
			holder.price.setText(IceDescriptions.getDescription("currency", "complimentaryItemLabel"));
		}

		IceImageManager.getInstance().displayImage(context, item.imageMedium, holder.image);

		return convertView;
	}

	private void showItemDetail(StoreItem item) {
		Bundle args = new Bundle();
		args.putParcelable("item", item);
		// The detail header shows the submenu the item came from, or its category when it was
		// loaded without one.
		args.putString("title", !Utility.isStringNullOrEmpty(item.unitLabel) ? item.unitLabel : item.category);
		args.putBoolean("edit", false);
		args.putBoolean("upsell", upsell);

		StoreItemDetailDialogFragment dialog = new StoreItemDetailDialogFragment();
		dialog.setArguments(args);
		dialog.show(((Activity) context).getFragmentManager(), "StoreItemDetailDialogFragment");
	}
}
