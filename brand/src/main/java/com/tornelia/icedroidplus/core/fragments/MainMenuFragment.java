package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.tornelia.android.widget.ActiveButtonPlus;
import com.tornelia.android.widget.ExpandedGridView;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MainMenuAdapter;
import com.tornelia.icedroidplus.core.adapters.MainMenuPagerAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.MainMenuItemClickListener;
import com.tornelia.icedroidplus.core.utility.listeners.OnSessionUpdatedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the session's menus: a ViewPager with one indicator per page on tablets, a grid on phones.
 * The menus arrive through sessionUpdatedListener after setupViews asks the Session to update.
 */
public class MainMenuFragment extends BaseIceFragment {

	/*
	 * Local Data
	 */
	private int								columnCount;
	/**
	 * Null until the first successful session update; updateMenus does nothing while it is null.
	 */
	List< GenericMenu >						menus;
	private ViewPager						pager;
	private MainMenuPagerAdapter			pagerAdapter;
	ProgressBar								progressIndicator;
	private ExpandedGridView				gridView;
	TextViewPlus							noDataView;
	ArrayList< ImageView >					pageIndicators;
	private LinearLayout					pageIndicatorLayout;
	/**
	 * Captured once in setupViews and reused by updateMenus to read the current orientation.
	 */
	private Resources						resources2;
	ActiveButtonPlus						viewAllButton;
	private OnGestureDetected				onGestureDetected;
	private OnScrollEvent					onScrollEvent;

	/**
	 * Told when the guest swipes right across the menus (on tablets, from the first page).
	 */
	public interface OnGestureDetected {

		void onGesture( Object object );
	}

	/**
	 * Told the scroll position (an Integer, in pixels) of the scroll view around the menus
	 * whenever it scrolls.
	 */
	public interface OnScrollEvent {

		void onScroll( Object object );
	}

	public final void setOnGestureDetected( final OnGestureDetected onGestureDetected ) {

		this.onGestureDetected = onGestureDetected;
	}

	public final void setOnScrollEvent( final OnScrollEvent onScrollEvent ) {

		this.onScrollEvent = onScrollEvent;
	}

	@Override
	public final String getFragmentName() {

		return "MainMenuFragment";
	}

	/*
	 * Instantiation Methods
	 */
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {

		super.createFragmentView( inflater, container, R.layout.menus_fragment_layout );
		return rootView;
	}

