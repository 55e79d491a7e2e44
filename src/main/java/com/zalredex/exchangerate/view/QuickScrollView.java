/*
 * Adds a draggable fast-scroll thumb and a section-letter popup on top of a RecyclerView. setup()
 * wires in the list, its layout manager and adapter, and adds a ScrollSyncListener. While the
 * dragging flag is false, that listener moves the thumb to match the list. A drag that starts on
 * the thumb sets the flag, scrolls the list to the item proportional to the finger's height, shows
 * that item's section title in the popup, and moves both the popup and the thumb with the finger.
 * On release the popup fades out, and PopupHideListener clears the flag so scroll syncing resumes.
 */
package com.zalredex.exchangerate.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.activity.CurrencyListAdapter;
import com.zalredex.exchangerate.theme.ThemeColors;
import com.zalredex.exchangerate.util.AppUtils;

public class QuickScrollView extends RelativeLayout {
    /**
     * These package-private fields are read and written by ScrollSyncListener and
     * PopupHideListener.
     */
    AlphaAnimation hideAnimation;
    LinearLayoutManager layoutManager;
    RelativeLayout popupContainer;
    AlphaAnimation showAnimation;
    RelativeLayout thumbContainer;
    private CurrencyListAdapter adapter;
    private int bottomOffset;
    private int defaultColor = 65280;
    /**
     * Set to twice the thumb size, so the hit band is taller than the thumb.
     */
    private int hitAreaHeight;
    private View thumb;
    private int thumbSize;
    private TranslateAnimation translateAnimation;
    private float translateY;
    private PopuView letterPopup;
    private String tag = QuickScrollView.class.getSimpleName();
    private RecyclerView recyclerView;
    /**
     * The order must match the indices that getThumbResource returns.
     */
    int[] thumbResources = {R.mipmap.ic_scroll_handle_red,
            R.mipmap.ic_scroll_handle_blue, R.mipmap.ic_scroll_handle_yellow,
            R.mipmap.ic_scroll_handle_pink};
    /**
     * The 10 is replaced in the constructor by 11dp converted to pixels.
     */
    int padding = 10;
    /**
     * True from a touch-down on the thumb until the popup's hide finishes, and while it is set the
     * scroll listener leaves the thumb alone.
     */
    boolean dragging = false;

