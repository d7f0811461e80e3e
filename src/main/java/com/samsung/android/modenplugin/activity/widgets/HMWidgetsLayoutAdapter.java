/*
 * Backs a two-section RecyclerView of widgets: widgets already added come first, then widgets that
 * can still be added, and each section has its own header row. widgetOrderList holds the loaded
 * entries (isLoaded 1) ahead of the rest, and mAppIconsList is kept index-aligned with it, so
 * every insert, remove or swap is applied to both lists. numaddedWidgets and numNotaddedWidgets
 * are recounted by calculateSize after each change. They drive the view types, the mapping from
 * adapter position to list index, and the row backgrounds. Add and delete taps edit the lists at
 * once but rebind only 200 ms later, and further taps are ignored until then; drag moves swap rows
 * inside the added section, and drop rebinds.
 */
package com.samsung.android.modenplugin.activity.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.LoggerUtil;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements HMItemTouchHelperInterface so that drag gestures reach onItemMove, which only
 * reorders rows inside the added section.
 */
public class HMWidgetsLayoutAdapter extends RecyclerView.Adapter<HMWidgetsRecyclerViewHolder> implements HMItemTouchHelperInterface {

    private final static String TAG = "HMWidgetsLayoutAdapter";


    private Context mContext = null;
    /**
     * getItemViewType assumes the entries with isLoaded 1 fill list indexes 0 to numaddedWidgets -
     * 1 and that every other entry follows them.
     */
    private ArrayList<WidgetOrderList> widgetOrderList = null;
    /**
     * These are running counts of loaded and other entries; calculateSize only adds to them, so
     * each recount must first set both to zero.
     */
    public int numaddedWidgets = 0;
    private int numNotaddedWidgets = 0;
    private ArrayList<MyWidgetsSetup> myWidgetsSetupList = null;
    /**
     * Holds one drawable per widgetOrderList entry at the same index; saveAppsIcons builds it, and
     * every list edit is mirrored onto it.
     */
    private ArrayList<Drawable> mAppIconsList = null;
    private RecyclerView recyclerView;

    private HMWidgetsLayout mHMWidgetsLayout = null;

    private int deviceType;
    private String mDeviceId;
    private String mInstalledVersion;

    private StringBuilder addIconDesc, deleteIconDesc;

    /**
     * True from an add or delete tap until that tap's delayed notifyDataSetChanged runs; the
     * positions captured by bound listeners do not match the edited lists until then.
     */
    private boolean mRebindPending = false;


    public HMWidgetsLayoutAdapter(Context context, ArrayList<WidgetOrderList> widgetOrderList,
                                  HMWidgetsLayout HMWidgetsLayout,
                                  ArrayList<MyWidgetsSetup> myWidgetsSetupList, RecyclerView recyclerView) {
        Log.i(TAG, "HMWidgetsLayoutAdapter() - Constructor");
        this.mContext = context;
        this.mHMWidgetsLayout = HMWidgetsLayout;
        this.myWidgetsSetupList = myWidgetsSetupList;
        // Names are localized before anything reads them, and widgetOrderList is assigned before
        // saveAppsIcons and calculateSize, because both iterate it.
        convertWidgetNameToLocaleLanguage();
        // Device type, device ID and installed version are read once here; onBindViewHolder uses
        // them to decide the subtext of one widget row.
        deviceType = HostManagerUtils.getDeviceTypeInt(context);
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        mInstalledVersion = HostManagerInterface.getInstance().getInfo(1, mDeviceId);
        this.widgetOrderList = widgetOrderList;
        this.recyclerView = recyclerView;
        saveAppsIcons();
        calculateSize();

        // Each content description joins two resource strings, is built once, and is shared by
        // every bound row.
        addIconDesc = new StringBuilder();
        addIconDesc.append(mContext.getResources().getString(R.string.menu_add));
        addIconDesc.append(mContext.getResources().getString(R.string.button));

        deleteIconDesc = new StringBuilder();
        deleteIconDesc.append(mContext.getResources().getString(R.string.menu_delete_title));
        deleteIconDesc.append(mContext.getResources().getString(R.string.button));
    }

