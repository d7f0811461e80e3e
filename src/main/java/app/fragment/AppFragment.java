/*
 * Base fragment that logs its lifecycle. When a pending start was set, it takes the host
 * activity's action bar in onStart, clears its views and calls the onActivated hook. onDestroy
 * clears that same bar again and releases it.
 */
package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.samsung.android.uhm.framework.ui.base.AppCompatActionBar;
import com.samsung.android.uhm.framework.ui.base.AppCompatGeneralActivity;

import app.backup.Logger;

public abstract class AppFragment extends Fragment  {
    private static String TAG = AppFragment.class.getSimpleName();
    /**
     * Read only in onStart and never cleared there, so while it is true every onStart repeats the
     * clear and the hook.
     */
    private boolean pendingStart = false;

    public void setPendingStart(boolean pendingStart) {
        this.pendingStart = pendingStart;
    }

    /**
     * Set only on the pending path; onDestroy clears this bar's views and then drops the
     * reference.
     */
    protected AppCompatActionBar activeComponent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(TAG, "onCreate");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (activeComponent != null) {
            activeComponent.clearViews();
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
            // Throws ClassCastException if the host is not an AppCompatGeneralActivity. It runs
            // before super.onStart, so onActivated sees an already cleared bar.
            AppCompatActionBar hdr  = ((AppCompatGeneralActivity)getActivity()).getAppCompatActionBar();
            activeComponent = hdr;
            hdr.clearViews();
            onActivated();
        }

        super.onStart();

        Logger.e(TAG, "onStart");
    }

    protected void onActivated() {
        // Hook called from onStart when a pending start was requested.
    }

    private String title = null;

    public void setTitle3(String title) {this.title = title; }

}
