/*
 * Builds the form body for each request as a map from the server's field names to strings;
 * VolleyRequest returns that map from getParams. Each builder only renames its arguments to the
 * wire keys. documentRate also turns its float rating into text.
 */
package com.GarteVia.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The form parameters of each request, in the order the callers pass them.
 */
public class Param {

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException on the
     * last key, and a repeated key keeps its later value. HashMap stores null values as given, and
     * it has no fixed iteration order, so read values by key.
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return params;
    }

    public static Map<String, String> getDocument_folderView(String token, String eventId, String eventType, String folderId, String keyword) {
        return map("token", token, "event_id", eventId, "event_type", eventType, "folder_id", folderId, "keyword", keyword);
    }

    /**
     * The rating is sent as String.valueOf(float), so 4 stars become "4.0", the value
     * DocumentsTest expects on the wire.
     */
    public static Map<String, String> documentRate(String docId, String eventId, float rating, String userId, String comment) {
        return map("doc_id", docId, "event_id", eventId, "rating", String.valueOf(rating), "user_id", userId, "comment", comment);
    }

    public static Map<String, String> getCheckinPDFSpecific(String eventId, String userId, String agendaId) {
        return map("event_id", eventId, "user_id", userId, "agenda_id", agendaId);
    }

    public static Map<String, String> updateUID(String eventId, String userId, String channelName, String uid) {
        return map("event_id", eventId, "user_id", userId, "channel_name", channelName, "uid", uid);
    }

    public static Map<String, String> addTimeAgenda(String eventId, String userId, String channelName, String time, String multipleSession) {
        return map("event_id", eventId, "user_id", userId, "channel_name", channelName, "time", time, "multiple_session", multipleSession);
    }

    public static Map<String, String> checkBroadcaster(String eventId, String channelName) {
        return map("event_id", eventId, "channel_name", channelName);
    }

    public static Map<String, String> checkBroadcasterByUid(String eventId, String channelName, String userId, String uid) {
        return map("event_id", eventId, "channel_name", channelName, "user_id", userId, "uid", uid);
    }

    /**
     * Uses the same event, user and agenda keys as getCheckinPDFSpecific, plus time and status.
     */
    public static Map<String, String> SaveSessionTimeTrack(String eventId, String userId, String agendaId, String time, String status) {
        return map("event_id", eventId, "user_id", userId, "agenda_id", agendaId, "time", time, "status", status);
    }

    public static Map<String, String> muteBroadcaster(String eventId, String uid, String status) {
        return map("event_id", eventId, "uid", uid, "status", status);
    }

    public static Map<String, String> requestMeeting(String eventId, String userId, String attendeeId, String date, String time, String message) {
        return map("event_id", eventId, "user_id", userId, "attendee_id", attendeeId, "date", date, "time", time, "message", message);
    }
}
