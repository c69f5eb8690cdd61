package com.tornelia.icedroidplus.core.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tornelia.android.widget.ButtonPlus;
import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.CommentCardAdapter;
import com.tornelia.icedroidplus.core.domain.CommentCard;
import com.tornelia.icedroidplus.core.domain.CommentCardQuestion;
import com.tornelia.icedroidplus.core.domain.GuestUserInfo;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceImageManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.XMLBuilder;

/**
 * Dialog that fetches a comment card from the service, lists its questions and submits the
 * answers.
 */
public class CommentCardDialogFragment extends BaseIceDialogFragment {
	TextViewPlus titleView;
	TextViewPlus subtitleView;
	ButtonPlus submitButton;
	ListView questionsList;
	ProgressBar progressBar;
	LinearLayout contentLayout;
	TextViewPlus errorView;
	
	private ImageButton closeButton;
	private ImageView cardImageView;

	private String cardImageUrl;
	CommentCard commentCard;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (getArguments() != null) {
			// The card image URL stays null when no arguments were passed.
			cardImageUrl = getArguments().getString("cardImage");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		super.createContentView(inflater, R.layout.comment_card_dialog_fragment_layout);
		
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		
		// On tablets the size comes from integer resources in dp. For example, 600 dp at density
		// 2.0 gives 1200 px.
		if (Utility.isTabletDevice(getActivity())) {
			int dialogWidth = getActivity().getResources().getInteger(R.integer.form_dialog_width);
			int dialogHeight = getActivity().getResources().getInteger(R.integer.form_dialog_height);
			
			params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogWidth, getActivity().getResources().getDisplayMetrics());
			params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dialogHeight, getActivity().getResources().getDisplayMetrics());
			params.dimAmount = 0.8f;
		} else {
			// On phones the dialog fills the screen. COMPLEX_UNIT_PX returns the pixel value
			// unchanged.
			int screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
			int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
			
			params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, screenWidth, getActivity().getResources().getDisplayMetrics());
			params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, screenHeight, getActivity().getResources().getDisplayMetrics());
			params.dimAmount = 0.8f;
		}
		
		getDialog().getWindow().setAttributes(params);
		getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		// Touching outside the dialog does not cancel it, so a running submit is not cut off.
		getDialog().setCanceledOnTouchOutside(false);
		
		rootView.setLayoutParams(params);
		return rootView;
	}
	
	@Override
	protected final void initViews() {
		ButterKnife.findById(rootView, R.id.commentcarddialog_header).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
		
		cardImageView = ButterKnife.findById(rootView, R.id.commentcarddialog_image);

		IceImageManager.getInstance().displayImage(getActivity(), cardImageUrl, cardImageView);
		
		titleView = ButterKnife.findById(rootView, R.id.commentcarddialog_title);
		subtitleView = ButterKnife.findById(rootView, R.id.commentcarddialog_subtitle);
		
		submitButton = ButterKnife.findById(rootView, R.id.commentcarddialog_submit);
		// Stays disabled until the load task's onPostExecute enables it, which happens even when
		// the load failed.
		submitButton.setEnabled(false);
		submitButton.setBackgroundDrawable(themeUtils.getButtonBackground(activityContext));
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one question needs a text answer or a rating. When commentCard is null,
				// the flag stays false, so the error is shown and nothing is sent.
				boolean hasAnsweredAtLeastOne = false;
				if (commentCard != null) {
					for (CommentCardQuestion question : commentCard.questions) {
						if (!Utility.isStringNullOrEmpty(question.answer) || !Utility.isStringNullOrEmpty(question.rating)) {
							hasAnsweredAtLeastOne = true;
							break;
						}
					}
				}
				
				if (!hasAnsweredAtLeastOne) {
					errorView.setVisibility(View.VISIBLE);
				} else {
					errorView.setVisibility(View.GONE);
					
					new AsyncTask<Void, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(Void... params) {
							XMLBuilder xmlBuilder = new XMLBuilder();
							xmlBuilder.addElement("GuestID", GuestUserInfo.getInstance().guestUserId);
							xmlBuilder.addElement("GuestName", GuestUserInfo.getInstance().guestName);
							xmlBuilder.addElement("RoomNo", GuestUserInfo.getInstance().roomNo);
							xmlBuilder.addElement("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
							xmlBuilder.openTag("CommentCardRecorderItems");
							// Every question is sent, including unanswered ones.
							for (CommentCardQuestion question : commentCard.questions) {
								xmlBuilder.openTag("item");
								xmlBuilder.addElement("CommentItemId", question.questionId);
								// Free Form questions send their text answer. All other types send
								// their rating.
								xmlBuilder.addElement("CommentAnswer", question.type.equals("Free Form") ? question.answer : question.rating);
								xmlBuilder.closeTag("item");
							}
							xmlBuilder.closeTag("CommentCardRecorderItems");
							
							return Utility.makeCallXML(GlobalSettings.getInstance().staffIcsUrl + "WSMyAccount.asmx/SaveCommentCardRecorder", xmlBuilder.toString()).result.success;
						}
						
						@Override
						protected void onPreExecute() {
							contentLayout.setVisibility(View.GONE);
							progressBar.setVisibility(View.VISIBLE);
						}
						
						@Override
						protected void onPostExecute(Boolean result) {
							// The dialog closes only on success. On failure the content is shown
							// again so the user can retry.
							if (result) {
								dismiss();
							} else {
								contentLayout.setVisibility(View.VISIBLE);
								progressBar.setVisibility(View.GONE);
							}
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			}
		});
		
		// These views are looked up after the submit listener is attached. The listener reads them
		// only when clicked, and the button is still disabled at that point.
		questionsList = ButterKnife.findById(rootView, R.id.commentcarddialog_questions);
		progressBar = ButterKnife.findById(rootView, R.id.commentcarddialog_progress);
		contentLayout = ButterKnife.findById(rootView, R.id.commentcarddialog_content);

		if (Utility.isTabletDevice(getActivity())) {
			titleView.setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
			
			closeButton = ButterKnife.findById(rootView, R.id.commentcarddialog_close);
			closeButton.setImageDrawable(themeUtils.getCloseButtonDrawable(activityContext));
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			ButterKnife.findById(rootView, R.id.commentcarddialog_imagegradient).setBackgroundDrawable(IceThemeUtils.getImageGradientDrawable(activityContext));
			ButterKnife.findById(rootView, R.id.commentcarddialog_submitcontainer).setBackgroundDrawable(themeUtils.getHeaderBackground(activityContext));
			scrollView = ButterKnife.findById(rootView, R.id.commentcarddialog_scrollview);
			
			// headerView is assigned only on phones. Tablets use the close button instead.
			headerView = cardImageView;
		}
		
		errorView = ButterKnife.findById(rootView, R.id.commentcarddialog_error);
		
		// Started after every view lookup, because onPreExecute and onPostExecute use
		// contentLayout, progressBar and submitButton.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				contentLayout.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Void doInBackground(Void... params) {	
				JSONBuilder jsonBuilder = new JSONBuilder();
				jsonBuilder.put("languageId", PropertyLanguage.getInstance().getLanguageId(activityContext));
				ServiceResponse request = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSMyAccount.asmx/getCommentCards", jsonBuilder.toString());
				// On a failed request commentCard stays null. The content is then shown without
				// questions, and submitting only shows the error.
				if (request.isSuccess()) {
					commentCard = CommentCard.fromJson(request.body);
				}
				return null;
			}
			
			@Override
			protected void onPostExecute(Void result) {
				if (commentCard != null) {
					if (!Utility.isStringNullOrEmpty(commentCard.subTitle)) {
						subtitleView.setText(commentCard.subTitle);
					} else {
						subtitleView.setVisibility(View.GONE);
					}
					
					titleView.setText(commentCard.mainTitle);

					// The adapter is set only while the dialog is still attached to an activity.
					if (getActivity() != null) {
						questionsList.setAdapter(new CommentCardAdapter(getActivity(), commentCard.questions));
					}
				}

				contentLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				submitButton.setEnabled(true);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	protected final void updateLabels() {
		submitButton.setText(IceDescriptions.getDescription("commentcard", "submitLabel"));
		errorView.setText(IceDescriptions.getDescription("commentcard", "answerRequiredText"));
	}
}
