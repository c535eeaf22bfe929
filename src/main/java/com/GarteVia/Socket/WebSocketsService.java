/*
 * Keeps one WebSocket client connection open while the service is bound, and turns incoming JSON
 * text frames into calls on GlobalData and SessionManager. Binding registers a local network-state
 * receiver and opens the socket; unbinding unregisters it and closes the socket, and connectivity
 * broadcasts open or close it in between. Disconnects and errors reopen the socket while a client
 * is still held, by building a new SessionManager and WebSocketClient. Each text frame is routed
 * by its case-insensitive "event" field and then by its exact "type", and is acted on only when
 * GlobalData.CURRENT_FRAG holds the value that branch expects and ids match those in the session.
 * Start, stop and the reconnect callbacks are synchronized on the service, while message handling
 * is not.
 */
package com.GarteVia.Socket;

import app.ui.helper.UiHelper;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.GarteVia.Activity.ExhiVideoCallReceiveActivity;
import com.GarteVia.R;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.SessionManager;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketsService extends Service implements WebSocketClient.Listener {
    public static final String TAG = WebSocketsService.class.getSimpleName();
    /**
     * The endpoint comes from the JVM system property "ws_url" when it is set, otherwise from the
     * built-in default; it is read once at class initialization, so setting the property later has
     * no effect.
     */
    public static final String WS_URL = System.getProperty("ws_url", "wss://events.example/");

    public static final String ACTION_MSG_RECEIVED = "msgReceived";
    /**
     * This string is both the filter action for mMessageReceiver and the key of the boolean extra
     * that receiver reads.
     */
    public static final String ACTION_NETWORK_STATE_CHANGED = "networkStateChanged";
    /**
     * A single binder instance, returned from every onBind; its getService hands the client this
     * service object.
     */
    public final IBinder mBinder = new WebSocketsBinder();
    /**
     * Holds the live client, and null means stopped. onDisconnect and onError reconnect only while
     * it is non-null, so clearing it in stopSocket is what ends the reconnect cycle.
     */
    public WebSocketClient mWebSocketClient;
    /**
     * Replaced on every startSocket; onMessage compares incoming ids against the user, agenda and
     * presentation ids this object returns.
     */
    public SessionManager sessionManager;

    /**
     * These static entry points let code holding the service object, here the network receiver or
     * a client through the binder, run the private synchronized start and stop.
     */
    public static void startSocketFrom(WebSocketsService webSocketsService) {
        webSocketsService.startSocket();
    }

    public static void stopSocketFrom(WebSocketsService webSocketsService) {
        webSocketsService.stopSocket();
    }

    /**
     * Holds the service lock, so it cannot interleave with stopSocket or with the reconnect
     * callbacks.
     */
    private synchronized void startSocket() {
        // A fresh SessionManager and client are created on every start, including every reconnect
        // from onDisconnect/onError; the client before it is disconnected first.
        stopSocket();
        sessionManager = new SessionManager(getApplicationContext());
        mWebSocketClient = new WebSocketClient(URI.create(WS_URL), this, null, sessionManager, getApplicationContext());
        // connect runs after the field is assigned, so callbacks from this client see a non-null
        // field and will reconnect.
        mWebSocketClient.connect();
    }

    /**
     * Does nothing when no client is held, so a repeated stop, or a stop before any start, has no
     * effect.
     */
    private synchronized void stopSocket() {
        if (mWebSocketClient != null) {
            mWebSocketClient.disconnect();
            // Once the field is cleared, disconnect or error callbacks that arrive later find null
            // and do not start a new client.
            mWebSocketClient = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Registered with LocalBroadcastManager, so only broadcasts sent through that manager
        // inside this app reach it; onUnbind unregisters it, keeping registration paired with
        // binding.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(ACTION_NETWORK_STATE_CHANGED));
        // The socket opens on bind; if a connection already exists, startSocket tears it down and
        // replaces it.
        startSocket();
        return mBinder;
    }

    @Override
    public void onConnect() {
        if (mWebSocketClient != null) {
            UiHelper.startBuilder("Websocket onConnect()").append(mWebSocketClient).toString();
        }
    }

    @Override
    public synchronized void onDisconnect(int code, String reason) {
        if (mWebSocketClient != null) {
            startSocket();
        }
    }

    @Override
    public synchronized void onError(Exception error) {
        if (mWebSocketClient != null) {
            startSocket();
        }
    }

    @Override
    public void onMessage(String message) {

        // Null frames are ignored. A JSONException, from a malformed frame or from getString or
        // getJSONObject on a missing key, is caught at the end, so the rest of that frame is
        // skipped and any action already taken for it stands.
        if (message != null) {
            try {
                JSONObject obj = new JSONObject(message);
                System.out.println(obj.toString());
                if (obj.has("event")) {
                    String event = obj.getString("event");
                    // Event names are compared ignoring case, but the switch statements on type
                    // match exactly, so "Mute" would not reach the mute case.
                    if (event.equalsIgnoreCase("Greenroom")) {
                        if (obj.has("type")) {
                            String type = obj.getString("type");
                            switch (type) {
                                case "agenda_comment":
                                    // A comment is forwarded only when CURRENT_FRAG is 132, the id
                                    // equals the session's agenda id and the session's hide flag
                                    // is not "1"; for example, id "7" with agenda id "7" and flag
                                    // "0" forwards the raw message text.
                                    if (GlobalData.CURRENT_FRAG == 132) {
                                        if (obj.has("id")) {
                                            if (obj.getString("id").equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                                if (!sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                                    GlobalData.socketCommentLiveStreaming(getApplicationContext(), message);
                                                }
                                            }
                                        }
                                    }

                                    break;
                                // Preview and live share one branch; only a frame whose id equals
                                // this user's id triggers the broadcast update, and the type
                                // itself is not passed on.
                                case "brodcasting_preview":
                                case "brodcasting_live":
                                    if (obj.has("id")) {
                                        String id = obj.getString("id");
                                        if (GlobalData.CURRENT_FRAG == 132) {
                                            if (id.equalsIgnoreCase(sessionManager.getUserId())) {
                                                GlobalData.setSocketLiveStreamingLivePreviewBroadcast(getApplicationContext());
                                            }
                                        }
                                    }
                                    break;
                                // Unlike the cases around it, the video id is not compared with
                                // any session value; it goes straight to GlobalData while
                                // CURRENT_FRAG is 132.
                                case "video":
                                    if (obj.has("id")) {
                                        String id = obj.getString("id");
                                        if (GlobalData.CURRENT_FRAG == 132) {
                                            GlobalData.setSocketLiveStreamLinkLive(getApplicationContext(), id);
                                        }
                                    }
                                    break;

                                case "mute":
                                case "unmute":
                                    if (obj.has("id")) {
                                        String id = obj.getString("id");
                                        if (GlobalData.CURRENT_FRAG == 132) {
                                            if (id.equalsIgnoreCase(sessionManager.getUserId())) {
                                                // The type string, "mute" or "unmute", is passed
                                                // through so GlobalData receives which of the two
                                                // arrived.
                                                GlobalData.muteBroadcaster(getApplicationContext(),type);
                                            }
                                        }
                                    }
                                    break;

                                case "agenda_comment_typing":
                                case "agenda_comment_typing_stop":

                                    // type is already known to be present here; msg and id are
                                    // read without checks, so a frame lacking either ends in the
                                    // JSONException handler.
                                    if (obj.has("type")) {
                                        String msg = obj.getString("msg");
                                        String typing = obj.getString("type");
                                        String id = obj.getString("id");
                                        if (GlobalData.CURRENT_FRAG == 132) {

                                            if (id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                                GlobalData.commentstatuschange(getApplicationContext(), msg, typing);
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (event.equalsIgnoreCase("MeetingGreenroom")) {
                        if (obj.has("type")) {
                            String type = obj.getString("type");
                            switch (type) {
                                case "meetingroom_count":
                                    // The room count needs CURRENT_FRAG 13 and a place_count
                                    // field; it is passed on as a string even when the JSON holds
                                    // a number, because getString converts numbers to text.
                                    if (GlobalData.CURRENT_FRAG == 13) {
                                        if (obj.has("place_count")) {
                                            String placeCount = obj.getString("place_count");
                                            GlobalData.meetingRoomPlaceCount(getApplicationContext(), placeCount);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (event.equalsIgnoreCase("private_message")) {
                        if (obj.has("type")) {
                            String type = obj.getString("type");
                            switch (type) {
                                case "private":
                                    if (GlobalData.CURRENT_FRAG == 67) {
                                        if (obj.has("message")) {
                                            // The nested message object is turned back into JSON
                                            // text before it is handed on; channel_id is read
                                            // without a check, so a frame lacking it is dropped by
                                            // the catch.
                                            JSONObject messageObject = obj.getJSONObject("message");
                                            String id = obj.getString("channel_id");
                                            GlobalData.updateMessagesPrivate(getApplicationContext(), messageObject.toString(), id);
                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (event.equalsIgnoreCase("group_message")) {
                        if (obj.has("type")) {
                            String type = obj.getString("type");
                            switch (type) {
                                case "group":
                                    if (GlobalData.CURRENT_FRAG == 67) {
                                        if (obj.has("message")) {
                                            JSONObject messageObject = obj.getJSONObject("message");
                                            String id = obj.getString("group_id");
                                            // Group messages whose Sender_id matches this user's
                                            // id are not forwarded.
                                            if (!messageObject.getString("Sender_id").equalsIgnoreCase(sessionManager.getUserId())) {
                                                GlobalData.updateMessagesGroup(getApplicationContext(), messageObject.toString(), id);
                                            }

                                        }
                                    }
                                    break;
                            }
                        }
                    } else if (event.equalsIgnoreCase("Presentation")) {

                        // id and type are read without has() checks, so a frame lacking either is
                        // dropped through the catch. The frame acts under CURRENT_FRAG 32 or 132,
                        // and only when its id matches the session's presentation id.
                        String id = obj.getString("id");
                        String type = obj.getString("type");
                        if ((GlobalData.CURRENT_FRAG == 32 || GlobalData.CURRENT_FRAG==132)&& sessionManager.getPresantationId().equalsIgnoreCase(id)) {

                            switch (type) {
                                // A "result" frame only triggers a refresh; the other listed types
                                // hand the whole frame's JSON text to GlobalData, and any unlisted
                                // type is ignored.
                                case "result":
                                    GlobalData.updatePresantation(getApplicationContext());
                                    break;
                                case "image":
                                case "survay":
                                case "":
                                    GlobalData.updatePresentationSocket(getApplicationContext(), obj.toString());

                                    break;
                            }
                        }
                    } else if (event.equalsIgnoreCase("MeetingRoom")) {

                        if (obj.has("type")) {
                            String type = obj.getString("type");
                            switch (type) {
                                case "agenda_comment":
                                    // MeetingRoom comments act under CURRENT_FRAG 134 and need a
                                    // message field; id and under_moderation are then read
                                    // unchecked, and the moderation value is forwarded with the
                                    // message text.
                                    if (GlobalData.CURRENT_FRAG == 134) {

                                        if (obj.has("message")) {
                                            String id = obj.getString("id");
                                            String moderation = obj.getString("under_moderation");
                                            if (id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                                GlobalData.updateMeetingRoomChat(getApplicationContext(), obj.getString("message"), moderation);
                                            }
                                        }

                                    }
                                    break;
                                case "agenda_comment_approve":
                                case "agenda_comment_delete":
                                    // Approve and delete share one refresh call, and nothing in
                                    // the frame beyond its id is used.
                                    if (GlobalData.CURRENT_FRAG == 134) {
                                        if (obj.has("id")) {
                                            if (obj.getString("id").equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                                GlobalData.updateAgendaMeetingComment(getApplicationContext());
                                            }
                                        }
                                    }
                                    break;

                                case "agenda_comment_typing":
                                case "agenda_comment_typing_stop":

                                    // Mirrors the Greenroom typing branch, but is gated on
                                    // CURRENT_FRAG 134 instead of 132.
                                    if (obj.has("type")) {
                                        String msg = obj.getString("msg");
                                        String typing = obj.getString("type");
                                        String id = obj.getString("id");
                                        if (GlobalData.CURRENT_FRAG == 134) {

                                            if (id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                                GlobalData.commentstatuschange(getApplicationContext(), msg, typing);
                                            }
                                        }
                                    }
                                    break;

                            }
                        }
                    } else if (event.equalsIgnoreCase("ExhibitorCall")) {
                        if (obj.has("type")) {
                            String type = obj.getString("type");
                            switch (type) {
                                // The exhibitor call cases ignore CURRENT_FRAG and act only when
                                // receiver_id equals this user's id; receive stores call status
                                // "1" and reject stores "0", each followed by a GlobalData status
                                // update.
                                case "exhibitor_call_receive":

                                    String receiverId = obj.getString("receiver_id");

                                    if (sessionManager.getUserId().equalsIgnoreCase(receiverId)) {
                                        sessionManager.setExhi_Status_Call("1");
                                        GlobalData.setStatusCalling(getApplicationContext());
                                    }
                                    break;
                                case "exhibitor_call_status":

                                    String statusReceiverId = obj.getString("receiver_id");
                                    if (sessionManager.getUserId().equalsIgnoreCase(statusReceiverId)) {
                                        // Plays the sound, stores the caller's first and last name
                                        // joined by a space on the session object, then opens the
                                        // call screen; FLAG_ACTIVITY_NEW_TASK is required because
                                        // the activity is started from a Service context rather
                                        // than an Activity.
                                        playSound();
                                        sessionManager.user_name_exhi = obj.getString("first_name") + " " + obj.getString("last_name");
                                        Intent i = new Intent(this, ExhiVideoCallReceiveActivity.class);
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                    }
                                    break;

                                case "exhibitor_call_reject":
                                    String rejectReceiverId = obj.getString("receiver_id");
                                    if (sessionManager.getUserId().equalsIgnoreCase(rejectReceiverId)) {
                                        sessionManager.setExhi_Status_Call("0");
                                        GlobalData.setStatusCalling(getApplicationContext());
                                    }
                                    break;


                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Undoes onBind: unregisters the receiver, then closes the socket. Returning false tells
        // the system not to call onRebind for later binds.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        stopSocket();
        return false;
    }

    /**
     * Plays the raw rush resource once on the notification stream. prepare() runs synchronously
     * before start, and the player releases itself in its completion listener; if any step throws,
     * the exception is printed and no sound plays.
     */
    public void playSound() {
        // Builds an android.resource URI from the package name and the raw resource id, the form
        // MediaPlayer accepts for bundled resources.
        Uri notification = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.rush);
        final MediaPlayer mp = new MediaPlayer();

        try {
            mp.setDataSource(getApplicationContext(), notification);
            mp.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            mp.prepare();

            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mp.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /*
     * Binder class
     */
    public final class WebSocketsBinder extends Binder {

        /**
         * Returns the enclosing service, so a bound client can call it directly, for example
         * through startSocketFrom.
         */
        public WebSocketsService getService() {
            return WebSocketsService.this;
        }
    }

    @Override
    public void onMessage(byte[] data) {
        // Binary frames are decoded with the platform default charset and are not routed; only
        // text frames reach the event handling.
        String rawMessage = new String(data, Charset.defaultCharset());

    }

    public BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The connectivity flag travels as a boolean extra whose key is the same string as the
            // action; a broadcast without it reads false and stops the socket, while true restarts
            // it, which drops any existing client first.
            boolean isConnected = intent.getBooleanExtra(ACTION_NETWORK_STATE_CHANGED,
                    false);
            if (isConnected) {
                startSocketFrom(WebSocketsService.this);
            } else {
                stopSocketFrom(WebSocketsService.this);
            }
        }
    };
}
