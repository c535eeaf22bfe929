/*
 * A progress dialog preset with a "Loading..." message that the user cannot cancel.
 */
package com.GarteVia.Util;

import android.app.ProgressDialog;
import android.content.Context;

public class MyCustomProgressDialog extends ProgressDialog {

    public MyCustomProgressDialog(Context context) {
        super(context);
        setMessage("Loading...");
        setCancelable(false);
    }
}
