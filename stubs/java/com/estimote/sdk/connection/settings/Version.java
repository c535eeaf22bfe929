// Stand-in for the beacon SDK (not served), with only what app.ui.helper.UiHelper calls.
package com.estimote.sdk.connection.settings;

public class Version {
    public final int major, minor;

    public Version(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }
}
