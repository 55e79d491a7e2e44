package com.zalredex.exchangerate.view.swip;

/**
 * When swip action finished, notified by listener to determine what should do next.
 */

public interface SwipFinishListener {
  /**
   * Call-back as soon as swip animation finished.
   *
   * @param offset Swipped offset.
   */
  void onSwipStopped(int offset);
}
