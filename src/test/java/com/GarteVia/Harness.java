/*
 * Sets up and tears down the state every test in this suite runs on. login starts the event
 * server, logs the app in through EventServer, fixes the channel name, resets the screen state in
 * GlobalData and starts counting Volley requests that are still open. Subclasses then call start
 * to show MainActivity with a chosen screen code, and open to push another fragment over it. They
 * use session, offline, received and toast to shape or read the app's surroundings. close destroys
 * the activity and unbinds the socket service, then waits for every open request, so answers to
 * one test never arrive during the next. UI work runs on the Robolectric main looper, which idle
 * and waitFor advance by hand.
 */
package com.GarteVia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.GarteVia.Socket.WebSocketsService;
import com.GarteVia.Util.AppController;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.SessionManager;
import com.android.volley.RequestQueue;

import eventserver.EventServer;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test starts logged in, as the platform's login leaves the session, against the server
 * stand-in, with no screen shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * Started afresh by login for each test. Its received map holds, for each request name, the
     * parameter maps of the calls it got.
     */
    protected EventServer server;
    protected AppController app;
    /**
     * Set by start. close destroys the activity only when this is non-null, so a test that
     * destroys the activity itself sets it to null.
     */
    protected ActivityController<MainActivity> controller;
    protected WebSocketsService socketService;
    /**
     * Requests queued minus requests finished on the app's Volley queue. Zero means every request
     * sent so far has finished.
     */
    private final AtomicInteger unanswered = new AtomicInteger();

    @Before
    public void login() throws Exception {
        server = EventServer.start();
        app = (AppController) RuntimeEnvironment.getApplication();
        EventServer.login(app);
        // Every test expects the engine to join this channel name.
        app.engineConfig().setChannelName("channel-301");
        // These GlobalData fields are static, so without this reset they would carry the previous
        // test's screen code and back stack.
        GlobalData.CURRENT_FRAG = 0;
        GlobalData.Fragment_Stack.clear();
        // Clears earlier records, so received counts only requests made after this point.
        server.received.clear();
        // Listens to every request on the app's queue, whichever screen or service sent it.
        app.requestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) unanswered.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) unanswered.decrementAndGet();
        });
    }

    @After
    public void close() throws InterruptedException {
        if (controller != null) {
            // Pausing and stopping first lets the screen send what it sends when the user leaves,
            // and the wait below lets those requests finish.
            controller.pause().stop().destroy();
        }
        if (socketService != null) {
            // Called directly with no intent, as the service's own unbind hook would be.
            socketService.onUnbind(null);
        }
        // What leaving the screen reports is answered before the next test starts.
        waitFor(this::answered);
    }

    /**
     * Whether the app has had the answer to every request it sent.
     */
    protected boolean answered() {
        return unanswered.get() == 0;
    }

    /**
     * Starts the app on the screen with this code, as Start does.
     */
    protected MainActivity start(int screen) {
        // Set before setup, because setup runs the activity through create, start and resume in
        // one call.
        GlobalData.CURRENT_FRAG = screen;
        socketService = Start.bindSocketService(app);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Opens a screen over the current one, as the screens outside this code open it.
     */
    protected <T extends Fragment> T open(T fragment, String... arguments) {
        // Arguments are read as key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Bundle bundle = new Bundle();
        for (int i = 0; i < arguments.length; i += 2) {
            bundle.putString(arguments[i], arguments[i + 1]);
        }
        fragment.setArguments(bundle);
        // The old screen code goes on the stack before the new one is set, so going back can pop
        // it and restore it.
        GlobalData.Fragment_Stack.push(GlobalData.CURRENT_FRAG);
        GlobalData.CURRENT_FRAG = 50;
        // commit only schedules the transaction; idle runs it, so the fragment is created before
        // it is returned.
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
        idle();
        return fragment;
    }

    protected void session(String key, String value) {
        // commit rather than apply writes synchronously, so the value is in place before a screen
        // reads it.
        app.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    protected String stored(String key) {
        // Reads a value of any stored type through toString. A key that was never stored gives
        // null from get, and so a NullPointerException.
        return app.getSharedPreferences(SessionManager.PREF_NAME, Context.MODE_PRIVATE).getAll().get(key).toString();
    }

    protected void offline() {
        // The app then sees no active network. No connectivity broadcast is sent here, so a test
        // that needs one sends it itself.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected List<Map<String, String>> received(String request) {
        // Gives an empty list when no call of that request arrived, so callers can check size or
        // isEmpty without a null check.
        return server.received.getOrDefault(request, List.of());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void idle() {
        // Runs every task that is due on the main looper now, without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the condition holds, for answers that come over the network.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds, which gives network threads time to post
        // their answers to the looper.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        // Checked once more, so a timeout fails with an assertion instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }
}
