/*
 * Drives the home screen: it fills a column of cards from cached user, reservation and destination
 * data, supports pull-to-refresh, and animates the header as the page scrolls. onResume calls
 * reloadFragment, which rebuilds every card, and then registers a one-shot pre-draw listener whose
 * setupLayout measures the laid-out cards and stores the header, footer and fade sizes.
 * loadFragment reapplies those stored sizes and scroll values and attaches the scroll listener,
 * which derives logo alpha, blur alpha, background parallax and the footer card position from the
 * same fields. A successful pull-to-refresh repeats the rebuild and the measuring. The nearest
 * property is fetched asynchronously and shown on the destination card.
 */
package com.obvavan.mobile.fragments;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.BrandLanguage;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.utilities.BrandCache;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ChatRules;
import com.obvavan.mobile.utilities.FSIceImageManager;
import com.obvavan.mobile.utilities.FSLogger;
import com.obvavan.mobile.utilities.FSTracker;
import com.obvavan.mobile.utilities.FsBlur;
import com.obvavan.mobile.utilities.ReservationRules;
import com.obvavan.mobile.utilities.UtilityProxy;
import com.obvavan.mobile.utilities.listeners.OnBitmapLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.viewmodels.MainViewModel;
import com.obvavan.mobile.widget.ChinaMainReservationCard;
import com.obvavan.mobile.widget.DefaultHeader;
import com.obvavan.mobile.widget.MainDestinationCard;
import com.obvavan.mobile.widget.MainMakeReservationCard;
import com.obvavan.mobile.widget.MainReservationCard;
import com.obvavan.mobile.widget.ViewAllReservationsCard;
import com.obvavan.mobileapp.china.R;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.IceScrollView.ScrollViewListener;
import com.tornelia.icedroidplus.core.global.location.IceLocationManager;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MainFragment extends BaseFragment<MainViewModel>
{
	public static final String TAG = "MainFragment";

	public static final int REFRESH_BAR_TIME = 5000;

	ImageView mLogo;
	ImageView mBackground;
	ImageView mBackgroundBlur;
	TextView mWelcome;
	TextView mUsername;
	LinearLayout mCards;
	LinearLayout mContent;

	IceScrollView mScroll;
	
	FrameLayout mScrollHeader;
	FrameLayout mScrollFooter;

	PtrClassicFrameLayout mRefresh;
	FrameLayout mFooterCardContainer;
	View mDivider;
	
	/**
	 * True while a location request from getNearestProperty is outstanding. The callback acts only
	 * while it is still true, and clears it on both the success and the null-location paths.
	 */
	boolean mLocationPending;

	/**
	 * Scroll distance over which the logo fades out and the blur fades in. setupLayout sets it to
	 * the header height minus the logo's bottom, and it is 0 until that first measurement.
	 */
	float mFadeDistance = 0;
	/**
	 * These three hold the current scroll-driven effect values so that loadFragment can reapply
	 * them to newly bound views.
	 */
	float mLogoContainerAlpha = 1.0f;
	float mBlurAlpha = 0.0f;
	float mParallaxDistance = 0;
	
	/**
	 * Replaced on every reloadFragment. getNearestProperty and both nearby populate methods write
	 * into it, so they depend on populateDestinationActions having run first.
	 */
	private MainDestinationCard mDestinationCard;
	
	/**
	 * Both spacer heights are measured in setupLayout. mHeaderHeight is also the base of the
	 * footer card position.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;
				
	// ***********************************************
	// Constructors and Factory Methods
	// ***********************************************

	@Override
	protected MainViewModel createViewModel()
	{
		return new MainViewModel();
	}
		
	// ***********************************************
	// Base Methods
	// ***********************************************

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_main;
	}

	/**
	 * Applies the last stored spacer heights and effect values so the view starts in the previous
	 * scroll state. Before setupLayout has measured anything, both heights are still 0.
	 */
	@Override
	public void loadFragment()
	{
		// Setup Refresh
		setupRefresh();

		// Configure Scroll Container
		mScrollHeader.getLayoutParams().height = mHeaderHeight;
		mScrollFooter.getLayoutParams().height = mFooterHeight;

		// Logo Container
		mLogo.setAlpha(mLogoContainerAlpha);

		// Background Container
		mBackground.setTranslationY(mParallaxDistance);
		// Both background layers get the same offset so the blurred copy stays aligned over the
		// sharp image.
		mBackgroundBlur.setTranslationY(mParallaxDistance);
		mBackgroundBlur.setAlpha(mBlurAlpha);

		// China Card Line
		if(FSApplication.isChinaApp())
		{
			// Only the China app reveals the divider. Otherwise its visibility stays as the layout
			// defines it.
			mDivider.setVisibility(View.VISIBLE);
		}

		// Configure Gesture Handlers
		setupGesture();

        // Track the current language
        FSTracker.addKey(R.string.label_language, BrandLanguage.getLanguage());
	}
	
	/**
	 * Rebuilds the page from BrandCache in a fixed order. It clears both card containers so that
	 * repeated calls do not stack cards, resets the welcome text, and adds reservation cards for a
	 * signed-in user. It then adds the destination card, and only after that starts the
	 * nearest-property lookup, which writes into that new card.
	 */
	public void reloadFragment()
	{		
		//Refresh Background Image
		loadBackgroundBitmap();
		
		//Remove all cards
		mCards.removeAllViews();
		mFooterCardContainer.removeAllViews();

		// Plain welcome until a reservation card sets welcome-home
		mWelcome.setText(BrandIceDescriptions.get("start", "welcome"));
		
		//Populate Data
        if (BrandCache.getInstance().isSignedIn())
        {
            // Configure User Information
			mUsername.setText(BrandCache.getInstance().getUserModel().getFirstAndLastName().toUpperCase());

            // Configure User Reservation Actions
			if (!BrandCache.getInstance().hasReservations())
	            populateDefaultActions();
			else
			{
				// A user with reservations gets up to three cards: the next reservation, the
				// upcoming one, then the view-all card. A reservation card is skipped when its
				// lookup returns null.
				populateNextActions();
				populateUpcomingActions();

				//If there are reservations, configure View All Reservation action card
				configViewAllReservationsCard();
			}
        }
		
		//Populate Destination Actions
		populateDestinationActions();

		// Retrieve Nearest Property
		getNearestProperty();				
	}

	/**
	 * Defers setupLayout until the next draw pass, when the cards added by reloadFragment have
	 * heights and positions to read.
	 */
	public void registerPreDrawListener()
	{
		// Setup Layout (Via PreDraw Listener)
		mView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
		{
			@Override
			public boolean onPreDraw()
			{
			    // Assure this Listener is Only Called Once
				mView.getViewTreeObserver().removeOnPreDrawListener(this);
			
				// Setup Layout Pre-Draw
				setupLayout();
			
				// Returning false cancels this one drawing pass, so the frame is drawn again with
				// the spacer sizes setupLayout just set.
				return false;
			}
		});		
	}
 			
	// ***********************************************
	// Utility Methods
	// ***********************************************
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Configure Fragment
		reloadFragment();

		// Configure Layout
		registerPreDrawListener();
	}
	
    /**
     * Fills the two background layers from separate sources. The image manager loads the cached
     * URL straight into mBackground, while the view model delivers a bitmap that is shrunk and
     * blurred into mBackgroundBlur.
     */
    public void loadBackgroundBitmap()
    {
		FSIceImageManager.getInstance().loadImage(mContext, BrandCache.getInstance().getBackgroundImageUrl(), mBackground, true);
		
		mViewModel.loadBackgroundBitmap(mContext, new OnBitmapLoadedListener()
		{
			@Override
			public void onBitmapLoaded(Bitmap mBitmap)
			{			    
			    if (mBitmap != null)
			    {
				    try
				    {
					    // Blurring allocates new bitmaps, so an OutOfMemoryError is caught and
					    // logged, and the blur view keeps whatever image it had.
					    setBlurBackground(mBitmap);
				    }
				    catch (OutOfMemoryError e)
				    {
				    	FSLogger.d(TAG, "MainFragment background out of memory " + e);
				    }
			    }
			    else
			    {
			    	// A null bitmap clears the blur layer rather than leaving an older image
			    	// there.
			    	mBackgroundBlur.setImageBitmap(null);
			    }
			}
		});
	}
	
    /**
     * Does nothing when the fragment has no context.
     */
    public void setBlurBackground(Bitmap bitmap)
    {
		if(mContext != null)
		{
			// Scales to a fixed 100 by 100 pixels, ignoring aspect ratio, so the blur always runs
			// on a small image whatever the source size.
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 100, 100, false);
			mBackgroundBlur.setImageBitmap(FsBlur.fastBlur(mContext, scaled));
		}
	}

	/**
	 * Uses one DefaultHeader both as the header view and as a UI handler, so it receives the
	 * pull-progress events it displays.
	 */
	public void setupRefresh()
	{
        // Refresh content
	    final DefaultHeader mHeader = new DefaultHeader(getActivity());
	    mRefresh.setHeaderView(mHeader);
	    mRefresh.addPtrUIHandler(mHeader);
	    mHeader.setLastUpdateTimeKey("last-update");

	    mRefresh.setPtrHandler(new PtrHandler()
	    {
	    	@Override
	    	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
	    	{
	    		// A pull can start only when the content is scrolled to its top, as judged by the
	    		// library's default check.
	    		return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
	    	}

	    	@Override
	    	public void onRefreshBegin(PtrFrameLayout frame)
	    	{
		    	// autoRefresh from notifyRefreshStart also reaches onRefreshBegin. That case makes
		    	// no data call here, so only a pull by the user triggers refreshData.
		    	if(!mRefresh.isAutoRefresh())
		    	{
			    	//Make server calls for refresh operations
			    	mViewModel.refreshData(mContext, new OnDataLoadedListener()
			    	{
			    		@Override
			    		public void dataLoaded()
			    		{
			    			notifyRefreshComplete(true);
			    		}
			    		@Override
			    		public void error()
			    		{
			    			notifyRefreshComplete(false);
			    		}
			    	});
		    	}
	    	}
	    });
	}

	/**
	 * Shows the refresh header programmatically, but only if it is not already refreshing.
	 */
	public void notifyRefreshStart()
	{
		boolean isHeaderShown = mRefresh.isRefreshing();
		if (!isHeaderShown)
		{
			// Posting queues autoRefresh on the view's message queue, so it runs on the UI thread.
			mRefresh.post(new Runnable()
			{
				@Override
				public void run()
				{
                    mRefresh.autoRefresh();
				}
			});
		}
	}

	/**
	 * On success the page is rebuilt and re-measured and the localized texts are reapplied. On
	 * failure the current cards stay as they are.
	 */
	public void notifyRefreshComplete(boolean success)
	{
		if(success)
		{
			// Reload All Fragment Level Data
			reloadFragment();

			// Refresh Pre-Draw Listener
			registerPreDrawListener();
			
			//Set Ice Descriptions
			setIceDescriptions();
		}

		// Runs in both cases, so the header always closes. It is posted so the call happens on the
		// UI thread.
		mRefresh.post(new Runnable()
		{
			@Override
			public void run()
			{
				mRefresh.refreshComplete();
			}
		});
	}
			
	/**
	 * Sizes the header spacer to the gap between the first card's bottom and the view's bottom.
	 * With a view bottom of 1920, mCards at Y 1200 and a 500-pixel first card, mScrollHeight is
	 * 1700 and mStayHeight is 220. A logo bottom of 120 then gives a fade distance of 100.
	 */
	final void setupLayout()
	{
		// With no cards, the first-card height counts as 0.
		int mCardScrollHeight = mCards.getChildCount()>0?mCards.getChildAt(0).getHeight():0;
		int mScrollHeight = (int)(mCards.getY() + mCardScrollHeight);
		int mStayHeight = mView.getBottom() - mScrollHeight;
		// This is the space left after the content and the footer card, clamped at 0. For example,
		// 1920 - 1500 - 300 gives 120, and the footer spacer becomes 420. With content 1800 the
		// result -180 clamps to 0, and the spacer is just 300.
		int mMiddleMaxHeight = mView.getBottom() - mContent.getHeight() - mFooterCardContainer.getHeight();
		int mMiddleBaseHeight = Math.max(0,mMiddleMaxHeight);	
		
		mFadeDistance = mStayHeight - mLogo.getBottom();
		mHeaderHeight = mStayHeight;
		mFooterHeight = mMiddleBaseHeight + mFooterCardContainer.getHeight();
		
		// New LayoutParams keep each spacer's width and replace only its height. Setting them
		// requests a new layout.
		mScrollHeader.setLayoutParams(new LinearLayout.LayoutParams(mScrollHeader.getLayoutParams().width, mHeaderHeight));
		mScrollFooter.setLayoutParams(new LinearLayout.LayoutParams(mScrollFooter.getLayoutParams().width, mFooterHeight));

		// Reuse the gesture handler here so that things stay in sync
		int y = getFooterCardContainerYForScrollDistance(mScroll.getScrollY());
		mFooterCardContainer.setY(y);
	}
	
	/**
	 * Reapplies the localized texts.
	 */
	@Override
    public void setIceDescriptions()
	{
		String text = BrandIceDescriptions.get("start", "welcomeHome");
		// Resets to the plain welcome unless the text currently shows welcome-home, so a
		// welcome-home set by a reservation card survives.
		if(!mWelcome.getText().toString().equals(text))
		{
			mWelcome.setText(BrandIceDescriptions.get("start", "welcome"));
		}
		
		if(mViewModel.mNearestProperty != null)
			populateNearbyAction(BrandIceDescriptions.get("start", "nearbyHotel"), mViewModel.mNearestProperty.mName);		
	}

	@Override
	protected void handleLanguageChange() {}

	// ***********************************************
	// Action Methods
	// ***********************************************
			
	private void getNearestProperty()
	{
		// The lookup runs only when location use is allowed and the device is connected. Otherwise
		// the error row is shown, but only when the nearby row is currently gone.
		if (GlobalSettings.getInstance().locationAllowed && UtilityProxy.isConnected(mContext))
		{
			// Switch Pending Flag
			mLocationPending = true;
			
			// Retrieve Latest Location
			IceLocationManager.getInstance().retrieveLocation(mContext, new IceLocationManager.OnLocationRetrievedListener()
			{
				@Override
				public void locationRetrieved(Location location)
				{
					// Check for Pending Flag
					if (mLocationPending)
					{
						// Error
						if (location == null)
						{
							// The null-location path makes its view changes on the UI thread
							// through runOnUiThread, and clears the pending flag there after the
							// error row is shown.
							mContext.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									populateNearbyActionError(BrandIceDescriptions.get("start", "locationError"));
									
									// Switch Pending Flag
									mLocationPending = false;
								}
							});
						}
						// Success
						else
						{
							// Switch Pending Flag
							mLocationPending = false;
							
							// Set Location
							mViewModel.mLocation = location;

							// Load Nearest Property
							if (UtilityProxy.isConnected(mContext))
							{
								// loadData starts only if the device is still connected; if not,
								// the row is left unchanged. Its result either fills the nearby
								// row with the property name or shows the location error.
								mViewModel.loadData(mContext, new OnDataLoadedListener()
								{
									@Override
									public void dataLoaded()
									{
										if(mViewModel.mNearestProperty != null)
											populateNearbyAction(BrandIceDescriptions.get("start", "nearbyHotel"), mViewModel.mNearestProperty.mName);
									}

									@Override
									public void error()
									{
										populateNearbyActionError(BrandIceDescriptions.get("start", "locationError"));
									}
								});
							}
						}
					}
				}
			});
		}
		else
		{
			// An already visible nearby row is left as it is.
			if(mDestinationCard.mNearby.getVisibility() == View.GONE)
				populateNearbyActionError(BrandIceDescriptions.get("start", "locationError"));
		}
	}
	
	/**
	 * Used for a signed-in user with no reservations: a single card offering to make one. Its
	 * click passes null to navigateToMakeReservation.
	 */
	private void populateDefaultActions()
	{
		MainMakeReservationCard card = new MainMakeReservationCard(mContext);
		card.mNoReservationDescription.setText(BrandIceDescriptions.get("start", "noReservations"));
		card.mMakeReservation.setText(BrandIceDescriptions.get("start", "makeReservation"));
		card.mMakeReservation.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mViewModel.navigateToMakeReservation(mContext, null);
			}
		});
		mCards.addView(card);
	}

    /**
     * Appended after the reservation cards. Its click opens a new ReservationsFragment under the
     * tag "ReservationsFragment".
     */
    private void configViewAllReservationsCard()
    {
		ViewAllReservationsCard card = new ViewAllReservationsCard(mContext);
		card.mViewAllReservations.setText(BrandIceDescriptions.get("start", "viewAllReservations"));

		card.mViewAllReservations.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                mViewModel.navigateToFragment(mContext, new ReservationsFragment(), "ReservationsFragment", null);
			}
		});
		mCards.addView(card);
    }
	
	/**
	 * The next and upcoming cards share createReservationCard. The true flag marks the next
	 * reservation, the only card allowed to switch the greeting to welcome-home.
	 */
	private void populateNextActions()
	{		
		//Get Closest Reservation
		Reservation closestReservation = ReservationRules.findNextReservation(BrandCache.getInstance().mReservationPropertyModel);	
		createReservationCard(closestReservation, true);
	}
		
	private void populateUpcomingActions()
	{
		// Retrieve the upcoming reservation and make it a main card
		Reservation upcomingReservation = ReservationRules.findUpcomingReservation(BrandCache.getInstance().mReservationPropertyModel);
		createReservationCard(upcomingReservation, false);
	}

	/**
	 * Builds one card from the reservation's state, and does nothing for null. The state flags
	 * choose the card variant, its sections and the day-count text key it shows.
	 */
	private void createReservationCard(Reservation closestReservation, boolean isNextReservation)
	{		
		if(closestReservation != null)
		{
			boolean hotelReady = ReservationRules.isCheckInAvailable(closestReservation);
            boolean checkedIn = closestReservation.isCheckedIn();
            boolean stayComplete = closestReservation.isCheckedOut();
            boolean displayHotelServices = ReservationRules.isCheckOutAvailable(closestReservation);
            boolean clubOrResidenceReservation = ReservationRules.isClubOrPrivateResidence(closestReservation);
            // True once the guest is checked in, checkout is available or the stay is over.
            // Together with the club or residence flag, it selects the card constructor arguments.
            boolean cnic = checkedIn ||
							displayHotelServices ||
							stayComplete;

			MainReservationCard card = getMainReservationCard(cnic, clubOrResidenceReservation);

			// Both text keys are computed up front. hotelUpcoming starts as the
			// days-until-check-in key and is swapped for the days-remaining key once the stay has
			// begun.
			String hotelUpcoming = getUpcomingDescription(closestReservation);
			String hotelComplete = getRemainingDescription(closestReservation);

			card.setupExplorePropertyView(mViewModel, closestReservation);

			if (clubOrResidenceReservation)
			{
				card.setupMyResidence(getActivity(), closestReservation);
				card.setupResidenceInformation(getActivity(), closestReservation);
			}

			if (ChatRules.isChatAvailable(closestReservation, closestReservation.getReservationProperty()))
			{
				card.setupChatView(closestReservation);
			}

			// The branches are exclusive and tested in this order, so check-in availability wins
			// over the other flags.
			if (hotelReady)
			{
				card.setupCheckInAvailableView(mViewModel, closestReservation);
			}
			else if (checkedIn)
			{
				// For example, a checked-in stay with 0 days until check-in and 3 days until
				// checkout shows "threeRemaining".
				int daysLeft = mViewModel.calculateDaysUntilCheckIn(closestReservation);
				if (daysLeft <= 0)
					hotelUpcoming = hotelComplete;

				card.setHotelServices(mViewModel, closestReservation);

				// When checkout is available, the remaining key is always used.
				if (displayHotelServices) // is checkout available?
				{
					card.setupCheckOutAvailableView(mViewModel, closestReservation);
					hotelUpcoming = hotelComplete;
				}
			}
			else if (stayComplete)
			{
				card.setHotelServices(mViewModel, closestReservation);
				hotelUpcoming = hotelComplete;
			}

			// Welcome-home is considered only for the next reservation, never for the upcoming
			// one.
			card.mDisplayWelcomeHome = isNextReservation && mViewModel.displayWelcomeHome(closestReservation);

			// Set Details
			card.setupTextDescriptions(mViewModel, closestReservation, hotelUpcoming);

			// Set ICE
			card.setIceDescriptions();

			// Overrides the plain welcome set in reloadFragment. setIceDescriptions later keeps
			// this text.
			if (card.mDisplayWelcomeHome)
				mWelcome.setText(BrandIceDescriptions.get("start", "welcomeHome"));

			// Add Card
			mCards.addView(card);
		}
	}

	/**
	 * The China app gets the ChinaMainReservationCard subclass. Both variants receive the same two
	 * flags.
	 */
	public MainReservationCard getMainReservationCard(boolean cnic, boolean engaged)
	{
		return FSApplication.isChinaApp()?new ChinaMainReservationCard(mContext, cnic, engaged) : new MainReservationCard(mContext, cnic, engaged) ;
	}
	
	/**
	 * Joins the text and property name with a space, shows only the nearby row, and makes it open
	 * the nearby-location screen. Both nearby methods lock the fragment, so their visibility
	 * updates never interleave.
	 */
	final synchronized void populateNearbyAction(String nearbyText, String nearbyPropertyName)
	{
		mDestinationCard.mNearbyText.setText(nearbyText + " " + nearbyPropertyName);
		mDestinationCard.mNearby.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mViewModel.navigateToNearbyLocation(mContext);
			}
		});
		mDestinationCard.mNearbyProgress.setVisibility(View.GONE);
		mDestinationCard.mNearby.setVisibility(View.VISIBLE);
		mDestinationCard.mNearbyError.setVisibility(View.GONE);
	}
	
	/**
	 * The opposite state: only the error row is visible, showing the given text.
	 */
	final synchronized void populateNearbyActionError(String errorText)
	{
		mDestinationCard.mNearbyErrorText.setText(errorText);
		mDestinationCard.mNearbyProgress.setVisibility(View.GONE);
		mDestinationCard.mNearby.setVisibility(View.GONE);
		mDestinationCard.mNearbyError.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates a fresh card on each reload and puts it in the footer container, not the card list,
	 * so it moves with the footer position computed on scroll.
	 */
	private void populateDestinationActions()
	{
		mDestinationCard = new MainDestinationCard(mContext);
		mDestinationCard.mDestinationSearch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mViewModel.navigateToAllHotels(mContext);
			}
		});
		mDestinationCard.mDestinationSearchText.setText(BrandIceDescriptions.get("start", "searchProperties"));

		// Add Card
		mFooterCardContainer.addView(mDestinationCard);
	}
	
	// ***********************************************
	// Gesture Methods
	// ***********************************************

	private void setupGesture()
	{
		// Maps the scroll position to the header effects over three ranges. Dividing the int
		// scroll by the float fade distance gives a fractional result. With a fade distance of 100
		// and a scroll of 40, logo alpha is 0.6, blur alpha 0.4 and the background moves up 2
		// pixels. While the fade distance is still 0, any positive scroll takes the fully faded
		// branch.
		mScroll.setScrollViewListener(new ScrollViewListener()
		{
			@Override
			public void onScrollChanged(IceScrollView scrollView, int x, int y, int oldx, int oldy)
			{
				// Save Scroll Distance
				int scrollDistance = mScroll.getScrollY();

				// Calculate Logo Container Alpha
				if (scrollDistance <= 0)
				{
					mLogoContainerAlpha = 1.0f;
					mBlurAlpha = 0.0f;
					mParallaxDistance = 0;
				}
				else if (scrollDistance >= mFadeDistance)
				{
					mLogoContainerAlpha = 0.0f;
					mBlurAlpha = 1.0f;
					// The parallax stops at 5 percent of the fade distance, for example -5 for a
					// distance of 100.
					mParallaxDistance = -(mFadeDistance * 0.05f);
				}
				else
				{
					mLogoContainerAlpha = (1.0f - (scrollDistance / mFadeDistance));
					mBlurAlpha = (scrollDistance / mFadeDistance);
					mParallaxDistance = -(scrollDistance * 0.05f);
				}

				// Set Logo Container Alpha
				mLogo.setAlpha(mLogoContainerAlpha);

				// Set Background Blur And Placement
				mBackgroundBlur.setAlpha(mBlurAlpha);

				// Set Background Image Parallax
				mBackground.setTranslationY(mParallaxDistance);
				mBackgroundBlur.setTranslationY(mParallaxDistance);

				// Set Footer Card Container
				y = getFooterCardContainerYForScrollDistance(scrollDistance);
				// Reuses the y parameter to hold the footer card's position.
				mFooterCardContainer.setY(y);
			}
		});
	}

	/**
	 * This method allows us to calculate the offset of the footer card based on the scrollY value
	 *
	 * It currently is called both directly and via the scroll listener for consistency
	 *
	 * @param scrollDistance The amount the page has scrolled
	 * @return The desired Y value of the card
	 */
	final int getFooterCardContainerYForScrollDistance(int scrollDistance)
	{
		// The larger Y wins, so the card trails the end of the content, which may be below the
		// screen, and then stays pinned to the view's bottom. With header 220, content 1500,
		// bottom 1920 and card 300: a scroll of 0 gives 1720, and a scroll of 200 gives max(1520,
		// 1620) = 1620.
		return Math.max(mHeaderHeight + mContent.getHeight() - scrollDistance,
                        mView.getBottom() - mFooterCardContainer.getHeight());
	}

	/**
	 * Maps the days until check-in to a text key. Days 0 to 4 have their own keys; any other
	 * value, including a negative one, gives "fivePlusUpcoming".
	 */
	private String getUpcomingDescription(Reservation closestReservation)
	{
		// Retrieve Days
		int stayDays = mViewModel.calculateDaysUntilCheckIn(closestReservation);

		String hotelUpcoming;
		switch (stayDays)
		{
			case 0:
				hotelUpcoming = "zeroUpcoming";
				break;
			case 1:
				hotelUpcoming = "oneUpcoming";
				break;
			case 2:
				hotelUpcoming = "twoUpcoming";
				break;
			case 3:
				hotelUpcoming = "threeUpcoming";
				break;
			case 4:
				hotelUpcoming = "fourUpcoming";
				break;
			default:
				hotelUpcoming = "fivePlusUpcoming";
				break;
		}
		return hotelUpcoming;
	}

	/**
	 * Same mapping for days until checkout. Values outside 0 to 4 give "fivePlusRemaining".
	 */
	private String getRemainingDescription(Reservation closestReservation)
	{
		// Retrieve Days
		int stayDays = mViewModel.calculateDaysUntilCheckOut(closestReservation);

		String hotelComplete;
		switch (stayDays)
		{
			case 0:
				hotelComplete = "zeroRemaining";
				break;
			case 1:
				hotelComplete = "oneRemaining";
				break;
			case 2:
				hotelComplete = "twoRemaining";
				break;
			case 3:
				hotelComplete = "threeRemaining";
				break;
			case 4:
				hotelComplete = "fourRemaining";
				break;
			default:
				hotelComplete = "fivePlusRemaining";
				break;
		}
		return hotelComplete;
	}

	// ***********************************************
	// Analytics Implementation
	// ***********************************************

	@Override
	public String getAnalyticsStateScreenName()
	{
        return "app:home";
	}

	@Override
	public String getAnalyticsStateDataLabel()
	{
		// No data label or value is reported for this screen.
		return null;
	}

	@Override
	public String getAnalyticsStateDataValue()
	{
		return null;
	}
}
