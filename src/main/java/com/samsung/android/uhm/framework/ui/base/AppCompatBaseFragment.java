package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.samsung.android.modenplugin.util.Log;

/**
 * Base fragment for hosts with a toolbar action bar (AppCompatGeneralActivity). As a second-depth
 * fragment it takes the host's AppCompatActionBarHelper when started, clears its buttons and lets
 * the fragment add its own; the buttons are cleared again when the fragment is destroyed.
 */
public abstract class AppCompatBaseFragment extends Fragment {
    private static String TAG = AppCompatBaseFragment.class.getSimpleName();

    protected AppCompatActionBarHelper mActionBarHelper = null;
    private boolean isSecondDepth = false;
    private String mExtra = null;

    @Override
    public void onStart() {
        // The host must be an AppCompatGeneralActivity, or the cast throws here.
        if (isSecondDepth) {
            mActionBarHelper = ((AppCompatGeneralActivity) getActivity()).getActionBarHelper();
            mActionBarHelper.removeAllActionBarButtons();
            customizeActionBar();
        }
        super.onStart();
        Log.i(TAG, "onStart");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mActionBarHelper != null) {
            mActionBarHelper.removeAllActionBarButtons();
            mActionBarHelper = null;
        }
        Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, "onDetach");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    protected void customizeActionBar() {
    }

    public void setSecondDepth(boolean isSecond) {
        isSecondDepth = isSecond;
    }

    public void setExtra(String data) {
        mExtra = data;
    }

    public String getExtra() {
        return mExtra;
    }
}
