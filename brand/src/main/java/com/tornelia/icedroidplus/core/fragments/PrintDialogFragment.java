/*
 * Lets the guest print a captured Picture on a nearby PrinterOn printer. onCreateView sizes the
 * window and starts searchPrinters, which asks IceLocationManager for a location, queries the
 * directory on a worker thread and lists the printers found. Tapping a printer calls print, which
 * renders the picture to a JPEG, posts it with the printer's id and reports the outcome. Both
 * worker threads reach the views only through runIfShown.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.graphics.Bitmap;
import android.graphics.Picture;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.PrinterAdapter;
import com.tornelia.icedroidplus.core.domain.HotelInformation;
import com.tornelia.icedroidplus.core.domain.PrinterOnInfo;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.location.IceLocationManager;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.XMLBuilder;
import com.tornelia.icedroidplus.core.utility.xml.PrinterOnXmlParser;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Prints a captured page on a PrinterOn printer near the guest. The printer directory is searched
 * around the device's location (the hotel's when it is unknown) within the configured distance;
 * the chosen printer gets the page as a JPEG. The print service is found through the
 * printeron_url string resource.
 */
public class PrintDialogFragment extends BaseIceDialogFragment {
	/**
	 * Page to print. It stays null when the no-argument constructor is used, and print then does
	 * nothing.
	 */
	private Picture picture;

	ProgressBar progressBar;
	TextViewPlus statusView;
	ListView printerList;
	private TextViewPlus titleView;
	private ImageButton closeButton;
	/**
	 * Set while a job is under way and cleared in the job's runIfShown callback; taps on printers
	 * in the meantime are ignored.
	 */
	boolean printing;

	public PrintDialogFragment() {
	}

	public PrintDialogFragment(Picture picture) {
		this.picture = picture;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.print_dialog_fragment_layout);

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
		int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
		// The integer resources are in dp and become window pixels here, e.g. 500 dp at a density
		// of 1.5 gives 750 px.
		params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
		params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().setCanceledOnTouchOutside(false);
		rootView.setLayoutParams(params);

		searchPrinters();
		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.printdialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.printdialog_title);
		progressBar = (ProgressBar) rootView.findViewById(R.id.printdialog_progress);
		statusView = (TextViewPlus) rootView.findViewById(R.id.printdialog_status);
		printerList = (ListView) rootView.findViewById(R.id.printdialog_printers);
		printerList.setSelector(themeUtils.getListSelector(activityContext));
		printerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's items are the PrinterOnInfo objects handed to PrinterAdapter.
				print((PrinterOnInfo) parent.getItemAtPosition(position));
			}
		});

		closeButton = (ImageButton) rootView.findViewById(R.id.printdialog_close);
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected final void updateLabels() {
		titleView.setText(IceDescriptions.getDescription("print", "titleLabel"));
	}

	private void searchPrinters() {
		progressBar.setVisibility(View.VISIBLE);
		statusView.setText(IceDescriptions.getDescription("print", "searchingText"));
		IceLocationManager.getInstance().retrieveLocation(activityContext, new IceLocationManager.OnLocationRetrievedListener() {
			@Override
			public void locationRetrieved(Location location) {
				// A null location falls back to the hotel's coordinates, so the search always has
				// a centre.
				final double latitude = location != null ? location.getLatitude() : HotelInformation.getInstance().latitude;
				final double longitude = location != null ? location.getLongitude() : HotelInformation.getInstance().longitude;
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The query carries the API key, the centre and the search distance;
						// appendQueryParameter encodes each value.
						String url = Uri.parse(activityContext.getString(R.string.printeron_url) + "directorySearch").buildUpon()
								.appendQueryParameter("apiKey", GlobalSettings.getInstance().printeronApiKey)
								.appendQueryParameter("lat", Double.toString(latitude))
								.appendQueryParameter("lng", Double.toString(longitude))
								.appendQueryParameter("distance", Integer.toString(GlobalSettings.getInstance().printeronSearchDistance))
								.build().toString();
						ServiceResponse response = Utility.get(url, "text/xml", false);
						// A failed response hands the parser null instead of a body.
						final List<PrinterOnInfo> printers = PrinterOnXmlParser.parseDirectorySearch(response.isSuccess() ? response.body : null);
						runIfShown(new Runnable() {
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
								// An empty result leaves the list without an adapter and shows the
								// no-printers text instead.
								if (printers.isEmpty()) {
									statusView.setText(IceDescriptions.getDescription("print", "noPrintersText"));
								} else {
									statusView.setText(IceDescriptions.getDescription("print", "selectPrinterText"));
									printerList.setAdapter(new PrinterAdapter(activityContext, printers));
								}
							}
						});
					}
				}).start();
			}
		});
	}

	/**
	 * Sends the page to the printer; one job at a time.
	 */
	final void print(final PrinterOnInfo printer) {
		// A second tap while a job runs, or a missing page, does nothing.
		if (printing || picture == null) {
			return;
		}
		printing = true;
		progressBar.setVisibility(View.VISIBLE);
		statusView.setText(IceDescriptions.getDescription("print", "printingText"));
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Rendering and compressing run on the worker thread, away from the UI.
				Bitmap page = IceImageManager.renderPicture(picture);
				ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
				// Quality 80 is on the 0–100 JPEG scale.
				page.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);

				XMLBuilder builder = new XMLBuilder();
				builder.addElement("apiKey", GlobalSettings.getInstance().printeronApiKey);
				builder.addElement("printerID", printer.printerId);
				builder.addElement("mimeType", "image/jpeg");
				// NO_WRAP keeps the Base64 text on one line, so no line breaks end up inside the
				// XML element.
				builder.addElement("document", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP));
				ServiceResponse response = Utility.postXML(activityContext.getString(R.string.printeron_url) + "docProcess", builder.toString());
				// Success needs both a successful response and a positive docProcess answer from
				// the parser.
				final boolean success = response.isSuccess() && PrinterOnXmlParser.parseDocProcessResponse(response.body);
				runIfShown(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag here lets the guest send another job, or try another
						// printer after a failure.
						printing = false;
						progressBar.setVisibility(View.GONE);
						statusView.setText(IceDescriptions.getDescription("print", success ? "sentText" : "failedText"));
					}
				});
			}
		}).start();
	}

	/**
	 * Runs on the UI thread while the dialog is still shown.
	 */
	final void runIfShown(final Runnable runnable) {
		// A detached fragment has no activity to post to, so the result is dropped.
		if (getActivity() == null) {
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again on the UI thread, because the dialog may have closed while the
				// runnable waited.
				if (getDialog() != null) {
					runnable.run();
				}
			}
		});
	}
}
