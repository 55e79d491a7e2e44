package com.zalredex.exchangerate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalredex.exchangerate.update.VersionInfo;

/**
 * Reacts to find_new_version broadcasts sent after a version check.
 */
class VersionReceiver extends BroadcastReceiver {
    final AboutActivity activity;

    VersionReceiver(AboutActivity aboutactivity) {
        super();
        activity = aboutactivity;
    }

    private void handleVersionIntent(Intent paramIntent) {
        if ((paramIntent != null) && (paramIntent.getAction().equals("find_new_version"))) {
            int i = paramIntent.getIntExtra("_type", -1);
            VersionInfo localVersionInfo = (VersionInfo) paramIntent.getSerializableExtra("_info");
            // The update dialog opens only for a manual check (type 2) that carries version info.
            // Any other reply only closes the loading dialog.
            if ((i == 2) && (localVersionInfo != null)) {
                activity.showUpdateDialog(localVersionInfo);
            } else {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
            }
        }
    }

    public void onReceive(Context paramContext, Intent paramIntent) {
        handleVersionIntent(paramIntent);
    }
}
