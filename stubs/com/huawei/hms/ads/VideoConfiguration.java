// Stand-in for Huawei Ads kit (com.huawei.hms.ads.VideoConfiguration): plain replacement so the project's code runs.
package com.huawei.hms.ads;

public class VideoConfiguration {
    public static class Builder {
        public Builder setAutoPlayNetwork(int network) {
            return this;
        }

        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
