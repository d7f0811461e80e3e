/*
 * Feeds a RecyclerView from widgetOrderList as one flat list: a header at position 0, the added
 * entries (visibility 1), a second header at addedCount + 1, then the remaining entries. The
 * position mapping assumes the visibility-1 entries come first in widgetOrderList. appIcons is
 * kept index-aligned with widgetOrderList: every load, add, delete and swap changes both at the
 * same index. After each change the section counters are rebuilt from the visibility values. Add
 * and delete clicks change the lists at once and rebind 200 ms later; rebindPending blocks further
 * add and delete clicks during that delay.
 */
package app.widgets;

import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsRecyclerViewHolder;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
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

import app.backup.AnalyticsLogger;
import app.backup.Logger;

import com.samsung.android.hostmanager.aidl.MyWidgetsSetup;
import com.samsung.android.hostmanager.aidl.WidgetOrderList;
import com.samsung.android.modenplugin.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Adapter for the widget list of the My Apps view: a header, the added widgets,
 * a second header and the widgets that are not added.
 */

public class WidgetsLayoutAdapter extends RecyclerView.Adapter<HMWidgetsRecyclerViewHolder>{
    private static final String TAG = "c";
    private Context context = null;
    private ArrayList<WidgetOrderList> widgetOrderList = null;
    /**
     * Counts entries whose visibility is 1. The add header sits at adapter position addedCount +
     * 1, so this value drives the whole position mapping.
     */
    public int addedCount;
    private int notAddedCount;
    /**
     * Compared with 375 in onBindViewHolder, where it helps decide whether a name row gets a
     * subtext.
     */
    private int screenWidth;
    private ArrayList<MyWidgetsSetup> widgetSetups = null;
    /**
     * One drawable per widgetOrderList entry, at the same index.
     */
    private ArrayList<Drawable> appIcons = null;
    private HMWidgetsLayout host;

    private StringBuilder addDescription;
    private StringBuilder deleteDescription;
    private String deviceModel;
    private String deviceInfo;
    private RecyclerView recyclerView;
    /**
     * True from the moment an add or delete changes the lists until the delayed
     * notifyDataSetChanged runs. During that window, listener positions captured at the last bind
     * may no longer match the list.
     */
    private boolean rebindPending = false;

    public WidgetsLayoutAdapter(Context context, ArrayList<WidgetOrderList> widgetOrderList, HMWidgetsLayout host, ArrayList<MyWidgetsSetup> widgetSetups, RecyclerView recyclerView) {
        Logger.info(TAG, "HMWidgetsLayoutAdapter() - Constructor");
        addedCount = 0;
        notAddedCount = 0;
        this.context = context;
        this.host = host;
        this.widgetSetups = widgetSetups;
        // This runs before icons load and before any binding, so every later lookup sees the
        // localized provider names and widget ids.
        localizeWidgetNames();
        screenWidth =  HostManagerUtils.getDeviceTypeInt3(context);
        deviceModel = HostManagerUtils.getCurrentDeviceId(this.context);
        deviceInfo = HostManagerInterface.getInstance3().getStringByIdAndKey(1, deviceModel);
        // Must be set before loadAppIcons and countWidgets, because both iterate over it.
        this.widgetOrderList = widgetOrderList;
        this.recyclerView = recyclerView;
        loadAppIcons();
        countWidgets();

        // Each content description is two string resources appended with no separator between
        // them.
        addDescription = new StringBuilder();
        addDescription.append(this.context.getResources().getString(R.string.menu_add));
        addDescription.append(this.context.getResources().getString(R.string.button));

        deleteDescription = new StringBuilder();
        deleteDescription.append(this.context.getResources().getString(R.string.menu_delete_title));
        deleteDescription.append(this.context.getResources().getString(R.string.button));
    }

    /**
     * Adds to the counters without zeroing them, so every caller resets both counters first. Any
     * visibility value other than 1 counts as not added. For example, visibilities 1, 1, 2 give
     * addedCount 2 and notAddedCount 1.
     */
    private void countWidgets (){
        for(int i = 0; i < widgetOrderList.size(); i++){
            if(widgetOrderList.get(i).getVisibility() == 1){
                addedCount++;
            }else{
                notAddedCount++;
            }
        }
        Logger.debug(TAG, "numaddedWidgets " + addedCount + " numNotaddedWidgets " + notAddedCount);
    }

