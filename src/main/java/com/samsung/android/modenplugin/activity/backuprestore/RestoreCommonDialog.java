package com.samsung.android.modenplugin.activity.backuprestore;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.CommonDialog;
import com.samsung.android.modenplugin.util.Log;

import java.text.NumberFormat;

public class RestoreCommonDialog extends CommonDialog {
    private static final String TAG = "RestoreCommonDialog";
    private Context mContext = null;


    public RestoreCommonDialog(Context context) {
        super(context, 1, 5, 0);
        mContext = context;
    }

    @Override
    public void createDialog() {
        Log.i(TAG, "createDialog()");

        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(
                R.layout.common_dialog_restoretemplate, null);
        getResourceID(dialogView);

        makeDialogForm();

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setView(dialogView);

        mDialog = builder.create();
        mDialog.setCancelable(true);
        // With outside touches off and the key listener consuming every key, including Back,
        // setCancelable(true) has no user-facing effect. Only code can close this dialog.
        mDialog.setCanceledOnTouchOutside(false);
        // Swallow all key events so the restore dialog cannot be dismissed by keys
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return true;
            }
        });
        mDialog.setOnDismissListener(mOnDismissListener);


        // Keeps the screen awake for as long as the restore dialog is showing.
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mDialog.show();
        setTitle(mContext.getString(R.string.button_restore));
        setMessage(mContext.getString(R.string.setting_restoring));
    }

    /**
     * API will update the progress bar with the value passed by progress as parameter. The valid range of the values that can be updated will be based
     * on the max value of the progress bar.
     *
     * @param progress Integer value between 0 and max value of the progress bar.
     */
    public void updateProgressOnProgressBar(int progress) {
        // ProgressBar clamps the value into its min..max range, so out-of-range input does not
        // throw.
        mProgressBar.setProgress(progress);
    }

    /**
     * API will update the percentage text with the value passed by progress as parameter, formatted for the current locale.
     *
     * @param progress Integer value to show as percentage.
     */
    public void updateProgressOnTextView(int progress) {
        // Digits follow the device locale, but "%" is always appended after them. For example, 45
        // becomes "45%" in English.
        String percent = NumberFormat.getNumberInstance(mContext.getResources().getConfiguration().locale).format(progress) + "%";
        mProgressBarPercentTV.setText(percent);
    }

    public int getProgress() {
        return mProgressBar.getProgress();
    }

    /**
     * While indeterminate, the bar animates and does not show the progress value.
     */
    public void setIndeterminate(boolean indeterminate) {
        mProgressBar.setIndeterminate(indeterminate);
    }
}
