package com.tornelia.icedroidplus.core.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.adapters.MenuAdapter;
import com.tornelia.icedroidplus.core.domain.GenericMenu;
import com.tornelia.icedroidplus.core.domain.StoreCategory;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Dining upsell, shown over the order dialog while the cart has items. It loads the upsell
 * categories for the order time and shows them as tiles; a tile opens the category's items, which
 * go into the cart as upsell items. With no categories it closes itself. It needs no arguments.
 */
public class StoreUpsellDialogFragment extends BaseIceDialogFragment {

	private TextViewPlus titleView;
	private TextViewPlus descriptionView;
	private GridView categoriesGrid;
	private ProgressBar progressBar;
	private View contentView;
	private ButtonPlus doneButton;
	private ImageButton closeButton;

	@Override
	protected final void updateLabels() {
		titleView.setText(IceDescriptions.getDescription("stores", "upsellTitleLabel"));
		descriptionView.setText(IceDescriptions.getDescription("stores", "upsellText"));
		doneButton.setText(IceDescriptions.getDescription("stores", "doneLabel"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.store_upsell_dialog_fragment_layout);

		// The form size on tablets, the whole screen on phones, as for the other store dialogs.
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
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getDialog().setCanceledOnTouchOutside(false);
		rootView.setLayoutParams(params);

		loadCategories();

		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.storeupselldialog_main).setBackgroundDrawable(themeUtils.getDialogBackground(activityContext));
		rootView.findViewById(R.id.storeupselldialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.storeupselldialog_title);
		descriptionView = (TextViewPlus) rootView.findViewById(R.id.storeupselldialog_description);
		contentView = rootView.findViewById(R.id.storeupselldialog_content);
		progressBar = (ProgressBar) rootView.findViewById(R.id.storeupselldialog_progress);

		categoriesGrid = (GridView) rootView.findViewById(R.id.storeupselldialog_categories);
		// The column rule of the store menu sections: 4 in landscape, 3 on a portrait tablet and
		// 2 on a portrait phone.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			categoriesGrid.setNumColumns(Utility.isTabletDevice(getActivity()) ? 3 : 2);
		} else {
			categoriesGrid.setNumColumns(4);
		}
		categoriesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GenericMenu category = (GenericMenu) parent.getItemAtPosition(position);
				Bundle args = new Bundle();
				args.putParcelable("category", category);
				StoreCategoryItemsDialogFragment fragment = new StoreCategoryItemsDialogFragment();
				fragment.setArguments(args);
				fragment.show(getFragmentManager(), "StoreCategoryItemsDialogFragment");
			}
		});

		doneButton = (ButtonPlus) rootView.findViewById(R.id.storeupselldialog_done);
		doneButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Tablets close through the header button; phones get the themed bar around Done.
		if (Utility.isTabletDevice(getActivity())) {
			closeButton = (ImageButton) rootView.findViewById(R.id.storeupselldialog_close);
			closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			rootView.findViewById(R.id.storeupselldialog_donecontainer).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		}
	}

	/**
	 * Asks for the categories on offer at the cart's order time (now when none is set yet), in
	 * the request-time format the order itself is saved with.
	 */
	private void loadCategories() {
		final DateTime orderTime = StoreIceActivity.cartManager.dateTime != null
				? StoreIceActivity.cartManager.dateTime : IceCalendarManager.currentDeviceTime();

		new AsyncTask<Object, Void, List<GenericMenu>>() {
			@Override
			protected void onPreExecute() {
				contentView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected List<GenericMenu> doInBackground(Object... params) {
				JSONBuilder builder = new JSONBuilder();
				builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
				builder.put("device", GlobalSettings.getInstance().deviceName);
				builder.put("RequestDateTime", IceCalendarManager.createJodaFormatter("E MMM d H:mm:ss yyyy z")
						.withZoneUTC().print(orderTime));

				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
						+ StoreIceActivity.storeType.getStoreCategoriesUrl(), builder.toString());
				return response.isSuccess() ? StoreCategory.parseList(response.body) : null;
			}

			@Override
			protected void onPostExecute(List<GenericMenu> categories) {
				// Nothing is shown once the dialog has lost its activity.
				if (getActivity() == null) {
					return;
				}
				// Nothing to offer: the dialog goes away and leaves the order dialog.
				if (categories == null || categories.isEmpty()) {
					dismissAllowingStateLoss();
					return;
				}
				categoriesGrid.setAdapter(new MenuAdapter(getActivity(), categories));
				progressBar.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