    /**
     * Setups whose provider name exactly matches a key here get both providerName and widgetId
     * replaced with the localized string. The row label comes from getWidgetId, so those rows then
     * show the localized provider name. Names not in the map are left as they are. The setup
     * objects in the caller's list are changed in place.
     */
    private void localizeWidgetNames() {
        Map<String, Integer> map = new HashMap<>();
        map.put("Calendar", R.string.band_widget_name_calendar);
        map.put("Weather", R.string.band_widget_name_Weather);
        map.put("Timer", R.string.band_widget_name_Timer);
        map.put("Stopwatch", R.string.band_widget_name_Stopwatch);
        map.put("Health summary", R.string.band_widget_name_Health_summary);
        map.put("Exercise", R.string.band_widget_name_Exercise);
        map.put("Stress", R.string.band_widget_name_Stress);
        map.put("Sleep", R.string.band_widget_name_Sleep);
        map.put("Steps", R.string.band_widget_name_Steps);
        map.put("Calories", R.string.band_widget_name_Calories);
        map.put("Heart rate", R.string.band_widget_name_Heart_rate);
        map.put("Water", R.string.band_widget_name_Water);
        map.put("Caffeine", R.string.band_widget_name_Caffeine);
        map.put("Music", R.string.band_widget_name_Music);

        for(int i = 0; i < widgetSetups.size(); i++) {
            String key = widgetSetups.get(i).getProviderName();
            if (map.containsKey(key)) {
                String localizedName = context.getString(map.get(key));
                Logger.debug(TAG, "convertWidgetNameToLocaleLanguage: changing name " + key + " to : " + localizedName);
                widgetSetups.get(i).setProviderName(localizedName);
                widgetSetups.get(i).setWidgetId(localizedName);
            }
        }
    }

    /**
     * Adds icons in list order, one for each widgetOrderList entry. Entries without a setup with a
     * matching title and a non-null description get the sample icon.
     */
    private void loadAppIcons() {
        Logger.info(TAG, "saveAppsIcons()");
        // Drops the previous list before building a new one, which matters when updateWidgets
        // reloads icons.
        if (appIcons != null) {
            appIcons.clear();
            appIcons = null;
            System.gc();
        }
        appIcons = new ArrayList<>();

        if (widgetOrderList != null) {
            int size = widgetOrderList.size();
            Logger.debug(TAG, "saveAppsIcons() widgetOrderList count = " + size);
            String iconPackageName = IconStorage.getFolderPath(context);
            // The locale code is language and country joined by an underscore, e.g. "en" and "US"
            // give "en_US". Together with the folder path and the setup's description, it locates
            // the saved icon file.
            String language = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
            Logger.debug(TAG, "saveAppsIcons() folderPath = " + iconPackageName + "  localeCode  = " + language);

            for (int i = 0; i < size; i++) {
                for (MyWidgetsSetup item : widgetSetups) {
                    if (!item.getTitle().equals(widgetOrderList.get(i).getWidgetKey())) {
                        continue;
                    }
                    String path = item.getDescription();
                    Logger.debug(TAG, "saveAppsIcons imgFileName: " + path + " getWidgetID: " + widgetOrderList.get(i).getWidgetKey());
                    // A matching setup with a null description is skipped, and the search
                    // continues with later setups that have the same title.
                    if (path == null) {
                        continue;
                    }
                    //try to load the saved icon
                    Bitmap bmp = BitmapFactory.decodeFile(IconStorage.getFilePath(iconPackageName, language, path));
                    if (bmp != null) {
                        appIcons.add(new BitmapDrawable(context.getResources(), bmp));
                    } else {
                        Logger.debug(TAG, "bmp is null for: " + path);
                        appIcons.add(context.getResources().getDrawable(R.drawable.widget_sample));
                    }
                    // Stops after one icon for this entry, so a second matching setup cannot add
                    // an extra drawable.
                    break;
                }
                // If no setup added an icon, the list still has exactly i elements, and the sample
                // icon fills slot i. For example, with three entries where only the middle one
                // lacks a match, after i = 1 the size is 1 == i, so the sample is added.
                if (appIcons.size() == i) {
                    appIcons.add(context.getResources().getDrawable(R.drawable.widget_sample));
                }
            }
        }
        if (appIcons != null) {
            Logger.debug(TAG, "saved icon list size() " + appIcons.size());
        }
    }

    /**
     * Clears the same list objects the adapter was given or built, not copies. After this call the
     * adapter must not be bound or counted again, because getItemCount reads widgetOrderList.
     */
    public void destroyAdapter3() {
        Logger.info(TAG, "destroyAdapter()");
        context = null;
        widgetOrderList.clear();
        widgetOrderList = null;
        appIcons.clear();
        appIcons = null;
        System.gc();
    }

