/*
 * Drives the property conversation screen end to end. A StandInServer is started on port 8443
 * before each test and stopped after it, and a ChatGuest does the launching, typing, clicking and
 * looper running. The first test holds the server's answers to sends, checks that the server got
 * the text with the property code in its metadata, and lets a hotel reply be listed after it. It
 * then checks that a reply for another property raises a notification whose tap swaps the
 * conversation. The second test stops the server before the chat starts, so the send fails, then
 * restarts it and taps the failed row.
 */
package com.obvavan.mobile.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.obvavan.mobile.ChatGuest;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The conversation with a property: sending, the hotel's replies and their notifications. */
@RunWith(RobolectricTestRunner.class)
public class FSConversationActivityTest {

    /**
     * One driver shared by every step of a test; its activity and app fields are what the calls
     * below read.
     */
    private final ChatGuest guest = new ChatGuest();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(8443);
    }

    @After
    public void stopServer() {
        // The chat client is stopped, then the server; because the second test assigns a new
        // server to this field, whichever instance is current gets stopped.
        ChatGuest.stopChat();
        server.stop();
    }

    /**
     * The message texts now in the conversation list, one per row in list order, so an equality
     * check on it also pins the number of rows.
     */
    private List<String> shown() {
        return guest.rows(R.id.fsconversation_messages, R.id.item_conversation_message_text);
    }

    @Test
    public void sendsToThePropertyShowsItsRepliesAndNotifiesAnotherPropertysReply() throws Exception {
        guest.startChat();
        guest.launch();
        // Reads the property for code SHA from the local cache, so the launch on the line above
        // must already have stored it.
        SmoochManager.launchEmbeddedChat(guest.activity, new PropertyModel().fetchPropertyByCodeFromCache("SHA"));
        // Kept so that the notification tap later can be shown to finish this screen.
        FSConversationActivity shanghai = guest.runUntilStarted(FSConversationActivity.class);
        assertEquals("Harbour View Hotel Shanghai", guest.text(R.id.fsconversation_title));

        // The answer to the send is slow: the hotel replies meanwhile, and a poll brings both first.
        server.chat().holdSends();
        // holdSends comes before typing, so the answer to this send is still held while the
        // hotel's reply arrives.
        guest.type(R.id.Smooch_inputText, "Could we check out at 2 pm?");
        guest.click(R.id.Smooch_btnSend);
        // The server records the message although its answer is held; at this point it is the only
        // row shown.
        assertTrue("received", ChatGuest.runUntil(() -> ChatGuest.serverMessages().size() == 1));
        JsonObject sent = ChatGuest.serverMessages().get(0).getAsJsonObject();
        assertEquals("Could we check out at 2 pm?", sent.get("text").getAsString());
        assertEquals("SHA", sent.getAsJsonObject("metadata").get("property_code").getAsString());
        assertEquals(Collections.singletonList("Could we check out at 2 pm?"), shown());

        ChatGuest.hotelReplies("SHA", "Of course, the room is yours until 2 pm.");
        assertTrue("reply shown", ChatGuest.runUntil(() -> shown().contains("Of course, the room is yours until 2 pm.")));
        List<String> inOrder = Arrays.asList("Could we check out at 2 pm?", "Of course, the room is yours until 2 pm.");
        assertEquals(inOrder, shown());
        // Checked before releaseSends: the sent row must already have lost its pending mark while
        // the server still holds the answer to the send.
        assertFalse(guest.rows(R.id.fsconversation_messages, R.id.item_conversation_message_date).contains("Sending…"));
        // After the release the list must keep the same order; it is asserted again once the other
        // property's reply has come in.
        server.chat().releaseSends();

        // Another property's reply stays out of this conversation and raises a notification.
        ChatGuest.hotelReplies("TYO", "Your Tokyo room is ready.");
        // Read through the Robolectric shadow, which records posted notifications so they can be
        // inspected.
        NotificationManager notifications = (NotificationManager) guest.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("notified", ChatGuest.runUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        assertEquals(inOrder, shown());
        // The first recorded notification, expected to be the one for the TYO reply.
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Guest Services", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your Tokyo room is ready.", shadowOf(notification).getContentText().toString());

        // Its tap opens that property's conversation in place of this one.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The shadow returns the intent that the notification's PendingIntent holds, so the test
        // builds the activity it targets from it. That activity must finish the open conversation
        // and start the one for the other property.
        Robolectric.buildActivity(FSChatNotificationActivity.class, tap).setup();
        assertTrue(shanghai.isFinishing());
        guest.runUntilStarted(FSConversationActivity.class);
        assertEquals("Riverside Hotel Tokyo", guest.text(R.id.fsconversation_title));
        ChatGuest.settle();
        // The new conversation lists only the TYO reply; none of the SHA messages carry over.
        assertEquals(Collections.singletonList("Your Tokyo room is ready."), shown());
        assertFalse(shown().contains("Could we check out at 2 pm?"));
    }

    @Test
    public void aMessageWrittenWhileTheChatServerIsAwayIsNotSentUntilATapOnceItIsBack() throws Exception {
        // Launched while the server is up, so the property cache that SHA is read from below is
        // filled before the server goes down.
        guest.launch();
        // Stopped before startChat, so the chat client starts with no server to reach.
        server.stop();
        guest.startChat();
        SmoochManager.launchEmbeddedChat(guest.activity, new PropertyModel().fetchPropertyByCodeFromCache("SHA"));
        guest.runUntilStarted(FSConversationActivity.class);
        guest.type(R.id.Smooch_inputText, "Is breakfast served in the room?");
        guest.click(R.id.Smooch_btnSend);
        // The only row's date line turning into the retry prompt is what shows that the send
        // failed.
        assertTrue("not sent", ChatGuest.runUntil(() -> guest.rows(R.id.fsconversation_messages, R.id.item_conversation_message_date)
                .equals(Collections.singletonList("Not sent. Tap to try again."))));

        // A new server takes the same port; @After stops this instance.
        server = StandInServer.start(8443);
        // The first child is the failed row, the only one in the list; tapping it is what sends
        // the message again.
        guest.<android.support.v7.widget.RecyclerView>view(R.id.fsconversation_messages).getChildAt(0).performClick();
        // Waits both for the server to record exactly one message and for the row's status to lose
        // its not-sent prompt.
        assertTrue("sent", ChatGuest.runUntil(() -> ChatGuest.serverMessages().size() == 1
                && !guest.rows(R.id.fsconversation_messages, R.id.item_conversation_message_date).get(0).startsWith("Not sent")));
        assertEquals("SHA", ChatGuest.serverMessages().get(0).getAsJsonObject().getAsJsonObject("metadata").get("property_code").getAsString());
        assertEquals(Collections.singletonList("Is breakfast served in the room?"), shown());
    }
}
