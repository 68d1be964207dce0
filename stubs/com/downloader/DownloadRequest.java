// Stand-in for the downloader library that the app calls (not served by any registry here).
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One download: an HTTP GET on a background thread that writes the body to dirPath/fileName. The listeners are called on the main thread.
 */
public class DownloadRequest {
    private final String url;
    private final String dirPath;
    private final String fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return this;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * Nothing pauses or cancels a download here, so these listeners are never called.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Unlike PRDownloader, whose start returns an int download id that can later be used to pause,
     * resume or cancel the download, this stub's start returns nothing and runs the download on a
     * new thread.
     */
    public void start(final OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            onStartOrResumeListener.onStartOrResume();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int responseCode = fetch();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(new Error(responseCode));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns the response code, 200 once the whole body is written, or 0 when the connection or the transfer failed.
     */
    private int fetch() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            try {
                int responseCode = connection.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    return responseCode;
                }
                final long totalBytes = connection.getContentLengthLong();
                long currentBytes = 0;
                byte[] buffer = new byte[8192];
                new File(dirPath).mkdirs();
                try (InputStream input = connection.getInputStream();
                     OutputStream output = new FileOutputStream(new File(dirPath, fileName))) {
                    int count;
                    while ((count = input.read(buffer)) != -1) {
                        output.write(buffer, 0, count);
                        currentBytes += count;
                        if (onProgressListener != null && totalBytes > 0) {
                            final Progress progress = new Progress(currentBytes, totalBytes);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onProgressListener.onProgress(progress);
                                }
                            });
                        }
                    }
                }
                return responseCode;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
