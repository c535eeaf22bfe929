// Stand-in for the beacon SDK (not served), with only what app.ui.helper.UiHelper calls.
package com.estimote.sdk.connection.internal;

import com.estimote.sdk.connection.internal.bluerock.BlueRock;

public class DeviceProperty {

    public static class Builder {
        public BlueRock blueRock;
        public String minSupportedAppVersion;
        public boolean availableInBootloader;

        public Builder blueRock(BlueRock blueRock) {
            this.blueRock = blueRock;
            return this;
        }

        public Builder minSupportedAppVersion(String version) {
            minSupportedAppVersion = version;
            return this;
        }

        public Builder availableInBootloader(boolean available) {
            availableInBootloader = available;
            return this;
        }
    }
}
