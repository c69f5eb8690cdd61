/*
 * A dialog for one store item: it shows the item's name, description, price, image, nutrition and
 * quantity, lets the guest pick option sets, an upgrade and, for spa stores, a date, time,
 * therapist gender and reservation contact, then puts the item in the cart or reports an edit.
 * onCreate reads the arguments, and initViews binds the views, presets the spa date and time, and
 * starts a background task that fetches missing option sets and the image before calling
 * populateOptionFields and enabling the add button. The click handlers share storeItem,
 * selectedDateTime, genderCode, nextDay and errorPositions. A click on add runs validateFields,
 * then either posts a spa availability check or adds the item at once.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.tornelia.android.widget.ActiveLinearLayout;
import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.DatePicker;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.IceScrollView;
import com.tornelia.android.widget.OptionsPicker;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.android.widget.TimePicker;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.activities.StoreIceActivity;
import com.tornelia.icedroidplus.core.adapters.OptionsListAdapter;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.OptionSet;
import com.tornelia.icedroidplus.core.domain.OptionSetModifier;
import com.tornelia.icedroidplus.core.domain.StoreItem;
import com.tornelia.icedroidplus.core.domain.StoreItemAvailability;
import com.tornelia.icedroidplus.core.domain.StoreItemUpgrade;
import com.tornelia.icedroidplus.core.enums.StoreType;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.IceValidator;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.format.DateTimeFormatter;

/**
 * Built from arguments with the keys "edit", "item", "title" and "upsell". A caller that opens it
 * in edit mode should set onItemUpdatedListener, because edit mode neither adds to the cart nor
 * reports the change in any other way.
 */
public class StoreItemDetailDialogFragment extends BaseIceDialogFragment {
	private final SimpleDateFormat dateFormat = IceCalendarManager.createFormat("yyyy-MM-dd");
	/**
	 * The item the dialog edits. The add handler writes quantity, customLabel, availableDate and
	 * extraNote into it, the background task may fill its optionSets, and the upgrade picker
	 * toggles its upgrades' active flags.
	 */
	StoreItem storeItem;
	private String title;
	boolean upsell;
	boolean editMode;
	Bitmap itemImage;
	/**
	 * True when the spa preset moved to the opening time of the next day because today's hours had
	 * already passed. isTimeValid reads it so that the opening time stays the lower bound.
	 */
	private boolean nextDay = false;
	PopupWindow optionPickerPopup;
	LayoutInflater layoutInflater;
	View contentView;
	PopupWindow datePickerPopup;
	PopupWindow timePickerPopup;
	/**
	 * The one date-time for a spa booking. The preset in initViews, the date picker, the time
	 * picker and the availability dialog each replace it in full. The add handler copies it into
	 * storeItem.availableDate.
	 */
	DateTime selectedDateTime;
	/**
	 * One of "M", "F" or "N" once the gender picker has matched a label. It stays null until then,
	 * and the reservation request sends "N" in its place.
	 */
	String genderCode;
	public StoreItemDetailDialogFragment.OnStoreItemUpdatedListener onItemUpdatedListener;
	/**
	 * Prints selectedDateTime in UTC for the SelectDateTime field of the availability request.
	 */
	final DateTimeFormatter dateTimeFormatter = IceCalendarManager.createJodaFormatter("E MMM d H:mm:ss yyyy z").withZoneUTC();
	/**
	 * Vertical offsets inside the scroll view of the fields that failed the last validateFields
	 * call. The list is cleared at the start of each call and sorted by scrollToFirstError.
	 */
	ArrayList<Integer> errorPositions = new ArrayList<Integer>();
	private TextViewPlus nameText;
	private TextViewPlus descriptionText;
	private TextViewPlus caloriesText;
	private TextViewPlus fatText;
	private TextViewPlus carbsText;
	private TextViewPlus dateHeader;
	TextViewPlus dateText;
	TextViewPlus dateError;
	private TextViewPlus timeHeader;
	TextViewPlus timeText;
	TextViewPlus timeError;
	private TextViewPlus reservationNameHeader;
	TextViewPlus reservationNameError;
	private TextViewPlus reservationEmailHeader;
	TextViewPlus reservationEmailError;
	private TextViewPlus specialInstructionsHeader;
	EditTextPlus specialInstructionsInput;
	EditTextPlus reservationNameInput;
	EditTextPlus reservationEmailInput;
	private TextViewPlus quantityHeader;
	TextViewPlus quantityText;
	TextViewPlus priceText;
	private LinearLayout nutritionInfoLayout;
	private LinearLayout dateTimeFieldsLayout;
	LinearLayout errorLayout;
	ImageView imageView;
	RelativeLayout imageContainer;
	ProgressBar progressBar;
	private TextViewPlus errorLabel;
	ButtonPlus addButton;
	private ActiveLinearLayout plusQuantityLayout;
	ActiveLinearLayout minusQuantityLayout;
	private ImageButton closeButton;

	/**
	 * Reads the launch arguments. Outside edit mode it keeps the result of storeItem.copy() rather
	 * than the parcelled item, so choices made here stay on that separate object until it goes to
	 * the cart manager. With no arguments, storeItem stays null, and initViews would then fail on
	 * its first use.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (this.getArguments() != null) {
			this.editMode = this.getArguments().getBoolean("edit");
			this.storeItem = this.getArguments().getParcelable("item");
			this.title = this.getArguments().getString("title");
			this.upsell = this.getArguments().getBoolean("upsell");

			if (!this.editMode) {
				this.storeItem = this.storeItem.copy();
			}
		}
	}

	/**
	 * Fills in the localized texts. It uses views that initViews assigns, so initViews must have
	 * run first. The reservation headers are touched only under the same spa and
	 * reservationRequired condition under which initViews assigns them. When the item has no
	 * nutritional data, the whole nutrition block is hidden instead of filled.
	 */
	@Override
	protected final void updateLabels() {
		this.addButton.setText(IceDescriptions.getDescription("stores", "addItemLabel"));
		this.quantityHeader.setText(IceDescriptions.getDescription("stores", "quantityLabel"));
		this.specialInstructionsHeader.setText(IceDescriptions.getDescription("stores", "specialInstructionsLabel"));

		if (this.storeItem.nutritional) {
			this.caloriesText.setText(IceHtmlRenderer.toSpanned("<b>" + IceDescriptions.getDescription("stores", "caloriesLabel") + "</b> - " + this.storeItem.calories));
			this.fatText.setText(IceHtmlRenderer.toSpanned("<b>" + IceDescriptions.getDescription("stores", "fatLabel") + "</b> - " + this.storeItem.fat));
			this.carbsText.setText(IceHtmlRenderer.toSpanned("<b>" + IceDescriptions.getDescription("stores", "carbsLabel") + "</b> - " + this.storeItem.carbs));
		} else {
			this.nutritionInfoLayout.setVisibility(View.GONE);
		}

		this.dateHeader.setText(IceDescriptions.getDescription("stores", "dateHeaderLabel"));
		this.timeHeader.setText(IceDescriptions.getDescription("stores", "timeHeaderLabel"));

		if (StoreIceActivity.storeType.equals(StoreType.SPA) && StoreIceActivity.storeInfo.reservationRequired) {
			this.reservationNameHeader.setText(IceDescriptions.getDescription("stores", "reservationNameHeaderLabel"));
			this.reservationEmailHeader.setText(IceDescriptions.getDescription("stores", "reservationEmailHeaderLabel"));
		}

		this.errorLabel.setText(IceDescriptions.getDescription("request", "errorText"));
	}

