/*
 * Draws the round marker that appears beside the fast-scroll thumb. The marker is a filled circle
 * with its lower-right quarter squared off, and it has either a single letter or a tinted dot
 * centred on it. Its size is fixed by a dimension resource. Setting text redraws the view at once.
 */
package com.zalredex.exchangerate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.graphics.DrawableTinter;
import com.zalredex.exchangerate.util.AppUtils;

public class PopuView extends View{
    /**
     * The default fill, which setBackgroundColor replaces.
     */
    private int backgroundColor = 0xff0288d1;
    private Paint paint;
    private int size;
    private String text = "A";

    private TextPaint textPaint;
    private boolean noBackground = false;
    private int textColor = Color.WHITE;
    private Rect bounds = new Rect();

    public PopuView(Context context) {
        super(context);
        textPaint = new TextPaint();
        init();
    }

    public PopuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint = new TextPaint();
        init();
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered into a new
     * ARGB_8888 bitmap at its intrinsic size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // Drawables with no intrinsic size report 0 or a negative value, so each side is raised to
        // at least 1 pixel because a bitmap cannot be empty.
        int width = intrinsicWidth <= 0 ? 1 : intrinsicWidth;
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int height = intrinsicHeight > 0 ? intrinsicHeight : 1;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init() {
        // Used both as the measured width and height and as the circle's diameter.
        size = getContext().getResources().getDimensionPixelOffset(R.dimen.popup_size);
        paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        bounds.bottom = getHeight();
        bounds.top = 0;
        bounds.right = getRight();
        bounds.left = getLeft();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        float textSize = getContext().getResources().getDimensionPixelOffset(R.dimen.popup_large_text);
        textPaint.setTextSize(textSize);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The halves are integer divisions before conversion, so an odd width such as 101 gives a
        // centre of 50.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        if (!noBackground) {
            canvas.save();
            // The circle's radius is half the fixed size, so it fills a square view.
            canvas.drawCircle(centerX, centerY, size / 2, paint);
            canvas.restore();
            canvas.save();
            // Fills from the centre to the lower-right, so that corner of the circle is square and
            // the marker takes a teardrop shape.
            canvas.drawRect(centerX, centerY, getRight(), getBottom(), paint);
            canvas.restore();
        }
        if (!TextUtils.isEmpty(text)) {
            float[] widths = new float[text.length()];
            // Only the first character is measured, so centring is computed for a single letter
            // even if the text is longer.
            textPaint.getTextWidths(text, 0, 1, widths);
            Rect r = new Rect();
            textPaint.getTextBounds(text, 0, 1, r);
            // The left edge is half the glyph width left of centre. For a glyph 30 pixels wide at
            // centre 50, x is 35.
            float x = centerX - ((r.right - r.left) / 2);
            // The baseline sits half the glyph height below the centre, which puts the glyph about
            // the middle.
            float y = (r.bottom - r.top) / 2 + centerY;
            canvas.drawText(text, x, y, textPaint);
        } else {
            // With no text, draws a 24dp dot tinted with textColor instead.
            int dotSize = AppUtils.dpToPx(getContext(),24);
            Drawable dotDrawable = DrawableTinter.tint(getContext(), R.mipmap.ic_dot_red, Color.BLACK, textColor, dotSize, dotSize);
            Bitmap bitmap = drawableToBitmap(dotDrawable);
            canvas.drawBitmap(bitmap, (int) (centerX - (dotSize / 2)), (int) (centerY - (dotSize / 2)), new Paint());
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's constraints and is always size by size.
        setMeasuredDimension(size, size);
    }

    public void setBackgroundColor(int color) {
        // Clears the flag that would skip the background, so a colour set here is always drawn.
        noBackground = false;
        backgroundColor = color;
        paint.setColor(color);
    }

    public void setText(String t) {
        text = t;
        invalidate();
    }

    public void setTextColor(int color) {
        // No redraw is requested here; the colour is used the next time the dot is drawn.
        textColor = color;
    }
}
