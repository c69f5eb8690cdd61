/*
 * Wires the views of a ChatInboxFragment. inject looks up each view by id in the given source,
 * casts it to the field's type and stores it, and hooks two views to fragment methods through
 * click listeners. reset nulls the view fields so the fragment holds no views afterwards.
 */
package com.obvavan.mobile.fragments.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.obvavan.mobileapp.china.R;

public class ChatInboxFragment$$ViewInjector<T extends ChatInboxFragment> implements Injector<T> {

    @Override
    public void inject(final Finder finder, final T target, Object source) {

        View view;
        // Each lookup fails if the id is missing, and each cast fails if the view has another
        // type; the quoted text names the field or method in that error.
        view = (View) finder.findRequiredView(source, R.id.fragchatinbox_recycler_view, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.fragchatinbox_recycler_view, "field 'mRecyclerView'");

        view = (View) finder.findRequiredView(source, R.id.fragchatinbox_progress, "field 'mProgressBar'");
        target.mProgressBar = (ProgressBar) finder.castView(view, R.id.fragchatinbox_progress, "field 'mProgressBar'");

        view = (View) finder.findRequiredView(source, R.id.fragchatinbox_title, "field 'mTitleTextView'");
        target.mTitleTextView = (TextView) finder.castView(view, R.id.fragchatinbox_title, "field 'mTitleTextView'");

        view = (View) finder.findRequiredView(source, R.id.fragchatinbox_empty_view, "field 'mEmptyView'");
        // The field is a plain View, so no cast is needed.
        target.mEmptyView = view;

        view = (View) finder.findRequiredView(source, R.id.fragchatinbox_empty_title, "field 'mEmptyTitle'");
        target.mEmptyTitle = (TextView) finder.castView(view, R.id.fragchatinbox_empty_title, "field 'mEmptyTitle'");

        view = (View) finder.findRequiredView(source, R.id.fragchatinbox_new_conversation_button, "field 'mNewConversationButton' and method 'newConversationButtonClicked'");
        target.mNewConversationButton = (Button) finder.castView(view, R.id.fragchatinbox_new_conversation_button, "field 'mNewConversationButton'");
        // DebouncingOnClickListener drops repeat clicks that arrive while an earlier click is
        // still being dispatched.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View clicked)
            {
                target.newConversationButtonClicked();
            }
        });

        // This view only gets a click handler and no field keeps it, so reset has nothing to clear
        // for it.
        view = (View) finder.findRequiredView(source, R.id.fragchatinbox_show_new_conversations, "method 'showNewConversations'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(android.view.View clicked)
            {
                target.showNewConversations();
            }
        });
    }

    /**
     * Clears the six fields set in inject; the click listeners stay on the views.
     */
    @Override
    public void reset(T target) {

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mTitleTextView = null;
        target.mEmptyView = null;
        target.mEmptyTitle = null;
        target.mNewConversationButton = null;
    }
}
