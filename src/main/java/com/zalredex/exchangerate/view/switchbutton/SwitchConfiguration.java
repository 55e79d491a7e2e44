/*
 * Holds the two drawables SwitchButton reads on every draw. The fields are package-visible for
 * that read. Either may stay null, which leaves that part undrawn, and setting one does not redraw
 * the button by itself.
 */
package com.zalredex.exchangerate.view.switchbutton;

import android.graphics.drawable.Drawable;

/**
 * The drawables a SwitchButton paints: the back fills the view, the thumb sits on the checked or
 * unchecked end.
 */
public class SwitchConfiguration {
    Drawable backDrawable;
    Drawable thumbDrawable;

    public void setBackDrawable(Drawable backDrawable) {
        this.backDrawable = backDrawable;
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
    }
}
