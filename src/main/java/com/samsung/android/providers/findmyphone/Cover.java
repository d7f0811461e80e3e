package com.samsung.android.providers.findmyphone;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.samsung.android.sdk.cover.ScoverManager;
import com.samsung.android.sdk.cover.ScoverState;

/**
 * The find-my-phone alert shown in the window of a closed cover: a dialog that names the app, put
 * in cover mode. The view size and cover state are taken as the activity hands them over; the
 * dialog looks the same for every cover. The alert itself (tone, vibration) keeps running in the activity; opening the
 * cover dismisses this dialog and shows the normal screen.
 */
class Cover {
    private final Dialog mDialog;

    Cover(Activity activity, int viewSize, ScoverState coverState, ScoverManager coverManager) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        TextView text = new TextView(activity);
        text.setGravity(Gravity.CENTER);
        text.setText(activity.getApplicationInfo().loadLabel(activity.getPackageManager()));
        mDialog.setContentView(text);
        if (coverManager != null && mDialog.getWindow() != null) {
            coverManager.setCoverModeToWindow(mDialog.getWindow(), 1);
        }
    }

    void displayDialog() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    void dismissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
