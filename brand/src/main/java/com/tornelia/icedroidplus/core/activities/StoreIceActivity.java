/*
 * Runs a store screen whose type comes from the launching intent. onCreate resets the shared store
 * state, creates a cart manager, shows a menus or items fragment and loads store info on a
 * background thread. Child fragments navigate through a ChangeFragmentListener that replaces the
 * content fragment on the back stack and pushes its title onto titleStack, and tablet back presses
 * pop both together. Cart changes reach cartListener, which shows a fading toast, may open a
 * prompt and refreshes the order button count. Ordering needs the loaded storeInfo, and leaving
 * with a non-empty cart asks for confirmation first.
 */
package com.tornelia.icedroidplus.core.activities;

import android.animation.Animator;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.IceDialog;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.StoreInfo;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.fragments.BaseIceDialogFragment.OnIceDialogDismissListener;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment;
import com.tornelia.icedroidplus.core.fragments.BaseIceFragment.ChangeFragmentListener;
import com.tornelia.icedroidplus.core.fragments.StoreItemsFragment;
import com.tornelia.icedroidplus.core.fragments.StoreMenusFragment;
import com.tornelia.icedroidplus.core.fragments.StoreOrderDialogFragment;
import com.tornelia.icedroidplus.core.fragments.StorePromptDialogFragment;
import com.tornelia.icedroidplus.core.fragments.StoreUpsellDialogFragment;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceStoreCartManager;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleAnimatorListener;

import java.math.BigDecimal;
import java.util.Stack;

public class StoreIceActivity extends BaseIceActivity {

	private static final String LOG_TAG = "StoreIceActivity";
	/**
	 * These four fields are static, so they outlive one activity instance; each onCreate
	 * overwrites storeType and cartManager and sets storeInfo back to null.
	 */
	public static StoreType storeType;
	public static StoreInfo storeInfo;
	/**
	 * Assigned only for CUSTOM stores and posted as mainMenuId only for them, so other store types
	 * ignore any earlier value.
	 */
	public static String menuId;
	public static IceStoreCartManager cartManager;
	public TextViewPlus titleView;
	TextViewPlus cartToast;
	ImageButton closeButton, backButton;
	ButtonPlus orderButton;
	/**
	 * The top entry is the title on screen; the launch title sits at the bottom and is never
	 * popped.
	 */
	public Stack<String> titleStack;
	private String title;
	/**
	 * Passed unchanged into the order dialog's arguments.
	 */
	private boolean overrideAuthentication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		storeType = (StoreType) getIntent().getSerializableExtra("storeType");
		// Clearing it keeps showOrderDialog a no-op until this launch's load succeeds, rather than
		// ordering against a previous store's info.
		storeInfo = null;
		// It must exist before initViews, setListeners or applyStrings run, because each of them
		// reads cartManager.
		cartManager = new IceStoreCartManager(this, storeType);
		super.initActivity(savedInstanceState, R.layout.store_activity_layout);
		// restartApp in initActivity finishes this activity before its views are bound.
		if (isFinishing())
			return;

		title = getIntent().getStringExtra("title");
		// pushTitle writes to titleView, which initViews binds, so it can only run once the views
		// are set up.
		pushTitle(title);
		
		overrideAuthentication = getIntent().getBooleanExtra("overrideAuthentication", false);

		// add main fragment
		final BaseIceFragment fragment;
		switch (storeType) {
		case DINING:
		case LAUNDRY_VALET:
		case SPA:
			fragment = new StoreMenusFragment();
			break;
		case REQUEST_ITEM:
			fragment = new StoreItemsFragment();
			break;
		case CUSTOM:
			menuId = getIntent().getStringExtra("menuId");
			fragment = new StoreMenusFragment();
			break;
		// Other store types add no fragment, but the store info load below still runs.
		default:
			fragment = null;
			break;
		}

		if (fragment != null) {
			fragment.setChangeFragmentListener(new ChangeFragmentListener() {

				// A null title makes pushTitle repeat the current title, which keeps titleStack
				// the same depth as the fragment back stack.
				public final void changeFragment(BaseIceFragment newFragment, String title,
						String subTitle, final float rightWeight) {
					FragmentTransaction transaction = getFragmentManager()
							.beginTransaction();
					transaction.setCustomAnimations(
							R.animator.fragment_fade_in,
							R.animator.fragment_fade_out);
					transaction.replace(R.id.storeactivity_fragment,
							newFragment).addToBackStack(null);
					transaction.commit();
					
					// Phones never bind closeButton or backButton, so the swap to a back button
					// happens only on tablets.
					if (Utility.isTabletDevice(StoreIceActivity.this)) {
						closeButton.setVisibility(View.GONE);
						backButton.setVisibility(View.VISIBLE);
					}
					
					pushTitle(title);
				}
			});
			final FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			// The root fragment is not added to the back stack, so popping can never remove it.
			transaction.replace(R.id.storeactivity_fragment, fragment);
			transaction.commit();
		}

