package com.zalredex.exchangerate.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalredex.exchangerate.update.VersionInfo;

/**
 * Receives the version-check result for AboutActivity. A find_new_version broadcast with type 2
 * and a VersionInfo opens the update dialog. Any other find_new_version broadcast just closes the
 * loading dialog left by the check.
 */
class VersionReceiver extends BroadcastReceiver {
    final AboutActivity activity;

    VersionReceiver(AboutActivity aboutactivity) {
        super();
        activity = aboutactivity;
    }

    private void handleVersionIntent(Intent intent) {
        // Broadcasts with other actions are ignored and leave the loading dialog open.
        if ((intent != null) && (intent.getAction().equals("find_new_version"))) {
            // A missing type reads as -1 and so leads to the dismiss branch.
            int type = intent.getIntExtra("_type", -1);
            VersionInfo versionInfo = (VersionInfo) intent.getSerializableExtra("_info");
            if ((type == 2) && (versionInfo != null)) {
                activity.showUpdateDialog(versionInfo);
            } else {
                if (activity.dialog != null) {
                    activity.dialog.dismiss();
                }
            }
        }
    }

    public void onReceive(Context context, Intent intent) {
        handleVersionIntent(intent);
    }
}
