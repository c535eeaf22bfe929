/*
 * Builds every endpoint once, when the class loads, by appending a path to API, which is BASE_URL
 * plus "native_single_fcm/".
 */
package com.GarteVia.Util;

import com.GarteVia.BuildConfig;

/**
 * The platform's request URLs, on BuildConfig.base_url unless the "base_url" system property
 * points them at another server.
 */
public class MyUrls {
    /**
     * Read once at class load, so the base_url property must be set before MyUrls is first
     * touched; later changes have no effect. No slash is inserted, so a base B must end in "/" to
     * yield B + "native_single_fcm/document/rate".
     */
    public static final String BASE_URL = System.getProperty("base_url", BuildConfig.base_url);
    public static final String API = BASE_URL + "native_single_fcm/";

    public static final String get_documentList = API + "document/folder_view";
    public static final String documentRate = API + "document/rate";
    public static final String generate_cme_certificate_session = API + "cme/generate_certificate_session";
    public static final String updateUId = API + "live_stream/update_uid";
    public static final String addTimeAgenda = API + "live_stream/add_time_agenda";
    public static final String checkBroadcaster = API + "live_stream/check_broadcaster";
    public static final String checkBroadcasterByUid = API + "live_stream/check_broadcaster_by_uid";
    public static final String getSavesessionTracking = API + "live_stream/save_session_tracking";
    public static final String muteBroadcaster = API + "live_stream/mute_broadcaster";
    public static final String requestMeeting = API + "meeting/request_meeting";
}