    /**
     * dragTo is an adapter position. Subtracting 1 skips the top header, e.g. dragTo 3 reads list
     * index 2. The analytics event uses the widgetId of the first setup whose title matches that
     * entry's key.
     */
    public void onDrop(int dragTo) {
        Logger.debug(TAG, "Reorder :: onDrop dragTo: " + dragTo);
        SALogUtil.sendEvent("665", 6627L, "Reorder");
        notifyDataSetChanged();
        if (widgetOrderList != null) {
            String widgetID = widgetOrderList.get(dragTo - 1).getWidgetKey();

            MyWidgetsSetup selectedItem = null;
            for (MyWidgetsSetup item : widgetSetups) {
                if (item.getTitle().equals(widgetID)) {
                    Logger.debug(TAG, "Reorder :: onDrop item matched: " + item.getTitle());
                    selectedItem = item;
                    break;
                }
            }

            if (selectedItem != null) {
                AnalyticsLogger.logEvent(context, "W702", selectedItem.getWidgetId());
            }
        } else {
            Logger.debug(TAG, "drop widgetOrderList is NULL!!");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With addedCount 2: position 0 is the top header, 1 and 2 are added items, 3 is the add
        // header, and 4 onward are not-added items.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == addedCount + 1) {
            return VIEW_TYPE_ADD_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public HMWidgetsRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater;
        View view;
        // Both header types inflate the same layout. The view type is passed on so the holder
        // looks up the views that type needs.
        if(viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_ADD_HEADER ){
            inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.widget_header, parent, false);
        }else{
            inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_widget_layout, parent, false);
        }