    public QuickScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initViews does not read padding, thumbSize or bottomOffset, so building the views before
        // these are loaded is fine.
        initViews();
        padding = AppUtils.dpToPx(getContext(),11);
        thumbSize = context.getResources().getDimensionPixelOffset(
                R.dimen.default_thumb_size);
        bottomOffset = context.getResources().getDimensionPixelOffset(
                R.dimen.quick_scroll_bottom_offset);
        hitAreaHeight = (thumbSize * 2);
        // Being clickable makes super.onTouchEvent return true, so this view keeps receiving the
        // MOVE and UP events of a drag it accepts.
        setClickable(true);
    }

    /**
     * A hit needs x strictly inside the container's left and right, and y strictly inside a band
     * ending bottomOffset above the container's top, both in this view's coordinates as the touch
     * is. The offset is -48dp, so the band ends 8dp below a 40dp thumb. Edge pixels do not count.
     */
    private boolean isTouchOnThumb(MotionEvent event) {
        int[] location = new int[2];
        this.thumbContainer.getLocationInWindow(location);
        int[] origin = new int[2];
        getLocationInWindow(origin);
        Rect hitRect = new Rect();
        this.thumbContainer.getHitRect(hitRect);
        // Subtracting this view's window position puts the container's top into this view's
        // coordinates, which are the ones event.getY() uses.
        hitRect.bottom = (location[1] - origin[1] - this.bottomOffset);
        hitRect.top = (hitRect.bottom - this.hitAreaHeight);
        hitRect.left = thumbContainer.getLeft();
        hitRect.right = thumbContainer.getRight();
        float x = event.getX();
        float y = event.getY();
        boolean inX = ((x > ((float) hitRect.left)) && (x < (float) hitRect.right));
        boolean inY = ((y > ((float) hitRect.top)) && (y < (float) hitRect.bottom));
        return inX && inY;
    }

    private void initViews() {
        int popupSize = getResources().getDimensionPixelOffset(R.dimen.popup_size);
        int thumbWidth = getResources().getDimensionPixelOffset(R.dimen.simpleview_width);
        int thumbHeight = getResources().getDimensionPixelOffset(R.dimen.simpleview_height);
        int thumbMargin = getResources().getDimensionPixelOffset(R.dimen.simpleview_margin);

        thumb = new View(getContext());
        thumb.setBackgroundResource(R.mipmap.ic_scroll_handle_red);
        thumbContainer = new RelativeLayout(getContext());
        letterPopup = new PopuView(getContext());
        // The thumb column is simpleview_width by simpleview_height and sits at the right edge;
        // the handle inside it is simpleview_margin wide and centred.
        RelativeLayout.LayoutParams thumbContainerLP = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
        thumbContainerLP.addRule(ALIGN_PARENT_RIGHT, getId());
        RelativeLayout.LayoutParams thumbLP = new RelativeLayout.LayoutParams(thumbMargin, thumbHeight);
        thumbLP.addRule(CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams popupLP = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        thumbContainer.addView(thumb, thumbLP);
        // Stays hidden until the first scroll sync shows it, so an unscrolled or empty list shows
        // no thumb.
        this.thumbContainer.setVisibility(GONE);
        addView(this.thumbContainer, thumbContainerLP);
        this.popupContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams popupContainerLP = new RelativeLayout.LayoutParams(popupSize, popupSize);
        popupContainerLP.addRule(ALIGN_PARENT_RIGHT);
        // The right margin equals the thumb column's width, which places the popup just left of
        // the thumb.
        popupContainerLP.rightMargin = thumbWidth;
        this.letterPopup.setLayoutParams(popupLP);
        this.popupContainer.addView(this.letterPopup);
        this.popupContainer.setVisibility(GONE);
        addView(this.popupContainer, popupContainerLP);
        // The stored theme index picks the vivid colour, which both tints the popup and picks the
        // matching handle image.
        int currentColor = ThemeColors.themeColorsVivid[ThemeColors
                .loadColorIndex(getContext())];
        letterPopup.setBackgroundColor(currentColor);
        thumb.setBackgroundResource(getThumbResource(currentColor));
    }

    private void updatePopupPosition(float top) {
        // Puts the popup's bottom at the finger. It is clamped to 0 at the top, and at the bottom
        // it stops above the thumb size plus padding. For example, with a height of 1000, a popup
        // of 120, a thumb of 40 and padding of 30, the popup's top stays at or below 810.
        float pos = top - popupContainer.getHeight();
        float to;
        if (pos < 0)
            to = 0;
        else if (pos > getHeight() - popupContainer.getHeight() - thumbSize - padding)
            to = getHeight() - popupContainer.getHeight() - thumbSize - padding;
        else to = pos;
        // Before Honeycomb there is no setTranslationY, so a zero-length translate animation that
        // is kept after it ends holds the offset instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            popupContainer.startAnimation(createTranslateAnimation(to));
        } else {
            popupContainer.setTranslationY(to);
        }
        // Shifts the thumb up by half its height so it centres on the finger; moveThumbTo then
        // clamps it.
        top = top - thumb.getHeight() / 2;
        moveThumbTo(top);
    }

    private TranslateAnimation createTranslateAnimation(float y) {
        if (translateAnimation == null || translateY != y) {
            // Created again for each new offset; the thumb and the popup share it at one offset.
            translateY = y;
            translateAnimation = new TranslateAnimation(0, 0, y, y);
            translateAnimation.setFillAfter(true);
            translateAnimation.setDuration(0);
        }
        return translateAnimation;
    }

    private void addScrollListener() {
        recyclerView.addOnScrollListener(new ScrollSyncListener(this));
    }

    /**
     * Unknown colours fall back to the red handle at index 0.
     */
    public int getThumbResource(int currentColor) {
        switch (currentColor) {
            case 0xff4a9257:
                return thumbResources[1];
            case 0xffff4081:
                return thumbResources[2];
            case 0xffff5252:
                return thumbResources[3];
            default:
                return thumbResources[0];
        }
    }

    /**
     * Runs the same placement as ScrollSyncListener.onScrolled, but does not check the dragging
     * flag.
     */
    public void syncWithScroll() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int total = layoutManager.getItemCount();
        int visibleSpan = last - first;
        // An empty list has nothing to scroll through, and would divide by zero below.
        if (total == 0)
            return;

        if (this.thumbContainer.getVisibility() == GONE)
            this.thumbContainer.setVisibility(VISIBLE);
        // The arithmetic is all int, so it truncates before becoming a float. For first 10, last
        // 19, total 100, height 1000 and padding 30, this is 10 * 940 / 91, which gives 103.
        float thumbToY = first * (getHeight() - (padding * 2)) / (total - visibleSpan);
        moveThumbTo(thumbToY);
    }

    public void moveThumbTo(float to) {
        // Keeps the thumb at least padding away from both the top and the bottom of this view.
        if (to < padding) {
            to = padding;
        } else if (to > getHeight() - thumbContainer.getHeight() - padding){
            to = getHeight() - thumbContainer.getHeight() - padding;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            thumbContainer.startAnimation(createTranslateAnimation(to));
        } else {
            thumbContainer.setTranslationY(to);
        }
    }

    /**
     * Must run before the list scrolls or is touched: the scroll listener, the layout manager and
     * hideAnimation all come from here.
     */
    public void setup(RecyclerView recyclerView, LinearLayoutManager layoutManager, CurrencyListAdapter adapter) {
        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.adapter = adapter;
        addScrollListener();
        showAnimation = new AlphaAnimation(0.0F, 1.0F);
        hideAnimation = new AlphaAnimation(1.0F, 0.0F);
        // The hide is a 300 ms fade whose end hands control back to the scroll sync.
        hideAnimation.setDuration(300L);
        hideAnimation.setAnimationListener(new PopupHideListener(this));
    }

    public boolean onTouchEvent(MotionEvent event) {
        // Without a list or items there is nothing to drag, so the gesture is refused.
        if (recyclerView == null || recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0)
            return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isTouchOnThumb(event)) {
                    dragging = true;
                    this.thumb.setSelected(true);
                } else {
                    thumb.setSelected(false);
                    // Returning false on DOWN declines the gesture, so touches away from the thumb
                    // go to the views beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                thumb.setSelected(false);
                dragging = false;
                setPopuState(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // Maps the finger's fraction of the height onto the item count. For y 250, height
                // 1000 and 80 items, it scrolls to item 20.
                int position = (int) (y / getHeight() * layoutManager.getItemCount());
                recyclerView.scrollToPosition(position);
                // Away from the bottom edge, use the first visible item instead.
                if (getHeight() - y > padding * 2)
                    position = layoutManager.findFirstVisibleItemPosition();
                // Show the section title of the item at that position.
                if (position < adapter.getItemCount()) {
                    // The adapter decides the title string; an empty title makes the popup draw a
                    // dot instead of a letter.
                    String sectionTitle = adapter.getSectionTitle(position);
                    letterPopup.setText(sectionTitle);
                }
                // Move the popup along with the finger and show it.
                updatePopupPosition(y);
                setPopuState(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
                // dragging is cleared when the hide fade ends (at once before Honeycomb, or when
                // no popup was shown), not here.
                thumb.setSelected(false);
                setPopuState(View.GONE);
                thumbContainer.clearAnimation();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setPopuState(int state) {
        if (state == View.VISIBLE) {
            popupContainer.setVisibility(VISIBLE);
        } else {
            // Hides only a visible popup, so the fade is not restarted. With no popup shown there
            // is no fade to end the drag, so it ends here.
            if (popupContainer.getVisibility() == View.VISIBLE) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    popupContainer.setVisibility(GONE);
                    dragging = false;
                } else {
                    popupContainer.startAnimation(hideAnimation);
                }
            } else {
                dragging = false;
            }
        }
    }
}
