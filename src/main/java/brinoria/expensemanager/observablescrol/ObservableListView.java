/*
 * Estimates the list's scroll offset from its first visible row. It feeds that offset, together
 * with every touch event, to a ScrollTracker, which calls the registered callbacks.
 */
package brinoria.expensemanager.observablescrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that reports its scrolling to ObservableScrollViewCallbacks. Its scroll position is
 * the top of the first visible row counted from the top of the list.
 */
public class ObservableListView extends ListView {

    private final ScrollTracker tracker = new ScrollTracker();

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = view.getChildAt(0);
                if (first != null) {
                    // Assumes every row has the first visible row's height. For example, row 3
                    // with height 100 and top -40 gives 3*100+40 = 340.
                    tracker.onScrollChanged(firstVisibleItem * first.getHeight() - first.getTop());
                }
            }
        });
    }

    public void addScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        // Only one callbacks object is held, and a later call replaces it.
        tracker.callbacks = callbacks;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        tracker.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