	/*
	 * Special purpose methods
	 */
	@Override
	public final void setupViews() {

		// Find frequently used views
		progressIndicator = (ProgressBar) rootView.findViewById( R.id.menusProgressIndicator );
		noDataView = (TextViewPlus) rootView.findViewById( R.id.menusNoData );

		// getResources throws IllegalStateException when the fragment is not attached. Returning
		// here also skips registering sessionUpdatedListener and requesting the session update below.
		try {
			resources2 = getResources();
		}
		catch( IllegalStateException e ) {

			IceLogger.debug( "MainMenuFragment", "Activity is null" );
			return;
		}

		// Tablets use 3 columns in portrait and 4 in landscape; the value also sets how many menus
		// go on each pager page.
		if( Utility.isTabletDevice( getActivity() ) ) {

			// Determine how many columns we will have if we're in a tablet
			if( resources2.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
				// 3 columns in portrait
				columnCount = 3;
			else
				// 4 columns in landscape
				columnCount = 4;

			// Set up the tablet only view pager
			pager = (ViewPager) rootView.findViewById( R.id.menusViewPager );

			// Set up the tablet only page indicator layout
			pageIndicatorLayout = (LinearLayout) rootView.findViewById( R.id.menusPageIndicatorLayout );

			// Find the view all button and add an on click listener to it
			viewAllButton = (ActiveButtonPlus) rootView.findViewById( R.id.menusViewAllButton );
			viewAllButton.setCompoundDrawablesWithIntrinsicBounds( themeUtils.getViewAllIcon( context ), null, null,
					null );
			viewAllButton.setOnClickListener( new ViewAllButtonClickListener( this ) );
		}
		else {

			// The device is a phone
			// Find the phone only grid view for the menus and add a handler
			// method to handle selections
			// Hide the progress indicator
			gridView = (ExpandedGridView) rootView.findViewById( R.id.menusList );
			// Phones hide the progress indicator at once; tablets keep it until updateMenus has
			// built the pager.
			gridView.setOnItemClickListener( new MainMenuItemClickListener( getActivity(),
					phoneFragmentStackListener ) );
			progressIndicator.setVisibility( View.GONE );
		}

		// Swipes over the menus and scrolling of the surrounding scroll view go to the host
		final GestureDetector gestureDetector = new GestureDetector( context, swipeListener );
		View.OnTouchListener swipeTouchListener = new View.OnTouchListener() {

			@Override
			public boolean onTouch( View v, MotionEvent event ) {

				gestureDetector.onTouchEvent( event );
				// Not consumed, so paging and item clicks still work
				return false;
			}
		};
		if( pager != null )
			pager.setOnTouchListener( swipeTouchListener );
		if( gridView != null )
			gridView.setOnTouchListener( swipeTouchListener );
		rootView.getViewTreeObserver().addOnScrollChangedListener( scrollListener );

		// Listen for session updates
		Session.addUpdatedListener( sessionUpdatedListener );

		// Get the session (hot swap guest or registered user)
		Session.update( context, GlobalSettings.getInstance().inRoom, "MainMenuFragment" );
	}

	@Override
	protected final void setLabels() {

		// Set the no data text
		noDataView.setText( IceDescriptions.getDescription( "home", "noDataText" ) );

		// viewAllButton is only found on tablets, so it must only be touched there.
		if( Utility.isTabletDevice( getActivity() ) )
			viewAllButton.setText( IceDescriptions.getDescription( "home", "viewAllLabel" ) );
	}

	@Override
	public void onConfigurationChanged( final Configuration newConfig ) {

		super.onConfigurationChanged( newConfig );

		if( Utility.isTabletDevice( getActivity() ) ) {

			// Keeps one page on each side of the current page alive.
			pager.setOffscreenPageLimit( 1 );

			// Determine how many columns we will have if we're in a tablet
			if( newConfig.orientation == Configuration.ORIENTATION_PORTRAIT )
				// 3 columns in portrait
				columnCount = 3;
			else
				// 4 columns in landscape
				columnCount = 4;

			// Clear all the contents
			pageIndicatorLayout.removeAllViews();
			// With a fresh, empty list, updateMenus finds no activated indicator and returns to
			// the first page after a rotation.
			pageIndicators = new ArrayList< ImageView >();

			// Re-setting up again
			updateMenus();
		}
	}

	/**
	 * This method lays out the menus in the pager (tablet) or the grid (phone).
	 */
	final void updateMenus() {

		// Determine how many columns we will have if we're in a tablet
		if( resources2.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
			// 3 columns in portrait
			columnCount = 3;
		else
			// 4 columns in landscape
			columnCount = 4;

		// If we have menu items
		if( menus != null ) {

			// If the current device is a tablet...
			if( Utility.isTabletDevice( getActivity() ) ) {

				// Find out how many pages there will be
				// totalPages is rounded down, so 0 means one page at most, 1
				// means two pages, etc...
				final int totalPages = menus.size() / columnCount;

				// Check if it's going to fill up multiple pages
				final int totalRemainders = menus.size() % columnCount;

				// Check for which one is on focus
				int indexOn = 0;
				// Remembers which page was active so a rebuild from new session data stays on the
				// same page index; with none active it uses the first.
				if( pageIndicators != null ) {

					for( int i = 0; i < pageIndicators.size(); i++ )
						if( pageIndicators.get( i ).isActivated() ) {

							indexOn = i;
							break;
						}
				}

				// Indicators are always rebuilt from scratch, so stale ones from an earlier menu
				// count never remain.
				pageIndicatorLayout.removeAllViews();
				pageIndicators = new ArrayList< ImageView >();

				// Add a view for each page
				for( int pageIndex = 0; pageIndex < totalPages; pageIndex++ ) {

					// Page count example: 10 menus at 4 columns gives 2 full pages plus a
					// remainder of 2, so 3 indicators; 8 menus gives exactly 2; 3 menus gives 0
					// full pages plus 1, so a single indicator and the layout is hidden.
					ImageView indicatorView = new ImageView( context );
					// setPadding takes pixels, so this spacing does not scale with screen density.
					indicatorView.setPadding( 10, 10, 10, 10 );
					indicatorView.setImageDrawable( themeUtils.getPageIndicatorDrawable( context ) );
					pageIndicatorLayout.addView( indicatorView );
					pageIndicators.add( indicatorView );
				}

				// Add a view for the extra page if there are menus left that
				// would
				// not have fit on the last page
				if( totalRemainders != 0 ) {

					ImageView indicatorView = new ImageView( context );
					indicatorView.setPadding( 10, 10, 10, 10 );
					indicatorView.setImageDrawable( themeUtils.getPageIndicatorDrawable( context ) );
					pageIndicatorLayout.addView( indicatorView );
					pageIndicators.add( indicatorView );
				}

				// Show the previously focused page indicator as activated
				if( indexOn >= pageIndicators.size() )
					indexOn = pageIndicators.size() - 1;
				if( indexOn >= 0 )
					pageIndicators.get( indexOn ).setActivated( true );

				// If there is at most one page indicator view...
				if( pageIndicators.size() <= 1 )
					// hide the indicator layout
					pageIndicatorLayout.setVisibility( View.GONE );
				else
					pageIndicatorLayout.setVisibility( View.VISIBLE );

				// Set up the pages inside the ViewPager
				if( pagerAdapter == null )
					pagerAdapter = new MainMenuPagerAdapter(
							getFragmentManager(),
							menus,
							columnCount,
							changeFragmentListener );
				else
					pagerAdapter.columns = columnCount;

				// The adapter is created once and keeps the menus list it was first given. Later
				// rebuilds only change its column count.
				pager.setAdapter( pagerAdapter );

				// When the page changes, the page indicator changes too
				pager.setOnPageChangeListener( new ViewPager.OnPageChangeListener() {

					/*
					 * When a page is selected, activate the current page
					 * indicator
					 * 
					 * @see
					 * android.support.v4.view.ViewPager.OnPageChangeListener
					 * #onPageSelected(int)
					 */
					@Override
					public void onPageSelected( final int position ) {

						// There is exactly one indicator per page, so indicator index and page
						// position match one to one.
						for( int i = 0; i < pageIndicators.size(); i++ ) {

							if( i == position )
								pageIndicators.get( i ).setActivated( true );
							else
								pageIndicators.get( i ).setActivated( false );
						}
					}

					@Override
					public void onPageScrolled( int arg0, float arg1, int arg2 ) {

						// Don't need this
					}

					@Override
					public void onPageScrollStateChanged( int arg0 ) {

						// Don't need this
					}
				} );

				// Update the screen and remove the progress indicator
				pagerAdapter.notifyDataSetChanged();
				// The pager is only shown once its adapter and indicators are in place.
				progressIndicator.setVisibility( View.GONE );
				pager.setVisibility( View.VISIBLE );
			}
			else {

				// Otherwise, the device is a phone, so re-connect the menu list
				// with an adapter
				gridView.setAdapter( new MainMenuAdapter( getActivity(), menus ) );
				progressIndicator.setVisibility( View.GONE );
				gridView.setVisibility( View.VISIBLE );
			}

			// Invalidate the view and update the screen
			rootView.invalidate();
		}
	}

	/**
	 * Only onSessionUpdated matters here. A failed update changes nothing, and on success the view
	 * work is posted to the UI thread through runOnUiThread.
	 */
	private OnSessionUpdatedListener sessionUpdatedListener	= new OnSessionUpdatedListener() {

															@Override
															public final void onSessionUpdateFinished( final boolean success ) {

																// Not applicable
															}

															@Override
															public final void onUnreadCountUpdated( boolean success , int unreadCount ) {

																// Not applicable
															}

															// dataLoadedListener is told about the load whether
															// or not menus came back. With no menus, the
															// progress indicator is hidden and the no-data text
															// is shown instead.
															@Override
															public final void onSessionUpdated( final boolean success ) {

																// If the session
																// was
																// retrieved
																// successfully...
																if( success ) {

																	// Update the
																	// menus in the UI thread
																	runOnUiThread( new Runnable() {

																		@Override
																		public void run() {

																			// Get the
																			// menus
																			menus = Session
																					.getInstance().menus;

																			// If the
																			// menus
																			// were
																			// retrieved
																			// and
																			// there
																			// are
																			// items...
																			if( menus != null
																					&& menus.size() > 0 ) {

																				// Update
																				// the
																				// menus
																				updateMenus();

																				// Indicate
																				// the
																				// data
																				// has
																				// loaded
																				if( dataLoadedListener != null )
																					dataLoadedListener.onDataLoaded( MainMenuFragment.this );
																			}
																			else {

																				// Indicate
																				// the
																				// data
																				// has
																				// loaded
																				if( dataLoadedListener != null )
																					dataLoadedListener.onDataLoaded( MainMenuFragment.this );

																				// Hide
																				// the
																				// progress
																				// indicator
																				progressIndicator
																						.setVisibility( View.GONE );

																				// If
																				// the
																				// device
																				// is
																				// a
																				// tablet
																				// and
																				// there's
																				// no
																				// data
																				// found
																				if( Utility
																						.isTabletDevice( getActivity() ) )
																					// hide
																					// the
																					// view
																					// all
																					// button
																					viewAllButton
																							.setVisibility( View.GONE );

																				// Show the
																				// noDataView
																				// TextView
																				noDataView
																						.setVisibility( View.VISIBLE );
																			}
																		}
																	} );
																}
															}

															@Override
															public final void onNoGuestUser() {

																// Not applicable
															}
														};

	/**
	 * A fling to the right over at least 30 % of the screen width, more sideways than up or down.
	 */
	private final GestureDetector.SimpleOnGestureListener swipeListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {

			if( onGestureDetected == null || e1 == null || e2 == null )
				return false;
			// On tablets the pager pages sideways, so only the first page passes the swipe on
			if( pager != null && pager.getCurrentItem() > 0 )
				return false;
			float deltaX = e2.getRawX() - e1.getRawX();
			float deltaY = e2.getRawY() - e1.getRawY();
			int width = resources.getDisplayMetrics().widthPixels;
			if( deltaX > 0.3f * width && Math.abs( deltaX ) > Math.abs( deltaY ) ) {

				onGestureDetected.onGesture( e2 );
				return true;
			}
			return false;
		}
	};

	/**
	 * Reports the scroll position of the nearest scrolling parent of the menus.
	 */
	private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {

		@Override
		public void onScrollChanged() {

			if( onScrollEvent == null || rootView == null )
				return;
			ViewParent parent = rootView.getParent();
			while( parent != null && !( parent instanceof ScrollView ) )
				parent = parent.getParent();
			if( parent != null )
				onScrollEvent.onScroll( Integer.valueOf( ( (ScrollView) parent ).getScrollY() ) );
		}
	};

	@Override
	public void onDestroyView() {

		super.onDestroyView();
		if( rootView != null && rootView.getViewTreeObserver().isAlive() )
			rootView.getViewTreeObserver().removeOnScrollChangedListener( scrollListener );
	}

	/**
	 * Unregisters the listener added in setupViews so session updates stop reaching this
	 * fragment's views.
	 */
	@Override
	public void onDestroy() {

		super.onDestroy();

		// Stop listening for session updates
		Session.removeUpdatedListener( sessionUpdatedListener );
	}
}
