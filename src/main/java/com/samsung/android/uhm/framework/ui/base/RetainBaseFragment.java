/*
 * Base fragment that asks to keep its instance when its activity is recreated.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;

public abstract class RetainBaseFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
}
