// Stand-in for the downloader library that the app calls (not served by any registry here).
package com.downloader;

/**
 * Bytes of the file written so far, and its whole length as the server gave it.
 */
public class Progress {
    public final long currentBytes;
    public final long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
