/*
 * Lists the RTC engine callbacks a live screen can receive; AppController passes each engine event
 * to every registered handler, in registration order, on the thread the engine calls back on.
 */
package com.GarteVia.LiveStream.rtc;

import io.agora.rtc.IRtcEngineEventHandler;

/**
 * The RTC engine's callbacks, as AppController hands them to each registered screen.
 */
public interface EventHandler {

    /**
     * With no default methods, an implementer must write every method, even one it ignores.
     */
    void onJoinChannelSuccess(String channel, int uid, int elapsed);

    void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats);

    void onUserJoined(int uid, int elapsed);

    void onUserOffline(int uid, int reason);

    void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed);

    void onLastmileQuality(int quality);

    void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result);

    void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats);

    void onRtcStats(IRtcEngineEventHandler.RtcStats stats);

    void onNetworkQuality(int uid, int txQuality, int rxQuality);

    void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats);

    void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats);
}
