/*
 * Stand-in for io.smooch.core.Conversation of the chat SDK (not served by any registry here): the
 * one conversation of the current user with the other side (the "app makers"). It keeps the names
 * its callers use: field d = the Delegate, field f = the MessageModifierDelegate, field g = whether
 * a conversation screen is shown, a() = all messages, oldest first.
 *
 * Messages come from GET /v1/appusers/{id}/conversation: again every "Poll-Interval" seconds when
 * the server sends that header, else through the realtime channel (ConversationMonitor) once the
 * conversation has an id. While no screen shows the conversation, a message of the other side
 * raises a notification (after f.beforeNotification). All of it runs on the main thread.
 */
package io.smooch.core;

import io.smooch.core.api.Callback;
import io.smooch.core.marshal.GsonMarshaller;
import io.smooch.core.model.ConversationModel;
import io.smooch.core.model.MessageModel;
import io.smooch.core.monitor.ConversationListener;
import io.smooch.core.monitor.ConversationMonitor;
import io.smooch.core.response.MessageResponse;
import io.smooch.core.response.UserResponse;
import io.smooch.ui.utils.MessageNotifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Conversation {

    /**
     * What the app hears about the conversation and the client.
     */
    public interface Delegate {
        /** New messages of the other side, oldest first. */
        void onMessagesReceived(Conversation conversation, List<Message> messages);

        void onUnreadCountChanged(Conversation conversation, int unreadCount);

        /** The whole list was replaced (first load, login, logout). */
        void onMessagesReset(Conversation conversation, List<Message> messages);

        void onMessageSent(Message message, MessageUploadStatus status);

        void onInitializationStatusChanged(InitializationStatus status);

        void onSmoochConnectionStatusChanged(SmoochConnectionStatus status);

        void onSmoochShown();

        void onSmoochHidden();

        void onCardSummaryLoaded(CardSummary cardSummary);

        void onPaymentProcessed(MessageAction action, PaymentStatus status);

        /** False lets the client handle a tapped button itself. */
        boolean shouldTriggerAction(MessageAction action);
    }

    /**
     * Lets the app change or hide messages. Each method may return the message (changed or not),
     * or null: not shown, not sent, no notification.
     */
    public interface MessageModifierDelegate {
        Message beforeDisplay(Message message);

        Message beforeSend(Message message);

        Message beforeNotification(Message message);
    }

    /**
     * Told on the main thread whenever the messages or their states change (for screens).
     */
    public interface ChangeListener {
        void onConversationChanged();
    }

    public Delegate d;
    public MessageModifierDelegate f;
    /** True while a conversation screen is shown (see setShown). */
    public boolean g;

    private final List<Message> messages = new ArrayList<>();
    private final List<ChangeListener> listeners = new ArrayList<>();
    private String conversationId;
    private int unreadCount;
    /** Seconds between two fetches as the server asks (Poll-Interval); 0 = realtime. */
    private int pollInterval;
    /** True once the list came from the server or from the device. */
    private boolean loaded;
    private ConversationMonitor monitor;

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            fetch();
        }
    };

    Conversation() {
    }

    /**
     * All messages of the conversation, oldest first, as a copy. Safe on any thread.
     */
    public Collection<Message> a() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /**
     * The messages a screen shows: those f.beforeDisplay keeps (as it returns them), oldest
     * first.
     */
    public List<Message> getDisplayedMessages() {
        List<Message> displayed = new ArrayList<>();
        for (Message message : a()) {
            Message shown = f != null ? f.beforeDisplay(message) : message;
            if (shown != null) {
                displayed.add(shown);
            }
        }
        return displayed;
    }

    /**
     * Messages of the other side not read yet.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    /**
     * Sends a message of the user (after f.beforeSend). It is in the list at once as Unsent, then
     * Sent or SendingFailed; d.onMessageSent tells which. May be called on any thread.
     */
    public void sendMessage(final Message message) {
        Smooch.runOnMain(new Runnable() {
            @Override
            public void run() {
                Message toSend = f != null ? f.beforeSend(message) : message;
                if (toSend == null) {
                    return;
                }
                toSend.c.role = Message.ROLE_APP_USER;
                toSend.c.status = MessageModel.MessageStatus.Unsent;
                synchronized (messages) {
                    messages.add(toSend);
                }
                notifyChanged();
                if (Smooch.isReady()) {
                    upload(toSend);
                } else {
                    // Goes up once the server has answered the init (see onInitialized).
                    Smooch.startInit();
                }
            }
        });
    }

    /**
     * Sends a message whose upload failed once more.
     */
    public void retryMessage(final Message message) {
        Smooch.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (message.getStatus() != MessageModel.MessageStatus.SendingFailed) {
                    return;
                }
                message.c.status = MessageModel.MessageStatus.Unsent;
                notifyChanged();
                if (Smooch.isReady()) {
                    upload(message);
                } else {
                    Smooch.startInit();
                }
            }
        });
    }

    /**
     * A screen tells when it shows the conversation and when it stops. While shown, the messages
     * of the other side count as read and raise no notification.
     */
    public void setShown(boolean shown) {
        if (g == shown) {
            return;
        }
        g = shown;
        if (d != null) {
            if (shown) {
                d.onSmoochShown();
            } else {
                d.onSmoochHidden();
            }
        }
        if (shown) {
            markRead();
            if (Smooch.isReady()) {
                fetch();
            } else {
                Smooch.startInit();
            }
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Forgets the screens that showed the conversation (the client stops).
     */
    void forgetScreens() {
        g = false;
        listeners.clear();
    }

    /**
     * Shows the conversation kept on the device for the current user (null: none kept).
     */
    void restore(ConversationModel stored) {
        if (stored == null) {
            return;
        }
        List<Message> restored = new ArrayList<>();
        // A message still Unsent had its upload cut off with the process: it goes up again after
        // the init (see onInitialized).
        for (MessageModel model : stored.getMessages()) {
            restored.add(new Message(model));
        }
        synchronized (messages) {
            messages.clear();
            messages.addAll(restored);
        }
        conversationId = stored.conversationId;
        unreadCount = stored.unreadCount;
        loaded = true;
        if (d != null) {
            d.onMessagesReset(this, new ArrayList<>(restored));
        }
        notifyChanged();
    }

    /**
     * Forgets the conversation (login, logout).
     */
    void reset() {
        stopMonitor();
        if (Smooch.handler != null) {
            Smooch.handler.removeCallbacks(pollTask);
        }
        synchronized (messages) {
            messages.clear();
        }
        conversationId = null;
        pollInterval = 0;
        loaded = false;
        if (unreadCount != 0) {
            unreadCount = 0;
            if (d != null) {
                d.onUnreadCountChanged(this, 0);
            }
        }
        if (d != null) {
            d.onMessagesReset(this, new ArrayList<Message>());
        }
        notifyChanged();
    }

    /**
     * The init ended: on success the messages written meanwhile go up and the conversation is
     * fetched; on failure they are marked SendingFailed.
     */
    void onInitialized(boolean success) {
        List<Message> pending = new ArrayList<>();
        for (Message message : a()) {
            if (message.c.messageId == null && message.getStatus() == MessageModel.MessageStatus.Unsent) {
                pending.add(message);
            }
        }
        for (Message message : pending) {
            if (success) {
                upload(message);
            } else {
                message.c.status = MessageModel.MessageStatus.SendingFailed;
                if (d != null) {
                    d.onMessageSent(message, MessageUploadStatus.Failed);
                }
            }
        }
        if (success) {
            fetch();
        } else if (!pending.isEmpty()) {
            notifyChanged();
        }
    }

    /**
     * Takes the poll interval the server sent with a reply (seconds, 0 = realtime).
     */
    void setPollInterval(int seconds) {
        pollInterval = Math.max(0, seconds);
    }

    private void upload(final Message message) {
        message.c.authorId = User.a().a.appUserId;
        final int generation = Smooch.generation;
        Smooch.appUserClient.sendMessage(User.a().a, message.c, new Callback<MessageResponse>() {
            @Override
            public void onResult(MessageResponse response) {
                if (generation != Smooch.generation) {
                    return;
                }
                boolean sent = response.isSuccessful() && response.body != null
                        && response.body.message != null;
                if (sent) {
                    MessageModel stored = response.body.message;
                    stored.status = MessageModel.MessageStatus.Sent;
                    if (stored.created == null) {
                        stored.created = message.c.created;
                    }
                    message.setModel(stored);
                    removeCopies(message);
                    if (response.body.conversation != null) {
                        conversationId = response.body.conversation.conversationId;
                    }
                    save();
                    // Picks up the poll interval of a conversation the message has just opened,
                    // and what the other side answered meanwhile.
                    fetch();
                } else {
                    message.c.status = MessageModel.MessageStatus.SendingFailed;
                }
                if (d != null) {
                    d.onMessageSent(message, sent ? MessageUploadStatus.Sent : MessageUploadStatus.Failed);
                }
                notifyChanged();
            }
        });
    }

    /**
     * Drops other entries with the id of a message just sent: a fetch may have brought the
     * server's copy while its upload was under way.
     */
    private void removeCopies(Message sent) {
        synchronized (messages) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                Message other = messages.get(i);
                if (other != sent && sent.c.messageId != null && sent.c.messageId.equals(other.c.messageId)) {
                    messages.remove(i);
                }
            }
        }
    }

    /**
     * Fetches the conversation and plans the next fetch.
     */
    private void fetch() {
        Smooch.handler.removeCallbacks(pollTask);
        if (!Smooch.isReady()) {
            return;
        }
        final int generation = Smooch.generation;
        Smooch.appUserClient.getConversation(User.a().a, new Callback<UserResponse>() {
            @Override
            public void onResult(UserResponse response) {
                if (generation != Smooch.generation) {
                    return;
                }
                // A user without a conversation yet gets an error, maybe with the interval to use.
                if (response.isSuccessful() || response.pollInterval > 0) {
                    setPollInterval(response.pollInterval);
                }
                if (response.isSuccessful() && response.body != null && response.body.conversation != null) {
                    merge(response.body.conversation);
                }
                // After a failure the fetches go on at the interval known before.
                schedulePoll();
                startMonitorIfNeeded();
            }
        });
    }

    private void schedulePoll() {
        Smooch.handler.removeCallbacks(pollTask);
        if (pollInterval > 0 && (monitor == null || !monitor.connected)) {
            Smooch.handler.postDelayed(pollTask, pollInterval * 1000L);
        }
    }

    /**
     * Takes the server's list. Messages written here and not sent yet stay at its end; one still
     * going up whose copy the list already holds takes that copy's place, id and time. Messages
     * with an id not seen before and not of the user are "received"; on the first load they only
     * reset the list.
     */
    private void merge(ConversationModel server) {
        Set<String> known = new HashSet<>();
        List<Message> pending = new ArrayList<>();
        for (Message message : a()) {
            if (message.c.messageId != null) {
                known.add(message.c.messageId);
            } else {
                pending.add(message);
            }
        }

        List<Message> merged = new ArrayList<>();
        List<Message> received = new ArrayList<>();
        for (MessageModel model : server.getMessages()) {
            Message message = new Message(model);
            if (message.isFromCurrentUser()) {
                model.status = MessageModel.MessageStatus.Sent;
                for (int i = 0; i < pending.size() && !known.contains(model.messageId); i++) {
                    if (model.equals(pending.get(i).c)) {
                        message = pending.remove(i);
                        message.setModel(model);
                        break;
                    }
                }
            } else if (!known.contains(model.messageId)) {
                received.add(message);
            }
            merged.add(message);
        }
        merged.addAll(pending);

        boolean firstLoad = !loaded;
        loaded = true;
        synchronized (messages) {
            messages.clear();
            messages.addAll(merged);
        }
        conversationId = server.conversationId;

        if (firstLoad) {
            if (d != null) {
                d.onMessagesReset(this, new ArrayList<>(merged));
            }
        } else if (!received.isEmpty()) {
            onReceived(received);
        }
        setUnreadCount(server.unreadCount);
        if (g) {
            markRead();
        }
        save();
        notifyChanged();
    }

    /**
     * A message pushed through the realtime channel.
     */
    private void onRealtimeMessage(MessageModel model) {
        if (model == null || model.messageId == null) {
            return;
        }
        for (Message message : a()) {
            if (model.messageId.equals(message.c.messageId)) {
                return;
            }
        }
        Message message = new Message(model);
        if (message.isFromCurrentUser()) {
            // The user's own messages come back with the reply to the upload or the next fetch.
            return;
        }
        synchronized (messages) {
            messages.add(message);
        }
        save();
        List<Message> received = new ArrayList<>();
        received.add(message);
        onReceived(received);
        if (g) {
            markRead();
        } else {
            setUnreadCount(unreadCount + 1);
        }
        notifyChanged();
    }

    private void onReceived(List<Message> received) {
        if (d != null) {
            d.onMessagesReceived(this, Collections.unmodifiableList(received));
        }
        if (!g && Smooch.application != null) {
            Message last = received.get(received.size() - 1);
            Message notified = f != null ? f.beforeNotification(last) : last;
            if (notified != null) {
                MessageNotifier.show(Smooch.application, notified, Smooch.notificationActivity);
            }
        }
    }

    private void markRead() {
        if (unreadCount == 0 || !Smooch.isReady()) {
            return;
        }
        Smooch.appUserClient.markConversationRead(User.a().a);
        setUnreadCount(0);
    }

    private void setUnreadCount(int count) {
        if (unreadCount != count) {
            unreadCount = count;
            if (d != null) {
                d.onUnreadCountChanged(this, count);
            }
        }
    }

    /**
     * Keeps the conversation on the device, for the next start.
     */
    private void save() {
        if (Smooch.store == null) {
            return;
        }
        ConversationModel snapshot = new ConversationModel();
        snapshot.conversationId = conversationId;
        snapshot.unreadCount = unreadCount;
        for (Message message : a()) {
            snapshot.getMessages().add(message.c);
        }
        Smooch.store.setConversation(snapshot);
    }

    private void startMonitorIfNeeded() {
        if (monitor != null || conversationId == null || pollInterval > 0 || !Smooch.isReady()) {
            return;
        }
        monitor = new ConversationMonitor(new GsonMarshaller(), Smooch.appToken, User.a().a.appUserId,
                conversationId, null, Smooch.host, new ConversationListener() {
            @Override
            public void onMessage(MessageModel message) {
                onRealtimeMessage(message);
            }

            @Override
            public void onConnected() {
                Smooch.handler.removeCallbacks(pollTask);
                if (d != null) {
                    d.onSmoochConnectionStatusChanged(SmoochConnectionStatus.Connected);
                }
                // Catches up on what came while there was no link.
                fetch();
            }

            @Override
            public void onDisconnected() {
                if (d != null) {
                    d.onSmoochConnectionStatusChanged(SmoochConnectionStatus.Disconnected);
                }
            }
        });
        monitor.resume();
    }

    private void stopMonitor() {
        if (monitor == null) {
            return;
        }
        monitor.disconnect();
        // Also stops a link that is still being set up.
        monitor.client.listener = null;
        monitor.client.handler.removeCallbacks(monitor.client.scheduledTask);
        if (monitor.client.webSocket != null) {
            monitor.client.webSocket.close();
        }
        monitor = null;
    }

    private void notifyChanged() {
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            listener.onConversationChanged();
        }
    }
}
