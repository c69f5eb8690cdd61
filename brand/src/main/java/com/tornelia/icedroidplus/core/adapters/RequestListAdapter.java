/*
 * Shows RequestInfo rows from a private list in a list view. BaseIceAdapter supplies context and
 * themeUtils. getCount and getItem read the private list, and getView reuses rows through a
 * RequestItemHolder tag, setting colors once and the four texts on each call.
 */
package com.tornelia.icedroidplus.core.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tornelia.android.widget.TextViewPlus;
import com.tornelia.icedroidplus.core.R;
import com.tornelia.icedroidplus.core.domain.RequestInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the guest's order and request history: what was requested, when, its status and its
 * details.
 */
public class RequestListAdapter extends BaseIceAdapter {

	private LayoutInflater inflater;
	/**
	 * Starts empty, so the constructor's addAll fills a list that only this adapter holds. A null
	 * list passed to the constructor makes addAll throw.
	 */
	private List<RequestInfo> requests = new ArrayList<RequestInfo>();

	private class RequestItemHolder {
		TextViewPlus title, date, status, content;
	}

	/**
	 * Copies the requests, so later changes to the caller's list are not seen here.
	 */
	public RequestListAdapter(Activity activity, List<RequestInfo> requests) {
		this.context = activity;
		inflater = LayoutInflater.from(activity);
		this.requests.addAll(requests);
	}

	@Override
	public int getCount() {
		return requests.size();
	}

	@Override
	public Object getItem(int position) {
		return requests.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id. The list is never changed after construction, so ids stay
		// tied to the same request.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RequestItemHolder holder;

		if (convertView == null) {
			// Inflated with a null parent, so the layout root's own layout params are dropped and
			// the list supplies defaults.
			convertView = inflater.inflate(R.layout.request_item_layout, null);
			holder = new RequestItemHolder();

			holder.title = (TextViewPlus) convertView.findViewById(R.id.requestitemlayout_title);
			holder.date = (TextViewPlus) convertView.findViewById(R.id.requestitemlayout_date);
			holder.status = (TextViewPlus) convertView.findViewById(R.id.requestitemlayout_status);
			holder.content = (TextViewPlus) convertView.findViewById(R.id.requestitemlayout_content);

			// Title and content use the primary color, while date and status use the secondary
			// color. They are set once, when the row is created.
			holder.title.setTextColor(themeUtils.getPrimaryTextColor(context));
			holder.date.setTextColor(themeUtils.getSecondaryColor(context));
			holder.status.setTextColor(themeUtils.getSecondaryColor(context));
			holder.content.setTextColor(themeUtils.getPrimaryTextColor(context));

			convertView.setTag(holder);
		} else {
			holder = (RequestItemHolder) convertView.getTag();
		}

		RequestInfo request = requests.get(position);
		holder.title.setText(request.requestType);
		// Date and time are shown as received, joined by a space, unlike folio rows, which
		// reformat them. A null part prints as "null".
		holder.date.setText(request.requestDate + " " + request.requestTime);
		holder.status.setText(request.status);
		holder.content.setText(request.description);

		return convertView;
	}
}
