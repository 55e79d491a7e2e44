/*
 * Keeps the fast-scroll thumb level with the list while it scrolls. On each scroll event it sets
 * the thumb height from the first visible item, the number of visible items and the item count. It
 * does nothing while the user is dragging.
 */
package com.zalredex.exchangerate.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollSyncListener extends RecyclerView.OnScrollListener {
    final QuickScrollView scrollView;

    ScrollSyncListener(QuickScrollView quickScrollView) {
        scrollView = quickScrollView;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // While dragging, the finger places the thumb, so scroll callbacks from scrollToPosition
        // must not move it back.
        if (!scrollView.dragging) {
            int first = scrollView.layoutManager.findFirstVisibleItemPosition();
            int last = scrollView.layoutManager.findLastVisibleItemPosition();
            int total = scrollView.layoutManager.getItemCount();
            int visibleSpan = last - first;
            // An empty list has nothing to scroll through, and would divide by zero below.
            if (total == 0)
                return;
            if (scrollView.thumbContainer.getVisibility() == View.GONE)
                scrollView.thumbContainer.setVisibility(View.VISIBLE);
            // The same truncating int formula as QuickScrollView.syncWithScroll, so both paths put
            // the thumb in the same place.
            float thumbToY = first * (scrollView.getHeight() - (scrollView.padding * 2)) / (total - visibleSpan);
            scrollView.moveThumbTo(thumbToY);
        }
    }
}
