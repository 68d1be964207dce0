// Stand-in for the downloader library that the app calls (not served by any registry here).
package com.downloader;

/**
 * The connect and read timeouts of every download, in milliseconds.
 */
public class PRDownloaderConfig {
    int readTimeout;
    int connectTimeout;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final PRDownloaderConfig config = new PRDownloaderConfig();

        public Builder setReadTimeout(int readTimeout) {
            config.readTimeout = readTimeout;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            config.connectTimeout = connectTimeout;
            return this;
        }

        public PRDownloaderConfig build() {
            return config;
        }
    }
}
