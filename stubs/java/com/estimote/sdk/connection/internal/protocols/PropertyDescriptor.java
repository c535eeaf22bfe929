// Stand-in for the beacon SDK (not served), with only what app.ui.helper.UiHelper calls.
package com.estimote.sdk.connection.internal.protocols;

import com.estimote.sdk.connection.settings.Version;

public class PropertyDescriptor {
    public final Version availableFrom;

    PropertyDescriptor(Version availableFrom) {
        this.availableFrom = availableFrom;
    }

    public static class Builder {
        public Version availableFrom;

        public Builder availableFrom(Version version) {
            availableFrom = version;
            return this;
        }

        public PropertyDescriptor build() {
            return new PropertyDescriptor(availableFrom);
        }
    }
}
