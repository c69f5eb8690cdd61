/*
 * Checks ChatMessageModifierDelegate's three hooks against the current property code, which
 * SmoochManager keeps statically. beforeSend adds that code to a message's metadata, and
 * beforeDisplay lets through only messages carrying it. beforeNotification decides whether a
 * message is passed on and can switch the current code. Each test sets the current code first,
 * because it is static and carries over between tests.
 */
package com.obvavan.mobile.utilities.smooch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import io.smooch.core.Message;
import io.smooch.core.Smooch;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The metadata filter: the guest's one chat conversation is split by property through
 * metadata.property_code.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageModifierDelegateTest {

    private final ChatMessageModifierDelegate delegate = new ChatMessageModifierDelegate();

    @After
    public void hidden() {
        // Put back after every test because it is static, so a test that sets it true does not
        // leak into the next one.
        Smooch.c().g = false;
    }

    private static Message tagged(String code) {
        Message message = new Message("text");
        // A null code builds a message with no metadata map at all, which is the untagged case
        // beforeDisplay must reject.
        if (code != null) {
            message.c.metadata = new HashMap<>();
            message.c.metadata.put("property_code", code);
        }
        return message;
    }

    @Test
    public void sentMessagesAreTaggedAndOnlyTheCurrentPropertysAreShown() {
        SmoochManager.setCurrentChatPropertyCode("SHA");
        Message message = new Message("Hello");
        message.c.metadata = new HashMap<>();
        message.c.metadata.put("channel", "app");
        // beforeSend returns the same object and adds property_code next to the existing keys
        // rather than replacing the map.
        assertSame(message, delegate.beforeSend(message));
        assertEquals("SHA", message.c.metadata.get("property_code"));
        assertEquals("app", message.c.metadata.get("channel"));

        assertSame(message, delegate.beforeDisplay(message));
        assertNull(delegate.beforeDisplay(tagged("TYO")));
        assertNull(delegate.beforeDisplay(tagged(null)));
    }

    @Test
    public void anotherPropertysMessageNotifiesAndBecomesCurrentTheShownOneDoesNot() {
        SmoochManager.setCurrentChatPropertyCode("SHA");
        Smooch.c().g = true;
        // With the flag true, a message for the current property is held back (null).
        assertNull(delegate.beforeNotification(tagged("SHA")));
        Message tokyo = tagged("TYO");
        assertSame(tokyo, delegate.beforeNotification(tokyo));
        // Passing on another property's message also makes that property's code the current one.
        assertEquals("TYO", SmoochManager.getCurrentChatPropertyCode());

        // With the flag false, a message for the now-current property still notifies.
        Smooch.c().g = false;
        Message again = tagged("TYO");
        assertSame(again, delegate.beforeNotification(again));
    }
}
