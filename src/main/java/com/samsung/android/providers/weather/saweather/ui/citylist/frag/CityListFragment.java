/*
 * Shows the saved cities in a drag-sortable list with multiple choice, backed by one list shared
 * by the fragment and its adapter. Dropping a row, deleting rows and leaving delete mode each
 * report to the FragmentListener, so that listener must be set before onCreateView, where
 * initialize builds the adapter and footer. A long press or the Edit menu enters delete mode,
 * which starts an action mode with a select-all header; finishing that mode calls
 * setDeleteMode(false), which restores the footer and reports the order. A current-location footer
 * is shown only while no current-location city is set. Tapping a city reports it and opens its URL
 * with unit and partner parameters.
 */
package com.samsung.android.providers.weather.saweather.ui.citylist.frag;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.providers.weather.resource.broadcast.IntentUtil;
import com.samsung.android.providers.weather.saweather.SAWeatherApp;
import com.samsung.android.providers.weather.saweather.common.BroadcastIntentUtil;
import com.samsung.android.providers.weather.saweather.ui.TTSUtils;
import com.samsung.android.providers.weather.saweather.ui.citylist.adapter.CityListAdapter;
import com.samsung.android.providers.weather.saweather.ui.citylist.dnd.DragSortListView;
import com.samsung.android.providers.weather.saweather.ui.citylist.viewdeco.WeatherCityListViewDeco;
import com.samsung.android.weather.common.base.info.WeatherInfo;
import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;
import com.samsung.android.weather.common.base.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.samsung.android.modenplugin.R;
import app.resources3.StringResources;

import app.factory3.InstanceProvider;

public class CityListFragment extends BaseWeatherFragment<WeatherInfo> {
    public static String CHECKBOX_TAG = "DELETE_CHECKBOX";
    public static String LOCATION_INFO_TAG = "DELETE_LOCATION_VIEWS";
    public static String WEATHER_INFO_TAG = "DELETE_WEATHER_VIEWS";
    private float defaultTextSize;
    private Menu mActionModeMenu;
    private View mCurrentLocationFooter;
    private View mCurrentLocationFooterProgress;
    private DragSortListView mDragSortListView;
    /**
     * Passed to the adapter as its backing list, so drops, deletions and refresh all change this
     * same object.
     */
    private ArrayList<WeatherInfo> mDataList;
    private boolean mIsDeleteMode;
    private CityListAdapter<WeatherInfo> mListAdapter;
    private CheckBox mSelectAllCheckBox;
    private RelativeLayout mSelectAllCheckBoxLayout;
    private TextView mSelectAllCount;

    /**
     * changeOrder reorders mDataList through the shared reference, so runChangeOrder sends the new
     * order at once.
     */
    DragSortListView.DropListener mDragDropListener = new DragSortListView.DropListener() {
        public void drop(int from, int to) {
            CityListFragment.this.mListAdapter.changeOrder(from, to);
            CityListFragment.this.runChangeOrder();
        }
    };

    private ActionMode.Callback mMultiSelectActionModeCallback = new ActionMode.Callback() {
        // Updates the delete item's visibility, then returns false to report no change to the
        // menu.
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            CityListFragment.this.setMenuVisibleOnActionMode();
            return false;
        }

