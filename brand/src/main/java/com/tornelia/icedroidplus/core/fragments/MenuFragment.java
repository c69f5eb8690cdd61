/*
 * Shows a paged grid of menu cards with dot page indicators and a view-all button, using three
 * columns per page in portrait and four in landscape. The menus either arrive ready-made in the
 * "menus" argument, which skips exactly one load, or are fetched on a background thread from the
 * service URL. For certain systemFunction values, airline, transportation or dining sections are
 * merged into the fetched list. The thread then hands off to the UI thread, which either calls
 * updatePages or shows the no-data text. updatePages derives the number of pages from the menu
 * count and column count, keeps the active indicator index, and creates or reuses the
 * MenuPagerAdapter that lays out each page.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ActiveButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MenuPagerAdapter;
import com.tornelia.icedroidplus.core.domain.AirlineInfo;
import com.tornelia.icedroidplus.core.domain.CardMenu;
import com.tornelia.icedroidplus.core.domain.DiningInfo;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.TransportationInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.ArrayList;
import java.util.List;

public class MenuFragment extends BaseIceFragment {
	/**
	 * Chooses the loading path: "viewalltransportation", "Transportation" and "Dining" (matched
	 * ignoring case), "Links Menu" (which sends menu ids), or any other value, which uses only the
	 * url response. It is also passed to the pager adapter and to view-all instances.
	 */
	String systemFunction;
	String menuId;
	String mainMenuId;
	String url;
	/**
	 * One indicator per page, in page order. The activated indicator marks the current page and is
	 * read back to restore the position when the pages are rebuilt.
	 */
	ArrayList<ImageView> pageIndicators;
	private int columns;
	ProgressBar progressIndicator;
	private LinearLayout pageIndicatorLayout;
	ActiveButtonPlus viewAllButton;
	private ViewPager menuPager;
	private MenuPagerAdapter pagerAdapter;
	TextViewPlus noDataText;
	/**
	 * The loader thread writes this list and the UI thread reads it in updatePages. It can be null
	 * after onCreate when the arguments have no "menus" entry, and both readers check for null.
	 */
	List<GenericMenu> menus = new ArrayList<GenericMenu>();
	/**
	 * True when the arguments supplied a menu list. The loader clears it after skipping once, so a
	 * later setupViews call fetches from the service unless menus already has entries.
	 */
	boolean skipLoading = false;
	
	@Override
	public final String getFragmentName() {
		return "MenuFragment";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get parameter
		if (getArguments() != null) {
			this.systemFunction = getArguments().getString("systemFunction");
			this.url = getArguments().getString("url");
			this.menuId = getArguments().getString("menuId");
			this.menus = getArguments().getParcelableArrayList("menus");
			this.mainMenuId = getArguments().getString("mainMenuId");
			if(Utility.isStringNullOrEmpty(mainMenuId)) {
				// When no main menu id is passed, a fixed fallback id is used, so the value sent
				// to the service and to view-all instances is never null or empty.
				this.mainMenuId = "00000000-0000-0000-0000-000000000000";
			}
			if (this.menus != null) {
				// A supplied list skips the service call even when it is empty, and an empty list
				// then goes straight to the no-data text.
				skipLoading = true;
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.menus_fragment_layout);
		return rootView;
	}

	@Override
	public final void setupViews() {
		// determine number of columns
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			columns = 3;
		} else {
			columns = 4;
		}

		// initialize views
		this.progressIndicator = (ProgressBar) rootView.findViewById(R.id.menusProgressIndicator);
		this.menuPager = (ViewPager) rootView.findViewById(R.id.menusViewPager);
		this.pageIndicatorLayout = (LinearLayout) rootView.findViewById(R.id.menusPageIndicatorLayout);
		this.noDataText = (TextViewPlus) rootView.findViewById(R.id.menusNoData);
		this.viewAllButton = (ActiveButtonPlus) rootView.findViewById(R.id.menusViewAllButton);
		this.viewAllButton.setCompoundDrawablesWithIntrinsicBounds(themeUtils.getViewAllIcon(context), null, null, null);
		this.viewAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The view-all instance gets the same function, url and ids but no menus, so it
				// skips nothing and always loads.
				Bundle bundle = new Bundle();
				bundle.putString("systemFunction", systemFunction);
				bundle.putString("url", url);
				bundle.putString("menuId", menuId);
				bundle.putString("mainMenuId", mainMenuId);

				MenuFragment fragment = new MenuFragment();
				fragment.setArguments(bundle);
				if (Utility.isTabletDevice(getActivity())) {
					// Only on tablets is this fragment set as the target of the new one.
					fragment.setTargetFragment(MenuFragment.this, 0);
				}
				// The bundle carries no menus, so the new instance always loads from the service.
				// A null title keeps this menu's title.
				changeFragmentListener.changeFragment(fragment, null, null, 2.0F);
			}
		});

		// show progress indicator
		progressIndicator.setIndeterminate(true);

		// retrieve data
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network calls run on this background thread, and every view change below is
				// posted with runOnUiThread.
				if (!skipLoading) {
					if (menus == null || menus.size() == 0) {
						// This path lists only the boarding details from the airline service. If
						// the call fails, menus stays null or empty and the no-data text is shown.
						if (systemFunction.equalsIgnoreCase("viewalltransportation")) {
							JSONBuilder propertiesBuilder = new JSONBuilder();
							propertiesBuilder.put("guestId", guestUserInfo.guestUserId);
							propertiesBuilder.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
							propertiesBuilder.put("device", GlobalSettings.getInstance().deviceName);
							
							ServiceResponse serviceResponse = Utility.post(GlobalSettings.getInstance().staffIcsUrl+"WSTransportationService.asmx/getUserAirlineInfo", propertiesBuilder.toString());
							if(serviceResponse.isSuccess()) {
								AirlineInfo airlineInfo = AirlineInfo.parse(serviceResponse.body);
								menus = new ArrayList<GenericMenu>();
								if(airlineInfo != null) {
									menus.addAll(airlineInfo.passBoarding.details);
								}
							}
						} else {
							JSONBuilder propertiesBuilder = new JSONBuilder();
							propertiesBuilder.put("guestId", guestUserInfo.guestUserId);
							propertiesBuilder.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
							propertiesBuilder.put("device", GlobalSettings.getInstance().deviceName);
							
							if(systemFunction.equals("Links Menu")) {
								propertiesBuilder.put("menuId", menuId);
								propertiesBuilder.put("mainmenuId", mainMenuId);
							}
		
							// The url argument is a path that is appended to the service base URL.
							ServiceResponse serviceResponse = Utility.post(GlobalSettings.getInstance().staffIcsUrl + url, propertiesBuilder.toString());
							if (serviceResponse.isSuccess()) {
								// parseList replaces menus completely. The transportation and
								// dining branches below then insert extra entries into this new
								// list.
								menus = CardMenu.parseList(serviceResponse.body);
								if (systemFunction.equalsIgnoreCase("Transportation")) {
									// get transportation sections
									propertiesBuilder = new JSONBuilder();
									propertiesBuilder.put("guestId", guestUserInfo.guestUserId);
									propertiesBuilder.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
									propertiesBuilder.put("device", GlobalSettings.getInstance().deviceName);
									serviceResponse = Utility.post(GlobalSettings.getInstance().staffIcsUrl+"WSTransportationService.asmx/GetTransportationSections", propertiesBuilder.toString());
									if (serviceResponse.isSuccess()) {
										TransportationInfo transportationInfo = TransportationInfo.parse(serviceResponse.body);
										if (transportationInfo != null && transportationInfo.menus != null) {
											for (int i = 0; i < transportationInfo.menus.size(); i++) {
												// Only the first section whose action is "Airline
												// Information" triggers the airline call, and the
												// break stops the scan there.
												if (transportationInfo.menus.get(i).menuAction.equalsIgnoreCase("Airline Information")) {
													//hit getUserAirlineInfo
													JSONBuilder airlineService = new JSONBuilder();
													airlineService.put("guestId", guestUserInfo.guestUserId);
													airlineService.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
													airlineService.put("device", GlobalSettings.getInstance().deviceName);
													ServiceResponse airlineResponse = Utility.post(GlobalSettings.getInstance().staffIcsUrl+"WSTransportationService.asmx/getUserAirlineInfo", airlineService.toString());
													// The airline entries go to the front when the
													// airline section is the first transportation
													// section; otherwise they are appended. For example,
													// with the section at index 2 and 5 card menus,
													// location is 5.
													int location = (i == 0) ? 0 : menus.size();
													if(airlineResponse.isSuccess()) {
														AirlineInfo airlineInfo = AirlineInfo.parse(airlineResponse.body);
														if(airlineInfo != null) {
															if(airlineInfo.menus != null) {
																// Inserting from last to first at one index keeps
																// the original order: for airline menus [a, b] at
																// location 0, b is inserted and then a, giving [a,
																// b, ...].
																for(int j = airlineInfo.menus.size() - 1; j >= 0; j--) {
																	menus.add(location, airlineInfo.menus.get(j));
																}
															}
															else {
																// With no airline menus list, a sub-section whose
																// sectionOrder is the string "null" counts as absent
																// and only the other one is added. In every other
																// case both are added.
																if(airlineInfo.arrivalsDepartures.sectionOrder.equals("null") && airlineInfo.arrivalsDepartures.menuAction.equals("Flight Information")) {
																	menus.add(location, airlineInfo.passBoarding);
																}
																else if(airlineInfo.passBoarding.sectionOrder.equals("null") && airlineInfo.passBoarding.menuAction.equals("Airline Information")) {
																	menus.add(location, airlineInfo.arrivalsDepartures);
																}
																else {
																	menus.add(location, airlineInfo.passBoarding);	
																	// Both are inserted at the same index, so
																	// arrivalsDepartures ends up in front of
																	// passBoarding.
																	menus.add(location, airlineInfo.arrivalsDepartures);
																}
															}
														}
													}
													break;
												}
											}
										}
									}
								} else if(systemFunction.equalsIgnoreCase("Dining")) {
									// get dining
									propertiesBuilder = new JSONBuilder();
									propertiesBuilder.put("GuestId", guestUserInfo.guestUserId);
									propertiesBuilder.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));
									propertiesBuilder.put("device", GlobalSettings.getInstance().deviceName);
									serviceResponse = Utility.post(GlobalSettings.getInstance().staffIcsUrl+"WSDiningService.asmx/getUserDiningSections", propertiesBuilder.toString());
									if (serviceResponse.isSuccess()) {
										DiningInfo diningInfo = DiningInfo.fromJson(serviceResponse.body);
										if (diningInfo != null) {
											// An empty sectionOrder or an order of 1 puts dining
											// first, and any other number appends it, e.g. "3"
											// puts it last.
											if(Utility.isStringNullOrEmpty(diningInfo.sectionOrder) || Integer.valueOf(diningInfo.sectionOrder) == 1) {
												menus.add(0, diningInfo);
											} else {
												menus.add(menus.size(), diningInfo);
											}
										}
									}
								}
							}
						}
					}
				} else {
					IceLogger.debug("MenuFragment", "skipped loading menus");
					// Clearing the flag here means a supplied list is skipped only once.
					skipLoading = false;
				}

				if (menus != null && menus.size() > 0) {
					runOnUiThread(new Runnable() {
						public void run() {
							updatePages();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						public void run() {
							MenuFragment.this.progressIndicator.setVisibility(View.GONE);
							MenuFragment.this.noDataText.setVisibility(View.VISIBLE);

							// For "Links Menu" the link-not-found text replaces the default
							// no-data text set in setLabels.
							if (MenuFragment.this.systemFunction.equalsIgnoreCase("Links Menu")) {
								MenuFragment.this.noDataText.setText(IceDescriptions.getDescription("share", "linkNotFoundText"));
							}
						}
					});
				}
			}
		}).start();
	}
	
	@Override
	protected final void setLabels() {
		noDataText.setText(IceDescriptions.getDescription("home", "noDataText"));
		viewAllButton.setText(IceDescriptions.getDescription("home", "viewAllLabel"));
	}
		
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// only tablets rebuild the pages on rotation
		if (Utility.isTabletDevice(getActivity())) {
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				columns = 3;
			} else {
				columns = 4;
			}
			// updatePages only adds indicator views, so the old ones are removed here first.
			// Resetting the list leaves no active indicator to restore, so the first indicator
			// becomes active.
			pageIndicatorLayout.removeAllViews();
			pageIndicators = new ArrayList<ImageView>();
			updatePages();
		}
	}
	
	/**
	 * Must run on the UI thread. It recomputes columns from the current orientation, builds one
	 * indicator per page, and keeps the pager and indicators in step.
	 */
	final void updatePages() {
		// determine number of columns
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			columns = 3;
		} else {
			columns = 4;
		}
		
		if (menus != null) {
			// Full pages plus one partial page: 10 menus with 3 columns give 3 full pages and a
			// remainder of 1, so there are 4 indicators.
			int numPages = menus.size() / columns;
			int menuRemainder = menus.size() % columns;
			int currentIndex = 0;
			// get current checked index
			if (this.pageIndicators != null) {
				for (int i = 0; i < this.pageIndicators.size(); i++) {
					if (this.pageIndicators.get(i).isActivated()) {
						currentIndex = i;
						break;
					}
				}
			}
			// setup page indicators
			this.pageIndicators = new ArrayList<ImageView>();
			int padding = 10;
			for (int i = 0; i < numPages; i++) {
				ImageView pageIndicator = new ImageView(context);
				pageIndicator.setPadding(padding, padding, padding, padding);
				pageIndicator.setImageDrawable(themeUtils.getPageIndicatorDrawable(context));
				pageIndicatorLayout.addView(pageIndicator);
				pageIndicators.add(pageIndicator);
			}
			// extra page for the remaining menus
			if (menuRemainder != 0) {
				ImageView pageIndicator = new ImageView(context);
				pageIndicator.setPadding(padding, padding, padding, padding);
				pageIndicator.setImageDrawable(themeUtils.getPageIndicatorDrawable(context));
				pageIndicatorLayout.addView(pageIndicator);
				pageIndicators.add(pageIndicator);
			}

			// restore the active page indicator
			if (currentIndex < this.pageIndicators.size()) {
				this.pageIndicators.get(currentIndex).setActivated(true);
			}

			// Hide the page indicators if there is only 1 page
			if (this.pageIndicators.size() <= 1) {
				this.pageIndicatorLayout.setVisibility(View.GONE);
			} else {
				this.pageIndicatorLayout.setVisibility(View.VISIBLE);
			}

			// setup menus
			if (pagerAdapter == null) {
				pagerAdapter = new MenuPagerAdapter(getFragmentManager(), systemFunction, menus, columns, changeFragmentListener);
			} else {
				pagerAdapter.columns = columns;
			}
			this.menuPager.setAdapter(pagerAdapter);
			
			// Moves the active state to the indicator that matches the selected page.
			this.menuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// do nothing
				}

				@Override
				public void onPageSelected(int position) {
					// set the corresponding page indicator as active
					for (int i = 0; i < pageIndicators.size(); i++) {
						if (i == position) {
							pageIndicators.get(i).setActivated(true);
						} else {
							pageIndicators.get(i).setActivated(false);
						}
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					// do nothing
				}
			});
			// Called after the column count may have changed, so the pager re-lays out its pages.
			this.pagerAdapter.notifyDataSetChanged();

			// display data
			this.progressIndicator.setVisibility(View.GONE);
			this.menuPager.setVisibility(View.VISIBLE);
			this.rootView.invalidate();
		}
	}
}