    /**
     * For each setup item whose app name matches one of the fourteen English keys, both the app
     * name and the widget name are replaced with the localized string. The shared MyWidgetsSetup
     * objects are edited in place, and unmatched items keep their names. Row titles and the
     * alphabetical insert in DeleteOnClickListener therefore compare localized names.
     */
    private void convertWidgetNameToLocaleLanguage() {
        HashMap<String, Integer> widgetTitleMapping = new HashMap<>();
        widgetTitleMapping.put("Calendar", R.string.band_widget_name_calendar);
        widgetTitleMapping.put("Weather", R.string.band_widget_name_Weather);
        widgetTitleMapping.put("Timer", R.string.band_widget_name_Timer);
        widgetTitleMapping.put("Stopwatch", R.string.band_widget_name_Stopwatch);
        widgetTitleMapping.put("Health summary", R.string.band_widget_name_Health_summary);
        widgetTitleMapping.put("Exercise", R.string.band_widget_name_Exercise);
        widgetTitleMapping.put("Stress", R.string.band_widget_name_Stress);
        widgetTitleMapping.put("Sleep", R.string.band_widget_name_Sleep);
        widgetTitleMapping.put("Steps", R.string.band_widget_name_Steps);
        widgetTitleMapping.put("Calories", R.string.band_widget_name_Calories);
        widgetTitleMapping.put("Heart rate", R.string.band_widget_name_Heart_rate);
        widgetTitleMapping.put("Water", R.string.band_widget_name_Water);
        widgetTitleMapping.put("Caffeine", R.string.band_widget_name_Caffeine);
        widgetTitleMapping.put("Music", R.string.band_widget_name_Music);

        MyWidgetsSetup widgetItem;

        for (int i=0; i < myWidgetsSetupList.size(); i++) {
            widgetItem = myWidgetsSetupList.get(i);
            String appName = widgetItem.getmAppName();

            if (widgetTitleMapping.containsKey(appName)) {
                int stringId = widgetTitleMapping.get(appName);
                String appNameLocaleString = mContext.getString(stringId);

                Log.d(TAG, "convertWidgetNameToLocaleLanguage: changing name " + appName + " to : " + appNameLocaleString);
                myWidgetsSetupList.get(i).setmAppName(appNameLocaleString);
                myWidgetsSetupList.get(i).setmWidgetName(appNameLocaleString);
            }
        }
    }

    /**
     * Any isLoaded value other than 1 counts as not added, including the 2 set when a widget at
     * its limit is deleted.
     */
    private void calculateSize() {
        for (int cnt = 0; cnt < widgetOrderList.size(); cnt++) {
            if (widgetOrderList.get(cnt).getIsLoaded() == 1) {
                numaddedWidgets++;
            } else {
                numNotaddedWidgets++;
            }
        }
        Log.d(TAG, "numaddedWidgets " + numaddedWidgets + " numNotaddedWidgets " + numNotaddedWidgets);
    }

