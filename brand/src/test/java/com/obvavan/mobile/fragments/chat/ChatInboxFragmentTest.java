package com.obvavan.mobile.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvavan.mobile.ChatGuest;
import com.obvavan.mobile.activities.FSConversationActivity;
import com.obvavan.mobile.activities.MainActivity;
import com.obvavan.mobile.utilities.smooch.SmoochManager;
import com.obvavan.mobile.widget.BaseGlobalMenuView;
import com.obvavan.mobileapp.china.R;
import com.obvavan.stubs.StandInServer;

import io.smooch.core.Message;
import io.smooch.core.Smooch;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chat inbox and the new conversation list, opened as the menu's chat item opens them. */
@RunWith(RobolectricTestRunner.class)
public class ChatInboxFragmentTest {

    private final ChatGuest guest = new ChatGuest();
    private StandInServer server;
    private MainActivity main;

    @Before
    public void signIn() throws Exception {
        // Noon at the hotel in Shanghai, inside its chat hours (08:00 to 22:00).
        DateTimeUtils.setCurrentMillisFixed(new DateTime(DateTimeZone.forID("Asia/Shanghai")).withTime(12, 0, 0, 0).getMillis());
        // A phone: Shanghai's text-message channel counts.
        shadowOf(guest.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        // Started before the chat session and sign-in so they have a server to reach. It is
        // stopped in stopServer after the chat session ends.
        server = StandInServer.start(8443);
        guest.startChat();
        main = guest.signIn("mei.chen@example.com", "harbour88");
    }

    @After
    public void stopServer() {
        // Teardown runs in reverse order of setup: chat session, then server, then clock.
        ChatGuest.stopChat();
        server.stop();
        // Without this, later tests in the same process would still see the frozen noon.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** The menu's chat item (the menus of the flavours with embedded chat have it). */
    private void openInbox() {
        // The global menu is opened first. The chat action is then invoked on the menu view by its
        // key rather than by a tap on a row.
        guest.openMenu();
        guest.<BaseGlobalMenuView>view(R.id.fragglobalmenu_container).handleMenuItemClickAction("chat");
        // Both conditions are needed: the inbox fragment on screen and the menu closed. Otherwise
        // row lookups could run while the menu still covers the inbox.
        assertTrue("inbox shown", ChatGuest.runUntil(() -> guest.screen() instanceof ChatInboxFragment && !guest.menuOpen()));
    }

    @Test
    public void listsTheNewestMessagePerPropertyAndOpensItsConversation() throws Exception {
        // Binds the outgoing message to the Shanghai code, so the question and Shanghai's later
        // reply belong to one conversation.
        SmoochManager.setCurrentChatPropertyCode("SHA");
        Smooch.c().sendMessage(new Message("Is the pool open late?"));
        // Waiting for exactly one server-side message before posting replies fixes the order:
        // question, then Tokyo's reply, then Shanghai's.
        assertTrue("sent", ChatGuest.runUntil(() -> ChatGuest.serverMessages().size() == 1));
        ChatGuest.hotelReplies("TYO", "Welcome to Tokyo.");
        // Shanghai replies last, so its conversation holds the newest message overall. That is why
        // it is expected as the first row below.
        ChatGuest.hotelReplies("SHA", "The pool is open until 22:00.");
        assertTrue("replies in", ChatGuest.runUntil(() -> Smooch.c().a().size() == 3));

        openInbox();
        // Three messages give two rows, because the Shanghai question and its reply collapse into
        // one row for that property.
        assertTrue("listed", ChatGuest.runUntil(() -> guest.rows(R.id.fragchatinbox_recycler_view, R.id.item_chat_inbox_message_text).size() == 2));
        assertEquals(Arrays.asList("Harbour View Hotel Shanghai", "Riverside Hotel Tokyo"),
                guest.rows(R.id.fragchatinbox_recycler_view, R.id.item_chat_inbox_message_property));
        // Shanghai's row shows the hotel's reply, not the guest's earlier question, so each row
        // carries that property's latest message.
        assertEquals(Arrays.asList("The pool is open until 22:00.", "Welcome to Tokyo."),
                guest.rows(R.id.fragchatinbox_recycler_view, R.id.item_chat_inbox_message_text));

        // Child 1 is the second row, which is Tokyo's under the order asserted above.
        guest.<RecyclerView>view(R.id.fragchatinbox_recycler_view).getChildAt(1).performClick();
        guest.runUntilStarted(FSConversationActivity.class);
        assertEquals("Riverside Hotel Tokyo", guest.text(R.id.fsconversation_title));
        // Only Tokyo's single message appears, so the conversation is scoped to the property whose
        // row was tapped.
        assertTrue(ChatGuest.runUntil(() -> guest.rows(R.id.fsconversation_messages, R.id.item_conversation_message_text)
                .equals(Arrays.asList("Welcome to Tokyo."))));
    }

    @Test
    public void newConversationListsChatReadyReservationsAndPropertiesFilteredBySearch() {
        openInbox();
        // No message is sent in this test, so the inbox shows its empty view instead of rows.
        assertTrue("empty inbox", ChatGuest.runUntil(() -> guest.view(R.id.fragchatinbox_empty_view).getVisibility() == View.VISIBLE));
        guest.click(R.id.fragchatinbox_new_conversation_button);
        assertTrue("listed", ChatGuest.runUntil(() -> guest.screen() instanceof ChatNewConversationsFragment
                && guest.view(R.id.fragchatnewconversations_recycler_view).getVisibility() == View.VISIBLE));
        // Lets pending work finish, so the rows are read once without polling.
        ChatGuest.settle();
        // Of Mei's stays (Shanghai now, Tokyo in three weeks) and the three hotels, only Shanghai offers chat.
        assertEquals(Arrays.asList("My reservations", "All destinations"),
                guest.rows(R.id.fragchatnewconversations_recycler_view, R.id.item_chat_new_conversations_section_title));
        // The same property appears twice: once as one of the guest's stays and once among all
        // destinations.
        assertEquals(Arrays.asList("Harbour View Hotel Shanghai", "Harbour View Hotel Shanghai"),
                guest.rows(R.id.fragchatnewconversations_recycler_view, R.id.item_chat_new_conversations_property));

        // Tokyo is among the stays but offers no chat, so a "tokyo" search leaves nothing and
        // shows the no-result view.
        guest.type(R.id.fragchatnewconversations_search_input, "tokyo");
        assertTrue("no match", ChatGuest.runUntil(() -> guest.view(R.id.fragchatnewconversations_no_result).getVisibility() == View.VISIBLE));
        // The test labels this term a street; it must also find nothing.
        guest.type(R.id.fragchatnewconversations_search_input, "binjiang");
        assertTrue("no match by street", ChatGuest.runUntil(() -> guest.view(R.id.fragchatnewconversations_no_result).getVisibility() == View.VISIBLE));
        // Searching the city name brings the rows back. The settle below lets the list refill
        // before it is read.
        guest.type(R.id.fragchatnewconversations_search_input, "shanghai");
        assertTrue("match", ChatGuest.runUntil(() -> guest.view(R.id.fragchatnewconversations_recycler_view).getVisibility() == View.VISIBLE));
        ChatGuest.settle();
        assertEquals(Arrays.asList("Harbour View Hotel Shanghai", "Harbour View Hotel Shanghai"),
                guest.rows(R.id.fragchatnewconversations_recycler_view, R.id.item_chat_new_conversations_property));

        // Both listed rows name the Shanghai property, so whichever entry is tapped, the
        // conversation title must be that property's.
        guest.<RecyclerView>view(R.id.fragchatnewconversations_recycler_view).getChildAt(1).performClick();
        guest.runUntilStarted(FSConversationActivity.class);
        assertEquals("Harbour View Hotel Shanghai", guest.text(R.id.fsconversation_title));
    }
}
