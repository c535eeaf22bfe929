package com.GarteVia.Fragment.QandAModule;

import androidx.fragment.app.Fragment;

/**
 * The Q&A page of a session; its module is not in this code.
 */
public class QADetailModule_Fragment extends Fragment {
}
