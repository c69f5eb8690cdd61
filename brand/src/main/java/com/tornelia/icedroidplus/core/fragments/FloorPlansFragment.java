/*
 * Lists floor plans fetched from a web service and opens a plan's detail image when the user taps
 * a row. On tablets the image loads into a zoomable WebView on the same screen; on phones a
 * FloorPlansDetailFragment replaces the detail container and goes on the back stack. setupViews
 * wires the views for the device type, then starts an AsyncTask that reuses the cached floorPlans
 * list when it is non-empty and otherwise posts the language id and device name to
 * getFloorPlanInfos. onPostExecute binds the adapter and, on tablets, clicks the first row so the
 * WebView opens with the first plan.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.FloorPlansAdapter;
import com.tornelia.icedroidplus.core.domain.FloorPlanInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.List;

public class FloorPlansFragment extends BaseIceFragment {

	/**
	 * Looked up only in the phone branch of setupViews, so setLabels repeats the same device check
	 * before using it.
	 */
	private TextViewPlus headerTitle;
	ProgressBar progressBar;
	ListView floorPlansList;
	WebView floorPlanImage;
	/**
	 * Cache of parsed plans. It is written on the AsyncTask worker thread and read by the click
	 * listeners and onPostExecute, and row positions index into it in adapter order.
	 */
	List<FloorPlanInfo> floorPlans;
	Context attachedContext;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is kept as the context for the language lookup, the header theme and the
		// adapter.
		attachedContext = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.createFragmentView(inflater, container, R.layout.floor_plans_fragment_layout);
	}
	
	@Override
	protected final void setupViews() {
		floorPlansList = (ListView) rootView.findViewById(R.id.floorplansfragment_floorplans);
		progressBar = ButterKnife.findById(rootView, R.id.dailyevents_filterprogress);
		// Only the tablet layout has the WebView pane, so the image view and its zoom settings are
		// set up only here.
		if (Utility.isTabletDevice(getActivity())) {
			// Initialise WebView
			floorPlanImage = (WebView) rootView.findViewById(R.id.floorplansfragment_image);
			// Pinch zoom is enabled but the on-screen zoom buttons are hidden, and pages open at
			// the FAR (zoomed-out) density.
			floorPlanImage.getSettings().setBuiltInZoomControls(true);
			floorPlanImage.getSettings().setDisplayZoomControls(false);	
			floorPlanImage.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
			
			floorPlansList.setOnItemClickListener(new AdapterView.OnItemClickListener() {		
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {						
					// Ignores taps before any data has loaded. This also covers the synthetic
					// first-row click when the list is empty.
					if (floorPlans != null && floorPlans.size() > 0) {
						// Load detail in webview
						floorPlanImage.loadUrl(floorPlans.get(position).detailImage);				
					}					
				}
			});
			
		}
		else {
			rootView.findViewById(R.id.floorplansfragment_header).setBackgroundDrawable(themeUtils.getHeaderBackground(attachedContext));
			headerTitle = (TextViewPlus) rootView.findViewById(R.id.floorplansfragment_title);
			floorPlansList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								
					Bundle arguments = new Bundle();
					// The detail fragment reads the image URL from the "image" argument.
					arguments.putString("image", floorPlans.get(position).detailImage);
					FloorPlansDetailFragment floorPlanFragment = new FloorPlansDetailFragment();
					floorPlanFragment.setArguments(arguments);
    				FragmentTransaction ft = getFragmentManager().beginTransaction();
    				// Adding the transaction to the back stack lets Back return to the list
    				// instead of leaving the screen.
    				ft.replace(R.id.floorplansfragment_detailfragment, floorPlanFragment)
    					.addToBackStack("FloorPlansDetailFragment");
    				ft.commit();
				}
			});
		}
		
        // executeOnExecutor runs the task on the thread pool rather than the default serial
        // executor, so it does not wait behind other queued AsyncTasks.
        new AsyncTask<Void, Void, Boolean>() {

    		@Override
    		protected void onPreExecute() {
    			progressBar.setVisibility(View.VISIBLE);
    		}
    		
    		@Override
    		protected Boolean doInBackground(Void... params) {
    			// First check if data already stored
    			if (floorPlans != null && floorPlans.size() != 0) {
    				return true;
    			}
    			
    			// Now call the method to retrieve Floor Plans
    			JSONBuilder json = new JSONBuilder();
    			json.put("languageId", PropertyLanguage.getInstance().getLanguageId(attachedContext));
    			json.put("device", GlobalSettings.getInstance().deviceName);
    			
    			// The endpoint path is appended straight onto staffIcsUrl, so that base must
    			// already end where the path can follow.
    			ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSDailyEvent.asmx/getFloorPlanInfos", json.toString());
    			if (response.isSuccess()) {
    				floorPlans = FloorPlanInfo.fromJsonArray(response.body);
    				return true;
    			}
    			// On failure the list gets no adapter and stays empty; only the progress bar is
    			// hidden.
    			return false;
    		}
    		
    		@SuppressWarnings("unchecked")
    		@Override
    		protected void onPostExecute(Boolean result) {
    			boolean realResult = (Boolean) result;
    			if (realResult) {
    				// Load layout
    				floorPlansList.setAdapter(new FloorPlansAdapter(attachedContext, floorPlans) );
    				// performItemClick(null, 0, 0) fires the tablet listener with position 0 and
    				// loads the first plan's image. On phones the listener would push a detail
    				// fragment instead, so the click is skipped there.
    				if (Utility.isTabletDevice(getActivity())) {
    					// Perform click on first item
    					floorPlansList.performItemClick(null, 0, 0);    					
    				}
    			}
    			// The spinner is hidden on both success and failure.
    			progressBar.setVisibility(View.GONE);
    		}
    		
    	}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected final void setLabels() {
		// Phones only, because headerTitle is never looked up on tablets.
		if(!Utility.isTabletDevice(getActivity())){
			headerTitle.setText(IceDescriptions.getDescription("dailyevents", "floorPlansLabel"));
		}
	}
}
