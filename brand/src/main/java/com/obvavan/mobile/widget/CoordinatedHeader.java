package com.obvavan.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

/**
 * Header that sits over a pager of scrolling lists and follows the list of the page on display.
 * Each page stores its own vertical offset (zero or negative: how far the header has risen); the
 * header shows the offset of the current page, and on a page change it moves to that page's offset.
 */
public class CoordinatedHeader extends FrameLayout {

    private final SparseArray<Float> mCoordinates = new SparseArray<>();

    private int mCurrentIndex = 0;

    public CoordinatedHeader(Context context) {
        super(context);
    }

    public CoordinatedHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoordinatedHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the offset of page index. When that page is the current one the header moves there at
     * once, stopping any move still running.
     */
    public void storeCoordinate(int index, float y) {
        mCoordinates.put(index, y);
        if (index == mCurrentIndex) {
            animate().cancel();
            setTranslationY(y);
        }
    }

    /**
     * Makes index the current page and moves the header to its stored offset (zero if none was
     * stored) over duration milliseconds.
     */
    public void restoreCoordinate(int index, int duration) {
        mCurrentIndex = index;
        animate().cancel();
        animate().translationY(mCoordinates.get(index, 0f)).setDuration(duration).start();
    }
}
