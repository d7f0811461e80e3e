package com.samsung.android.modenplugin.commonui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.samsung.android.modenplugin.R;

import java.text.NumberFormat;

/**
 * The plug-in's popup: an optional title, a body chosen by the message type and a row of buttons
 * chosen by the button type.
 * <ul>
 * <li>title type: 0 = no title, 1 = title</li>
 * <li>message type: -1 = no body, 0 (and 7) = text, 1 = text with a check box, 4 = text with a
 * spinning progress, 5 = text with a progress bar and percentage, 9 = a scrolling area
 * (popup_scroll_message_layout) that the caller fills, 11 = text with a radio group</li>
 * <li>button type: 0 = no buttons, 1 = OK, 2 = Cancel, 3 = Cancel and OK, 6 = Cancel, middle and OK</li>
 * </ul>
 * createDialog() builds the dialog and shows it; the setters then fill it in.
 */
public class CommonDialog {
    protected Context mBaseContext;
    protected int mTitleType;
    protected int mMessageType;
    protected int mButtonType;

    protected AlertDialog mDialog;
    protected TextView mTitleTV;
    protected TextView mMessageTV;
    protected TextView mOkBtn;
    protected TextView mCancelBtn;
    protected TextView mMidBtn;
    protected View mButtonLayout;
    protected ProgressBar mProgressCircle;
    protected ProgressBar mProgressBar;
    protected TextView mProgressBarPercentTV;
    protected View mCheckBoxLayout;
    protected CheckBox mCheckBox;
    protected TextView mCheckBoxTV;
    protected RadioGroup mRadioGroup;
    protected View mScrollMessageLayout;
    protected DialogInterface.OnDismissListener mOnDismissListener;
    protected View mDialogView;
    /** A caller's own step counter, for a popup that changes its text in place. */
    protected int mStep;

    public CommonDialog(Context context, int titleType, int messageType, int buttonType) {
        this.mBaseContext = context;
        this.mTitleType = titleType;
        this.mMessageType = messageType;
        this.mButtonType = buttonType;
    }

    public void createDialog() {
        View layout = LayoutInflater.from(mBaseContext).inflate(R.layout.common_dialog_template, null);
        mDialogView = layout;
        getResourceID(layout);
        makeDialogForm();
        mDialog = new AlertDialog.Builder(mBaseContext).setView(layout).create();
        if (mOnDismissListener != null) {
            mDialog.setOnDismissListener(mOnDismissListener);
        }
        mDialog.show();
    }

    protected void getResourceID(View view) {
        mTitleTV = (TextView) view.findViewById(R.id.textView_popuptitle);
        mMessageTV = (TextView) view.findViewById(R.id.textView_message);
        mOkBtn = (TextView) view.findViewById(R.id.ok_btn);
        mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        mMidBtn = (TextView) view.findViewById(R.id.mid_btn);
        mButtonLayout = view.findViewById(R.id.popup_button_layout);
        mProgressCircle = (ProgressBar) view.findViewById(R.id.loading_progressbar);
        mProgressBar = (ProgressBar) view.findViewById(R.id.restore_progressbar);
        mProgressBarPercentTV = (TextView) view.findViewById(R.id.restore_progress_percent);
        mCheckBoxLayout = view.findViewById(R.id.show_again_check_Linear);
        mCheckBox = (CheckBox) view.findViewById(R.id.item_checkbox);
        mCheckBoxTV = (TextView) view.findViewById(R.id.item_checkbox_text);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        mScrollMessageLayout = view.findViewById(R.id.popup_scroll_message_layout);
    }

