/*
 * Drives the live-stream session screen through the app's RTC engine. Tests call the engine
 * handler's callbacks as the remote side would, and post uid reports to the event server as other
 * broadcasters' apps would. They then check the video tiles, web-view link, tabs and server
 * requests the screen produces. The screen is built as a viewer through start with screen code
 * 132, or as a broadcaster with a client-role argument, and settle or waitFor run the looper until
 * network answers are in. A tile counts as shown when the stats manager holds data for its uid, so
 * tile checks read that manager, not the views.
 */
package com.GarteVia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.GarteVia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.MyUrls;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LiveStreamTest extends Harness {
    /**
     * Link the plain viewer expects in its web view while no broadcaster video fills the grid.
     */
    private static final String VIDEO_LINK = "https://video.events.example/live/301";

    /**
     * The engine whose recorded fields (role, channel, canvases, mute state) and event handler the
     * tests read and call.
     */
    private RtcEngine engine() {
        return app.rtcEngineLive();
    }

    private LiveStreemingSessionFragment viewer() throws InterruptedException {
        // The cast relies on start with 132 putting the session fragment in R.id.frame.
        LiveStreemingSessionFragment fragment = (LiveStreemingSessionFragment) start(132).getSupportFragmentManager().findFragmentById(R.id.frame);
        settle();
        return fragment;
    }

    /**
     * About 300 ms of looper runs with no condition, for start-up work that has no single sign of
     * being done.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(15);
        }
    }

    private static List<String> tabs(LiveStreemingSessionFragment fragment) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < fragment.tabLayout.getTabCount(); i++) {
            titles.add(fragment.tabLayout.getTabAt(i).getText().toString());
        }
        return titles;
    }

    /**
     * A remote broadcaster's app reports its uid to the server, then its video reaches this one.
     */
    private void remoteVideo(String userId, int uid) throws Exception {
        // A null user id skips the report, so this helper registers nothing for that uid.
        if (userId != null) {
            FormBody form = new FormBody.Builder().add("event_id", "12").add("user_id", userId).add("channel_name", "channel-301").add("uid", String.valueOf(uid)).build();
            // Posted straight to the server, outside the app's Volley queue, so answered does not
            // count it. execute blocks until the reply, so the report is stored before the video
            // events below.
            new OkHttpClient().newCall(new Request.Builder().url(MyUrls.updateUId).post(form).build()).execute().close();
        }
        // Taking the count first lets the wait spot the new check request even when earlier calls
        // already made some.
        int checks = received("check_broadcaster_by_uid").size();
        engine().handler.onUserJoined(uid, 0);
        engine().handler.onFirstRemoteVideoDecoded(uid, 640, 360, 0);
        // Waits for the uid check this video causes and for its answer, since the assertions after
        // each call read the state set once it is answered.
        waitFor(() -> received("check_broadcaster_by_uid").size() > checks && answered());
    }

    private boolean tile(int uid) {
        return app.statsManager().getStatsData(uid) != null;
    }

    /**
     * Broadcaster 22 shares its screen over 2020's tile, then leaves: 2020's tile comes back and
     * the sharer leaves none.
     */
    private void screenShare(LiveStreemingSessionFragment fragment, int tiles) throws Exception {
        remoteVideo("22", 2222);
        assertTrue(tile(2222));
        assertFalse(tile(2020));
        // Only the sharer leaves; 2020's tile has to come back without any new video event for it.
        engine().handler.onUserOffline(2222, 0);
        assertFalse(tile(2222));
        assertTrue(tile(2020));
        assertEquals(tiles, fragment.mVideoGridContainer.getChildCount());
    }

    @Test
    public void viewerWatchesTheVideoLinkUntilARemoteBroadcasterTakesOverTheGrid() throws Exception {
        LiveStreemingSessionFragment fragment = viewer();
        assertEquals(VIDEO_LINK, shadowOf(fragment.videoWebView).getLastLoadedUrl());
        assertEquals(List.of("Live Stream", "Q&A", "Polling"), tabs(fragment));
        assertEquals(View.GONE, fragment.mVideoGridContainer.getVisibility());
        assertEquals(View.GONE, fragment.leaveButton.getVisibility());
        // In the Agora engine, 2 is the audience role; the broadcaster test expects 1.
        assertEquals(2, engine().clientRole);
        assertEquals("channel-301", engine().channel);

        // Nothing is reported for 777, yet its video still replaces the web view and gets audio
        // and a tile. For a plain viewer, any remote video takes the grid.
        remoteVideo(null, 777);
        // The uid is sent as a decimal string.
        assertEquals("777", received("check_broadcaster_by_uid").get(0).get("uid"));
        assertEquals(View.VISIBLE, fragment.mVideoGridContainer.getVisibility());
        assertEquals(View.GONE, fragment.videoWebView.getVisibility());
        assertFalse(engine().mutedRemoteAudio.contains(777));
        assertTrue(tile(777));

        // When the last remote leaves, the screen goes back to the web view and reloads the link.
        engine().handler.onUserOffline(777, 0);
        assertFalse(tile(777));
        assertFalse(engine().remoteCanvases.containsKey(777));
        assertEquals(VIDEO_LINK, shadowOf(fragment.videoWebView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, fragment.videoWebView.getVisibility());
        assertEquals(View.GONE, fragment.mVideoGridContainer.getVisibility());
    }

    @Test
    public void greenRoomViewerShowsOnlyLiveBroadcastersAndAScreenShareTakesOverTheGrid() throws Exception {
        // Green room, with the discussion hidden and no Q&A session, leaves Polling as the only
        // tab.
        session("IsGreenRoom", "1");
        session("hide_ls_discussion", "1");
        session("QaSessionId", "");
        LiveStreemingSessionFragment fragment = viewer();
        assertEquals(List.of("Polling"), tabs(fragment));
        // The green room loads its own link rather than VIDEO_LINK, picked from the two moderator
        // links the server returns.
        assertEquals("https://video.events.example/live/301-main", shadowOf(fragment.videoWebView).getLastLoadedUrl());
        assertEquals(2, fragment.moderatorLinksArrayList.size());
        assertEquals(View.VISIBLE, fragment.chronometer.getVisibility());
        // The pattern accepts either of two minute values, so a minute rolling over while the test
        // runs does not fail it.
        assertTrue(fragment.chronometer.getText().toString().matches("00:0[45]:\\d\\d"));

        // Broadcaster 21 is reported, yet it is muted and gets no tile, just as 3131 below, which
        // nobody reported. Only 2020 is let through.
        remoteVideo("21", 2121);
        assertTrue(engine().mutedRemoteAudio.contains(2121));
        assertFalse(tile(2121));
        assertEquals(View.GONE, fragment.mVideoGridContainer.getVisibility());

        remoteVideo(null, 3131);
        assertTrue(engine().mutedRemoteAudio.contains(3131));
        assertFalse(tile(3131));

        remoteVideo("20", 2020);
        assertEquals(View.VISIBLE, fragment.mVideoGridContainer.getVisibility());
        assertFalse(engine().mutedRemoteAudio.contains(2020));
        assertTrue(tile(2020));

        // One tile, because 2020 is the only remote shown in the grid.
        screenShare(fragment, 1);

        // A link broadcast with data 2 sends the green room back to the web view on the other
        // moderator link, hiding the grid even while 2020 is live.
        app.sendBroadcast(new Intent("com.GarteVia.socketLiveStreamingLinkLive").putExtra("data", "2"));
        idle();
        assertEquals(View.VISIBLE, fragment.videoWebView.getVisibility());
        assertEquals(View.GONE, fragment.mVideoGridContainer.getVisibility());
        assertEquals("https://video.events.example/live/301-backup", shadowOf(fragment.videoWebView).getLastLoadedUrl());
    }

    @Test
    public void broadcasterJoinsReportsItsUidAndDrivesTheEngine() throws Exception {
        session("hide_ls_discussion", "1");
        session("QaSessionId", "");
        session("PresantationId", "");
        start(20);
        // Stack and screen code are set by hand, so leaving can return to screen 20 as the end of
        // the test checks.
        GlobalData.Fragment_Stack.push(20);
        GlobalData.CURRENT_FRAG = 132;
        // Built by hand rather than through open, because the client-role argument is an int and
        // open's bundle carries only strings.
        LiveStreemingSessionFragment fragment = new LiveStreemingSessionFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("key_client_role", 1);
        fragment.setArguments(arguments);
        controller.get().getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).addToBackStack(null).commit();
        idle();
        // The uid report is the first sign that the broadcaster joined; settle then lets the rest
        // of start-up run.
        waitFor(() -> !received("update_uid").isEmpty());
        settle();

        Map<String, String> update = received("update_uid").get(0);
        // The uid is reported unsigned, so a negative engine uid such as -5 goes out as
        // 4294967291, as the mute report below shows.
        assertEquals(String.valueOf(engine().uid & 0xFFFFFFFFL), update.get("uid"));
        assertEquals("5", update.get("user_id"));
        assertEquals("channel-301", update.get("channel_name"));
        assertEquals(1, engine().clientRole);
        assertEquals(View.GONE, fragment.videoWebView.getVisibility());
        assertEquals(View.GONE, fragment.contentLayout.getVisibility());
        // Uid 0 is the local broadcaster's own tile.
        assertTrue(tile(0));
        assertNotNull(engine().localCanvas);
        assertTrue(engine().beautyEnabled);
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.cpuAppUsage = 12;
        stats.cpuTotalUsage = 40;
        engine().handler.onRtcStats(stats);
        // Moves the looper clock one second forward, so stats updates posted with a delay reach
        // the tile text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The tile's second child is its stats text.
        TextView tileText = (TextView) ((ViewGroup) fragment.mVideoGridContainer.getChildAt(0)).getChildAt(1);
        assertTrue(tileText.getText().toString(), tileText.getText().toString().contains("CPU app/total: 12.0%/40.0%"));

        // The join callback sets uid -5, which the mute report must send as 4294967291.
        engine().handler.onJoinChannelSuccess("channel-301", -5, 0);
        fragment.mMuteAudioBtn.performClick();
        assertTrue(engine().localAudioMuted);
        // The button is activated while audio is on, so muting clears it.
        assertFalse(fragment.mMuteAudioBtn.isActivated());
        fragment.mMuteVideoBtn.performClick();
        assertTrue(engine().localVideoMuted);
        // Muting local video removes the local tile, and unmuting brings it back.
        assertFalse(tile(0));
        fragment.mMuteVideoBtn.performClick();
        assertFalse(engine().localVideoMuted);
        assertTrue(tile(0));
        fragment.mCameraSwitchBtn.performClick();
        assertFalse(engine().frontCamera);
        fragment.mBeautificationBtn.performClick();
        assertFalse(engine().beautyEnabled);
        waitFor(() -> !received("mute_broadcaster").isEmpty());
        assertEquals("1", received("mute_broadcaster").get(0).get("status"));
        assertEquals("4294967291", received("mute_broadcaster").get(0).get("uid"));

        // Mute and unmute from the server, delivered as broadcasts, set the engine and the button
        // the same way the button itself does.
        app.sendBroadcast(new Intent("com.GarteVia.muteBroadcasterupdate").putExtra("status", "unmute"));
        idle();
        assertFalse(engine().localAudioMuted);
        assertTrue(fragment.mMuteAudioBtn.isActivated());
        app.sendBroadcast(new Intent("com.GarteVia.muteBroadcasterupdate").putExtra("status", "mute"));
        idle();
        assertTrue(engine().localAudioMuted);

        // After leaving the channel through the engine, a preview-broadcast broadcast must rejoin
        // the same channel with audio on.
        engine().leaveChannel();
        app.sendBroadcast(new Intent("com.GarteVia.socketLiveStreamingLivePreviewBroadcast"));
        idle();
        assertEquals("channel-301", engine().channel);
        assertTrue(fragment.mMuteAudioBtn.isActivated());

        remoteVideo("20", 2020);
        // Two tiles: the local one and 2020's.
        screenShare(fragment, 2);

        // Leaving ends the channel, removes the fragment and restores screen 20 from the stack. It
        // sends one tracking report and no agenda time.
        fragment.leaveButton.performClick();
        idle();
        assertNull(engine().channel);
        assertFalse(fragment.isAdded());
        assertEquals(20, GlobalData.CURRENT_FRAG);
        waitFor(() -> received("save_session_tracking").size() == 1 && answered());
        assertTrue(received("add_time_agenda").isEmpty());
    }

    @Test
    public void recreatedWithThePollingPageLandscapeHidesTheBarAndTabsStoppingReportsTheTimeAndComingBackRejoins() throws Exception {
        LiveStreemingSessionFragment fragment = viewer();
        // Index 2 is the Polling tab, the last of the three.
        fragment.viewPager.setCurrentItem(2);
        idle();
        // The selected tab must survive recreation.
        controller.recreate();
        assertEquals("Polling", fragment.tabLayout.getTabAt(fragment.tabLayout.getSelectedTabPosition()).getText().toString());
        // Landscape collapses the activity's app bar to height 0 and hides the content below the
        // video; portrait restores both.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertEquals(0, controller.get().appBarLayout.getLayoutParams().height);
        assertEquals(View.GONE, fragment.contentLayout.getVisibility());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, controller.get().appBarLayout.getLayoutParams().height);
        assertEquals(View.VISIBLE, fragment.contentLayout.getVisibility());

        // Stopping reports watched time and session tracking and leaves the channel. The time is
        // under a minute because the screen has only just opened.
        controller.pause().stop();
        waitFor(() -> !received("add_time_agenda").isEmpty() && !received("save_session_tracking").isEmpty() && answered());
        assertNull(engine().channel);
        assertTrue(received("add_time_agenda").get(0).get("time").matches("00:00:\\d\\d"));
        assertEquals("301", received("save_session_tracking").get(0).get("agenda_id"));
        // Coming back rejoins, and the fragment's static uid matches the engine's.
        controller.restart().resume();
        assertEquals("channel-301", engine().channel);
        assertEquals(engine().uid, LiveStreemingSessionFragment.uid);

        // Torn down here and set to null, so close does not destroy it a second time.
        controller.pause().stop().destroy();
        controller = null;
        // Clearing the field and then running two seconds of looper time checks that nothing
        // posted before destroy sets the field again or fails on it being null.
        fragment.elapsedText = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(fragment.elapsedText);
    }
}
