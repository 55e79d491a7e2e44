/*
 * Downloads an update package on its own thread into the app's files folder, naming the file after
 * the URL's hash code. It sets the service's downloading flag while it runs, so the service
 * ignores the download action until it finishes.
 */
package com.zalredex.exchangerate.update;

import java.io.File;

class DownloadRunnable implements Runnable {
    final VersionInfo versionInfo;
    final UpdateVersionService service;

    DownloadRunnable(UpdateVersionService service, VersionInfo info) {
        this.service = service;
        this.versionInfo = info;
    }

    @Override
    public void run() {
        service.downloading = true;
        String saveFilePath = service.getFilesDir() + "/" +
                versionInfo.url.hashCode() + ".apk";
        File saveFile = new File(saveFilePath);
        saveFile.getParentFile().mkdirs();
        // Removing an earlier file of the same name means the new download never mixes with old
        // content.
        if (saveFile.exists()) {
            saveFile.delete();
        }
        service.downloadFile(
                versionInfo.url, saveFilePath, true, true);
        service.downloading = false;
    }
}
