/*
 * Page that only inflates fragment_my through Fragment's layout constructor; it adds no behaviour.
 */
package com.example.yuwentianxia.ui.fragment.main;

import androidx.fragment.app.Fragment;

import com.example.yuwentianxia.R;

/**
 * 我的
 */
public class MyFragment extends Fragment {

    public MyFragment() {
        super(R.layout.fragment_my);
    }
}
