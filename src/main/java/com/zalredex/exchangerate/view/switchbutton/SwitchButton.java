/*
 * Paints a two-part switch from a SwitchConfiguration, while CompoundButton keeps the checked
 * state and toggles it on click. onDraw first lays the back over the full view, then the thumb as
 * a square whose side is the view's height. Each change of check state or configuration requests a
 * redraw.
 */
package com.zalredex.exchangerate.view.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A switch drawn from its configuration: the back drawable over the whole view in the current
 * state, then a square thumb at the right end when checked and at the left end when not.
 */
public class SwitchButton extends CompoundButton {
    private SwitchConfiguration configuration = new SwitchConfiguration();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so that taps reach CompoundButton's toggle.
        setClickable(true);
    }

    public SwitchConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * Edits made later through the object returned by getConfiguration appear only at the next
     * draw, because only this setter invalidates.
     */
    public void setConfiguration(SwitchConfiguration configuration) {
        this.configuration = configuration;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        drawPart(canvas, configuration.backDrawable, 0, width, height);
        // For a 100 by 40 view, the thumb spans x 60 to 100 when checked and x 0 to 40 when not.
        drawPart(canvas, configuration.thumbDrawable, isChecked() ? width - height : 0, height, height);
    }

    private void drawPart(Canvas canvas, Drawable drawable, int left, int width, int height) {
        if (drawable != null) {
            // Passing the view's drawable state lets state-list drawables follow checked and
            // pressed.
            drawable.setState(getDrawableState());
            drawable.setBounds(left, 0, left + width, height);
            drawable.draw(canvas);
        }
    }
}
