/*
 * Shows a modal popup in one of two forms, picked by the category passed to the constructor: an
 * OK/Cancel prompt with a title and message, or a titled single-choice list with a Cancel button.
 * Callers fill in texts, handlers and the list through the setters and then show the dialog.
 * onCreate reads those fields once to fill the layout, so text set after the first show never
 * reaches the views. Taps never close the dialog themselves; they post messages to the caller's
 * handlers. mSelectedPos is shared by the adapter's binding and the click listener, so the checked
 * row survives row recycling.
 */
package com.samsung.android.modenplugin.activity.setting.textinput;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class SACustomDialog extends ProgressDialog {
    /**
     * Category values for the constructor; any other value makes onCreate dismiss at once.
     */
    public static final int OK_CANCEL = 1;
    public static final int SINGLE_SELECT = 2;

    private Context mContext;
    private int mCategory = 0;
    private String mTitle = "title";
    private String mMessage = "message";
    private Handler mOkHandler = null;
    /**
     * Empty keeps the OK label from the layout, since onCreate only overrides it when this text is
     * non-empty.
     */
    private String mOkBtnText = "";
    private Handler mCancelHandler = null;
    private Handler mSelectHandler = null;
    private ListView mListView = null;
    private ArrayAdapter<String> mListAdapter = null;
    /**
     * -1 means no row is checked; setListAdapter and row taps overwrite it.
     */
    private int mSelectedPos = -1;

    public SACustomDialog(Context context, int category) {
        super(context);
        mContext = context;
        mCategory = category;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switch (mCategory) {
            case OK_CANCEL:
                setContentView(R.layout.dialog_on_cancel_popup_call_reject);

                ((TextView) findViewById(R.id.textView_callreject1)).setText(mTitle);
                ((TextView) findViewById(R.id.textView_callreject2)).setText(mMessage);
                findViewById(R.id.btn_cancel_callreject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            // The message's what is 0, and the dialog stays open, so the handler's
                            // owner decides whether to dismiss it.
                            mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });
                if (!TextUtils.isEmpty(mOkBtnText)) {
                    ((TextView) findViewById(R.id.btn_ok_callreject)).setText(mOkBtnText);
                }
                findViewById(R.id.btn_ok_callreject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOkHandler != null) {
                            mOkHandler.sendEmptyMessage(0);
                        }
                    }
                });
                break;

            case SINGLE_SELECT:
                setContentView(R.layout.dialog_single_select2);

                ((TextView) findViewById(R.id.textView_callreject1)).setText(mTitle);
                findViewById(R.id.btn_cancel_callreject).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCancelHandler != null) {
                            mCancelHandler.sendEmptyMessage(0);
                        }
                    }
                });

                // The list of this layout takes the adapter that setListAdapter built before the
                // first show.
                mListView = (ListView) findViewById(R.id.listview_single_select_callreject);
                mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (mListAdapter != null) {
                    mListView.setAdapter(mListAdapter);
                }
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // getChildCount covers only the rows now on screen; off-screen rows take
                        // their state from mSelectedPos when getView binds them again.
                        for (int i = 0; i < parent.getChildCount(); i++) {
                            ((RadioButton) parent.getChildAt(i).findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
                        }
                        ((RadioButton) view.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                        // Stored so that any row rebound later by the adapter shows this position
                        // as checked.
                        mSelectedPos = position;
                        if (mSelectHandler != null) {
                            // The message's what carries the tapped position, e.g. 2 for the third
                            // row.
                            mSelectHandler.sendEmptyMessage(position);
                        }
                    }
                });
                break;

            default:
                // An unknown category closes the dialog without a layout and skips the width setup
                // below.
                dismiss();
                return;
        }
        // The width comes from calcPopupWidth and the height wraps the content, so it has to run
        // after setContentView has built the views.
        getWindow().setLayout(calcPopupWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private int calcPopupWidth() {
        // On a phone the popup takes 95% of the screen width, truncated, e.g. 1080 px gives 1026.
        // On a tablet it uses a fixed dimension resource converted to pixels.
        if (!SAMiniMsgUtils.isTablet()) {
            return (int) (mContext.getResources().getDisplayMetrics().widthPixels
                    * (0.95));
        } else {
            return (int) mContext.getResources().getDimension(R.dimen.dialog_width_tablet);

        }
    }

    public void setTitleText(String title) {
        mTitle = title;
    }

    /**
     * Resolves the string through mContext, so it must be called before dismiss clears the
     * context.
     */
    public void setTitleText(int strRes) {
        mTitle = mContext.getResources().getString(strRes);
    }

    public String getMessageText() {
        return mMessage;
    }

    public void setMessageText(String message) {
        mMessage = message;
    }

    public void setOkHandler(Handler oK) {
        mOkHandler = oK;
    }

    public void setOkButtonText(String okButtonText) {
        mOkBtnText = okButtonText;
    }

    public void setCancelHandler(Handler cancel) {
        mCancelHandler = cancel;
    }

    public void setSingleSelectHandler(Handler handler) {
        mSelectHandler = handler;
    }

    /**
     * selectNum becomes the checked row; -1 or an out-of-range value leaves every radio button
     * unchecked, because no position equals it.
     */
    public void setListAdapter(ArrayList<String> list, final int selectNum) {
        mSelectedPos = selectNum;
        // Rows are recycled, so each bind sets the radio button both ways from the current selection.
        mListAdapter = new ArrayAdapter<String>(mContext, R.layout.item_single_select, R.id.single_select_item_title, list) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (position == mSelectedPos) {
                    ((RadioButton) v.findViewById(R.id.single_select_item_radiobutton)).setChecked(true);
                } else {
                    ((RadioButton) v.findViewById(R.id.single_select_item_radiobutton)).setChecked(false);
                }
                return v;
            }
        };
        // Before the dialog is first shown there is no ListView yet; onCreate sets the adapter then.
        if (mListView != null) {
            mListView.setAdapter(mListAdapter);
        }
    }

    @Override
    public void dismiss() {
        // Clears the context and the OK and Cancel handlers, so later taps post nothing. Setters
        // that use mContext have to come before this.
        mContext = null;
        mOkHandler = null;
        mCancelHandler = null;
        super.dismiss();
    }
}
