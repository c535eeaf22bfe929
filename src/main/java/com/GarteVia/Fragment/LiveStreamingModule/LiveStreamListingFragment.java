/*
 * Shows live-stream comments as they arrive: a receiver, registered only while the fragment is
 * resumed, appends the message field of each broadcast's JSON data extra as a new line of one
 * TextView.
 */
package com.GarteVia.Fragment.LiveStreamingModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

/**
 * The Live Stream tab: the session's live comments as the socket brings them.
 */
public class LiveStreamListingFragment extends Fragment {
    public TextView commentsView;

    public final BroadcastReceiver commentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra or a body without message throws into the catch, so that comment
                // is only logged.
                commentsView.append(new JSONObject(intent.getStringExtra("data")).getString("message") + "\n");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        commentsView = new TextView(getActivity());
        return commentsView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Not exported, so broadcasts from other apps are not delivered; it is paired with the
        // unregister in onPause.
        ContextCompat.registerReceiver(getActivity(), commentReceiver, new IntentFilter("com.GarteVia.socketCommentLiveStreaming"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(commentReceiver);
    }
}
