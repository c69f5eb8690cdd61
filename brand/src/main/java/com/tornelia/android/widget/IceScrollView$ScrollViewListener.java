package com.tornelia.android.widget;

public interface IceScrollView$ScrollViewListener
{
	/**
	 * x and y are the new scroll offsets, oldx and oldy the previous ones.
	 */
	public void onScrollChanged(IceScrollView scrollView, int x, int y, int oldx, int oldy);
}
