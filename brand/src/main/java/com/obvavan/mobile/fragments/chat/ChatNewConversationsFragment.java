/*
 * Shows a searchable, sectioned list of reservations and properties from which the user opens a
 * chat, plus an optional elite-service entry. loadFragment prepares the RecyclerView and asks the
 * view model to load data. On success, setData builds the item adapter, wrapped in a section
 * adapter, and then setupSearch connects the search box to the view model. On error, the empty
 * view is shown. Each completed search swaps the list contents and section headers between the
 * initial items and the search results. configView then switches between the no-result text and
 * the list. mSearchString keeps the current query and is written back into the search box.
 */
package com.obvavan.mobile.fragments.chat;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.obvavan.mobile.adapters.chat.ChatNewConversationsAdapter;
import com.obvavan.mobile.adapters.chat.SectionedRecyclerViewAdapter;
import com.obvavan.mobile.base.BaseFragment;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.Reservation;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.listeners.OnItemClickListener;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.obvavan.mobile.viewmodels.ChatNewConversationsViewModel;
import com.obvavan.mobile.viewmodels.GlobalMenuViewModel;
import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.global.listeners.OnSearchCompleteListener;

import java.util.List;

public class ChatNewConversationsFragment extends BaseFragment<ChatNewConversationsViewModel> {

    public static final String TAG = "ChatNewConversationsFragment";
    @InjectView(R.id.fragchatnewconversations_title)
    TextView mTitleTextView;
    @InjectView(R.id.fragchatnewconversations_search_input)
    EditText mSearchEditText;
    @InjectView(R.id.fragchatnewconversations_clear)
    Button mClearButton;
    @InjectView(R.id.fragchatnewconversations_recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.fragchatnewconversations_progress)
    ProgressBar mProgressBar;
    @InjectView(R.id.fragchatnewconversations_no_result)
    TextView mNoResultText;
    @InjectView(R.id.fragchatnewconversations_elite_service)
    TextView mEliteServiceText;
    @InjectView(R.id.fragchatnewconversations_elite_service_container)
    View mEliteServiceView;

    /**
     * Holds the current query. An empty string means the unfiltered initial items are shown.
     */
    String mSearchString = "";

    ChatNewConversationsAdapter mNewConversationsAdapter;
    SectionedRecyclerViewAdapter mSectionedAdapter;

    public ChatNewConversationsFragment() {
        super();
    }

