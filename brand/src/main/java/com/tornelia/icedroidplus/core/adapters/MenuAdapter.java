/*
 * Builds menu tiles from GenericMenu entries: each tile shows the menuIcon text, an image loaded
 * through IceImageManager, and premium decoration when the entry is marked premiumContent. The
 * constructor keeps the caller's list itself rather than a copy, and registers the adapter with
 * the GuestUserInfo singleton. getView inflates and themes a tile only when it is given no
 * recycled view, then fills it for the requested position. Premium tiles are marked activated
 * while the guest's premium is not active, and they are added to the inherited views collection.
 */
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

public class MenuAdapter extends BaseIceAdapter {
	
	/**
	 * The caller's list, not a copy, so changes to it show once the adapter is notified.
	 */
	private List<GenericMenu> menus;
	private LayoutInflater inflater;
	
	private class MenuViewHolder {
		TextViewPlus name;
		ImageView image;
		RelativeLayout premiumDecoration;
	}

	public MenuAdapter(Context context, List<GenericMenu> menus) {
		this.context = context;
		this.menus = menus;
		inflater = LayoutInflater.from(this.context);
		GuestUserInfo.getInstance().registerAdapter(this);
	}

	@Override
	public int getCount() {		
		return menus.size();
	}

	@Override
	public Object getItem(int pos) {		
		return menus.get(pos);
	}

	@Override
	public long getItemId(int pos) {		
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		
		if(convertView == null){
			holder = new MenuViewHolder();
			convertView = inflater.inflate(R.layout.menu_item_layout, null);
			
			holder.name = (TextViewPlus)convertView.findViewById(R.id.menuItemName);
			holder.name.setBackgroundDrawable(themeUtils.getMenuItemBackground(context));
			holder.image = (ImageView)convertView.findViewById(R.id.menuItemImage);
			
			holder.image.setLayerType(View.LAYER_TYPE_HARDWARE, null);
			
			holder.premiumDecoration = (RelativeLayout)convertView.findViewById(R.id.menuItemPremiumDecoration);			
			holder.premiumDecoration.setBackgroundDrawable(themeUtils.getDecorationBackground(context, Utility.isTabletDevice(context) ? 5 : 2));
			
			convertView.findViewById(R.id.menuItemSelectedDecoration).setBackgroundDrawable(themeUtils.getDecorationBackground(context, Utility.isTabletDevice(context) ? 5 : 2));
			
			convertView.findViewById(R.id.menuItemPremiumIndicator).setBackgroundDrawable(themeUtils.getPremiumIndicatorBackground(context));
			
			((ImageView)convertView.findViewById(R.id.menuItemPremiumIndicatorImage)).setImageDrawable(IceThemeUtils.getPremiumIndicatorIcon(context));
			
			convertView.setTag(holder);
			
			// The parent must be an AbsListView, or this cast fails.
			convertView.setOnTouchListener(new ListActiveOnTouchListener((AbsListView)parent, pos));
		}else{
			holder = (MenuViewHolder)convertView.getTag();
		}
		
		holder.name.setText(menus.get(pos).menuIcon);
		
		IceImageManager.getInstance().displayImage(context, menus.get(pos).mediumImage, holder.image);
		
		// Premium rows are activated when premium is not active and show the decoration at full
		// alpha. Other rows hide the decoration with alpha 0 rather than by changing its
		// visibility, so it still takes up its space in the layout.
		if(menus.get(pos).premiumContent){
			convertView.setActivated(!GuestUserInfo.getInstance().isPremiumActive());
			
			holder.premiumDecoration.setAlpha(1.0f);
			
			views.add(convertView);
		}else
			holder.premiumDecoration.setAlpha(0);
		
		return convertView;
	}

}
