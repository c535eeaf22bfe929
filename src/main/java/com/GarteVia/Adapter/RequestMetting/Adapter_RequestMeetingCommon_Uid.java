/*
 * Posts a meeting request for the current event and user to the server and shows the server's
 * reply as a toast. handleMeetingClick builds the POST from SessionManager's event and user ids
 * plus its arguments, and the reply comes back to getVolleyRequestResponse because this object
 * passes itself as the callback.
 */
package com.GarteVia.Adapter.RequestMetting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.GarteVia.R;
import com.GarteVia.Util.GlobalData;
import com.GarteVia.Util.MyUrls;
import com.GarteVia.Util.Param;
import com.GarteVia.Util.SessionManager;
import com.GarteVia.Util.ToastC;
import com.GarteVia.Volly.VolleyInterface;
import com.GarteVia.Volly.VolleyRequest;
import com.GarteVia.Volly.VolleyRequestResponse;

import org.json.JSONObject;

/**
 * Sends the meeting requests that its MeetingClickListeners are clicked for.
 */
public class Adapter_RequestMeetingCommon_Uid implements VolleyInterface {
    public final Activity activity;
    public final SessionManager sessionManager;

    public Adapter_RequestMeetingCommon_Uid(Activity activity) {
        this.activity = activity;
        sessionManager = new SessionManager(activity);
    }

    /**
     * Requests a meeting with the attendee on the date and time, with the edit text's message.
     */
    public void handleMeetingClick(EditText editText, String attendeeId, String date, String time, View view) {
        // Without a network no request is made and only the no-internet toast appears.
        if (GlobalData.isNetworkAvailable(activity)) {
            // The message is read when the click happens, so an empty field sends an empty string.
            new VolleyRequest(activity, VolleyRequest.Method.POST, MyUrls.requestMeeting, Param.requestMeeting(sessionManager.getEventId(), sessionManager.getUserId(), attendeeId, date, time, editText.getText().toString()), 0, true, this);
        } else {
            ToastC.show(activity, activity.getString(R.string.noInernet));
        }
    }

    @Override
    public void getVolleyRequestResponse(VolleyRequestResponse requestResponse) {
        try {
            // A reply that is not JSON, or has no message key, throws and is only logged, so the
            // user sees no toast.
            ToastC.show(activity, new JSONObject(requestResponse.output).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
