/*
 * Shows a list of strings as radio-button rows and, based on the menu code mMenu, decides which
 * row is checked and what a tap does; codes 6, 9 and 10 have their own handling, and any other
 * code checks row 0 and does nothing on tap. Each getView call rebinds the shared holder mView.
 * setCheckButton then reads the injected setting object to set the check state. The tap listener
 * stores selectedItem, and dataRefresh sends the choice through HostManagerInterface and finishes
 * the host screen. For menus 6, 9 and 10 the Context must be an Activity, because dataRefresh
 * casts it.
 */
package com.samsung.android.modenplugin.activity.fullsetting.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.AdvancedFeatures;
import com.samsung.android.hostmanager.aidl.DisplaySetting;
import com.samsung.android.hostmanager.aidl.SoundSetting;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;

public class HMSettingRadioButtonListAdapter extends ArrayAdapter<String>{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<String> mList;
    private ArrayList<PressAndHoldKeyItems> mPressAndHoldKeyItems;
    private SoundSetting mSoundSetting;
    private DisplaySetting mDisplaySetting;
    private AdvancedFeatures mAdvancedFeatures;
    /**
     * Holder of the row being bound right now; getView replaces it on every call, and
     * setCheckButton and setText read it, so they only work inside a getView pass.
     */
    private ViewHolder mView;
    private static String TAG = HMSettingRadioButtonListAdapter.class.getSimpleName();
    private String mScreenId = "";
    /**
     * For menus 6 and 10 this is a row position; for menu 9 it is the getmWorkoutId value of the
     * chosen item. setCheckButton also writes it while rows are bound.
     */
    public int selectedItem = 0;
    /**
     * True by default; it sets each row layout's enabled state and is the answer isEnabled gives
     * for every position.
     */
    private boolean isEnableItems = true;
    /**
     * mOption is set only by the six-argument constructor and is the checked position for menu 10;
     * mMenu chooses the per-menu branch in setCheckButton and dataRefresh.
     */
    private int mOption = 0, mMenu;
    public static class ViewHolder {
        private RadioButton button;
        private TextView text;
        private LinearLayout layout;
    }

    /**
     * Each constructor stores only the setting object it receives, so the other setting fields
     * stay null until a setSetting call.
     */
    public HMSettingRadioButtonListAdapter(Context context, int layout, SoundSetting soundSetting,
                                           ArrayList<String> list, int menu) {
        super(context, layout, list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mSoundSetting = soundSetting;
        mList = list;
        mMenu = menu;
    }

    public HMSettingRadioButtonListAdapter(Context context, int layout, DisplaySetting displaySetting,
                                           ArrayList<String> list, int menu) {
        super(context, layout, list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDisplaySetting = displaySetting;
        mList = list;
        mMenu = menu;
    }
    public HMSettingRadioButtonListAdapter(Context context, int layout, AdvancedFeatures advancedFeatures,
                                           ArrayList<String> list, int menu) {
        super(context, layout, list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAdvancedFeatures = advancedFeatures;
        mList = list;
        mMenu = menu;
    }
    /**
     * The key item list must run parallel to list, since menu 9 indexes it by row position both
     * when binding and on tap.
     */
    public HMSettingRadioButtonListAdapter(Context context, int layout, AdvancedFeatures advancedFeatures,
                                           ArrayList<String> list, ArrayList<PressAndHoldKeyItems> keyItemsList, int menu) {
        super(context, layout,list);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAdvancedFeatures = advancedFeatures;
        mList = list;
        mPressAndHoldKeyItems=keyItemsList;
        mMenu = menu;
    }

    public HMSettingRadioButtonListAdapter(Context context, int layout, AdvancedFeatures advancedFeatures,
                                           ArrayList<String> list, int menu, int option) {
        // Runs the five-argument AdvancedFeatures constructor first, then stores the option used
        // as the checked row for menu 10.
        this(context, layout, advancedFeatures, list, menu);
        mOption = option;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row, and keeps the holder as the view tag so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.setting_radiobutton_itemlist, null);
            mView = new ViewHolder();
            mView.layout = convertView.findViewById(R.id.layout_radiobutton);
            mView.button = convertView.findViewById(R.id.setting_radiobutton);
            mView.text = convertView.findViewById(R.id.text_setting);
            convertView.setTag(mView);
        } else {
            mView = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on each bind because it captures this call's position.
        // selectedItem is set before dataRefresh because menu 9 sends selectedItem, not position.
        mView.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = position;
                // press and hold key menu stores the app id instead of the position
                if( mMenu == 9) selectedItem = mPressAndHoldKeyItems.get(position).getmWorkoutId();
                dataRefresh(position);
                // For menus 6, 9 and 10, dataRefresh has already finished the Activity, so this
                // refresh matters only for other menu codes.
                notifyDataSetChanged();
            }
        });

