/*
 * Shows the current temperature, a condition icon and a row of daily forecast items, and can show
 * every temperature either in the scale the data arrived in or converted to the other scale.
 * loadWeather fetches on a background thread. Then, on the UI thread, it inflates one item per
 * DayWeather, records each item's raw high and low in a ForecastModel and calls
 * refreshTemperatures. Numbers are first printed in the source scale, and showingFahrenheit
 * records which scale is on screen, so refreshTemperatures and switchToFahrenheit rewrite numbers
 * only when the requested scale differs. setupViews must run before loadWeather or setLabels,
 * because both use the views and the list it creates.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.DayWeather;
import com.tornelia.icedroidplus.core.domain.WeatherInfo;
import com.tornelia.icedroidplus.core.enums.WeatherCondition;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class WeatherFragment extends BaseIceFragment
{
	/**
	 * True when the numbers on screen are Fahrenheit. A load sets it from the source scale, and
	 * refreshTemperatures and switchToFahrenheit flip it, checking it first so they skip rewrites
	 * that would change nothing.
	 */
	public boolean showingFahrenheit;
	/**
	 * Layout resource inflated for each forecast item; 0 selects R.layout.weather_forecast_item.
	 */
	public int customItemLayout;
	TextViewPlus currentTempText,
				 noDataText;
	private TextViewPlus currentTempUnit;
	ImageView currentIcon;
	WeatherInfo weatherInfo;
	/**
	 * One entry per inflated forecast item, in the same order as daysLayout's children; cleared
	 * and rebuilt on every successful load.
	 */
	List<ForecastModel> forecastModels;
	LinearLayout contentLayout,
				 daysLayout;
	ProgressBar progressBar;
	/**
	 * Parsed current temperature, kept in the source scale; every conversion starts from this
	 * value rather than from the displayed text.
	 */
	double currentTemp;
	private LinearLayout currentTempLayout, weatherLayout;

	/**
	 * Unit labels are static, so all instances share them; setLabels overwrites both with
	 * localized text.
	 */
	public static String fahrenheitLabel = "\u00BAF";
	public static String celsiusLabel = "\u00BAC";

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		super.createFragmentView( inflater, container, R.layout.weather_fragment_layout );
		return rootView;
	}

	@Override
	public final void setupViews()
	{
		currentTempText = (TextViewPlus)rootView.findViewById( R.id.weather_currenttemptext );
        currentTempUnit = (TextViewPlus)rootView.findViewById( R.id.weather_currenttempunit );
		currentIcon = (ImageView)rootView.findViewById( R.id.weather_currenticon );
		contentLayout = (LinearLayout)rootView.findViewById( R.id.weather_content );
		daysLayout = (LinearLayout)rootView.findViewById( R.id.weather_layoutdays );
		progressBar = (ProgressBar)rootView.findViewById( R.id.weather_progress );
		noDataText = (TextViewPlus)rootView.findViewById( R.id.weather_nodata );

		forecastModels = new ArrayList<ForecastModel>();

		//in landscape, place the current temperature beside the forecast
		if ( GlobalSettings.getInstance().inRoom && GlobalSettings.getInstance().dashboardEnabled && !GlobalSettings.getInstance().radioEnabled )
		{
			// Checked once, during setupViews, and only when in-room, dashboard on and radio off.
			// The top margin of -20 is in pixels, as LayoutParams margins are, so its visible size
			// depends on screen density.
			if ( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
			{
				currentTempLayout = (LinearLayout)rootView.findViewById( R.id.weather_currenttemplayout );
				LinearLayout.LayoutParams currentTempLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT );
				currentTempLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				currentTempLayout.setLayoutParams( currentTempLayoutParams );

				weatherLayout = (LinearLayout)rootView.findViewById( R.id.weather_weatherlayout );
				LinearLayout.LayoutParams weatherLayoutParams = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
				weatherLayoutParams.topMargin = -20;
				weatherLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				weatherLayout.setLayoutParams( weatherLayoutParams );
				weatherLayout.setOrientation( LinearLayout.HORIZONTAL );				
			}
		}
	}


	/**
	 * The static labels are replaced before refreshTemperatures runs, so the unit view picks up
	 * the new text; before the first load weatherInfo is null and only the no-data text changes.
	 */
	@Override
	public final void setLabels()
	{
		noDataText.setText( IceDescriptions.getDescription( "dashboard", "weatherNoDataText" ) );
		celsiusLabel = IceDescriptions.getDescription( "settings", "temperatureCelsiusLabel" );
		fahrenheitLabel = IceDescriptions.getDescription( "settings", "temperatureFahrenheitLabel" );
		refreshTemperatures( GlobalSettings.getInstance().isWeatherMetric() );
	}

	/**
	 * Takes the user's scale choice and rewrites the current and forecast numbers only when the
	 * other scale is on screen, then sets the unit label and the flag; non-metric requests go to
	 * switchToFahrenheit.
	 */
	public final void refreshTemperatures( boolean showMetric )
	{
		if ( weatherInfo == null )
			return;

		if ( showMetric )
		{
			// If Celsius is already showing, only the label below is set. Example with a
			// Fahrenheit source of 68.7: the (int) cast truncates it to 68 before
			// fahrenheitToCelsius, and -3.7 truncates toward zero to -3.
			if ( showingFahrenheit )
			{
				if ( weatherInfo.scale.equalsIgnoreCase( "F" ) )
					currentTempText.setText( IceNumberManager.formatNumber( (long)IceNumberManager.fahrenheitToCelsius( (int)currentTemp ) ) );
				else
					currentTempText.setText( IceNumberManager.formatNumber( (long)(int)currentTemp ) );

				for ( ForecastModel forecastModel : forecastModels )
				{
					if ( weatherInfo.scale.equalsIgnoreCase( "F" ) )
					{
						forecastModel.highView.setText( IceNumberManager.formatNumber( (long)IceNumberManager.fahrenheitToCelsius( (int)forecastModel.highTemp ) ) + "\u00BA" );
						forecastModel.lowView.setText( IceNumberManager.formatNumber( (long)IceNumberManager.fahrenheitToCelsius( (int)forecastModel.lowTemp ) ) + "\u00BA" );
					}
					else
					{
						// A Celsius source is shown raw through formatDecimal, whereas the current
						// temperature above is truncated to a whole number.
						forecastModel.highView.setText( IceNumberManager.formatDecimal( forecastModel.highTemp ) + "\u00BA" );
						forecastModel.lowView.setText( IceNumberManager.formatDecimal( forecastModel.lowTemp ) + "\u00BA" );
					}
				}

			}

            currentTempUnit.setText( celsiusLabel );
			showingFahrenheit = false;
		}
		else
		{
			switchToFahrenheit();
		}
	}

	/**
	 * Mirrors the metric branch: Celsius source values are converted up, and Fahrenheit source
	 * values are restored raw. It is called only from refreshTemperatures after its null check, so
	 * weatherInfo is non-null here.
	 */
	private void switchToFahrenheit()
	{
		if ( !showingFahrenheit )
		{
			if ( weatherInfo.scale.equalsIgnoreCase( "F" ) )
				currentTempText.setText( IceNumberManager.formatNumber( (long)(int)currentTemp ) );
			else
				currentTempText.setText( IceNumberManager.formatNumber( (long)IceNumberManager.celsiusToFahrenheit( (int)currentTemp ) ) );

			for ( ForecastModel forecastModel : forecastModels )
			{

				if ( weatherInfo.scale.equalsIgnoreCase( "F" ) )
				{
					forecastModel.highView.setText( IceNumberManager.formatDecimal( forecastModel.highTemp ) + "\u00BA" );
					forecastModel.lowView.setText( IceNumberManager.formatDecimal( forecastModel.lowTemp ) + "\u00BA" );
				}
				else
				{
					forecastModel.highView.setText( IceNumberManager.formatNumber( (long)IceNumberManager.celsiusToFahrenheit( (int)forecastModel.highTemp ) ) + "\u00BA" );
					forecastModel.lowView.setText( IceNumberManager.formatNumber( (long)IceNumberManager.celsiusToFahrenheit( (int)forecastModel.lowTemp ) ) + "\u00BA" );
				}
			}
		}

		// The label and flag are set even when no number was rewritten, so repeated calls leave
		// the display as it is.
		currentTempUnit.setText( fahrenheitLabel );
		showingFahrenheit = true;
	}

	/**
	 * Each call starts a new task on the shared thread pool rather than the serial default
	 * executor. The task always returns null, and results are read from the WeatherInfo singleton
	 * instead.
	 */
	public final void loadWeather()
	{
		new AsyncTask()
		{
			@Override
			protected Object doInBackground( Object[] params )
			{
				WeatherInfo.getInstance();
				WeatherInfo.fetchWeather();
				return null;
			}

			@SuppressWarnings( "deprecation" )
			@Override
			protected void onPostExecute( Object result )
			{
				// Runs on the UI thread. The singleton is read again here because fetchWeather is
				// static and updates shared state; a null result falls through to the no-data
				// text.
				weatherInfo = WeatherInfo.getInstance();
				progressBar.setVisibility( View.GONE );
				noDataText.setVisibility( View.GONE );

				try
				{
					if ( weatherInfo != null )
					{
						// The value is shown first in the source scale, with showingFahrenheit
						// matched to it, so the final refreshTemperatures call converts only when
						// the user's setting differs.
						currentTemp = Double.parseDouble( weatherInfo.currentTemp );
						currentTempText.setText( IceNumberManager.formatNumber( (long)(int)currentTemp ) );
						if ( weatherInfo.scale.equalsIgnoreCase( "F" ) )
							showingFahrenheit = true;
						else
							showingFahrenheit = false;
						currentIcon.setImageResource( WeatherCondition.getResourceGivenName( weatherInfo.summary ) );

						LayoutInflater inflater = (LayoutInflater)context.getSystemService( Activity.LAYOUT_INFLATER_SERVICE );
						// Items are labelled from the device's current date, one day later per
						// item; with an English locale the pattern and upper-casing give labels
						// such as MON 5.
						SimpleDateFormat format = IceCalendarManager.createFormat( "EEE d" );
						DateTime startDate = IceCalendarManager.currentDeviceTime();

						// Views and models are cleared together so forecastModels stays aligned
						// with the row's children.
						daysLayout.removeAllViews();
						forecastModels.clear();
						// A width of 0 with weight 1 splits the row equally among the items; one
						// params object is shared by every item.
						LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams( 0, LinearLayout.LayoutParams.WRAP_CONTENT, 1 );
						if ( !GlobalSettings.getInstance().radioEnabled )
							itemParams.topMargin = 10;

						for ( DayWeather dayWeather : weatherInfo.dayWeathers )
						{
							ForecastModel forecastModel = new ForecastModel();
							// Inflated with no parent, so the row's params are applied when
							// addView is called below.
							View itemView = inflater.inflate( customItemLayout != 0 ? customItemLayout : R.layout.weather_forecast_item, null );
							( (TextViewPlus)itemView.findViewById( R.id.weatherforecastitem_day ) ).setText( IceCalendarManager.formatWithFormat( startDate, format ).toUpperCase() );
							( (ImageView)itemView.findViewById( R.id.weatherforecastitem_image ) ).setImageResource( WeatherCondition.getResourceGivenName( dayWeather.weatherType ) );
							forecastModel.highTemp = Double.parseDouble( dayWeather.maxTemp );
							forecastModel.highView = ( (TextViewPlus)itemView.findViewById( R.id.weatherforecastitem_high ) );
							forecastModel.highView.setText( IceNumberManager.formatNumber( (long)(int)forecastModel.highTemp ) + "\u00BA" );
							forecastModel.lowTemp = Double.parseDouble( dayWeather.minTemp );
							forecastModel.lowView = ( (TextViewPlus)itemView.findViewById( R.id.weatherforecastitem_low ) );
							forecastModel.lowView.setText( IceNumberManager.formatNumber( (long)(int)forecastModel.lowTemp ) + "\u00BA" );
							forecastModel.cityView = ( (TextViewPlus)itemView.findViewById( R.id.weatherforecastitem_city ) );

							// Only an empty location hides the city line; a null location throws
							// here and ends in the catch.
							if ( dayWeather.location.isEmpty() )
								forecastModel.cityView.setVisibility( View.GONE );
							else
								forecastModel.cityView.setText( dayWeather.location );
							
							forecastModels.add( forecastModel );
							daysLayout.addView( itemView, itemParams );
							startDate = startDate.plusDays( 1 );
						}

						contentLayout.setVisibility( View.VISIBLE );
						refreshTemperatures( GlobalSettings.getInstance().isWeatherMetric() );
						// Returning here is the only way to skip the no-data text.
						return;
					}
				}
				catch ( Exception e )
				{
					e.printStackTrace();
				}

				// Reached when weatherInfo is null or any step above threw, for example
				// Double.parseDouble on a non-numeric temperature or a null scale.
				noDataText.setVisibility( View.VISIBLE );

			}
		}.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR );
	}
}
