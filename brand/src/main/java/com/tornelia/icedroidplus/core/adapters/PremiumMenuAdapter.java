/*
 * Shows GenericMenu entries as display-only tiles, each with the menuIcon text and an image loaded
 * through IceImageManager. The adapter holds the caller's list rather than a copy. Unlike
 * MenuAdapter, it adds no premium decoration and no touch handling.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;

import java.util.List;

public class PremiumMenuAdapter extends BaseIceAdapter {
	
	private Context context;
	private List<GenericMenu> menus;
	private LayoutInflater inflater;
	
	private class MenuViewHolder {
		TextViewPlus name;
		ImageView image;
	}

	public PremiumMenuAdapter(Context context, List<GenericMenu> menus) {
		this.context = context;
		this.menus = menus;
		inflater = LayoutInflater.from(this.context);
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
			convertView = inflater.inflate(R.layout.premium_menu_item_layout, null);
			
			holder.name = (TextViewPlus)convertView.findViewById(R.id.menuItemName);
			// The name background is themed once for each inflated row.
			holder.name.setBackgroundDrawable(themeUtils.getMenuItemBackground(context));
			holder.image = (ImageView)convertView.findViewById(R.id.menuItemImage);
			
			convertView.setTag(holder);
		}else{
			holder = (MenuViewHolder)convertView.getTag();
		}
		
		holder.name.setText(menus.get(pos).menuIcon);
		
		IceImageManager.getInstance().displayImage(context, menus.get(pos).mediumImage, holder.image);
		
		return convertView;
	}
	
	/**
	 * Returning false for every position makes the list treat no row as clickable or selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
}
