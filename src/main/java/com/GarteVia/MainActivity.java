package com.GarteVia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.GarteVia.Fragment.LiveStreamingModule.LiveStreemingSessionFragment;
import com.GarteVia.Socket.WebSocketsService;
import com.GarteVia.Util.GlobalData;
import com.google.android.material.appbar.AppBarLayout;

/**
 * The one activity: shows the screen whose code is GlobalData.CURRENT_FRAG under the app bar.
 */
public class MainActivity extends AppCompatActivity {
    public AppBarLayout appBarLayout;
    public DrawerLayout drawerLayout;
    /**
     * Keeps the socket service bound, and so the socket connected, while the app runs.
     */
    private final ServiceConnection socketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        appBarLayout = findViewById(R.id.appBarLayout);
        drawerLayout = findViewById(R.id.drawer_layout);
        startService(new Intent(this, GCMRegistrationIntentService.class));
        bindService(new Intent(this, WebSocketsService.class), socketConnection, Context.BIND_AUTO_CREATE);
        if (savedInstanceState == null) {
            loadFragment();
        }
    }

    @Override
    protected void onDestroy() {
        unbindService(socketConnection);
        super.onDestroy();
    }

    /**
     * Shows the screen for GlobalData.CURRENT_FRAG, among those this code holds; a screen shown
     * over another can be left with fragmentBackStackMaintain.
     */
    public void loadFragment() {
        if (GlobalData.CURRENT_FRAG == 132) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.frame, new LiveStreemingSessionFragment());
            if (fragmentManager.findFragmentById(R.id.frame) != null) {
                transaction.addToBackStack(null);
            }
            transaction.commit();
        }
    }

    /**
     * Back from a screen shown over another keeps GlobalData's screen codes in step.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            fragmentBackStackMaintain();
        } else {
            super.onBackPressed();
        }
    }

    public void setDrawerState(boolean isEnabled) {
        drawerLayout.setDrawerLockMode(isEnabled ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Goes back to the screen this one was opened from.
     */
    public void fragmentBackStackMaintain() {
        if (!GlobalData.Fragment_Stack.isEmpty()) {
            GlobalData.CURRENT_FRAG = GlobalData.Fragment_Stack.pop();
        }
        getSupportFragmentManager().popBackStack();
    }
}
