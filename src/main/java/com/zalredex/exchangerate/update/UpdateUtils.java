/*
 * Static helpers for the update flow: they build and post notifications for download progress,
 * completion and failure, and they probe the network to choose a proxy or to decide whether a
 * version check may run. Every notification here is posted under the hash code of appVersionUrl,
 * so progress, success and failure replace one another in one slot instead of stacking up. Code
 * paths split on API level: newer releases use the builder's own progress bar, while older ones
 * fill a custom RemoteViews layout.
 */
package com.zalredex.exchangerate.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.zalredex.exchangerate.MainActivity;
import com.zalredex.exchangerate.R;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public class UpdateUtils {

    public static boolean useProxy = false;

    public static String host = "www.ip138.com";
    /**
     * Its hash code also serves as the notification id throughout this class. Changing the string
     * therefore changes which notification later calls replace or cancel.
     */
    public static String appVersionUrl = "http://updates.example/appinfo/update/exchangerate.json";
    public static String dataUpdateUrl = "http://www.ip138.com/app/dataupdate.xml";

    /**
     * Builds a notification titled with the program name that neither auto-cancels nor stays
     * ongoing. Below Lollipop, the launcher icon is decoded and set as the large icon.
     */
    static NotificationCompat.Builder createNotificationBuilder(
            Context context, int smallIcon, Bitmap largeIcon, PendingIntent contentIntent) {

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentTitle(context.getResources().getText(R.string.program_name))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setTicker(null)
                .setAutoCancel(false)
                .setOngoing(false);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        }

        return notificationBuilder;
    }

    /**
     * Flag -1 posts a failure notice the user cannot swipe away; tapping it sends the re-download
     * action with targetPath as the URL. Flag 0 posts an auto-cancelling success notice; tapping
     * it opens targetPath as a package file. Any other flag gets the failure content but with
     * auto-cancel.
     */
    public static void showDownloadNotification(
            Context context, int flag, String targetPath) {

        NotificationManager nm = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Below Lollipop, the notification under the same id is cancelled first, so the progress
        // view is replaced outright by the final notice.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            nm.cancel(appVersionUrl.hashCode());
        }

        Notification notification = new Notification(R.drawable.ic_launcher,
                null, System.currentTimeMillis());
        if (flag == -1) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
        }
        notification.defaults = Notification.DEFAULT_LIGHTS;

        String contentTitle = context.getResources().getString(
                R.string.app_name);
        String contentText = "";
        PendingIntent pendingIntent = null;

        if (flag == 0) {
            notification.icon = R.drawable.ic_launcher;
            contentText = context.getResources().getString(R.string.update_f_s);

            Uri uri = Uri.fromFile(new File(targetPath));
            Intent intentInstall = new Intent(Intent.ACTION_VIEW);
            intentInstall.setDataAndType(uri,
                    "application/vnd.android.package-archive");
            // The read grant lets the viewing activity open the file URI. NEW_TASK is needed
            // because the activity is started from a non-activity context.
            intentInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            pendingIntent = PendingIntent.getActivity(context, 0,
                    intentInstall, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent reDown = new Intent(context,
                    UpdateVersionService.class);
            reDown.setAction("com.youba.youba.redown.action");
            reDown.putExtra("target", "re_download");
            reDown.putExtra("_url", targetPath);
            contentText = context.getResources().getString(R.string.u_d_failed);
            // FLAG_UPDATE_CURRENT keeps one pending intent for request code 0 and refreshes its
            // extras, so a tap re-downloads the most recently failed URL.
            pendingIntent = PendingIntent.getService(context, 0, reDown,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }

        notification.setLatestEventInfo(context, contentTitle, contentText,
                pendingIntent);
        nm.notify(appVersionUrl.hashCode(), notification);
    }

    /**
     * progress is a percent measured against a fixed maximum of 100. From Honeycomb, the builder's
     * own progress bar is set and the notification is rebuilt on each call. Earlier releases
     * instead hide the wait view, show the bar in the custom layout, and attach that layout both
     * as the builder's content and directly as the built notification's contentView.
     */
    public static void updateProgressNotification(Context context,
                                                  NotificationCompat.Builder builder, int progress) {
        RemoteViews views = new RemoteViews(context.getPackageName(),
                R.layout.update_progress_notification_view);
        views.setImageViewResource(R.id.notification_progress_icon_view,
                R.drawable.ic_launcher);
        views.setTextViewText(R.id.notification_progress_text_view,
                context.getResources().getText(R.string.program_name));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher);
            builder.setSmallIcon(R.drawable.ic_launcher);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.ic_launcher));
            }

            builder.setProgress(100, progress, false);
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(appVersionUrl.hashCode(), builder.build());
        } else {
            views.setViewVisibility(R.id.notification_progress_wait_view, View.GONE);
            views.setProgressBar(R.id.notification_progress_bar_view, 100, progress, false);
            views.setViewVisibility(R.id.notification_progress_bar_view, View.VISIBLE);
            builder.setContent(views);
            Notification n = builder.build();
            n.contentView = views;
            NotificationManager nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(appVersionUrl.hashCode(), n);
        }

    }

    /**
     * Sets a fixed proxy on port 80 for the client only when isWapNetwork reports true. Otherwise
     * the client keeps its direct routing.
     */
    public static void applyProxy(Context context, HttpClient client) {
        boolean isWap = isWapNetwork(context);
        String currentProxy = "10.0.0.172";
        if (isWap && (currentProxy != null && currentProxy.trim().length() > 0)) {
            HttpHost proxy = new HttpHost(currentProxy, 80);
            client.getParams().setParameter(
                    ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    /**
     * True only when an active, available network reports extra info containing "wap" in any
     * letter case. No active network gives false.
     */
    public static boolean isWapNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        if (null != info && info.isAvailable()) {
            if (info.getExtraInfo() != null
                    && info.getExtraInfo().toLowerCase().contains("wap")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether the Wi-Fi network is available, as distinct from connected. A null context
     * or missing Wi-Fi info gives false. checkVersion uses this to skip checks when not on Wi-Fi.
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivity
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Returns a builder whose tap opens MainActivity. From Honeycomb it reuses
     * createNotificationBuilder with the launcher icon; earlier releases get a plain
     * auto-cancelling builder.
     */
    public static NotificationCompat.Builder createUpdateNotification(
            Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            builder = createNotificationBuilder(context, R.drawable.ic_launcher,
                    BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.ic_launcher), contentIntent);
        } else {
            createDownloadManagerNotification(context);
            builder = new NotificationCompat.Builder(context);
            builder.setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent)
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(false)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_launcher);

        }
        return builder;
    }

    /**
     * Builds an auto-cancelling builder whose tap opens MainActivity with target set to
     * down_manager. Request code 1 keeps its pending intent separate from the request-code-0
     * intent in createUpdateNotification.
     */
    public static NotificationCompat.Builder createDownloadManagerNotification(
            Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("target", "down_manager");
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                intent, 0);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        builder.setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher);

        return builder;
    }
}
