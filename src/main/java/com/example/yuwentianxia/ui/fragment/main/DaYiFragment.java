/*
 * Page that only inflates fragment_da_yi through Fragment's layout constructor; it adds no
 * behaviour.
 */
package com.example.yuwentianxia.ui.fragment.main;

import androidx.fragment.app.Fragment;

import com.example.yuwentianxia.R;

/**
 * 答疑
 */
public class DaYiFragment extends Fragment {

    public DaYiFragment() {
        super(R.layout.fragment_da_yi);
    }
}
