/*
 * Shows quick-setting entries as one RecyclerView list. The first numaddedApps rows are the added
 * entries (isLoaded 1), which can be reordered and have a remove button. The remaining rows are
 * the not-added entries, which have an add button. The constructor builds an icon list parallel to
 * the order list, counts both groups, and replaces known English names in the setup list with
 * localized strings. Binding, dragging and the add/remove listeners all index mQSOrderList and
 * mAppIconsList by the same position, so every change to one list is repeated on the other. Both
 * counters are zeroed and recomputed after each add or remove.
 */
package com.samsung.android.modenplugin.activity.fullsetting.advancedfeatures;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.widgets.HMItemTouchHelperInterface;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HMQuickSettingAdapter extends RecyclerView.Adapter<HMQuickSettingViewHolder>
        implements HMItemTouchHelperInterface {
    private static final String TAG = HMQuickSettingAdapter.class.getSimpleName();
    /**
     * Count of entries with isLoaded 1, which is also the index where the not-added rows begin;
     * the click listeners reset and recompute it.
     */
    public int numaddedApps = 0;
    /**
     * Count of entries whose isLoaded is anything other than 1.
     */
    private int numNotaddedApps = 0;
    private Context mContext;
    private HMQuickSettingsFragment mHMQuickSettingsFragment;

    /**
     * Rows in display order; added entries must come before all others because getItemViewType and
     * onBindViewHolder split the list at numaddedApps.
     */
    private ArrayList<QuickSettingsOrderList> mQSOrderList = null;
    /**
     * Looked up by appID for the display name and image file name; the list passed in is modified
     * in place when names are localized.
     */
    private ArrayList<QuickSettingsSetup> myQSSetupList = null;
    /**
     * Holds one drawable per row of mQSOrderList at the same index, so both lists must always be
     * reordered together.
     */
    private ArrayList<Drawable> mAppIconsList = null;

    /**
     * Both lists must be stored before saveAppsIcons runs, and the counters must be zero because
     * calculateSize only adds to them.
     */
    public HMQuickSettingAdapter(Context context, HMQuickSettingsFragment fragment,
                                 ArrayList<QuickSettingsSetup> mQSSetupList, ArrayList<QuickSettingsOrderList> QSOrderList) {
        numaddedApps = 0;
        numNotaddedApps = 0;
        mContext = context;
        mHMQuickSettingsFragment = fragment;
        myQSSetupList = mQSSetupList;
        mQSOrderList = QSOrderList;
        saveAppsIcons();
        calculateSize();
        convertAppNameToLocaleLanguage();
    }

    /**
     * Overwrites setup names that exactly match one of these English strings with the localized
     * resource text; other names are left as they are. The delete listener sorts not-added rows by
     * these setup names, so that order follows the localized text.
     */
    private void convertAppNameToLocaleLanguage() {
        HashMap<String, Integer> appNameMap = new HashMap<>();
        appNameMap.put("Watch always on", R.string.quick_settings_watch_always_on);
        appNameMap.put("Bluetooth", R.string.quick_settings_bluetooth);
        appNameMap.put("Do not disturb", R.string.quick_settings_dnd);
        appNameMap.put("Brightness", R.string.brightness_title_text);
        appNameMap.put("Find my phone", R.string.quick_settings_fmp);
        appNameMap.put("Vibrate/mute", R.string.quick_settings_vibratemute);
        appNameMap.put("Water lock mode", R.string.water_lock_mode_title_text);
        appNameMap.put("Music controller", R.string.quick_settings_music_controller);
        appNameMap.put("NFC", R.string.quick_settings_nfc);
        appNameMap.put("Good night mode", R.string.quick_settings_goodnight_mode);
        for (int i = 0; i < myQSSetupList.size(); i++) {
            String suggestedNickname = myQSSetupList.get(i).getmAppName();
            if (appNameMap.containsKey(suggestedNickname)) {
                String languageSuggesion = mContext.getString(appNameMap.get(suggestedNickname));
                Log.d(TAG, "convertAppNameToLocaleLanguage: changing name " + suggestedNickname + " to : " +
                        languageSuggesion);
                myQSSetupList.get(i).setmAppName(languageSuggesion);
                myQSSetupList.get(i).setmAppName(languageSuggesion);
            }
        }
    }

    @Override
    public HMQuickSettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        if (viewType == HMQuickSettingViewHolder.TYPE_REORDER) {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.quick_settings_item, viewGroup, false);
        } else {
            v = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.add_quick_settings_list_item, viewGroup, false);
        }
        return new HMQuickSettingViewHolder(v, mHMQuickSettingsFragment, viewType);
    }

    @Override
    public void onBindViewHolder(HMQuickSettingViewHolder item, int position) {
        if ((mQSOrderList != null) && (mQSOrderList.get(position) != null)) {
            String appID = mQSOrderList.get(position).getappID();
            if (((position < numaddedApps) && (mQSOrderList.get(position).getIsLoaded() == 1))) {
                for (QuickSettingsSetup mQSSetupItem : myQSSetupList) {
                    Log.d(TAG, "onBindViewHolder  if " +
                            "getmClassName: "
                            + mQSSetupItem.getmAppID() + " appID: " + appID
                            + " item.getmAppName(): " + mQSSetupItem.getmAppName());

                    if (mQSSetupItem.getmAppID().equals(appID)) {
                        item.name.setText(mQSSetupItem.getmAppName());
                    }
                }

                item.button.setOnClickListener(new DeleteOnClickListener(position));
                Log.d(TAG, "position : " + position);
                // Gives the added group rounded ends: a single row is fully rounded, otherwise row
                // 0 gets top corners and row numaddedApps - 1 bottom corners. For example, with 3
                // added, row 0 is top, row 2 is bottom and row 1 is plain.
                if (numaddedApps == 1 && position == 0) {
                    item.layout.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                } else if (numaddedApps > 1 && position == 0) {
                    item.layout.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                } else if (position == (numaddedApps - 1)) {
                    item.layout.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                } else {
                    item.layout.setBackgroundResource(R.drawable.list_ripple_effect);
                }

                // Remove is only enabled while more than two entries are added, so this button
                // never takes the added count below two.
                if (numaddedApps <= 2) {
                    item.button.setEnabled(false);
                    item.button.setAlpha(0.4f);
                } else {
                    item.button.setEnabled(true);
                    item.button.setAlpha(1.0f);
                }

            } else if ((mQSOrderList.get(position).getIsLoaded() == 2)) {
                for (QuickSettingsSetup mQSSetupItem : myQSSetupList) {
                    Log.d(TAG, "onBindViewHolder else " +
                            "getmClassName: "
                            + mQSSetupItem.getmAppID() + " appID: " + appID
                            + " item.getmAppName(): " + mQSSetupItem.getmAppName());
                    Log.d(TAG, "onBindViewHolder appID " + appID
                            + " item.getmAppID() : " + mQSSetupItem.getmAppID());

                    if (mQSSetupItem.getmAppID().equals(appID)) {
                        Log.d(TAG, "onBindViewHolder equal");
                        item.name.setText(mQSSetupItem.getmAppName());
                    }
                }

                item.button.setOnClickListener(new AddOnClickListener(position));
                if (numNotaddedApps == 1 && position == numaddedApps) {
                    item.container.setBackground(mContext.getDrawable(R.drawable.rounded_corner_shape));
                } else if (numNotaddedApps > 1 && position == numaddedApps) {
                    item.container.setBackground(mContext.getDrawable(R.drawable.top_rounded_corner));
                } else if (position == numaddedApps + numNotaddedApps - 1) {
                    item.container.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner));
                } else {
                    item.container.setBackgroundColor(mContext.getResources().getColor(R.color.daynight_dark_theme_list_item_color));
                }
            }

            // The size check keeps a short icon list from throwing; such a row keeps whatever
            // image the recycled view already had.
            if ((mAppIconsList != null) && (mAppIconsList.size() > position)) {
                item.appImage.setImageDrawable(mAppIconsList.get(position));
            }
            item.appImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Relies on added entries being stored first; position numaddedApps is the first add row.
        if (position < numaddedApps) {
            return HMQuickSettingViewHolder.TYPE_REORDER;
        } else {
            return HMQuickSettingViewHolder.TYPE_ADD;
        }
    }

    @Override
    public int getItemCount() {
        return mQSOrderList.size();
    }

    /////////////////////////////////////////// REORDER - DRAG & DROP  START
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the item one step at a time with adjacent swaps, so the rows in between keep their
        // relative order. For example, moving from 0 to 2 on [A,B,C] swaps 0/1 then 1/2 and gives
        // [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mQSOrderList, i, i + 1);
                Collections.swap(mAppIconsList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mQSOrderList, i, i - 1);
                Collections.swap(mAppIconsList, i, i - 1);
            }
        }
        // notifyItemMoved only animates the move; it does not rebind backgrounds or listener
        // positions.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void drop(int toPosition) {
        // A full rebind is needed here because rounded-corner backgrounds and the positions
        // captured by click listeners still reflect the layout before dragging.
        notifyDataSetChanged();
        SALogUtil.insertSALog("801", 8002L, "Reorder");
    }

    /**
     * Adds to the counters without resetting them, so every caller zeroes both first, as the
     * constructor and listeners do.
     */
    private void calculateSize() {
        for (int i = 0; i < mQSOrderList.size(); i++) {
            if (mQSOrderList.get(i).getIsLoaded() == 1) {
                numaddedApps++;
            } else {
                numNotaddedApps++;
            }
        }
        Log.d(TAG, "numaddedApps " + numaddedApps + " numNotaddedApps " + numNotaddedApps);
    }
    /////////////////////////////////////////// REORDER - DRAG & DROP  END

    private void saveAppsIcons() {
        // Produces exactly one drawable per order row. The row's file is decoded from the
        // quick-settings data folder, and the default drawable is used when decoding fails or no
        // usable file name is found.
        Log.i(TAG, "saveAppsIcons()");
        // Drops any earlier list before rebuilding it from scratch.
        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }
        mAppIconsList = new ArrayList<Drawable>();
        if (mQSOrderList != null) {
            int count = mQSOrderList.size();
            Log.d(TAG, "saveAppsIcons() widgetOrderList count = " + count);
            String folderPath = HostManagerUtils.getQuickSettingsDataFolderPath(mContext);
            Log.d(TAG, "saveAppsIcons() folderPath = " + folderPath);
            for (int i = 0; i < count; i++) {
                int iconCount = mAppIconsList.size();
                for (QuickSettingsSetup mQSSetupItem : myQSSetupList) {
                    if (mQSSetupItem.getmAppID().equals(mQSOrderList.get(i).getappID())) {
                        String imgFileName = mQSSetupItem.getmImageFileName();
                        Log.d(TAG, "saveAppsIcons imgFileName: " + imgFileName + " getAppID: " + mQSOrderList.get(i).getappID());
                        // A null file name skips only this setup item, so a later setup item with
                        // the same appID can still supply the image.
                        if (imgFileName == null) {
                            continue;
                        }
                        Log.d(TAG, "saveAppsIcons() imgFile path = " + folderPath + imgFileName);
                        Bitmap bmp = BitmapFactory.decodeFile(folderPath + imgFileName);
                        if (bmp != null) {
                            mAppIconsList.add(new BitmapDrawable(mContext.getResources(), bmp));

                        } else {
                            Log.d(TAG, "bmp is null for: " + imgFileName);
                            mAppIconsList.add(mContext.getResources().getDrawable(R.drawable.samsung_gear));
                        }
                        break;
                    }
                }
                // An entry without any usable image name still gets the default drawable, so
                // each entry keeps one icon at its own index.
                if (mAppIconsList.size() == iconCount) {
                    mAppIconsList.add(mContext.getResources().getDrawable(R.drawable.samsung_gear));
                }
            }
        }

        if (mAppIconsList != null) {
            Log.d(TAG, "saved icon list size() " + mAppIconsList.size());
        }
    }

    /**
     * Moves an added row into the not-added group at its alphabetical place; mPosition is the row
     * index captured at bind time.
     */
    private class DeleteOnClickListener implements View.OnClickListener {
        private int mPosition = -1;

        public DeleteOnClickListener(int position) {
            mPosition = position;
        }

        /**
         * Returns null when no setup entry has the given ID.
         */
        private String getAppNameFromQuickSettingsSetupXML(String ID) {
            String strAppName = null;
            for (QuickSettingsSetup mQSSetupItem : myQSSetupList) {
                if (mQSSetupItem.getmAppID().equals(ID)) {
                    strAppName = mQSSetupItem.getmAppName();
                    break;
                }
            }
            return strAppName;
        }

        @Override
        public void onClick(View v) {

            Log.i(TAG, "DeleteOnClickListener - mPosition: " + mPosition);
            SALogUtil.insertSALog("801", 8001L, "Remove");

            QuickSettingsSetup addQSSetup = null;
            for (QuickSettingsSetup mQSSetupItem : myQSSetupList) {
                if (mQSSetupItem.getmAppID().equals(mQSOrderList.get(mPosition).getappID())) {
                    Log.d(TAG, "DeleteOnClickListener matched: " + mQSSetupItem.getmAppName());
                    addQSSetup = mQSSetupItem;
                    break;
                }
            }

            // Recounting here makes numaddedApps the first index of the not-added group, where the
            // insert search starts.
            numaddedApps = 0;
            numNotaddedApps = 0;

            calculateSize();
            if (addQSSetup != null) {
                String addQSSetupItemName = addQSSetup.getmAppName();

                // Find the alphabetical position among the not-added items
                int insertPosition = numaddedApps;
                // Stops at the first not-added row whose name compares equal or greater, ignoring
                // case; if none does, it appends at the end. For example, with not-added names
                // [Alarm, NFC], removing Bluetooth skips Alarm and stops before NFC.
                for (; insertPosition < mQSOrderList.size(); insertPosition++) {
                    if (addQSSetupItemName.compareToIgnoreCase(getAppNameFromQuickSettingsSetupXML(mQSOrderList.get(insertPosition).getappID())) == 0) {
                        break;
                    }
                    if (addQSSetupItemName.compareToIgnoreCase(getAppNameFromQuickSettingsSetupXML(mQSOrderList.get(insertPosition).getappID())) > 0) {
                        continue;
                    }

                    break;
                }
                Log.d(TAG, "insertPosition value: " + insertPosition);
                Log.d(TAG, "DeleteOnClickListener going to add in the list");
                // insertPosition is at least numaddedApps, which is greater than mPosition, so
                // inserting does not shift mPosition and the remove below deletes the original
                // slot. The same order object is moved, so setting isLoaded to 2 changes the moved
                // entry.
                mQSOrderList.add(insertPosition, mQSOrderList.get(mPosition));
                mAppIconsList.add(insertPosition, mAppIconsList.get(mPosition));
                mQSOrderList.get(insertPosition).setIsLoaded(2);

                mQSOrderList.remove(mPosition);
                mAppIconsList.remove(mPosition);

                numaddedApps = 0;
                numNotaddedApps = 0;
                calculateSize();

                // Warns once the added count has dropped to two or fewer.
                if (numaddedApps <= 2) {
                    Toast.makeText(mContext, mContext.getString(R.string.pick_atleast_two_settings),
                            Toast.LENGTH_SHORT).show();
                }

                // The fragment is updated before the adapter rebinds with the new counts.
                mHMQuickSettingsFragment.updateUI();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Appends a not-added row to the end of the added group; mPosition is the row index captured
     * at bind time.
     */
    private class AddOnClickListener implements View.OnClickListener {
        private int mPosition = -1;

        public AddOnClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "AddOnClickListener - mPosition: " + mPosition);
            SALogUtil.insertSALog("801", 8003L, "Add");
            if (mPosition >= mQSOrderList.size()) {
                return;
            }

            numaddedApps = 0;
            numNotaddedApps = 0;

            calculateSize();

            // A new order entry is created with isLoaded 1 and an order value of numaddedApps + 1,
            // which is its 1-based place at the end of the added group.
            QuickSettingsOrderList item = new QuickSettingsOrderList(mQSOrderList.get(mPosition).getappID(), mQSOrderList.get(mPosition).getAppName(), numaddedApps + 1, 1);
            Log.d(TAG, "AddOnClickListener order: " + numaddedApps);
            mQSOrderList.add(numaddedApps, item);
            // The icon is read before the insert, so it is still the icon of the tapped row.
            mAppIconsList.add(numaddedApps, mAppIconsList.get(mPosition));

            // Inserting at numaddedApps, which is no greater than mPosition, shifted the tapped
            // row down by one. For example, with 3 added and a tap on row 5, the new entry goes to
            // index 3 and the old one is removed from index 6.
            mQSOrderList.remove(mPosition + 1);
            mAppIconsList.remove(mPosition + 1);

            numaddedApps = 0;
            numNotaddedApps = 0;

            calculateSize();
            mHMQuickSettingsFragment.updateUI();
            notifyDataSetChanged();
        }
    }
}
