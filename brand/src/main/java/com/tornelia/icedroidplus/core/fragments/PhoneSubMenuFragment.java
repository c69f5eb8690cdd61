/*
 * Shows one sub-menu screen as a grid over a background image. onCreate reads the service path,
 * system function, menu ids, title and an optional prebuilt menu list from the arguments;
 * setupViews binds the views and starts a worker thread. When no menus were passed, the thread
 * posts to the staff service, parses the card menus and, for Transportation or Dining, merges in
 * extra sections from further requests before setting the grid adapter on the UI thread. The
 * thread then downloads imageUrl and, on the UI thread, shows it and installs the item click
 * listener. The menus list and the inherited bitmap field are written on the worker thread and
 * read on the UI thread.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageSwitcher;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ExpandedGridView;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MenuAdapter;
import com.tornelia.icedroidplus.core.domain.AirlineInfo;
import com.tornelia.icedroidplus.core.domain.CardMenu;
import com.tornelia.icedroidplus.core.domain.DiningInfo;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.TransportationInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.listeners.MenuItemClickListener;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PhoneSubMenuFragment extends BaseIceFragment {
	// Controls
	private TextViewPlus titleView;
	ExpandedGridView menuGrid;

	ProgressBar progressBar;
	String serviceUrl;
	String systemFunction;
	String menuId;
	private String title;
	String mainMenuId;
	ImageSwitcher backgroundSwitcher;
	public String imageUrl;
	MenuItemClickListener itemClickListener;
	List<GenericMenu> menus = new ArrayList<GenericMenu>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle b = this.getArguments();
		if (b != null) {
			serviceUrl = b.getString("url");
			systemFunction = b.getString("systemFunction");
			menuId = b.getString("menuId");
			title = b.getString("title");
			// getParcelableArrayList returns null when the key is absent, so menus can be null
			// here; the loader treats null like an empty list and fetches from the service.
			menus = b.getParcelableArrayList("menus");
			mainMenuId = b.getString("mainmenuId");
			if (Utility.isStringNullOrEmpty(mainMenuId)) {
				// A missing or empty main menu id is replaced by this fixed id, which only the
				// Links Menu request sends.
				mainMenuId = "00000000-0000-0000-0000-000000000000";
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.createFragmentView(inflater, container,
				R.layout.phone_submenu_fragment_layout);

		return rootView;
	}

	@Override
	protected final void setLabels() {
	}

	@Override
	public final void setupViews() {
		rootView.findViewById(R.id.phonesubmenu_header).setBackgroundDrawable(
				themeUtils.getHeaderBackground(context));
		rootView.findViewById(R.id.phonesubmenu_imagegradient)
				.setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(context));
		titleView = (TextViewPlus) rootView
				.findViewById(R.id.phonesubmenu_title);
		titleView.setText(title);

		progressBar = (ProgressBar) rootView
				.findViewById(R.id.phonesubmenu_menuprogress);
		menuGrid = (ExpandedGridView) rootView
				.findViewById(R.id.phonesubmenu_menus);
		// On a fresh fragment itemClickListener is still null here; the working listener is
		// created in the loader's last UI step.
		this.menuGrid.setOnItemClickListener(itemClickListener);

		backgroundSwitcher = (ImageSwitcher) rootView
				.findViewById(R.id.phonesubmenu_backgroundimage);
		// bitmap is the inherited field that the loader sets after a successful download, so a
		// later setupViews starts from the earlier image.
		backgroundSwitcher.setImageDrawable(new BitmapDrawable(bitmap));
		backgroundSwitcher.setInAnimation(AnimationUtils.loadAnimation(
				getActivity(), android.R.anim.fade_in));
		backgroundSwitcher.setOutAnimation(AnimationUtils.loadAnimation(
				getActivity(), android.R.anim.fade_out));
		scrollView = ((IceScrollView) rootView
				.findViewById(R.id.phonesubmenu_scrollview));
		scrollView.setBackgroundDrawable(themeUtils.getBackgroundDrawable(context));
		parallaxView = backgroundSwitcher;

		Thread loadDataThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Menus passed in the arguments skip every network request and go straight to the
				// adapter in the else branch below.
				if (menus == null || menus.size() == 0) {
					JSONBuilder jsonParam = new JSONBuilder();
					jsonParam.put("guestId", guestUserInfo.guestUserId);
					jsonParam.put("languageId", PropertyLanguage.getInstance()
							.getLanguageId(context));
					jsonParam.put("device",
							GlobalSettings.getInstance().deviceName);

					// Only Links Menu adds the two menu ids, and this match is case-sensitive,
					// unlike the Transportation and Dining checks below.
					if (systemFunction.equals("Links Menu")) {
						jsonParam.put("menuId", menuId);
						jsonParam.put("mainmenuId", mainMenuId);
					}

					ServiceResponse result = Utility.post(
							GlobalSettings.getInstance().staffIcsUrl
									+ serviceUrl, jsonParam.toString());

					// On failure no adapter is set; the progress bar is still hidden by the final
					// UI step after the image download.
					if (result.isSuccess()) {
						menus = CardMenu.parseList(result.body);
						if (systemFunction
								.equalsIgnoreCase("Transportation")) {
							// Verify if there is an airline section for current property
							JSONBuilder jsonParam2 = new JSONBuilder();
							jsonParam2.put("guestId", guestUserInfo.guestUserId);
							jsonParam2.put("languageId", PropertyLanguage
									.getInstance().getLanguageId(context));
							jsonParam2.put("device", GlobalSettings
									.getInstance().deviceName);

							ServiceResponse transResult = Utility.post(
									GlobalSettings.getInstance().staffIcsUrl
											+ "WSTransportationService.asmx/GetTransportationSections",
									jsonParam2.toString());

							if (transResult.isSuccess()) {
								TransportationInfo info = TransportationInfo
										.parse(transResult.body);
								if (info != null && info.menus != null) {
									// The scan stops at the first section whose action is Airline
									// Information, because of the break after the airline request.
									for (int x = 0; x < info.menus.size(); x++) {
										if (info.menus.get(x).menuAction
												.equalsIgnoreCase("Airline Information")) {
											// Get airline information
											JSONBuilder jsonParamAirl = new JSONBuilder();
											jsonParamAirl.put("guestId",
													guestUserInfo.guestUserId);
											jsonParamAirl.put(
													"languageId",
													PropertyLanguage
															.getInstance()
															.getLanguageId(context));
											jsonParamAirl.put("device",
													GlobalSettings.getInstance().deviceName);

											ServiceResponse resultAirl = Utility
													.post(GlobalSettings
															.getInstance().staffIcsUrl
															+ "WSTransportationService.asmx/getUserAirlineInfo",
															jsonParamAirl.toString());

											int index;
											// An airline section found first in the transportation
											// list puts the airline items at the front; otherwise
											// they go at the end, e.g. found at x = 2 with 5 menus
											// gives index 5.
											if (x == 0) index = 0;
											else {
												index = menus.size();
											}

											if (resultAirl.isSuccess()) {
												AirlineInfo infoAirl = AirlineInfo.parse(resultAirl.body);
												if (infoAirl != null) {
													// Several airline menus are inserted in their original order
													if(infoAirl.menus != null) {
														// Walking backwards while inserting at the same
														// index keeps the order: A, B, C inserted at 0 as C,
														// then B, then A gives A, B, C.
														for(int i = infoAirl.menus.size() - 1; i >= 0; i--)
															menus.add(index, infoAirl.menus.get(i));
													}
													else {
														// With no menu list, the reply's two fixed sections
														// are used: if arrivalsDepartures has the text
														// "null" as its order and the Flight Information
														// action, only passBoarding is added; the mirror
														// case adds only arrivalsDepartures.
														if(infoAirl.arrivalsDepartures.sectionOrder.equals("null")
																&& infoAirl.arrivalsDepartures.menuAction.equals("Flight Information")) {
															menus.add(index, infoAirl.passBoarding);
														}
														else if (infoAirl.passBoarding.sectionOrder.equals("null")
																&& infoAirl.passBoarding.menuAction.equals("Airline Information")) {
															menus.add(index, infoAirl.arrivalsDepartures);
														}
														else {
															menus.add(index, infoAirl.passBoarding);
															// Both go in at the same index, so
															// arrivalsDepartures, added second, ends up just
															// before passBoarding.
															menus.add(index, infoAirl.arrivalsDepartures);
														}
													}
												}
											}
											break;
										}
									}
								}
							}
						} else if (systemFunction.equalsIgnoreCase("Dining")) {
							JSONBuilder jsonParamDining = new JSONBuilder();
							jsonParamDining.put("GuestId", guestUserInfo.guestUserId);
							jsonParamDining.put("languageId", PropertyLanguage
									.getInstance().getLanguageId(context));
							jsonParamDining.put("device", GlobalSettings.getInstance().deviceName);

							ServiceResponse resultDining = Utility.post(
									GlobalSettings.getInstance().staffIcsUrl
									+ "WSDiningService.asmx/getUserDiningSections",
									jsonParamDining.toString());

							if (resultDining.isSuccess()) {
								DiningInfo dining = DiningInfo
										.fromJson(resultDining.body);
								if (dining != null) {
									// The dining section goes first when its order is empty or 1
									// and is appended otherwise, e.g. order "3" with 6 menus lands
									// at index 6.
									if (Utility
											.isStringNullOrEmpty(dining.sectionOrder)
											|| (Integer.valueOf(dining.sectionOrder) == 1))
										menus.add(0, dining);
									else {
										menus.add(menus.size(), dining);
									}
								}
							}
						}

						// The worker thread may not touch views, so the adapter and progress bar
						// are updated through runOnUiThread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuGrid.setAdapter(new MenuAdapter(
										getActivity(), menus));
								progressBar.setVisibility(View.GONE);
							}
						});
					}
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							menuGrid.setAdapter(new MenuAdapter(
									getActivity(), menus));
							progressBar.setVisibility(View.GONE);
						}
					});
				}
				// The image download runs after the menus in either branch; any failure is printed
				// and leaves b null, so the current background stays.
				Bitmap b = null;
				if (imageUrl != null) {
					try {
						URL newurl = new URL(imageUrl);
						InputStream in = newurl.openConnection().getInputStream();
						try {
							b = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
						// Saving into the field lets the click listener and a later setupViews use
						// the new image.
						bitmap = b;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// This local copy shadows the field inside the Runnable, which is why the listener
				// below names PhoneSubMenuFragment.this.bitmap to read the field.
				final Bitmap bitmap = b;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null)
							backgroundSwitcher.setImageDrawable(new BitmapDrawable(
									bitmap));

						// The listener gets the field's bitmap, which is the new download or, if
						// none succeeded, whatever the field already held.
						itemClickListener = new MenuItemClickListener(
								getActivity(), systemFunction,
								phoneFragmentStackListener,
								PhoneSubMenuFragment.this.bitmap);
						menuGrid.setOnItemClickListener(itemClickListener);

						progressBar.setVisibility(View.GONE);
					}
				});
			}
		});

		loadDataThread.start();
	}

}
