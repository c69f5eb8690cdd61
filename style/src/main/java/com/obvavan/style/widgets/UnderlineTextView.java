/*
 * An FsTextView that adds underlining on top of the shared font by extending applyFont, which
 * FsTextView calls from each of its constructors.
 */
package com.obvavan.style.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

public class UnderlineTextView extends FsTextView {
    public UnderlineTextView(Context context) {
        super(context);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void applyFont(Context theContext) {
        super.applyFont(theContext);
        // ORs in the flag, so paint flags that are already set stay as they are.
        setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
