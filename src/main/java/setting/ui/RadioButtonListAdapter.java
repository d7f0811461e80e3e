/*
 * Turns a list of label strings into single-choice radio rows for one of three setting screens,
 * picked by listType (6, 9 or 10). getView reuses or inflates a row and stores its ViewHolder in
 * the shared viewHolder field. updateRadioState and bindLabel then write into that holder, so both
 * must run only after getView has set it. A row tap records selectedPosition, lets handleItemClick
 * send the choice through HostManagerInterface and close the hosting Activity, and then
 * notifyDataSetChanged rebinds every row. For listType 9 the rows follow the entries list, whose
 * stored positions, not row indexes, are the values sent and compared.
 */
package setting.ui;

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
import com.samsung.android.modenplugin.R;

import app.backup.Logger;
import app.backup.SaLogger;
import app.resources5.HostManagerInterface;
import tips2.TipManager;

import java.util.ArrayList;

public class RadioButtonListAdapter extends ArrayAdapter<String> {
    private ArrayList<String> items;
    private Context context;
    private int listType;
    /**
     * Row choice last tapped or derived while binding; for listType 9 it holds the entry's stored
     * position rather than the row index, and it is the value sent on that type's tap.
     */
    public int selectedPosition = 0;
    private LayoutInflater inflater;
    private static String TAG = RadioButtonListAdapter.class.getSimpleName();
    private DisplaySetting displaySetting;
    private SoundSetting soundSetting;
    /**
     * Row checked for listType 10; only the six-argument constructor sets it, and the others keep
     * 0.
     */
    private int defaultIndex = 0;
    private AdvancedFeatures advancedFeatures;
    /**
     * Shared by every row: isEnabled and every row layout follow this one flag.
     */
    private boolean enabled = true;
    /**
     * Holder of the row most recently bound in getView; updateRadioState and bindLabel act on it.
     */
    private ViewHolder viewHolder;
    /**
     * Filled by updateRadioState during binding and read by handleItemClick, so a tap logs under
     * the id set when its row was last bound.
     */
    private String analyticsId = "";
    /**
     * Parallel to items for listType 9: entry i supplies the value for row i. Only the constructor
     * taking a LocalizedItem list sets it.
     */
    private ArrayList<LocalizedItem> entries;

    /**
     * Each constructor binds the adapter to one setting object; the other setting fields stay null
     * until a setter fills them.
     */
    public RadioButtonListAdapter(Context context, int layoutResourceId, DisplaySetting displaySetting, ArrayList<String> items, int listType) {
        super(context, layoutResourceId, items);
        this.context = context;
        inflater = (LayoutInflater) LayoutInflater.from(context);
        this.displaySetting = displaySetting;
        this.items = items;
        this.listType = listType;
    }

    public RadioButtonListAdapter(Context context, int layoutResourceId, SoundSetting soundSetting, ArrayList<String> items, int listType) {
        super(context, layoutResourceId, items);
        this.context = context;
        inflater = (LayoutInflater) LayoutInflater.from(context);
        this.soundSetting = soundSetting;
        this.items = items;
        this.listType = listType;

    }

    public RadioButtonListAdapter(Context context, int layoutResourceId, AdvancedFeatures advancedFeatures, ArrayList<String> items, int listType) {
        super(context, layoutResourceId, items);
        this.context = context;
        inflater = (LayoutInflater) LayoutInflater.from(context);
        this.advancedFeatures = advancedFeatures;
        this.items = items;
        this.listType = listType;
    }

    /**
     * defaultIndex is the row that listType 10 shows as checked.
     */
    public RadioButtonListAdapter(Context context, int layoutResourceId, AdvancedFeatures advancedFeatures, ArrayList<String> items, int listType, int defaultIndex) {
        super(context, layoutResourceId, items);
        this.context = context;
        inflater = (LayoutInflater) LayoutInflater.from(context);
        this.advancedFeatures = advancedFeatures;
        this.items = items;
        this.listType = listType;
        this.defaultIndex = defaultIndex;
    }