	/**
	 * Sizes the dialog window. Tablets use fixed dp sizes from integer resources; at density 2.0 a
	 * width of 600 gives 1200 px. Phones use the full display size; COMPLEX_UNIT_PX returns that
	 * pixel value unchanged. The same params object is also set on rootView so that the content
	 * matches the window.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		super.createContentView(inflater, R.layout.store_item_detail_dialog_fragment_layout);

		WindowManager.LayoutParams params = this.getDialog().getWindow().getAttributes();
		if (Utility.isTabletDevice(this.getActivity())) {
			final int width = this.getActivity().getResources().getInteger(R.integer.form_dialog_width);
			final int height = this.getActivity().getResources().getInteger(R.integer.form_dialog_height);
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, this.getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, this.getActivity().getResources().getDisplayMetrics());
			params.dimAmount = 0.8f;
		} else {
			final int width = this.getActivity().getResources().getDisplayMetrics().widthPixels;
			final int height = this.getActivity().getResources().getDisplayMetrics().heightPixels;
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, width, this.getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, height, this.getActivity().getResources().getDisplayMetrics());
			params.dimAmount = 0.8f;
		}

		this.getDialog().getWindow().setAttributes(params);
		this.getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Taps outside the dialog do not close it, so a half-filled booking is only lost through
		// the close button or a back action.
		this.getDialog().setCanceledOnTouchOutside(false);
		this.rootView.setLayoutParams(params);

		return this.rootView;
	}

	/**
	 * Binds every view and its handlers, presets the spa date and time, and starts the background
	 * load. The add button starts disabled and is enabled only in that load's onPostExecute, so a
	 * click cannot reach validateFields before the option sets exist.
	 */
	@Override
	protected final void initViews() {
		this.rootView.findViewById(R.id.storeitemdetaildialog_header).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.activityContext));
		this.rootView.findViewById(R.id.storeitemdetaildialog_imagegradient).setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(this.activityContext));

		this.imageView = (ImageView) this.rootView.findViewById(R.id.storeitemdetaildialog_image);
		this.imageContainer = (RelativeLayout) this.rootView.findViewById(R.id.storeitemdetaildialog_imagecontainer);

		this.errorLayout = (LinearLayout) this.rootView.findViewById(R.id.storeitemdetaildialog_error);
		this.errorLabel = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_errorlabel);

		this.addButton = (ButtonPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_add);
		this.addButton.setBackgroundDrawable(this.themeUtils.getButtonBackground(this.activityContext));
		this.addButton.setEnabled(false);
		this.addButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Disabled first so that a second tap cannot submit twice. Every path that leaves
				// the dialog open turns it back on, except the failed availability request, which
				// hides the button instead.
				addButton.setEnabled(false);

				if (validateFields()) {
					// The count is read back from the quantity label, which the plus and minus
					// handlers keep current. customLabel is reset to the special instructions
					// here, so the reservation and gender lines added below always follow the
					// guest's own text.
					storeItem.quantity = Integer.parseInt(quantityText.getText().toString());
					storeItem.customLabel = specialInstructionsInput.getText().toString();
					storeItem.availableDate = selectedDateTime;

					// Spa stores that need a reservation must pass a server availability check
					// before the item is accepted. Every other store goes straight to the cart or
					// the edit listener in the else branch.
					if (StoreIceActivity.storeType.equals(StoreType.SPA) && StoreIceActivity.storeInfo.reservationRequired) {
						new AsyncTask() {
							@Override
							protected void onPreExecute() {
								// Hides the form behind the progress bar while the request runs.
								// The postDelayed block below restores it, except when the request
								// fails.
								contentView.setVisibility(View.GONE);
								progressBar.setVisibility(View.VISIBLE);

							}

							@Override
							protected Object doInBackground(Object... params) {
								JSONBuilder builder = new JSONBuilder();
								builder.put("ChargeCode", storeItem.chargeCode);
								builder.put("guestId", GuestUserInfo.getInstance().guestUserId);
								builder.put("SelectDateTime", dateTimeFormatter.print(selectedDateTime));
								builder.put("Therapist", genderCode != null ? genderCode : "N");
								builder.put("GuestName", reservationNameInput.getText().toString());
								builder.put("Email", reservationEmailInput.getText().toString());
								ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSSpaService.asmx/CheckActivityAvailabilityInfo", builder.toString());
								return response.isSuccess() ? StoreItemAvailability.parse(response.body) : null;
							}

							@Override
							protected void onPostExecute(Object result) {
								StoreItemAvailability availability = (StoreItemAvailability) result;
								// A failed request hides the progress bar and the add button and
								// shows the error text. The form stays hidden, so the guest can
								// only close the dialog.
								if (availability == null) {
									progressBar.setVisibility(View.GONE);
									addButton.setVisibility(View.INVISIBLE);
									errorLayout.setVisibility(View.VISIBLE);
								} else {
									// A reservation id means the slot was booked. The contact
									// lines are appended to customLabel, and the id is kept in
									// extraNote before the item is added or the edit is reported.
									// After that the prompt opens and the dialog closes.
									if (!Utility.isStringNullOrEmpty(availability.reservationId)) {
										storeItem.customLabel += "\n";
										storeItem.customLabel += reservationNameInput.getText().toString();
										storeItem.customLabel += "\n";
										storeItem.customLabel += reservationEmailInput.getText().toString();
										storeItem.extraNote = availability.reservationId;

										if (editMode) {
											if (onItemUpdatedListener != null) {
												onItemUpdatedListener.onItemUpdated();
											}
										} else {
											StoreIceActivity.cartManager.addItem(storeItem, upsell);
										}

										StorePromptDialogFragment fragment = new StorePromptDialogFragment();
										fragment.show(((Activity) activityContext).getFragmentManager(), fragment.getTag());

										dismiss();
									} else {
										// Without a reservation id the requested slot was not
										// taken. The availability dialog gets the item and the
										// returned availability. A time picked there replaces
										// selectedDateTime and the time label, so the next add
										// click retries with that time. The check on getActivity
										// skips this when the fragment is no longer attached.
										if (getActivity() != null) {
											Bundle bundle = new Bundle();
											bundle.putParcelable("storeItem", storeItem);
											bundle.putParcelable("availability", availability);
											StoreItemAvailabilityDialogFragment fragment = new StoreItemAvailabilityDialogFragment();
											fragment.setArguments(bundle);
											fragment.timeSelectedListener = new StoreItemAvailabilityDialogFragment.OnAvailableTimeSelectedListener() {

												public final void onAvailableTimeSelected(
														DateTime time) {
													timeText.setText(IceCalendarManager.formatTime(time));
													selectedDateTime = time;
												}
											};

											fragment.show(getActivity().getFragmentManager(), "StoreItemAvailabilityDialogFragment");
										}
									}

									// Runs after both non-null results, including the one that has
									// already dismissed the dialog. The 500 ms delay brings back
									// the form and the add button after the request.
									rootView.postDelayed(new Runnable() {

										public void run() {
											progressBar.setVisibility(View.GONE);
											contentView.setVisibility(View.VISIBLE);
											addButton.setEnabled(true);
										}
									}, 500);
								}
							}
						}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						// On spa stores without a reservation, the gender choice goes into
						// customLabel instead of a request. With the instructions "Quiet room" and
						// genderCode "F", the label becomes "Quiet room", a line break, and then
						// the gender label, a colon and the female label. A null or empty code, or
						// any code other than M, F or N, adds nothing.
						if (StoreIceActivity.storeType.equals(StoreType.SPA) && !Utility.isStringNullOrEmpty(genderCode)) {
							switch (genderCode) {
							case "M":
								storeItem.customLabel += "\n";
								storeItem.customLabel += IceDescriptions.getDescription("stores", "genderLabel") + ": ";
								storeItem.customLabel += IceDescriptions.getDescription("stores", "genderMaleLabel");

								break;
							case "F":
								storeItem.customLabel += "\n";
								storeItem.customLabel += IceDescriptions.getDescription("stores", "genderLabel") + ": ";
								storeItem.customLabel += IceDescriptions.getDescription("stores", "genderFemaleLabel");

								break;
							case "N":
								storeItem.customLabel += "\n";
								storeItem.customLabel += IceDescriptions.getDescription("stores", "genderLabel") + ": ";
								storeItem.customLabel += IceDescriptions.getDescription("stores", "genderNoPreferenceLabel");

								break;
							}
						}

						// Edit mode only notifies the listener, because the item was changed in
						// place. A new item goes to the shared cart manager together with the
						// upsell flag.
						if (editMode) {
							if (onItemUpdatedListener != null) {
								onItemUpdatedListener.onItemUpdated();
							}
						} else {
							StoreIceActivity.cartManager.addItem(storeItem, upsell);

							// On spa stores the prompt dialog opens only when the cart holds
							// exactly one item after the add.
							if (StoreIceActivity.storeType.equals(StoreType.SPA) && StoreIceActivity.cartManager.items.size() == 1) {
								StorePromptDialogFragment fragment = new StorePromptDialogFragment();
								fragment.show(((Activity) activityContext).getFragmentManager(),fragment.getTag());
							}
						}

						dismiss();
					}
				} else {
					// Nothing is saved. The view scrolls to the topmost invalid field and the
					// button is re-enabled for another try.
					scrollToFirstError();
					addButton.setEnabled(true);
				}
			}
		});

		this.nameText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_name);
		this.nameText.setText(this.storeItem.itemName);

		this.descriptionText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_description);
		this.descriptionText.setText(this.storeItem.itemDescription);

		// The description was already set untrimmed above. A non-empty one is set again trimmed,
		// and a null or empty one hides the view so that it takes no space.
		if (this.storeItem.itemDescription != null && !this.storeItem.itemDescription.isEmpty()) {
			this.descriptionText.setText(this.storeItem.itemDescription.trim());
			this.descriptionText.setVisibility(View.VISIBLE);
		} else {
			this.descriptionText.setVisibility(View.GONE);
		}

		this.priceText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_price);

		// BigDecimal.compareTo returns exactly 1 only when the price is greater than zero. A price
		// of zero or less shows the complimentary label instead of a formatted amount.
		if (this.storeItem.price.value.compareTo(new BigDecimal(0)) == 1) {
			this.priceText.setText(this.storeItem.price.format());
		} else {
			this.priceText.setText(IceDescriptions.getDescription("currency", "complimentaryItemLabel"));
		}

		this.contentView = this.rootView.findViewById(R.id.storeitemdetaildialog_content);
		this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.storeitemdetaildialog_progress);

		this.quantityHeader = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_quantityheader);
		this.quantityText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_quantity);
		this.quantityText.setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
		this.quantityText.setText(IceNumberManager.formatNumber(storeItem.quantity));

		this.specialInstructionsHeader = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_specialinstructionsheader);
		this.specialInstructionsInput = (EditTextPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_specialinstructions);
		this.specialInstructionsInput.setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));

		this.plusQuantityLayout = (ActiveLinearLayout) this.rootView.findViewById(R.id.storeitemdetaildialog_plusquantity);
		this.plusQuantityLayout.setBackgroundDrawable(this.themeUtils.getPlusButtonBackground(this.activityContext));
		// The plus button has no upper limit. Going from 1 to 2 turns the minus button back on,
		// because the minus handler turned it off at 1.
		this.plusQuantityLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int quantity = Integer.parseInt(quantityText.getText().toString());

				if (quantity == 1) {
					minusQuantityLayout.setAlpha(1.0f);
					minusQuantityLayout.setEnabled(true);
				}

				quantityText.setText(IceNumberManager.formatNumber(quantity + 1));

			}
		});

		this.minusQuantityLayout = (ActiveLinearLayout) this.rootView.findViewById(R.id.storeitemdetaildialog_minusquantity);
		this.minusQuantityLayout.setBackgroundDrawable(this.themeUtils.getMinusButtonBackground(this.activityContext));
		// Minus starts enabled only when the item's quantity is above 1. Together with the handler
		// below, this keeps the buttons from going under 1.
		this.minusQuantityLayout.setAlpha(storeItem.quantity > 1 ? 1.0f : 0.5f);
		this.minusQuantityLayout.setEnabled(storeItem.quantity > 1);
		this.minusQuantityLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int quantity = Integer.parseInt(quantityText.getText().toString());

				// Going from 2 to 1 dims and disables minus before the label changes, so the label
				// never drops below 1.
				if (quantity == 2) {
					minusQuantityLayout.setAlpha(0.5f);
					minusQuantityLayout.setEnabled(false);
				}

				quantityText.setText(IceNumberManager.formatNumber(quantity - 1));
			}
		});

		// An unavailable item freezes its quantity at the preset value by dimming and disabling
		// both buttons and the label. This runs after the minus setup and overrides its enabled
		// state.
		if (!this.storeItem.available) {
			this.quantityText.setAlpha(0.25f);
			this.plusQuantityLayout.setAlpha(0.25f);
			this.plusQuantityLayout.setEnabled(false);
			this.minusQuantityLayout.setAlpha(0.25f);
			this.minusQuantityLayout.setEnabled(false);
		}

		this.nutritionInfoLayout = (LinearLayout) this.rootView.findViewById(R.id.storeitemdetaildialog_nutritioninfo);
		this.caloriesText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_calories);
		this.fatText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_fat);
		this.carbsText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_carbs);

		this.dateTimeFieldsLayout = (LinearLayout) this.rootView.findViewById(R.id.storeitemdetaildialog_datetimefields);

		this.rootView.findViewById(R.id.storeitemdetaildialog_datebg).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));

		this.dateHeader = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_dateheader);
		this.dateError = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_dateerror);
		this.dateText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_date);
		this.dateText.setHintTextColor(IceThemeUtils.getHintTextColor(this.activityContext));
		// Each tap builds a new focusable popup whose size comes from dp integer resources. The
		// picker starts on selectedDateTime only when a date is already shown; otherwise it keeps
		// its own default.
		this.dateText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final View popupView = layoutInflater.inflate(R.layout.date_picker_popup_layout, null, false);
				final int width = getActivity().getResources().getInteger(R.integer.date_picker_popup_width);
				final int height = getActivity().getResources().getInteger(R.integer.date_picker_popup_height);
				final int pixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
				final int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
				datePickerPopup = new PopupWindow(popupView, pixelWidth, pixelHeight, true);

				final DatePicker picker = (DatePicker) popupView.findViewById(R.id.datePickerPopupLayout_datePicker);
				picker.setContext(getActivity());

				if (dateText.getText().toString().length() != 0) {
					picker.setDate(selectedDateTime);
				}

				picker.shadowView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v2) {
						datePickerPopup.dismiss();
					}
				});

				datePickerPopup.setClippingEnabled(false);
				// The empty BitmapDrawable gives the popup a background, which lets a touch
				// outside it close the popup.
				datePickerPopup.setBackgroundDrawable(new BitmapDrawable());
				datePickerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

				datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						dateError.setVisibility(View.GONE);
					}
				});

				dateError.setVisibility(View.GONE);

				// A picked date replaces selectedDateTime with picker.selectedDate, closes the
				// popup and then runs the time check with the error shown. A date change can
				// therefore mark the current time as invalid right away.
				picker.setOnDateChangedListener(new DatePicker.OnDateChangedListener() {

					public final void onDateChanged() {
						selectedDateTime = picker.selectedDate;
						dateText.setText(IceCalendarManager.formatDate(selectedDateTime));
						datePickerPopup.dismiss();
						isTimeValid(selectedDateTime, true);
					}
				});
			}
		});

		this.rootView.findViewById(R.id.storeitemdetaildialog_timebg).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));

		this.timeHeader = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_timeheader);
		this.timeError = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_timeerror);
		this.timeText = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_time);
		this.timeText.setHintTextColor(IceThemeUtils.getHintTextColor(this.activityContext));
		this.timeText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final View popupView = layoutInflater.inflate(R.layout.time_picker_popup_layout, null, false);
				final int width = getActivity().getResources().getInteger(R.integer.time_picker_popup_width);
				final int height = getActivity().getResources().getInteger(R.integer.time_picker_popup_height);
				final int pixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
				final int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
				timePickerPopup = new PopupWindow(popupView, pixelWidth, pixelHeight, true);

				final TimePicker picker = (TimePicker) popupView.findViewById(R.id.timePickerPopupLayout_timePicker);
				picker.setContext(getActivity());

				// The picker starts at the chosen date-time. With nothing chosen it starts at the
				// current time plus the item's lead time, and either way it gets the lead time.
				if (selectedDateTime != null) {
					picker.setTime(selectedDateTime);
					picker.leadTime = storeItem.leadTime;
				} else {
					DateTime now = IceCalendarManager.currentDeviceTime().plusMinutes(storeItem.leadTime);
					picker.leadTime = storeItem.leadTime;
					picker.setTime(now);
				}

				picker.cancelView.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v2) {
						timePickerPopup.dismiss();
					}
				});

				// The picker is limited to the store's hours. Hour and minute come from startTime
				// and endTime, parsed as "h:mm a", and day-of-year and month come from
				// selectedDateTime, on top of the current device time. This local formatter hides
				// the UTC field of the same name.
				DateTimeFormatter dateTimeFormatter = IceCalendarManager.createJodaFormatter("h:mm a");
				DateTime min = dateTimeFormatter.parseDateTime(storeItem.startTime);
				DateTime minDate = IceCalendarManager.currentDeviceTime().withHourOfDay(min.getHourOfDay()).withMinuteOfHour(min.getMinuteOfHour()).withDayOfYear(selectedDateTime.getDayOfYear()).withMonthOfYear(selectedDateTime.getMonthOfYear());
				DateTime max = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(storeItem.endTime);
				DateTime maxDate = IceCalendarManager.currentDeviceTime().withHourOfDay(max.getHourOfDay()).withMinuteOfHour(max.getMinuteOfHour()).withDayOfYear(selectedDateTime.getDayOfYear()).withMonthOfYear(selectedDateTime.getMonthOfYear());
				picker.minTime = minDate;
				picker.maxTime = maxDate;
				picker.updateTimeRange();

				// Done accepts the time only when isTimeValid passes without showing an error.
				// Otherwise the popup stays open with the invalid time still selected.
				picker.doneButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (isTimeValid(picker.selectedTime, false)) {
							selectedDateTime = picker.selectedTime;
							timeText.setText(IceCalendarManager.formatTime(selectedDateTime));
							timeError.setVisibility(View.GONE);
							timePickerPopup.dismiss();
						}
					}
				});

				timePickerPopup.setClippingEnabled(false);
				timePickerPopup.setBackgroundDrawable(new BitmapDrawable());
				timePickerPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

				timePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					public void onDismiss() {
						timeError.setVisibility(View.GONE);
					}
				});

				timeError.setVisibility(View.GONE);
			}
		});

		// Tablets get a close button. Phones get a title in the add bar and hand the scroll view
		// and image to the base class. getViewOffset and scrollToFirstError do nothing when
		// scrollView is null.
		if (Utility.isTabletDevice(this.getActivity())) {
			this.closeButton = (ImageButton) this.rootView.findViewById(R.id.storeitemdetaildialog_close);
			this.closeButton.setImageDrawable(this.themeUtils.getCloseButtonDrawable(this.activityContext));
			this.closeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			this.rootView.findViewById(R.id.storeitemdetaildialog_addcontainer).setBackgroundDrawable(this.themeUtils.getHeaderBackground(this.activityContext));
			((TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_title)).setText(this.title);
			super.scrollView = (IceScrollView) this.rootView.findViewById(R.id.storeitemdetaildialog_scrollview);
			super.headerView = this.imageView;
		}

		// Spa stores show the date and time fields and preset them to the first bookable slot.
		if (StoreIceActivity.storeType.equals(StoreType.SPA)) {
			this.dateTimeFieldsLayout.setVisibility(View.VISIBLE);
			final DateTime now = IceCalendarManager.currentDeviceTime().plusMinutes(this.storeItem.leadTime);
			// Rounds forward to the next multiple of five minutes: minute 7 gives 5 + 5 - 7 = 3,
			// so 10:07 becomes 10:10. An exact multiple still moves on, so 10:10 becomes 10:15.
			// Seconds are left as they are.
			final DateTime nowDate = now.plusMinutes((now.getMinuteOfHour() / 5) * 5 + 5 - now.getMinuteOfHour());

			final DateTime min = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(this.storeItem.startTime);
			// Today's opening and closing times: the parsed hour and minute are placed on the
			// current device time, which keeps today's date and the current seconds.
			final DateTime minDate = IceCalendarManager.currentDeviceTime().withHourOfDay(min.getHourOfDay()).withMinuteOfHour(min.getMinuteOfHour());

			final DateTime max = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(this.storeItem.endTime);
			final DateTime maxDate = IceCalendarManager.currentDeviceTime().withHourOfDay(max.getHourOfDay()).withMinuteOfHour(max.getMinuteOfHour());

			// If the store is already open at the rounded lead time, today at that time is preset
			// while it is no later than closing, else tomorrow's opening time is preset. For
			// example, with a lead time of 30 minutes at 16:52 the rounded time is 17:25, and with
			// hours of 9:00 AM to 5:00 PM that gives tomorrow at 9:00 and nextDay true.
			if (minDate.isBefore(nowDate)) {
				if (nowDate.getMillis() <= maxDate.getMillis()) {
					this.dateText.setText(IceCalendarManager.formatDate(nowDate));
					this.timeText.setText(IceCalendarManager.formatTime(nowDate));
					this.selectedDateTime = nowDate;
					this.nextDay = false;
				} else {
					this.selectedDateTime = minDate.plusDays(1);
					this.nextDay = true;
					this.dateText.setText(IceCalendarManager.formatDate(this.selectedDateTime));
					this.timeText.setText(IceCalendarManager.formatTime(this.selectedDateTime));
				}
			} else {
				// The store is not yet open, so today's opening time is used. When the closing
				// minute falls before the opening minute, tomorrow's opening time is used instead.
				if (minDate.getMillis() <= maxDate.getMillis()) {
					this.dateText.setText(IceCalendarManager.formatDate(minDate));
					this.timeText.setText(IceCalendarManager.formatTime(minDate));
					this.selectedDateTime = minDate;
					this.nextDay = false;
				} else {
					this.selectedDateTime = minDate.plusDays(1);
					this.nextDay = true;
					this.dateText.setText(IceCalendarManager.formatDate(this.selectedDateTime));
					this.timeText.setText(IceCalendarManager.formatTime(this.selectedDateTime));
				}
			}

			// The reservation views are looked up only here. Every other use of them sits behind
			// the same spa and reservationRequired check, so outside that case they stay null.
			if (StoreIceActivity.storeInfo.reservationRequired) {
				this.rootView.findViewById(R.id.storeitemdetaildialog_reservationfields).setVisibility(View.VISIBLE);

				this.rootView.findViewById(R.id.storeitemdetaildialog_reservationbg).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
				this.rootView.findViewById(R.id.storeitemdetaildialog_reservationemailbg).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));

				this.reservationNameHeader = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_reservationnameheader);
				this.reservationNameInput = (EditTextPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_reservationname);
				this.reservationNameInput.setHintTextColor(IceThemeUtils.getHintTextColor(this.activityContext));
				this.reservationNameError = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_reservationnameerror);
				this.reservationEmailHeader = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_reservationemailheader);
				this.reservationEmailInput = (EditTextPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_reservationemail);
				this.reservationEmailInput.setHintTextColor(IceThemeUtils.getHintTextColor(this.activityContext));
				this.reservationEmailError = (TextViewPlus) this.rootView.findViewById(R.id.storeitemdetaildialog_reservationemailerror);
			}
		}

		new AsyncTask() {
			@Override
			protected Object doInBackground(Object... params) {
				// Option sets are fetched only when the item arrived without any. Each store type
				// sends its own item-id key to the URL its store type supplies. A failed response
				// leaves optionSets as it was.
				if (storeItem.optionSets == null || storeItem.optionSets.size() == 0) {
					switch (StoreIceActivity.storeType) {
					case DINING:
						JSONBuilder builder = new JSONBuilder();
						builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
						builder.put("DiningItemId", storeItem.itemId);

						ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + StoreIceActivity.storeType.getStoreOptionSetsUrl(), builder.toString());

						if (response.isSuccess()) {
							storeItem.optionSets = OptionSet.parseList(response.body, StoreIceActivity.storeType);
						}

						break;
					case LAUNDRY_VALET:
						builder = new JSONBuilder();
						builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
						builder.put("LaundryItemId", storeItem.itemId);

						response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + StoreIceActivity.storeType.getStoreOptionSetsUrl(), builder.toString());

						if (response.isSuccess()) {
							storeItem.optionSets = OptionSet.parseList(response.body, StoreIceActivity.storeType);
						}

						break;
					case SPA:
						builder = new JSONBuilder();
						builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
						builder.put("SpaItemId", storeItem.itemId);

						response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + StoreIceActivity.storeType.getStoreOptionSetsUrl(), builder.toString());

						if (response.isSuccess()) {
							storeItem.optionSets = OptionSet.parseList(response.body, StoreIceActivity.storeType);
						}

						break;
					case CUSTOM:
						builder = new JSONBuilder();
						builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
						builder.put("StoreItemId", storeItem.itemId);

						response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + StoreIceActivity.storeType.getStoreOptionSetsUrl(), builder.toString());

						if (response.isSuccess()) {
							storeItem.optionSets = OptionSet.parseList(response.body, StoreIceActivity.storeType);
						}

						break;
					default:
						break;
					}
				}

				// Downloads and decodes the large image on the same background thread. Any failure
				// is only printed and leaves itemImage null, which hides the image container.
				InputStream stream = null;
				try {
					URL url = new URL(storeItem.imageXLarge);
					stream = url.openConnection().getInputStream();
					itemImage = BitmapFactory.decodeStream(stream);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				// Runs on the UI thread after both loads. It fills the image, builds the option
				// rows, and only then shows the form and enables add.
				if (itemImage != null) {
					imageView.setImageBitmap(itemImage);
				} else {
					imageContainer.setVisibility(View.GONE);
				}

				populateOptionFields();

				progressBar.setVisibility(View.GONE);
				contentView.setVisibility(View.VISIBLE);
				addButton.setEnabled(true);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Lays out the option-set fields, then the gender and upgrade fields, in rows. On tablets each
	 * row is horizontal with weight-1 cells, so two fields split the width. A row with one field
	 * gets an invisible placeholder field so that the visible one keeps half the width. On phones
	 * each row is vertical with full-width cells. New rows go in at getChildCount() - 1, so the
	 * last child of the fields layout stays at the bottom.
	 */
	private void populateOptionFields() {
		if (this.getActivity() != null) {
			boolean tablet = Utility.isTabletDevice(this.getActivity());
			boolean stackItems = tablet == false;
			boolean fillItems;

			if (Utility.isTabletDevice(this.getActivity())) {
				fillItems = true;
			} else {
				fillItems = false;
			}

			LayoutInflater inflater = LayoutInflater.from(this.getActivity());
			LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.storeitemdetaildialog_fields);
			LinearLayout fieldsRow = (LinearLayout) mainLayout.findViewById(R.id.storeitemdetaildialog_fieldsfirstrow);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.getActivity().getResources().getDisplayMetrics());
			LinearLayout.LayoutParams params;

			if (Utility.isTabletDevice(this.getActivity())) {
				params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			} else {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}

			params.setMargins(padding, padding, padding, padding);

			// Option set 0 always takes the existing first row on its own. The loop puts the rest
			// two per row: 3 sets give the rows [0], [1, 2], and then a new row for gender and
			// upgrade. 4 sets give [0], [1, 2], and [3, gender], with upgrade on a row of its own.
			if (this.storeItem.optionSets.size() > 0) {
				OptionSet optionSet = this.storeItem.optionSets.get(0);
				View optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
				optionView.setId(optionSet.absoluteIdHash());
				((TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_header)).setText(optionSet.title);
				TextViewPlus field = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_field);
				field.setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
				field.setText(this.getModifierSummary(0));
				field.setOnClickListener(this.createOptionClickListener(0, optionView));
				fieldsRow.addView(optionView, params);

				for (int index = 1; index < this.storeItem.optionSets.size(); index += 2) {
					LinearLayout row = new LinearLayout(this.getActivity());
					row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					row.setOrientation(stackItems ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
					mainLayout.addView(row, mainLayout.getChildCount() - 1);
					optionSet = this.storeItem.optionSets.get(index);
					optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
					optionView.setId(optionSet.absoluteIdHash());
					((TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_header)).setText(optionSet.title);
					field = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_field);
					field.setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
					field.setText(this.getModifierSummary(index));
					field.setOnClickListener(this.createOptionClickListener(index, optionView));
					row.addView(optionView, params);

					if ((index + 1) < this.storeItem.optionSets.size()) {
						optionSet = this.storeItem.optionSets.get(index + 1);
						optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
						optionView.setId(optionSet.absoluteIdHash());
						((TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_header)).setText(optionSet.title);
						field = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_field);
						field.setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
						field.setText(this.getModifierSummary(index + 1));
						field.setOnClickListener(this.createOptionClickListener(index + 1, optionView));
						row.addView(optionView, params);

						// The last pair filled its row, so gender and upgrade share a new row.
						// That row is attached only when at least one of them was added, so no
						// empty row appears.
						if ((index + 2) == this.storeItem.optionSets.size()) {
							IceLogger.debug("StoreItemDetailDialogFragment", "add gender and upgrade on new row");
							row = new LinearLayout(this.getActivity());
							row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							row.setOrientation(stackItems ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
							boolean gender = this.addGenderField(row, params);
							boolean upgrade = this.addUpgradeField(row, params);

							if (gender || upgrade) {
								mainLayout.addView(row, mainLayout.getChildCount() - 1);

								if (fillItems) {
									if (!gender || !upgrade) {
										IceLogger.debug("StoreItemDetailDialogFragment", "only added one, filling with dummy");
										optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
										optionView.findViewById(R.id.storeoptionsetfield_header).setVisibility(View.INVISIBLE);
										optionView.findViewById(R.id.storeoptionsetfield_field).setVisibility(View.INVISIBLE);
										optionView.findViewById(R.id.storeoptionsetfield_field).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
										row.addView(optionView, params);
									}
								}
							}
						}
					} else {
						// An odd option set is left alone in its row. Gender takes the free cell
						// beside it if it applies, and upgrade goes on a new row; otherwise
						// upgrade takes that cell.
						IceLogger.debug("StoreItemDetailDialogFragment", "options need filling, filling with gender");

						if (this.addGenderField(row, params)) {
							IceLogger.debug("StoreItemDetailDialogFragment", "gender added, add upgrade on new row");
							row = new LinearLayout(this.getActivity());
							row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
							row.setOrientation(stackItems ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

							if (this.addUpgradeField(row, params)) {
								IceLogger.debug("StoreItemDetailDialogFragment", "couldn't add upgrade, adding dummy");
								mainLayout.addView(row, mainLayout.getChildCount() - 1);

								if (fillItems) {
									optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
									optionView.findViewById(R.id.storeoptionsetfield_header).setVisibility(View.INVISIBLE);
									optionView.findViewById(R.id.storeoptionsetfield_field).setVisibility(View.INVISIBLE);
									optionView.findViewById(R.id.storeoptionsetfield_field).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
									row.addView(optionView, params);
								}
							}
						} else {
							IceLogger.debug("StoreItemDetailDialogFragment", "couldn't add gender, filling with upgrade");
							boolean upgrade = this.addUpgradeField(row, params);

							if (fillItems) {
								if (!upgrade) {
									IceLogger.debug("StoreItemDetailDialogFragment", "couldn't add upgrade, fill with dummy");
									optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
									optionView.findViewById(R.id.storeoptionsetfield_header).setVisibility(View.INVISIBLE);
									optionView.findViewById(R.id.storeoptionsetfield_field).setVisibility(View.INVISIBLE);
									optionView.findViewById(R.id.storeoptionsetfield_field).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
									row.addView(optionView, params);
								}
							}
						}
					}
				}

				// With a single option set, the loop never ran, so gender and upgrade get a row
				// below option 0.
				if (this.storeItem.optionSets.size() == 1) {
					LinearLayout row = new LinearLayout(this.getActivity());
					row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					row.setOrientation(stackItems ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
					IceLogger.debug("StoreItemDetailDialogFragment", "one option added, filling with gender on new row");

					if (this.addGenderField(row, params)) {

						mainLayout.addView(row, mainLayout.getChildCount() - 1);
						IceLogger.debug("StoreItemDetailDialogFragment", "gender added, filling row with upgrade");
						boolean upgrade = this.addUpgradeField(row, params);

						if (fillItems) {
							if (!upgrade) {
								IceLogger.debug("StoreItemDetailDialogFragment", "couldn't add upgrade, adding dummy");
								optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
								optionView.findViewById(R.id.storeoptionsetfield_header).setVisibility(View.INVISIBLE);
								optionView.findViewById(R.id.storeoptionsetfield_field).setVisibility(View.INVISIBLE);
								optionView.findViewById(R.id.storeoptionsetfield_field).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
								row.addView(optionView, params);
							}
						}
					} else {
						IceLogger.debug("StoreItemDetailDialogFragment", "one option added, filling with upgrade on new row");
						if (this.addUpgradeField(row, params)) {
							mainLayout.addView(row, mainLayout.getChildCount() - 1);

							if (fillItems) {
								IceLogger.debug("StoreItemDetailDialogFragment", "adding dummy");
								optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
								optionView.findViewById(R.id.storeoptionsetfield_header).setVisibility(View.INVISIBLE);
								optionView.findViewById(R.id.storeoptionsetfield_field).setVisibility(View.INVISIBLE);
								optionView.findViewById(R.id.storeoptionsetfield_field).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
								row.addView(optionView, params);
							}
						}
					}
				}
			} else {
				// With no option sets, gender uses the first row. When gender does not apply but
				// upgrade does, upgrade goes in the first row, and that row is moved to just
				// before the layout's last child.
				IceLogger.debug("StoreItemDetailDialogFragment", "no options added, filling with gender");
				if (this.addGenderField(fieldsRow, params)) {
					LinearLayout row = new LinearLayout(this.getActivity());
					row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					row.setOrientation(stackItems ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
					IceLogger.debug("StoreItemDetailDialogFragment", "gender added, adding upgrade on new row");

					if (this.addUpgradeField(row, params)) {
						mainLayout.addView(row, mainLayout.getChildCount() - 1);

						if (fillItems) {
							IceLogger.debug("StoreItemDetailDialogFragment", "couldn't add upgrade, adding dummy");
							View optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
							optionView.findViewById(R.id.storeoptionsetfield_header).setVisibility(View.INVISIBLE);
							optionView.findViewById(R.id.storeoptionsetfield_field).setVisibility(View.INVISIBLE);
							optionView.findViewById(R.id.storeoptionsetfield_field).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
							row.addView(optionView, params);
						}
					}
				} else {
					IceLogger.debug("StoreItemDetailDialogFragment", "couldn't add gender, filling with upgrade");
					if (this.addUpgradeField(fieldsRow, params)) {
						if (fieldsRow.getParent() != null && fieldsRow.getParent().equals(mainLayout)) {
							mainLayout.removeView(fieldsRow);
						}

						mainLayout.addView(fieldsRow, mainLayout.getChildCount() - 1);
					} else {
						if (fillItems) {
							IceLogger.debug("StoreItemDetailDialogFragment", "couldn't add upgrade, filling with dummy");
							final View optionView = inflater.inflate(R.layout.store_option_set_field_layout, null);
							optionView.findViewById(R.id.storeoptionsetfield_header).setVisibility(View.INVISIBLE);
							optionView.findViewById(R.id.storeoptionsetfield_field).setVisibility(View.INVISIBLE);
							optionView.findViewById(R.id.storeoptionsetfield_field).setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
							fieldsRow.addView(optionView, params);
						}
					}
				}
			}

		}

		this.rootView.invalidate();
	}

	/**
	 * Adds the upgrade picker only when the store needs no reservation and the item has upgrades,
	 * and reports whether it did. Entry 0 in the list is the "none" label, and entry i is upgrade
	 * i - 1, shown as its name and formatted price.
	 */
	private boolean addUpgradeField(LinearLayout parentView, LinearLayout.LayoutParams params) {
		if (!StoreIceActivity.storeInfo.reservationRequired && this.storeItem.upgrades != null && this.storeItem.upgrades.size() > 0) {
			final List<String> types = new ArrayList<String>();
			types.add(IceDescriptions.getDescription("stores", "upgradeItemNoneText"));

			for (StoreItemUpgrade upgrade : this.storeItem.upgrades) {
				types.add(upgrade.upgradeName + " - " + upgrade.price.format());
			}

			final View optionView = this.layoutInflater.inflate(R.layout.store_option_set_field_layout, null);
			((TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_header)).setText(IceDescriptions.getDescription("stores", "upgradeLabel"));
			final TextViewPlus field = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_field);
			field.setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
			field.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					final View popupView = layoutInflater.inflate(R.layout.options_picker_popup_layout, null, false);
					final int width = getActivity().getResources().getInteger(R.integer.option_picker_popup_width);
					final int height = getActivity().getResources().getInteger(R.integer.option_picker_popup_height);
					final int pixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
					final int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
					optionPickerPopup = new PopupWindow(popupView, pixelWidth, pixelHeight, true);

					final OptionsPicker picker = (OptionsPicker) popupView.findViewById(R.id.optionspicker_picker);
					final OptionsListAdapter adapter = new OptionsListAdapter(getActivity(), types, field.getText().toString());
					picker.setItems(adapter, adapter.selectedIndex);
					picker.setOnOptionSelectedListenerListener(new OptionsPicker.OnOptionSelectedListener() {

						public final void onOptionSelected(String selection) {
							// Each pick first clears every active flag, so at most one upgrade is
							// active. The list position maps back to the upgrade: position 2 marks
							// upgrades.get(1). The price label then shows that upgrade's own
							// price, or the base price for "none". Two upgrades with the same name
							// and price map to the first of them, because indexOf returns the
							// first match.
							for (StoreItemUpgrade upgrade : storeItem.upgrades) {
								upgrade.active = false;
							}

							if (types.indexOf(selection) != 0) {
								storeItem.upgrades.get(types.indexOf(selection) - 1).active = true;
								priceText.setText(storeItem.upgrades.get(types.indexOf(selection) - 1).price.format());
							} else {
								priceText.setText(storeItem.price.format());
							}

							field.setText(selection);
							optionPickerPopup.dismiss();
						}
					});

					optionPickerPopup.setClippingEnabled(false);
					optionPickerPopup.setBackgroundDrawable(new BitmapDrawable());
					optionPickerPopup.showAtLocation(field, Gravity.CENTER, 0, 0);
				}
			});

			// The field starts on "none" unless an upgrade is already active, in which case the
			// first active one is shown.
			field.setText(types.get(0));

			for (StoreItemUpgrade upgrade : this.storeItem.upgrades) {
				if (upgrade.active) {
					field.setText(upgrade.upgradeName + " - " + upgrade.price.format());
					break;
				}
			}

			parentView.addView(optionView, params);
			return true;
		}

		return false;
	}

	/**
	 * Adds the therapist gender picker and reports whether it did. This happens only on spa stores
	 * and only for items whose available flag is false. The field starts with the item's
	 * ticketNote text.
	 */
	final boolean addGenderField(LinearLayout parentView, LinearLayout.LayoutParams params) {
		if (StoreIceActivity.storeType.equals(StoreType.SPA) && !this.storeItem.available) {
			final List<String> types = new ArrayList<String>();

			types.add(IceDescriptions.getDescription("stores", "genderMaleLabel"));
			types.add(IceDescriptions.getDescription("stores", "genderFemaleLabel"));
			types.add(IceDescriptions.getDescription("stores", "genderNoPreferenceLabel"));

			final View optionView = this.layoutInflater.inflate(R.layout.store_option_set_field_layout, null);
			((TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_header)).setText(IceDescriptions.getDescription("stores", "genderLabel"));
			final TextViewPlus field = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_field);
			field.setBackgroundDrawable(IceThemeUtils.getFieldBackground(this.activityContext));
			field.setText(this.storeItem.ticketNote);
			field.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
					final View popupView = layoutInflater.inflate(R.layout.options_picker_popup_layout, null, false);
					final int width = getActivity().getResources().getInteger(R.integer.option_picker_popup_width);
					final int height = getActivity().getResources().getInteger(R.integer.option_picker_popup_height);
					final int pixelWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
					final int pixelHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
					optionPickerPopup = new PopupWindow(popupView, pixelWidth, pixelHeight, true);

					final OptionsPicker picker = (OptionsPicker) popupView.findViewById(R.id.optionspicker_picker);
					final OptionsListAdapter adapter = new OptionsListAdapter(getActivity(), types, field.getText().toString());
					picker.setItems(adapter, adapter.selectedIndex);
					picker.setOnOptionSelectedListenerListener(new OptionsPicker.OnOptionSelectedListener() {

						// The choice becomes genderCode by comparing it with the three localized
						// labels. A selection that matches none of them keeps the previous code.
						public final void onOptionSelected(String selection) {
							if (selection.equals(IceDescriptions.getDescription("stores", "genderMaleLabel"))) {
								genderCode = "M";
							} else if (selection.equals(IceDescriptions.getDescription("stores", "genderFemaleLabel"))) {
								genderCode = "F";
							} else if (selection.equals(IceDescriptions.getDescription("stores", "genderNoPreferenceLabel"))) {
								genderCode = "N";
							}

							field.setText(selection);
							optionPickerPopup.dismiss();
						}
					});

					optionPickerPopup.setClippingEnabled(false);
					optionPickerPopup.setBackgroundDrawable(new BitmapDrawable());
					optionPickerPopup.showAtLocation(field, Gravity.CENTER, 0, 0);
				}
			});

			parentView.addView(optionView, params);
			return true;
		}

		return false;
	}

	/**
	 * Opens the option selection dialog for one option set. When that dialog completes, the
	 * field's summary is rebuilt from storeItem.optionSets, so it shows only changes made to those
	 * objects. The field background is reset and any error that validateFields showed is cleared.
	 */
	private View.OnClickListener createOptionClickListener(final int optionIndex, final View optionView) {
		return new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("optionSet", storeItem.optionSets.get(optionIndex));
				bundle.putString("title", storeItem.itemName);
				StoreOptionSelectionDialogFragment fragment = new StoreOptionSelectionDialogFragment();
				fragment.setArguments(bundle);
				fragment.listener = new StoreOptionSelectionDialogFragment.OnOptionSetCompletedListener() {
					public final void onOptionSetCompleted() {
						TextViewPlus field = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_field);
						TextViewPlus error = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_error);
						field.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
						field.setText(getModifierSummary(optionIndex));
						error.setVisibility(View.GONE);
					}
				};

				fragment.show(getFragmentManager(), "StoreOptionSelectionDialogFragment");
			}
		};
	}

	/**
	 * Joins the names of the selected modifiers with ", ": "Rice" and "Beans" give "Rice, Beans".
	 * With none selected the result is empty, and the endsWith check removes only the final
	 * separator.
	 */
	private String getModifierSummary(int optionSetIndex) {
		String summary = "";
		for (OptionSetModifier modifier : this.storeItem.optionSets.get(optionSetIndex).modifiers) {
			if (modifier.selected) {
				summary += modifier.name;
				summary += ", ";
			}
		}

		if (summary.endsWith(", ")) {
			summary = summary.substring(0, summary.length() - 2);
		}

		return summary;
	}

	/**
	 * Adds up each ancestor's top until reaching a parent of the same class as the scroll view,
	 * and subtracts 56 px at that level. For example, a field at top 20 inside a block at top 300
	 * in the scroll view gives 20 + (300 - 56) = 264. The parent is matched by class name, not by
	 * instance. Without a scroll view the result is 0.
	 */
	private int getViewOffset(View view) {
		int top = 0;
		if (this.scrollView != null) {
			if (view.getParent().getClass().getName().equals(this.scrollView.getClass().getName())) {
				top = view.getTop() - 56;
			} else {
				top = view.getTop();
				top += this.getViewOffset((View) view.getParent());
			}
		}

		return top;
	}

	/**
	 * Checks only the minute of the day: the time is valid when min ≤ time ≤ max, counted from
	 * midnight. With hours of 9:00 AM (540) to 5:00 PM (1020) and a lead-time-adjusted now of
	 * 14:20 (860) today, 13:00 (780) fails and 15:00 (900) passes. If endTime's minute is below
	 * startTime's, every time fails. The error text appears only when setErrorMessage is true.
	 */
	private boolean isTimeValid(DateTime dateTime, boolean setErrorMessage) {
		boolean valid = true;
		DateTime now = IceCalendarManager.currentDeviceTime().plusMinutes(this.storeItem.leadTime);

		// Compare start time and end time
		DateTimeFormatter dateTimeFormatter = IceCalendarManager.createJodaFormatter("h:mm a");
		DateTime min = dateTimeFormatter.parseDateTime(this.storeItem.startTime);
		DateTime max = IceCalendarManager.createJodaFormatter("h:mm a").parseDateTime(this.storeItem.endTime);

		// Before the start is replaced by the lead-time-adjusted current time, nextDay must be
		// false. When the preset moved to tomorrow, the opening time stays as the lower bound. The
		// parsed start carries only a time of day on the formatter's default date, so it compares
		// as earlier than any current now. A date after today keeps the opening time as well.
		if (min.isBefore(now) && !nextDay && DateTimeComparator.getDateOnlyInstance().compare(dateTime, now) <= 0) {
			min = now;
		}

		IceLogger.debug("StoreItemDetailDialogFragment", "comparing: " + IceCalendarManager.formatDateTimeStamp(min) + " <= " + IceCalendarManager.formatDateTimeStamp(dateTime) + " <= " + IceCalendarManager.formatDateTimeStamp(max));
		if (min.getMinuteOfDay() > dateTime.getMinuteOfDay() || dateTime.getMinuteOfDay() > max.getMinuteOfDay()) {
			valid = false;

			if (setErrorMessage) {

				IceLogger.debug("StoreItemDetailDialogFragment", "Spa store time error 2");
				this.timeError.setText(IceDescriptions.getDescription("stores", "invalidLabel"));
				this.timeError.setVisibility(View.VISIBLE);
			}
		}

		return valid;
	}

	/**
	 * Shows every error at once and records the position of each, so scrollToFirstError can jump
	 * to the topmost one. The spa time check runs only when the required date, time, name and
	 * email are all present, so it never adds a second message to an empty field. Option sets are
	 * checked on every store type, even after a spa failure.
	 */
	private boolean validateFields() {
		boolean valid = true;
		this.errorPositions.clear();

		if (StoreIceActivity.storeType.equals(StoreType.SPA)) {
			if (this.dateText.getText() == null || this.dateText.getText().toString().isEmpty()) {
				this.errorPositions.add(this.getViewOffset(this.dateText));
				valid = false;
				this.dateError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
				this.dateError.setVisibility(View.VISIBLE);
			}

			if (this.timeText.getText() == null || this.timeText.getText().toString().isEmpty()) {
				this.errorPositions.add(this.getViewOffset(this.timeText));
				valid = false;

				IceLogger.debug("StoreItemDetailDialogFragment", "Spa store time error 1");
				this.timeError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
				this.timeError.setVisibility(View.VISIBLE);
			}

			if (StoreIceActivity.storeInfo.reservationRequired) {
				if (this.reservationNameInput.getText() == null || this.reservationNameInput.getText().toString().isEmpty()) {
					this.errorPositions.add(this.getViewOffset(this.reservationNameInput));
					valid = false;
					this.reservationNameError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
					this.reservationNameError.setVisibility(View.VISIBLE);
				} else {
					this.reservationNameError.setVisibility(View.GONE);
				}

				// An empty email reports "required" and a badly formed one reports "invalid". Only
				// one of the two messages shows.
				if (IceValidator.isFieldEmpty(this.reservationEmailInput)) {
					this.errorPositions.add(this.getViewOffset(this.reservationEmailInput));
					valid = false;
					this.reservationEmailError.setText(IceDescriptions.getDescription("stores", "requiredLabel"));
					this.reservationEmailError.setVisibility(View.VISIBLE);
				} else if (!IceValidator.isEmailValid(this.reservationEmailInput)) {
					this.errorPositions.add(this.getViewOffset(this.reservationEmailInput));
					valid = false;
					this.reservationEmailError.setText(IceDescriptions.getDescription("stores", "invalidLabel"));
					this.reservationEmailError.setVisibility(View.VISIBLE);
				} else {
					this.reservationEmailError.setVisibility(View.GONE);
				}

			}

			if (valid) {
				valid = this.isTimeValid(this.selectedDateTime, true);
			}
		}

		// An option set whose minCount is above zero needs at least that many selected modifiers.
		// For example, minCount 2 with one selected shows the required label followed by "2". The
		// field is found by the id that populateOptionFields gave it from absoluteIdHash.
		for (OptionSet optionSet : this.storeItem.optionSets) {
			if (optionSet.minCount > 0) {
				int selectedModifierCount = 0;

				for (OptionSetModifier optionModifier : optionSet.modifiers) {
					if (optionModifier.selected) {
						selectedModifierCount++;
					}
				}

				if (selectedModifierCount < optionSet.minCount) {
					final View optionView = this.rootView.findViewById(optionSet.absoluteIdHash());
					TextViewPlus error = (TextViewPlus) optionView.findViewById(R.id.storeoptionsetfield_error);
					this.errorPositions.add(this.getViewOffset(optionView));
					error.setText(IceDescriptions.getDescription("stores", "requiredLabel") + " " + IceNumberManager.formatNumber(optionSet.minCount));
					error.setVisibility(View.VISIBLE);
					valid = false;
				}
			}
		}

		return valid;
	}

	/**
	 * Sorting puts the smallest offset first, which is the field nearest the top. The scroll is
	 * posted to the Handler of the current thread, so it runs after the current click has
	 * finished. Without a scroll view or any errors, nothing happens.
	 */
	private void scrollToFirstError() {
		if (this.scrollView != null && this.errorPositions.size() > 0) {
			Collections.sort(this.errorPositions);

			new android.os.Handler().post(new Runnable() {
				public void run() {
					scrollView.smoothScrollTo(0, StoreItemDetailDialogFragment.this.errorPositions.get(0));
				}
			});
		}
	}

	/**
	 * Told when an item opened in edit mode was changed in place.
	 */
	public interface OnStoreItemUpdatedListener {
		/**
		 * Called after the add handler has written quantity, instructions, date and, on the
		 * reservation path, the reservation id into the item. Nothing is passed, so the listener
		 * has to read the changed item itself.
		 */
		void onItemUpdated();
	}
}
