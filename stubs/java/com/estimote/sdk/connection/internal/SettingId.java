// Stand-in for the beacon SDK (not served), with only what app.ui.helper.UiHelper calls.
package com.estimote.sdk.connection.internal;

public class SettingId {
    public final int id;

    public SettingId(int id) {
        this.id = id;
    }
}
