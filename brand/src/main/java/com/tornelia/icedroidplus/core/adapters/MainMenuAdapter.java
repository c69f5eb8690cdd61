package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.listeners.ListActiveOnTouchListener;

import java.util.List;

public class MainMenuAdapter extends BaseIceAdapter {

	private List<GenericMenu> menus;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return menus.get(position);
	}

	public MainMenuAdapter(Context context, List<GenericMenu> menus) {
		this.context = context;
		this.menus = menus;
		this.inflater = LayoutInflater.from(this.context);

		// After this registration the GuestUserInfo singleton holds a reference to this adapter.
		GuestUserInfo.getInstance().registerAdapter(this);
	}

	@Override
	public int getCount() {
		return menus.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder = null;
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = this.inflater.inflate(R.layout.menu_item_layout, null);
			holder.name = (TextViewPlus) convertView.findViewById(R.id.menuItemName);
			holder.name.setBackgroundDrawable(themeUtils.getMenuItemBackground(context));
			holder.image = (ImageView) convertView.findViewById(R.id.menuItemImage);
			// The menu image is drawn on a hardware layer.
			holder.image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			holder.premiumDecoration = (RelativeLayout) convertView.findViewById(R.id.menuItemPremiumDecoration);
			// The decoration background takes one value on tablets and another on other devices.
			holder.premiumDecoration.setBackgroundDrawable(themeUtils.getDecorationBackground(context, Utility.isTabletDevice(context) ? 5 : 2));
			convertView.findViewById(R.id.menuItemSelectedDecoration).setBackgroundDrawable(themeUtils.getDecorationBackground(context, Utility.isTabletDevice(context) ? 5 : 2));
			convertView.findViewById(R.id.menuItemPremiumIndicator).setBackgroundDrawable(themeUtils.getPremiumIndicatorBackground(context));
			((ImageView) convertView.findViewById(R.id.menuItemPremiumIndicatorImage)).setImageDrawable(IceThemeUtils.getPremiumIndicatorIcon(context));
			convertView.setTag(holder);
			// The parent must be an AbsListView, or this cast fails when the first row is
			// inflated.
			convertView.setOnTouchListener(new ListActiveOnTouchListener((AbsListView) parent, position));
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		holder.name.setText(menus.get(position).menuIcon);
		IceImageManager.getInstance().displayImage(context, menus.get(position).mediumImage, holder.image);
		if (menus.get(position).premiumContent) {
			// Activation is the inverse of premium being active: with no premium access the row is
			// activated, and with premium access it is not.
			convertView.setActivated(GuestUserInfo.getInstance().isPremiumActive() ? false : true);
			holder.premiumDecoration.setVisibility(View.VISIBLE);
			// The same recycled view can be added again each time a premium row is bound to it.
			this.views.add(convertView);
		} else {
			// Non-premium rows hide the decoration explicitly, because the recycled view may have
			// come from a premium row.
			holder.premiumDecoration.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class MenuViewHolder {
		TextViewPlus name;
		ImageView image;
		RelativeLayout premiumDecoration;
	}
}
