/*
 * Lets the user edit a stored number for the current device. onCreate loads the number through
 * GearHelper.getWearableNumber2, shows it if GearHelper.isValidNumber accepts it, and enables the
 * OK button only while the field is non-empty. OK copies the field into savedNumber and passes it
 * to GearHelper.logPhoneNumber. OK, Cancel, the up button and back all end in onBackPressed, which
 * hides the keyboard and finishes. A handler registered with the host manager closes the screen
 * when it receives message 4037. The keyboard is shown after a 500 ms delay on resume and hidden
 * on pause.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.commonui.SetupwizardBottomLayout;

import app.velvedex.GearHelper;

import app.backup.Logger;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.modenplugin.HostManagerInterface;

import java.lang.ref.WeakReference;

public class HMNumberSettingActivity extends Activity {
    private static final String TAG = "HMNumberSettingActivity";

    /**
     * The host manager singleton. Here it is used only to register the call forwarding handler.
     */
    private HostManagerInterface settings = null;

    /**
     * Read once in onCreate and used only to look up the stored number.
     */
    private String deviceId = null;
    private EditText numberEdit = null;
    /**
     * Starts as the loaded number. The OK button overwrites it with the raw field text.
     */
    private String savedNumber = null;

    /**
     * Created during field initialization, so it exists before onCreate registers it.
     */
    private final CallForwardHandler handler = new CallForwardHandler(this);
    private SetupwizardBottomLayout bottomLayout;

    /**
     * A static class with a WeakReference, so queued messages do not keep a finished activity
     * reachable.
     */
    private static class CallForwardHandler extends Handler {
        private final WeakReference<HMNumberSettingActivity> activityRef;

        public CallForwardHandler(HMNumberSettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HMNumberSettingActivity activity = activityRef.get();
            // Once the activity has been collected, the message is dropped without being logged.
            if (activity != null) {
                Logger.info(TAG, "CallForwardHandler() - " + msg.what);

                // Any other message value is only logged. 4037 hides the keyboard and closes the
                // screen.
                if (msg.what == 4037) {
                    activity.setShowSip(false);
                    activity.finish();
                }
            }
        }
    }

    /**
     * A number that isValidNumber rejects is shown as an empty field, which leaves OK disabled.
     */
    private String getNumberText() {
        if (GearHelper.isValidNumber(this.savedNumber))
            return this.savedNumber;
        return "";
    }

    private void setupActionBar() {
        final ActionBar mActionBar = getActionBar();
        if (mActionBar == null) {
            Logger.warning(TAG, "mActionBar is null");
            return;
        }
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        // When isVersionLowerThan_KK_OS returns true, the home area is shown alongside the custom
        // view; otherwise only the custom view is shown.
        mActionBar.setDisplayOptions(HostManagerUtils.isVersionLowerThan_KK_OS() ? ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME : ActionBar.DISPLAY_SHOW_CUSTOM);
        final View customView = getLayoutInflater().inflate(R.layout.plugin_custom_actionbar, null);
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the bar is full width and
        // wraps its height.
        mActionBar.setCustomView(customView, new ActionBar.LayoutParams(-1, -2));
        final ImageView btnUp = customView.findViewById(R.id.action_up_button);
        btnUp.setImageResource(R.drawable.plugin_winset_ic_ab_back);
        final LinearLayout btnLayoutUp = customView.findViewById(R.id.layout_drawer);
        // The up area goes through onBackPressed, so it also hides the keyboard before finishing.
        btnLayoutUp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SALogUtil.insertSALog("603", 1000L, "Up button");
                HMNumberSettingActivity.this.onBackPressed();
            }
        });
        final LinearLayout ly_action_btn_holder = customView.findViewById(R.id.ly_action_btn_holder);
        // Both holders are emptied, so this screen shows no action buttons or switches in the bar.
        ly_action_btn_holder.removeAllViews();
        ly_action_btn_holder.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        final LinearLayout ly_action_switch_holder = customView.findViewById(R.id.ly_action_switch_holder);
        ly_action_switch_holder.removeAllViews();
        final TextView mTitleTextView = customView.findViewById(R.id.tvActionTitle);
        int title_id = R.string.number_setting;
        mTitleTextView.setText(title_id);
        final ViewParent parent = customView.getParent();
        // A Toolbar host adds start and end insets. Zeroing them lets the custom view span the
        // full width.
        if (parent != null && parent instanceof Toolbar)
            ((Toolbar) parent).setContentInsetsAbsolute(0, 0);
        mActionBar.setElevation(0.0F);
    }

    /**
     * The text is stored as typed and is not checked with isValidNumber here.
     */
    private void sendNumberSetting() {
        Logger.info(TAG, "sendNumberSetting()");
        this.savedNumber = this.numberEdit.getText().toString();
        GearHelper.logPhoneNumber(this.savedNumber);
    }

    /**
     * Only zero disables the button. Deleting the last character gives length 0 and disables OK;
     * typing one digit gives 1 and enables it.
     */
    private void updateButtonState(int length) {
        Logger.info(TAG, "setButtonState - length : " + length);
        if (length == 0) {
            this.bottomLayout.setNextButtonEnabled(false);
        } else {
            this.bottomLayout.setNextButtonEnabled(true);
        }
    }

    /**
     * Showing is delayed by 500 ms and happens only if the field is focused when this is called.
     * Hiding is immediate and uses the field's window token.
     */
    private void setShowSip(boolean isShowSIP) {
        Logger.info(TAG, "setShowSIP() - isShowSIP : " + isShowSIP);
        if (isShowSIP) {
            Handler handler = new Handler();
            if (this.numberEdit.isFocused()) {
                handler.postDelayed(new Runnable() {
                    public void run() {
                        InputMethodManager manager = (InputMethodManager) HMNumberSettingActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                        manager.showSoftInput(HMNumberSettingActivity.this.numberEdit, 0);
                    }
                }, 500L);
            }
        } else {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(this.numberEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        Logger.info(TAG, "onBackPressed()");
        setShowSip(false);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is the platform's portrait orientation constant.
        HostManagerUtils.setRequestedOrientation(this, 1);
        Logger.debug(TAG, "onCreateView()");
        this.settings = HostManagerInterface.getInstance();
        this.deviceId = HostManagerUtils.getCurrentDeviceID(this);
        // Loaded before the layout is set, so getNumberText can use it when filling the field.
        this.savedNumber = GearHelper.getWearableNumber2(this.deviceId);
        setContentView(R.layout.activity_setting_number_dialog);
        setupActionBar();
        this.numberEdit = findViewById(R.id.getGearNumber);
        this.numberEdit.setFocusable(true);
        this.numberEdit.setText(getNumberText());
        // Places the cursor after the last character. For a 10-character number, the selection
        // index is 10.
        Selection.setSelection(this.numberEdit.getText(), this.numberEdit.getText().length());
        // The watcher is attached after setText, so the initial text does not trigger it. onResume
        // sets the initial button state instead.
        this.numberEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                HMNumberSettingActivity.this.updateButtonState(s.toString().length());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.bottomLayout = findViewById(R.id.layout_bottom_button);
        // Index 1 gets the OK behavior and index 0 the Cancel behavior.
        this.bottomLayout.setOnClickButtonListener(1, new View.OnClickListener() {
            public void onClick(View v) {
                Logger.info(TAG, "click ok button");
                SALogUtil.insertSALog("603", 6008L, "OK");
                // The number is saved before onBackPressed finishes the screen.
                HMNumberSettingActivity.this.sendNumberSetting();
                HMNumberSettingActivity.this.onBackPressed();
            }
        });
        this.bottomLayout.setOnClickButtonListener(0, new View.OnClickListener() {
            public void onClick(View v) {
                Logger.info(TAG, "click cancel button");
                SALogUtil.insertSALog("603", 6007L, "Cancel");
                HMNumberSettingActivity.this.onBackPressed();
            }
        });
        // Registered last, after numberEdit exists, because a 4037 message calls setShowSip, which
        // reads the field.
        this.settings.setCallForwardingListener(this.handler);
    }

    protected void onDestroy() {
        Logger.debug(TAG, "onDestroy()");
        super.onDestroy();
    }

    /**
     * Home only adds a log line; the superclass still handles the item.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
            Logger.info(TAG, "onOptionsItemSelected home");
        return super.onOptionsItemSelected(item);
    }

    public void onPause() {
        Logger.debug(TAG, "onPause()");
        super.onPause();
        // Hidden on every pause, so the keyboard does not stay open over another screen.
        setShowSip(false);
    }

    public void onResume() {
        Logger.debug(TAG, "onResume()");
        super.onResume();
        // Refreshes the button state on each resume, because the text watcher misses the initial
        // text.
        updateButtonState(this.numberEdit.getText().length());
        this.numberEdit.requestFocus();
        // Only a focused field gets the delayed keyboard, matching the check inside setShowSip.
        if (this.numberEdit.isFocused())
            setShowSip(true);
    }
}
