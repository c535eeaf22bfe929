/*
 * Shows one full-screen line of text naming the exhibitor who is calling, read from the static
 * SessionManager.user_name_exhi when the activity is created.
 */
package com.GarteVia.Activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.GarteVia.Util.SessionManager;

/**
 * The incoming exhibitor video call: shows who is calling.
 */
public class ExhiVideoCallReceiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView callerView = new TextView(this);
        // A null user_name_exhi is printed as the word null by string concatenation.
        callerView.setText(SessionManager.user_name_exhi + " is calling");
        setContentView(callerView);
    }
}