        return new HMWidgetsRecyclerViewHolder(view, host, viewType);
    }

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_ADD_HEADER = 2;

    @Override
    public void onBindViewHolder(HMWidgetsRecyclerViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            Logger.debug(TAG, "onBindViewHolder");
            holder.headerText.setText(context.getResources().getString(R.string.on_your_band_header));
            // An empty section keeps its header row but collapses it to zero height.
            if (addedCount == 0) {
                holder.collapseHeader();
            } else {
                holder.expandHeader();
            }
            return;
        } else if (getItemViewType(position) == VIEW_TYPE_ADD_HEADER) {
            holder.headerText.setText(R.string.widgets_add_text);
            if (notAddedCount == 0) {
                holder.collapseHeader();
            } else {
                holder.expandHeader();
            }
            return;
        } else {
            if ((position == 0) || (position == addedCount + 1)) {
                return;
            } else if (position < (addedCount + 1)) {
                position = position - 1;
            } else if (position > (addedCount + 1)) {
                position = position - 2;
            }
            {
                // Picks the row shape by where the index falls in its section: a lone row is fully
                // rounded, the first of several is top-rounded, the last is bottom-rounded, and
                // the rest are plain. The last row hides its divider. For example, with addedCount
                // 3 and notAddedCount 2: index 0 and 3 are top, 2 and 4 are bottom, 1 is plain.
                if ((addedCount == 1 && position == 0) || (notAddedCount == 1 && position == addedCount)) {
                    holder.rowView.setBackgroundResource(R.drawable.rounded_corner_ripple_effect);
                    holder.dividerView.setVisibility(View.GONE);
                } else if ((addedCount > 1 && position == 0) || (notAddedCount > 1 && position == addedCount)) {
                    holder.rowView.setBackgroundResource(R.drawable.top_round_corner_ripple_effect);
                    holder.dividerView.setVisibility(View.VISIBLE);
                } else if ((position == addedCount - 1) || (position == addedCount + notAddedCount - 1)) {
                    holder.rowView.setBackgroundResource(R.drawable.bottom_rounded_corner_ripple_effect);
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.rowView.setBackgroundResource(R.drawable.list_ripple_effect);
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                holder.rowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

                // loadAppIcons adds one icon per entry, using the sample icon for entries
                // without a matching setup or description.
                if (widgetOrderList != null && widgetOrderList.size() > position && widgetOrderList.get(position) != null) {

                    if (appIcons != null && appIcons.size() > position) {
                        holder.watchAppIcon.setImageDrawable(appIcons.get(position));
                    }

                    holder.nameText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    holder.watchAppIcon.setVisibility(View.VISIBLE);
                    try {
                        if (appIcons != null) {
                            holder.watchAppIcon.setImageDrawable(appIcons.get(position));
                        }
                    } catch (IndexOutOfBoundsException e) {
                        Logger.debug(TAG, e.getMessage());
                    }
                    String widgetID = widgetOrderList.get(position).getWidgetKey();

                    // The loop has no break, so if several setups share the title, the last match
                    // sets the name text.
                    for (MyWidgetsSetup item : widgetSetups) {
                        Logger.debug(TAG, "MyWidgetsSetup getmClassName: " + item.getTitle() + " widgetID: " + widgetID + " item.getmWidgetName(): " + item.getWidgetId() + " item.getmAppName(): " + item.getProviderName());
                        if (item.getTitle().equals(widgetID)) {
                            // The subtext appears only when the setup has a label, the widget key
                            // parses to 25, and screenWidth is 375. Its wording depends on
                            // isInstalledVersionRecent for the current device.
                            if (item.getLabel() != null && Integer.parseInt(widgetID) == 25 && screenWidth == 375) {
                                holder.nameText.setText(item.getWidgetId());
                                holder.nameText.setMaxLines(2);
                                if (HostManagerUtils.isInstalledVersionRecent(deviceModel, deviceInfo)) {
                                    holder.nameText.setSubText(context.getResources().getString(R.string.hr_widget_subtext));
                                } else {
                                    holder.nameText.setSubText(context.getResources().getString(R.string.hr_widget_auto_subtext));
                                }
                                holder.nameText.setSubTextVisibility(View.VISIBLE);
                            } else {
                                holder.nameText.setText(item.getWidgetId());
                                holder.nameText.setMaxLines(2);
                                holder.nameText.setSubTextVisibility(View.GONE);
                            }
                        }
                    }

                    if (this.widgetOrderList.get(position).getVisibility() == 1) {
                        holder.addButton.setVisibility(View.GONE);
                        holder.deleteButton.setVisibility(View.VISIBLE);
                        // Reordering needs at least two added rows. The handle background is reset
                        // to transparent on every bind.
                        if (addedCount > 1) {
                            holder.dragHandle.setVisibility(View.VISIBLE);
                            holder.dragHandle.setBackgroundResource(R.color.transparent);
                        } else {
                            holder.dragHandle.setVisibility(View.GONE);
                        }
                        // A new listener is attached on every bind and captures the list index,
                        // not the adapter position, so it stays correct only until the list
                        // changes again.
                        holder.deleteButton.setOnClickListener(new DeleteClickListener(position));
                    } else {
                        holder.addButton.setVisibility(View.VISIBLE);
                        // At 15 added widgets the add button is dimmed and disabled.
                        // AddClickListener enforces the same limit with addedCount > 14.
                        if (addedCount >= 15) {
                            holder.addButton.setEnabled(false);
                            holder.addButton.setAlpha(0.4f);
                        } else {
                            holder.addButton.setEnabled(true);
                            holder.addButton.setAlpha(1.0f);
                        }
                        holder.deleteButton.setVisibility(View.GONE);
                        holder.dragHandle.setVisibility(View.GONE);
                        holder.addButton.setOnClickListener(new AddClickListener(context, position));
                    }
                    holder.addButton.setContentDescription(addDescription.toString());
                    holder.deleteButton.setContentDescription(deleteDescription.toString());
                }
            }
        }
    }

    /**
     * Removes an added entry at the captured list index and, depending on the setup's rows and
     * columns, puts a not-added copy back in sorted order.
     */
    private class DeleteClickListener implements View.OnClickListener {
        private int position;

        public DeleteClickListener(int position) {
            this.position = position;
        }

        /**
         * Returns the provider name of the first setup whose title matches, or null when none
         * matches.
         */
        private String findAppName(String widgetTitle) {
            String appName = null;
            for (MyWidgetsSetup item : widgetSetups) {
                if (item.getTitle().equals(widgetTitle)) {
                    appName = item.getProviderName();
                    break;
                }
            }
            return appName;
        }

        /**
         * Prefers a non-empty widgetId and falls back to the provider name. This is the same rule
         * onClick uses for the selected widget, so the two names compare consistently.
         */
        private String findWidgetName(String widgetTitle) {
            String widgetName = null;
            for (MyWidgetsSetup item : widgetSetups) {
                if (item.getTitle().equals(widgetTitle)) {
                    if(item.getWidgetId() != null && !item.getWidgetId().equals("")) {
                        widgetName = item.getWidgetId();
                    }else{
                        widgetName = item.getProviderName();
                    }
                    break;
                }
            }
            return widgetName;
        }

        @Override
        public void onClick(View v) {
            if (rebindPending) {
                return;
            }
            SALogUtil.sendEvent("665", 6628L, "Remove");
            Logger.info(TAG, "DeleteOnClickListener - mPosition: " + position);

            MyWidgetsSetup selectedItem = null;
            for (MyWidgetsSetup item : widgetSetups) {
                if (item.getTitle().equals(widgetOrderList.get(position).getWidgetKey())) {
                    Logger.debug(TAG, "DeleteOnClickListener matched: " + item.getTitle());
                    selectedItem = item;
                    break;
                }
            }

            // Recounts before using addedCount as the first index of the not-added section.
            addedCount = 0;
            notAddedCount = 0;
            countWidgets();

            if (selectedItem != null) {
                String selectedAppName = selectedItem.getProviderName();
                String selectedWidgetName;
                if(selectedItem.getWidgetId() != null && !selectedItem.getWidgetId().equals("")) {
                    selectedWidgetName = selectedItem.getWidgetId();
                } else {
                    selectedWidgetName = selectedItem.getProviderName();
                }
                // sorted position in the not added section, by app name and then widget name
                int insertPosition = addedCount;
                // Scans from the first not-added index until an entry's app name is not less than
                // the selected one. On an equal app name it then advances while the existing
                // widget name sorts lower. If nothing stops the scan, insertPosition ends at the
                // list size, which appends. Example: not-added apps Alarm, Music, Weather at
                // indices 2 to 4, selected Music/B, existing Music/A: the scan stops at 3,
                // advances past A to 4, and inserts at 4.
                for (int i = addedCount; i < widgetOrderList.size(); i++) {
                    if (selectedAppName.compareToIgnoreCase(findAppName(widgetOrderList.get(insertPosition).getWidgetKey())) <= 0) {
                        if(selectedAppName.compareToIgnoreCase(findAppName(widgetOrderList.get(insertPosition).getWidgetKey())) == 0){

                            while(insertPosition < widgetOrderList.size() && selectedAppName.compareToIgnoreCase(findAppName(widgetOrderList.get(insertPosition).getWidgetKey())) == 0){
                                String nextWidgetName = findWidgetName(widgetOrderList.get(insertPosition).getWidgetKey());
                                if(selectedWidgetName.compareToIgnoreCase(nextWidgetName) <= 0){
                                    break;
                                }
                                insertPosition++;
                            }
                        }
                        break;
                    }
                    insertPosition++;
                }

                Logger.debug(TAG, "insertPosition value: " + insertPosition);
                // AddClickListener increments columns and this path decrements it, so columns
                // moves with each add and delete of the setup. The copy is inserted only when rows
                // is nonzero and rows <= columns before the decrement, e.g. rows 1 and columns 1.
                // The same object is inserted and then set to visibility 2.
                if (selectedItem.getRows() != 0 && (selectedItem.getRows() <= selectedItem.getColumns())) {
                    Logger.debug(TAG, "DeleteOnClickListener going to add in the list");
                    // insertPosition is at least addedCount, which is after the clicked index. So
                    // the insert does not shift the clicked entry, and the removals below still
                    // hit the right one.
                    widgetOrderList.add(insertPosition, widgetOrderList.get(position));
                    appIcons.add(insertPosition, appIcons.get(position));
                    widgetOrderList.get(insertPosition).setVisibility(2);
                }
                if (selectedItem.getRows() != 0) {
                    selectedItem.setColumns(selectedItem.getColumns() - 1);
                }
                // Removing after inserting shifts the copy down by one, into the slot the sorted
                // scan chose.
                widgetOrderList.remove(position);
                appIcons.remove(position);
                if (selectedWidgetName != null) {
                    AnalyticsLogger.logEvent(context, "W701", selectedWidgetName);
                }
                addedCount = 0;
                notAddedCount = 0;
                countWidgets();
                rebindPending = true;
                // Rebinds after 200 ms. Until then rebindPending makes add and delete clicks
                // return early.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rebindPending = false;
                        notifyDataSetChanged();
                    }
                }, 200);
            }
        }
    }

    /**
     * Replaces the list, zeroes and rebuilds the counters, and reloads icons so appIcons matches
     * the new list. The setups are not localized again.
     */
    public void updateWidgets (ArrayList<WidgetOrderList> widgetOrderList){
        this.widgetOrderList = widgetOrderList;
        addedCount = 0;
        notAddedCount = 0;
        countWidgets();
        loadAppIcons();
    }

    public void setAutoScroll(boolean status) {
        // Does nothing when the host has no scroller.
        if (host.scroller != null) {
            host.scroller.Q2(status);
        }
    }

    /**
     * Adds a new visible entry at the end of the added section for the not-added entry at the
     * captured list index.
     */
    private class AddClickListener implements View.OnClickListener{

        private int position;

        public AddClickListener(Context context, int position){
            this.position = position;
        }

        @Override
        public void onClick(View v){
            if (rebindPending) {
                return;
            }
            Logger.info(TAG, "AddOnClickListener - mPosition: " + position);
            SALogUtil.sendEvent("665",6629L,"Add");

            addedCount = 0;
            notAddedCount = 0;
            countWidgets();
            // Checked after a fresh recount, so the toast appears once 15 widgets are added. The
            // message is formatted with 15.
            if(addedCount > 14){
                Logger.debug(TAG, "max number of widgets reached.");
                String text = String.format(context.getString(R.string.max_number_widgets), 15);
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } else {
                MyWidgetsSetup selectedItem = null;
                for (MyWidgetsSetup item : widgetSetups) {
                    if (item.getTitle().equals(widgetOrderList.get(position).getWidgetKey())) {
                        Logger.debug(TAG, "AddOnClickListener matched: " + item.getTitle());
                        // Increments columns on the matched setup before the list changes. The
                        // removal check below reads this new value.
                        item.setColumns(item.getColumns() + 1);
                        selectedItem = item;
                        break;
                    }
                }
                String mWidgetTitle = widgetOrderList.get(position).getWidgetKey();
                String mWidgetDisplayName = widgetOrderList.get(position).getDisplayName();
                // A new entry object is built instead of moving the clicked one. Its order is
                // 1-based, e.g. with addedCount 3 it is inserted at index 3 with order 4.
                int mOrder = addedCount + 1;
                int mVisibility = 1;
                WidgetOrderList newItem = new WidgetOrderList(mWidgetTitle, mWidgetDisplayName, mOrder, mVisibility);

                Logger.debug(TAG, "AddOnClickListener order: " + addedCount);
                widgetOrderList.add(addedCount, newItem);
                // The icon is read before the insert, so it is the clicked entry's icon. Because
                // the insert lands at or before the clicked index, the clicked entry now sits at
                // position + 1.
                appIcons.add(addedCount, appIcons.get(position));
                if (selectedItem != null) {
                    // The clicked entry leaves the not-added section only when rows is nonzero and
                    // rows <= columns after the increment, e.g. rows 1 with columns going from 0
                    // to 1. Otherwise it stays listed there as well.
                    if (selectedItem.getRows() != 0 && (selectedItem.getRows() <= selectedItem.getColumns())) {
                        Logger.debug(TAG, "Going to remove from the Not Showing list");
                        widgetOrderList.remove(position + 1);
                        appIcons.remove(position + 1);
                    }
                }

                if(selectedItem != null) {
                    String mWidgetID = selectedItem.getWidgetId();
                    AnalyticsLogger.logEvent(context, "W700", mWidgetID);
                }

                addedCount = 0;
                notAddedCount = 0;
                countWidgets();
                rebindPending = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rebindPending = false;
                        notifyDataSetChanged();
                    }
                }, 200);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After 200 ms, if the index returned by the layout manager is past
                        // addedCount, the list scrolls to adapter position addedCount, the last
                        // added row.
                        int index = ((LinearLayoutManager)recyclerView.getLayoutManager()).W1();
                        if(index > addedCount){
                            recyclerView.smoothScrollToPosition(addedCount);
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Both header rows always count, even when collapsed.
        return widgetOrderList.size() + 2;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a row's id changes whenever rows move.
        return position;
    }

    public boolean moveItem(int oldPosition, int newPosition) {
        // only for moves within the added category, and must remain in the added category
        if (oldPosition > 0 && newPosition > 0 && newPosition < addedCount + 1) {
            // Subtracting 1 maps adapter positions to list indices, e.g. moving 1 to 2 swaps
            // indices 0 and 1. Both lists swap so icons stay aligned. The method returns true even
            // when the move is refused.
            Collections.swap(widgetOrderList, oldPosition - 1, newPosition - 1);
            Collections.swap(appIcons, oldPosition - 1, newPosition - 1);
            notifyItemMoved(oldPosition, newPosition);
        }
        return true;
    }
}
