/*
 * Forwards a click to the adapter's handleMeetingClick, passing the EditText and three strings
 * captured at construction plus the clicked view. The listener keeps no other state and does no
 * work of its own, so each click sees the same captured values.
 */
package app.meeting.listener;

import android.view.View;
import android.widget.EditText;

import com.GarteVia.Adapter.RequestMetting.Adapter_RequestMeetingCommon_Uid;

public final class MeetingClickListener implements View.OnClickListener {

    public final Adapter_RequestMeetingCommon_Uid adapter;

    public final EditText editText;

    public final String first;

    public final String second;

    public final String third;

    public MeetingClickListener(Adapter_RequestMeetingCommon_Uid adapter, EditText editText, String first, String second,
                    String third) {
        this.adapter = adapter;
        this.editText = editText;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        adapter.handleMeetingClick(editText, first, second, third, view);
    }

}
