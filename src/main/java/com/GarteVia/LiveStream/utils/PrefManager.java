/*
 * Hands every caller the same private SharedPreferences file, named "io.agora.openlive", from the
 * given context.
 */
package com.GarteVia.LiveStream.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("io.agora.openlive", Context.MODE_PRIVATE);
    }

}
