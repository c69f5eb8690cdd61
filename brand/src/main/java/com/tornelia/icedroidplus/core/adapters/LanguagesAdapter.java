package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguagesAdapter extends BaseIceAdapter {

	private List<PropertyLanguage> languages = new ArrayList<PropertyLanguage>();
	private Context context;
	private int itemLayout;
	private String selectedId;
	/**
	 * When this is false, the inflate step layers the dark checkmark over a transparent color
	 * instead of changing the name's text color.
	 */
	private boolean darkTheme;

	@Override
	public Object getItem(int position) {
		return languages.get(position);
	}

	public LanguagesAdapter(Context context, List<PropertyLanguage> languages, String selectedId) {
		this.context = context;
		this.selectedId = selectedId;
		this.itemLayout = R.layout.language_item_layout;
		this.languages.addAll(languages);
	}

	@Override
	public int getCount() {
		return this.languages.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LanguageItemHolder holder = null;
		if (convertView == null) {
			holder = new LanguageItemHolder();
			convertView = LayoutInflater.from(this.context).inflate(itemLayout, null);
			holder.flagProgress = (ProgressBar) convertView.findViewById(R.id.flagprogress);
			holder.flag = (ImageView) convertView.findViewById(R.id.flag);
			holder.name = (TextViewPlus) convertView.findViewById(R.id.item);
			if(this.darkTheme) {
				holder.name.setTextColor(themeUtils.getPrimaryTextColor(context));
			}
			else {
				ImageView image = (ImageView) convertView.findViewById(R.id.check);							
				image.setImageDrawable(IceThemeUtils.combineDrawables(new ColorDrawable(IceThemeUtils.getColor(context, R.color.trans)), context.getResources().getDrawable(R.drawable.checkmark_dark)));
			}
			convertView.setTag(holder);
		} else {
			holder = (LanguageItemHolder) convertView.getTag();
		}
		// The flag is loaded through the shared image manager on every bind, since a recycled row
		// may still hold another language's flag.
		IceImageManager.getInstance().displayImage(context, languages.get(position).mFlag, holder.flag);
		
		holder.name.setText(languages.get(position).mDisplayName);
		// The progress view is always hidden and the flag always shown, whatever state the
		// recycled row was left in.
		holder.flagProgress.setVisibility(View.GONE);
		holder.flag.setVisibility(View.VISIBLE);
		
		// The check view is looked up on every bind rather than kept in the holder, and the null
		// test lets layouts without a check view still work.
		if(convertView.findViewById(R.id.check) != null) {
			if(this.languages.get(position).mId.equals(this.selectedId)) {
				convertView.findViewById(R.id.check).setActivated(true);
			}
			else {
				convertView.findViewById(R.id.check).setActivated(false);
			}
		}
		return convertView;
	}

	private class LanguageItemHolder {
		ProgressBar flagProgress;
		ImageView flag;
		TextViewPlus name;

	}
}
