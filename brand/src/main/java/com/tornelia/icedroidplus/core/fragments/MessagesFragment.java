package com.tornelia.icedroidplus.core.fragments;

import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.adapters.MessagesAdapter;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.domain.PropertyLanguage;
import com.tornelia.icedroidplus.core.global.domain.ServiceResponse;
import com.tornelia.icedroidplus.core.global.utility.GlobalSettings;
import com.tornelia.icedroidplus.core.global.utility.IceCalendarManager;
import com.tornelia.icedroidplus.core.global.utility.IceLogger;
import com.tornelia.icedroidplus.core.global.utility.IceNumberManager;
import com.tornelia.icedroidplus.core.global.utility.JSONBuilder;
import com.tornelia.icedroidplus.core.global.utility.Utility;
import com.tornelia.icedroidplus.core.utility.IceDescriptions;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;
import com.tornelia.icedroidplus.core.utility.Session;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTimeComparator;
import org.joda.time.format.DateTimeFormatter;

/**
 * Lists the guest's messages newest first. The unread badge counts messages that have no
 * messagesReadCache entry for their id.
 */
public class MessagesFragment extends BaseIceFragment {
	TextViewPlus noDataView;
	ListView messageList;
	TextViewPlus messagesCount;
	ProgressBar progressBar;
	ProgressBar profileProgressBar;
	TextViewPlus tabletMessagesCount;
	private TextViewPlus titleView;
	List<Message> messages;
	private DateTimeComparator dateComparator = DateTimeComparator.getInstance();
	ImageButton refreshButton;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup containers, final Bundle savedInstanceState) {
		super.createFragmentView(inflater, containers, R.layout.messages_fragment_layout);

		return this.rootView;
	}

	@Override
	public final void setupViews() {
		this.titleView = (TextViewPlus) this.rootView.findViewById(R.id.MessagesFragmentLayout_Title);
		this.noDataView = (TextViewPlus) this.rootView.findViewById(R.id.MessagesFragmentLayout_NoData);
		this.messageList = (ListView) this.rootView.findViewById(R.id.MessagesFragmentLayout_MessagesList);
		this.messageList.setSelector(this.themeUtils.getListSelector(this.context));
		this.messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// position indexes the same messages list the adapter was built from in
				// onPostExecute, so the two must be replaced together.
				final Message message = messages.get(position);
				final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
				final Bundle bundle = new Bundle();
				bundle.putParcelable("selectedMessage", message);
				final MessagesDetailFragment messageDetailFragment = new MessagesDetailFragment();
				messageDetailFragment.setArguments(bundle);
				// Replaces whatever occupies the details container. The transaction is not added
				// to the back stack.
				fragmentTransaction.replace(R.id.MessagesFragmentLayout_MessageDetails, messageDetailFragment, "MessagesDetailFragment");	
				fragmentTransaction.commit();
				
				// status changes only in memory. The read state that survives a reload is the
				// messagesReadCache entry keyed by message id.
				messages.get(position).status = "Read";
				view.findViewById(R.id.MessageItemLayout_StatusIndicator).setActivated(false);
				
	 			final String CACHED_READ = messagesReadCache.getString(messages.get(position).id, null);
	 			IceLogger.debug("MessagesFragment", "Caching message as read: " + messages.get(position).id);
	 			// Only the first open of a message lowers the badge. Reopening it finds the cached
	 			// entry and leaves the count unchanged.
	 			if (CACHED_READ == null) { 			
	 				final SharedPreferences.Editor editor = messagesReadCache.edit();
	 				editor.putString(messages.get(position).id, "Read");
	 				editor.apply();
	 				
	 				// The current count is parsed back from the badge text. Integer.parseInt
	 				// throws NumberFormatException unless the text is plain digits.
	 				final int messageCount = Integer.parseInt(messagesCount.getText().toString());
	 				// At 1 the last unread message is being read, so the badge is hidden rather
	 				// than showing 0.
	 				if(messageCount == 1) {
						messagesCount.setVisibility(View.GONE);				
						if(Utility.isTabletDevice(getActivity())) 
							tabletMessagesCount.setVisibility(View.GONE);
					} else {
						// For example, a badge showing 3 becomes 2.
						messagesCount.setText(IceNumberManager.formatIntegerString(Integer.toString(messageCount -1)));
						if(Utility.isTabletDevice(getActivity()))
							tabletMessagesCount.setText(IceNumberManager.formatIntegerString(Integer.toString(messageCount -1)));
					}				
	 			
	 			}
				
	 			Session.update(context, false, "MessagesFragment");
			}
		});

		// The badge is in the activity's layout, not rootView, so the fragment must be attached
		// when this runs.
		this.messagesCount = (TextViewPlus)getActivity().findViewById(R.id.messagescount);
		this.messagesCount.setBackgroundDrawable(this.themeUtils.getCountBadgeBackground(this.context));
		
		this.themeUtils.loadThemeColors(this.context);
		// The first matching state wins. The empty set matches every state, so it must come after
		// state_activated.
		this.messagesCount.setTextColor(new ColorStateList(new int[][] {new int[] { android.R.attr.state_activated }, new int[] {} },
			new int[] { themeUtils.selectedTextColor, themeUtils.defaultTextColor }));
			
		
		if(Utility.isTabletDevice(getActivity())) {
			this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.MessagesFragmentLayout_Progress);
			// Uses the same id as messagesCount, so on tablets both fields refer to one badge view
			// and every update is applied to it twice.
			this.tabletMessagesCount = (TextViewPlus)getActivity().findViewById(R.id.messagescount);
			this.tabletMessagesCount.setBackgroundDrawable(this.themeUtils.getCountBadgeBackground(this.context));

		}
		else {
			// Set only on phones. Every later use of profileProgressBar is guarded by the same
			// tablet check.
			this.profileProgressBar = (ProgressBar) getActivity().findViewById(R.id.ProfileFragmentLayout_Progress);
			this.progressBar = (ProgressBar) this.rootView.findViewById(R.id.MessagesFragmentLayout_Progress);

			final ImageButton backButton = (ImageButton) this.rootView.findViewById(R.id.MessagesFragmentLayout_Back);
			backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(this.context));
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					getFragmentManager().popBackStack();
				}
			});
		}
		this.refreshButton = (ImageButton) this.rootView.findViewById(R.id.MessagesFragmentLayout_Refresh);
		this.refreshButton.setImageDrawable(IceThemeUtils.getRefreshButtonDrawable(this.context));
		this.refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				loadMessages();
			}
		});
		
		
		// Messages are fetched every time the views are set up, as well as on each refresh tap.
		loadMessages();
	}

	@Override
	protected final void setLabels() {
		this.titleView.setText(IceDescriptions.getDescription("profile", "messagesLabel"));
		this.noDataView.setText(IceDescriptions.getDescription("profile", "noMessagesLabel"));
	}

	/**
	 * Each call starts a new task on the thread pool. Overlapping refreshes run in parallel, and
	 * each one assigns messages.
	 */
	final void loadMessages() {
		new AsyncTask<Object, Object, Object>() {
			@Override
			protected void onPreExecute() {
				messageList.setVisibility(View.GONE);
				noDataView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			protected Object doInBackground(final Object... arg0) {
				// Success needs the message bank request to succeed and at least one message in
				// total. A failed second request is ignored.
				Boolean isSuccess = Boolean.valueOf(false);
				final JSONBuilder postData = new JSONBuilder();
				postData.put("guestId", guestUserInfo.guestUserId);
				postData.put("languageId", PropertyLanguage.getInstance().getLanguageId(context));

				ServiceResponse response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getUserMessageBank", postData.toString());
				if (response.isSuccess()) {
					messages = Message.parseMessages(response.body);

					// Messages from the second endpoint are appended only when the guestMessages
					// setting is on.
					if (GlobalSettings.getInstance().guestMessages) {
						response = Utility.post(GlobalSettings.getInstance().staffIcsUrl + "WSGuestUser.asmx/getUserMessages", postData.toString());
						if (response.isSuccess()) {
							messages.addAll(Message.parseMessages(response.body));
						}
					}

					// An empty result counts as failure and shows the no-data view.
					isSuccess = (messages != null && messages.size() > 0);
				}

				return isSuccess;
			}

			@Override
			protected void onPostExecute(final Object result) {
				final Boolean isSuccess = (Boolean) result;

				// The activity may be gone when the background work finishes. In that case no view
				// is touched.
				if(getActivity() != null) {
					if(isSuccess) {
						// Date and time are joined with no separator, so date must end in the
						// four-digit year and time must follow it directly.
						final DateTimeFormatter formatter = IceCalendarManager.createJodaFormatter("M/d/yyyyh:mm a");
						Collections.sort(messages, new Comparator<Message>() {
							@Override
							public int compare(final Message m1, final Message m2) {
								// Comparing m2 to m1 reverses the order, which puts the newest
								// message first. Joda's parseDateTime throws
								// IllegalArgumentException on a value that doesn't fit the
								// pattern.
								return dateComparator.compare(formatter.parseDateTime(m2.date + m2.time), formatter.parseDateTime(m1.date + m1.time));
							}
						});
						
						// A message counts as unread when it has no cache entry, whatever its
						// status field says.
						int messageCount=0;
						for (final Message m : messages) {
							String CACHED_READ = messagesReadCache.getString(m.id, null);
							if(CACHED_READ==null)
								messageCount += 1;
				 		}
						
						// With no unread messages the badge visibility is left as it was.
						if(messageCount > 0) {
							messagesCount.setText(IceNumberManager.formatIntegerString(Integer.toString(messageCount)));
							messagesCount.setVisibility(View.VISIBLE);
							
							if(Utility.isTabletDevice(getActivity())) {
								tabletMessagesCount.setText(IceNumberManager.formatIntegerString(Integer.toString(messageCount)));
								tabletMessagesCount.setVisibility(View.VISIBLE);
							}
						}
						
						if(!Utility.isTabletDevice(getActivity()))
							profileProgressBar.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						messageList.setAdapter(new MessagesAdapter(getActivity(), messages));
						messageList.setVisibility(View.VISIBLE);
					} else {
						if(!Utility.isTabletDevice(getActivity()))
							profileProgressBar.setVisibility(View.GONE);
						progressBar.setVisibility(View.GONE);
						noDataView.setVisibility(View.VISIBLE);
					}
					
					// The refresh button is restored, enabled and fully opaque, after either
					// outcome.
					refreshButton.setEnabled(true);
					refreshButton.setAlpha(1f);
				}
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
