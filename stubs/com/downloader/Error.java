// Stand-in for the downloader library that the app calls (not served by any registry here).
package com.downloader;

/**
 * A failed download: the server's HTTP response code, or 0 when no response came.
 */
public class Error {
    private final int responseCode;

    Error(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
