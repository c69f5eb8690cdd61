package com.tornelia.icedroidplus.core.utility.listeners;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

/**
 * Press effect for a row or cell of a list or grid. The touch is consumed so that the lift
 * arrives here; a lift inside the view then performs the item click on the list for the given
 * position. When the list starts scrolling it takes the gesture over, the view gets a cancel and
 * no click happens.
 */
public class ListActiveOnTouchListener implements View.OnTouchListener {
    private static final float DEFAULT_TOUCH_SCALE = 0.01f;

    private final AbsListView listView;
    private final int position;
    private final float touchScale;

    public ListActiveOnTouchListener(AbsListView listView, int position) {
        this(listView, position, DEFAULT_TOUCH_SCALE);
    }

    public ListActiveOnTouchListener(AbsListView listView, int position, float touchScale) {
        this.listView = listView;
        this.position = position;
        this.touchScale = touchScale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.animate().scaleX(1f - touchScale).scaleY(1f - touchScale)
                        .setDuration(ActiveOnTouchListener.ANIMATION_DURATION);
                break;
            case MotionEvent.ACTION_UP:
                view.animate().scaleX(1f).scaleY(1f).setDuration(ActiveOnTouchListener.ANIMATION_DURATION);
                // A lift outside the view counts as a cancelled press.
                if (event.getX() >= 0 && event.getX() <= view.getWidth()
                        && event.getY() >= 0 && event.getY() <= view.getHeight()) {
                    listView.performItemClick(view, position, listView.getItemIdAtPosition(position));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(ActiveOnTouchListener.ANIMATION_DURATION);
                break;
            default:
                break;
        }
        return true;
    }
}
