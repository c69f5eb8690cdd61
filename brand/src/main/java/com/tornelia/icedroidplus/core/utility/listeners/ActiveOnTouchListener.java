package com.tornelia.icedroidplus.core.utility.listeners;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shrinks a clickable view while it is pressed: a touch scale of 0.15 shows it at 85% of its
 * size until the finger lifts or the touch is cancelled. The event is never consumed, so the
 * view's own click handling still runs.
 */
public class ActiveOnTouchListener implements View.OnTouchListener {
    static final long ANIMATION_DURATION = 100;

    private final float touchScale;

    public ActiveOnTouchListener(float touchScale) {
        this.touchScale = touchScale;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only a clickable view receives the rest of the gesture, so only it is shrunk.
                if (view.isClickable() && view.isEnabled()) {
                    view.animate().scaleX(1f - touchScale).scaleY(1f - touchScale).setDuration(ANIMATION_DURATION);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION);
                break;
            default:
                break;
        }
        return false;
    }
}
