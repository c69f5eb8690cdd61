package com.obvavan.mobile.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Opens a tapped link of a text (web page, e-mail, phone number...) in the app that handles it,
 * instead of letting the span handle the tap. Made with a context, that context starts the app;
 * the shared instance uses the text view's own context.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    public static final String TAG = "CustomLinkMovementMethod";

    private static CustomLinkMovementMethod sInstance;

    private final Context mContext;

    public CustomLinkMovementMethod(Context context) {
        mContext = context;
    }

    public static CustomLinkMovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new CustomLinkMovementMethod(null);
        }
        return sInstance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only a finger lift opens a link; every other event gets the default handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The touch point in layout coordinates: padding removed, scroll added.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int offset = layout.getOffsetForHorizontal(line, x);

                URLSpan[] links = buffer.getSpans(offset, offset, URLSpan.class);
                if (links.length != 0) {
                    openLink(mContext != null ? mContext : widget.getContext(), links[0].getURL());
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FSLogger.e(TAG, "No app opens " + url);
        }
    }
}
