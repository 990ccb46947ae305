/*
 * Page that only inflates fragment_class through Fragment's layout constructor; it adds no
 * behaviour.
 */
package com.example.yuwentianxia.ui.fragment.main;

import androidx.fragment.app.Fragment;

import com.example.yuwentianxia.R;

/**
 * 学习
 */
public class ClassFragment extends Fragment {

    public ClassFragment() {
        super(R.layout.fragment_class);
    }
}