        // Must run before the content description is built, which reads isChecked.
        setCheckButton(position);
        setText(position);

        // The spoken description is the row text followed by the button's description, which is a
        // newline plus the selected or not-selected string.
        StringBuilder stringBuilder = new StringBuilder();
        if(mView.button.isChecked()){
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_selected_tts));
        } else {
            mView.button.setContentDescription("\n" + mContext.getString(R.string.accs_opt_not_selected_tts));
        }
        stringBuilder.append(mView.text.getText());
        stringBuilder.append(mView.button.getContentDescription());

        mView.layout.setContentDescription(stringBuilder.toString());
        mView.layout.setEnabled(isEnableItems);
        // The default divider is hidden first; only the menu 9 row at position 9 shows it again.
        convertView.findViewById(R.id.list_default_divider).setVisibility(View.GONE);

        // First row gets top rounded corners, last row bottom rounded corners, and the rest a
        // plain ripple. With three rows, 0 is top, 2 is bottom and 1 is plain; a single row takes
        // the top branch.
        if (position == 0)
        {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.top_round_corner_ripple_effect));
            convertView.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
        } else if (position == mList.size() - 1) {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            convertView.findViewById(R.id.list_divider).setVisibility(View.GONE);
        } else {
            mView.layout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
            // In menu 9, a middle row at position 9 swaps the normal divider for the default
            // divider.
            if (mMenu == 9 && position == 9) {
                convertView.findViewById(R.id.list_divider).setVisibility(View.GONE);
                convertView.findViewById(R.id.list_default_divider).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        // Reads mList, which setList can replace, rather than the list handed to the ArrayAdapter
        // base.
        return mList.size();
    }

    /**
     * Works out the checked position for the current menu and checks the row only when its
     * position matches; menu 9 returns early and compares ids instead.
     */
    private void setCheckButton(int position) {
        int option;
        switch (mMenu) {
            // screen timeout
            case 6:
                // mScreenId is read by the logging in dataRefresh, and it is set here while rows
                // are bound before any tap.
                mScreenId = "223";
                // Without a display setting, row 0 is checked.
                if (mDisplaySetting != null)
                    option = mDisplaySetting.getTimeoutIndex();
                else
                    option = 0;
                break;
            // press and hold key
            case 9:
                mScreenId = "258";
                if (mAdvancedFeatures != null) {
                    if (mPressAndHoldKeyItems.get(position).getmWorkoutId() == mAdvancedFeatures.getmPressAndHoldAppID()) {
                        mView.button.setChecked(true);
                        // When the row matching the saved app id is bound, it primes selectedItem
                        // with that id.
                        selectedItem = mAdvancedFeatures.getmPressAndHoldAppID();
                    } else {
                        mView.button.setChecked(false);
                    }
                }
                return;
            // wake up watch
            case 10:
                mScreenId = "";
                // Menu 10 uses mOption as the checked row and copies it into selectedItem on every
                // bind.
                option = mOption;
                selectedItem = option;
                break;
            default:
                option = 0;
        }
        if (position == option) {
            // Binding a checked menu 10 row at position 1 or 2 also updates the wake-up count
            // through TipsSetting, just as tapping those rows does.
            if (mMenu == 10 && (position == 1 || position == 2)) {
                TipsSetting.setwakeupTipCount(mContext, "HMSettingRadioButtonListAdapter");
                Log.i(TAG, "wake up tipcard count to store : 4" + "Position is : " + position);
            }
            mView.button.setChecked(true);
        } else {
            mView.button.setChecked(false);
        }
    }

    /**
     * Sends the tapped choice for the current menu, logs it, and finishes the Activity; the
     * default branch does nothing.
     */
    private void dataRefresh(int position) {

        switch (mMenu) {
            // screen timeout
            case 6:
                // Sends the position as the index string, then keeps the local DisplaySetting in
                // step if one is present.
                HostManagerInterface.getInstance().settingSyncWithAttribute(
                        14, "screenTimeout", "displaySetting", "index", String.valueOf(position));
                if (mDisplaySetting != null)
                    mDisplaySetting.setTimeoutIndex(position);
                SALogUtil.insertSALog(mScreenId, 2152L, "Screen timeout_Detail", mList.get(position));
                ((Activity) mContext).finish();
                break;
            // press and hold key
            case 9:
                SALogUtil.insertSALog(mScreenId, 2181L, "DPHK_Detail", mList.get(position));
                Log.d(TAG, "Selected Item Position : "+String.valueOf(selectedItem));
                // Sends the selected id, then a separate "true" flag for pressAndHoldKeyenabled.
                HostManagerInterface.getInstance().settingSync(21, "appID", "pressAndHold", String.valueOf(selectedItem));
                HostManagerInterface.getInstance().settingSync(21, "pressAndHoldKeyenabled", "pressAndHold", String.valueOf(true));
                ((Activity) mContext).finish();
                break;
            // wake up watch
            case 10: {
                if (position == 1 || position == 2) {
                    TipsSetting.setwakeupTipCount(mContext, "HMSettingRadioButtonListAdapter");
                    Log.i(TAG, "wake up tipcard count to store : 4" + "Position is : " + position);
                }
                // The two flags are derived from position: 0 gives gesture true and touch false, 1
                // gives false and true, 2 gives both true, and any other position gives both
                // false.
                HostManagerInterface.getInstance()
                        .settingSync(21,
                                "wakeUpGesture",
                                "advancedFeatures",
                                String.valueOf(position == 0 || position == 2));
                HostManagerInterface.getInstance()
                        .settingSync(21,
                                "touchWakeUp",
                                "advancedFeatures",
                                String.valueOf(position == 1 || position == 2));
                ((Activity) mContext).finish();
                break;
            }
            default:
        }
    }

    private void setText(int position) {
        // position must be below mList.size(); the label is read straight from mList.
        mView.text.setText(mList.get(position));
    }


    @Override
    public boolean isEnabled(int position) {
        if (isEnableItems) {
            // Logs on every call, once per position asked.
            Log.i(TAG, "isEnable =true");
            return true;
        } else {
            Log.i(TAG, "isEnable =false");
            return false;
        }
    }

    public void setList(ArrayList<String> list) {
        mList = list;
    }

    public void setSetting(SoundSetting soundSetting) {
        mSoundSetting = soundSetting;
    }

    public void setSetting(DisplaySetting displaySetting) {
        mDisplaySetting = displaySetting;
    }

    /**
     * The setters replace the setting objects that setCheckButton and dataRefresh read on the next
     * bind or tap.
     */
    public void setSetting(AdvancedFeatures advancedFeatures) {
        mAdvancedFeatures = advancedFeatures;
    }

    public void setEnableStatus(boolean enableStatus) {
        isEnableItems = enableStatus;
    }
}
