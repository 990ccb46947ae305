/*
 * Page that only inflates fragment_gift_store through Fragment's layout constructor; it adds no
 * behaviour.
 */
package com.example.yuwentianxia.ui.fragment.main;

import androidx.fragment.app.Fragment;

import com.example.yuwentianxia.R;

/**
 * 礼品
 */
public class GiftStoreFragment extends Fragment {

    public GiftStoreFragment() {
        super(R.layout.fragment_gift_store);
    }
}
