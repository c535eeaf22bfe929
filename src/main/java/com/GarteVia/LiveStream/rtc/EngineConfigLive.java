package com.GarteVia.LiveStream.rtc;

/**
 * The live session's channel, set by the screen that opens it, and the indices into
 * Constants.VIDEO_DIMENSIONS and Constants.VIDEO_MIRROR_MODES.
 */
public class EngineConfigLive {
    private String channelName = "";
    private int videoDimenIndex, mirrorLocalIndex, mirrorRemoteIndex, mirrorEncodeIndex;

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getVideoDimenIndex() {
        return videoDimenIndex;
    }

    public int getMirrorLocalIndex() {
        return mirrorLocalIndex;
    }

    public int getMirrorRemoteIndex() {
        return mirrorRemoteIndex;
    }

    public int getMirrorEncodeIndex() {
        return mirrorEncodeIndex;
    }
}
