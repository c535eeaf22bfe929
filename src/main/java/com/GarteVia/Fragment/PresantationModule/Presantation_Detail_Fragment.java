package com.GarteVia.Fragment.PresantationModule;

import androidx.fragment.app.Fragment;

/**
 * The presentation (polling) page of a session; its module is not in this code.
 */
public class Presantation_Detail_Fragment extends Fragment {
    public boolean isFromLiveStream, isPolling;

    public Presantation_Detail_Fragment() {
    }

    public Presantation_Detail_Fragment(boolean isFromLiveStream, boolean isPolling) {
        this.isFromLiveStream = isFromLiveStream;
        this.isPolling = isPolling;
    }
}
