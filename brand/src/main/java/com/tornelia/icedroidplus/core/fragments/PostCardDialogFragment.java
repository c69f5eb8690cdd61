/*
 * Lets the guest email one post card from a menu's set. onCreateView sizes the window and calls
 * loadPostCards, which fetches the cards on a worker thread and hands them to the UI thread.
 * showCard then shows one card at a time, and the previous and next buttons step through them.
 * sendPostCard validates the address, posts the chosen card and message on another thread, and
 * closes the dialog. postCards and cardIndex are the shared state: the list is replaced once
 * loading ends, and cardIndex is set only by showCard, which keeps it within the list.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.EditTextPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.domain.PostCard;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the guest send one of the hotel's post cards by email. The cards of the post card menu (the
 * "id" argument) come from WSGuestService.asmx/getPostCards; the guest pages through them, enters
 * an address and a message, and the card goes out through WSGuestUser.asmx/sendEmail, as
 * shared content does.
 */
public class PostCardDialogFragment extends BaseIceDialogFragment {
	/**
	 * Menu whose cards are fetched; it stays null when the dialog was created without arguments.
	 */
	String menuId;
	/**
	 * Starts empty so showCard and sendPostCard do nothing until loading has replaced it on the UI
	 * thread.
	 */
	List<PostCard> postCards = new ArrayList<PostCard>();
	/**
	 * Index of the shown card. It is 0 until the first card shows, and showCard keeps it in
	 * 0..size-1.
	 */
	int cardIndex;

