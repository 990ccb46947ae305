/*
 * Queues an APK download with the system DownloadManager and opens the package installer on it
 * when that download completes. Call registerReceiver before initDownMessage so the completion
 * broadcast is caught, and call unRegisterReceiver later with the same context. They share the
 * static downloadId and receiver, so only one download is tracked at a time.
 */
package com.example.yuwentianxia.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * 应用内下载新版本apk，下载完成后打开安装
 */
public class AppInnerDownLoaderUtils {

    /**
     * -1 until a request is queued; each enqueue replaces it, so only the latest download can open
     * the installer.
     */
    private static long downloadId = -1;
    private static BroadcastReceiver receiver;

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static void initDownMessage(Context context, String fileName, String description, String url, boolean wifiOnly) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription(description);
        if (wifiOnly) {
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        }
        // For example, fileName 语文天下2.0.0.apk is stored at Download/ywtx/语文天下2.0.0.apk on public
        // external storage.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "ywtx/" + fileName);
        downloadId = getManager(context).enqueue(request);
    }

    public static void registerReceiver(Context context) {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Broadcasts for other downloads are ignored. getUriForDownloadedFile returns null
                // unless the download succeeded, so a failed one opens nothing.
                Uri apk = id == downloadId ? getManager(context).getUriForDownloadedFile(id) : null;
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW)
                            .setDataAndType(apk, "application/vnd.android.package-archive")
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    context.startActivity(install);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static void unRegisterReceiver(Context context) {
        context.unregisterReceiver(receiver);
    }

    private static DownloadManager getManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