		// load the store info and hand its lead time to the cart manager
		new AsyncTask<Object, Integer, ServiceResponse>() {

			@Override
			protected ServiceResponse doInBackground(Object... params) {
				JSONBuilder jsonBuilder = new JSONBuilder();
				jsonBuilder.put("languageId", PropertyLanguage.getInstance()
						.getLanguageId(context));

				if (storeType.equals(StoreType.CUSTOM)) {
					jsonBuilder.put("mainMenuId", menuId);
				}

				final ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
						+ storeType.getStoreUrl(), jsonBuilder.toString());

				// A failed post leaves storeInfo null, and the order button then does nothing; the
				// method returns null because onPostExecute reads the static field instead.
				if (response.isSuccess()) {
					storeInfo = StoreInfo.fromJson(response.body);
				}

				return null;
			}

			@Override
			protected void onPostExecute(ServiceResponse result) {
				// This runs on the main thread, so the lead time is set after the load finishes.
				if (storeInfo != null && cartManager != null) {
					cartManager.leadTime = storeInfo.leadTime;
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public void onBackPressed() {
		// The tablet check must come first because backButton is never bound on phones; a visible
		// back button means at least one child fragment is on the back stack.
		if (Utility.isTabletDevice(this) && backButton.getVisibility() == View.VISIBLE) {
			// The pop is immediate, so the back stack count read below already reflects it.
			getFragmentManager().popBackStackImmediate();
			
			String poppedTitle = titleStack.pop();
			IceLogger.debug(LOG_TAG, "popping value: " + poppedTitle);
			
			// Example: titles [root, A, B] with two stack entries; one back press shows A with one
			// entry left, and the next shows root with zero, which swaps the back button for
			// close.
			titleView.setText(titleStack.peek());
			
			if (getFragmentManager().getBackStackEntryCount() == 0) {
				backButton.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Every exit goes through here, including the close button and a placed order; with items in
	 * the cart the user must confirm clearing them before the activity finishes.
	 */
	public void finish() {
		if (cartManager.getTotalQuantity() > 0) {
			final IceDialog dialog = new IceDialog(this);
			dialog.setMessage(IceDescriptions.getDescription("stores",
					"clearCartConfirmationText"));
			dialog.setGrayButtonText(IceDescriptions.getDescription("stores", "cancelLabel"));
			dialog.setGrayButtonListener(new View.OnClickListener() {

				public void onClick(View buttonView) {
					dialog.dismiss();
				}
			});
			dialog.setRedButtonText(IceDescriptions.getDescription("stores",
					"clearOrderLabel"));
			dialog.setRedButtonListener(new View.OnClickListener() {

				public void onClick(View buttonView) {
					cartManager.clear();
					if (cartManager.getTotalQuantity() == 0)
						orderButton.setEnabled(false);
					dialog.dismiss();
					// The base finish is called directly, so this override's cart check does not
					// run again.
					StoreIceActivity.super.finish();
				}
			});
			dialog.show();
		} else {
			super.finish();
		}
	}

	@Override
	protected final void initViews() {
		findViewById(R.id.storeactivity_header).setBackgroundDrawable(
				themeUtils.getHeaderBackground(context));
		findViewById(R.id.storeactivity_fragment).setBackgroundDrawable(
				themeUtils.getBackgroundDrawable(context));
		titleView = (TextViewPlus) findViewById(R.id.storeactivity_title);
		cartToast = (TextViewPlus) findViewById(R.id.storeactivity_carttoast);
		orderButton = (ButtonPlus) findViewById(R.id.storeactivity_order);
		orderButton.setBackgroundDrawable(themeUtils.getButtonBackground(context));
		// An empty cart starts with the order button disabled; cartListener enables it once items
		// arrive.
		if (cartManager.getTotalQuantity() == 0)
			orderButton.setEnabled(false);
		
		// Only tablets have the header close and back buttons; phones instead give the order
		// container the header background.
		if (Utility.isTabletDevice(this)) {
			closeButton = (ImageButton) findViewById(R.id.storeactivity_close);
			closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(context));
            backButton = (ImageButton) findViewById(R.id.storeactivity_back);
            backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(context));
		} else {
			findViewById(R.id.storeactivity_ordercontainer)
					.setBackgroundDrawable(themeUtils.getHeaderBackground(context));
		}
	}

	@Override
	protected final void setListeners() {
		orderButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				showOrderDialog();
			}
		});
		// This registration is paired with its removal in onDestroy.
		cartManager.addOnItemsChangedListener(cartListener);

		if (Utility.isTabletDevice(this)) {
			closeButton.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					StoreIceActivity.this.finish();
				}
			});
            
            backButton.setOnClickListener(new View.OnClickListener() {
                
                public void onClick(View v) {
                    onBackPressed();
                }
            });
		}
	}

	@Override
	protected final void applyStrings() {
		// The label is followed by the cart quantity in parentheses; a quantity of 2 gives
		// "<orderLabel> (2)".
		orderButton.setText(IceDescriptions.getDescription("stores", "orderLabel") + " ("
				+ IceNumberManager.formatNumber(cartManager.getTotalQuantity()) + ")");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cartManager.removeOnItemsChangedListener(cartListener);
	}

	final void pushTitle(String title) {
		if (titleStack == null)
			titleStack = new Stack<String>();
		
		// A null title depends on an earlier push, since peek throws EmptyStackException on an
		// empty stack.
		if (title == null) {
			title = titleStack.peek();
			IceLogger.debug(LOG_TAG, "value was null, using: " + title);
		}
		
		IceLogger.debug(LOG_TAG, "pushing value: " + title);

		titleView.setText(IceHtmlRenderer.toSpanned(title));
		titleStack.push(title);
	}

	public final void showOrderDialog() {
		// This returns silently until the background load has set storeInfo.
		if (storeInfo == null) {
			return;
		}
		
		final Bundle args = new Bundle();
		args.putBoolean("overrideAuthentication", overrideAuthentication);
		final StoreOrderDialogFragment fragment = new StoreOrderDialogFragment();
		fragment.setArguments(args);
		// When an order was placed, the cart is cleared before finish, so finish sees zero items
		// and closes without the confirmation dialog.
		fragment.setDismissListener(new OnIceDialogDismissListener() {
			
			public final void onDismiss() {
				if (fragment.orderPlaced) {
					cartManager.clear();
					finish();
				}
			}
		});
		fragment.show(getFragmentManager(), "StoreOrderDialogFragment");
		
		// For dining stores with items in the cart, the upsell dialog opens right after the order
		// dialog.
		if (cartManager.getTotalQuantity() > 0 && storeType.equals(StoreType.DINING)) {
			new StoreUpsellDialogFragment().show(getFragmentManager(), "StoreUpsellDialogFragment");
		}
	}

	private IceStoreCartManager.OnItemsChangedListener cartListener = new IceStoreCartManager.OnItemsChangedListener() {

		public final void onItemsChanged(StoreItem item, boolean added,
				boolean showPrompt) {
			if (item != null && added) {
				// BigDecimal.compareTo returns 1 only when the total is above zero; a total of
				// 0.00 compares as 0, so the item shows the complimentary label instead of a
				// price.
				if (item.calculateTotal().value.compareTo(new BigDecimal(0)) == 1) {
					cartToast.setText("+ " + item.itemName + " - "
							+ item.calculateTotal().format());
				} else {
					cartToast.setText("+ " + item.itemName + " - "
							+ IceDescriptions.getDescription("currency", "complimentaryItemLabel"));
				}

				// The toast fades in, then fades out again after a 3000 ms delay. The view's animator
				// keeps its listener and delay, so the fade-out drops the listener (or its end would
				// start the fade-out again, endlessly) and the next fade-in starts at once.
				cartToast.animate().setStartDelay(0).setListener(new SimpleAnimatorListener() {

					@Override
					public void onAnimationEnd(Animator animation) {
						cartToast.animate().setListener(null).setStartDelay(3000).alpha(0f);
					}
				}).alpha(1f);
			}
			
			// The prompt needs both the flag and more than one item in the cart, so it never
			// appears for the first item (whatever its quantity), whose time dialog shows it.
			if (cartManager.items.size() > 1 && showPrompt) {
				final StorePromptDialogFragment fragment = new StorePromptDialogFragment();
				fragment.show(((Activity) context).getFragmentManager(), fragment.getTag());
			}

			// This refreshes the same label and count that applyStrings sets at startup.
			orderButton.setText(IceDescriptions.getDescription("stores", "orderLabel")
					+ " ("
					+ IceNumberManager.formatNumber(cartManager.getTotalQuantity()) + ")");
			// This listener only enables the button; it is disabled again only when the cart is
			// cleared through the finish dialog.
			if (cartManager.getTotalQuantity() > 0)
				orderButton.setEnabled(true);
		}
	};
}
