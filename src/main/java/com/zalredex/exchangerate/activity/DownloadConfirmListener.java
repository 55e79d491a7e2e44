package com.zalredex.exchangerate.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalredex.exchangerate.update.UpdateVersionService;
import com.zalredex.exchangerate.update.VersionInfo;

/**
 * Positive button of the update dialog. Hands the chosen version to UpdateVersionService for
 * download, then closes the dialog.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final AboutActivity activity;

    final VersionInfo versionInfo;

    DownloadConfirmListener(AboutActivity aboutactivity, VersionInfo versioninfo) {
        super();
        activity = aboutactivity;
        versionInfo = versioninfo;
    }

    public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
        Intent localIntent = new Intent("com.youba.youba.down.action");
        localIntent.setClass(activity.context, UpdateVersionService.class);
        // VersionInfo is passed as a serializable extra, the same way VersionReceiver reads it.
        localIntent.putExtra("_info", versionInfo);
        activity.startService(localIntent);
        paramAnonymousDialogInterface.dismiss();
    }
}
