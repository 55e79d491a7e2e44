/*
 * Ends the fast-scroll popup's fade-out. When the fade finishes it marks the drag as over and
 * removes the popup from layout.
 */
package com.zalredex.exchangerate.view;

import android.view.View;
import android.view.animation.Animation;

class PopupHideListener implements Animation.AnimationListener {
    final QuickScrollView scrollView;

    PopupHideListener(QuickScrollView quickScrollView) {
        scrollView = quickScrollView;
    }

    public void onAnimationEnd(Animation animation) {
        // Clearing this lets ScrollSyncListener move the thumb from list scrolls again.
        scrollView.dragging = false;
        scrollView.popupContainer.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
