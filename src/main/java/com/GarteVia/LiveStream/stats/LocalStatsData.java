/*
 * Stats for the local video tile: the setters store the latest engine figures, and toString
 * formats them, with the inherited size, frame rate and quality names, into the multi-line text
 * shown on the tile.
 */
package com.GarteVia.LiveStream.stats;

import java.util.Locale;

public class LocalStatsData extends StatsData {
    private int lastMileDelay, videoSendBitrate, videoRecvBitrate, audioSendBitrate, audioRecvBitrate, sendLoss, recvLoss;
    /**
     * CPU figures are doubles so they can be shown to one decimal place.
     */
    private double cpuApp, cpuTotal;

    public void setLastMileDelay(int lastMileDelay) {
        this.lastMileDelay = lastMileDelay;
    }

    public void setVideoSendBitrate(int videoSendBitrate) {
        this.videoSendBitrate = videoSendBitrate;
    }

    public void setVideoRecvBitrate(int videoRecvBitrate) {
        this.videoRecvBitrate = videoRecvBitrate;
    }

    public void setAudioSendBitrate(int audioSendBitrate) {
        this.audioSendBitrate = audioSendBitrate;
    }

    public void setAudioRecvBitrate(int audioRecvBitrate) {
        this.audioRecvBitrate = audioRecvBitrate;
    }

    public void setCpuApp(double cpuApp) {
        this.cpuApp = cpuApp;
    }

    public void setCpuTotal(double cpuTotal) {
        this.cpuTotal = cpuTotal;
    }

    public void setSendLoss(int sendLoss) {
        this.sendLoss = sendLoss;
    }

    public void setRecvLoss(int recvLoss) {
        this.recvLoss = recvLoss;
    }

    @Override
    public String toString() {
        // Locale.US fixes the digits and decimal point whatever the device language; %% prints a
        // literal percent sign, so a cpuApp of 12.34 shows as 12.3%, and the quality fields are
        // names already turned into text.
        return String.format(Locale.US, "%dx%d %dfps\nLastMile delay: %dms\nVideo send/recv: %d/%dkbps\nAudio send/recv: %d/%dkbps\nCPU app/total: %.1f%%/%.1f%%\nQuality tx/rx: %s/%s\nLoss tx/rx: %d%%/%d%%",
                width, height, framerate, lastMileDelay, videoSendBitrate, videoRecvBitrate, audioSendBitrate, audioRecvBitrate,
                cpuApp, cpuTotal, sendQuality, recvQuality, sendLoss, recvLoss);
    }
}
