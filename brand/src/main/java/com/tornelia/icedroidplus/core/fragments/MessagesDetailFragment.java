/*
 * Shows a single message passed in through the fragment arguments. onCreate reads the Message
 * stored under "selectedMessage", and onCreateView inflates the detail layout through the base
 * class and returns its rootView. setupViews fills the title, date and content views from that
 * message and wires a back button, so the message must already be set when it runs.
 */
package com.tornelia.icedroidplus.core.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.global.domain.Message;
import com.tornelia.icedroidplus.core.global.utility.IceHtmlRenderer;
import com.tornelia.icedroidplus.core.utility.CustomLinkMovementMethod;
import com.tornelia.icedroidplus.core.utility.IceThemeUtils;

public class MessagesDetailFragment extends BaseIceFragment {
	private Message message;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without arguments the message stays null, yet setupViews reads its fields, so callers
		// must supply "selectedMessage".
		if(getArguments() != null)
			this.message = (Message) getArguments().getParcelable("selectedMessage");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup containers, final Bundle savedInstanceState) {
		super.createFragmentView(inflater, containers, R.layout.messages_detail_fragment_layout);
	
		return this.rootView;
	}
	
	@Override
	protected final void setLabels() {}
	
	@Override
	public final void setupViews() {
		// The back button's icon comes from the theme helper rather than the layout, so it follows
		// the current theme.
		final ImageButton backButton = (ImageButton) this.rootView.findViewById(R.id.MessagesDetailFragmentLayout_Back);
		backButton.setImageDrawable(IceThemeUtils.getBackButtonDrawable(this.context));
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				// Popping the back stack returns to the fragment that opened this one, leaving the
				// hosting activity in place.
				getFragmentManager().popBackStack();
			}
		});
		
		((TextViewPlus) this.rootView.findViewById(R.id.MessagesDetailFragmentLayout_Title)).setText(this.message.title);
		((TextViewPlus) this.rootView.findViewById(R.id.MessagesDetailFragmentLayout_Date)).setText(this.message.date);
		((TextViewPlus) this.rootView.findViewById(R.id.MessagesDetailFragmentLayout_Content)).setText(IceHtmlRenderer.toSpanned(this.message.content.replace("\n", "<br>")));
		((TextViewPlus) this.rootView.findViewById(R.id.MessagesDetailFragmentLayout_Content)).setMovementMethod(CustomLinkMovementMethod.getMovementMethod(getActivity()));
	}
}
