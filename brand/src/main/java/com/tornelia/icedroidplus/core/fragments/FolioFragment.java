/*
 * Shows the guest's folio: a list of charges, their summed total, a tap-through to each charge's
 * detail and, on checkout day, an express-checkout button. setupViews binds the views and
 * listeners, works out isToday from the guest's checkout date, then calls loadFolioCharges, which
 * the refresh button also calls. loadFolioCharges runs on a plain thread. It fetches the charges
 * for the guest id and sums four amounts into new Money objects, then swaps them into the volatile
 * fields and updates the UI through runOnUiThread. It then reads the EXPRESS_CHECKOUT_ON_OFF
 * setting to decide whether to show the button. The checkout dialog reads those fields, collects
 * an email address and posts an XML express-checkout request on another thread.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.app.Dialog;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.FolioChargesAdapter;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.OrderInfo;
import com.tornelia.icedroidplus.core.enums.RequestType;
import com.tornelia.icedroidplus.core.global.domain.Money;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.XMLBuilder;

import org.joda.time.DateTime;

import java.util.List;

public class FolioFragment extends BaseIceFragment {
	
	/*
	 * Views
	 */	
	private TextViewPlus titleView;
	/**
	 * Package-private so the anonymous listeners and runnables can reach it.
	 */
	TextViewPlus totalView;
	private TextViewPlus totalLabelView;
	ProgressBar progressBar;
	ListView chargesList;
	ButtonPlus expressCheckoutButton;
	private ImageButton refreshButton;
	private ImageButton backButton;
	
	/*
	 * Variables
	 */
	
	GuestUserInfo guestUser;
	/**
	 * Set in setupViews before the first load. The loading thread reads it when deciding whether
	 * to reveal the checkout button.
	 */
	boolean isToday;
	/**
	 * The Money fields are volatile because the loading thread replaces the whole objects while
	 * the UI thread and the checkout thread read them. They start as new Money() so the total can
	 * be formatted before any load succeeds.
	 */
	volatile Money serviceCharge = new Money();
	volatile Money tax = new Money();
	volatile Money subtotal = new Money();
	volatile Money total = new Money();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The shared guest record supplies the id, name, room and checkout date used throughout.
		guestUser = GuestUserInfo.getInstance();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createFragmentView(inflater, container, R.layout.folio_fragment_layout);
        return rootView;
	}
	
	@Override
	protected final void setLabels() {
		titleView.setText(IceDescriptions.getDescription("profile", "folioLabel"));
		totalLabelView.setText(IceDescriptions.getDescription("profile", "folioTotalLabel"));
		expressCheckoutButton.setText(IceDescriptions.getDescription("profile", "folioExpressCheckoutLabel"));
	}
	
	@Override
	public final void setupViews() {
		rootView.findViewById(R.id.foliofragmentlayout_summary).setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		titleView = (TextViewPlus) rootView.findViewById(R.id.foliofragmentlayout_title);
		totalView = (TextViewPlus) rootView.findViewById(R.id.foliofragmentlayout_total);
		totalLabelView = (TextViewPlus) rootView.findViewById(R.id.foliofragmentlayout_totallabel);
		progressBar = (ProgressBar) rootView.findViewById(R.id.foliofragmentlayout_progress);
		chargesList = (ListView) rootView.findViewById(R.id.foliofragmentlayout_chargeslist);
		chargesList.setSelector(themeUtils.getListSelector(context));
		chargesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Adapter items are OrderInfo objects, so the tapped row can be passed on as a
				// parcelable.
				OrderInfo order = (OrderInfo)parent.getItemAtPosition(position);
		    	
		    	FragmentTransaction ft = getFragmentManager().beginTransaction();
		    	
		    	Bundle arguments = new Bundle();
		    	// The key must match what FolioDetailFragment.onCreate reads.
		    	arguments.putParcelable("orderInfo", order);
		    	FolioDetailFragment folioFragment = new FolioDetailFragment();
		    	folioFragment.setArguments(arguments);
		    	
		    	// The detail fragment replaces the contents of the detail container under the
		    	// "FolioDetailFragment" tag. This transaction is not added to the back stack.
		    	ft.replace(R.id.foliofragmentlayout_foliodetail, folioFragment, "FolioDetailFragment");
					
				ft.commit();
			}
		});
    
		expressCheckoutButton = (ButtonPlus) rootView.findViewById(R.id.foliofragmentlayout_expresscheckout);
		expressCheckoutButton.setBackgroundDrawable(themeUtils.getSubmitButtonBackground(context));
		expressCheckoutButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				// The total is captured as text when the dialog opens. Service charge and tax are
				// read later, when the send thread runs.
				final String totalValue = total.value.toString();
				final Dialog emailDialog = new Dialog(context);
				// A transparent window background lets the email layout's own background show
				// instead of the default dialog frame.
				ColorDrawable backgroundColor = new ColorDrawable(Color.TRANSPARENT);
        		emailDialog.getWindow().setBackgroundDrawable(backgroundColor);
				emailDialog.setTitle(IceDescriptions.getDescription("profile", "enterEmailTitle"));	
				emailDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);        
				emailDialog.setContentView(R.layout.email_enter_layout);
				emailDialog.show();
				
				TextViewPlus emailTitle = (TextViewPlus) emailDialog.findViewById(R.id.emailenterlayout_title);
				emailTitle.setText(IceDescriptions.getDescription("profile", "enterEmailTitle"));
				
				TextViewPlus emailHeader = (TextViewPlus) emailDialog.findViewById(R.id.emailenterlayout_subtitle);
				String header = IceDescriptions.getDescription("profile", "enterEmailLabel");
    			// Newlines in the localized label become <br/> tags before the tag-based
    			// formatting with the default typeface.
    			emailHeader.setText(Utility.replaceTagsWithFont(header.replace("\n", "<br/>"), Typeface.DEFAULT));
    			
    			final EditText emailEditText = (EditText) emailDialog.findViewById(R.id.emailenterlayout_input);
    			
    			ButtonPlus skipButton = (ButtonPlus)emailDialog.findViewById(R.id.emailenterlayout_skip);
    			skipButton.setText(IceDescriptions.getDescription("profile", "skipSendEmailLabel"));
    			skipButton.setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					// Skip only closes the dialog; no checkout request is sent.
    					emailDialog.dismiss();
    				}
    			});
    			
    			ButtonPlus sendEmailButton = (ButtonPlus)emailDialog.findViewById(R.id.emailenterlayout_submit);
    			sendEmailButton.setText(IceDescriptions.getDescription("profile", "sendEmailLabel"));
    			sendEmailButton.setOnClickListener(new View.OnClickListener() {	
    				@Override
    				public void onClick(View v) {
    					// The dialog closes before validation, so after an invalid address the
    					// user sees a toast and must press the checkout button again.
    					emailDialog.dismiss();
    					final String checkoutEmail = emailEditText.getText().toString();
    					// The address must be non-empty and pass isEmailValid before anything is
    					// sent.
    					if (!Utility.isStringNullOrEmpty(checkoutEmail) && Utility.isEmailValid(checkoutEmail)) {
    						// The network call runs off the UI thread, and its result is not
    						// reported back to the user.
    						new Thread(new Runnable() {
    							
    							@Override
    							public void run() {
    								XMLBuilder paramsBuilder = new XMLBuilder();
    								paramsBuilder.addElement("GuestId", guestUser.guestUserId);
    								paramsBuilder.addElement("GuestName", guestUser.guestName);
    								paramsBuilder.addElement("RoomID", guestUser.roomNo);
    								paramsBuilder.addElement("LanguageId", PropertyLanguage.getInstance().getLanguageId(context));
    								paramsBuilder.addElement("CheckoutEmail", checkoutEmail);
    								paramsBuilder.addElement("ServiceCharge", serviceCharge.value.toString());
    								paramsBuilder.addElement("Tax", tax.value.toString());
    	    						paramsBuilder.addElement("Total", totalValue);
    	    						
    	    						// The submit path comes from the EXPRESS_CHECKOUT request type
    	    						// and is appended to staffIcsUrl.
    	    						Utility.makeCallXML(GlobalSettings.getInstance().staffIcsUrl + RequestType.EXPRESS_CHECKOUT.getSubmitUrl(), paramsBuilder.toString());
    							}
    						}).start();
    					}
    					else {
    						Utility.showShortToast(IceDescriptions.getDescription("profile", "validEmailLabel"), context);
    					}
    					
    				}
    			});
			}
		});
		
		// Check whether it's checkout day
		DateTime today = IceCalendarManager.currentDeviceTime().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0);
		// Checkout counts as today only if it falls strictly after today's midnight and before
		// tomorrow's. For example, 11:00 today passes both checks, while 11:00 tomorrow fails
		// isBefore.
		if (guestUser.checkoutDate.isAfter(today) && guestUser.checkoutDate.isBefore(today.plusDays(1))) {
			isToday = true;
		}
		
		refreshButton = (ImageButton) rootView.findViewById(R.id.foliofragmentlayout_refresh);
		refreshButton.setImageDrawable(IceThemeUtils.getRefreshButtonDrawable(context));
		refreshButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadFolioCharges();
			}
		});
		
		// The back button is wired only on phones.
		if (!Utility.isTabletDevice(getActivity())) {		
			backButton = (ImageButton)rootView.findViewById(R.id.foliofragmentlayout_back);
			backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));
			backButton.setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					getFragmentManager().popBackStack();
				}
			});
		}
		
		// Initialize
    	loadFolioCharges();
    }
	
    /*
	 * Helper Methods
	 */
    
    final void loadFolioCharges() {
    	// The spinner shows and the list hides until the thread's UI post reverses both, on
    	// success or failure.
    	progressBar.setVisibility(View.VISIBLE);
    	chargesList.setVisibility(View.GONE);
    	
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				JSONBuilder orderParams = new JSONBuilder();
				orderParams.put("guestId", GuestUserInfo.getInstance().guestUserId);
				ServiceResponse orderResponse = Utility.post (GlobalSettings.getInstance().staffIcsUrl + "WSMyAccount.asmx/GetFolioCharge", orderParams.toString());
				if (orderResponse.isSuccess()) {
					final List<OrderInfo> orders = OrderInfo.fromJsonArray(orderResponse.body);
					final Money newServiceCharge = new Money();
					final Money newTax = new Money();
					final Money newSubtotal = new Money();
					final Money newTotal = new Money();
					// Each amount is summed across all orders, with addDecimal returning the new
					// sum. For example, order totals of 10.00 and 5.50 give newTotal 15.50. An
					// empty list leaves all four at their starting Money values.
					for (OrderInfo order : orders) {
						
						newServiceCharge.value = newServiceCharge.addDecimal(order.serviceChargeAmount);
						newTax.value = newTax.addDecimal(order.taxAmount);
						newSubtotal.value = newSubtotal.addDecimal(order.subtotalAmount);
						newTotal.value = newTotal.addDecimal(order.totalAmount);
					}
					// The fields are assigned only after the loop, so readers see either the old
					// sums or the complete new ones, never a partial sum.
					serviceCharge = newServiceCharge;
					tax = newTax;
					subtotal = newSubtotal;
					total = newTotal;
					// The UI formats its own copy of the new total.
					final Money totalCopy = new Money(newTotal.value);					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {							
							chargesList.setAdapter(new FolioChargesAdapter(context, R.layout.folio_charge_item_layout, orders));
							totalView.setText(totalCopy.format());
							
							progressBar.setVisibility(View.GONE);
							chargesList.setVisibility(View.VISIBLE);					
						}
					});
				}
				else {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// On failure the last published total stays on screen (zero before any
							// success), and the list becomes visible again with its previous
							// adapter.
							totalView.setText(total.format());
							progressBar.setVisibility(View.GONE);
							chargesList.setVisibility(View.VISIBLE);
						}
					});
				}
				
				// The setting request runs whether or not the charges request succeeded.
				JSONBuilder checkoutParams = new JSONBuilder();
				checkoutParams.put("key", "EXPRESS_CHECKOUT_ON_OFF");
				ServiceResponse checkoutResponse = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSSystemFunction.asmx/GetSettingValueByKey", checkoutParams.toString());
				if (checkoutResponse.isSuccess()) {
					final String showCheckout = checkoutResponse.body;
					// The button is shown only when both isToday holds and the body equals "on",
					// ignoring case. This code only shows the button and never hides it again.
					if (isToday && showCheckout.equalsIgnoreCase("on")) {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								expressCheckoutButton.setVisibility(View.VISIBLE);
							}
						});
					}
				}
			}
		}).start();
    }
    
}
