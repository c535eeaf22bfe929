/*
 * Receives OkHttp web socket frames, parses each text frame as JSON and routes it by its "event"
 * and "type" fields to GlobalData update calls or to changes in SessionManager state. Most
 * branches act only when GlobalData.CURRENT_FRAG holds one particular number and an id in the
 * message matches an id stored in the SessionManager given to the constructor. An incoming
 * exhibitor call plays a sound, stores the caller's details and opens
 * ExhiVideoCallReceiveActivity. When the server starts closing the socket or the connection fails,
 * the listener asks the shared WebSocketClient to connect again.
 */
package com.GarteVia.Socket;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.GarteVia.Activity.ExhiVideoCallReceiveActivity;
import com.GarteVia.R;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.SessionManager;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public final class EchoWebSocketListener extends WebSocketListener {
    /**
     * 1000 is the WebSocket close code for a normal closure.
     */
    public static final int NORMAL_CLOSURE_STATUS = 1000;

    /**
     * Both fields are used on OkHttp's web socket thread: the context to start activities, build
     * the sound URI and reach GlobalData, and the session to read the ids that incoming messages
     * are matched against.
     */
    public Context context;
    public SessionManager sessionManager;

    public EchoWebSocketListener(SessionManager sessionManager, Context context) {
        this.sessionManager = sessionManager;
        this.context = context;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
    }

    @Override
    public void onMessage(WebSocket webSocket, final String text) {

        // OkHttp calls this for each text frame, on its own socket thread rather than the main
        // thread.
        if (text == null) return;

        try {

            // Text that is not a JSON object throws JSONException here; the catch at the end logs
            // it and drops the message.
            JSONObject object = new JSONObject(text);
            String receiverId;
            System.out.println(object.toString());

            // A message without "event" is ignored. Event names are matched case-insensitively,
            // but "type" values go through switch, which matches them exactly. Only the first
            // matching event branch runs.
            if (object.has("event")) {
                if (object.getString("event").equalsIgnoreCase("Greenroom")) {
                    if (object.has("type")) {
                        switch (object.getString("type")) {
                            case "brodcasting_live":
                            case "brodcasting_preview":
                                if (object.has("id")) {
                                    String userId = object.getString("id");
                                    // The broadcast state changes only when the message's id
                                    // matches the logged-in user's id, so other users' broadcast
                                    // events are ignored.
                                    if (GlobalData.CURRENT_FRAG == 132 && userId.equalsIgnoreCase(sessionManager.getUserId())) {
                                        GlobalData.setSocketLiveStreamingLivePreviewBroadcast(context);
                                    }
                                }
                                break;
                            case "video":
                                if (object.has("id")) {
                                    String id = object.getString("id");
                                    // Unlike the neighbouring cases, this one does not compare the
                                    // id with the session; any id is passed on while CURRENT_FRAG
                                    // is 132.
                                    if (GlobalData.CURRENT_FRAG == 132) {
                                        GlobalData.setSocketLiveStreamLinkLive(context, id);
                                    }
                                }
                                break;
                            case "mute":
                            case "unmute":
                                if (object.has("id")) {
                                    String userId = object.getString("id");
                                    if (GlobalData.CURRENT_FRAG == 132 && userId.equalsIgnoreCase(sessionManager.getUserId())) {
                                        GlobalData.muteBroadcaster(context, object.getString("type"));
                                    }
                                }
                                break;

                            case "agenda_comment":
                                if (GlobalData.CURRENT_FRAG == 132) {
                                    if (object.has("id") && object.getString("id").equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                        // A stored hide_ls_discussion value of "1" suppresses
                                        // live-stream comments. The whole raw text is forwarded,
                                        // not the parsed object.
                                        if (!sessionManager.get_hide_ls_discussion().equalsIgnoreCase("1")) {
                                            GlobalData.socketCommentLiveStreaming(context, text);
                                        }
                                    }
                                }
                                break;
                            case "agenda_comment_typing":
                            case "agenda_comment_typing_stop":
                                if (object.has("type")) {
                                    // "msg" and "id" are read without a has() check, so a typing
                                    // event lacking either key throws and is dropped by the catch.
                                    String message = object.getString("msg");
                                    String type = object.getString("type");
                                    String id = object.getString("id");

                                    if (GlobalData.CURRENT_FRAG == 132 && id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                        GlobalData.commentstatuschange(context, message, type);
                                    }
                                }
                                break;

                            case "qa":
                            case "vote":
                            case "qa_approve":
                                // "id" is read without a has() check; the update runs only when it
                                // matches the stored Q&A session id and CURRENT_FRAG is 132 or
                                // 122.
                                String qaSessionId = object.getString("id");
                                if (sessionManager.getQaSessionId().equalsIgnoreCase(qaSessionId)) {
                                    if (GlobalData.CURRENT_FRAG == 132 || GlobalData.CURRENT_FRAG == 122)
                                        GlobalData.updateQandADetailModule(context);
                                }
                                break;
                        }
                    }

                } else if (object.getString("event").equalsIgnoreCase("MeetingGreenroom")) {
                    if (object.has("type")) {
                        if (object.getString("type").equals("meetingroom_count")) {

                            // A room count is forwarded only while CURRENT_FRAG is 13;
                            // "place_count" is passed on as a string.
                            if (GlobalData.CURRENT_FRAG == 13) {
                                if (object.has("place_count")) {
                                    String  place_count = object.getString("place_count");
                                    GlobalData.meetingRoomPlaceCount(context, place_count);
                                }
                            }
                        }
                    }
                } else if (object.getString("event").equalsIgnoreCase("private_message")) {
                    if (object.has("type")) {
                        if (object.getString("type").equals("private")) {
                            if (GlobalData.CURRENT_FRAG == 67) {
                                if (object.has("message")) {

                                    JSONObject jsonObject = object.getJSONObject("message");
                                    // "channel_id" sits at the top level of the event, next to the
                                    // nested "message" object, which is passed on re-serialised as
                                    // a string.
                                    String channelId = object.getString("channel_id");

                                    GlobalData.updateMessagesPrivate(context, jsonObject.toString(), channelId);
                                }
                            }
                        }
                    }
                } else if (object.getString("event").equalsIgnoreCase("group_message")) {
                    if (object.has("type")) {
                        if (object.getString("type").equals("group")) {
                            if (GlobalData.CURRENT_FRAG == 67) {
                                if (object.has("message")) {

                                    JSONObject jsonObject = object.getJSONObject("message");
                                    String groupId = object.getString("group_id");

                                    // Group messages whose "Sender_id" equals the user's own id
                                    // are skipped. Private messages in the branch above have no
                                    // such check.
                                    if (!jsonObject.getString("Sender_id").equalsIgnoreCase(sessionManager.getUserId()))
                                        GlobalData.updateMessagesGroup(context, jsonObject.toString(), groupId);
                                }
                            }
                        }
                    }
                } else if (object.getString("event").equalsIgnoreCase("Presentation")) {
                    // "id" and "type" are read without has() checks, so a Presentation event
                    // lacking either is dropped by the catch.
                    String presentationId = object.getString("id");
                    String type = object.getString("type");

                    if ((GlobalData.CURRENT_FRAG == 32 || GlobalData.CURRENT_FRAG == 132) && sessionManager.getPresantationId().equalsIgnoreCase(presentationId)) {
                        switch (type) {
                            // A "result" type triggers an update without passing the message. The
                            // other listed types forward the full JSON text.
                            case "result":
                                GlobalData.updatePresantation(context);
                                break;
                            case "image":
                            case "survay":
                            case "":
                                GlobalData.updatePresentationSocket(context, object.toString());
                                break;
                        }
                    }

                } else if (object.getString("event").equalsIgnoreCase("MeetingRoom")) {

                    if (object.has("type")) {
                        switch (object.getString("type")) {
                            case "agenda_comment":
                                if (GlobalData.CURRENT_FRAG == 134) {
                                    if (object.has("message")) {
                                        String agendaId = object.getString("id");
                                        // When "message" is present, "under_moderation" is
                                        // required too; if it is missing the whole event is
                                        // dropped by the catch.
                                        String under_moderation = object.getString("under_moderation");

                                        if (agendaId.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                            GlobalData.updateMeetingRoomChat(context, object.getString("message"), under_moderation);
                                        }
                                    }
                                }
                                break;
                            case "agenda_comment_approve":
                            case "agenda_comment_delete":
                                if (GlobalData.CURRENT_FRAG == 134) {
                                    // Approve and delete carry no comment content; the meeting
                                    // comments are refreshed whenever the agenda id matches.
                                    if (object.has("id") && object.getString("id").equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                        GlobalData.updateAgendaMeetingComment(context);
                                    }
                                }
                                break;
                            case "agenda_comment_typing":
                            case "agenda_comment_typing_stop":
                                if (object.has("type")) {
                                    String message = object.getString("msg");
                                    String type = object.getString("type");
                                    String id = object.getString("id");

                                    if (GlobalData.CURRENT_FRAG == 134 && id.equalsIgnoreCase(sessionManager.getAgenda_Id())) {
                                        GlobalData.commentstatuschange(context, message, type);
                                    }
                                }
                                break;
                        }


                    }

                } else if (object.getString("event").equalsIgnoreCase("ExhibitorCall")) {
                    if (object.has("type")) {

                        switch (object.getString("type")) {
                            case "exhibitor_call_status":
                                // Each exhibitor call type is handled only when "receiver_id"
                                // matches the logged-in user. Events meant for other users are
                                // ignored.
                                receiverId = object.getString("receiver_id");
                                if (sessionManager.getUserId().equalsIgnoreCase(receiverId)) {
                                    // The sound starts before the caller's details are stored and
                                    // the activity opens.
                                    playSound();

                                    // The caller's name goes into a static field on
                                    // SessionManager, shared by every instance. For example,
                                    // first_name "A" and last_name "B" store "A B".
                                    SessionManager.user_name_exhi=   object.getString("first_name")+" "+ object.getString("last_name");
                                    // The channel id and sender id are saved in the session before
                                    // the activity starts, so ExhiVideoCallReceiveActivity can
                                    // read them when it opens.
                                    sessionManager.setExhi_Channel_Id(object.getString("channel_id"));
                                    sessionManager.setExhi_sender_id(object.getString("user_id"));
                                    Intent intent = new Intent(context, ExhiVideoCallReceiveActivity.class);
                                    // The context may not be an Activity. Starting an activity
                                    // from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                                    // throws at runtime.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                                break;
                            case "exhibitor_call_receive":
                                receiverId = object.getString("receiver_id");

                                if (sessionManager.getUserId().equalsIgnoreCase(receiverId)) {
                                    // The call status is set to "1" on receive and "0" on reject.
                                    // setStatusCalling is called after the new value is stored, in
                                    // both cases.
                                    sessionManager.setExhi_Status_Call("1");
                                    GlobalData.setStatusCalling(context);
                                }
                                break;
                            case "exhibitor_call_reject":
                                receiverId = object.getString("receiver_id");

                                if (sessionManager.getUserId().equalsIgnoreCase(receiverId)) {
                                    sessionManager.setExhi_Status_Call("0");
                                    GlobalData.setStatusCalling(context);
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

    public void playSound(){
        Uri notification = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.rush);
        // Each call creates a new MediaPlayer, so overlapping calls play overlapping sounds.
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(context, notification);

            // The stream type has to be set before prepare() to take effect. It routes playback
            // through the notification volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
            // prepare() is synchronous, so it blocks the calling thread, here the socket thread,
            // until the sound is loaded.
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player releases itself once playback finishes, which frees its native
                    // resources without keeping a reference.
                    mp.release();
                }
            });
            mediaPlayer.start();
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

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are not parsed. They are only rendered as hex and passed to output.
        output("Receiving bytes : " + bytes.hex());
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Reconnect as soon as the server starts closing the socket
        if (WebSocketClient.webSocketClient != null) {
            WebSocketClient.webSocketClient.connect();
        }

        // The status code and reason are logged after the reconnect has been requested.
        output("Closing : " + code + " / " + reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        output("Error : " + t.getMessage());

        // A failure reconnects through the same shared client as onClosing. The null check skips
        // reconnection when no client has been assigned.
        if (WebSocketClient.webSocketClient != null) {
            WebSocketClient.webSocketClient.connect();
        }
    }

    public void output(String txt) {

    }
}
