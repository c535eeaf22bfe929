// Stand-in for the beacon SDK (not served), with only what app.ui.helper.UiHelper calls.
package com.estimote.sdk.connection.internal.bluerock;

public class BlueRock {
}
