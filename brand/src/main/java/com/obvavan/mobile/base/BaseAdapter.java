package com.obvavan.mobile.base;

import android.content.Context;
import android.view.LayoutInflater;

import org.joda.time.LocalDateTime;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * A base list adapter over a list of items of one type. Subclasses write getView and may replace
 * mItems or override getCount.
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

    public static final String TAG = "BaseAdapter";

    protected Context mContext;

    protected LayoutInflater mInflater;

    /**
     * Kept by reference, so changes the caller makes to the list show after notifyDataSetChanged.
     */
    protected List<T> mItems;

    public BaseAdapter(Context context, List<T> items) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return get(position);
    }

    /**
     * The item at the position, typed.
     */
    public T get(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Formats an ISO-8601 date string for display in the current language (medium length, e.g.
     * "Mar 4, 2016"), as BaseViewModel.formatDate does.
     */
    public String formatDate(String date) {
        LocalDateTime localDateTime = new LocalDateTime(date);
        return BaseViewModel.printDateForDisplay(localDateTime, SimpleDateFormat.MEDIUM);
    }
}