    @Override
    protected ChatNewConversationsViewModel createViewModel() {
        return new ChatNewConversationsViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_new_conversations;
    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    protected void loadFragment() {
        // Resizes the window for the soft keyboard so the search box and list stay visible while
        // typing.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The elite entry is shown only when elite chat is available, and is removed from the
        // layout otherwise.
        mEliteServiceView.setVisibility(GlobalMenuViewModel.isEliteChatAvailable() ? View.VISIBLE : View.GONE);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mViewModel.loadData(getActivity(), new OnDataLoadedListener() {
            @Override
            public void dataLoaded() {
                // The load is asynchronous, so the fragment may be detached by the time it
                // finishes. Without this guard, getActivity would be null when the adapter and
                // chat launcher use it.
                if(isAdded()) {
                    // setData must come first because setupSearch reads the adapter's items.
                    // setupSearch skips wiring the listener when the adapter is null.
                    setData();
                    setupSearch();
                }
            }

            @Override
            public void error() {
                // The error path also requires a view, because showEmptyView touches the injected
                // widgets.
                if(isAdded() && getView() != null) {
                    showEmptyView();
                }
            }
        });

    }

    final void setData() {

        // Resolves the tapped position to its item. A Property opens a chat for itself, and a
        // Reservation opens a chat for its property. Null items and other types do nothing.
        mNewConversationsAdapter = new ChatNewConversationsAdapter(mViewModel.getInitialItems(), new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (mNewConversationsAdapter != null) {
                    Object object = mNewConversationsAdapter.getItem(position);
                    if (object != null) {
                        if (object instanceof Property) {
                            SmoochManager.launchEmbeddedChat(getActivity(), (Property)object);

                        } else if (object instanceof Reservation) {
                            SmoochManager.launchEmbeddedChat(getActivity(), ((Reservation) object).getReservationProperty());
                        }
                    }
                }
            }
        });
        mSectionedAdapter = new SectionedRecyclerViewAdapter(getActivity(), R.layout.item_chat_new_conversations_section, R.id.item_chat_new_conversations_section_title, mNewConversationsAdapter);
        // Section headers are derived from the view model's reservation and property counts for
        // the unfiltered list.
        mSectionedAdapter.setSections(mViewModel.getSections(mViewModel.getReservationCount(), mViewModel.getPropertyCount()));
        mRecyclerView.setAdapter(mSectionedAdapter);
        // An initial list with no items shows the no-result text instead of an empty list.
        configView(mNewConversationsAdapter.getItems().size() == 0);
    }

    final void setupSearch() {
        if(mNewConversationsAdapter != null) {
            // The search runs over the adapter's initial items. Each completion re-reads the query
            // from the edit text.
            mViewModel.setupSearch(mSearchEditText, mNewConversationsAdapter.getItems(), new OnSearchCompleteListener() {
                @Override
                public void searchComplete() {
                    mSearchString = mSearchEditText.getText().toString();
                    List<Object> items = null;
                    // An empty query restores the initial items and the count-based sections.
                    // Otherwise the searchable model's results are used, with sections computed
                    // from them. If that model is null, items stays null and is treated as empty.
                    if (TextUtils.isEmpty(mSearchString)) {
                        items = mViewModel.getInitialItems();
                        mSectionedAdapter.setSections(mViewModel.getSections(mViewModel.getReservationCount(), mViewModel.getPropertyCount()));
                    } else if (mViewModel.mSearchableModel != null) {
                        items = mViewModel.mSearchableModel.mResults;
                        mSectionedAdapter.setSections(mViewModel.getSectionsForSearch(items));
                    }
                    boolean isEmpty = items == null || items.size() == 0;
                    // On an empty result the adapter keeps its previous items. Only the visibility
                    // switch in configView hides them.
                    if (!isEmpty) {

                        mNewConversationsAdapter.updateItems(items);
                    }
                    configView(isEmpty);
                }
            });
        }
        // Writes the saved query back into the search box after the listener is set up.
        mSearchEditText.setText(mSearchString);
    }

    final void configView(boolean isEmpty) {
        if (isEmpty) {
            showEmptyView();
        } else {
            dismissEmptyView();
        }
    }

    final void showEmptyView() {
        // Both showEmptyView and dismissEmptyView hide the progress bar, because either one ends
        // the loading state.
        mProgressBar.setVisibility(View.GONE);
        mNoResultText.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    private void dismissEmptyView() {
        mProgressBar.setVisibility(View.GONE);
        mNoResultText.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fragchatnewconversations_elite_service_container)
    public void navigateToEliteService() {
        // The elite chat uses a property built by PropertyModel, not an item from the list.
        SmoochManager.launchEmbeddedChat(getActivity(), PropertyModel.createEliteProperty());
    }

    @OnClick(R.id.fragchatnewconversations_clear)
    public void clearSearchQuery() {
        // Resets the stored query and empties the search box.
        mSearchString = "";
        mSearchEditText.setText(mSearchString);
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return "app:chat_new_conversation";
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        // This screen reports no analytics data label or value.
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }

    @Override
    protected void setIceDescriptions() {
        // Each text is looked up by a section and a key. The clear button's label comes from the
        // "allProperties" section rather than "chatNewConversation".
        mTitleTextView.setText(BrandIceDescriptions.get("chatNewConversation", "title"));
        mSearchEditText.setHint(BrandIceDescriptions.get("chatNewConversation", "searchHint"));
        mNoResultText.setText(BrandIceDescriptions.get("chatNewConversation", "noResults"));
        mClearButton.setText(BrandIceDescriptions.get("allProperties", "clear"));
        mEliteServiceText.setText(BrandIceDescriptions.get("chat", "eliteTitle"));
    }
}
