package com.tornelia.icedroidplus.core.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.BaseIceActivity;
import com.tornelia.icedroidplus.core.activities.MainIceActivity;
import com.tornelia.icedroidplus.core.adapters.LanguagesAdapter;
import com.tornelia.icedroidplus.core.domain.HomeInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCache;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.Session;
import com.tornelia.icedroidplus.core.utility.listeners.OnLanguageSelectedListener;

/**
 * Lists the property's languages. A click goes to languageListener when one is set; otherwise a
 * confirmation dialog is shown, and on confirmation the locale is switched, data is reloaded and
 * MainIceActivity is restarted.
 */
public class LanguagesFragment extends BaseIceFragment {

	/*
	 * Local Data
	 */
	private ListView					languagesList;
	/**
	 * Looked up in the hosting activity's view tree rather than rootView, and only on phones, so
	 * it stays null on tablets.
	 */
	private ImageView					profileFlag;
	private TextViewPlus				titleView;

	/*
	 * Listeners
	 */
	public OnLanguageSelectedListener	languageListener;

	/*
	 * Instantiation Methods
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {

		super.createFragmentView( inflater, container, R.layout.languages_fragment_layout );
		return rootView;
	}

	/*
	 * Special purpose methods
	 */
	@Override
	public final void setupViews() {

		// Grab the current language ID
		String languageId = PropertyLanguage.getInstance().getLanguageId( context );

		// Find the views
		titleView = (TextViewPlus) rootView.findViewById( R.id.languagesfragmentlayout_title );
		languagesList = (ListView) rootView.findViewById( R.id.languagesfragmentlayout_languageslist );

		// Set the list view's selector
		languagesList.setSelector( themeUtils.getListSelector( context ) );

		// Setup the list view
		languagesList.setAdapter( new LanguagesAdapter( getActivity(), propertyLanguage.mLanguages,
				languageId ) );
		// The click position indexes propertyLanguage.mLanguages, the same list handed to the
		// adapter, so both must keep the same order.
		languagesList.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			/**
			 * This indicates that the language has been clicked.
			 * 
			 * @param adapterView
			 * @param view
			 * @param position
			 * @param id
			 */
			@Override
			public void onItemClick( final AdapterView< ? > adapterView, final View view,
					final int position, final long id ) {

				// If we have an event listener defined...
				if( languageListener != null ) {

					// Invoke it and allow the end-user to handle the behavior
					languageListener.onLanguageSelected( propertyLanguage.mLanguages.get( position ) );
				} // If the event listener is not defined...
				else {

					// Show a confirmation dialog
					LanguageConfirmationDialogFragment fragment = new LanguageConfirmationDialogFragment();
					// On confirmation the order is: check marks, cached language id, locale,
					// change notification, then two background tasks. Both run in order on the
					// serial executor, and only the second restarts the activity, so the restart
					// waits for the descriptions load.
					fragment.submitListener = new LanguageConfirmationDialogFragment.OnSubmitLanguageChangeListener() {

						/**
						 * This indicates that the language was submitted.
						 */
						@Override
						public final void onSubmit() {

								// Update the view of the languages
								for( int i = 0; i < adapterView.getChildCount(); i++ ) {

									if( i + adapterView.getFirstVisiblePosition() != position ) {

										// Set it out of focus
										adapterView.getChildAt( i ).findViewById( R.id.check ).setActivated(
												false );
									}
									else {

										// Set it in focus
										adapterView.getChildAt( i ).findViewById( R.id.check ).setActivated(
												true );
									}
								}

								// Save it to cache
								IceCache.put(
										context,
										"language",
										propertyLanguage.mLanguages.get( position ).mId );

								// Setting the new language
								GlobalSettings.getInstance().setLocale(
										propertyLanguage.mLanguages.get( position ).mCode );

								// Notify all fields that the language has changed
								PropertyLanguage.notifyLanguageChanged();

								// Reload description data for the new language
								new AsyncTask< Void, Integer, Void >() {

									/**
									 * This performs a background operation.
									 * 
									 * @param params
									 * @return
									 */
									@Override
									protected Void doInBackground( Void... params ) {

										// Get the new descriptions
										IceDescriptions.loadDescriptions(
												context,
												propertyLanguage.mLanguages.get( position ).mId );

										return null;
									}

								}.executeOnExecutor( AsyncTask.SERIAL_EXECUTOR );

								// Runs and updates all properties and descriptions
								new AsyncTask< Void, Void, Void >() {

									/**
									 * This performs a background operation.
									 * 
									 * @param params
									 * @return
									 */
									@Override
									protected Void doInBackground( Void... params ) {

										// Reload the HomeInfo properties
										HomeInfo.getInstance().loadFromServer(
												propertyLanguage.mLanguages.get( position ).mId );

										// Reload Session info
										Session.getInstance().loadGuest(
												context,
												propertyLanguage.mLanguages.get( position ).mId );

										// If not in a room, update Session info
										if( !GlobalSettings.getInstance().inRoom )
											Session.update( context, true, "LanguagesFragment" );

										// If not a tablet device, update Session info
										if( !Utility.isTabletDevice( context ) )
											Session.update( context, true, "LanguagesFragment" );

										// If not in a room, update Session info
										if( !GlobalSettings.getInstance().inRoom )
											Session.update( context, true, "LanguagesFragment" );

										return null;
									}

									/**
									 * This is called when the background operation is done.
									 * 
									 * @param result
									 */
									@Override
									protected void onPostExecute( Void result ) {

										// Clear the back stack
										( (BaseIceActivity) getActivity() ).clearBackStack();

										// Create an intent to reload the activity
										Intent reloadIntent = new Intent(
												getActivity(),
												MainIceActivity.class );
										// Copies the current launch extras so the restarted
										// activity starts with the same inputs.
										reloadIntent.putExtras( getActivity().getIntent() );
										getActivity().startActivity( reloadIntent );
										// Finishing after starting the new instance drops the
										// activity whose views still hold the old language.
										getActivity().finish();
									}

								}.executeOnExecutor( AsyncTask.SERIAL_EXECUTOR );
						}
					};

					// Show the dialog fragment
					fragment.show(
							getFragmentManager(),
							"LanguageConfirmationDialogFragment" );
				}
			}
		} );

		// If the device is not a tablet...
		if( !Utility.isTabletDevice( getActivity() ) ) {

			// Find the needed phone views
			profileFlag = (ImageView) getActivity().findViewById(
					R.id.profilefragmentlayout_languageflag );
			// The back button is only wired on phones; tablets never look it up.
			ImageButton backButton = (ImageButton) rootView
					.findViewById( R.id.languagesfragmentlayout_back );
			backButton.setImageDrawable( IceThemeUtils.getBackButtonDrawable( context ) );
			backButton.setOnClickListener( new BackButtonClickListener( this ) );
		}
	}

	@Override
	protected final void setLabels() {

		// Depends on setupViews having run first, since titleView is assigned there.
		titleView.setText( IceDescriptions.getDescription( "profile", "languagesLabel" ) );
	}
}
