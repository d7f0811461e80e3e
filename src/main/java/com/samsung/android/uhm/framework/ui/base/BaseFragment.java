/*
 * Base fragment that logs lifecycle callbacks and, in onStart, takes the action bar helper from
 * its host activity. Second-depth fragments clear the bar's buttons and let subclasses add their
 * own through customizeActionBar. It also holds a caller-supplied string extra.
 */
package com.samsung.android.uhm.framework.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private static String TAG = BaseFragment.class.getSimpleName();

    protected ActionBarHelper mActionBarHelper = null;
    /**
     * Must be set through setSecondDepth before onStart, which reads it to choose the host
     * activity type to cast to.
     */
    private boolean isSecondDepth = false;
    private String mExtra = null;

    @Override
    public void onStart() {
        // This branch casts to GeneralActivity without a catch, so any other host makes it throw.
        if (isSecondDepth) {
            mActionBarHelper = ((GeneralActivity) getActivity()).getActionBarHelper();
            mActionBarHelper.removeAllActionBarButtons();
            customizeActionBar();
        } else {
            // If this cast fails, mActionBarHelper stays null; onDestroy allows for that.
            try {
                mActionBarHelper = ((BaseActivity) getActivity()).getActionBarHelper();
            } catch (Exception e) {
                Log.d(TAG, "Exception : " + e.getMessage());
            }
        }
        super.onStart();
        com.samsung.android.modenplugin.util.Log.i(TAG, "onStart");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.samsung.android.modenplugin.util.Log.i(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a helper that onStart never set.
        if (mActionBarHelper != null) {
            mActionBarHelper.removeAllActionBarButtons();
            mActionBarHelper = null;
        }
        com.samsung.android.modenplugin.util.Log.i(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        com.samsung.android.modenplugin.util.Log.i(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        com.samsung.android.modenplugin.util.Log.i(TAG, "onDetach");
    }

    /**
     * Runs only for second-depth fragments, right after all buttons are removed.
     */
    protected void customizeActionBar() {
    }

    /**
     * Sets the description only on the first child of the button container; needs onStart to have
     * set a non-null helper.
     */
    protected void setTalkbackToActionBarBtn(String talkback) {
        LinearLayout view = mActionBarHelper.getActionBarButtonContainer();
        if(view != null) {
            Button b = (Button) view.getChildAt(0);
            com.samsung.android.modenplugin.util.Log.d(TAG, "Setting next focus down ID");
            if (b != null) {
                b.setContentDescription(talkback);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        com.samsung.android.modenplugin.util.Log.i(TAG, "onResume");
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
