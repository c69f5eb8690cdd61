/*
 * Decides how a guest reaches chat for a property and launches it. loadChat is the entry point:
 * residence properties go straight to embedded chat, while other properties have their channels
 * filtered by getAvailableChatChannels, then get a selector dialog or openChat for the single
 * remaining channel. openChat picks the launch path from the channel URL: SMS, embedded chat, or a
 * generic view intent. Analytics are recorded only when an SMS or view intent finds an app to
 * handle it.
 */
package com.obvavan.mobile.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.obvavan.mobile.FSApplication;
import com.obvavan.mobile.domain.ChatChannel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.ChatChannelDialogFragment;
import com.obvavan.mobile.utilities.smooch.SmoochManager;

import java.util.ArrayList;
import java.util.List;

public class ChatManager {
    public static List<ChatChannel> getAvailableChatChannels(Property property) {
        List<ChatChannel> chatChannels = new ArrayList<>();
        for (ChatChannel channel : property.getChatChannels()) {
            // Channels with a null URL fail both prefix checks and are kept by the final else.
            if (channel.chatUrl != null && channel.chatUrl.startsWith("sms://")) {
                // SMS channels are dropped on a device that reports neither the GSM nor the CDMA
                // telephony feature.
                if (isSmsAvailable())
                    chatChannels.add(channel);
            } else if (channel.chatUrl != null && channel.chatUrl.startsWith("fourseasonschat://")) {
                // Any URL with the embedded-chat scheme is dropped in the China app, whatever
                // follows the prefix.
                if (!FSApplication.isChinaApp())
                    chatChannels.add(channel);
            } else
                chatChannels.add(channel);
        }
        // The property's channel order is preserved, and an empty result makes loadChat do
        // nothing.
        return chatChannels;
    }

    public static void showChatChannelSelector(Activity activity, ArrayList<ChatChannel> chatChannels, Property property) {
        // only show selector if there is a property and a chat channel list
        if (null != property && chatChannels != null) {
            Bundle bundle = new Bundle();
            // Bundle stores parcelable lists only as ArrayList, which is why this method takes
            // ArrayList rather than List.
            bundle.putParcelableArrayList("chatChannelList", chatChannels);
            bundle.putParcelable("property", property);

            ChatChannelDialogFragment chatDialogFragment = new ChatChannelDialogFragment();
            chatDialogFragment.setArguments(bundle);
            chatDialogFragment.show(activity.getFragmentManager(), "ChatChannelDialogFragment");
        }
    }

    private static boolean isSmsAvailable() {
        Context context = FSApplication.getAppContext();
        PackageManager packageManager = context.getPackageManager();
        return (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA));
    }

    /**
     * Residence properties always go to embedded chat. Otherwise the available channel list
     * decides: two or more open the selector, exactly one opens directly, and none does nothing. A
     * null property does nothing.
     */
    public static void loadChat(Activity activity, Property property) {
        if (property != null) {
            if (ReservationRules.isResidenceProperty(property.mType)) {
                // If it's a resi property, we can only open an embedded chat here
                SmoochManager.launchEmbeddedChat(activity, property);
            } else {
                List<ChatChannel> chatChannels = getAvailableChatChannels(property);
                if (chatChannels.size() > 1) {
                    // The raw cast relies on getAvailableChatChannels returning an ArrayList.
                    showChatChannelSelector(activity, (ArrayList) chatChannels, property);
                } else if (chatChannels.size() == 1) {
                    // 1. Check if it is a message channel - if so, open default messaging app
                    // 2. start embedded chat activity
                    // 3. If neither above, fall back to opening url in browser, using the only
                    // available channel
                    ChatChannel chatChannel = chatChannels.get(0);
                    openChat(activity, chatChannel, property);
                }
            }
        }
    }

    /**
     * The channel must be non-null; a channel whose URL is null does nothing.
     */
    public static void openChat(Activity activity, ChatChannel chatChannel, Property property) {
        if (chatChannel.chatUrl != null) {
            if (chatChannel.chatUrl.startsWith("sms://")) {
                openSmsChannel(activity, chatChannel, property.mCode);
            } else if (chatChannel.chatUrl.equals("fourseasonschat://app/chat")) {
                openEmbeddedChatChannel(activity, property);
            } else {
                openBrowser(activity, chatChannel, property.mCode);
            }
        }
    }

    private static void openSmsChannel(Activity activity, ChatChannel chatChannel, String propertyCode) {
        String phoneNumber = chatChannel.chatUrl.replace("sms://", "");
        // fromParts encodes the number into an sms: URI, so the messaging app receives it as the
        // recipient.
        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
        // If no app handles SMS, nothing opens and no analytics event is sent.
        if (sms.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(sms);
            trackChatAnalytics(chatChannel.chatName, propertyCode);
        }
    }

    /**
     * Looks the property up in the cache by code and launches with whatever the lookup returns.
     */
    public static void openEmbeddedChatChannel(Context context, String propertyCode) {
        PropertyModel propertyModel = new PropertyModel();
        Property property = propertyModel.fetchPropertyByCodeFromCache(propertyCode);
        SmoochManager.launchEmbeddedChat(context, property);
    }

    public static void openEmbeddedChatChannel(Context context, Property property) {
        SmoochManager.launchEmbeddedChat(context, property);
    }

    /**
     * Receives every URL that is neither SMS nor the exact embedded-chat URL, so custom schemes
     * are attempted too.
     */
    private static void openBrowser(Activity activity, ChatChannel chatChannel, String propertyCode) {
        Uri uri = Uri.parse(chatChannel.chatUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
            trackChatAnalytics(chatChannel.chatName, propertyCode);
        }
    }

    /**
     * Shared by the SMS and browser paths and called only after startActivity.
     */
    private static void trackChatAnalytics(String chatName, String propertyCode) {
        AnalyticsProxy.action("chat", "chat_channel", chatName, propertyCode);
    }
}
