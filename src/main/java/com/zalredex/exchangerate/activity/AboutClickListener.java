/*
 * Handles taps on the about screen. The back button closes the activity. The update button shows a
 * loading dialog, stores it in the activity's dialog field and asks UpdateVersionService to check
 * the app version. Views with other ids do nothing.
 */
package com.zalredex.exchangerate.activity;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zalredex.exchangerate.R;
import com.zalredex.exchangerate.update.UpdateVersionService;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity aboutactivity) {
        super();
        activity = aboutactivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_button:
                activity.finish();
                return;

            case R.id.check_update_button:
                View dialogView = View.inflate(activity.context, R.layout.loading_dialog_layout, null);
                ((TextView) dialogView.findViewById(R.id.message)).setText(R.string.checking_updates);
                AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
                builder.setView(dialogView);
                // Kept on the activity so VersionReceiver can dismiss it when the check answers
                // without an update to offer.
                activity.dialog = builder.show();

                Intent intent = new Intent("check_app_version_action");
                intent.setClass(activity.context, UpdateVersionService.class);
                // VersionReceiver opens the update dialog only for results carrying _type 2, and
                // this request uses that value.
                intent.putExtra("_type", 2);
                activity.startService(intent);
                return;
        }
    }
}
