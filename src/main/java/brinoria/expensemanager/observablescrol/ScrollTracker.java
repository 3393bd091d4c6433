/*
 * Keeps the last scroll offset reported by either observable view and records it when a touch goes
 * down. On up or cancel, it compares the last offset with that start to report UP, DOWN or STOP.
 * Touches are ignored while no callbacks are set, but offsets are still recorded.
 */
package brinoria.expensemanager.observablescrol;

import android.view.MotionEvent;

/**
 * Turns the scroll positions and touches of one view into ObservableScrollViewCallbacks calls.
 */
class ScrollTracker {

    ObservableScrollViewCallbacks callbacks;
    private int downScrollY;
    private int lastScrollY;
    private boolean dragging;
    private boolean firstScroll;

    void onScrollChanged(int scrollY) {
        lastScrollY = scrollY;
        if (callbacks != null) {
            callbacks.onScrollChanged(scrollY, firstScroll, dragging);
        }
        // firstScroll is true only for the first scroll report after a touch down.
        firstScroll = false;
    }

    void onTouchEvent(MotionEvent ev) {
        if (callbacks == null) {
            return;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downScrollY = lastScrollY;
                dragging = true;
                firstScroll = true;
                callbacks.onDownMotionEvent();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                ScrollState state = lastScrollY > downScrollY ? ScrollState.UP
                        : lastScrollY < downScrollY ? ScrollState.DOWN : ScrollState.STOP;
                callbacks.onUpOrCancelMotionEvent(state);
                break;
        }
    }
}
