package com.zalredex.exchangerate.view.swip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyListener;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.util.AppUtils;
import com.zalredex.exchangerate.view.TriangleInterpolator;

import java.lang.reflect.Method;

/**
 * This layout could be dragged horizontally to show ancillary content below.
 */

public class SwipSwitchLayout extends RelativeLayout implements CurrencyListener {
  /**
   * frontView is layout_content and backView is layout_back. Both are bound in onFinishInflate.
   */
  View frontView;
  View backView;

  /**
   * stateOpened is also set by beginDrag for a drag in progress. notifySwipFinished resets the
   * state to closed even when the row rests fully open.
   */
  private final int stateClosed = 0;
  private final int stateOpened = 1;
  private final int stateMoving = 2;

  /**
   * settle opens the row when the front view's left edge is past 200 pixels and closes it
   * otherwise. Animations last 250 ms.
   */
  int swipThreshold = 200;
  int swipDuration = 250;
  private int touchOffset = 0;
  private int swipState = 0;
  private Scroller scroller;

  SwipFinishListener swipFinishListener;
  SwipListener swipListener;

  public SwipSwitchLayout(Context context) {
    super(context);
  }

  public SwipSwitchLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SwipSwitchLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Called with the scroller's current position while this layout is being scrolled.
   * Adjust the positions of content views according to scrolling offset.
   *
   * @param requestLeft The offset of scrolling.
   */
  private void moveContent(int requestLeft) {
    if (frontView == null || backView == null)
      return;
    // Nothing is laid out when the front view is already at the requested position.
    if (requestLeft == frontView.getLeft())
      return;

    // Clamps the offset to the range 0 to the front view's width.
    if (requestLeft < 0)
      requestLeft = 0;

    if (requestLeft > frontView.getWidth())
      requestLeft = frontView.getWidth();

    // The back view sits directly left of the front view. For example, width 300 and front left
    // 120 put the back's left at -180.
    int backRequestLeft = requestLeft - backView.getWidth();
    frontView.layout(requestLeft, frontView.getTop(), requestLeft + frontView.getWidth(), frontView.getMeasuredHeight());
    backView.layout(backRequestLeft, backView.getTop(), backRequestLeft + backView.getWidth(), frontView.getMeasuredHeight());

    // Reaching either end ends the movement. At 0 this only resets the state; listeners hear only
    // of a non-zero rest.
    if (requestLeft == 0 || requestLeft == frontView.getWidth()) {
      notifySwipFinished(requestLeft);
    }

  }

  /**
   * When the currency list changes, close this row with animation.
   */
  @Override
  public void onChanged() {
    animateClose();
  }

  /**
   * Called when the front view has come to rest: resets the state and notifies the
   * respective listeners if it rests at a non-zero offset.
   *
   * @param offset The current scrolling offset of frontView.
   */
  public void notifySwipFinished(int offset) {
    // The state is closed after resting at either end, so isOpened is false afterwards. An open
    // row is detected through getSwipOffset instead.
    swipState = stateClosed;

    if (offset != 0) {
      if (swipListener != null) swipListener.onSwipOpened(this);
      if (swipFinishListener != null) swipFinishListener.onSwipStopped(offset);
    }
  }

  /**
   * When this layout is dragged by user, adjust the position of content by deltaX.
   *
   * @param deltaX Change of horizontal location.
   * @param deltaY Change of vertical location. Not used.
   */
  public void swipBy(int deltaX, int deltaY) {
    // Same clamping as moveContent, but without a finish notification; completion comes through
    // settle.
    if (frontView == null || backView == null)
      return;
    int requestLeft = frontView.getLeft() + deltaX;
    if (requestLeft < 0) {
      requestLeft = 0;
    }

    if (requestLeft > frontView.getWidth()) {
      requestLeft = frontView.getWidth();
    }
    int backRequestLeft = requestLeft - backView.getWidth();
    frontView.layout(requestLeft, frontView.getTop(), requestLeft + frontView.getWidth(), frontView.getMeasuredHeight());
    backView.layout(backRequestLeft, backView.getTop(), backRequestLeft + backView.getWidth(), frontView.getMeasuredHeight());
  }

