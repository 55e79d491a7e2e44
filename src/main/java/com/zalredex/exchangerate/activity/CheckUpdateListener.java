/*
 * Starts a version check on any click. It shows a loading dialog with a literal message, keeps it
 * in AboutActivity's dialog field, and sends the check action with type 2 to UpdateVersionService.
 * It ignores which view was clicked.
 */
package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.update.UpdateVersionService;

class CheckUpdateListener implements View.OnClickListener {
    final AboutActivity activity;

    CheckUpdateListener(AboutActivity aboutactivity) {
        super();
        activity = aboutactivity;
    }

    public void onClick(View v) {
        View dialogView = View.inflate(activity.context, R.layout.loading_dialog_layout, null);
        ((TextView) dialogView.findViewById(R.id.message)).setText("检查更新");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setView(dialogView);
        // Stored on the activity so VersionReceiver can close it once the result arrives.
        activity.dialog = builder.show();
        Intent intent = new Intent("check_app_version_action");
        intent.setClass(activity.context, UpdateVersionService.class);
        intent.putExtra("_type", 2);
        activity.startService(intent);
    }
}
