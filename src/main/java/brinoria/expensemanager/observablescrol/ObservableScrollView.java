/*
 * Passes the ScrollView's vertical offset and its touch events to a ScrollTracker, which turns
 * them into calls on the one registered listener.
 */
package brinoria.expensemanager.observablescrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling to ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView {

    private final ScrollTracker tracker = new ScrollTracker();

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        tracker.callbacks = callbacks;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new vertical offset in pixels; horizontal movement is not tracked.
        tracker.onScrollChanged(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tracker.onTouchEvent(ev);
        // The tracker sees each touch before the ScrollView handles it.
        return super.onTouchEvent(ev);
    }
}
