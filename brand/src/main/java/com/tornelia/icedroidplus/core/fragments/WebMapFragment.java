/*
 * Shows a static road-map image in a WebView, with one pushpin for the route's centre coordinate
 * and one for each direction item that has a point. setupViews configures the WebView and its
 * client and then queues the map request. onConfigurationChanged queues the same request again, so
 * the image is fetched again at the new view size. directionInfo must be assigned before a queued
 * request runs, because the request reads it without a null check. When the client reports an SSL
 * error, the page is replaced with a short inline HTML message.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.DirectionItemInfo;
import com.tornelia.icedroidplus.core.domain.MapDirectionInfo;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient;
import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient.OnReceivedSslErrorListener;
import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient.OnUrlChangedListener;
import com.tornelia.icedroidplus.core.global.utility.IceWebViewClient.OnUrlCompletedListener;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

public class WebMapFragment extends BaseIceFragment
{
	WebView webView;
	/**
	 * Set true when the client reports a URL change and false when it reports completion.
	 */
	boolean isLoading;

	public MapDirectionInfo directionInfo;

	@Override public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
	}

	@Override public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		super.createFragmentView( inflater, container, R.layout.web_map_layout );
		return rootView;
	}

	/**
	 * Builds the same request as setupViews, so after rotation the image matches the WebView's new
	 * width and height.
	 */
	@Override public void onConfigurationChanged( Configuration newConfig )
	{
		super.onConfigurationChanged( newConfig );

		IceLogger.debug( "WebMapFragment", "Called config change" );

		// The 100 ms delay lets the view be laid out first; before layout, getWidth and getHeight
		// return 0, which would request a map of size 0,0.
		webView.postDelayed( new Runnable()
		{
			@Override public void run()
			{
				StringBuffer mapUrl = new StringBuffer();
				mapUrl.append( "https://dev.virtualearth.net/REST/v1/Imagery/Map/Road?" );

				if ( !Utility.isStringNullOrEmpty( directionInfo.coordinatesGcj02 ) )
				{
					// Drops the first character and stops before the first ')': for example
					// "(31.2,121.4)" yields 31.2,121.4. The centre pin uses style 1 and direction
					// pins use 7.
					String center = directionInfo.coordinatesGcj02.substring( 1, directionInfo.coordinatesGcj02.indexOf( ')' ) );
					mapUrl.append( "pp=" + center + ";1" );
				}
				for ( DirectionItemInfo dirItem : directionInfo.directionItems )
				{
					if ( !Utility.isStringNullOrEmpty( dirItem.pointWkt ) )
					{
						String pushpin = dirItem.pointWkt.substring( 1, dirItem.pointWkt.indexOf( ')' ) );
						mapUrl.append( "&pp=" + pushpin + ";7" );
					}
				}

				// Converts pixels to density-independent units: a 320 dpi screen gives 2.0, so a
				// 1080x1200 px view requests a 540x600 map.
				float multiplier = getResources().getDisplayMetrics().densityDpi / 160f;
				IceLogger.debug( "WebMapFragment", "density: " + getResources().getDisplayMetrics().densityDpi );
				IceLogger.debug( "WebMapFragment", "multiplier: " + multiplier );

				// The culture parameter is fixed, and the key is read from GlobalSettings each
				// time the request is built.
				mapUrl.append( "&ms=" + (int)( webView.getWidth() / multiplier ) + "," + (int)( webView.getHeight() / multiplier ) ).append( "&c=zh-CN" ).append( "&key=" + GlobalSettings.getInstance().bingMapsKey );
				webView.loadUrl( mapUrl.toString() );
			}
		}, 100 );
	}

	@Override
	public final void setupViews()
	{
		webView = ButterKnife.findById( rootView, R.id.webmap_webview );

		// The listeners run on the client's callbacks, and the SSL one rewrites the page through
		// the same webView field.
		IceWebViewClient webViewClient = new IceWebViewClient();
		webViewClient.urlChangedListener = new OnUrlChangedListener()
		{
			@Override public final void onUrlChanged( String url )
			{
				isLoading = true;
			}
		};
		webViewClient.urlCompletedListener = new OnUrlCompletedListener()
		{
			@Override public final void onUrlCompleted()
			{
				isLoading = false;
			}
		};
		webViewClient.sslErrorListener = new OnReceivedSslErrorListener()
		{
			@Override public final void onSslError()
			{
				// A missing localized label falls back to the built-in English text.
				String errorLabel = IceDescriptions.getDescription( "global", "sslErrorLabel" );
				if ( Utility.isStringNullOrEmpty( errorLabel ) )
					errorLabel = "Unable to load page. Invalid Certificate.";

				String errorPage = "<html><head>" +
						"<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
						"<title>Error</title>" +
						"<style>body {color: #333;font-family: Arial,sans-serif;font-size: 14px;}</style></head>" +
						"<body><b>" + errorLabel + "</b></body></html>";

				// A null base URL loads the message as inline data, without requesting anything
				// from the network.
				webView.loadDataWithBaseURL( null, errorPage, "text/html", "UTF-8", null );
			}
		};
		webView.setWebViewClient( webViewClient );

		webView.setWebChromeClient( new WebChromeClient()
		{
			public void onProgressChanged( WebView view, int progress )
			{
				super.onProgressChanged( view, progress );
			}
		} );

		// Zoom is off and the wide viewport is off, so the page lays out at the WebView's own
		// width and the image keeps the size requested in the ms parameter.
		webView.getSettings().setBuiltInZoomControls( false );
		webView.getSettings().setUseWideViewPort( false );
		webView.getSettings().setSupportZoom( false );
		webView.getSettings().setAllowFileAccess( true );
		webView.getSettings().setAllowContentAccess( true );
		webView.getSettings().setPluginState( WebSettings.PluginState.ON );
		webView.getSettings().setDomStorageEnabled( true );
		webView.getSettings().setSavePassword( false );

		// First map request; its construction matches onConfigurationChanged step for step, so a
		// change to one needs the same change in the other.
		webView.postDelayed( new Runnable()
		{
			@Override
			public void run()
			{
				StringBuffer mapUrl = new StringBuffer();
				mapUrl.append( "https://dev.virtualearth.net/REST/v1/Imagery/Map/Road?" );

				if ( !Utility.isStringNullOrEmpty( directionInfo.coordinatesGcj02 ) )
				{
					String center = directionInfo.coordinatesGcj02.substring( 1, directionInfo.coordinatesGcj02.indexOf( ')' ) );
					mapUrl.append( "pp=" + center + ";1" );
				}
				for ( DirectionItemInfo dirItem : directionInfo.directionItems )
				{
					if ( !Utility.isStringNullOrEmpty( dirItem.pointWkt ) )
					{
						String pushpin = dirItem.pointWkt.substring( 1, dirItem.pointWkt.indexOf( ')' ) );
						mapUrl.append( "&pp=" + pushpin + ";7" );
					}
				}

				float multiplier = getResources().getDisplayMetrics().densityDpi / 160f;
				IceLogger.debug( "WebMapFragment", "density: " + getResources().getDisplayMetrics().densityDpi );
				IceLogger.debug( "WebMapFragment", "multiplier: " + multiplier );

				mapUrl.append( "&ms=" + (int)( webView.getWidth() / multiplier ) + "," + (int)( webView.getHeight() / multiplier ) ).append( "&c=zh-CN" ).append( "&key=" + GlobalSettings.getInstance().bingMapsKey );
				webView.loadUrl( mapUrl.toString() );
			}
		}, 100 );
	}

	/**
	 * No labels are loaded here; the SSL message text is looked up only when the error occurs.
	 */
	@Override
	public final void setLabels()
	{

	}
}