	ProgressBar progressBar;
	TextViewPlus noDataView;
	LinearLayout contentLayout;
	private TextViewPlus titleView;
	ImageView cardImage;
	TextViewPlus cardName;
	private ImageButton previousButton;
	private ImageButton nextButton;
	private TextViewPlus emailHeader;
	EditTextPlus emailField;
	TextViewPlus emailError;
	private TextViewPlus messageHeader;
	EditTextPlus messageField;
	private ButtonPlus sendButton;
	private ImageButton closeButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			menuId = getArguments().getString("id");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.createContentView(inflater, R.layout.postcard_dialog_fragment_layout);

		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		// Tablets get a fixed-size window from integer dp resources; phones fill the screen.
		if (Utility.isTabletDevice(getActivity())) {
			int width = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int height = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			// applyDimension turns dp into pixels, e.g. 600 dp at a density of 2.0 gives 1200 px;
			// the cast drops any fraction.
			params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getActivity().getResources().getDisplayMetrics());
			params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getActivity().getResources().getDisplayMetrics());
		} else {
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
		}
		params.dimAmount = 0.8f;
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// The close button is the way out; touches outside the window are ignored.
		getDialog().setCanceledOnTouchOutside(false);
		rootView.setLayoutParams(params);

		// Needs the views already bound, since it shows progressBar at once and its callback fills
		// the other views.
		loadPostCards();
		return rootView;
	}

	@Override
	protected final void initViews() {
		rootView.findViewById(R.id.postcarddialog).requestFocus();
		rootView.findViewById(R.id.postcarddialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		titleView = (TextViewPlus) rootView.findViewById(R.id.postcarddialog_title);
		progressBar = (ProgressBar) rootView.findViewById(R.id.postcarddialog_progress);
		noDataView = (TextViewPlus) rootView.findViewById(R.id.postcarddialog_nodata);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.postcarddialog_content);
		cardImage = (ImageView) rootView.findViewById(R.id.postcarddialog_image);
		cardName = (TextViewPlus) rootView.findViewById(R.id.postcarddialog_name);

		previousButton = (ImageButton) rootView.findViewById(R.id.postcarddialog_previous);
		previousButton.setImageDrawable(IceThemeUtils.getBackButtonBackground(activityContext));
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stepping back from the first card wraps to the last one; see showCard.
				showCard(cardIndex - 1);
			}
		});
		nextButton = (ImageButton) rootView.findViewById(R.id.postcarddialog_next);
		nextButton.setImageDrawable(IceThemeUtils.getForwardButtonBackground(activityContext));
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCard(cardIndex + 1);
			}
		});

		emailHeader = (TextViewPlus) rootView.findViewById(R.id.postcarddialog_emailaddressheader);
		emailError = (TextViewPlus) rootView.findViewById(R.id.postcarddialog_emailaddresserror);
		emailField = (EditTextPlus) rootView.findViewById(R.id.postcarddialog_emailaddress);
		emailField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		emailField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));
		emailField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// A shown validation error is hidden once the guest returns to the field to
				// correct it.
				if (hasFocus) {
					emailError.setVisibility(View.INVISIBLE);
				}
			}
		});
		messageHeader = (TextViewPlus) rootView.findViewById(R.id.postcarddialog_messageheader);
		messageField = (EditTextPlus) rootView.findViewById(R.id.postcarddialog_message);
		messageField.setBackgroundDrawable(IceThemeUtils.getFieldBackground(activityContext));
		messageField.setHintTextColor(IceThemeUtils.getHintTextColor(activityContext));

		sendButton = (ButtonPlus) rootView.findViewById(R.id.postcarddialog_send);
		sendButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendPostCard();
			}
		});

		closeButton = (ImageButton) rootView.findViewById(R.id.postcarddialog_close);
		closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected final void updateLabels() {
		titleView.setText(IceDescriptions.getDescription("postcard", "titleLabel"));
		noDataView.setText(IceDescriptions.getDescription("postcard", "noDataText"));
		emailHeader.setText(IceDescriptions.getDescription("share", "emailAddressLabel"));
		emailField.setHint(IceDescriptions.getDescription("share", "emailAddressHintLabel"));
		messageHeader.setText(IceDescriptions.getDescription("share", "commentLabel"));
		messageField.setHint(IceDescriptions.getDescription("share", "commentHintLabel"));
		sendButton.setText(IceDescriptions.getDescription("share", "sendLabel"));
	}

	private void loadPostCards() {
		progressBar.setVisibility(View.VISIBLE);
		// The request blocks, so it runs on a plain thread, and its result reaches the views only
		// through runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONBuilder builder = new JSONBuilder();
				builder.put("menuId", menuId);
				builder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
				builder.put("device", GlobalSettings.getInstance().deviceName);
				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl
						+ "WSGuestService.asmx/getPostCards", builder.toString());
				// A failed response counts as no cards, which leads to the no-data text.
				final List<PostCard> cards = response.isSuccess() ? PostCard.parseList(response.body)
						: new ArrayList<PostCard>();
				// The fragment may be detached by the time the response arrives; the result is
				// then dropped.
				if (getActivity() == null) {
					return;
				}
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// getDialog is null once the dialog has been torn down, so no view is
						// touched after it closed.
						if (getDialog() == null) {
							return;
						}
						progressBar.setVisibility(View.GONE);
						postCards = cards;
						if (postCards.isEmpty()) {
							noDataView.setVisibility(View.VISIBLE);
						} else {
							contentLayout.setVisibility(View.VISIBLE);
							// Loading ends on the first card.
							showCard(0);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Wraps around at both ends.
	 */
	final void showCard(int index) {
		if (postCards.isEmpty()) {
			return;
		}
		// Adding the size before taking the remainder keeps a step below zero in range. With 3
		// cards, index -1 gives (-1 + 3) % 3 = 2, and index 3 gives 6 % 3 = 0. The buttons move
		// only one step, so index never goes below -size.
		cardIndex = (index + postCards.size()) % postCards.size();
		PostCard card = postCards.get(cardIndex);
		cardName.setText(card.name);
		// The card's largeImage URL is shown here and is the same URL later put in the email.
		IceImageManager.getInstance().displayImageFade(activityContext, card.largeImage, cardImage, true);
	}

	final void sendPostCard() {
		// Surrounding spaces are trimmed, so an address of only spaces counts as empty and gets
		// the required message, not the invalid one.
		final String address = emailField.getText() == null ? "" : emailField.getText().toString().trim();
		if (address.isEmpty()) {
			emailError.setText(IceDescriptions.getDescription("share", "validationRequiredLabel"));
			emailError.setVisibility(View.VISIBLE);
			return;
		}
		if (!Utility.isEmailValid(address)) {
			emailError.setText(IceDescriptions.getDescription("share", "validationInvalidLabel"));
			emailError.setVisibility(View.VISIBLE);
			return;
		}
		// Without loaded cards nothing is sent and the dialog stays open.
		if (postCards.isEmpty()) {
			return;
		}

		// The body is HTML: the card, then the guest's message, escaped
		PostCard card = postCards.get(cardIndex);
		StringBuilder body = new StringBuilder();
		// The image URL and the name are HTML-escaped because they sit inside attribute values.
		// For example, a double quote in the name becomes &quot; and cannot end the alt attribute
		// early.
		body.append("<img src=\"").append(TextUtils.htmlEncode(card.largeImage)).append("\" alt=\"")
				.append(TextUtils.htmlEncode(card.name)).append("\"/>");
		// The message and its two line breaks are added only when the guest typed something.
		if (messageField.getText() != null && messageField.getText().length() > 0) {
			body.append("<br><br>").append(TextUtils.htmlEncode(messageField.getText().toString()));
		}
		final String message = body.toString();
		// The subject is the guest's name, a space, then the localized subject text.
		final String subject = GuestUserInfo.getInstance().guestName + " "
				+ IceDescriptions.getDescription("postcard", "subjectText");
		// The send runs on its own thread and its response is not read; the dialog closes at once
		// without waiting for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONBuilder builder = new JSONBuilder();
				builder.put("emailaddress", address);
				builder.put("subject", subject);
				builder.put("body", message);
				Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/sendEmail", builder.toString());
			}
		}).start();
		dismiss();
	}
}
