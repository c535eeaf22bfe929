/*
 * The one callback through which VolleyRequest hands back a successful answer.
 */
package com.GarteVia.Volly;

public interface VolleyInterface {

    void getVolleyRequestResponse(VolleyRequestResponse requestResponse);
}
