// Stand-in for the RTC video service's SDK (not served): the callbacks and stats the app reads.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        public int lastmileDelay, txVideoKBitRate, rxVideoKBitRate, txAudioKBitRate, rxAudioKBitRate;
        public int txPacketLossRate, rxPacketLossRate;
        public double cpuAppUsage, cpuTotalUsage;
    }

    public static class LocalVideoStats {
        public int sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid, width, height, rendererOutputFrameRate, delay;
    }

    public static class RemoteAudioStats {
        public int uid, quality, networkTransportDelay, jitterBufferDelay, audioLossRate;
    }

    /**
     * Has no fields here, unlike the SDK's probe result, which carries the probe's measurements.
     */
    public static class LastmileProbeResult {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onLastmileProbeResult(LastmileProbeResult result) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onRtcStats(RtcStats stats) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }
}
