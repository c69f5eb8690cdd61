/*
 * Shows the store items for one menu, optionally above a paged strip of that menu's sibling
 * submenus. onCreate reads selectedMenu and the menus list from the arguments. setupViews builds
 * the views. When a menu is given, it splits menus into pages of columnCount entries and adds one
 * indicator dot per page. Clicking a submenu goes through itemClickListener, which updates the
 * title and the pager adapter's selection and then calls loadItems. loadItems posts the request on
 * a background thread and fills the grid only if the menu is still the selected one. On a
 * configuration change the layout is re-inflated and setupViews runs again, and the old indicators
 * carry the active page across.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.adapters.StoreItemsAdapter;
import com.tornelia.icedroidplus.core.adapters.StoreSubmenuPagerAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreMenu;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;

import java.util.ArrayList;
import java.util.List;

public class StoreItemsFragment extends BaseIceFragment {

	StoreSubmenuPagerAdapter submenuAdapter;
	private ViewPager submenuPager;
    private LinearLayout pageIndicators;
	TextSwitcher submenuTitle;
	GridView itemsGrid;
	ProgressBar progressBar;
	ScrollView contentScroll;
    private LinearLayout menuArea;
    /**
     * Number of submenus per pager page, also passed to the pager adapter.
     */
    private int columnCount;
	
	private List<GenericMenu> menus;
	/**
	 * Replaced on each submenu click; loadItems results are shown only while their menu is still
	 * this one.
	 */
	GenericMenu selectedMenu;
	List<StoreItem> items;
    /**
     * Survives configuration changes, so setupViews can read which page was active before it
     * rebuilds the list.
     */
    List<ImageView> indicatorImages;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			selectedMenu = getArguments().getParcelable("selectedMenu");
            menus = getArguments().getParcelableArrayList("menus");
		}
	}
	
	@Override
	protected final void setLabels() {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	return super.createFragmentView(inflater, container, R.layout.store_items_fragment_layout);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	((ViewGroup)getView()).removeAllViewsInLayout();
    	rootView = LayoutInflater.from(context).inflate(R.layout.store_items_fragment_layout, (ViewGroup)getView());
    	setupViews();
    }

    @Override
    public final void setupViews() {
    	rootView.setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));

        // Landscape puts 4 submenus on a page; portrait puts 3 on tablets and 2 on phones.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	columnCount = 4;
        } else {
        	columnCount = (Utility.isTabletDevice(context)) ? 3 : 2;
        }

    	itemsGrid = (GridView)rootView.findViewById(R.id.storeitemsfragment_items);
    	// The item grid's columns are independent of columnCount: 2 in landscape, 1 in portrait.
    	itemsGrid.setNumColumns((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? 2 : 1);

        menuArea = (LinearLayout) rootView.findViewById(R.id.storeitemsfragment_menuarea);

    	progressBar = (ProgressBar)rootView.findViewById(R.id.storeitemsfragment_progress);
    	contentScroll = (ScrollView)rootView.findViewById(R.id.storeitemsfragment_content);

        if (selectedMenu != null) {
            pageIndicators = (LinearLayout) rootView.findViewById(R.id.storeitemsfragment_pageindicators);

            submenuAdapter = new StoreSubmenuPagerAdapter(getActivity().getFragmentManager(), menus, selectedMenu, columnCount, itemClickListener);
            submenuPager = (ViewPager)rootView.findViewById(R.id.storeitemsfragment_submenus);
            // ViewPager keeps up to five pages on each side of the current one alive instead of
            // recreating them.
            submenuPager.setOffscreenPageLimit(5);
            submenuPager.setAdapter(submenuAdapter);
            // Page index is the menu's position divided by the menus per page. For example, index
            // 5 with 2 per page gives page 2. An index of -1 from indexOf gives page 0 through
            // integer division.
            submenuPager.setCurrentItem(menus.indexOf(selectedMenu) / columnCount);

            // Full pages plus a remainder. For example, 7 menus at 3 per page give pageCount 2 and
            // offset 1, so three indicators.
            int pageCount = menus.size() / columnCount;
            int offset = menus.size() % columnCount;

            int activePage = menus.indexOf(selectedMenu) / columnCount;

            // After a rebuild, the indicator that was activated before overrides the page computed
            // from selectedMenu.
            if (indicatorImages != null) {
                for (int i = 0; i < indicatorImages.size(); i++) {
                    if(indicatorImages.get(i).isActivated()) {
                        activePage = i;
                        break;
                    }
                }
            }

            indicatorImages = new ArrayList<ImageView>();
            for (int i = 0; i < pageCount; i++) {
                ImageView imageView = new ImageView(context);
                imageView.setPadding(10, 10, 10, 10);
                imageView.setImageDrawable(this.themeUtils.getPageIndicatorDrawable(this.context));

                pageIndicators.addView(imageView);
                indicatorImages.add(imageView);
            }

            // A partial last page still gets its own indicator.
            if (offset != 0) {
                ImageView imageView = new ImageView(context);
                imageView.setPadding(10, 10, 10, 10);
                imageView.setImageDrawable(this.themeUtils.getPageIndicatorDrawable(this.context));

                pageIndicators.addView(imageView);
                indicatorImages.add(imageView);
            }

            // The restored page may not exist with the new number of menus per page.
            activePage = Math.min(activePage, indicatorImages.size() - 1);
            submenuPager.setCurrentItem(activePage);
            indicatorImages.get(activePage).setActivated(true);

            // A single page needs no indicator row.
            if (indicatorImages.size() <= 1) {
                pageIndicators.setVisibility(View.GONE);
            }

            submenuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position,
                                           float positionOffset, int positionOffsetPixels) {
                }

                /**
                 * This method will be invoked when a new pageItems becomes selected.
                 * Animation is not necessarily complete.
                 *
                 * @param selectedIndex Index of the position of the selected pageItems
                 */
                @Override
                public void onPageSelected(int selectedIndex) {
                    // Exactly one indicator, the one matching the new page, stays activated.
                    for(int i = 0; i < indicatorImages.size(); i++) {
                        if (i == selectedIndex) {
                            indicatorImages.get(i).setActivated(true);
                        } else {
                            indicatorImages.get(i).setActivated(false);
                        }
                    }
                }

                /**
                 * Called when the scroll state changes. Useful for discovering when the
                 * user begins dragging, when the pageItems is animating from an untouched
                 * (idle) position to a settled position, or when the pageItems has fully
                 * settled in one state.
                 *
                 * @param state The new scroll state.
                 */
                @Override
                public void onPageScrollStateChanged(int state) {
                }

            });

            // The incoming title starts fading in only after the 250 ms fade-out ends, so the two
            // titles never overlap.
            Animation in = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            in.setDuration(250);
            in.setStartOffset(250);
            Animation out = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
            out.setDuration(250);

            submenuTitle = (TextSwitcher)rootView.findViewById(R.id.storeitemsfragment_submenutitle);
            submenuTitle.setBackgroundDrawable(themeUtils.getSubHeaderBackground(context));
            submenuTitle.setText(selectedMenu.menuType);
            submenuTitle.setInAnimation(in);
            submenuTitle.setOutAnimation(out);
        } else {
            // Without a selected menu there is no submenu strip, and items load with no menu ids
            // in the request.
            this.menuArea.setVisibility(View.GONE);
            loadItems(null);
        }
    }

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> av, View arg1, int position,
				long arg3) {
            // selectedMenu is set before loadItems, so the menu == selectedMenu check in
            // onPostExecute discards any earlier request still running.
            selectedMenu = (GenericMenu)av.getItemAtPosition((int) position);

            submenuTitle.setText(selectedMenu.menuType);
            StoreSubmenuPagerAdapter adapter = submenuAdapter;
            GenericMenu menu = selectedMenu;
            // Finds the page fragment that holds the previous selection, as its index divided by
            // the adapter's columns. If the new menu is on a different page, that old page's grid
            // gets its checked item reset.
            StoreSubmenuFragment fragment = adapter.fragments.get(adapter.menus.indexOf(adapter.currentSelection) / adapter.columns);
            if (!fragment.menus.contains(menu)) {
                fragment.gridView.setItemChecked(-1, true);
            }
            // Stored so that the next click can find the page of this selection.
            adapter.currentSelection = menu;

            // Scroll to the top
            contentScroll.fullScroll(View.FOCUS_UP);
			loadItems(selectedMenu);
		}
	};

	/**
	 * Loads items for the menu, or for the whole store when menu is null, on the thread pool. The
	 * progress bar replaces the content until the result arrives.
	 */
	private void loadItems(final GenericMenu menu) {
		new AsyncTask() {;
			@Override
			protected void onPreExecute() {
				contentScroll.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			protected Object doInBackground(Object... params) {
				JSONBuilder obj = new JSONBuilder();
				obj.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
				if (menu != null) {
					// CUSTOM stores send the activity's main menu id plus the submenu id; other
					// types send only menuId.
					if(StoreIceActivity.storeType.equals(StoreType.CUSTOM)){
						obj.put("mainMenuId", StoreIceActivity.menuId);
						obj.put("subMenuId", menu.menuId);
					} else {
						obj.put("menuId", menu.menuId);
					}
				}
				// The endpoint is the staff service base URL plus the path given by the current
				// store type.
				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + StoreIceActivity.storeType.getStoreItemsUrl(), obj.toString());
				// A failed request returns null.
				if (response.isSuccess()) {
					List<StoreItem> loaded = StoreItem.parseList(response.body, StoreIceActivity.storeType);
					if (menu != null) {
						// Each item carries the submenu's context: parent menu id and name in
						// customerNote and customLabel, and submenu id and type in
						// priceLabel and unitLabel. Item menu times are replaced only when the
						// submenu has times.
						for(StoreItem item : loaded) {
							// The menu is cast to StoreMenu here, so any non-null menu passed in
							// must be one.
							item.customerNote = ((StoreMenu)menu).parentMenuId;
							item.customLabel = ((StoreMenu)menu).parentMenuName;
							item.priceLabel = menu.menuId;
							item.unitLabel = menu.menuType;
	                        if (((StoreMenu)menu).menuTimes != null) {
	                            item.menuTimes = ((StoreMenu)menu).menuTimes;
	                        }
						}
					}
					return loaded;
				}
				return null;
			}
			@Override
			protected void onPostExecute(Object result) {
				// Nothing is shown once the fragment has lost its context, or once a newer request
				// has replaced this one. A failed request shows an empty list.
				if (context != null && menu == selectedMenu) {
					items = (result != null) ? (List<StoreItem>) result : new ArrayList<StoreItem>();
					// A new adapter is built for each load rather than updating the previous one.
					itemsGrid.setAdapter(new StoreItemsAdapter(context, items, false));
					progressBar.setVisibility(View.GONE);
					contentScroll.setVisibility(View.VISIBLE);
				}
			}
	    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
