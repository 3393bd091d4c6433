package brinoria.expensemanager.observablescrol;

/**
 * Receives the scroll events of an ObservableScrollView or ObservableListView.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
