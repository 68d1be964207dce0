// Stand-in for the downloader library that the app calls (not served by any registry here).
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
