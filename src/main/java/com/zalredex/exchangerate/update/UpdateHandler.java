/*
 * Takes messages that UpdateVersionService posts from worker threads and turns them into UI
 * feedback on the handler's looper. A no-update message shows a toast. An error shows a failure
 * notification whose tap restarts the download. An install message shows an install-ready
 * notification and broadcasts install_new_version with the file path. A progress message shows a
 * progress notification.
 */
package com.zalredex.exchangerate.update;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalredex.exchangerate.R;

class UpdateHandler extends Handler {

    final UpdateVersionService service;

    UpdateHandler(UpdateVersionService updateVersionService) {
        this.service = updateVersionService;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case UpdateVersionService.MSG_NO_UPDATE:
                Toast.makeText(service.context, R.string.update_lastest_ver, Toast.LENGTH_SHORT).show();
                break;
            case UpdateVersionService.MSG_ERROR: {
                String url = (String) msg.obj;
                UpdateUtils.showDownloadNotification(service.context, -1, url);
            }
            break;
            case UpdateVersionService.MSG_INSTALL: {
                String path = (String) msg.obj;
                UpdateUtils.showDownloadNotification(
                        service.context, 0, path);
                Intent installIntent = new Intent("install_new_version");
                installIntent.putExtra("_path", path);
                service.context.sendBroadcast(installIntent);
            }
            break;
            case UpdateVersionService.MSG_PROGRESS: {
                int percent = msg.arg1;
                // The progress builder is created on the first progress message and kept on the
                // service, so later updates reuse the same builder and notification id.
                if (service.notificationBuilder == null) {

                    service.notificationBuilder = UpdateUtils.createUpdateNotification(service.context);

                }
                UpdateUtils.updateProgressNotification(service.context, service.notificationBuilder, percent);

            }
            break;
        }
    }

}
