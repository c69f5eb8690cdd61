/*
 * Shows, in a dimmed dialog, the store items of one upsell category fetched from the server.
 * onCreate reads the category from the arguments, onCreateView sizes the window and starts
 * loadItems, and initViews finds and themes the views that loadItems and updateLabels fill.
 * loadItems posts the language and category id on a background thread, marks each parsed item as
 * an upsell item of this category, and hands the list to a grid adapter on the main thread. Done
 * and, on tablets, the header back button only dismiss the dialog.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.adapters.StoreItemsAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.List;

/**
 * Items of one upsell category (argument "category"), opened from the upsell dialog. A tapped
 * item opens its detail dialog in upsell mode.
 */
public class StoreCategoryItemsDialogFragment extends BaseIceDialogFragment {

	/**
	 * Set from the "category" argument; updateLabels shows its menuType as the title and loadItems
	 * sends its menuId, so the dialog has to be opened with that argument.
	 */
	private GenericMenu category;

	private TextViewPlus titleView;
	private GridView itemsGrid;
	private ProgressBar progressBar;
	private View contentView;
	private ButtonPlus doneButton;
	private ImageButton backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			category = getArguments().getParcelable("category");
		}
	}

	@Override
	protected final void updateLabels() {
		titleView.setText(category.menuType);
		doneButton.setText(IceDescriptions.getDescription("stores", "doneLabel"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.store_category_items_dialog_fragment_layout);

		// On tablets the form size from resources is in dp and becomes pixels through the display
		// density, truncated by the cast, e.g. 600 dp at density 1.5 gives 900 px; on phones the
		// window takes the display's full pixel size.
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		if (Utility.isTabletDevice(getActivity())) {
			int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		} else {
			params.width = getActivity().getResources().getDisplayMetrics().widthPixels;
			params.height = getActivity().getResources().getDisplayMetrics().heightPixels;
		}
		// With FLAG_DIM_BEHIND what lies behind the dialog is darkened by 80 percent; outside taps
		// do not close it, so Done or the back button are the ways out.
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().setCanceledOnTouchOutside(false);
		// The root view gets the same size as the window.
		rootView.setLayoutParams(params);

		// loadItems touches contentView, progressBar and itemsGrid, so the views set in initViews
		// must already be found when it runs.
		loadItems();

		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.storecategoryitemsdialog_main).setBackgroundDrawable(themeUtils.getDialogBackground(activityContext));
		rootView.findViewById(R.id.storecategoryitemsdialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.storecategoryitemsdialog_title);
		contentView = rootView.findViewById(R.id.storecategoryitemsdialog_content);
		progressBar = (ProgressBar) rootView.findViewById(R.id.storecategoryitemsdialog_progress);

		itemsGrid = (GridView) rootView.findViewById(R.id.storecategoryitemsdialog_categoryitems);
		// As on the store items screen: 2 columns in landscape, 1 in portrait.
		itemsGrid.setNumColumns(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1);

		doneButton = (ButtonPlus) rootView.findViewById(R.id.storecategoryitemsdialog_done);
		doneButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Tablets go back through the header button; phones get the themed bar around Done.
		if (Utility.isTabletDevice(getActivity())) {
			backButton = (ImageButton) rootView.findViewById(R.id.storecategoryitemsdialog_back);
			backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(activityContext));
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			rootView.findViewById(R.id.storecategoryitemsdialog_donecontainer).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		}
	}

	private void loadItems() {
		// Runs on the thread pool executor, so the request does not queue behind other AsyncTasks
		// on the default serial executor.
		new AsyncTask<Object, Void, List<StoreItem>>() {
			@Override
			protected void onPreExecute() {
				contentView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected List<StoreItem> doInBackground(Object... params) {
				JSONBuilder builder = new JSONBuilder();
				builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
				builder.put("categoryId", category.menuId);

				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
						+ StoreIceActivity.storeType.getStoreItemsByCategoryUrl(), builder.toString());
				// A failed request gives null, which onPostExecute turns into a toast.
				if (!response.isSuccess()) {
					return null;
				}

				List<StoreItem> items = StoreItem.parseList(response.body, StoreIceActivity.storeType);
				for (StoreItem item : items) {
					// enabled marks an upsell item: the order sends it as Upsell and does not hold
					// it to the menu times. The category stands in for the submenu it came from.
					item.enabled = true;
					item.priceLabel = category.menuId;
					item.unitLabel = category.menuType;
				}
				return items;
			}

			@Override
			protected void onPostExecute(List<StoreItem> items) {
				// The dialog may have been dismissed or detached while the request ran; then no
				// view is touched.
				if (getActivity() == null) {
					return;
				}
				if (items != null) {
					itemsGrid.setAdapter(new StoreItemsAdapter(getActivity(), items, true));
				} else {
					Toast.makeText(getActivity(), "Could not load the items of this category.", Toast.LENGTH_LONG).show();
				}
				// Reached on success and failure alike, so after a failure the content shows an
				// empty grid.
				progressBar.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
