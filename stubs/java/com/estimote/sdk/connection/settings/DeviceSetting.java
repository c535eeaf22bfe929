// Stand-in for the beacon SDK (not served), with only what app.ui.helper.UiHelper calls.
package com.estimote.sdk.connection.settings;

import com.estimote.sdk.connection.internal.SettingId;

public class DeviceSetting {
    public final SettingId settingId;
    public final boolean readable, writable;

    public DeviceSetting(SettingId settingId, boolean readable, boolean writable) {
        this.settingId = settingId;
        this.readable = readable;
        this.writable = writable;
    }
}
