/*
 * Base fragment that logs its lifecycle and, in onStart, holds the host activity's custom action
 * bar so onDestroy can clear that bar's custom views and release it. With a pending start it takes
 * the bar from a GeneralActivity, clears it first and calls onActivated. Otherwise it tries a
 * BaseActivity and only logs a failure.
 */
package app.fragment;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.samsung.android.uhm.framework.ui.base.BaseActivity;
import com.samsung.android.uhm.framework.ui.base.CustomActionBar;
import com.samsung.android.uhm.framework.ui.base.GeneralActivity;

import app.backup.Logger;

public abstract class BaseFragment extends Fragment  {

    private static String TAG = "BaseFragment";
    private boolean pendingStart = false;

    public void setPendingStart(boolean pendingStart) {
        this.pendingStart = pendingStart;
    }

    protected CustomActionBar activeComponent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(TAG, "onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A bar taken on the non-pending path is also cleared here, even though onStart did not
        // clear it.
        if (activeComponent != null) {
            activeComponent.clearCustomViews();
            activeComponent = null;
        }

        Logger.e(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.e(TAG, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Logger.e(TAG, "onDetach");

    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.e(TAG, "onResume");
    }

    @Override
    public void onStart() {
        if (pendingStart) {
            CustomActionBar hdr  = ((GeneralActivity)getActivity()).getActionBarHelper();
            activeComponent = hdr;
            hdr.clearCustomViews();
            onActivated();
        } else {
            // Any exception here, such as a ClassCastException when the host is not a
            // BaseActivity, is only logged, and activeComponent keeps its earlier value.
            try {
                CustomActionBar hdr = ((BaseActivity) getActivity()).getCustomActionBar();
                activeComponent = hdr;
            } catch (Exception e) {
                Log.d(TAG, "Exception : " + e.getMessage());
            }
        }

        super.onStart();

        Logger.e(TAG, "onStart");
    }

    protected void onActivated() {
        // Hook called from onStart when a pending start was requested.
    }

    private String title = null;
    /**
     * Returns what setTitle2 stored, or null if it was never called.
     */
    public String getTitle2() {
        return this.title;
    }

    public void setTitle2(String title) {this.title = title; }

}
