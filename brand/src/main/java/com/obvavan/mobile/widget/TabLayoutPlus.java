/*
 * Tab layout that, after the normal pairing with a ViewPager, rebuilds the tabs so their titles
 * use a font loaded through FontCache. When the font cannot be loaded, or the pager or its adapter
 * is null, the tabs built by TabLayout are left as they are.
 */
package com.obvavan.mobile.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.obvavan.style.utilities.FontCache;

public class TabLayoutPlus extends TabLayout {
    public TabLayoutPlus(Context context) {
        super(context);
    }

    public TabLayoutPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayoutPlus(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);
        Typeface typeface = FontCache.getTypeface("fonts/HelveticaNeueLTPro-Lt.otf", getContext());
        if (typeface != null && viewPager != null && viewPager.getAdapter() != null) {
            // Each adapter page gets a new tab with its page title. Its text view is reached
            // through the strip at child 0 and the tab's child at index 1, so the casts assume
            // that TabLayout view layout.
            removeAllTabs();

            ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
            PagerAdapter adapter = viewPager.getAdapter();

            int totalPage = adapter.getCount();
            for (int index = 0; index < totalPage; index++) {
                addTab(newTab().setText(adapter.getPageTitle(index)));

                ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(index);
                AppCompatTextView tabTextView = (AppCompatTextView) tab.getChildAt(1);
                tabTextView.setTypeface(typeface, Typeface.NORMAL);
            }

        }
    }
}