        // Stores the menu so setMenuVisibleOnActionMode can reach it. It then builds the
        // select-all header whose checkbox, layout and count fields setSelectedCount uses.
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.city_list_action_delete, menu);
            CityListFragment.this.mActionModeMenu = menu;
            View customeView = CityListFragment.this.getActivity().getLayoutInflater().inflate(
                    R.layout.actionbar_select_all_top, null);
            mode.setCustomView(customeView);
            CityListFragment.this.mSelectAllCheckBox = (CheckBox) customeView.findViewById(R.id.selectAllCheckboxTop);
            CityListFragment.this.mSelectAllCheckBoxLayout = (RelativeLayout) customeView.findViewById(
                    R.id.selectAllLayoutTop);
            CityListFragment.this.mSelectAllCount = (TextView) customeView.findViewById(R.id.selectedAllSelectedTextTop);
            // Records the count text size in dp (pixels divided by density), which
            // setSelectedCount scales by the font scale itself.
            CityListFragment.this.defaultTextSize = CityListFragment.this.mSelectAllCount.getTextSize() / CityListFragment.this.getResources().getDisplayMetrics().density;
            CityListFragment.this.mSelectAllCheckBoxLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CityListFragment.this.mSelectAllCheckBox.toggle();
                    boolean isChecked = CityListFragment.this.mSelectAllCheckBox.isChecked();
                    CityListFragment.this.selectAllItems(isChecked);
                    v.sendAccessibilityEvent(32768);
                    CityListFragment.this.setMenuVisibleOnActionMode();
                }
            });
            CityListFragment.this.mSelectAllCheckBoxLayout.setNextFocusDownId(CityListFragment.this.mDragSortListView.getId());
            return true;
        }

        // Runs however the mode ends, including mode.finish() after a delete, so the fragment
        // always leaves delete mode here.
        public void onDestroyActionMode(ActionMode mode) {
            CityListFragment.this.setDeleteMode(false);
        }

        // Only the delete item is handled; deleting and then finishing the mode leads to
        // onDestroyActionMode and setDeleteMode(false).
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != R.id.menu_citylist_Delete) {
                return false;
            }
            CityListFragment.this.deleteItems();
            mode.finish();
            return true;
        }
    };

    public static CityListFragment newInstance(Bundle bundle) {
        CityListFragment weatherListFragment = new CityListFragment();
        weatherListFragment.setArguments(bundle);
        return weatherListFragment;
    }

    /**
     * The data list exists from construction, so refresh can fill it before the adapter is
     * created.
     */
    public CityListFragment() {
        this.mDataList = new ArrayList();
    }

    public void runChangeOrder() {
        getWeatherFragmentEventListener().onChangeOrder(this.mDataList);
    }

    private void deleteItems() {
        deleteCheckedItems();
    }

    /**
     * Maps the list's checked ids back to items through the adapter's key hashes. The listener is
     * told first; choices are cleared before removal so no checks stay on rows that shift into the
     * freed positions.
     */
    public void deleteCheckedItems() {
        List<WeatherInfo> checkedItems = this.mListAdapter.getCheckedItemById(this.mDragSortListView.getCheckedItemIds());
        SLog.d("", "deleteCheckedItems] " + (checkedItems != null ? Integer.valueOf(checkedItems.size()) : "empty"));
        if (checkedItems != null) {
            getWeatherFragmentEventListener().onDeleteCities(checkedItems);
        }
        this.mDragSortListView.clearChoices();
        this.mListAdapter.removeItems(checkedItems);
        this.mListAdapter.notifyDataSetChanged();
    }

    /**
     * Counts ids other than -1 among the checked ids and shows the delete item only when at least
     * one is checked.
     */
    private void setMenuVisibleOnActionMode() {
        if (this.mDragSortListView != null && this.mActionModeMenu != null) {
            int selectedCount = 0;
            for (long id : this.mDragSortListView.getCheckedItemIds()) {
                if (id != -1) {
                    selectedCount++;
                }
            }
            SLog.d("", "setMenuVisibleOnActionMode() : " + selectedCount);
            setMenuItemVisible(this.mActionModeMenu, R.id.menu_citylist_Delete, selectedCount != 0);
        }
    }

    private void setMenuItemVisible(Menu menu, int id, boolean visible) {
        if (menu != null) {
            MenuItem menuItem = menu.findItem(id);
            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    /**
     * With a current-location city set, the footer is removed. Otherwise it is added only when the
     * list has no footer, so repeated calls don't stack copies.
     */
    private void addFooter() {
        if (this.mCurrentLocationFooter != null) {
            if (isSetCurrentLocation()) {
                this.mDragSortListView.removeFooterView(this.mCurrentLocationFooter);
            } else if (this.mDragSortListView.getFooterViewsCount() == 0) {
                this.mDragSortListView.addFooterView(this.mCurrentLocationFooter);
            }
        }
    }

    private void removeFooter() {
        if (this.mCurrentLocationFooter != null) {
            this.mDragSortListView.removeFooterView(this.mCurrentLocationFooter);
        }
    }

    /**
     * True only when the setting flag equals 1 and the listener returns a city for
     * "cityId:current".
     */
    private boolean isSetCurrentLocation() {
        return getWeatherFragmentEventListener().getSettingInfo().getCheckCurrentCityLocation() == 1
                && getWeatherFragmentEventListener().getCity("cityId:current") != null;
    }

    public boolean hasCurrentLocation() {
        for (WeatherInfo info : this.mDataList) {
            if (info.isCurrentLocation()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing unless the fragment is attached. Outside delete mode the footer is synced with
     * the current-location setting; inside it the footer stays hidden. The list is refilled in
     * place so the adapter sees the new items.
     */
    public void refresh(List<WeatherInfo> list) {
        SLog.d("", "refresh is called, size :" + list.size());
        if (isAdded()) {
            if (!this.mIsDeleteMode) {
                if (isSetCurrentLocation()) {
                    removeFooter();
                } else {
                    addFooter();
                }
            }
            this.mDataList.clear();
            this.mDataList.addAll(list);
            if (this.mListAdapter != null) {
                this.mListAdapter.notifyDataSetChanged();
            }
        }
    }

    protected void initialize() {
        setHasOptionsMenu(true);
        // Builds the adapter over mDataList itself, tying adapter and fragment to one list.
        this.mListAdapter = new CityListAdapter(getActivity(),
                WeatherCityListViewDeco.getInstance(), this.mDataList);
        this.mDragSortListView.setAdapter(this.mListAdapter);
        this.mDragSortListView.setItemsCanFocus(true);
        this.mDragSortListView.setDropListener(this.mDragDropListener);
        if (DeviceUtil.isSamsungDevice(getActivity().getApplicationContext())) {
            try {
                // If this method is missing at runtime, the NoSuchMethodError is swallowed and
                // setup goes on.
                InstanceProvider.getInstance().onScrollingChanged(this.mDragSortListView, true);
            } catch (NoSuchMethodError e) {
            }
        }
        // Mode 2 is the platform's multiple-choice mode, which getCheckedItemIds and
        // setItemChecked rely on.
        this.mDragSortListView.setChoiceMode(2);
        this.mCurrentLocationFooter = getActivity().getLayoutInflater().inflate(
                R.layout.city_list_current_location, null, false);
        this.mCurrentLocationFooterProgress = this.mCurrentLocationFooter.findViewById(
                R.id.city_list_add_current_location_flipper);
        // Registered before addFooter so the footer is clickable as soon as it appears.
        this.mCurrentLocationFooter.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                CityListFragment.this.getWeatherFragmentEventListener().onFindCurrentLocation();
            }
        });
        addFooter();
        this.mDragSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In delete mode the list has already toggled the tapped row's check, so only the
                // menu, count and row drawing are refreshed. Otherwise stray checks are cleared
                // before the city is reported and opened.
                if (view == CityListFragment.this.mCurrentLocationFooter) {
                    CityListFragment.this.getWeatherFragmentEventListener().onFindCurrentLocation();
                } else if (CityListFragment.this.mIsDeleteMode) {
                    CityListFragment.this.setMenuVisibleOnActionMode();
                    CityListFragment.this.setSelectedCount();
                    CityListFragment.this.mListAdapter.notifyDataSetChanged();
                } else {
                    CityListFragment.this.mDragSortListView.clearChoices();
                    WeatherInfo info = (WeatherInfo) parent.getItemAtPosition(position);
                    CityListFragment.this.getWeatherFragmentEventListener().onSelectCity(info);
                    CityListFragment.this.launchCPWebSite(info);
                }
            }
        });
        this.mDragSortListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> av, View view, int position, long id) {
                // A long press is ignored on the footer or when the only row is the current
                // location, matching the Edit menu being hidden in that case.
                if (view == CityListFragment.this.mCurrentLocationFooter || CityListFragment.this.isCurrentLocationOnlyItem()) {
                    return false;
                }
                if (!CityListFragment.this.mIsDeleteMode) {
                    // A current-location row is never pre-checked, but pressing it still enters
                    // delete mode. In delete mode the press is consumed with no effect.
                    if (!CityListFragment.this.mDataList.get(position).isCurrentLocation()) {
                        CityListFragment.this.mDragSortListView.jumpDrawablesToCurrentState();
                        CityListFragment.this.mDragSortListView.setItemChecked(position, true);
                    }
                    CityListFragment.this.setDeleteMode(true);
                }
                return true;
            }
        });
        this.mDragSortListView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handles only Enter on key up in delete mode. If the selected row shows the
                // current-location icon, that row gets focus and the key is consumed.
                if (!CityListFragment.this.mIsDeleteMode || keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) {
                    return false;
                }
                View itemView = CityListFragment.this.mDragSortListView.getSelectedView();
                if (itemView != null) {
                    View item_location_icon = itemView.findViewById(R.id.city_list_item_current_location_icon);
                    if (item_location_icon != null && item_location_icon.getVisibility() == View.VISIBLE) {
                        itemView.requestFocus();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Entering delete mode hides the footer, starts the action mode and disables long press so it
     * can't re-enter. Leaving it clears choices, restores the footer, reports the current order to
     * the listener and sends the CITYLIST_ACTIONMODE broadcast.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        SLog.d("", "setDeleteMode] " + isDeleteMode);
        this.mIsDeleteMode = isDeleteMode;
        if (isDeleteMode) {
            removeFooter();
            getActivity().startActionMode(this.mMultiSelectActionModeCallback);
            this.mDragSortListView.setLongClickable(false);
            this.mListAdapter.setIsRemoveMode(this.mIsDeleteMode);
            this.mListAdapter.notifyDataSetChanged();
            // Reads the select-all fields that onCreateActionMode assigns, so it follows
            // startActionMode.
            setSelectedCount();
            if (!SAWeatherApp.UIProviderSetting.SEARCH_ONLY_CURRENT_LOCATION_NO_ADD_CITY) {
                setMenuVisibleOnActionMode();
            }
        } else {
            this.mDragSortListView.clearChoices();
            addFooter();
            this.mDragSortListView.setLongClickable(true);
            this.mListAdapter.setIsRemoveMode(this.mIsDeleteMode);
            this.mListAdapter.notifyDataSetChanged();
            runChangeOrder();
            BroadcastIntentUtil.sendBroadCastToProvider(getActivity().getApplicationContext(), "CITYLIST_ACTIONMODE");
        }
    }

    /**
     * Sets every row except current-location rows, so select-all never marks the current location.
     */
    private void selectAllItems(boolean isSelectAll) {
        for (int i = 0; i < this.mListAdapter.getCount(); i++) {
            if (!this.mDataList.get(i).isCurrentLocation()) {
                this.mDragSortListView.setItemChecked(i, isSelectAll);
            }
        }
        setSelectedCount();
    }

    /**
     * When exactly one city exists, the Edit menu pre-checks it, unless it is the current
     * location.
     */
    private void selectOnlyOneItem() {
        if (1 == this.mDataList.size()) {
            for (int i = 0; i < this.mListAdapter.getCount(); i++) {
                if (!this.mDataList.get(i).isCurrentLocation()) {
                    this.mDragSortListView.setItemChecked(i, true);
                }
            }
        }
    }

    /**
     * Updates the header count and the select-all state. The total leaves out one row when a
     * current-location city is set. For example, 4 rows with current location set give a total of
     * 3, and 3 checked ids tick select-all; 0 checked never does.
     */
    private void setSelectedCount() {
        boolean withCurrentLocation;
        int currentLocationCount;
        int selectedCount = 0;
        for (long id : this.mDragSortListView.getCheckedItemIds()) {
            if (id != -1) {
                selectedCount++;
            }
        }
        if (isSetCurrentLocation()) {
            withCurrentLocation = true;
        } else {
            withCurrentLocation = false;
        }
        if (withCurrentLocation) {
            currentLocationCount = 1;
        } else {
            currentLocationCount = 0;
        }
        int totalCount = this.mListAdapter.getCount() - currentLocationCount;
        SLog.d("", "setSelectedCount is called, checkedCount :" + selectedCount + ", totalCount :" + totalCount + ", withCurrentLocation : " + withCurrentLocation);
        if (this.mSelectAllCount != null) {
            float fontScale = getResources().getConfiguration().fontScale;
            // The font scale is capped at 1.2: a 15 dp default with a scale of 1.5 gives 18 dp
            // (unit 1 is dip), not 22.5.
            if (fontScale > 1.2f) {
                fontScale = 1.2f;
            }
            this.mSelectAllCount.setTextSize(1, this.defaultTextSize * fontScale);
            this.mSelectAllCount.setText(selectedCount == 0 ? getResources().getString(
                    StringResources.select_city) : String.format("%d", new Object[]{Integer.valueOf(selectedCount)}));
        }
        this.mSelectAllCheckBox.setChecked((selectedCount == 0 || selectedCount != totalCount) ? false : true);
        TTSUtils.getSelectAllCheckBoxTTS(getActivity(), this.mSelectAllCheckBoxLayout, this.mSelectAllCheckBox.isChecked(), selectedCount);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mDragSortListView must be assigned before initialize, which configures it.
        View rootView = inflater.inflate(R.layout.city_list_layout_f, null);
        this.mDragSortListView = (DragSortListView) rootView.findViewById(R.id.city_list_listview);
        initialize();
        return rootView;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (menu != null) {
            // Clears any existing items before inflating so the menu isn't duplicated.
            if (menu.size() != 0) {
                menu.clear();
            }
            inflater.inflate(R.menu.city_list_menu, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void onPrepareOptionsMenu(Menu menu) {
        // Edit is hidden when the list is empty or holds only the current location, because
        // nothing could then be deleted.
        if (this.mDataList.isEmpty() || isCurrentLocationOnlyItem()) {
            menu.removeItem(R.id.menu_Edit);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * adapter.clear already empties the shared list; the fragment's own clear then works on that
     * same emptied list.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mListAdapter != null) {
            this.mListAdapter.clear();
            this.mListAdapter = null;
        }
        this.mDragSortListView = null;
        this.mCurrentLocationFooter = null;
        this.mCurrentLocationFooterProgress = null;
        if (this.mDataList != null) {
            this.mDataList.clear();
            this.mDataList = null;
        }
        this.mSelectAllCheckBox = null;
        this.mSelectAllCheckBoxLayout = null;
        this.mSelectAllCount = null;
        this.mActionModeMenu = null;
    }

    public boolean isCurrentLocationOnlyItem() {
        return this.mListAdapter.getCount() == 1 && this.mListAdapter.getItem(0).isCurrentLocation();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        SLog.d("", "onOptionsItemSelected is called, item :" + item.getTitle());
        if (item.getItemId() == R.id.menu_Edit) {
            // Already in delete mode: the item is consumed without pre-checking rows again.
            if (this.mIsDeleteMode) {
                return true;
            }
            selectOnlyOneItem();
            setDeleteMode(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Both show and hide move focus to the footer's progress view after changing its visibility.
     */
    public void showCurrentLocationProgress() {
        if (this.mCurrentLocationFooterProgress != null) {
            this.mCurrentLocationFooterProgress.setVisibility(View.VISIBLE);
            this.mCurrentLocationFooterProgress.setFocusable(true);
            this.mCurrentLocationFooterProgress.requestFocus();
        }
    }

    public void hideCurrentLocationProgress() {
        if (this.mCurrentLocationFooterProgress != null) {
            this.mCurrentLocationFooterProgress.setVisibility(View.GONE);
            this.mCurrentLocationFooterProgress.setFocusable(true);
            this.mCurrentLocationFooterProgress.requestFocus();
        }
    }

    /**
     * Does nothing for a null or empty URL. Under isACC it appends unit=c when the temperature
     * scale is 1 and unit=f otherwise. Under isTWC an existing temp=<letter> is rewritten in
     * place, so "...?temp=f" with scale 1 becomes "...?temp=c"; with no match, temp is appended
     * instead.
     */
    private void launchCPWebSite(WeatherInfo weatherInfo) {
        if (weatherInfo.getUrl() != null && !weatherInfo.getUrl().isEmpty()) {
            Uri.Builder uriBuilder = Uri.parse(weatherInfo.getUrl()).buildUpon();
            if (DeviceUtil.isACC()) {
                String unitKey = "unit";
                String unitValue = "c";
                if (getWeatherFragmentEventListener().getSettingInfo().getTempScale() != 1) {
                    unitValue = "f";
                }
                uriBuilder.appendQueryParameter(unitKey, unitValue);
            } else if (DeviceUtil.isTWC()) {
                boolean appendQuery = true;
                String url = weatherInfo.getUrl();
                String unit = "c";
                if (getWeatherFragmentEventListener().getSettingInfo().getTempScale() != 1) {
                    unit = "f";
                }
                String queryString = "temp";
                if (Pattern.compile(queryString + "=+[a-z]").matcher(url).find()) {
                    url = url.replaceAll(queryString + "=+[a-z]", queryString + "=" + unit);
                    appendQuery = false;
                }
                uriBuilder = Uri.parse(url).buildUpon();
                if (appendQuery) {
                    uriBuilder.appendQueryParameter(queryString, unit);
                }
            }
            // A non-empty partner code is appended for every URL, whichever branch ran before.
            String part = Util.getPartnerCode();
            if (!part.isEmpty()) {
                uriBuilder.appendQueryParameter("partner", part);
            }
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(uriBuilder.build());
            // Starts the view in a new task.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            IntentUtil.startActivitySafe(getActivity(), i);
        }
    }
}
