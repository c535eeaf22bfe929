// Stand-in for the beacon SDK (not served), with only what app.ui.helper.UiHelper calls.
package com.estimote.sdk.connection.internal;

import com.estimote.sdk.connection.settings.DeviceSetting;

public class DeviceSettingBuilder {

    public Builder newBuilder(SettingId settingId) {
        return new Builder(settingId);
    }

    public static class Builder {
        public final SettingId settingId;
        public boolean readable, writable;

        Builder(SettingId settingId) {
            this.settingId = settingId;
        }

        public Builder defaultRead() {
            readable = true;
            return this;
        }

        public Builder defaultWrite() {
            writable = true;
            return this;
        }

        public DeviceSetting build() {
            return new DeviceSetting(settingId, readable, writable);
        }
    }
}
