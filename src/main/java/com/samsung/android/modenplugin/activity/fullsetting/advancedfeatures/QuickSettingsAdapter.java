/*
 * Binds an ordered list of quick-setting entries split into two runs. The first addedCount entries
 * use the item layout and a remove control, and the entries after them use the add layout.
 * orderList drives positions, and setupList supplies names and image files matched by app ID.
 * icons is a parallel list that must stay index-aligned with orderList through every insert,
 * remove and swap. The add and delete listeners move one entry across the boundary, reset and
 * recount both counters, then call fragment.updateUI and rebind every row. The constructor builds
 * icons and the counts by ID before the names are localized in place.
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import com.samsung.android.hostmanager.aidl.QuickSettingsOrderList;
import com.samsung.android.hostmanager.aidl.QuickSettingsSetup;
import com.samsung.android.modenplugin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import advancedfeatures.QuickSettingViewHolder;

public class QuickSettingsAdapter extends RecyclerView.Adapter<QuickSettingViewHolder> {

    private static final String TAG = "a";
    private Context context;
    private HMQuickSettingsFragment fragment;
    private ArrayList<Drawable> icons = null;
    /**
     * Together with notAddedCount, this is recomputed by setting both to zero and calling
     * countApps, since countApps only adds to them.
     */
    public int addedCount = 0;
    private int notAddedCount = 0;
    private ArrayList<QuickSettingsSetup> setupList;
    private ArrayList<QuickSettingsOrderList> orderList;

    public QuickSettingsAdapter(Context context, HMQuickSettingsFragment fragment, ArrayList<QuickSettingsSetup> setupList, ArrayList<QuickSettingsOrderList> orderList) {
        this.context = context;
        this.fragment = fragment;
        this.setupList = setupList;
        this.orderList = orderList;

        saveAppsIcons();
        countApps();
        convertAppNamesToLocale();

    }

    /**
     * Adds to the existing counts without resetting them: isLoaded 1 counts as added and any other
     * value as not added, so 3 loaded entries out of 7 give 3 and 4.
     */
    private void countApps() {
        for (int i = 0; i < orderList.size(); i++) {
            if (orderList.get(i).getIsLoaded() == 1) {
                addedCount++;
            } else {
                notAddedCount++;
            }
        }
        Log.d(TAG, "numaddedApps " + addedCount + " numNotaddedApps " + notAddedCount);
    }

    private void convertAppNamesToLocale() {

        // Maps incoming English names to string resources; names not in the map keep their text.
        HashMap<String, Integer> localeMap = new HashMap<>();

        localeMap.put("Watch always on" , R.string.quick_settings_watch_always_on);
        localeMap.put("Bluetooth" , R.string.quick_settings_bluetooth);
        localeMap.put("Do not disturb" , R.string.quick_settings_dnd);
        localeMap.put("Brightness" , R.string.brightness_title_text);
        localeMap.put("Find my phone" , R.string.quick_settings_fmp);
        localeMap.put("Vibrate/mute" , R.string.quick_settings_vibratemute);
        localeMap.put("Water lock mode" , R.string.water_lock_mode_title_text);
        localeMap.put("Music controller" , R.string.quick_settings_music_controller);
        localeMap.put("NFC" , R.string.quick_settings_nfc);
        localeMap.put("Good night mode" , R.string.quick_settings_goodnight_mode);

        // Renames the QuickSettingsSetup objects in the list passed to the constructor; the delete
        // listener later sorts by these localized names.
        for(int i = 0; i < setupList.size(); i++) {
            String appName = setupList.get(i).getmAppName();
            if(localeMap.containsKey(appName)) {
                String localeAppName = context.getString(localeMap.get(appName));
                Log.d(TAG, "convertAppNameToLocaleLanguage: changing name " + appName + " to : " + localeAppName);
                setupList.get(i).setmAppName(localeAppName);
                setupList.get(i).setmAppName(localeAppName);
            }
        }


    }

    /**
     * Builds icons index-aligned with orderList: one entry per order item. An order item without a
     * matching setup item with a non-null type gets the default drawable.
     */
    private void saveAppsIcons() {
        Log.i(TAG, "saveAppsIcons()");

        if (this.icons != null) {
            this.icons.clear();
            this.icons = null;
            System.gc();
        }

        //save    icons for App
        this.icons = new ArrayList<Drawable>();
        if (this.orderList != null) {
            int widgetOrderSize = this.orderList.size();
            Log.d(TAG, "saveAppsIcons() widgetOrderList count = " + widgetOrderSize);

            String folderPath = HostManagerUtils.getQuickSettingsDataFolderPath(this.context);
            Log.d(TAG, "saveAppsIcons() folderPath = " + folderPath);

            for (int index = 0; index < widgetOrderSize; index++) {
                // Snapshot of the icon count, so the check after the inner loop can tell whether
                // this order entry got an icon.
                int iconCount = this.icons.size();
                for(QuickSettingsSetup item : this.setupList) {
                    if (item.getmAppID().equals(this.orderList.get(index).getappID()) == false) {
                        continue;
                    }
                    String imgFile = item.getmImageFileName();
                    Log.d(TAG, "saveAppsIcons imgFileName: " + imgFile + " getAppID: " + this.orderList.get(index).getappID());
                    // A matching item without an image name does not end the search; a later setup
                    // item with the same ID can still supply one.
                    if (imgFile == null) {
                        continue;
                    }

                    Log.d(TAG, "saveAppsIcons() imgFile path = " + folderPath + imgFile);

                    // No separator is inserted, so folderPath has to end with one for the file
                    // path to resolve.
                    Bitmap bmp = BitmapFactory.decodeFile(folderPath + imgFile);

                    if (bmp != null) {
                        this.icons.add(new BitmapDrawable(this.context.getResources(), bmp));
                    } else {
                        Log.d(TAG, "bmp is null for: " + imgFile);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.samsung_gear);
                        this.icons.add(drawable);
                    }
                    // The first matching item that has an image name decides this entry's icon,
                    // whether it was decoded or fell back to the default.
                    break;
                }
                if (this.icons.size() == iconCount) {
                    this.icons.add(context.getResources().getDrawable(R.drawable.samsung_gear));
                }
            }
        }

        if(icons != null) {
            Log.d(TAG, "saved icon list size() " + icons.size());
        }
    }

    /**
     * Rebinds every row so the rounded-corner backgrounds match positions after a drag, then logs
     * the reorder event.
     */
    public void onReorderFinished(int position) {
        notifyDataSetChanged();
        String val = "Reorder";
        SALogUtil.insertSALog("801", 8002L, val);
    }

    @Override
    public void onBindViewHolder(final QuickSettingViewHolder holder, final int position) {
        if(orderList == null || orderList.get(position) == null) {
            return;
        }


        String appID = orderList.get(position).getappID();

        // Uses the added layout only when the position lies in the added run and the entry is also
        // flagged 1.
        if (position < addedCount && orderList.get(position).getIsLoaded() == 1) {
            // The loop does not break, so the last setup item with this ID sets the text.
            for (QuickSettingsSetup item : setupList) {
                Log.d(TAG, "onBindViewHolder  if getmClassName: " + item.getmAppID() + " appID: " + appID + " item.getmAppName(): " + item.getmAppName());
                if (item.getmAppID().equals(appID) == true) {
                    holder.text.setText(item.getmAppName());
                }
            }

            holder.minusContainer.setOnClickListener(new DeleteClickListener(position));
            Log.d(TAG, "position : " + position);

            // Corner scheme for the added run: a lone row is rounded all round, the first of
            // several is rounded on top, the last is rounded at the bottom, and the rest are
            // square. With addedCount 3, position 0 gets a rounded top, 1 is plain and 2 gets a
            // rounded bottom.
            if (addedCount == 1 && position == 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
            } else if (addedCount > 1 && position == 0) {
                holder.itemLayout.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
            } else if (position == addedCount - 1) {
                holder.itemLayout.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
            } else {
                holder.itemLayout.setBackgroundResource(R.drawable.list_ripple_effect);
            }


            // Disabling and dimming the remove control at two or fewer added rows keeps this
            // button from shrinking the added run below two.
            if (addedCount <= 2) {
                holder.minusContainer.setEnabled(false);
                holder.minusContainer.setAlpha(0.4f);
            } else {
                holder.minusContainer.setEnabled(true);
                holder.minusContainer.setAlpha(1.0f);
            }

        } else if (orderList.get(position).getIsLoaded() == 2) {
            for (QuickSettingsSetup item : setupList) {
                Log.d(TAG, "onBindViewHolder else getmClassName: " + item.getmAppID() + " appID: " + appID + " item.getmAppName(): " + item.getmAppName());
                Log.d(TAG, "onBindViewHolder appID " + appID + " item.getmAppID() : " + item.getmAppID());
                if (item.getmAppID().equals(appID)) {
                    Log.d(TAG, "onBindViewHolder equal");
                    holder.text.setText(item.getmAppName());
                }
            }

            // In this layout the same minusContainer field starts an add instead of a removal.
            holder.minusContainer.setOnClickListener(new AddClickListener(position));

            // Same corner scheme for the not-added run, which spans addedCount to addedCount +
            // notAddedCount - 1; with counts 3 and 4, position 3 gets a rounded top, 6 a rounded
            // bottom, and 4 and 5 the card colour.
            if (notAddedCount == 1 && position == addedCount) {
                holder.addContainer.setBackground(context.getDrawable(R.drawable.rounded_corner_shape));
            } else if (notAddedCount > 1 && position == addedCount) {
                holder.addContainer.setBackground(context.getDrawable(R.drawable.top_rounded_corner));
            } else if (position == addedCount + notAddedCount - 1) {
                holder.addContainer.setBackground(context.getDrawable(R.drawable.bottom_rounded_corner));
            } else {
                holder.addContainer.setBackgroundColor(context.getResources().getColor(R.color.daynight_dark_theme_card_bg));
            }
        }

        // Positions beyond the icon list keep whatever drawable the recycled holder already had.
        if (icons != null && icons.size() > position) {
            holder.icon.setImageDrawable(icons.get(position));
        }
        holder.icon.setVisibility(View.VISIBLE);
    }

    @Override
    public QuickSettingViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // View type 0 from getItemViewType selects the added layout and any other value the add
        // layout; the type is also passed to the holder.
        int layoutId = (viewType == 0) ? R.layout.quick_settings_item : R.layout.add_quick_settings_list_item;

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new QuickSettingViewHolder(v, fragment, viewType);
    }

    /**
     * Moves an item by repeated adjacent swaps, so the items in between shift by one. With src 1
     * and dst 3, swaps (1,2) and (2,3) put the item at 3 and move the old 2 and 3 to 1 and 2.
     * Icons get the same swaps while in range. The counts and isLoaded flags are left as they are,
     * and the result is always true.
     */
    public boolean moveItem(int srcPosition, int dstPosition) {
        if (srcPosition < dstPosition) {
            for (int i = srcPosition; i < dstPosition; i++) {
                Collections.swap(orderList, i, i + 1);
                if (i + 1 < icons.size()) {
                    Collections.swap(icons, i, i + 1);
                }
            }
        } else {
            for (int i = srcPosition; i > dstPosition; i--) {
                Collections.swap(orderList, i, i - 1);
                if (i < icons.size()) {
                    Collections.swap(icons, i, i - 1);
                }
            }
        }

        notifyItemMoved(srcPosition, dstPosition);

        return true;
    }

    @Override
    public int getItemCount() {
        return orderList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position relative to addedCount, not on the entry's isLoaded
        // flag.
        if (position < addedCount) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Holds the position from bind time; it stays current because every add and delete ends with
     * notifyDataSetChanged, which rebinds all rows.
     */
    private class AddClickListener implements View.OnClickListener {
        private int position;

        public AddClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "AddOnClickListener - mPosition: " + this.position);
            String val = "Add";
            SALogUtil.insertSALog("801", 8003L, val);

            // A position past the end of the list is ignored.
            if (this.position >= orderList.size()) return;

            // Recounts first so addedCount marks the end of the added run where the new entry
            // goes.
            addedCount = 0;
            notAddedCount = 0;
            countApps();
            // A new entry is built from the clicked one's ID and name, with addedCount + 1 and 1
            // as its remaining arguments, and that new entry is the one inserted.
            QuickSettingsOrderList widgetInfo = new QuickSettingsOrderList(orderList.get(position).getappID(), orderList.get(position).getAppName(), (addedCount + 1), 1);
            Log.d(TAG, "AddOnClickListener order: " + addedCount);
            // The clicked entry sits in the not-added run at or after addedCount, so inserting
            // here shifts it to position + 1. With addedCount 3 and position 5, the insert goes at
            // 3, the old entry moves to 6, and 6 is removed. Icons follow the same steps to stay
            // aligned.
            orderList.add(addedCount, widgetInfo);
            icons.add(addedCount, icons.get(position));
            orderList.remove(position + 1);
            icons.remove(position + 1);

            // Recounts so the rebind sees the added run one entry longer.
            addedCount = 0;
            notAddedCount = 0;
            countApps();

            fragment.updateUI();
            notifyDataSetChanged();
        }
    }


    private class DeleteClickListener implements View.OnClickListener {
        private int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        /**
         * Despite the parameter name this takes an app ID, and returns the name of the first setup
         * item with that ID or null.
         */
        private String getAppNameById(String appName) {
            for (QuickSettingsSetup item : setupList) {
                if (item.getmAppID().equals(appName) == true) {
                    return item.getmAppName();
                }
            }
            return null;
        }

        @Override
        public void onClick(View v) {
            Log.i(TAG, "DeleteOnClickListener - mPosition: " + this.position);

            String val = "Remove";
            SALogUtil.insertSALog("801", 8001L, val);
            String appName = null;
            QuickSettingsSetup values = null;
            for (QuickSettingsSetup item : setupList) {
                if (item.getmAppID().equals(orderList.get(position).getappID())) {
                    Log.d(TAG, "DeleteOnClickListener matched: " + item.getmAppName());
                    values = item;
                    break;
                }
            }


            // Recounts while the clicked entry is still flagged 1, so addedCount marks where the
            // not-added run begins.
            addedCount = 0;
            notAddedCount = 0;
            countApps();
            // If no setup item has the clicked entry's ID, nothing is moved.
            if (values != null) {
                appName = values.getmAppName();
                int index = addedCount;
                int insertPosition = index;

                // find the alphabetical insert position among the not-added items
                while (index < orderList.size() &&
                        (appName.compareToIgnoreCase(getAppNameById(orderList.get(insertPosition).getappID())) != 0 &&
                                (appName.compareToIgnoreCase(getAppNameById(orderList.get(insertPosition).getappID()))) > 0)) {
                    // Walks the not-added run from its start and stops at the first name that is
                    // not greater than appName ignoring case, or at the end. For example, with
                    // "Bluetooth" then "NFC", "Music controller" stops at NFC and is placed before
                    // it.
                    insertPosition++;
                    index++;
                }

                Log.d(TAG, "insertPosition value: " + insertPosition);
                Log.d(TAG, "DeleteOnClickListener going to add in the list");

                // insertPosition is at least addedCount, which is above position, so the insert
                // leaves the original at position and it can be removed there. The same entry
                // object is reinserted, then its flag is switched to 2.
                orderList.add(insertPosition, orderList.get(position));
                icons.add(insertPosition, icons.get(position));
                orderList.get(insertPosition).setIsLoaded(2);
                orderList.remove(position);
                icons.remove(position);

                // Recounts so the moved entry now counts as not added.
                addedCount = 0;
                notAddedCount = 0;
                countApps();

                // A short message is shown whenever this removal leaves two or fewer added
                // entries.
                if (addedCount <= 2) {
                    Toast.makeText(context, context.getString(R.string.pick_atleast_two_settings), Toast.LENGTH_SHORT).show();
                }

                fragment.updateUI();
                notifyDataSetChanged();
            }
        }
    }

}