    public RadioButtonListAdapter(Context context, int layoutResourceId, AdvancedFeatures advancedFeatures, ArrayList<String> items, ArrayList<LocalizedItem> entries, int listType) {
        super(context, layoutResourceId, items);
        this.context = context;
        inflater = (LayoutInflater) LayoutInflater.from(context);
        this.advancedFeatures = advancedFeatures;
        this.items = items;
        this.entries = entries;
        this.listType = listType;
    }

    /**
     * Sends the tapped choice for the three known list types and then finishes the hosting
     * Activity. Any other listType returns before finish, leaving the screen open. The context
     * must be an Activity for the final cast.
     */
    private void handleItemClick(final int position) {

        switch (listType) {
            case 6:
                // Sends the row index itself as the level and mirrors it into the local
                // displaySetting, so rebinding shows the new check before any refresh.
                HostManagerInterface.getInstance3().sendRequestWithFourStrings(14, "screenTimeout", "displaySetting", "index", String.valueOf(position));
                if (displaySetting != null) {
                    displaySetting.setLevel(position);
                }
                SaLogger.logEventWithDetail(analyticsId, 2152L, "Screen timeout_Detail", items.get(position));
                break;
            case 9: {
                SaLogger.logEventWithDetail(analyticsId, 2181L, "DPHK_Detail", items.get(position));
                Logger.log(TAG, "Selected Item Position : " + selectedPosition);
                // Uses selectedPosition, which onClick set from entries, so the LocalizedItem's
                // stored position is sent, not the row index.
                HostManagerInterface.getInstance3().sendRequestWithStrings(21, "appID", "pressAndHold", String.valueOf(selectedPosition));
                HostManagerInterface.getInstance3().sendRequestWithStrings(21, "pressAndHoldKeyenabled", "pressAndHold", "true");
            }
            break;
            case 10: {
                boolean isTouchKeyEnabled = false;

                // Row 0 turns on only the gesture, row 1 only touch, and row 2 both. For example,
                // position 2 sends "true" for both keys, and position 1 sends "false" and then
                // "true".
                boolean isWakeUpGestureEnabled = ((position == 0) || (position == 2));

                if (position == 1 || position == 2) {
                    isTouchKeyEnabled = true;
                    TipManager.updateWakeUpTipCount(context, "HMSettingRadioButtonListAdapter");
                    Logger.e(TAG, "wake up tipcard count to store : 4Position is : " + position);
                }


                HostManagerInterface.getInstance3().sendRequestWithStrings(
                        21,
                        "wakeUpGesture",
                        "advancedFeatures",
                        String.valueOf(isWakeUpGestureEnabled));
                HostManagerInterface.getInstance3().sendRequestWithStrings(
                        21,
                        "touchWakeUp",
                        "advancedFeatures",
                        String.valueOf(isTouchKeyEnabled));

            }
            break;
            default:
                return;
        }
        ((Activity) context).finish();
    }

    /**
     * Decides whether the bound row is checked. Types 6 and 10 compare the row index with a stored
     * index. Type 9 compares the entry's stored position with advancedFeatures.getCode() and
     * returns early. Any other type leaves selectedItem at 0, so only the first row is checked.
     */
    private void updateRadioState(int position) {
        int selectedItem = 0;
        switch (listType) {
            case 6:
                analyticsId = "223";
                if (displaySetting != null) {
                    selectedItem = displaySetting.getLevel();
                }
                break;
            case 9:
                analyticsId = "258";
                if (advancedFeatures != null) {
                    // entries must be non-null here, which holds only for the adapter built with a
                    // LocalizedItem list.
                    if (entries.get(position).getPosition() == advancedFeatures.getCode()) {
                        viewHolder.radioButton.setChecked(true);
                        selectedPosition = advancedFeatures.getCode();
                    } else {
                        viewHolder.radioButton.setChecked(false);
                    }
                }
                return;
            case 10:
                analyticsId = "";
                selectedItem =defaultIndex;
                // Every bind resets selectedPosition to defaultIndex for this type, overwriting
                // any value set by a tap.
                selectedPosition = selectedItem;
                break;
        }
        if (position == selectedItem) {
            // Also runs on every bind of the checked row, not only on taps, so the tip count
            // update can repeat as the list redraws.
            if (listType == 10 && (position == 1 || position == 2)) {
                TipManager.updateWakeUpTipCount(context, "HMSettingRadioButtonListAdapter");
                Logger.e(TAG, "wake up tipcard count to store : 4Position is : " + position);
            }
            viewHolder.radioButton.setChecked(true);
        } else {
            viewHolder.radioButton.setChecked(false);
        }
    }

