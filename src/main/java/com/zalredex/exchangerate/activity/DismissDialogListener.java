/*
 * Dialog button handler that only dismisses its own dialog; the kept activity reference is not
 * read.
 */
package com.zalredex.exchangerate.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    DismissDialogListener(AboutActivity aboutactivity) {
        super();
        activity = aboutactivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