  /**
   * When currencies are moved, close this row with animation.
   */
  @Override
  public void onItemMoved(CurrencyEntity from, CurrencyEntity to) {
    animateClose();
  }

  public boolean isOpened() {
    return (swipState == stateOpened);
  }

  public void beginDrag() {
    clearAnimation();

    swipState = stateOpened;
  }

  @Override
  public void computeScroll() {
    // The scroller drives moveContent each frame until it ends. postInvalidate schedules the next
    // computeScroll.
    if (scroller.computeScrollOffset()) {
      moveContent(scroller.getCurrX());
      postInvalidate();
    }
  }

  /**
   * Based on current swip offset, deciding making swip animation backwards or forwards.
   * If swip offset bigger than threshold value, open this itemView with animation and vice versa.
   */
  public void settle() {
    if (frontView.getLeft() > swipThreshold) {
      animateOpen();
    } else {
      animateClose();
    }
  }

  /**
   * Close current swip with animation.
   */
  public void animateClose() {
    int offset = frontView.getLeft();
    // If the row is already closed, only the state is reset and no scroll starts.
    if (-offset == 0) {
      swipState = stateClosed;
    } else {
      scroller.startScroll(offset, 0, -offset, 0, swipDuration);
      postInvalidate();
    }
  }

  /**
   * Open current swip with animation.
   */
  public void animateOpen() {
    int offset = frontView.getLeft();
    // If the row is already fully open, the finish is reported at once.
    if (frontView.getWidth() - offset == 0) {
      swipState = stateClosed;
      notifySwipFinished(offset);
    } else {
      scroller.startScroll(offset, 0, frontView.getWidth() - offset, 0, swipDuration);
      postInvalidate();
    }
  }

  /**
   * Stop on-going scrolling.
   */
  public void abortScroll() {
    if (scroller != null) {
      scroller.abortAnimation();
    }
  }

  public int getSwipOffset() {
    return frontView.getLeft();
  }

  /**
   * Play a hint animation that shows a slide movement of content view to reveal user
   * the availability of swip feature.
   */
  public void playHintAnimation() {
    Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_horizontal_translation_md);
    animation.setInterpolator(new TriangleInterpolator());

    frontView.startAnimation(animation);
    backView.startAnimation(animation);
  }

  /**
   * Binds the child views once the layout has been inflated and keeps the soft keyboard
   * from showing for the amount input.
   */
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    // Initialize the scroller used for later animation.
    Context context = getContext();
    scroller = new Scroller(context);

    frontView = findViewById(R.id.layout_content);
    backView = findViewById(R.id.layout_back);

    int size = AppUtils.dpToPx(context, 24);
    ImageView swipBackIcon = (ImageView) backView.findViewById(R.id.image_delete);
    DrawableTinter.tint(context, swipBackIcon, R.drawable.ic_delete_content,
      Color.BLACK, Color.parseColor("#9c9c9c"), size, size);

    EditText inputAmount = (EditText) findViewById(R.id.input_amount);
    // Up to API 10, TYPE_NULL keeps the keyboard away. Later versions hide it for the whole window
    // and call setShowSoftInputOnFocus by reflection; a failure is printed and ignored. The
    // context must be an Activity or the cast fails.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
      inputAmount.setInputType(InputType.TYPE_NULL);
    } else {
      Window window = ((Activity) context).getWindow();
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      try {
        Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
        setShowSoftInputOnFocus.setAccessible(true);
        setShowSoftInputOnFocus.invoke(inputAmount, false);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Re-applies the front view's current offset after the normal layout pass, so a relayout does
    // not snap an open row shut.
    int requestLeft = frontView.getLeft();
    int backRequestLeft = requestLeft - frontView.getWidth();
    frontView.layout(requestLeft, frontView.getTop(), requestLeft + frontView.getWidth(), frontView.getMeasuredHeight());
    backView.layout(backRequestLeft, backView.getTop(), backRequestLeft + backView.getWidth(), frontView.getMeasuredHeight());
  }

  public void setOnSwipFinishListener(SwipFinishListener listener) {
    swipFinishListener = listener;
  }

  public void setOnSwipListener(SwipListener listener) {
    swipListener = listener;
  }

  public void setState(int state) {
    swipState = state;
  }

}
