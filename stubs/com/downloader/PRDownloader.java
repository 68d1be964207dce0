// Stand-in for the downloader library that the app calls (not served by any registry here).
package com.downloader;

import android.content.Context;

/**
 * Downloads a URL into dirPath/fileName with the configured timeouts.
 */
public class PRDownloader {
    static PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequest download(String url, String dirPath, String fileName) {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
