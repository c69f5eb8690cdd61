package com.obvavan.mobile;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvavan.mobile.utilities.smooch.SmoochManager;

import io.smooch.core.Smooch;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Test code: a signed-in guest who chats with the hotels through the chat client, which
 * the flavours with embedded chat start from their Application (this flavour does not), and the
 * hotel's side of the stand-in chat server (stubs ChatServices) at the app's smooch_host.
 */
public class ChatGuest extends SignedInGuest {

    /** Starts the chat client as FSApplication does in those flavours. */
    public void startChat() {
        SmoochManager.setCurrentChatPropertyCode(null);
        SmoochManager.initSmooch(app);
    }

    /** Stops the client, so nothing of it runs on into the next test. */
    public static void stopChat() {
        Smooch.destroy();
    }

    /** The hotel of the property replies to the guest whose client was last active. */
    public static void hotelReplies(String propertyCode, String text) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("propertyCode", propertyCode);
        reply.addProperty("text", text);
        HttpURLConnection connection = (HttpURLConnection) new URL("https://localhost:8443/chat/replies").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(reply.toString().getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(201, connection.getResponseCode());
        connection.getInputStream().close();
    }

    /** The messages the chat server keeps for the first guest who wrote, oldest first. */
    public static JsonArray serverMessages() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://localhost:8443/chat/conversations").openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int count; (count = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, count);
                }
                for (com.google.gson.JsonElement user : JsonParser.parseString(body.toString("UTF-8")).getAsJsonArray()) {
                    JsonArray messages = user.getAsJsonObject().getAsJsonObject("conversation").getAsJsonArray("messages");
                    if (messages.size() > 0) {
                        return messages;
                    }
                }
                return new JsonArray();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the view textId in the rows the list shows, top first. */
    public List<String> rows(int listId, int textId) {
        RecyclerView list = view(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View text = list.getChildAt(i).findViewById(textId);
            if (text != null) {
                texts.add(((TextView) text).getText().toString());
            }
        }
        return texts;
    }
}