    private void bindLabel(int position) {
        viewHolder.label.setText(items.get(position));
    }

    public void setItemsEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setItems(ArrayList<String> list) {
        items = list;
    }

    /**
     * Counts the items field, so a list passed to setItems sets the number of rows drawn here.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        if (view == null) {

            view = inflater.inflate(R.layout.setting_radiobutton_itemlist, null);

            viewHolder = new ViewHolder();
            viewHolder.layout = (LinearLayout) view.findViewById(R.id.layout_radiobutton);
            viewHolder.radioButton = (RadioButton) view.findViewById(R.id.setting_radiobutton);
            viewHolder.label = (TextView) view.findViewById(R.id.text_setting);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // A fresh listener is attached on each bind because a reused row may now show another
        // position; it captures this call's position.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition = position;

                if (listType == 9) {
                    // Swaps the row index for the entry's stored position so that handleItemClick
                    // sends that value.
                    selectedPosition = entries.get(position).getPosition();
                }
                handleItemClick(position);

                // Rebinding every row reapplies updateRadioState, which moves the check mark.
                RadioButtonListAdapter.this.notifyDataSetChanged();
            }
        });

        updateRadioState(position);
        bindLabel(position);

        // The spoken text is the label followed by "\n" and the selected or not-selected string,
        // built after updateRadioState so it matches the check state.
        StringBuilder desBuilder = new StringBuilder();
        if (viewHolder.radioButton.isChecked()) {
            viewHolder.radioButton.setContentDescription("\n" + context.getString(R.string.accs_opt_selected_tts));
        } else {
            viewHolder.radioButton.setContentDescription("\n" + context.getString(R.string.accs_opt_not_selected_tts));
        }

        desBuilder.append(viewHolder.label.getText()).append(viewHolder.radioButton.getContentDescription());
        viewHolder.layout.setContentDescription((CharSequence) desBuilder.toString());
        viewHolder.layout.setEnabled(enabled);
        // The default divider is hidden first, so only the one branch below can show it again.
        view.findViewById(R.id.list_default_divider).setVisibility(View.GONE);

        // Row 0 gets the top rounded background, the last row the bottom one, and middle rows a
        // plain ripple; a one-row list takes the top branch.
        if (position == 0) {
            viewHolder.layout.setBackground(context.getDrawable(R.drawable.top_round_corner_ripple_effect));
            view.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
        } else if (position == items.size() - 1) {
            viewHolder.layout.setBackground(context.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            view.findViewById(R.id.list_divider).setVisibility(View.GONE);
        } else {
            viewHolder.layout.setBackground(context.getDrawable(R.drawable.list_ripple_effect));
            // In listType 9, the middle row at index 10 swaps the regular divider for the default
            // one.
            if((listType == 9) && (position == 10)){
                view.findViewById(R.id.list_divider).setVisibility(View.GONE);
                view.findViewById(R.id.list_default_divider).setVisibility(View.VISIBLE);
            }else{
                view.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    public void setAdvancedFeatures(AdvancedFeatures advancedFeatures) {
        this.advancedFeatures = advancedFeatures;
    }

    public void setDisplaySetting(DisplaySetting displaySetting) {
        this.displaySetting = displaySetting;
    }

    public static class ViewHolder {
        private LinearLayout layout;
        private RadioButton radioButton;
        private TextView label;
    }

    /**
     * Returns the same shared flag for every row, so rows are enabled or disabled together.
     */
    @Override
    public boolean isEnabled(int position) {
        if (enabled) {
            Logger.e(TAG, "isEnable =true");
            return true;
        } else {
            Logger.e(TAG, "isEnable =false");
            return false;
        }
    }

    public void setSoundSetting(SoundSetting soundSetting) {
        this.soundSetting = soundSetting;
    }

}
