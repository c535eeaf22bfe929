package com.GarteVia.Fragment.FundraisingModule;

import androidx.fragment.app.Fragment;

/**
 * The fundraising home screen; its module is not in this code.
 */
public class Fundrising_Home_Fragment extends Fragment {
}
