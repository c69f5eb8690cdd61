/*
 * Lists PrinterOnInfo entries as three-line rows showing the organization name, the model and the
 * address. The constructor copies the printers. getView inflates a row through LayoutInflater.from
 * only when it is given no recycled view, colors the row's text views, and caches them in a
 * PrinterItemHolder tag.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.PrinterOnInfo;

import java.util.ArrayList;
import java.util.List;

public class PrinterAdapter extends BaseIceAdapter{
	
	private List<PrinterOnInfo> printers = new ArrayList<PrinterOnInfo>();
	private Context context;
	
	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class PrinterItemHolder {
		TextViewPlus orgName, model, address;
	}
	
	public PrinterAdapter(Context context, List<PrinterOnInfo> printers){
		this.context = context;
		
		this.printers.addAll(printers);
	}

	@Override
	public int getCount() {
		return printers.size();
	}

	@Override
	public Object getItem(int position) {
		return printers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PrinterItemHolder holder;
		
		if(convertView == null){
			holder = new PrinterItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.printer_item_layout, null);
			
			holder.orgName = (TextViewPlus)convertView.findViewById(R.id.printeritemlayout_orgname);
			holder.model = (TextViewPlus)convertView.findViewById(R.id.printeritemlayout_model);
			holder.address = (TextViewPlus)convertView.findViewById(R.id.printeritemlayout_address);
			
			// The name and address use the primary text color and the model uses the secondary
			// color; these are set once for each inflated row.
			holder.orgName.setTextColor(themeUtils.getPrimaryTextColor(context));
			holder.model.setTextColor(themeUtils.getSecondaryColor(context));
			holder.address.setTextColor(themeUtils.getPrimaryTextColor(context));
			
			convertView.setTag(holder);
		}else{
			holder = (PrinterItemHolder)convertView.getTag();
		}
		
		// The text is reset on every call, because a recycled row still shows the previous
		// printer's text.
		holder.orgName.setText(printers.get(position).orgName);
		holder.model.setText(printers.get(position).model);
		holder.address.setText(printers.get(position).address);
		
		return convertView;
	}
	
}
