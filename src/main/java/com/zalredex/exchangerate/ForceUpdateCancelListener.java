/*
 * Handles the declining button of the update dialog. The dialog always closes. When the offered
 * version is marked mandatory, the app's own process is then ended, so the app cannot go on
 * without updating.
 */
package com.zalredex.exchangerate;

import android.content.DialogInterface;
import android.os.Process;

import com.zalredex.exchangerate.update.VersionInfo;

class ForceUpdateCancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	final VersionInfo updateInfo;

	ForceUpdateCancelListener(MainActivity activity, VersionInfo updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A mandatory update that is declined closes the app
		if (updateInfo.forceUpdate)
			Process.killProcess(Process.myPid());
	}
}