    /**
     * Shows the parts that the three types ask for and hides the others.
     */
    protected void makeDialogForm() {
        setVisible(mTitleTV, mTitleType == 1);
        setVisible(mMessageTV, mMessageType != -1 && mMessageType != 9);
        setVisible(mScrollMessageLayout, mMessageType == 9);
        setVisible(mProgressCircle, mMessageType == 4);
        setVisible(mProgressBar, mMessageType == 5);
        setVisible(mProgressBarPercentTV, mMessageType == 5);
        setVisible(mCheckBoxLayout, mMessageType == 1);
        setVisible(mRadioGroup, mMessageType == 11);
        setVisible(mButtonLayout, mButtonType != 0);
        setVisible(mOkBtn, mButtonType == 1 || mButtonType == 3 || mButtonType == 6);
        setVisible(mCancelBtn, mButtonType == 2 || mButtonType == 3 || mButtonType == 6);
        setVisible(mMidBtn, mButtonType == 6);
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
        }
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String title) {
        if (mTitleTV != null) {
            mTitleTV.setText(title);
        }
    }

    public void setMessage(String message) {
        if (mMessageTV != null) {
            mMessageTV.setText(message);
        }
    }

    public void setOkBtnListener(View.OnClickListener listener) {
        if (mOkBtn != null) {
            mOkBtn.setOnClickListener(listener);
        }
    }

    public void setCancelBtnListener(View.OnClickListener listener) {
        if (mCancelBtn != null) {
            mCancelBtn.setOnClickListener(listener);
        }
    }

    public void setMidBtnListener(View.OnClickListener listener) {
        if (mMidBtn != null) {
            mMidBtn.setOnClickListener(listener);
        }
    }

    public void setTextToOkBtn(String text) {
        if (mOkBtn != null) {
            mOkBtn.setText(text);
        }
    }

    public void setTextToCancelBtn(String text) {
        if (mCancelBtn != null) {
            mCancelBtn.setText(text);
        }
    }

    public void setTextToMidBtn(String text) {
        if (mMidBtn != null) {
            mMidBtn.setText(text);
        }
    }

    public void setOkBtnEnable(boolean enable) {
        if (mOkBtn != null) {
            mOkBtn.setEnabled(enable);
            mOkBtn.setAlpha(enable ? 1.0f : 0.4f);
        }
    }

    public void setCancelBtnEnable(boolean enable) {
        if (mCancelBtn != null) {
            mCancelBtn.setEnabled(enable);
            mCancelBtn.setAlpha(enable ? 1.0f : 0.4f);
        }
    }

    public void setMidBtnEnable(boolean enable) {
        if (mMidBtn != null) {
            mMidBtn.setEnabled(enable);
            mMidBtn.setAlpha(enable ? 1.0f : 0.4f);
        }
    }

    /** The middle button, or null before createDialog. */
    public View getMidBtnView() {
        return mMidBtn;
    }

    /** The dialog's content layout, or null before createDialog. */
    public View getDialogView() {
        return mDialogView;
    }

    public void setStep(int step) {
        mStep = step;
    }

    public int getStep() {
        return mStep;
    }

    public void setTextToCheckBox(String text) {
        if (mCheckBoxTV != null) {
            mCheckBoxTV.setText(text);
        } else if (mCheckBox != null) {
            mCheckBox.setText(text);
        }
    }

    public void setCheckBoxListener(View.OnClickListener listener) {
        if (mCheckBoxLayout != null) {
            mCheckBoxLayout.setOnClickListener(listener);
        }
        if (mCheckBox != null) {
            mCheckBox.setClickable(false);
        }
    }

    /**
     * Turns the check box over: checked becomes unchecked and the other way round.
     */
    public void setCheckCB() {
        if (mCheckBox != null) {
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
    }

    public boolean isCheckedCB() {
        return mCheckBox != null && mCheckBox.isChecked();
    }

    public void addRadioBtn(RadioButton radioButton) {
        if (mRadioGroup != null) {
            mRadioGroup.addView(radioButton);
        }
    }

    public RadioGroup getRadioGroup() {
        return mRadioGroup;
    }

    public void setProgressBarBgTint(int colorResId) {
        if (mProgressBar != null) {
            mProgressBar.setProgressBackgroundTintList(
                    ColorStateList.valueOf(mBaseContext.getResources().getColor(colorResId, null)));
        }
    }

    public void setProgressForProgressBar(int progress) {
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
        }
        if (mProgressBarPercentTV != null) {
            mProgressBarPercentTV.setText(NumberFormat.getNumberInstance(
                    mBaseContext.getResources().getConfiguration().locale).format(progress) + "%");
        }
    }

    public void setCancelable(boolean cancelable) {
        if (mDialog != null) {
            mDialog.setCancelable(cancelable);
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(cancel);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
        if (mDialog != null) {
            mDialog.setOnDismissListener(listener);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        if (mDialog != null) {
            mDialog.setOnKeyListener(listener);
        }
    }

    /** A view of the created dialog's layout, or null before createDialog. */
    public View getViewById(int id) {
        return mDialog == null ? null : mDialog.findViewById(id);
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void cancel() {
        if (mDialog != null) {
            mDialog.cancel();
        }
    }
}
