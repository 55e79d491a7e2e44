/*
 * Shows a small message popup with an action button, and closes it by itself two seconds after any
 * of its show methods is called. Each show override calls the superclass first and then posts a
 * delayed message to a DismissHandler. That handler calls back into dismiss(), which drops any
 * pending message before closing. The caller's listener is attached to the action text, and the
 * message text is set once in the constructor.
 */
package com.zalredex.exchangerate.view;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalredex.exchangerate.R;

public class AutoDismissPopup extends PopupWindow {
    Handler handler;
    /**
     * The message "what" code that is posted on show and removed on dismiss; the handler does not
     * check it.
     */
    final private int dismissMessage = 2;
    private TextView messageView;
    private TextView actionView;

    public AutoDismissPopup(View anchorView, View.OnClickListener undoClickListener, String message, String actionTitle, int width, int height) {
        handler = new DismissHandler(this);
        // The null root means the inflated view is not attached to a parent here; the popup's size
        // comes from setWidth and setHeight below instead.
        View contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.auto_dismiss_popup, null);
        setContentView(contentView);
        messageView = (TextView) contentView.findViewById(R.id.snackbar_text);
        actionView = (TextView) contentView.findViewById(R.id.snackbar_action);
        actionView.setOnClickListener(undoClickListener);
        messageView.setText(message);
        setWidth(width);
        setHeight(height);
        setTouchable(true);
        setAnimationStyle(R.style.popup_anim_style);
    }

    private void scheduleDismiss() {
        // The countdown starts only once the popup is on screen, because each show override calls
        // this after super.
        handler.sendEmptyMessageDelayed(dismissMessage, 2000);
    }

    public void dismiss() {
        // Removing the pending message first keeps a queued timeout from firing after this popup
        // has already been closed.
        handler.removeMessages(dismissMessage);
        super.dismiss();
    }

    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        scheduleDismiss();
    }

    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        scheduleDismiss();
    }

    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        scheduleDismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        scheduleDismiss();
    }
}
