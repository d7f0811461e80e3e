/*
 * Shows a restore-progress popup on top of PopupDialog that the user cannot close. createDialog
 * inflates the restore layout, passes it to the inherited bindViews and setupViews, then builds,
 * configures and shows an AlertDialog around it. Callers then update the inherited progress bar
 * through setProgress and the percent label through setPercentText.
 */
package app.backup3;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.modenplugin.R;

import java.text.NumberFormat;

import app.backup.Logger;
import app.dialog.PopupDialog;

public class RestoreProgressDialog extends PopupDialog {
    private static final String TAG = "m";
    private Context context;

    public RestoreProgressDialog(Context context) {
        super(context, 1, 5, 0);

        this.context = context;
    }

    public int getProgress() {
        return progressBar.getProgress();
    }

    /**
     * Moves only the bar; the percent label changes only through setPercentText.
     */
    public void setProgress(int newProgress) {
        progressBar.setProgress(newProgress);
    }

    public void setPercentText(int progress) {
        // Uses the configuration locale so the digits follow the UI language; '%' is always
        // appended after the number, e.g. 42 becomes "42%" with Western digits.
        NumberFormat nf = NumberFormat.getNumberInstance(context.getResources().getConfiguration().locale);

        String percentText = nf.format(progress) + "%";
        percentTextView.setText(percentText);
    }

    @Override
    public void createDialog() {

        Logger.info(TAG, "createDialog()");

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View progressView = inflater.inflate(R.layout.common_dialog_restoretemplate, null);

        bindViews(progressView);

        setupViews();

        dialog = new AlertDialog.Builder(context)
                .j(progressView)
                .a();

        // Though marked cancelable, the key listener below consumes Back before the dialog can act
        // on it, and outside touches are ignored, so the dialog closes only when dismissed from
        // code, which still runs dismissListener.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);

        // Consume every key event, including Back
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        dialog.setOnDismissListener(dismissListener);

        Window window = dialog.getWindow();
        // Keeps the display awake for as long as the dialog is on screen.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        dialog.show();

        setTitleText(context.getString(R.string.button_restore));
        setMessageText(context.getString(R.string.setting_restoring));
    }
}
