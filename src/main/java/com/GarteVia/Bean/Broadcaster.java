/*
 * Gson-mapped state of a live-stream broadcaster: its id, a live flag and a countdown time, all
 * kept as the server's strings.
 */
package com.GarteVia.Bean;

import com.google.gson.annotations.SerializedName;

public class Broadcaster {
    /**
     * Fields start as empty strings, so a key missing from the JSON reads back as empty.
     */
    @SerializedName("broadcaster_id")
    public String broadcasterId = "";
    @SerializedName("is_live")
    public String isLive = "";
    @SerializedName("countdown_time")
    public String countdownTime = "";

    public String getBroadcasterId() {
        return broadcasterId;
    }

    public String getIsLive() {
        return isLive;
    }

    public String getCountdownTime() {
        return countdownTime;
    }
}
