package com.tornelia.android.widget;

public interface IceHorizontalScrollView$ScrollViewListener
{
	/**
	 * l and t are the new scroll offsets, oldl and oldt the previous ones.
	 */
	public void onScrollChanged(IceHorizontalScrollView scrollView, int l, int t, int oldl, int oldt);
}
