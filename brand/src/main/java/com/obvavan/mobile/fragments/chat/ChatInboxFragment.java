/*
 * Shows the chat inbox. On each resume and on each new-message event from the application bus, the
 * view model loads messages, and setData then builds an adapter over them and switches between the
 * list and the empty view. The bus subscription lasts from onStart to onStop, so events trigger
 * reloads only while the fragment is started. Text for the title, empty message and button comes
 * from BrandIceDescriptions. Both the button and the show-new-conversations view lead to the view
 * model's new-conversations navigation.
 */
package com.obvavan.mobile.fragments.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.adapters.chat.ChatInboxAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.SmoochMessage;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnItemClickListener;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.obvavan.mobile.utilities.smooch.SmoochMessageReceivedEvent;
import com.obvavan.mobile.viewmodels.ChatInboxViewModel;
import com.obvavan.mobileapp.china.R;
import com.squareup.otto.Subscribe;

public class ChatInboxFragment extends BaseFragment<ChatInboxViewModel> {

    public static final String TAG = "ChatInboxFragment";

    RecyclerView mRecyclerView;

    ProgressBar mProgressBar;

    TextView mTitleTextView;

    View mEmptyView;

    TextView mEmptyTitle;

    Button mNewConversationButton;

    ChatInboxAdapter mChatInboxAdapter;

    /**
     * Left empty; data loading starts from onResume instead.
     */
    @Override
    protected void loadFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        FSApplication.getBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected ChatInboxViewModel createViewModel() {
        return new ChatInboxViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_inbox;
    }

    @Override
    public void onStop() {
        super.onStop();
        FSApplication.getBus().unregister(this);
    }

    /**
     * Reloads the whole inbox for each event rather than adding the new message.
     */
    @Subscribe
    public void NewMessagesReceived(SmoochMessageReceivedEvent event) {
        loadData();
    }



    private void loadData() {
        mViewModel.loadData(getActivity(), new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                setData();
            }

            @Override
            public void error() {
                // The load may finish after the fragment is detached, so views are touched only
                // while it is added.
                if (isAdded()) {
                    showEmptyView();
                }
            }
        });
    }

    final void setData() {
        if (isAdded()) {
            // A new adapter and layout manager are made on each load, replacing the previous ones.
            mChatInboxAdapter = new ChatInboxAdapter(mViewModel.mSmoochMessages, new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // A click maps the row position to a message and opens the embedded chat for
                    // that message's mProperty.
                    if (mChatInboxAdapter != null) {
                        SmoochMessage message = mChatInboxAdapter.getItem(position);
                        SmoochManager.launchEmbeddedChat(getActivity(), message.mProperty);
                    }
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setAdapter(mChatInboxAdapter);

            // A load that returns no messages ends in the same empty view as a failed load.
            if (mChatInboxAdapter.getItemCount() > 0) {
                dismissEmptyView();
            } else {
                showEmptyView();
            }
        }
    }

    private void dismissEmptyView() {
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    final void showEmptyView() {
        mProgressBar.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    public void showNewConversations() {
        mViewModel.navigateToNewConversations(getActivity());
    }

    public void newConversationButtonClicked() {
        mViewModel.navigateToNewConversations(getActivity());
    }

    @Override
    protected void setIceDescriptions() {
        mTitleTextView.setText(BrandIceDescriptions.get("chatInbox","title"));

        String emptyTitle = BrandIceDescriptions.get("chatInbox", "noMessages");
        // Puts each sentence in its own paragraph: "No messages. Start one?" becomes "No
        // messages." plus two line breaks, then " Start one?" plus two line breaks, keeping the
        // space after the period.
        emptyTitle = emptyTitle.replace(".", ".\n\n");
        emptyTitle = emptyTitle.replace("?", "?\n\n");
        mEmptyTitle.setText(emptyTitle);

        mNewConversationButton.setText(BrandIceDescriptions.get("chatInbox","newConversationCTA"));
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:chat_inbox";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        // No data label or value is reported for this screen.
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
