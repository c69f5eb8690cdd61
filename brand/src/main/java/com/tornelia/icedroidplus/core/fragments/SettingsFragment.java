/*
 * Builds the settings screen for temperature unit, distance unit and clock format, plus screen
 * brightness on in-room tablets that have brightness control enabled. setupViews reads each saved
 * value and checks the matching pair of segmented buttons. Only after that does it attach change
 * listeners that write the new value to IceCache and notify the hosting activity. In each pair,
 * only the right-hand button has a listener, and it stores its own checked state as the boolean
 * setting. setLabels fills in the localized texts and relies on setupViews having already assigned
 * every label and button field.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tornelia.android.widget.RadioButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.DashboardIceActivity;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class SettingsFragment extends BaseIceFragment {

    
    private TextViewPlus titleText;
    private TextViewPlus temperatureLabel;
    private TextViewPlus distanceLabel;
    private TextViewPlus timeLabel;
	private RadioButtonPlus fahrenheitButton;
    private RadioButtonPlus celsiusButton;
    private RadioButtonPlus kilometersButton;
    private RadioButtonPlus milesButton;
    private RadioButtonPlus hour12Button;
    private RadioButtonPlus hour24Button;
    /**
     * Drives window brightness on a 0 to 255 scale. It is assigned only inside the brightness
     * branch and stays null otherwise.
     */
    private SeekBar volumeBar;
    /**
     * Looked up and shown only when brightness control applies; otherwise it stays null.
     */
    private LinearLayout brightnessContainer;
    private LinearLayout timeContainer;
    private FrameLayout timeFrame;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {	       
        return super.createFragmentView(inflater, container, R.layout.settings_fragment_layout);
    }
    
    @Override
	protected final void setupViews(){   	

    	titleText = ((TextViewPlus)rootView.findViewById(R.id.settingsfragment_title));
      
    	// All three conditions must hold: a tablet device, in-room mode and brightness control
    	// enabled.
    	if (Utility.isTabletDevice(context) && GlobalSettings.getInstance().inRoom && GlobalSettings.getInstance().brightnessControlEnabled) {
    		brightnessContainer =(LinearLayout)rootView.findViewById(R.id.settingsfragment_brightness_container);
    		brightnessContainer.setVisibility(View.VISIBLE);

    		volumeBar = (SeekBar)rootView.findViewById(R.id.settingsfragment_volume);
    		// Theme colours must be loaded before trackColor and progressColor are read below.
    		themeUtils.loadThemeColors(context);
    		// Rounded track with a clipped progress layer on top
    		GradientDrawable trackDrawable = new GradientDrawable();
    		trackDrawable.setCornerRadius(IceThemeUtils.dpToPx(context, 8));
    		trackDrawable.setColor(themeUtils.trackColor);
    		GradientDrawable progressDrawable = new GradientDrawable();
    		progressDrawable.setCornerRadius(IceThemeUtils.dpToPx(context, 8));
    		progressDrawable.setColor(themeUtils.progressColor);
    		// The ClipDrawable reveals the progress layer from the left in proportion to its
    		// level, which the SeekBar sets from its progress.
    		ClipDrawable clipDrawable = new ClipDrawable(progressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
    		LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{trackDrawable, clipDrawable});
    		// The SeekBar finds its layers by these ids: background for the track and progress for
    		// the clipped fill.
    		layerDrawable.setId(0, android.R.id.background);
    		layerDrawable.setId(1, android.R.id.progress);
    		volumeBar.setProgressDrawable(layerDrawable);

    		volumeBar.setMax(255);
    		volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){

    			@Override
    			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    				// Only remembers the latest value. Brightness is applied once, when the user
    				// lifts their finger.
    				this.progress = progress;
    			}

    			@Override
    			public void onStartTrackingTouch(SeekBar seekBar) {

    			}

    			int progress = 0;
    			@Override
    			public void onStopTrackingTouch(SeekBar seekBar) {
    				WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
    				// Example: progress 128 gives 128 / 255 ≈ 0.502 brightness, which is stored
    				// below as 50 percent. The float cast comes first; integer division would give
    				// 0 for every value below 255.
    				lp.screenBrightness = (float)progress / 255;
    				((Activity) context).getWindow().setAttributes(lp);
    				// Brightness is cached as a whole percent from 0 to 100, truncated, not as the
    				// raw 0 to 255 progress.
    				IceCache.put(context, "brightnessLevel",(int)(lp.screenBrightness * 100));
    			}

    		});

    		// Falls back to the global default brightness when nothing is cached. The default must
    		// use the same 0 to 100 scale.
    		int brightnessLevel = IceCache.get(context, "brightnessLevel", GlobalSettings.getInstance().defaultBrightness);
    		// Converts percent back to the seek range. For example, 50 becomes 0.5 × 255 = 127.5,
    		// truncated to 127, so a restored value can sit one step below the one that was set.
    		volumeBar.setProgress((int)((((float)brightnessLevel) / 100) * 255));
    		volumeBar.invalidate();
    	}

    	// Defaults to Celsius when GlobalSettings has no context. The cache is consulted only when
    	// one exists.
    	boolean celsius = true;
    	GlobalSettings settings = GlobalSettings.getInstance();
    	if (settings.context != null) {
    		celsius = IceCache.get(settings.context, "weatherUnit", true);
    	}
    	
    	temperatureLabel = ((TextViewPlus)rootView.findViewById(R.id.settingsfragment_temperaturelabel));
    	fahrenheitButton = ((RadioButtonPlus)rootView.findViewById(R.id.settingsfragment_temperaturef));
		fahrenheitButton.setBackgroundDrawable(themeUtils.getLeftSegmentBackground(context));
    	fahrenheitButton.setTextColor(themeUtils.getOptionTextColor(context));
    	// Both buttons are checked before any listener attaches, so this initial state is not
    	// written back or passed on to the activity.
    	fahrenheitButton.setChecked(!celsius);
    	
    	celsiusButton = ((RadioButtonPlus)rootView.findViewById(R.id.settingsfragment_temperaturec));
    	celsiusButton.setBackgroundDrawable(themeUtils.getRightSegmentBackground(context));
    	celsiusButton.setTextColor(themeUtils.getOptionTextColor(context));
    	celsiusButton.setChecked(celsius);
    	
    	// Only the Celsius button listens. A true value in weatherUnit means Celsius.
    	celsiusButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				IceCache.put(context, "weatherUnit", isChecked);
				
				// MainIceActivity reloads all guest data. DashboardIceActivity instead refreshes
				// only its weather fragment, and only if that fragment exists.
				if(getActivity() != null && getActivity() instanceof MainIceActivity){
					
					((MainIceActivity) getActivity()).loadGuestData();
					
				} else if(getActivity() != null && getActivity() instanceof DashboardIceActivity) {
					
					DashboardIceActivity dashboardActivity = ((DashboardIceActivity)getActivity());
					
					if(dashboardActivity.weatherFragment != null){
						
						dashboardActivity.weatherFragment.refreshTemperatures(isChecked);
					}
				}
			}
		});
			
		
    	// Distance defaults to kilometres when nothing is cached. A true value means kilometres.
    	boolean kilomenters = IceCache.get(context, "distanceUnit", true);
    	
    	distanceLabel = ((TextViewPlus)rootView.findViewById(R.id.settingsfragment_distancelabel));
    	milesButton = ((RadioButtonPlus)rootView.findViewById(R.id.settingsfragment_distancemi));
    	milesButton.setBackgroundDrawable(themeUtils.getLeftSegmentBackground(context));
    	milesButton.setTextColor(themeUtils.getOptionTextColor(context));
    	milesButton.setChecked(!kilomenters);
    	
    	kilometersButton = ((RadioButtonPlus)rootView.findViewById(R.id.settingsfragment_distancekm));
    	kilometersButton.setBackgroundDrawable(themeUtils.getRightSegmentBackground(context));
    	kilometersButton.setTextColor(themeUtils.getOptionTextColor(context));
    	kilometersButton.setChecked(kilomenters);
    	
    	kilometersButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				IceCache.put(context, "distanceUnit", isChecked);
			}
		});
    	
    	// The initial clock format comes from GlobalSettings, while changes below are written to
    	// the time24Hour cache key.
    	boolean is24HourTime = GlobalSettings.getInstance().is24HourTime();
        
		
        // The time row is made visible only on in-room tablets. The time buttons below are set up
        // in every case.
        if (Utility.isTabletDevice(context) && GlobalSettings.getInstance().inRoom) {
                timeContainer =(LinearLayout)rootView.findViewById(R.id.settingsfragment_timelinearlayout);
                timeContainer.setVisibility(View.VISIBLE);
               
				timeFrame =(FrameLayout)rootView.findViewById(R.id.settingsfragment_timeframelayout);
				timeFrame.setVisibility(View.VISIBLE);				
        }
        timeLabel = ((TextViewPlus)rootView.findViewById(R.id.settingsfragment_timelabel));
    	
    	hour12Button = ((RadioButtonPlus)rootView.findViewById(R.id.settingsfragment_time12));
    	hour12Button.setBackgroundDrawable(themeUtils.getLeftSegmentBackground(context));
    	hour12Button.setTextColor(themeUtils.getOptionTextColor(context));
		hour12Button.setChecked(!is24HourTime);
    	
    	hour24Button = ((RadioButtonPlus)rootView.findViewById(R.id.settingsfragment_time24));
    	hour24Button.setBackgroundDrawable(themeUtils.getRightSegmentBackground(context));
    	hour24Button.setTextColor(themeUtils.getOptionTextColor(context));
		hour24Button.setChecked(is24HourTime);
    	
    	hour24Button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// True stores 24-hour format. Only a DashboardIceActivity with an alarm time
				// fragment is told to switch its clock immediately.
				IceCache.put(context, "time24Hour", isChecked);
				
				if(getActivity() != null && getActivity() instanceof DashboardIceActivity){
					
					DashboardIceActivity dashboardActivity = ((DashboardIceActivity)getActivity());
					
					if(dashboardActivity.alarmTimeFragment != null){
						
						dashboardActivity.alarmTimeFragment.setClockType(isChecked);
					}
				}
			}

		});
    
    	ImageButton back = (ImageButton)rootView.findViewById(R.id.settingsfragment_back);
    	back.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));  	
    	
    	// Tablets hide the back button. On phones, back removes this fragment from its manager.
    	if(Utility.isTabletDevice(getActivity())){
			back.setVisibility(View.GONE);
		}
    	else
    	{
    		back.setOnClickListener(new View.OnClickListener(){
    			public void onClick(View v) {
    				getFragmentManager().beginTransaction().remove(SettingsFragment.this).commit();

    			}
    		});
    	}
    }
    
    @Override
	protected final void setLabels(){

		// The title text comes from the profile description group; the other labels use the
		// settings group.
		titleText.setText(IceDescriptions.getDescription("profile", "settingsLabel"));
		
		temperatureLabel.setText(IceDescriptions.getDescription("settings", "temperatureLabel"));
    	
    	celsiusButton.setText(IceDescriptions.getDescription("settings", "temperatureCelsiusLabel"));
    	
    	fahrenheitButton.setText(IceDescriptions.getDescription("settings", "temperatureFahrenheitLabel")); 
    	
    	distanceLabel.setText(IceDescriptions.getDescription("settings", "distanceUnitsLabel"));
    	
    	kilometersButton.setText(IceDescriptions.getDescription("settings", "distanceKilometersLabel")); 
    	
    	milesButton.setText(IceDescriptions.getDescription("settings", "distanceMilesLabel")); 
    	
    	timeLabel.setText(IceDescriptions.getDescription("settings", "timeLabel"));
    	
    	hour24Button.setText(IceDescriptions.getDescription("settings", "time24HourLabel")); 
    	
    	hour12Button.setText(IceDescriptions.getDescription("settings", "time12HourLabel")); 
	}
}
