/*
 * Wraps one Volley StringRequest. It optionally shows the progress dialog and queues the request
 * on the app's shared queue. On either outcome it dismisses the dialog before doing anything else.
 */
package com.GarteVia.Volly;

import android.app.Activity;

import com.GarteVia.Util.AppController;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.MyCustomProgressDialog;
import com.GarteVia.Util.ToastC;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * Sends a form request as soon as it is made, and hands the answer to the listener with the type
 * given here.
 */
public class VolleyRequest {

    /**
     * Lets callers write VolleyRequest.Method.POST and get Volley's own constant values.
     */
    public interface Method extends Request.Method {
    }

    public VolleyRequest(Activity activity, int method, String url, Map<String, String> params, int type, boolean showProgress, VolleyInterface listener) {
        MyCustomProgressDialog progressDialog = showProgress ? GlobalData.getProgressDialog(activity) : null;
        StringRequest request = new StringRequest(method, url, response -> {
            GlobalData.dismissDialog(progressDialog);
            listener.getVolleyRequestResponse(new VolleyRequestResponse(response, type));
        }, error -> {
            GlobalData.dismissDialog(progressDialog);
            ToastC.show(activity, "Something went wrong, please try again");
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        ((AppController) activity.getApplication()).requestQueue().add(request);
    }
}
