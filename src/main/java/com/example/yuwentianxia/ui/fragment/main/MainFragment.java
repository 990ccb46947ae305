/*
 * Page that only inflates fragment_main through Fragment's layout constructor; it adds no
 * behaviour.
 */
package com.example.yuwentianxia.ui.fragment.main;

import androidx.fragment.app.Fragment;

import com.example.yuwentianxia.R;

/**
 * 首页
 */
public class MainFragment extends Fragment {

    public MainFragment() {
        super(R.layout.fragment_main);
    }
}
