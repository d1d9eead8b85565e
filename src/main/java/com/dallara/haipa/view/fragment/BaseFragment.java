package com.dallara.haipa.view.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {


    public BaseFragment() {
        // Required empty public constructor
    }


}
