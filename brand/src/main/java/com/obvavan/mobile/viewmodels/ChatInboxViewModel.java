package com.obvavan.mobile.viewmodels;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.obvavan.mobile.base.BaseViewModel;
import com.obvavan.mobile.domain.SmoochMessage;
import com.obvavan.mobile.domain.models.PropertyModel;
import com.obvavan.mobile.fragments.chat.ChatNewConversationsFragment;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.DateUtil;
import com.obvavan.mobile.utilities.listeners.OnDataLoadedListener;
import com.obvavan.mobile.utilities.smooch.SmoochManager;

import io.smooch.core.Message;
import io.smooch.core.Smooch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Builds the chat inbox, one latest message per property code, newest conversation first.
 */
public class ChatInboxViewModel extends BaseViewModel
{

    public List<SmoochMessage> mSmoochMessages;

    @Override
    public void loadData(Context context, final OnDataLoadedListener listener)
    {
        execute(new AsyncTask<Object, Object, List<SmoochMessage>>()
        {
            @Override
            protected List<SmoochMessage> doInBackground(Object[] params)
            {
                return fetchMessages();
            }

            @Override
            protected void onPostExecute(List<SmoochMessage> smoochMessages)
            {
                if(listener != null)
                {
                    // mSmoochMessages is assigned only when a listener exists; without one the
                    // result is discarded.
                    mSmoochMessages = smoochMessages;
                    if (mSmoochMessages != null)
                    {
                        listener.dataLoaded();
                    }
                    else
                    {
                        listener.error();
                    }
                }
            }
        });
    }

    final List<SmoochMessage> fetchMessages()
    {
        Map<String, SmoochMessage> keyMessageMap = new HashMap<String, SmoochMessage>();
        // Copied into a new list so sorting does not reorder the source collection.
        List<Message> smoochMessages = new ArrayList<Message>(Smooch.c().a());

        // With no messages an empty list is returned, which still reports dataLoaded.
        if (smoochMessages.size() > 0)
        {
			// Sort messages by descending date
            Collections.sort(smoochMessages, getMessageComparator());

            PropertyModel propertyModel = new PropertyModel();
            for (final Message message : smoochMessages)
            {
                // Keep only the first message for each property code
                String key = SmoochManager.getPropertyCodeFromMessage(message);
                // Messages are already sorted newest first, so the first one kept per key is the
                // latest. Messages with an empty property code are skipped.
                if (!TextUtils.isEmpty(key) && keyMessageMap.get(key) == null)
                {
                    final SmoochMessage smoochMessage = new SmoochMessage();

                    smoochMessage.mPropertyCode = SmoochManager.getPropertyCodeFromMessage(message);
                    smoochMessage.mText = message.e();

                    if(!TextUtils.isEmpty(smoochMessage.mPropertyCode)){
                        // "ELITE" maps to a built-in property instead of a cache lookup.
                        if ("ELITE".equals(smoochMessage.mPropertyCode)){
                            smoochMessage.mProperty = PropertyModel.createEliteProperty();
                        }else {
                            smoochMessage.mProperty = propertyModel.fetchPropertyByCodeFromCache(smoochMessage.mPropertyCode);
                        }
                    }

                    // The display string and the raw date are both kept; the raw date drives the
                    // final sort.
                    smoochMessage.mMessageDate = formatTimeAgoSinceNow(message.c());
                    smoochMessage.mDate = message.c();

                    keyMessageMap.put(key, smoochMessage);
                }
            }
        }

        List<SmoochMessage> messages = new ArrayList<SmoochMessage>(keyMessageMap.values());
        // HashMap values have no order, so conversations are sorted again by date, newest first.
        Collections.sort(messages, getSmoochMessageComparator());
        return messages;
    }

    /**
     * Used to format the message date to a String.
     *
     * @param messageDate The Date of the message to be formated.
     * @return The String that represents the message date.
     */
    public String formatTimeAgoSinceNow(final Date messageDate)
    {
        // Get the DateTime objects from the Date objects
        DateTime messageDateTime = new DateTime(messageDate);
        // "Today", "yesterday" and "within a week" are measured against the current time in the
        // default time zone.
        DateTime todayDateTime = new DateTime();

        // Declare a String to be returned
        String timeAgoString;

        // Switch between the type of date that is represented. Today, Yesterday, This Week, Older
        if (DateUtil.isSameDay(messageDateTime, todayDateTime))
        {
            /* 1. Today
             * The message was sent today just display the time.
             */
            timeAgoString = DateTimeFormat.forPattern("h:mm a").print(messageDateTime);
        }
        else if(DateUtil.isYesterday(messageDateTime, todayDateTime))
        {
            /* 2. Yesterday
             * The message was sent yesterday display a friendly string.
             */
            timeAgoString = BrandIceDescriptions.get("global", "yesterday");
            // Falls back to the literal "Yesterday" when the brand description is missing or
            // empty.
            if(TextUtils.isEmpty(timeAgoString))
            {
                timeAgoString = "Yesterday";
            }
        }
        else if(DateUtil.withinAWeek(messageDateTime, todayDateTime))
        {
            /* 3. Within A week
             * The message is within seven days simple day reference.
             */
            timeAgoString = DateTimeFormat.forPattern("EEEE").print(messageDateTime);
        }
        else
        {
            /*4. Else The message is longer than the last seven days ago.
             * When the message is longer than 7 days ago we display the date.ex: 2015-06-15
             */
            timeAgoString = DateTimeFormat.forPattern("yyyy-MM-dd").print(messageDateTime);
        }

        // Return the timeAgoString to be used in the view
        return timeAgoString;
    }

    /**
     * Used to get the Message Comparator.
     *
     * @return The Comparator for the Message.
     */
    private Comparator<Message> getMessageComparator()
    {
        return new Comparator<Message>()
        {
            @Override
            public int compare(Message lhs, Message rhs)
            {
                // Dates are read crosswise, lhsDate from rhs, so compareTo yields descending
                // order, newest first.
                Date lhsDate = rhs.c();
                Date rhsDate = lhs.c();
                if(lhsDate != null && rhsDate != null)
                {
                    return lhsDate.compareTo(rhsDate);
                }
                else
                {
                    return lhsDate == rhsDate ? 0 : (rhsDate == null ? -1 : 1);
                }
            }
        };
    }

    /**
     * Used to get the SmoochMessage Comparator.
     *
     * @return The Comparator for the SmoochMessage.
     */
    private Comparator<SmoochMessage> getSmoochMessageComparator()
    {
        return new Comparator<SmoochMessage>()
        {
            @Override
            public int compare(SmoochMessage lhs, SmoochMessage rhs)
            {
                if (rhs.mDate != null && lhs.mDate != null)
                {
                    // rhs before lhs gives descending order by mDate.
                    return rhs.mDate.compareTo(lhs.mDate);
                }
                else
                {
                    return lhs.mDate == rhs.mDate ? 0 : (lhs.mDate == null ? -1 : 1);
                }
            }
        };
    }

    public void navigateToNewConversations(Activity activity)
    {
        ChatNewConversationsFragment fragment = new ChatNewConversationsFragment();
        // The new-conversations screen is opened without an arguments bundle.
        navigateToFragment(activity, fragment, "ChatNewConversationsFragment", null);
    }
}
