/*
 * Shows the guest's order history as a list and, when an item is tapped, opens that request's
 * details in a RequestDetailFragment placed in this layout's details container. setupViews wires
 * the list, back and refresh controls, then starts the first load. loadRequests fetches on a
 * worker thread and sets the new list and its adapter together on the UI thread, so a tapped
 * position indexes the same list the adapter shows. Progress bars are hidden after every load
 * attempt, whether it succeeded or not.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.RequestListAdapter;
import com.tornelia.icedroidplus.core.domain.RequestInfo;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.List;

public class RequestFragment extends BaseIceFragment
{
	/**
	 * Holds the last successfully parsed list. It stays null until a load succeeds, and each later
	 * success replaces it rather than merging into it.
	 */
	List<RequestInfo> requests;
	
	ListView requestList;
	private TextViewPlus titleText;
	ProgressBar progressBar;
	/**
	 * Belongs to the hosting activity's profile layout. It is looked up only on non-tablet
	 * devices, so it stays null on tablets.
	 */
	ProgressBar profileProgressBar;
	private ImageButton refreshButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{	
		super.createFragmentView(inflater, container, R.layout.requests_fragment_layout);
			
		return rootView;
	}
	
	@Override
	public final void setupViews()
	{
		titleText = ((TextViewPlus)rootView.findViewById(R.id.requestsfragment_title));
	
		requestList = (ListView)rootView.findViewById(R.id.requestsfragment_requests);
		
		requestList.setSelector(themeUtils.getListSelector(context));
				
		requestList.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        
				// The position maps straight into requests because the adapter was built from the
				// same list object.
				RequestInfo request = requests.get(position);
				
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				
				Bundle result = new Bundle();
				result.putParcelable("selectedRequest", request);
				RequestDetailFragment requestDetailsFragment = new RequestDetailFragment();
				requestDetailsFragment.setArguments(result);
				
				// replace drops any detail fragment already in the container, so only the most
				// recently tapped request is shown.
				ft.replace(R.id.requestsfragment_details, requestDetailsFragment, "RequestDetailFragment");
				ft.commit();
		    }

		});
		
		// Tablets use only this fragment's own progress bar. Phones also track the activity's
		// profile progress bar and get a back button.
		if(Utility.isTabletDevice(getActivity())){
			progressBar = (ProgressBar)rootView.findViewById(R.id.requestsfragment_progress);
		}
		else
		{
			profileProgressBar = (ProgressBar)this.getActivity().findViewById(R.id.ProfileFragmentLayout_Progress);
	
			progressBar = (ProgressBar)rootView.findViewById(R.id.requestsfragment_progress);
		
			ImageButton back = (ImageButton)rootView.findViewById(R.id.requestsfragment_back);
			back.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));		
			back.setOnClickListener(new View.OnClickListener(){
		        public void onClick(View v) {
		        	// On phones, back removes this fragment itself from the fragment manager.
		        	getFragmentManager().beginTransaction().remove(RequestFragment.this).commit();
		           
		        }
		    });
		}
		
		
		
		refreshButton = (ImageButton)rootView.findViewById(R.id.requestsfragment_refresh);
		refreshButton.setImageDrawable(IceThemeUtils.getRefreshButtonDrawable(context));		
		refreshButton.setOnClickListener(new View.OnClickListener(){
	        public void onClick(View v) {
	        	// Each tap starts another thread and earlier loads keep running, so whichever load
	        	// finishes last sets the list.
	        	loadRequests();
	        }
	    });
		
		loadRequests();

		
	}
	

	
	@Override
	protected final void setLabels(){

		titleText.setText(IceDescriptions.getDescription("profile", "requestsLabel"));
	}
	
	/**
	 * Posts the guest id to the order history service. The post runs on a new thread so the
	 * network call stays off the UI thread, and view changes go through runOnUiThread.
	 */
	final void loadRequests() {
		
		Runnable load = new Runnable(){

			@Override
			public void run() {
				JSONBuilder jsonBuilder = new JSONBuilder();
				jsonBuilder.put("guestId", guestUserInfo.guestUserId);
				
				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSMyAccount.asmx/GetMyAccountOrderHistory", jsonBuilder.toString());
				
				// On failure the current list and adapter are left as they were, and only the
				// progress bars change below.
				if (response.isSuccess()) {
					final List<RequestInfo> parsed = RequestInfo.parseList(response.body);
					runOnUiThread(new Runnable(){
						@Override
						public void run() {
							requests = parsed;
							requestList.setAdapter(new RequestListAdapter(getActivity(), parsed));
						}
					});
				}
				
				runOnUiThread(new Runnable(){
					@Override
					public void run() {
						// The tablet check guards profileProgressBar, which is only assigned on
						// phones.
						if(!Utility.isTabletDevice(getActivity())){
							profileProgressBar.setVisibility(View.GONE);
						}
						progressBar.setVisibility(View.GONE);
						requestList.setVisibility(View.VISIBLE);
					}
					
				});
			}			
		};
		
		Thread thread = new Thread(load); 
		thread.start();
	}
	
}
