/*
 * Exercises the app's web socket through the event server, which pushes JSON events over each open
 * socket. The tests check what these events do to the live-stream screen, the engine, stored
 * session values and started activities. screen starts the green-room session screen and waits for
 * its single socket and its moderator links, and send builds green-room events. videoLink waits
 * for a link change, which also gives the events sent before it time to be handled. The last test
 * closes the socket and toggles connectivity to follow how the app reconnects.
 */
package com.GarteVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.media.MediaPlayer;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.TextView;

import com.GarteVia.Activity.ExhiVideoCallReceiveActivity;
import com.GarteVia.Fragment.LiveStreamingModule.LiveStreamListingFragment;
import com.GarteVia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;
import com.GarteVia.Util.SessionManager;

import okhttp3.WebSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class SocketTest extends Harness {

    private LiveStreemingSessionFragment screen() throws InterruptedException {
        session("IsGreenRoom", "1");
        LiveStreemingSessionFragment fragment = (LiveStreemingSessionFragment) start(132).getSupportFragmentManager().findFragmentById(R.id.frame);
        // Both must hold: the socket has to be open to receive events, and the links have to be
        // loaded because the video events switch between them.
        waitFor(() -> server.sockets.size() == 1 && fragment.moderatorLinksArrayList.size() == 2);
        return fragment;
    }

    private void send(String type, String id, String more) {
        // more is raw JSON placed before the closing brace, so it must start with a comma.
        server.send("{\"event\":\"Greenroom\",\"type\":\"" + type + "\",\"id\":\"" + id + "\"" + more + "}");
    }

    private void videoLink(LiveStreemingSessionFragment fragment, String id, String link) throws InterruptedException {
        send("video", id, "");
        // Waits until the web view loads the link. Events sent before this one have had at least
        // the same time to be handled.
        waitFor(() -> link.equals(shadowOf(fragment.videoWebView).getLastLoadedUrl()));
    }

    @Test
    public void greenroomMessagesForThisUserAndAgendaReachTheLiveStreamScreen() throws Exception {
        LiveStreemingSessionFragment fragment = screen();
        // Id 5 is this user, so the mute applies and the button shows audio off.
        send("mute", "5", "");
        waitFor(() -> app.rtcEngineLive().localAudioMuted);
        assertFalse(fragment.mMuteAudioBtn.isActivated());

        // An unmute for another user, a cut-off message and a comment for another agenda must all
        // be ignored without blocking the messages after them.
        send("unmute", "6", "");
        server.send("{\"event\":\"Greenroom\",\"type\":");
        send("agenda_comment", "999", ",\"message\":\"Elsewhere\"");
        send("agenda_comment", "301", ",\"message\":\"Hello from the floor\"");
        videoLink(fragment, "2", "https://video.events.example/live/301-backup");
        // Still muted, because the unmute for id 6 changed nothing.
        assertTrue(app.rtcEngineLive().localAudioMuted);
        LiveStreamListingFragment comments = (LiveStreamListingFragment) fragment.getChildFragmentManager().getFragments().get(0);
        // Only the comment for agenda 301 appears, followed by one newline.
        assertEquals("Hello from the floor\n", comments.commentsView.getText().toString());

        app.rtcEngineLive().leaveChannel();
        // A broadcasting-live event for this user rejoins the channel that was just left.
        send("brodcasting_live", "5", "");
        waitFor(() -> "channel-301".equals(app.rtcEngineLive().channel));
    }

    @Test
    public void anExhibitorCallForThisUserRingsOnAnyScreenAndOpensTheCallScreen() throws Exception {
        start(0);
        // One connection is bound after start, and the end of the test expects none once the
        // activity is destroyed.
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        waitFor(() -> server.sockets.size() == 1);
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it. The ring resource is given a 100 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://com.GarteVia/" + R.raw.rush)), new ShadowMediaPlayer.MediaInfo(100, 0));
        MediaPlayer[] ring = new MediaPlayer[1];
        // Captures the player the call handler creates, so the test can check it is ringing.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ring[0] = player);
        // receiver_id 5 matches this user. The event arrives while the main screen, not the
        // session screen, is shown.
        server.send("{\"event\":\"ExhibitorCall\",\"type\":\"exhibitor_call_status\",\"receiver_id\":\"5\",\"first_name\":\"Ben\",\"last_name\":\"Ode\",\"channel_id\":\"call-9\",\"user_id\":\"9\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ring[0]).getState());
        Intent call = shadowOf(app).getNextStartedActivity();
        // The channel and the caller are stored in the session before the call screen starts.
        assertEquals("call-9", stored("Exhi_Channel_Id"));
        assertEquals(ExhiVideoCallReceiveActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("9", stored("Exhi_sender_id"));
        // Built from the started intent, so the call screen sees the same extras. Its first
        // content child shows who is calling.
        ExhiVideoCallReceiveActivity callScreen = Robolectric.buildActivity(ExhiVideoCallReceiveActivity.class, call).setup().get();
        TextView caller = (TextView) ((android.view.ViewGroup) callScreen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Ben Ode is calling", caller.getText().toString());

        // Accepting and rejecting change only the stored call status, to 1 and then to 0.
        server.send("{\"event\":\"ExhibitorCall\",\"type\":\"exhibitor_call_receive\",\"receiver_id\":\"5\"}");
        waitFor(() -> "1".equals(app.getSharedPreferences(SessionManager.PREF_NAME, 0).getString("Exhi_Status_Call", "")));
        server.send("{\"event\":\"ExhibitorCall\",\"type\":\"exhibitor_call_reject\",\"receiver_id\":\"5\"}");
        waitFor(() -> "0".equals(app.getSharedPreferences(SessionManager.PREF_NAME, 0).getString("Exhi_Status_Call", "")));
        // Destroyed here and set to null, so close skips it. The service connection must be
        // unbound along with it.
        controller.pause().stop().destroy();
        controller = null;
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void aClosedSocketReconnectsAndTheNetworkStopsAndRestartsIt() throws Exception {
        LiveStreemingSessionFragment fragment = screen();
        WebSocket first = server.sockets.get(0);
        // With the socket closed from the server side, the app must open a new one by itself, and
        // the link event below travels over it.
        first.close(1001, "going away");
        waitFor(() -> server.sockets.size() == 1 && server.sockets.get(0) != first);
        videoLink(fragment, "2", "https://video.events.example/live/301-backup");

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved, so the same network can be restored after going offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        offline();
        // A connectivity broadcast while offline closes the socket.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> server.sockets.isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> server.sockets.size() == 1);
        WebSocket open = server.sockets.get(0);
        // A further connectivity broadcast while already online replaces the open socket with a
        // new one instead of keeping it.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> server.sockets.size() == 1 && server.sockets.get(0) != open);
        // Id 1 switches back to the other link, which shows that the newest socket delivers
        // events.
        videoLink(fragment, "1", "https://video.events.example/live/301-main");
    }
}
