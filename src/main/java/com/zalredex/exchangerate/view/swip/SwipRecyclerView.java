package com.zalredex.exchangerate.view.swip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zalredex.exchangerate.view.customedge.CustomRecyclerView;

/**
 * A RecyclerView whose rows can be dragged, or 'swiped', horizontally to reveal the content behind them.
 */

public class SwipRecyclerView extends CustomRecyclerView {

  /**
   * The row the current gesture acts on. It is cleared on a down event once it is no longer a
   * child.
   */
  private SwipSwitchLayout activeLayout;
  private int activePosition = -1;

  private float downX;
  private float downY;
  private float lastX;
  private int touchSlop;
  long lastTouchTime;

  /**
   * touchState 0 means undecided. These values match those in SwipStates.
   */
  private int stateSwiping = 1;
  private int stateVertical = 2;
  private int stateBlocked = 3;

  private int touchState = 0;

  public SwipRecyclerView(Context context) {
    super(context);
    initTouchSlop(context);
  }

  public SwipRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initTouchSlop(context);
  }

  public SwipRecyclerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initTouchSlop(context);
  }

  private void initTouchSlop(Context context) {
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
  }

  public void playHintAnimation() {
    if (activeLayout == null || !activeLayout.isOpened()) {
      // find first available layout.
      if (activeLayout == null) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
          // Takes the first child as the row to animate. Every child must be a SwipSwitchLayout.
          View v = getChildAt(0);
          if (v != null) {
            activeLayout = (SwipSwitchLayout) v;
            break;
          }
        }
      }

      if (activeLayout != null) {
        activeLayout.playHintAnimation();
      }
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Returning true takes the gesture from the rows, so later events go to onTouchEvent.
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        lastTouchTime = System.currentTimeMillis();
        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;

        // Forget the active layout if it is no longer one of the children.
        if (activeLayout != null) {
          int childCount = getChildCount();
          boolean contained = false;
          for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (activeLayout.equals(child)) {
              contained = true;
              break;
            }
          }

          if (!contained) {
            activeLayout = null;
          }
        }

        // If down on an opened layout, mark state as 'swiping' and intercept. Otherwise get the view
        // under down point and record it as ACTIVE view.
        if (activeLayout != null && activeLayout.getSwipOffset() > 0) {
          touchState = stateSwiping;
          return true;
        } else {
          View child = findChildViewUnder(downX, downY);
          if (child != null) {
            // The cast requires every child of this list to be a SwipSwitchLayout.
            activeLayout = (SwipSwitchLayout) child;
            activePosition = getChildAdapterPosition(activeLayout);
          } else {
            activeLayout = null;
            activePosition = -1;
          }
        }

        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        // On release, a dragged row settles either fully open or closed, depending on
        // SwipSwitchLayout's threshold.
        if (activeLayout != null && activeLayout.isOpened()) activeLayout.settle();
        touchState = 0;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        float x = ev.getX();
        float y = ev.getY();

        if (activeLayout == null) {
          break;
        }

        float diffX = x - downX;
        float diffY = y - downY;

        float absDiffX = Math.abs(diffX);
        float absDiffY = Math.abs(diffY);

        if (touchState == 0) {
          // Determine the touch state if we are swiping horizontally
          if (touchState == 0 && !activeLayout.isOpened() && absDiffX > touchSlop && absDiffX > absDiffY) {
            // lastX restarts here, so the first swipBy delta counts from this point and not from
            // the down point.
            lastX = x;
            activeLayout.beginDrag();
            touchState = stateSwiping;
            return true;
          }

          // Vertical check if we are swiping vertically
          if (touchState == 0 && absDiffY > touchSlop) {
            // Once the state is vertical, no horizontal check runs for the rest of the gesture,
            // and the list scrolls normally.
            touchState = stateVertical;
          }
        }
        break;
      }
    }

    return super.onInterceptTouchEvent(ev);
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        touchState = 0;

        downX = ev.getX();
        downY = ev.getY();
        lastX = downX;

        // If down on an opened layout, mark state as 'swiping' and consume the event. Otherwise get
        // the view under down point and record it as ACTIVE view.
        View child = findChildViewUnder(downX, downY);
        if (activeLayout != null && activeLayout.getSwipOffset() > 0) {
          touchState = stateSwiping;
          return true;
        } else if (child != null) {
          activeLayout = (SwipSwitchLayout) child;
          // Stops any running open or close scroll so the finger takes over.
          activeLayout.abortScroll();
          activePosition = getChildAdapterPosition(activeLayout);
        } else {
          activeLayout = null;
          activePosition = -1;
        }

        break;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        if (activeLayout != null && activeLayout.isOpened()) activeLayout.settle();
        touchState = 0;
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        // With no row under the finger, move events are consumed and the list does not scroll.
        if (activeLayout == null) return true;

        float x = ev.getX();
        float y = ev.getY();

        float diffX = x - downX;
        float diffY = y - downY;

        float absDiffX = Math.abs(diffX);
        float absDiffY = Math.abs(diffY);

        // If no state described, determine the touch state based on the distance on x axis and y axis.
        if (touchState == 0) {
          // Determine the touch state if we are swiping horizontally
          if (touchState == 0 && !activeLayout.isOpened() && absDiffX > touchSlop && absDiffX > absDiffY) {
            lastX = x;
            activeLayout.beginDrag();
            touchState = stateSwiping;
            return true;
          }

          // Vertical check if we are swiping vertically
          if (touchState == 0 && absDiffY > touchSlop) {
            touchState = stateVertical;
          }
        } else if (touchState == stateBlocked) {
          return true;
        } else if (touchState == stateSwiping) {
          // Moves apply only after beginDrag has marked the row opened. The delta is truncated,
          // e.g. lastX 100.7 and x 103.2 move the row by 2.
          if (activeLayout.isOpened()) {
            float offsetX = x - lastX;
            activeLayout.swipBy((int) offsetX, 0);
          }

          lastX = x;
          return true;
        }

        break;
      }
    }

    return super.onTouchEvent(ev);
  }

}
