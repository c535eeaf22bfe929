/*
 * Runs under Robolectric as a single test. It logs in, sets the engine channel and the starting
 * screen code, binds the socket service, and builds MainActivity. It then lets the main looper run
 * for about three seconds and prints the visible view tree before tearing the activity down.
 */
package com.GarteVia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.GarteVia.Socket.WebSocketsService;
import com.GarteVia.Util.AppController;
import com.GarteVia.Util.GlobalData;

import eventserver.EventServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a device would, with the server stand-in, the session its login leaves and the
 * live-stream screen (code 132) that the event's agenda opens, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        EventServer.login(RuntimeEnvironment.getApplication());
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.engineConfig().setChannelName("channel-301");
        GlobalData.CURRENT_FRAG = 132;
        bindSocketService(app);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Thirty rounds of idling the main looper and sleeping 100 ms give background work about
        // three seconds to post its results, which each idle then runs.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("Screen " + GlobalData.CURRENT_FRAG + " against " + System.getProperty("base_url"));
        print(controller.get().getWindow().getDecorView(), "");
        // Tears the activity down in lifecycle order so its pause, stop and destroy callbacks run.
        controller.pause().stop().destroy();
    }

    /**
     * Robolectric runs no service on bindService: this binds the socket service as Android would.
     */
    static WebSocketsService bindSocketService(Application app) {
        Intent bind = new Intent(app, WebSocketsService.class);
        // The service is created directly and its binder is registered for this intent, so a
        // bindService call with the same intent connects to this instance.
        WebSocketsService service = Robolectric.buildService(WebSocketsService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        return service;
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Names are looked up only for positive ids whose top byte is 0x7f; other ids, View.NO_ID
        // among them, print without a #name.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        // TextViews print their text and WebViews their URL; other views print only their class
        // and id.
        String shows = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                : view instanceof WebView ? " " + ((WebView) view).getUrl() : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + shows);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
