/*
 * Stats for one remote video tile: delays, jitter, audio loss and an audio quality name, formatted
 * by toString together with the inherited size, frame rate and quality names.
 */
package com.GarteVia.LiveStream.stats;

import java.util.Locale;

public class RemoteStatsData extends StatsData {
    private int videoDelay, audioNetDelay, audioNetJitter, audioLoss;
    private String audioQuality = "";

    public void setVideoDelay(int videoDelay) {
        this.videoDelay = videoDelay;
    }

    public void setAudioNetDelay(int audioNetDelay) {
        this.audioNetDelay = audioNetDelay;
    }

    public void setAudioNetJitter(int audioNetJitter) {
        this.audioNetJitter = audioNetJitter;
    }

    public void setAudioLoss(int audioLoss) {
        this.audioLoss = audioLoss;
    }

    public void setAudioQuality(String audioQuality) {
        this.audioQuality = audioQuality;
    }

    @Override
    public String toString() {
        // Locale.US keeps the number format fixed; an audioLoss of 3 prints as 3% because %% is a
        // literal percent sign.
        return String.format(Locale.US, "%dx%d %dfps\nVideo delay: %dms\nAudio net delay/jitter: %dms/%dms\nAudio loss/quality: %d%%/%s\nQuality tx/rx: %s/%s",
                width, height, framerate, videoDelay, audioNetDelay, audioNetJitter, audioLoss, audioQuality, sendQuality, recvQuality);
    }
}
