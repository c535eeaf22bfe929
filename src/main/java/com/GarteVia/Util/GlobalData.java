/*
 * Holds process-wide state and helpers: the current screen code with its back stack, the last
 * document feedback, a network check, the blocking progress dialog that VolleyRequest shows and
 * dismisses around each call, and intent broadcasts that socket and screen code use to signal each
 * other. Every field is static, so a screen or test that changes CURRENT_FRAG, Fragment_Stack or
 * the feedback strings changes them for every reader. Each public broadcast method names one
 * action and passes its extras to the private broadcast helper.
 */
package com.GarteVia.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Stack;

public class GlobalData {
    /**
     * Code of the screen shown; Fragment_Stack holds the codes to go back to.
     */
    public static int CURRENT_FRAG;
    /**
     * Codes are pushed as the user moves on, and Stack keeps repeats, so pushing the same code
     * twice leaves two entries.
     */
    public static Stack<Integer> Fragment_Stack = new Stack<>();
    /**
     * The last document rating and comment sent, for the next opening of the feedback form.
     */
    public static String documentRating = "", documentReview = "";

    /**
     * Returns false when there is no active network (getActiveNetworkInfo gives null), or when one
     * exists but is not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The result depends only on MyUrls.BASE_URL: a base B gives B + "assets/user_files/", and
     * callers append a file name, as DocumentsTest does with floor_plan.pdf.
     */
    public static String getImageUrl(SessionManager sessionManager) {
        return MyUrls.BASE_URL + "assets/user_files/";
    }

    /**
     * The dialog is already showing when returned, and it cannot be cancelled by the user, so the
     * caller must hand it to dismissDialog.
     */
    public static MyCustomProgressDialog getProgressDialog(Activity activity) {
        MyCustomProgressDialog progressDialog = new MyCustomProgressDialog(activity);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Accepts null, so callers that skipped the dialog can call this unconditionally; a dialog
     * that is no longer showing is left alone.
     */
    public static void dismissDialog(MyCustomProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both fields are replaced together, even by empty strings.
     */
    public static void updateDocumentRating(Context context, String rating, String comment) {
        documentRating = rating;
        documentReview = comment;
    }

    /**
     * Sends the broadcast "com.GarteVia." + name, with the extras given as key, value pairs.
     */
    private static void broadcast(Context context, String name, String... extras) {
        Intent intent = new Intent("com.GarteVia." + name);
        // Extras are read as key, value pairs stepping by two, so the count must be even; with an
        // odd count, extras[i + 1] on the last key throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // No component or package is set, so any receiver registered for the action string gets
        // it.
        context.sendBroadcast(intent);
    }

    public static void setSocketLiveStreamingLivePreviewBroadcast(Context context) {
        broadcast(context, "socketLiveStreamingLivePreviewBroadcast");
    }

    public static void setSocketLiveStreamLinkLive(Context context, String id) {
        // The action is socketLiveStreamingLinkLive, which differs from the method name, so
        // receivers must register that exact string.
        broadcast(context, "socketLiveStreamingLinkLive", "data", id);
    }

    public static void muteBroadcaster(Context context, String status) {
        // The action is muteBroadcasterupdate, and the status travels under the "status" key.
        broadcast(context, "muteBroadcasterupdate", "status", status);
    }

    public static void socketCommentLiveStreaming(Context context, String message) {
        broadcast(context, "socketCommentLiveStreaming", "data", message);
    }

    public static void commentstatuschange(Context context, String message, String type) {
        broadcast(context, "commentstatuschange", "msg", message, "type", type);
    }

    public static void updateQandADetailModule(Context context) {
        broadcast(context, "updateQandADetailModule");
    }

    public static void meetingRoomPlaceCount(Context context, String placeCount) {
        broadcast(context, "meetingRoomPlaceCount", "place_count", placeCount);
    }

    public static void updateMessagesPrivate(Context context, String message, String channelId) {
        broadcast(context, "updateMessagesPrivate", "message", message, "channel_id", channelId);
    }

    public static void updateMessagesGroup(Context context, String message, String groupId) {
        broadcast(context, "updateMessagesGroup", "message", message, "group_id", groupId);
    }

    public static void updatePresantation(Context context) {
        broadcast(context, "updatePresantation");
    }

    public static void updatePresentationSocket(Context context, String data) {
        broadcast(context, "updatePresentationSocket", "data", data);
    }

    public static void updateMeetingRoomChat(Context context, String message, String underModeration) {
        broadcast(context, "updateMeetingRoomChat", "message", message, "under_moderation", underModeration);
    }

    public static void updateAgendaMeetingComment(Context context) {
        broadcast(context, "updateAgendaMeetingComment");
    }

    public static void setStatusCalling(Context context) {
        broadcast(context, "setStatusCalling");
    }
}
