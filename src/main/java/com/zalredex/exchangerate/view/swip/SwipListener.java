package com.zalredex.exchangerate.view.swip;

import android.view.View;

/**
 * Called from notifySwipFinished each time a row rests at a non-zero offset, before the finish
 * listener.
 */
public interface SwipListener {
  /**
   * Called when the layout has come to rest swiped open.
   */
  void onSwipOpened(View layout);
}
