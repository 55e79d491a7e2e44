/*
 * Confirm button of the update dialog. It hands the found VersionInfo to UpdateVersionService with
 * the download action, then closes the dialog.
 */
package com.zalredex.exchangerate.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalredex.exchangerate.update.UpdateVersionService;
import com.zalredex.exchangerate.update.VersionInfo;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    final VersionInfo versionInfo;

    DownloadConfirmListener(AboutActivity aboutactivity, VersionInfo versioninfo) {
        super();
        activity = aboutactivity;
        versionInfo = versioninfo;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("com.youba.youba.down.action");
        intent.setClass(activity.context, UpdateVersionService.class);
        // Sent under _info, the same key VersionReceiver reads a VersionInfo from.
        intent.putExtra("_info", versionInfo);
        activity.startService(intent);
        dialog.dismiss();
    }
}
