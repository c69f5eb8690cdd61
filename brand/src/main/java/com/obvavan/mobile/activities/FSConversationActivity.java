/*
 * Shows the current chat conversation and sends the guest's text into it. onCreate finds the
 * views, reads the title from the intent and records itself as the open screen. Between onResume
 * and onPause a change listener is registered, and each change (and each resume) reloads the
 * displayed messages into the adapter and scrolls to the last one. Each row's alignment, colours
 * and status line come from whether the message is the guest's own and from its send status. A
 * failed own message can be tapped to retry it.
 */
package com.obvavan.mobile.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvavan.mobileapp.china.R;
import com.tornelia.icedroidplus.core.utility.listeners.SimpleTextWatcher;

import io.smooch.core.Conversation;
import io.smooch.core.Message;
import io.smooch.core.MessageAction;
import io.smooch.core.Smooch;
import io.smooch.core.model.MessageModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * The conversation with the current chat property (SmoochManager's current code): the messages
 * that ChatMessageModifierDelegate.beforeDisplay keeps, newest last, a text field and a send
 * button. The property's name comes in the extra "propertyName". Sent messages are tagged with
 * the current code by ChatMessageModifierDelegate.beforeSend.
 */
public class FSConversationActivity extends Activity {

    public static final String TAG = "FSConversationActivity";

    public static final String EXTRA_PROPERTY_NAME = "propertyName";

    /** The conversation screen open now, if any. */
    private static WeakReference<FSConversationActivity> sCurrent;

    /**
     * Package-private, and set only in onCreate from the layout, so they are null before
     * setContentView runs.
     */
    TextView mTitleTextView;
    RecyclerView mMessagesRecyclerView;
    EditText mInputEditText;
    Button mSendButton;

    private MessagesAdapter mAdapter;

    /**
     * Registered in onResume and removed in onPause, so the list is redrawn only while the screen
     * is in front; onResume reloads it anyway.
     */
    private final Conversation.ChangeListener mChangeListener = new Conversation.ChangeListener() {
        @Override
        public void onConversationChanged() {
            showMessages();
        }
    };

    /**
     * Closes the conversation screen open now (nothing when none is).
     */
    public static void close() {
        // The reference is weak and may already be cleared, so a collected activity counts as none
        // open.
        FSConversationActivity activity = sCurrent != null ? sCurrent.get() : null;
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fs_conversation);
        // A newer screen replaces the reference; the identity check in onDestroy stops an older
        // screen being destroyed later from clearing it.
        sCurrent = new WeakReference<>(this);

        mTitleTextView = (TextView) findViewById(R.id.fsconversation_title);
        mMessagesRecyclerView = (RecyclerView) findViewById(R.id.fsconversation_messages);
        mInputEditText = (EditText) findViewById(R.id.Smooch_inputText);
        mSendButton = (Button) findViewById(R.id.Smooch_btnSend);

        // A null intent or a missing extra gives an empty title rather than a null one.
        String propertyName = getIntent() != null ? getIntent().getStringExtra(EXTRA_PROPERTY_NAME) : null;
        mTitleTextView.setText(propertyName != null ? propertyName : "");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps a short list against the bottom, next to the input, with the
        // newest message nearest to it.
        layoutManager.setStackFromEnd(true);
        mMessagesRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MessagesAdapter();
        mMessagesRecyclerView.setAdapter(mAdapter);

        // The button is enabled only when the trimmed text is non-empty, so typing "   " keeps it
        // disabled.
        mInputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mSendButton.setEnabled(s.toString().trim().length() > 0);
            }
        });
        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added before the list is read, so a change that lands during the read
        // still causes a redraw.
        Smooch.c().addChangeListener(mChangeListener);
        Smooch.c().setShown(true);
        showMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // These are undone in the reverse order of onResume.
        Smooch.c().setShown(false);
        Smooch.c().removeChangeListener(mChangeListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when it still points at this instance, so a screen that has already
        // replaced it stays reachable by close().
        if (sCurrent != null && sCurrent.get() == this) {
            sCurrent = null;
        }
    }

    final void sendMessage() {
        // The text is trimmed before sending, so "  hi " is sent as "hi", and whitespace alone
        // sends nothing.
        String text = mInputEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            Smooch.c().sendMessage(new Message(text));
            // The field is cleared only after a send, so text that was not sent is kept; clearing
            // fires the watcher, which disables the button again.
            mInputEditText.setText("");
        }
    }

    final void showMessages() {
        // The returned list becomes the adapter's data as is; an empty list shows no rows.
        mAdapter.setMessages(Smooch.c().getDisplayedMessages());
        // Guards the scroll, since an empty list would ask for position -1.
        if (mAdapter.getItemCount() > 0) {
            mMessagesRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * The text of a message; a message without text shows the labels of its buttons.
     */
    static String getDisplayText(Message message) {
        String text = message.e();
        // A blank text with a non-empty d is replaced by the non-null labels of its actions, one
        // per line. For actions labelled "Yes" and "No" the result is two lines. If every label is
        // null, the result is "".
        if (text.trim().isEmpty() && !message.d.isEmpty()) {
            StringBuilder labels = new StringBuilder();
            for (MessageAction action : message.d) {
                if (action.b.text != null) {
                    if (labels.length() > 0) {
                        labels.append('\n');
                    }
                    labels.append(action.b.text);
                }
            }
            text = labels.toString();
        }
        return text;
    }

    final class MessagesAdapter extends RecyclerView.Adapter<MessageViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 and nothing is bound until showMessages first runs.
         */
        private List<Message> mMessages = new ArrayList<>();

        void setMessages(List<Message> messages) {
            // The list is kept by reference, not copied, and every row is rebound.
            mMessages = messages;
            notifyDataSetChanged();
        }

        @Override
        public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation_message, parent, false);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MessageViewHolder holder, int position) {
            holder.bind(mMessages.get(position));
        }

        @Override
        public int getItemCount() {
            return mMessages.size();
        }
    }

    final class MessageViewHolder extends RecyclerView.ViewHolder {

        final LinearLayout mRow;
        final View mBubble;
        final TextView mAuthorText;
        final TextView mMessageText;
        final TextView mDateText;

        MessageViewHolder(View itemView) {
            super(itemView);
            mRow = (LinearLayout) itemView.findViewById(R.id.item_conversation_message_row);
            mBubble = itemView.findViewById(R.id.item_conversation_message_bubble);
            mAuthorText = (TextView) itemView.findViewById(R.id.item_conversation_message_author);
            mMessageText = (TextView) itemView.findViewById(R.id.item_conversation_message_text);
            mDateText = (TextView) itemView.findViewById(R.id.item_conversation_message_date);
        }

        void bind(final Message message) {
            boolean own = message.isFromCurrentUser();
            MessageModel.MessageStatus status = message.getStatus();
            mRow.setGravity(own ? Gravity.END : Gravity.START);

            // Messages from others always get the remote colour, whatever their status. The
            // guest's own messages are coloured by status: failed, unsent, or any other status.
            int background;
            if (!own) {
                background = R.color.Smooch_remoteMessageBackground;
            } else if (status == MessageModel.MessageStatus.SendingFailed) {
                background = R.color.Smooch_userMessageFailedBackground;
            } else if (status == MessageModel.MessageStatus.Unsent) {
                background = R.color.Smooch_userMessageUnsentBackground;
            } else {
                background = R.color.Smooch_userMessageBackground;
            }
            mBubble.setBackgroundColor(getResources().getColor(background));
            mMessageText.setTextColor(getResources().getColor(own ? R.color.Smooch_userMessageText : R.color.Smooch_remoteMessageText));

            // The author line shows only for others' messages with a non-empty name; for the
            // guest's own messages the name is null, so the line is hidden.
            String author = own ? null : message.c.name;
            mAuthorText.setVisibility(TextUtils.isEmpty(author) ? View.GONE : View.VISIBLE);
            mAuthorText.setText(author);
            mMessageText.setText(getDisplayText(message));

            // For the guest's own unsent or failed messages the status label replaces the time.
            // Otherwise c(), when non-null, prints with pattern "h:mm a", for example a 14:05
            // value prints as "2:05 PM".
            if (own && status == MessageModel.MessageStatus.Unsent) {
                mDateText.setText(R.string.chat_message_sending);
            } else if (own && status == MessageModel.MessageStatus.SendingFailed) {
                mDateText.setText(R.string.chat_message_failed);
            } else {
                mDateText.setText(message.c() != null
                        ? DateTimeFormat.forPattern("h:mm a").print(new DateTime(message.c())) : "");
            }

            // The listener is set to null explicitly because holders are recycled; otherwise a row
            // reused for a sent message would keep a retry listener from an earlier failed one.
            itemView.setOnClickListener(own && status == MessageModel.MessageStatus.SendingFailed
                    ? new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Smooch.c().retryMessage(message);
                        }
                    }
                    : null);
        }
    }
}