    @Override
    public HMWidgetsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both section headers inflate the same layout, and onBindViewHolder sets their text.
        if (viewType == 0 || viewType == 2) {    //header
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_widget_layout, parent, false);
        }

        return new HMWidgetsRecyclerViewHolder(view, mHMWidgetsLayout, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 added and 2 other entries: position 0 is the top header, 1 to 3 are added
        // rows, 4 is the second header, and 5 and 6 are the other rows.
        if (position == 0) {    //header for the added widgets
            return 0;
        } else if (position == numaddedWidgets + 1) {   // Add Widgets header
            return 2;
        } else {  //for only other items
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(HMWidgetsRecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            Log.d(TAG, "onBindViewHolder");
            holder.headertv.setText(mContext.getResources().getString(R.string.on_your_band_header));

            // A header row is hidden when its section is empty.
            if (numaddedWidgets == 0) {
                holder.layout_hide();
            } else {
                holder.layout_show();
            }

            return;
        } else if (getItemViewType(position) == 2) {
            holder.headertv.setText(R.string.widgets_add_text);

            if (numNotaddedWidgets == 0) {
                holder.layout_hide();
            } else {
                holder.layout_show();
            }
            return;
        }

        if (position == 0 || position == numaddedWidgets + 1) {
            //All possible header cases should have returned by now
            return;
        }

        //do a -1 when getting the value from the item list below
        if (position < numaddedWidgets + 1) {
            // Added rows skip only the top header, so position 1 maps to list index 0.
            position--;
        } else if (position > numaddedWidgets + 1) {
            // Rows past the second header skip both headers; with 3 added, position 5 becomes
            // index 3, the first not-added entry.
            position -= 2;
        }

        //set the background for the items based on the list size
        if ((numaddedWidgets == 1 && position == 0) || (numNotaddedWidgets == 1 && position == numaddedWidgets)) {
            //set single item as rounded corner
            holder.viewItem.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
            // A section with a single entry gets a fully rounded row with no divider; with 0 added
            // and 1 other entry, index 0 matches the second test.
            holder.itemDivider.setVisibility(View.GONE);

        } else if ((numaddedWidgets > 1 && position == 0) || (numNotaddedWidgets > 1 && position == numaddedWidgets)) {
            //top rounded corner
            holder.viewItem.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
            // Marks the first row of a section with several entries; with 3 added and 2 other
            // entries, indexes 0 and 3 land here.
            holder.itemDivider.setVisibility(View.VISIBLE);

        } else if (position == numaddedWidgets - 1 || position == numaddedWidgets + numNotaddedWidgets - 1) {
            //Bottom rounded corner
            holder.viewItem.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
            // Marks the last row of either section, such as indexes 2 and 4 in the same example;
            // its divider is hidden because nothing follows it inside the section.
            holder.itemDivider.setVisibility(View.GONE);

        } else {
            //normal
            holder.viewItem.setBackgroundResource(R.drawable.list_ripple_effect);
            holder.itemDivider.setVisibility(View.VISIBLE);
        }

        holder.viewItem.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        // For an index outside widgetOrderList, every later step is skipped.
        if (widgetOrderList != null && widgetOrderList.size() > position && widgetOrderList.get(position) != null) {
            if (mAppIconsList != null && mAppIconsList.size() > position) {
                holder.appImage.setImageDrawable(mAppIconsList.get(position));
            }

            // The name view is left out of accessibility, so the whole row, marked important
            // above, is the element that gets announced.
            holder.appName.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            holder.appImage.setVisibility(View.VISIBLE);
            String appClassName;

            try {
                if (mAppIconsList != null)
                    holder.appImage.setImageDrawable(mAppIconsList.get(position));
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, e.getMessage());
            }

            appClassName = widgetOrderList.get(position).getWidgetID();

            // The loop does not stop at a match, so if several setup items share a class name, the
            // last one decides the text and subtext.
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                Log.d(TAG, "MyWidgetsSetup getmClassName: " + item.getmClassName() + " widgetID: " + appClassName
                        + " item.getmWidgetName(): " + item.getmWidgetName() + " item.getmAppName(): " + item.getmAppName());
                if (item.getmClassName().equals(appClassName)) {
                    // Integer.parseInt needs a numeric widget ID whenever the package name is
                    // non-null. Only class ID 25 on device type 375 gets a subtext, and its
                    // wording depends on whether the firmware check passes.
                    if (item.getmPackageName() != null && Integer.parseInt(appClassName) == 25 && deviceType == 375) {
                        holder.appName.setText(item.getmWidgetName());

                        if (HostManagerUtils.isHRPopUPFirmwareVersionEligible(mDeviceId, mInstalledVersion)) {
                            holder.appName.setSubText(mContext.getResources().getString(R.string.hr_widget_subtext));
                        } else {
                            holder.appName.setSubText(mContext.getResources().getString(R.string.hr_widget_auto_subtext));
                        }
                        holder.appName.setSubTextVisibility(View.VISIBLE);

                        continue;
                    } else {
                        holder.appName.setText(item.getmWidgetName());
                        holder.appName.setSubTextVisibility(View.GONE);
                    }
                }
            }

            // Added rows show the delete icon, and they show a drag handle only when at least two
            // rows are added, since a single row has nothing to swap with.
            if (widgetOrderList.get(position).getIsLoaded() == 1) {
                holder.addIcon.setVisibility(View.GONE);
                holder.deleteIcon.setVisibility(View.VISIBLE);

                if (numaddedWidgets > 1) {
                    holder.itemDragHandle.setVisibility(View.VISIBLE);
                    holder.itemDragHandle.setBackgroundResource(R.color.transparent);
                } else {
                    holder.itemDragHandle.setVisibility(View.GONE);
                }

                // Listeners capture the list index computed above, not the adapter position, so
                // they stay valid only until the lists change; mRebindPending covers that gap.
                holder.deleteIcon.setOnClickListener(new DeleteOnClickListener(position));
            } else {
                holder.addIcon.setVisibility(View.VISIBLE);
                // The add icon is greyed out and disabled once 15 widgets are added, which is the
                // same cap AddOnClickListener enforces.
                if (numaddedWidgets >= 15) {
                    holder.addIcon.setEnabled(false);
                    holder.addIcon.setAlpha(0.4f);
                } else {
                    holder.addIcon.setEnabled(true);
                    holder.addIcon.setAlpha((float) 1);
                }
                holder.deleteIcon.setVisibility(View.GONE);
                holder.itemDragHandle.setVisibility(View.GONE);
                holder.addIcon.setOnClickListener(new AddOnClickListener(mContext, position));
            }

            holder.addIcon.setContentDescription(addIconDesc.toString());
            holder.deleteIcon.setContentDescription(deleteIconDesc.toString());
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain adapter positions, so an item's id changes when the item moves.
        return position;
    }

    @Override
    public int getItemCount() {
        // The two extra rows are the headers; they are always counted and are only hidden when
        // their section is empty.
        int additional = 2;
        return widgetOrderList.size() + additional;
    }

    /***
     * destroys adapter
     */
    public void destroyAdapter() {
        Log.i(TAG, "destroyAdapter()");

        mContext = null;

        // The constructor and setMyAppsList store the caller's list reference, so this clears the
        // caller's list object itself; afterwards getItemCount would throw, so the adapter must
        // not be bound again.
        widgetOrderList.clear();
        widgetOrderList = null;
        mAppIconsList.clear();
        mAppIconsList = null;

        System.gc();
    }

    /**
     * set MyApps list
     */
    public void setMyAppsList(ArrayList<WidgetOrderList> value) {
        // calculateSize adds to the counts, so they are zeroed first; icons are rebuilt so that
        // mAppIconsList matches the new list index for index.
        this.widgetOrderList = value;
        this.numaddedWidgets = 0;
        this.numNotaddedWidgets = 0;
        calculateSize();

        saveAppsIcons();
    }

    private void saveAppsIcons() {
        Log.i(TAG, "saveAppsIcons()");
        // Any previous icons are discarded, and each call rebuilds the whole list.
        if (mAppIconsList != null) {
            mAppIconsList.clear();
            mAppIconsList = null;
            System.gc();
        }

        mAppIconsList = new ArrayList<Drawable>();
        if (widgetOrderList != null) {
            int widgetsCount = widgetOrderList.size();
            Log.d(TAG, "saveAppsIcons() widgetOrderList count = " + widgetsCount);
            String folderPath = WidgetUtils.getWidgetsFolderPath(mContext);
            // A locale code such as en_US selects the localized image under the widgets folder.
            String localeCode = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

            Log.d(TAG, "saveAppsIcons() folderPath = " + folderPath + "  localeCode  = " + localeCode);

            // One icon per list entry, taken from the first setup item whose class name matches. A
            // file that fails to decode falls back to widget_sample, and so does an entry with no
            // matching setup item or no image file name.
            for (int widgetCnt = 0; widgetCnt < widgetsCount; widgetCnt++) {
                for (MyWidgetsSetup widgetItem : myWidgetsSetupList) {
                    if (widgetItem.getmClassName().equals(widgetOrderList.get(widgetCnt).getWidgetID())) {
                        String imgFileName = widgetItem.getmImageFileName();
                        Log.d(TAG, "saveAppsIcons imgFileName: " + imgFileName +
                                " getWidgetID: " + widgetOrderList.get(widgetCnt).getWidgetID());
                        Bitmap bmp = null;
                        if (imgFileName != null) {
                            String imgPath = WidgetUtils.getWidgetsImagePath(folderPath, localeCode, imgFileName);
                            bmp = BitmapFactory.decodeFile(imgPath);
                        } else {
                            // Moves on to the next setup item, so a later item with the same class
                            // name and a file name can still supply the icon.
                            continue;
                        }
                        if (bmp != null) {
                            mAppIconsList.add(new BitmapDrawable(mContext.getResources(), bmp));
                        } else {
                            Log.d(TAG, "bmp is null for: " + imgFileName);
                            mAppIconsList.add(mContext.getResources().getDrawable(R.drawable.widget_sample));
                        }
                        // Only the first usable match supplies the icon.
                        break;
                    }
                }
                // No icon was added for this entry, so the fallback keeps one drawable per entry;
                // after each pass the list size is widgetCnt + 1.
                if (mAppIconsList.size() == widgetCnt) {
                    mAppIconsList.add(mContext.getResources().getDrawable(R.drawable.widget_sample));
                }
            }
        }
        if (mAppIconsList != null) {
            Log.d(TAG, "saved icon list size() " + mAppIconsList.size());
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves are accepted only onto adapter positions 1 to numaddedWidgets, so a row cannot be
        // dropped onto the second header or into the not-added section. Example: dragging from
        // position 3 to position 2 swaps list indexes 2 and 1 in both lists.
        if (fromPosition > 0 && toPosition > 0 && toPosition < numaddedWidgets + 1) {
            //send positions for the actual items list
            Collections.swap(widgetOrderList, fromPosition - 1, toPosition - 1);
            Collections.swap(mAppIconsList, fromPosition - 1, toPosition - 1);

            notifyItemMoved(fromPosition, toPosition);
        }

        // Returns true even when the move was refused.
        return true;
    }

    public void drop(int dragTo) {
        Log.d(TAG, "Reorder :: onDrop dragTo: " + dragTo);
        SALogUtil.insertSALog("665", 6627L, "Reorder");

        // Rebinds everything, because row backgrounds and dividers depend on position and may be
        // stale after the swaps.
        notifyDataSetChanged();
        if (widgetOrderList != null) {
            // dragTo is an adapter position; subtracting one for the top header gives the list
            // index, which is only meaningful inside the added section where moves are allowed.
            String widgetIDClass = widgetOrderList.get(dragTo - 1).getWidgetID(); //do a -1 as "onItemMove" has done a -1
            MyWidgetsSetup selectedItem = null;
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                if (item.getmClassName().equals(widgetIDClass)) {
                    selectedItem = item;
                    Log.d(TAG, "Reorder :: onDrop item matched: " + item.getmClassName());
                    break;
                }
            }

            if (selectedItem != null) {
                LoggerUtil.insertLog(mContext, "W702", selectedItem.getmWidgetName());
            }
        } else {
            Log.d(TAG, "drop widgetOrderList is NULL!!");
        }
    }

    public void setScroll(boolean isScroll) {
        // Does nothing when the layout has no layout manager.
        if (mHMWidgetsLayout.layoutManager != null) {
            mHMWidgetsLayout.layoutManager.setCanScroll(isScroll);
        }
    }

    private class DeleteOnClickListener implements View.OnClickListener {

        private int position = 0;

        public DeleteOnClickListener(int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored until the previous change has been rebound, because position may
            // point at a different entry by then.
            if (mRebindPending) {
                return;
            }
            MyWidgetsSetup selectedItem = null;

            SALogUtil.insertSALog("665", 6628L, "Remove");


            Log.i(TAG, "DeleteOnClickListener - mPosition: " + position);

            for (MyWidgetsSetup item : myWidgetsSetupList) {
                if (item.getmClassName().equals(widgetOrderList.get(position).getWidgetID())) {
                    selectedItem = item;
                    Log.d(TAG, "DeleteOnClickListener matched: " + item.getmClassName());
                    break;
                }
            }
            // Counts are rebuilt before editing, so numaddedWidgets marks where the not-added
            // section starts.
            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();

            if (selectedItem != null) {

                String selectedAppName = selectedItem.getmAppName();
                // Uses the widget name, or the app name when the widget name is empty; it orders
                // widgets of the same app and is the name that gets logged.
                String selectedWidgetName = (selectedItem.getmWidgetName() != null &&
                        !selectedItem.getmWidgetName().equals("")) ? selectedItem.getmWidgetName() :
                        selectedItem.getmAppName();

                int numAdded = 0;
                // The search starts at the first not-added entry and walks forward, keeping that
                // section sorted by app name and then by widget name. Example: with 3 added and
                // other entries Music, Sleep and Weather, deleting Steps passes Music and Sleep
                // and stops at Weather, so insertPos becomes 5.
                int insertPos = numaddedWidgets;

                // This section is for sorting in alphabetical order
                for (numAdded = numaddedWidgets; numAdded < widgetOrderList.size(); numAdded++) {
                    // On an equal app name, it skips entries of the same app whose widget name
                    // sorts before the selected one, then stops. numAdded rises with insertPos, so
                    // insertPos stays inside the list whenever the outer loop reads it.
                    if (selectedAppName.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(insertPos).getWidgetID())) == 0) {
                        while (insertPos < widgetOrderList.size() && selectedAppName.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(insertPos).getWidgetID())) == 0) {
                            if (selectedWidgetName.compareToIgnoreCase(getWidgetNameFromWidgetSetupXML(widgetOrderList.get(insertPos).getWidgetID())) > 0) {
                                insertPos++;
                            } else {
                                break;
                            }
                        }
                        break;
                    } else if (selectedAppName.compareToIgnoreCase(getAppNameFromWidgetSetupXML(widgetOrderList.get(insertPos).getWidgetID())) > 0) {
                        insertPos++;
                    } else {
                        //Add before this item
                        break;
                    }
                }
                Log.d(TAG, "insertPosition value: " + insertPos);

                // widget was at its max count, so put it back into the not added list
                if (selectedItem.getmMaxCount() != 0 && selectedItem.getmMaxCount() <= selectedItem.getmCurrentCount()) {
                    Log.d(TAG, "DeleteOnClickListener going to add in the list");

                    // A widget at its limit was taken out of the not-added section when it was
                    // added, so it goes back in. The same entry object is inserted at insertPos
                    // and flagged 2, meaning not added. insertPos is at least numaddedWidgets and
                    // therefore above position, so this insert does not shift the row removed
                    // below.
                    widgetOrderList.add(insertPos, widgetOrderList.get(position));
                    mAppIconsList.add(insertPos, mAppIconsList.get(position));
                    widgetOrderList.get(insertPos).setIsLoaded(2);
                }

                //Reduce the current count
                if (selectedItem.getmMaxCount() != 0) {
                    // With a max count of 0, counts are not tracked: the add path never removed
                    // such an entry from the not-added section, so deleting only removes the added
                    // copy.
                    selectedItem.setmCurrentCount(selectedItem.getmCurrentCount() - 1);
                }
                // Removes the added row; position is still correct because any insert above
                // happened at a higher index.
                widgetOrderList.remove(position);
                mAppIconsList.remove(position);

                if (selectedWidgetName != null) {
                    LoggerUtil.insertLog(mContext, "W701", selectedWidgetName);
                }

                numaddedWidgets = 0;
                numNotaddedWidgets = 0;
                calculateSize();

                // The lists and counts are already updated; the rebind runs 200 ms later, and taps
                // stay blocked until it does.
                mRebindPending = true;
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mRebindPending = false;
                        notifyDataSetChanged();
                    }
                }, 200);
            }
        }

        /**
         * Returns the display name of the first setup item with this class name: its widget name,
         * or its app name when the widget name is empty; returns null when no item matches.
         */
        private String getWidgetNameFromWidgetSetupXML(String classID) {
            String appName = null;
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                if (item.getmClassName().equals(classID)) {
                    if (item.getmWidgetName() != null && !item.getmWidgetName().equals("")) {
                        appName = item.getmWidgetName();
                    } else {
                        appName = item.getmAppName();
                    }
                    return appName;
                }
            }

            return appName;
        }

        /**
         * Returns the app name of the first setup item with this class name, or null when no item
         * matches.
         */
        private String getAppNameFromWidgetSetupXML(String classID) {
            String appName = null;
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                if (item.getmClassName().equals(classID)) {
                    appName = item.getmAppName();
                    return appName;
                }
            }

            return appName;
        }

    }

    private class AddOnClickListener implements View.OnClickListener {

        private int position = 0;

        public AddOnClickListener(Context context, int pos) {
            this.position = pos;
        }

        @Override
        public void onClick(View v) {

            if (mRebindPending) {
                return;
            }
            Log.i(TAG, "AddOnClickListener - mPosition: " + position);

            SALogUtil.insertSALog("665", 6629L, "Add");

            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();

            // A count above 14 means 15 widgets are already added, which is the cap named in the
            // toast.
            if (numaddedWidgets > 14) {
                Log.d(TAG, "max number of widgets reached.");
                String maxMessage = String.format(mContext.getString(R.string.max_number_widgets), 15);
                Toast.makeText(mContext, maxMessage, Toast.LENGTH_SHORT).show();
                return;
            }
            MyWidgetsSetup selectedItem = null;
            for (MyWidgetsSetup item : myWidgetsSetupList) {
                if (item.getmClassName().equals(widgetOrderList.get(position).getWidgetID())) {
                    Log.d(TAG, "AddOnClickListener matched: " + item.getmClassName());
                    // The matched setup item's count goes up before the lists are edited; if no
                    // item matches, the entry is still added but no count is tracked for it.
                    item.setmCurrentCount(item.getmCurrentCount() + 1);
                    selectedItem = item;
                    break;
                }
            }

            // The new entry has isLoaded 1 and a 1-based order one past the current added count,
            // and it is inserted at the end of the added section.
            WidgetOrderList selectedWidget = new WidgetOrderList(widgetOrderList.get(position).getWidgetID(), widgetOrderList.get(position).getWidgetName(), numaddedWidgets + 1, 1);
            Log.d(TAG, "AddOnClickListener order: " + numaddedWidgets);
            widgetOrderList.add(numaddedWidgets, selectedWidget);
            mAppIconsList.add(numaddedWidgets, mAppIconsList.get(position));

            if (selectedItem != null && selectedItem.getmMaxCount() != 0 && selectedItem.getmMaxCount() <= selectedItem.getmCurrentCount()) {
                Log.d(TAG, "Going to remove from the Not Showing list");
                // Inserting at numaddedWidgets, which is at or below position, shifted the tapped
                // entry to position + 1. Example: with 3 added, tapping index 5 puts the copy at 3
                // and moves the original to 6, which is removed once the widget reaches its max
                // count.
                widgetOrderList.remove(position + 1);
                mAppIconsList.remove(position + 1);
            }

            if (selectedItem != null) {
                String selectedWidgetName = selectedItem.getmWidgetName();
                LoggerUtil.insertLog(mContext, "W700", selectedWidgetName);
            }

            numaddedWidgets = 0;
            numNotaddedWidgets = 0;
            calculateSize();

            mRebindPending = true;
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRebindPending = false;
                    notifyDataSetChanged();
                }
            }, 200);

            Handler handler1 = new Handler();
            // Posted with the same delay, after the rebind. If the first fully visible row is past
            // the added section, the list scrolls to adapter position numaddedWidgets, which after
            // the recount is the row just added; the cast requires a LinearLayoutManager.
            handler1.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int listPosition = manager.findFirstCompletelyVisibleItemPosition();
                    if (listPosition > numaddedWidgets)
                        recyclerView.smoothScrollToPosition(numaddedWidgets);
                }
            }, 200);
        }
    }

}
