/*
 * Handles taps on links in a TextView: on finger release it maps the touch point to a character
 * offset, finds a URLSpan there and opens its URL, in BrowserIceActivity on tablets and through an
 * ACTION_VIEW intent on other devices. Other events, and taps that miss a link, fall through to
 * LinkMovementMethod.
 */
package com.tornelia.icedroidplus.core.utility;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tornelia.icedroidplus.core.activities.BrowserIceActivity;
import com.tornelia.icedroidplus.core.global.utility.Utility;

/**
 * One shared instance; every link is opened with the context of the touched widget.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

	private static Context appContext;
	private static CustomLinkMovementMethod instance = new CustomLinkMovementMethod();

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			int x = (int) event.getX();
			int y = (int) event.getY();

			// Removing the padding and adding the scroll puts x and y in the layout's own
			// coordinates, which getLineForVertical and getOffsetForHorizontal expect.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			URLSpan[] link = buffer.getSpans(off, off, URLSpan.class);

			if (link.length != 0) {
				// If several spans cover the offset, only the first one returned is opened.
				URLSpan urlSpan = link[0];
				String url = urlSpan.getURL();
				Context appContext = widget.getContext();

				if(Utility.isTabletDevice(appContext)) {
					Intent intent = new Intent(appContext, BrowserIceActivity.class);
					intent.putExtra("url", url);
					appContext.startActivity(intent);
				} else {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						appContext.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// No installed app can view this URI; the tap is ignored.
					}
				}

				// Returning here without calling the base class consumes the release, so the link
				// is opened just once.
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}

	public static MovementMethod getMovementMethod(Context context) {
		appContext = context.getApplicationContext();
		return instance;
	}
}
