/*
 * Drives app self-update: it checks a remote JSON version record, compares it with the installed
 * version name, and on request downloads the new package while reporting progress. Checks run in
 * CheckVersionTask and downloads in DownloadRunnable, both off the main thread. Results reach the
 * UI through UpdateHandler messages (progress, install, error, no update) and through
 * find_new_version broadcasts. onStartCommand dispatches on the intent action. The context set in
 * onCreate must exist before any of these paths run, and the downloading flag stops a second
 * download action from starting while one is in progress.
 */
package com.zalredex.exchangerate.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionService extends Service {

    /**
     * Connect and read timeout in milliseconds, used by both downloadFile and openUrlStream.
     */
    private static int TIMEOUT_MS = 5000;
    public static String TAG = UpdateVersionService.class.getSimpleName();
    /**
     * Message codes handled by UpdateHandler. MSG_PROGRESS carries the percent in arg1;
     * MSG_INSTALL and MSG_ERROR carry a path or URL in obj.
     */
    static final int MSG_PROGRESS = 273;
    static final int MSG_INSTALL = 274;
    static final int MSG_ERROR = 275;
    static final int MSG_NO_UPDATE = 276;
    private String dataDir;
    /**
     * Written by DownloadRunnable on its worker thread and read in onStartCommand. It is true
     * while a download runs.
     */
    boolean downloading;
    Context context;
    Handler handler;
    /**
     * Created by UpdateHandler on the first progress message and reused for later ones.
     */
    NotificationCompat.Builder notificationBuilder;

    public UpdateVersionService() {
        // The handler is created in the constructor, so it binds to the looper of the thread that
        // builds the service, which for a system-created service is the main thread.
        handler = new UpdateHandler(this);
        downloading = false;
        dataDir = Environment.getDataDirectory().getAbsolutePath() + "/data/";
    }

    final void onCheckFinished() {
    }

    /**
     * Posts an error message so the failure notification is shown from the handler's thread, not
     * the download thread.
     */
    private void sendError(final String url) {
        Message msg = new Message();
        msg.what = MSG_ERROR;
        msg.obj = url;
        handler.sendMessage(msg);
    }

    /**
     * Returns null for an empty url, a stream that cannot be opened, text that cannot be read, or
     * JSON that fails to parse. The body is decoded as gb2312, and the stream is always closed
     * once opened.
     */
    public VersionInfo fetchVersionInfo(String url) {

        VersionInfo info = null;

        if (!TextUtils.isEmpty(url)) {
            InputStream in = openUrlStream(url);
            if (in != null) {
                try {
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, "gb2312"), 8);
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    String data = sb.toString();
                    JSONObject json = new JSONObject(data);
                    info = VersionInfo.fromJson(json);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return info;
    }

    /**
     * Does nothing when not on Wi-Fi, and in that case sends no broadcast. Otherwise every path
     * broadcasts find_new_version with the caller's checkType. Only when the remote version is
     * newer does the broadcast carry the VersionInfo under _info, so receivers tell an available
     * update from a negative or failed check by that extra.
     */
    public void checkVersion(int checkType) {
        if (!UpdateUtils.isWifiConnected(context)) {
            return;
        }
        VersionInfo remoteVersion = this.fetchVersionInfo(UpdateUtils.appVersionUrl);
        if (remoteVersion != null) {
            // Fallback used only if the package lookup fails.
            String currentVersion = "1.0";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                currentVersion = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Dotted versions compare part by part as numbers (1.10 is newer than 1.9): a longer
            // part is the greater, parts of one length compare as text, a missing part counts as 0.
            String[] remoteParts = remoteVersion.version.split("\\."), currentParts = currentVersion.split("\\.");
            int result = 0;
            for (int i = 0; result == 0 && i < Math.max(remoteParts.length, currentParts.length); i++) {
                String remotePart = i < remoteParts.length ? remoteParts[i] : "0";
                String currentPart = i < currentParts.length ? currentParts[i] : "0";
                // Example: remote 2.0.10 against current 2.0.9. Parts 2/2 and 0/0 tie; then 10 and
                // 9 differ in length, so result is 1 and the update is offered. Comparing 1.2 with
                // 1.2.0 ties on every part and gives 0.
                result = remotePart.length() != currentPart.length()
                        ? remotePart.length() - currentPart.length() : remotePart.compareTo(currentPart);
            }
            if (result > 0) {

                Intent findNewIntent = new Intent("find_new_version");
                findNewIntent.putExtra("_type", checkType);
                findNewIntent.putExtra("_info", remoteVersion);
                context.sendBroadcast(findNewIntent);

            } else {

                Intent findNewIntent = new Intent("find_new_version");
                findNewIntent.putExtra("_type", checkType);
                context.sendBroadcast(findNewIntent);
                // Type 1 is the quiet check, so only other types show the "already latest" toast.
                // A failed fetch shows no toast for any type.
                if (checkType != 1) {
                    handler.sendEmptyMessage(MSG_NO_UPDATE);
                }

                onCheckFinished();
            }
        } else {
            Intent findNewIntent = new Intent("find_new_version");
            findNewIntent.putExtra("_type", checkType);
            context.sendBroadcast(findNewIntent);
        }
    }

    /**
     * Any percent below 100 is a progress update. A value of 100 or more means the file is
     * complete and switches to the install message carrying path; below 100 the path argument is
     * not used.
     */
    public void sendProgress(int percent, String path) {
        Message msg = new Message();
        if (percent < 100) {
            msg.arg1 = percent;
            msg.what = MSG_PROGRESS;
        } else {
            msg.what = MSG_INSTALL;
            msg.obj = path;
        }
        handler.sendMessage(msg);
    }

    /**
     * Each call starts a new thread. Because downloadFile is synchronized on the service,
     * concurrent downloads run one after another.
     */
    public void startDownload(VersionInfo info) {
        DownloadRunnable downloadRunnable = new DownloadRunnable(this, info);
        new Thread(downloadRunnable).start();
    }

    /**
     * From Honeycomb, execute would queue the task behind others on a single serial executor, so
     * the shared thread pool is used instead. Older releases use plain execute.
     */
    public void startUpdateCheck(boolean checkAppVersion, int checkType) {
        CheckVersionTask checkTask = new CheckVersionTask(this, checkAppVersion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            checkTask.execute();
        }
    }

    /**
     * Downloads to savePath plus "_temp" and renames the file to savePath only when the written
     * length equals the reported content length, so a partial file never appears under the final
     * name. Returns true only when that rename succeeds. Progress messages go out at most once per
     * 500 ms, and only when both flags are set. A non-200 status returns false with no message;
     * any exception returns false and posts an error.
     */
    public synchronized boolean downloadFile(String url, String savePath, boolean showNotification, boolean showProgress) {
        boolean result = false;
        String savePathTemp = savePath + "_temp";
        BasicHttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_MS);
        HttpClient client = new DefaultHttpClient(params);
        // Adds the fixed proxy only on a WAP-like network; other networks are left unchanged.
        UpdateUtils.applyProxy(context, client);
        HttpGet get = new HttpGet(url);
        long lastUpdateMillis = 0;
        int current = 0;
        try {
            HttpResponse response = client.execute(get);
            long fileSize = response.getEntity().getContentLength();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                InputStream in = response.getEntity().getContent();
                File saveFile = new File(savePathTemp);
                saveFile.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(saveFile);
                try {
                    int length = 10 * 1024;
                    byte[] buf = new byte[length];
                    int r;
                    while ((r = in.read(buf)) != -1) {
                        out.write(buf, 0, r);
                        current += r;
                        long now = System.currentTimeMillis();
                        if (showNotification && showProgress) {
                            if (now - lastUpdateMillis > 500) {
                                // current * 100L is computed as a long before dividing, so large
                                // files do not overflow int. Example: 30,000,000 of 60,000,000
                                // bytes gives 3,000,000,000 / 60,000,000 = 50.
                                int percent = (int) (current * 100L / fileSize);
                                sendProgress(percent, "");
                                lastUpdateMillis = now;
                            }
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }

                File res = new File(savePathTemp);
                if (res.length() == fileSize) {
                    // Readable by all, so the package installer can read it in the app's own folder.
                    res.setReadable(true, false);
                    result = res.renameTo(new File(savePath));
                    if (showNotification && showProgress) {
                        sendProgress(100, savePath);
                    }
                } else {
                    result = false;
                    // The mismatched temp file is deleted and an error posted only when
                    // notifications were requested.
                    if (showNotification && showProgress) {
                        File temp = new File(savePathTemp);
                        if (temp.exists())
                            temp.delete();
                        sendError(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            sendError(url);
        }
        return result;
    }

    /**
     * Returns the open response stream, following redirects, and leaves the caller to close it.
     * Any IO failure gives null.
     */
    public InputStream openUrlStream(String strUrl) {
        InputStream in = null;

        try {

            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setInstanceFollowRedirects(true);

            in = conn.getInputStream();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return in;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stores the base context for the notifications, broadcasts and package lookups made by
        // the tasks, the handler and the helpers.
        context = getBaseContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // check_databases_and_action runs a check that skips the version fetch.
        // check_app_version_action checks using the _type extra, which defaults to 1, the quiet
        // check. The down action downloads the VersionInfo in _info unless a download is already
        // running. The re-download action, sent when the failure notification is tapped, builds a
        // VersionInfo holding only the _url.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            if (action.equals("check_databases_and_action")) {
                startUpdateCheck(false, -1);
            } else if (action.equals("check_app_version_action")) {
                int type = intent.getIntExtra("_type", 1);
                CheckVersionTask checkTask = new CheckVersionTask(this, true, type);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                    checkTask.execute();
                }
            } else if (action.equals("com.youba.youba.down.action")) {
                VersionInfo info = (VersionInfo) intent.getSerializableExtra("_info");
                if ((info != null) && !downloading) {
                    startDownload(info);
                }
            } else if (action.equals("com.youba.youba.redown.action")) {
                String url = intent.getStringExtra("_url");
                if (!TextUtils.isEmpty(url)) {
                    VersionInfo info = new VersionInfo();
                    info.url = url;
                    startDownload(info);
                }
            }
        }

        // START_NOT_STICKY means a killed process does not restart the service with a null intent,
        // so an interrupted check or download is dropped.
        return Service.START_NOT_STICKY;
    }

}
