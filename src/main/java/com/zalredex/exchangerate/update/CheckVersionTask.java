/*
 * Runs a version check on a background thread for UpdateVersionService. When checkAppVersion is
 * set it calls checkVersion with resultType; otherwise it only calls onCheckFinished. The
 * two-argument constructor defaults resultType to 1, which checkVersion treats as a quiet check
 * that shows no "already latest" toast.
 */
package com.zalredex.exchangerate.update;

import android.os.AsyncTask;

public class CheckVersionTask extends AsyncTask<Void, Integer, Void> {
    final UpdateVersionService service;
    public boolean checkAppVersion;
    public int resultType;

    public CheckVersionTask(UpdateVersionService updateVersionService, boolean checkAppVersion) {
        this.service = updateVersionService;
        this.checkAppVersion = checkAppVersion;
        this.resultType = 1;
    }

    public CheckVersionTask(UpdateVersionService updateVersionService, boolean checkAppVersion, int resultType) {
        this.service = updateVersionService;
        this.checkAppVersion = checkAppVersion;
        this.resultType = resultType;
    }

    /**
     * Runs off the main thread, so the network read inside checkVersion does not block the UI.
     */
    protected Void runCheck(Void... params) {
        if (checkAppVersion)
            service.checkVersion(resultType);
        else
            service.onCheckFinished();
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return this.runCheck(params);
    }

    protected void onCheckDone(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected void onPostExecute(Void result) {
        this.onCheckDone(result);
    }

}
