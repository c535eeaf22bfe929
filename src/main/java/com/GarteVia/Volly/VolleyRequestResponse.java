package com.GarteVia.Volly;

/**
 * A server answer: the body, and the type its request was sent with.
 */
public class VolleyRequestResponse {
    public final String output;
    public final int type;

    public VolleyRequestResponse(String output, int type) {
        this.output = output;
        this.type = type;
    }
}
