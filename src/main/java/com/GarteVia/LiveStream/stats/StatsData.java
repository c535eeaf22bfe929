package com.GarteVia.LiveStream.stats;

/**
 * The stats of one video tile; toString is the text shown on it.
 */
public abstract class StatsData {
    protected int width, height, framerate;
    protected String sendQuality = "", recvQuality = "";

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setSendQuality(String sendQuality) {
        this.sendQuality = sendQuality;
    }

    public void setRecvQuality(String recvQuality) {
        this.recvQuality = recvQuality;
    }
}
