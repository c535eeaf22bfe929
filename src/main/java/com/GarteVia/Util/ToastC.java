/*
 * Shows a message as a short toast, from a thread with a Looper, normally the main thread.
 */
package com.GarteVia.Util;

import android.content.Context;
import android.widget.Toast;

public class ToastC {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
