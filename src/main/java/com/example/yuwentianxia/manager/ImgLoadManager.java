/*
 * Downloads one file with OkHttp and writes it under a yuwentianxia folder in external storage,
 * reporting through CallBack. The caller fills DownloadInfo with the URL and file name, then calls
 * downloadImg. The request is enqueued, so both callbacks run on an OkHttp worker thread, never on
 * the main thread.
 */
package com.example.yuwentianxia.manager;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 图片下载：把remotePath下载到外部存储的yuwentianxia/fileName
 */
public class ImgLoadManager {

    public static class DownloadInfo {
        private String remotePath;
        private String fileName;

        public void setRemotePath(String remotePath) {
            this.remotePath = remotePath;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }
    }

    public interface CallBack {
        void onSuccess(DownloadInfo info);

        void onFail(int code, String msg);
    }

    public static void downloadImg(final DownloadInfo info, final CallBack callBack) {
        Request request = new Request.Builder().url(info.remotePath).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        callBack.onFail(response.code(), response.message());
                        return;
                    }
                    // For example, fileName splash.jpg is written to yuwentianxia/splash.jpg under
                    // the external storage root.
                    File file = new File(Environment.getExternalStorageDirectory(), "yuwentianxia/" + info.fileName);
                    // If the folder can't be made, opening the sink below throws and the call ends
                    // in onFail.
                    file.getParentFile().mkdirs();
                    try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                        sink.writeAll(response.body().source());
                    }
                    callBack.onSuccess(info);
                } catch (IOException e) {
                    // Write errors take the same path as network failures: onFail with code -1 and
                    // the exception message.
                    onFailure(call, e);
                } finally {
                    // Runs on every path, including the early return for an unsuccessful status.
                    response.close();
                }
            }
        });
    }
}
