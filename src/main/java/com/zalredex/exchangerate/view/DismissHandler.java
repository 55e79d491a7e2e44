/*
 * Handles a posted message by closing the popup, but only if it is still showing.
 */
package com.zalredex.exchangerate.view;

import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
    final AutoDismissPopup popup;

    DismissHandler(AutoDismissPopup autoDismissPopup) {
        popup = autoDismissPopup;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
