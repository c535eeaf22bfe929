/*
 * Fetches a GCM-scope instance ID token on the IntentService worker thread and reports the outcome
 * as a local broadcast. The broadcast carries REGISTRATION_SUCCESS with the token in the "token"
 * extra, or REGISTRATION_ERROR if any exception is thrown. Receivers in the same app must register
 * for these action strings to learn the result.
 */
package com.GarteVia;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.iid.InstanceID;

public class GCMRegistrationIntentService extends IntentService {

    public GCMRegistrationIntentService() {
        // IntentService uses this string only to name its worker thread.
        super("YOUR_GCM_SENDER_ID");
    }

    private void registerGCM() {
        Intent registrationComplete = null;
        String registrationId;
        try {
            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            registrationId = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            registrationComplete = new Intent(REGISTRATION_SUCCESS);
            registrationComplete.putExtra("token", registrationId);
        } catch (Exception e) {
            registrationComplete = new Intent(REGISTRATION_ERROR);
        }
        // Both branches assign the intent, so it is never null here.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }


    @Override
    public void onHandleIntent(Intent intent) {

        registerGCM();
    }

    public static final String REGISTRATION_ERROR = "RegistrationError";
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";

}
