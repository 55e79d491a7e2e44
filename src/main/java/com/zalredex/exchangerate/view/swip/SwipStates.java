/*
 * Touch state codes matching SwipRecyclerView's swiping, vertical and blocked values.
 */
package com.zalredex.exchangerate.view.swip;

public class SwipStates {
  public static int SWIPING = 1;
  public static int VERTICAL = 2;
  public static int BLOCKED = 3;
}
