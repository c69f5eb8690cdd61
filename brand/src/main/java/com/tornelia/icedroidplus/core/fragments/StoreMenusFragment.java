/*
 * Fetches the store's menus and shows each one as a MenuSectionFragment inside a container added
 * to sectionsLayout. setupViews starts a background task that reuses the menus already held in the
 * field, or else posts a request. The request carries the language, the device, a guest id for
 * laundry valet and spa stores, and a store id for custom stores. onPostExecute builds one
 * container per menu and decides whether the menu is available now through the activity's cart
 * manager. It then hands each section its header, enabled flag, time range, adapter and click
 * listener in one fragment transaction. On phones setupViews also cuts the activity's title stack
 * back to its first title.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.adapters.MenuAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.StoreMenu;
import com.tornelia.icedroidplus.core.domain.StoreMenuTime;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.listeners.StoreMenuItemClickListener;

import java.util.List;

public class StoreMenusFragment extends BaseIceFragment {

    /**
     * Cache of fetched menus. While non-empty, later setupViews calls skip the network request.
     */
    List<GenericMenu> menus;

    LinearLayout sectionsLayout;
    ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments() != null) {
		}
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	return super.createFragmentView(inflater, container, R.layout.store_menus_fragment_layout);
    }

    @Override
    protected final void setLabels() {
    }

    @Override
    public final void setupViews() {
    	sectionsLayout = (LinearLayout)rootView.findViewById(R.id.storemenus_sections);
    	progressBar = (ProgressBar)rootView.findViewById(R.id.storemenus_progress);
    	new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				List<GenericMenu> menus = null;
				
				// A null or empty cache both trigger a new request.
				if(StoreMenusFragment.this.menus == null || StoreMenusFragment.this.menus.size() == 0) {
					JSONBuilder obj = new JSONBuilder();
					obj.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
					obj.put("device", GlobalSettings.getInstance().deviceName);
					if (StoreIceActivity.storeType.equals(StoreType.LAUNDRY_VALET) || StoreIceActivity.storeType.equals(StoreType.SPA)) {
						obj.put("guestId", GuestUserInfo.getInstance().guestUserId);
					}
					if(StoreIceActivity.storeType.equals(StoreType.CUSTOM)){
						obj.put("storeId", StoreIceActivity.menuId);
					}
					ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + StoreIceActivity.storeType.getStoreMenusUrl(), obj.toString());
					if (response.isSuccess()) {
						// The cache is filled only on success. Otherwise null is returned, no
						// sections are built, and the progress bar is simply hidden.
						StoreMenusFragment.this.menus = StoreMenu.parseList(response.body);
						menus = StoreMenusFragment.this.menus;
					}
				} else {
					menus = StoreMenusFragment.this.menus;
				}
				return menus;
			}
			@Override
			protected void onPostExecute(Object result) {
				@SuppressWarnings("unchecked")
				List<StoreMenu> menus = (List<StoreMenu>)result;
				// A null activity means the fragment is detached, so the result is dropped without
				// touching views.
				if (getActivity() != null) {
					if (menus != null && menus.size() > 0) {
						// Old sections are removed before rebuilding, so repeated loads do not
						// stack duplicates.
						sectionsLayout.removeAllViews();
						
	    				FragmentTransaction trans = getFragmentManager().beginTransaction();
	    				for(int i = 0; i < menus.size(); i++) {
	    					LinearLayout l = new LinearLayout(getActivity());
	    					// Ids are (i+1) squared: 1, 4, 9, 16 and so on. The distinct ids let
	    					// replace below target each container.
	    					l.setId((i+1)*(i+1));
	    					l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	    					sectionsLayout.addView(l);

	    					// Menus with no times are always enabled; otherwise the cart manager
	    					// decides from the menu's times.
	    					boolean available = true;
	    					if (menus.get(i).menuTimes != null && menus.get(i).menuTimes.size() > 0) {
								available = StoreIceActivity.cartManager.isAvailable(menus.get(i).menuTimes);
							}
	    					
	    					Bundle bundle = new Bundle();
	    					bundle.putString("header", menus.get(i).menuType);
	    					bundle.putBoolean("enabled", available);
	    					StoreMenuTime menuTime = StoreIceActivity.cartManager.findMenuTimeIn(menus.get(i).menuTimes);
	    					// When a matching menu time exists, both ends are formatted with the
	    					// pattern h:mm a and joined with " - ". Otherwise timeRange is null.
	    					bundle.putString("timeRange", (menuTime != null) ? IceCalendarManager.reformatDate(menuTime.startTime, "h:mm a") + " - " + IceCalendarManager.reformatDate(menuTime.endTime, "h:mm a") : null);
	    					MenuSectionFragment f = new MenuSectionFragment();
	    					f.setArguments(bundle);
	    					f.adapter = new MenuAdapter(getActivity(), menus.get(i).childMenus);
	    					f.itemClickListener = new StoreMenuItemClickListener(getActivity(), menus.get(i).menuType, menus.get(i).childMenus, menus.get(i).menuTimes, changeFragmentListener, available);
	    					trans.replace((i+1)*(i+1), f, null);
	    				}
	    				// All sections are committed in one transaction. Allowing state loss lets
	    				// the commit go through even if the activity state was already saved
	    				// before the task finished.
	    				trans.commitAllowingStateLoss();
					}
					progressBar.setVisibility(View.GONE);
				}
			}
    	}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    	// Runs at once, without waiting for the menus task. get(0) needs the title stack to hold
    	// at least one entry.
    	if (!Utility.isTabletDevice(getActivity())) {
			StoreIceActivity activity = (StoreIceActivity)getActivity();
			String firstTitle = activity.titleStack.get(0);
			activity.titleStack.clear();
			activity.titleStack.push(firstTitle);
			activity.titleView.setText(firstTitle);
		}
    }
}
