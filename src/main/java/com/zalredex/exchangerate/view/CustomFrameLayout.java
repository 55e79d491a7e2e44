/*
 * A RelativeLayout that, only on API 19 and 20, records the left, top and right system-window
 * insets it is given and zeroes them before the default fitting runs. On other API levels the
 * insets pass through unchanged and nothing is recorded.
 */
package com.zalredex.exchangerate.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public final class CustomFrameLayout extends RelativeLayout
{
  /**
   * Holds four slots: index 0 is left, 1 is top and 2 is right; index 3 is never written.
   */
  private int[] insets;

  public CustomFrameLayout(Context context)
  {
    super(context);
    this.insets = new int[4];
  }

  public CustomFrameLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.insets = new int[4];
  }

  public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.insets = new int[4];
  }

  // On API 19-20, remember the left/top/right insets and consume them before the default handling.
  protected final boolean fitSystemWindows(Rect rect)
  {
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP))
    {
      this.insets[0] = rect.left;
      this.insets[1] = rect.top;
      this.insets[2] = rect.right;
      rect.left = 0;
      rect.top = 0;
      rect.right = 0;
    }
    return super.fitSystemWindows(rect);
  }

  /**
   * Returns the field itself, so callers see later updates and any writes they make change this
   * view's copy.
   */
  public final int[] getInsets()
  {
    return this.insets;
  }
}
