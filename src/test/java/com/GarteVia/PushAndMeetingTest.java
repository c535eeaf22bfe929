/*
 * Checks push registration and meeting requests. The first test runs the registration service by
 * hand, twice online and once offline, and collects the success and error broadcasts it sends
 * locally. It then starts the token refresh service to see it start registration again. The second
 * test wires meeting click listeners to plain views and reads the toast and the request parameters
 * the server recorded for each click.
 */
package com.GarteVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.GarteVia.Adapter.RequestMetting.Adapter_RequestMeetingCommon_Uid;

import app.meeting.listener.MeetingClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushAndMeetingTest extends Harness {

    @Test
    public void theAppRegistersForPushAndATokenRefreshRegistersAgain() {
        start(0);
        // Starting the app starts the registration service. Its intent is reused to run the
        // service directly, and clearing the list leaves only later starts for the final check.
        Intent registration = shadowOf(app).getNextStartedService();
        shadowOf(app).clearStartedServices();
        assertEquals(GCMRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        List<Intent> broadcasts = new ArrayList<>();
        IntentFilter filter = new IntentFilter(GCMRegistrationIntentService.REGISTRATION_SUCCESS);
        filter.addAction(GCMRegistrationIntentService.REGISTRATION_ERROR);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);

        for (int i = 0; i < 2; i++) {
            // onHandleIntent is called directly, so each run finishes before the next one. The two
            // online runs must give the same token.
            Robolectric.buildIntentService(GCMRegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        }
        // Offline, the run must report an error and no token.
        offline();
        Robolectric.buildIntentService(GCMRegistrationIntentService.class, registration).create().get().onHandleIntent(registration);
        // Local broadcasts are delivered through the main looper, so it is idled before the
        // broadcasts are counted.
        idle();

        assertEquals(3, broadcasts.size());
        assertEquals(GCMRegistrationIntentService.REGISTRATION_SUCCESS, broadcasts.get(0).getAction());
        assertFalse(broadcasts.get(0).getStringExtra("token").isEmpty());
        assertEquals(broadcasts.get(0).getStringExtra("token"), broadcasts.get(1).getStringExtra("token"));
        assertEquals(GCMRegistrationIntentService.REGISTRATION_ERROR, broadcasts.get(2).getAction());
        assertNull(broadcasts.get(2).getStringExtra("token"));

        // Started with the instance-ID action; handling it must start the registration service
        // again.
        Robolectric.buildService(GCMTokenRefreshListenerService.class, new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);
        assertEquals(GCMRegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aMeetingRequestClickSendsTheMessageAndToastsTheServersAnswer() throws Exception {
        MainActivity activity = start(0);
        Adapter_RequestMeetingCommon_Uid adapter = new Adapter_RequestMeetingCommon_Uid(activity);
        EditText message = new EditText(activity);
        message.setText("Coffee at the stand?");
        View known = new View(activity);
        // Attendee 9 is known to the server and 77 is not. Both listeners share the adapter and
        // the message field.
        known.setOnClickListener(new MeetingClickListener(adapter, message, "9", "2026-12-20", "10:30"));
        View unknown = new View(activity);
        unknown.setOnClickListener(new MeetingClickListener(adapter, message, "77", "2026-12-20", "11:00"));

        known.performClick();
        // The toast text comes from the server's answer, so the wait covers the whole round trip.
        waitFor(() -> "Meeting requested with Ben Ode on 2026-12-20 at 10:30".equals(toast()));
        assertEquals("Coffee at the stand?", received("request_meeting").get(0).get("message"));
        unknown.performClick();
        waitFor(() -> "No such attendee".equals(toast()));
        // The second request still goes out with the attendee id as given; the server's refusal
        // shows only in the toast.
        assertTrue(received("request_meeting").get(1).get("attendee_id").equals("77"));
    }
}
