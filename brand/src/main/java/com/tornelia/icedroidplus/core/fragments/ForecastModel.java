package com.tornelia.icedroidplus.core.fragments;

import com.tornelia.android.widget.TextViewPlus;

/**
 * One forecast day of WeatherFragment: the high and low as the feed reported them (in its scale)
 * and the views showing them, so a unit switch can convert from the stored values.
 */
class ForecastModel
{
	double highTemp;
	double lowTemp;
	TextViewPlus highView;
	TextViewPlus lowView;
	TextViewPlus cityView;
}
