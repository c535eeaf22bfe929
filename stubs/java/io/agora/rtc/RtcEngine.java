// Stand-in for the RTC video service's SDK (not served). It keeps what the app sets (channel, role,
// mutes, canvases) and answers join and leave as the service would; remote users and stats come
// only from the service, so a run calls the handler for them.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class RtcEngine {
    public final IRtcEngineEventHandler handler;
    public String channel;
    public int uid, clientRole;
    public boolean localAudioMuted, localVideoMuted, beautyEnabled, frontCamera = true;
    public final Set<Integer> mutedRemoteAudio = new HashSet<>();
    public VideoCanvas localCanvas;
    public final Map<Integer, VideoCanvas> remoteCanvases = new HashMap<>();
    public VideoEncoderConfiguration videoEncoderConfiguration;
    public String parameters;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /**
     * Ignores the context and app id, unlike the SDK, whose create can throw when the engine can't
     * be made.
     */
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /**
     * Calls onJoinChannelSuccess before returning, with elapsed 0; the SDK joins asynchronously
     * and calls the handler later.
     */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
        handler.onJoinChannelSuccess(channelName, uid, 0);
        return 0;
    }

    public int leaveChannel() {
        if (channel != null) {
            channel = null;
            handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        }
        return 0;
    }

    /**
     * Only keeps the latest string; the SDK applies the parameters to the engine.
     */
    public int setParameters(String parameters) {
        this.parameters = parameters;
        return 0;
    }

    public int setClientRole(int role) {
        clientRole = role;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        beautyEnabled = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) mutedRemoteAudio.add(uid);
        else mutedRemoteAudio.remove(uid);
        return 0;
    }

    /**
     * Only flips the flag; no camera is switched.
     */
    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration configuration) {
        videoEncoderConfiguration = configuration;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        if (canvas.view == null) remoteCanvases.remove(canvas.uid);
        else remoteCanvases.put(canvas.uid, canvas);
        return 0;
    }
}
