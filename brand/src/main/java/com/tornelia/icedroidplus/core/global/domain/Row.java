package com.tornelia.icedroidplus.core.global.domain;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * The base generic class for a row to be used in an adapter
 * 
 * @param <T> The entity class to use as the data backing in a row
 */
public abstract class Row<T> {
	public Context mContext;
	public LayoutInflater mInflater;
	public T mItem;

	/**
	 * Builds the row's view from mItem. convertView may be a recycled view to reuse, as in an
	 * adapter's getView.
	 */
	public abstract View getView(int position, View convertView, ViewGroup parent);

	public Row(Context context, LayoutInflater inflater, T item) {
		this.mContext = context;
		this.mInflater = inflater;
		this.mItem = item;
	}
}
