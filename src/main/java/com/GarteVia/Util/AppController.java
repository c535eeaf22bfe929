/*
 * Application-wide owner of the live-stream pieces and the Volley queue. onCreate creates the RTC
 * engine with a handler that forwards each engine callback to every registered EventHandler, and
 * registers a connectivity receiver that tells the socket service by local broadcast whether a
 * network is available. Screens reach the engine, its configuration and the stats through the
 * getters, and add or remove their EventHandler themselves.
 */
package com.GarteVia.Util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.GarteVia.LiveStream.rtc.EngineConfigLive;
import com.GarteVia.LiveStream.rtc.EventHandler;
import com.GarteVia.LiveStream.stats.StatsManager;
import com.GarteVia.Socket.WebSocketsService;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: holds the RTC engine, its configuration, stats and handlers, and the request
 * queue, and tells the socket service when the network comes and goes.
 */
public class AppController extends Application {
    private RtcEngine rtcEngine;
    /**
     * The configuration and stats manager are single instances shared by every screen for the life
     * of the process.
     */
    private final EngineConfigLive engineConfig = new EngineConfigLive();
    private final StatsManager statsManager = new StatsManager();
    /**
     * A handler added twice is kept twice and receives each event twice.
     */
    private final List<EventHandler> eventHandlers = new ArrayList<>();
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        rtcEngine = RtcEngine.create(getApplicationContext(), "", new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                // Each forwarding loop calls handlers in registration order, on the thread the
                // engine delivers the callback on.
                for (EventHandler handler : eventHandlers) handler.onJoinChannelSuccess(channel, uid, elapsed);
            }

            @Override
            public void onLeaveChannel(RtcStats stats) {
                for (EventHandler handler : eventHandlers) handler.onLeaveChannel(stats);
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                for (EventHandler handler : eventHandlers) handler.onUserJoined(uid, elapsed);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                for (EventHandler handler : eventHandlers) handler.onUserOffline(uid, reason);
            }

            @Override
            public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
                for (EventHandler handler : eventHandlers) handler.onFirstRemoteVideoDecoded(uid, width, height, elapsed);
            }

            @Override
            public void onLastmileQuality(int quality) {
                for (EventHandler handler : eventHandlers) handler.onLastmileQuality(quality);
            }

            @Override
            public void onLastmileProbeResult(LastmileProbeResult result) {
                for (EventHandler handler : eventHandlers) handler.onLastmileProbeResult(result);
            }

            @Override
            public void onLocalVideoStats(LocalVideoStats stats) {
                for (EventHandler handler : eventHandlers) handler.onLocalVideoStats(stats);
            }

            @Override
            public void onRtcStats(RtcStats stats) {
                for (EventHandler handler : eventHandlers) handler.onRtcStats(stats);
            }

            @Override
            public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
                for (EventHandler handler : eventHandlers) handler.onNetworkQuality(uid, txQuality, rxQuality);
            }

            @Override
            public void onRemoteVideoStats(RemoteVideoStats stats) {
                for (EventHandler handler : eventHandlers) handler.onRemoteVideoStats(stats);
            }

            @Override
            public void onRemoteAudioStats(RemoteAudioStats stats) {
                for (EventHandler handler : eventHandlers) handler.onRemoteAudioStats(stats);
            }
        });
        // Registered on the application, so it stays active for the whole process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action string also serves as the extra's key; the boolean is whatever
                // GlobalData.isNetworkAvailable reports at the moment connectivity changes.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(WebSocketsService.ACTION_NETWORK_STATE_CHANGED)
                        .putExtra(WebSocketsService.ACTION_NETWORK_STATE_CHANGED, GlobalData.isNetworkAvailable(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Set in onCreate, so it is null only if read before the application is created.
     */
    public RtcEngine rtcEngineLive() {
        return rtcEngine;
    }

    public EngineConfigLive engineConfig() {
        return engineConfig;
    }

    public StatsManager statsManager() {
        return statsManager;
    }

    public void registerEventHandler(EventHandler handler) {
        eventHandlers.add(handler);
    }

    public void removeEventHandler(EventHandler handler) {
        // Removes only the first matching entry; a handler that was never added is ignored.
        eventHandlers.remove(handler);
    }

    public RequestQueue requestQueue() {
        // Created on first use and then reused for every later request.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
}
