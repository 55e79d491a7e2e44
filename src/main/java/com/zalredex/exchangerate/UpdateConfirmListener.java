/*
 * Handles accepting the update dialog. It starts UpdateVersionService with the offered version
 * info in the "_info" extra, closes the dialog and clears the activity's reference to it.
 */
package com.zalredex.exchangerate;

import android.content.DialogInterface;
import android.content.Intent;

import com.zalredex.exchangerate.update.UpdateVersionService;
import com.zalredex.exchangerate.update.VersionInfo;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final VersionInfo updateInfo;

	UpdateConfirmListener(MainActivity activity, VersionInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent("com.youba.youba.down.action");
		intent.setClass(activity.context, UpdateVersionService.class);
		intent.putExtra("_info", updateInfo);
		activity.startService(intent);
		dialog.dismiss();
		// With the reference dropped, the activity no longer records any dialog as open.
		activity.updateDialog = null;
	}
}
