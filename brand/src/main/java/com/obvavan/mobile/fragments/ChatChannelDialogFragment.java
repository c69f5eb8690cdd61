/*
 * A dialog listing the chat channels for a property; tapping one opens that chat through
 * ChatManager and closes the dialog. loadFragment reads the "chatChannelList" and "property"
 * arguments, builds a ChatChannelAdapter and handles item taps. cancelDialog, wired by the view
 * injector, only dismisses. There is no view model: createViewModel returns null, and the class
 * extends the raw BaseDialogFragment type.
 */
package com.obvavan.mobile.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obvavan.mobile.adapters.ChatChannelAdapter;
import com.obvavan.mobile.base.BaseDialogFragment;
import com.obvavan.mobile.domain.ChatChannel;
import com.obvavan.mobile.domain.Property;
import com.obvavan.mobile.utilities.BrandIceDescriptions;
import com.obvavan.mobile.utilities.ChatManager;
import com.obvavan.mobileapp.china.R;

import java.util.ArrayList;

public class ChatChannelDialogFragment extends BaseDialogFragment {

    public static final String TAG = "ChatChannelDialogFragment";

    TextView mTitle;
    ListView mChannels;
    Button mCancel;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_fragment_select_chat_channel;
    }

    @Override
    protected void loadFragment() {
        // getArguments() is used without a null check, so the dialog must be created with a bundle
        // holding these keys.
        ArrayList<ChatChannel> chatChannels = getArguments().getParcelableArrayList("chatChannelList");
        // Declared final so the item click listener can capture it.
        final Property property = getArguments().getParcelable("property");

        ChatChannelAdapter adapter = new ChatChannelAdapter(mContext, chatChannels);
        mChannels.setAdapter(adapter);

        mChannels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The channel is read from the adapter at the tapped position; the adapter was
                // built from chatChannels, so the two match.
                ChatChannel c = (ChatChannel) parent.getAdapter().getItem(position);

                ChatManager.openChat(mContext, c, property);
                // The dialog closes only after openChat has been called with the chosen channel
                // and property.
                dismiss();

            }
        });
    }

    void cancelDialog() {
        dismiss();
    }

    @Override
    protected void setIceDescriptions() {
        mTitle.setText(BrandIceDescriptions.get("chatSelector", "title"));
        mCancel.setText(BrandIceDescriptions.get("chatSelector", "cancel"));

    }

    @Override
    protected void handleLanguageChange() {

    }

    @Override
    protected Object createViewModel() {
        // Returns null because nothing in this dialog uses a view model.
        return null;
    }

    @Override
    public String getAnalyticsStateScreenName() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataLabel() {
        return null;
    }

    @Override
    public String getAnalyticsStateDataValue() {
        return null;
    }
}
