/*
 * Hosts the watch face picker: once the host backend is available it reads the saved face setup
 * for the current device and builds one of two UIs. Device type 370 gets a sampler list in which
 * each face has a strip of sample bitmaps, with picks routed through SamplerSelectListener. Other
 * devices get a three-column grid of face images loaded from the resource folder. Either path
 * updates selectedIndex, shows the choice in watchfacePreview and sends a SELECTED_WF JSON message
 * to the band. Connection, tab and roaming events enable, dim or re-sync the views, while restore
 * broadcasts and backend update messages rebuild everything through loadWatchfaceUi.
 */
package app.watchface;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.clocks.ClockUtils;
import com.samsung.android.modenplugin.activity.clocks.PrepareWatchfaceMap;
import com.samsung.android.modenplugin.activity.clocks.WacthFaceGridRecyclerAdapter;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import app.alreto.connection.ConnectedListener;
import app.alreto.connection.ConnectionNotifier;
import app.watchface2.WatchFaceLog;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import hostmanager.BitmapHolder;
import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.modenplugin.cards.HostManagerConnectionInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WatchfaceFragment extends BaseFragment implements HostManagerConnectionInterface
{
    /**
     * Device id used for every backend call; loadWatchfaceState takes the current device and falls
     * back to the last launched wearable.
     */
    String btAddress;
    private View rootView;
    /**
     * Visible layout variant: onCreateView picks one of the lite layouts, and loadSamplerUi hides
     * it and switches this field to the sampler layout.
     */
    private View layoutView;
    /**
     * Map key of the selected face, in samplerWatchfaces for the sampler UI or watchfaces for the
     * grid; it is not a grid position.
     */
    int selectedIndex;
    Activity activity;
    private boolean hasSampler;
    ImageView watchfacePreview;
    HostManagerInterface backend = null;
    private GridSpacingDecoration itemDecoration;

    // Attr to support sampler
    int selectedSampler;
    /**
     * Face set version from the saved setup; it stays 0 until a setup supplies WF_VER and chooses
     * which map PrepareWatchfaceMap builds.
     */
    private int wfVersion;

    /**
     * Set once the backend is available; onStart only refreshes the HR hint after this, when the
     * UI has been built.
     */
    private boolean backendConnected;
    /**
     * Read in loadWatchfaceState; onConnected rebuilds the UI while it holds -1.
     */
    private int deviceType;
    private View loadingView = null;
    /**
     * One SamplerAdapter per sampler face, added for keys 0 to size-1 in order, so selectedIndex
     * indexes it directly; cleared on every sampler rebuild.
     */
    final ArrayList<SamplerAdapter> previewAdapters = new ArrayList<>();
    private String watchfaceType = null;
    /**
     * Receives backend watch face update messages once registered through
     * setWatchfaceUpdateListener.
     */
    private ReloadHandler reloadHandler = new ReloadHandler();
    private RoamingEventListener roamingListener;
    /**
     * Static so the static getDisplayIndex and isHrWatchface can use it; getDisplayIndex refills
     * it, and the grid builder reads keys 0 to size-1.
     */
    private static HashMap<Integer, WatchfaceInfo> watchfaces = null;
    /**
     * Sampler face map built in loadWatchfaceState; shared with SamplerSelectListener and outside
     * callers through getSamplerWatchfaces.
     */
    static HashMap<Integer, WatchfaceInfo> samplerWatchfaces = null;
    private View previewContainer;
    private View listLayout;
    private WacthFaceGridRecyclerAdapter gridAdapter;
    private WatchlistAdapter listAdapter;
    private boolean tabEnabled;
    static final String TAG = WatchfaceFragment.class.getSimpleName();
    private RecyclerView watchfaceList;
    /**
     * Timer for the pending auto-hide of the go-to-top button; a new one is made on each fast
     * scroll after cancelGoToTopHide stops the last.
     */
    private Timer hideTimer = null;
    private TimerTask hideTask = null;
    private ImageButton goToTopButton;
    /**
     * Disables the UI on disconnect and re-enables it on connect; subscribed in onCreateView and
     * unsubscribed in onDestroy.
     */
    private final ConnectionManager.IEvents connectionListener =
            new ConnectionManager.IEvents()
            {
                @Override
                public void onDisconnected()
                {
                    WatchFaceLog.warning(TAG,"onDisconnected");
                    tabEnabled = false;
                    updateUiEnabled(tabEnabled);
                }

                @Override
                public void onReceived(Intent intent){}
                @Override
                public void onConnected()
                {
                    WatchFaceLog.warning(TAG,"onConnected");
                    // While deviceType is still -1 the UI is rebuilt on connect, before the views
                    // are re-enabled.
                    if (deviceType == -1)
                    {
                        WatchFaceLog.error(TAG, "onConnected Device type error going to load ui");
                        loadWatchfaceUi();
                    }
                    tabEnabled = true;
                    updateUiEnabled(tabEnabled);
                }
            };

    /**
     * Needs previewContainer and listLayout from onCreateView or loadSamplerUi. Disabled views are
     * dimmed to 0.5 and 0.4 alpha. If both adapters exist after switching UIs, only the grid
     * adapter is updated.
     */
    private void updateUiEnabled(boolean tabEnabled)
    {
        previewContainer.setEnabled(tabEnabled);
        previewContainer.setAlpha(tabEnabled ? 1f : 0.5f);
        listLayout.setEnabled(tabEnabled);
        listLayout.setAlpha(tabEnabled ? 1f : 0.4f);
        if(gridAdapter != null)
        {
            gridAdapter.setClickable(tabEnabled);
            gridAdapter.notifyDataSetChanged();
        }
        else if(listAdapter != null)
        {
            listAdapter.setEnabledState(tabEnabled);
            listAdapter.notifyDataSetChanged();
        }
    }
    /**
     * On a tab index change, re-checks whether the watch face tab may be enabled and applies that
     * to the views.
     */
    private final ConnectedListener tabListener = new ConnectedListener()
    {
        @Override
        public void onIndexChanged(int tabId)
        {
            WatchFaceLog.info(TAG,"mConnectedTabListener :: action tabId ["+ tabId + "]");
            tabEnabled = ClockUtils.canWFTabBeEnabled(activity);
            updateUiEnabled(tabEnabled);
        }
    };
    /**
     * A cloud restore broadcast rebuilds the whole UI, so the restored setup is read again.
     */
    private BroadcastReceiver restoreReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            WatchFaceLog.info(TAG,"onReceive going to load ui");
            loadWatchfaceUi();
        }
    };

    // Shows or hides the go-to-top button; msg.what carries the visibility
    private Handler goToTopHandler = new Handler()
    {
        // The no-argument Handler binds to the looper of the thread that constructs the fragment,
        // so the TimerTask can post here from its own thread.
        public void handleMessage(Message msg)
        {
            int aResponse = msg.what;
            WatchFaceLog.info(TAG,"mGoToTopButtonDismissHandler - action : " + aResponse);
            if (goToTopButton != null)
                goToTopButton.setVisibility(aResponse);
        }
    };

    /**
     * Builds the SELECTED_WF payload for the band; clockPosition is the face's band index, not its
     * list key. The grid UI passes bandIndexSampler as samplerPos. A JSONException is only logged,
     * and the object is returned as filled so far.
     */
    final JSONObject createSelectionJson(int clockPosition, int samplerPos)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("MSG_KEY", "SELECTED_WF");
            json.put("WATCH_FACE_POSITION", clockPosition);
            json.put("SAMPLER_POSITION", samplerPos);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        WatchFaceLog.info(TAG,"selectedClock JSON = " + json);
        return json;
    }

    /**
     * Drops the pending timer and every queued show or hide message, so a stale message from an
     * earlier scroll can't override the newest state.
     */
    private void cancelGoToTopHide()
    {
        if (hideTimer != null)
            hideTimer.cancel();

        if(goToTopHandler != null)
        {
            goToTopHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Chooses the sampler preview frame from the SKU color code of watchfaceType. Only ZS, in any
     * case, gives the silver frame; any other value, null included, gives black.
     */
    private int getSliverBackgroundRes()
    {
        String region = ClockUtils.getSkuColorcode(watchfaceType);
        if ("ZS".equalsIgnoreCase(region))
        {
            return R.drawable.gearmanager_preview_watch_moden_sliver;
        }
        else
            return R.drawable.gearmanager_preview_watch_moden_black;
    }
    /**
     * Lite preview frame: ZW gives white, ZY gives yellow, and everything else, null included,
     * gives black.
     */
    private int getLiteBackgroundRes()
    {
        String region = ClockUtils.getSkuColorcode(watchfaceType);
        if ("ZW".equalsIgnoreCase(region))
        {
            return R.drawable.gearmanager_preview_watch_moden_lite_white;
        }
        else if ("ZY".equalsIgnoreCase(region))
        {
            return R.drawable.gearmanager_preview_watch_moden_lite_yellow;
        }
        else
            return R.drawable.gearmanager_preview_watch_moden_lite_black;
    }
    /**
     * Refills the static watchfaces map for wfVersion and returns the first key whose
     * bandIndexMain equals clockPos and whose sampler matches. A face sampler of -1 or a requested
     * sampler of -1 matches anything. It returns -1 when nothing matches. Example: for clockPos 3
     * and sampler 2, an entry (3, 1) is skipped, while (3, 2) or (3, -1) is taken. Which key wins
     * among several matches follows HashMap iteration order.
     */
    public static int getDisplayIndex(int clockPos, int selectedSampler, int wfVersion)
    {
        watchfaces = PrepareWatchfaceMap.getModenLiteMap(watchfaces, wfVersion);

        int index = -1;
        for (Map.Entry<Integer, WatchfaceInfo> item : watchfaces.entrySet())
        {
            WatchfaceInfo info = item.getValue();
            if (info.bandIndexMain == clockPos && (info.bandIndexSampler == -1
                    || selectedSampler == -1
                    || selectedSampler == info.bandIndexSampler))
            {
                index = item.getKey();
                break;
            }
        }

        WatchFaceLog.warning(TAG, "getDisplayIndex returning: " + index);
        return index;
    }

    public static HashMap<Integer, WatchfaceInfo> getSamplerWatchfaces()
    {
        return samplerWatchfaces;
    }

    /**
     * Needs backend and activity set. With no saved setup, clockPos stays 0 and selectedSampler
     * and wfVersion keep their earlier values. With bad JSON, fields read before the failing key
     * keep their new values. In the sampler branch, selectedIndex is left unchanged when no face
     * has band index clockPos.
     */
    private void loadWatchfaceState()
    {
        btAddress = HostManagerUtils.getCurrentDeviceID(activity);
        if(btAddress == null)
        {
            // fall back when there is no current device
            btAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(activity);
        }
        watchfaceType = backend.getInfo(6, btAddress);
        deviceType = HostManagerUtils.getDeviceTypeInt(this.getContext());
        // Only device type 370 takes the sampler path; this flag steers loadWatchfaceUi,
        // registerRoamingListener, getCurrentWatchfaceName and onStart.
        hasSampler = 370 == deviceType;
        WatchFaceLog.info(TAG,"btAddress:" + btAddress);
        String wfSetup = backend.getPreferenceWithFilename(btAddress,
                ClockUtils.getWatchfacesSharedPref(btAddress), "watcface_setup");
        WatchFaceLog.warning(TAG,"WFSetup:" + wfSetup);
        int clockPos = 0;
        if (wfSetup != null)
        {
            try
            {
                JSONObject json = new JSONObject(wfSetup);
                clockPos = json.getInt("WATCH_FACE_POSITION");
                selectedSampler = json.getInt("SAMPLER_POSITION");
                wfVersion = json.getInt("WF_VER");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if(hasSampler)
        {
            // The map must be built before the search below, which turns the saved band index into
            // a map key.
            samplerWatchfaces = PrepareWatchfaceMap.getModenMap(samplerWatchfaces, wfVersion, watchfaceType);
            for (Map.Entry<Integer, WatchfaceInfo> item : samplerWatchfaces.entrySet())
            {
                WatchfaceInfo info = item.getValue();
                if (info.bandIndexMain == clockPos)
                {
                    selectedIndex = item.getKey();
                    break;
                }
            }
        }
        else
        {
            // The grid UI also matches the sampler, and this call refills the static watchfaces
            // map that the grid builder reads.
            selectedIndex = getDisplayIndex(clockPos, selectedSampler, wfVersion);
        }
    }

    /**
     * Clearing the scroll listeners first keeps rebuilds from stacking listeners on the same list.
     */
    private void setupScrollToTop(RecyclerView watchfaceList)
    {
        goToTopButton = rootView.findViewById(R.id.scroll_to_top);
        goToTopButton.setOnClickListener(v -> onScrollToTopClick(watchfaceList, v));
        watchfaceList.clearOnScrollListeners();
        watchfaceList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                WatchFaceLog.info(TAG,"mGoToTopButtonDismissHandler: setOnScrollChangeListener2");
                // Example: dy 25 shows the button and schedules a hide; dy 5 or -30 hides it at
                // once.
                if (dy <= 10)
                {
                    cancelGoToTopHide();
                    if(goToTopHandler != null)
                    {
                        goToTopHandler.sendEmptyMessage(View.GONE);
                    }
                }
                else
                {
                    cancelGoToTopHide();
                    if(goToTopHandler != null)
                    {
                        goToTopHandler.sendEmptyMessage(View.VISIBLE);
                        hideTimer = new Timer();
                        hideTask = new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                if(goToTopHandler != null)
                                {
                                    WatchFaceLog.info(TAG,"mTimerTask");
                                    goToTopHandler.sendEmptyMessage(View.GONE);
                                }
                            }
                        };
                        // After 3000 ms the task runs on the Timer thread and only posts GONE to
                        // the handler, leaving the view untouched.
                        hideTimer.schedule(hideTask, 3000);
                    }
                }
            }
        });
    }

    /**
     * Reads the static watchfaces map. It returns false while the map is unfilled, for an unknown
     * key, or for any file name outside the list below.
     */
    public static boolean isHrWatchface(int index)
    {
        boolean isHr = false;
        if (watchfaces != null)
        {
            WatchfaceInfo info = watchfaces.get(index);
            if (info == null)
            {
                WatchFaceLog.info(TAG, "info == null with key = " + index);
            } else
            {
                String name = info.fileName;
                WatchFaceLog.info(TAG, "isHrWatchface file name: " + name);
                switch (name)
                {
                    case "date3":
                    case "info2":
                    case "info3":
                    case "battery2":
                    case "battery3":
                    case "date2":
                    case "health_info":
                    case "health_info3":
                    case "info5":
                    case "info6":
                    case "big_time3":
                    case "heart_rate":
                        isHr = true;
                        break;
                }
            }
        }
        return isHr;
    }

    private void onScrollToTopClick(RecyclerView watchfaceList, View v)
    {
        scrollToTop(watchfaceList);
        cancelGoToTopHide();
        // Hides the button at once instead of waiting for the timer just cancelled.
        goToTopHandler.sendEmptyMessage(View.GONE);
    }

    /**
     * Common rebuild path for create, backend connect, connect with an unknown device type,
     * restore broadcasts and update messages. State is read first because both builders depend on
     * hasSampler, selectedIndex and the maps. The enable state is applied last, to the views the
     * builder has just looked up.
     */
    private void loadWatchfaceUi()
    {
        tabEnabled = ClockUtils.canWFTabBeEnabled(activity);
        WatchFaceLog.info(TAG,"isWFTabEnabled:" + tabEnabled);
        loadWatchfaceState();

        if (hasSampler)
        {
            loadSamplerUi();
        }
        else
        {
            loadUiWithoutSampler();
        }
        updateUiEnabled(tabEnabled);
    }

    /**
     * Pairs samplerWatchfaces key i with bitmapData entry i by position. A null bitmap list
     * returns before the layout switch. A null resource folder returns after the switch, leaving
     * previewAdapters empty.
     */
    private void loadSamplerUi()
    {
        WatchFaceLog.info(TAG,"loadWFUIwithSampler");
        ArrayList<BitmapHolder> bitmapData;

        bitmapData = HostManagerUtils.createWatchFaceDataList(btAddress, wfVersion);
        if (bitmapData == null)
        {
            return;
        }

        // The lite layout from onCreateView is hidden first; the views below are looked up again
        // because updateUiEnabled and the selection code use these fields.
        layoutView.setVisibility(View.GONE);
        layoutView = rootView.findViewById(R.id.fragment_watchface_moden);
        layoutView.setVisibility(View.VISIBLE);
        watchfacePreview = layoutView.findViewById(R.id.watchface);
        ImageView watchfaceBackground = layoutView.findViewById(R.id.watchImageBackground);
        watchfaceBackground.setImageDrawable(activity.getDrawable(getSliverBackgroundRes()));
        previewContainer = layoutView.findViewById(R.id.wf_preview);
        listLayout = layoutView.findViewById(R.id.watchface_list_layout);
        watchfaceList = layoutView.findViewById(R.id.watchface_list);
        setupScrollToTop(watchfaceList);
        // Cleared so a rebuild doesn't add a second set of adapters behind the indexes used for
        // selection.
        previewAdapters.clear();

        // Additional data set for watch preview list adapter
        ArrayList<String> titles = new ArrayList<>();

        String watchfaceFolo = ClockUtils.getWatchFaceRscFolder(activity, btAddress);
        if (watchfaceFolo == null)
            return;
        int listSize = samplerWatchfaces.size();
        for (int i = 0; i < listSize; i++)
        {
            WatchfaceInfo item = samplerWatchfaces.get(i);

            titles.add(activity.getString(item.resId));
            BitmapHolder tmp = bitmapData.get(i);
            ArrayList<Bitmap> sliderData = new ArrayList<>();
            // Additional data set for watch list adapter
            for (Bitmap bitmap : tmp.getBitmaps())
            {
                sliderData.add(bitmap);
            }

            SamplerAdapter mSamplerAdapter = new SamplerAdapter(sliderData, activity);
            // The face with band index 5 only accepts touches when backend value 45 is true;
            // applyRoaming keeps this in step later.
            if (item.bandIndexMain == 5)
            {
                boolean isRoamingEnabled = backend.getValue(45);
                mSamplerAdapter.setTouchEnabled(isRoamingEnabled);
                WatchFaceLog.warning(TAG,"isRoaming:" + isRoamingEnabled);
            }
            previewAdapters.add(mSamplerAdapter);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        watchfaceList.setLayoutManager(layoutManager);

        listAdapter = new WatchlistAdapter(activity, titles, previewAdapters);
        // Set initial selection
        WatchFaceLog.warning(TAG,"watch:"+selectedIndex+"  samplepos:"+selectedSampler);
        // Guards the initial preview against an unmatched saved face or sample. Example: with 4
        // faces, selectedIndex 4, or a sample beyond that face's bitmap count, only logs. The list
        // selection below is set either way.
        if(selectedIndex<0||selectedSampler<0||selectedIndex>=previewAdapters.size()||selectedSampler>=previewAdapters.get(selectedIndex).getItemCount())
        {
            WatchFaceLog.error(TAG,"indexOutofBounds");
        }
        else
        {
            watchfacePreview.setImageBitmap(previewAdapters.get(selectedIndex).getBitmap(selectedSampler));
            SALogUtil.registerPrefDetailSALog(getContext(), "1601",samplerWatchfaces.get(selectedIndex).fileName);
        }
        listAdapter.setSelection(selectedIndex, selectedSampler);
        // Picks go through SamplerSelectListener, which writes back selectedIndex and
        // selectedSampler on this fragment.
        SelectListener listener = new SamplerSelectListener(this);
        listAdapter.setSelectionListener(listener);
        watchfaceList.setAdapter(listAdapter);

    }

    /**
     * Builds the grid from watchfaces, which loadWatchfaceState has just refilled through
     * getDisplayIndex. For each face it uses a localized image from a folder named after the file
     * if that folder exists, and otherwise a sibling .png file.
     */
    private void loadUiWithoutSampler()
    {
        WatchFaceLog.info(TAG,"loadWFUIwithoutSampler");
        ImageView watchfaceBackground = layoutView.findViewById(R.id.watchImageBackground);
        watchfaceBackground.setImageDrawable(activity.getDrawable(getLiteBackgroundRes()));
        RecyclerView watchfaceGrid = layoutView.findViewById(R.id.watchface_grid);
        TextView hrSubtext = layoutView.findViewById(R.id.hr_subtext);
        String mTizenIdPrev = HostManagerInterface.getInstance().getInfo(1, btAddress);
        if (HostManagerUtils.isHRPopUPFirmwareVersionEligible(btAddress, mTizenIdPrev))
        {
            hrSubtext.setText(activity.getString(R.string.hr_subtext_old));
        }
        else
        {
            hrSubtext.setText(activity.getString(R.string.hr_subtext_new));
        }
        // Additional data set for watch list adapter
        final ArrayList<String> titles = new ArrayList<>();
        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
        // Map key of each grid position, since faces whose image is missing are skipped.
        final ArrayList<Integer> gridKeys = new ArrayList<>();

        String watchfaceFolder = ClockUtils.getWatchFaceRscFolderFromHM(activity);
        if (watchfaceFolder == null)
        {
            return;
        }

        int listSize = watchfaces.size();
        WatchFaceLog.info(TAG,"watchfacesWithoutSampler size:" + listSize);
        // Allows one unpack request and restart per build, so a face with no image can't loop
        // forever.
        boolean retryUnzip = false;
        for (int i = 0; i < listSize; i++)
        {
            WatchfaceInfo info = watchfaces.get(i);
            String folderpath = watchfaceFolder + info.fileName;
            File file = new File(folderpath);
            String filepath;
            if (file.exists())
            {
                String versionString = HostManagerInterface.getInstance().getInfo(10, btAddress);
                filepath = ClockUtils.getLocaleimageName(btAddress, activity, folderpath + "/" + file.getName(), versionString);
            }
            else
                filepath = folderpath + ".png";
            File fileVal = new File(filepath);
            if (fileVal.exists())
            {
                titles.add(getString(info.resId));
                bitmaps.add(ClockUtils.getBitmapFromFile(filepath));
                gridKeys.add(i);
            }
            else if (!retryUnzip)
            {
                WatchFaceLog.info(TAG,"unZipe...");
                // On the first missing image it sends message 1987 to the backend, returning
                // without a grid if the send fails. It then rescans from the start with emptied
                // lists.
                if (!backend.sendMessagetoHM(1987, null, btAddress))
                {
                    return;
                }
                // Retry to find the wf image file
                retryUnzip = true;
                // Set to -1 because the loop's i++ runs before the next pass, so the rescan starts
                // at key 0.
                i = -1;
                bitmaps.clear();
                titles.clear();
                gridKeys.clear();
                continue;
            }
            else
            {
                // A miss after the retry skips the face; gridKeys keeps the key of each position.
                WatchFaceLog.error(TAG,"file not found !!! " + filepath);
            }
        }

        // Three columns, matching the span given to GridSpacingDecoration in onCreateView.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        watchfaceGrid.setLayoutManager(layoutManager);
        // Removing before adding keeps exactly one spacing decoration when the grid is rebuilt.
        watchfaceGrid.removeItemDecoration(itemDecoration);
        watchfaceGrid.addItemDecoration(itemDecoration);

        gridAdapter = new WacthFaceGridRecyclerAdapter(bitmaps, titles, activity);
        // Maps the selected key to its grid position. Example: if key 1 had no image, gridKeys is
        // [0, 2, 3, …] and key 2 sits at position 1. A selected face without an image gives -1.
        final int gridIndex = gridKeys.indexOf(selectedIndex);
        gridAdapter.setSelectedWatchfaceIndex(gridIndex);
        // Set initial selection
        if(gridIndex<0||gridIndex>=bitmaps.size())
        {
            WatchFaceLog.error(TAG,"indexOutofBounds");
        }
        else
        {
            watchfacePreview.setImageBitmap(bitmaps.get(gridIndex));
            SALogUtil.registerPrefDetailSALog(getContext(), "1603",watchfaces.get(selectedIndex).fileName);
            hrSubtext.setVisibility(shouldShowHrSubtext(selectedIndex) ? View.VISIBLE : View.GONE);
        }
        gridAdapter.setOnItemClickListener(new WacthFaceGridRecyclerAdapter.customOnItemClickListener()
        {
            @Override
            public void onItemClicked(final int pos)
            {
                WatchFaceLog.warning(TAG,"onclick:watch:" + pos);
                watchfacePreview.setImageBitmap(bitmaps.get(pos));
                // pos is a grid position; gridKeys turns it back into the watchfaces key used for
                // lookup, logging and selectedIndex.
                final int key = gridKeys.get(pos);
                WatchfaceInfo info = watchfaces.get(key);
                // The face's bandIndexSampler is sent as the sample, so a face without samples
                // sends its stored value unchanged.
                JSONObject json = createSelectionJson(info.bandIndexMain, info.bandIndexSampler);
                backend.sendSAMessageToBand(btAddress, 6, "SELECTED_WF", json.toString());
                selectedIndex = key;
                SALogUtil.insertSALog("162",
                        1604L, "Sampler", watchfaces.get(key).fileName);
                hrSubtext.setVisibility(shouldShowHrSubtext(key) ? View.VISIBLE : View.GONE);
                //Update rating count
                AppRatingSettings.addCount(activity.getBaseContext(), 1, true);
            }

        });
        watchfaceGrid.setAdapter(gridAdapter);
    }

    /**
     * Sampler UI only; an earlier listener is unregistered first, so repeated rebuilds keep a
     * single registration.
     */
    private void registerRoamingListener()
    {
        if (hasSampler)
        {
            if (roamingListener != null)
                backend.unRegisterRoamingEventListener(TAG, roamingListener);
            roamingListener = new RoamingEventListener.Stub()
            {
                @Override
                public void roamingEnabled(boolean isRoamingEnabled)
                {
                    WatchFaceLog.warning(TAG,"roaming enabled:" + isRoamingEnabled);
                    // The stub's callback comes in over the binder, so the UI change is posted to
                    // the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            applyRoaming(isRoamingEnabled);
                        }
                    });
                }
            };

            backend.registerRoamingEventListener((RoamingEventListener.Stub) roamingListener);
        }
    }

    /**
     * Roaming on selects the band index 5 face at sample 0. Roaming off restores the face and
     * sample saved under watchface_before_roaming, or band index 0 and sample 0 when none is
     * saved. The target is the first samplerWatchfaces key with that band index, or key 0 if none
     * matches. Example: saved position 2 and sample 1 select the key whose bandIndexMain is 2,
     * with sample 1 highlighted.
     */
    private void applyRoaming(boolean isRoamingEnabled)
    {
        int selectionLoc = 0;
        int samplePos = 0;
        int wfType = 5;

        if (!isRoamingEnabled)
        {
            wfType = 0;
            String currWFJSonSet = backend.getPreferenceWithFilename(btAddress, ClockUtils.getWatchfacesSharedPref(btAddress), "watchface_before_roaming");
            if (currWFJSonSet != null)
            {
                try
                {
                    JSONObject json = new JSONObject(currWFJSonSet);
                    wfType = json.getInt("WATCH_FACE_POSITION");
                    samplePos = json.getInt("SAMPLER_POSITION");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }

        for (Map.Entry<Integer, WatchfaceInfo> item : samplerWatchfaces.entrySet())
        {
            if (item.getValue().bandIndexMain == wfType)
            {
                selectionLoc = item.getKey();
                break;
            }
        }

        if  (previewAdapters != null)
        {
            if (previewAdapters.size() > selectionLoc)
            {
                SamplerAdapter roamingAdapter = previewAdapters.get(selectionLoc);
                // The band index 5 face follows the roaming flag, while any other target face is
                // made touchable.
                if (wfType == 5)
                {
                    roamingAdapter.setTouchEnabled(isRoamingEnabled);
                }
                else
                {
                    // Enable previous WF adapter
                    roamingAdapter.setTouchEnabled(true);
                }
                roamingAdapter.setSelectedPosition(samplePos);
                roamingAdapter.notifyDataSetChanged();

                // The previously selected adapter loses its highlight and gets the same touch
                // rule, so only the new target shows a selection.
                if(selectedIndex != selectionLoc)
                {
                    // Disable focus for others
                    SamplerAdapter othersAdapter = previewAdapters.get(selectedIndex);
                    othersAdapter.setSelectedPosition(-1);
                    if (samplerWatchfaces.get(selectedIndex).bandIndexMain == 5)
                    {
                        othersAdapter.setTouchEnabled(isRoamingEnabled);
                    }
                    else
                    {
                        othersAdapter.setTouchEnabled(true);
                    }
                    othersAdapter.notifyDataSetChanged();
                }
                if (listAdapter != null)
                {
                    // Both rows are refreshed so the old highlight clears and the new one appears.
                    listAdapter.setSelection(selectionLoc, samplePos);
                    listAdapter.notifyItemChanged(selectionLoc);
                    listAdapter.notifyItemChanged(selectedIndex);
                }
            }
            // Selection state is updated even when the adapter list is too short; the preview is
            // only redrawn when an adapter exists at the new key.
            selectedIndex = selectionLoc;
            selectedSampler = samplePos;
            if (selectedIndex < previewAdapters.size())
                watchfacePreview.setImageBitmap(previewAdapters.get(selectedIndex).getBitmap(selectedSampler));
        }
    }

    /**
     * pos is a watchfaces key; the hint shows only for an HR face while the HR widget is not
     * added.
     */
    private boolean shouldShowHrSubtext(int pos)
    {
        boolean isNotHrConnected = HMWidgetsLayout.isHRWidgetNotAdded(activity);
        boolean isHrWf = isHrWatchface(pos);
        return isNotHrConnected && isHrWf;
    }

    /**
     * Backend callback registered in onCreateView when the backend was not yet available. It
     * repeats the immediate build done there, but only while the fragment is attached.
     */
    @Override
    public void onBackendConnected()
    {
        backendConnected = true;
        loadingView.setVisibility(View.GONE);

        // Only load the UI while the fragment is added.
        if (isAdded())
        {
            WatchFaceLog.info(TAG, "onBackendConnected isAdded going to load ui");
            loadWatchfaceUi();
            registerRoamingListener();
            // Update messages go to reloadHandler, which rebuilds on what == 1.
            backend.setWatchfaceUpdateListener(reloadHandler);
        }
    }

    /**
     * Returns the file name in the sampler UI and the localized title in the grid UI. It returns
     * null when the backend is missing or unavailable, or when the selected key is absent.
     */
    public String getCurrentWatchfaceName()
    {
        String currentWF = null;
        if (backend != null && backend.IsAvailable())
        {
            if (hasSampler)
            {
                if (samplerWatchfaces != null)
                {
                    WatchfaceInfo wfInfo = samplerWatchfaces.get(selectedIndex);
                    if (wfInfo != null)
                    {
                        currentWF = wfInfo.fileName;
                    }
                }
            }
            else if (watchfaces != null && watchfaces.get(selectedIndex) != null)
            {
                currentWF = this.getString(watchfaces.get(selectedIndex).resId);
            }
        }

        WatchFaceLog.warning(TAG,"getCurrentWatchfaceName - " + currentWF);
        return currentWF;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_watchface, container, false);

        final Configuration configuration = getResources().getConfiguration();
        WatchFaceLog.warning(TAG,"onCreateView - screenHeightDp : " + configuration.screenHeightDp);

        // Load lite layout
        if (configuration.screenHeightDp > 700)
        {
            layoutView = rootView.findViewById(R.id.fragment_watchface_modenlite_s);
            WatchFaceLog.info(TAG,"onCreateView - load type s");
        }
        else
        {
            layoutView = rootView.findViewById(R.id.fragment_watchface_modenlite);
            WatchFaceLog.info(TAG,"onCreateView - load type normal");
        }
        layoutView.setVisibility(View.VISIBLE);

        watchfacePreview = layoutView.findViewById(R.id.watchface);
        previewContainer = layoutView.findViewById(R.id.wf_preview);
        listLayout = layoutView.findViewById(R.id.watchface_list_layout);
        // backend and activity must be set here, before the early loadWatchfaceUi call below can
        // run.
        backend = HostManagerInterface.getInstance();
        activity = getActivity();

        itemDecoration = new GridSpacingDecoration(activity, 3);
        loadingView = layoutView.findViewById(R.id.clocklist_loading_container);

        // Both subscriptions are undone in onDestroy.
        ConnectionManager.getInstance().subscribe(connectionListener);

        ConnectionNotifier.getInstance().addConnectedListener(tabListener);

        // If the backend is already up the UI is built now; otherwise the loading view shows until
        // onBackendConnected.
        if (BaseHostManagerInterface.getObject().IsAvailable())
        {
            WatchFaceLog.info(TAG, "onCreateView going to load ui");
            backendConnected = true;
            loadWatchfaceUi();
            registerRoamingListener();
            backend.setWatchfaceUpdateListener(reloadHandler);
        }
        else
        {
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(this);
            loadingView.setVisibility(View.VISIBLE);
        }

        // Register to get clock cloud restore action.
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        // Only senders holding the named permission can deliver the broadcast; unregistered in
        // onDestroy.
        activity.registerReceiver(restoreReceiver, aFilter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER", null);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        // Stops the pending hide timer and queued messages before the views are torn down.
        cancelGoToTopHide();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        WatchFaceLog.warning(TAG, "onDestroy()");
        if (backend != null)
        {
            // Detaches this fragment from every backend callback it may have registered, so none
            // reaches it after destruction.
            backend.removeListenerForBackendConnection(this);
            backend.setWatchfaceUpdateListener(null);
            if (roamingListener != null)
            {
                // Unregister event handler
                backend.unRegisterRoamingEventListener(TAG, roamingListener);
                roamingListener = null;
            }
        }

        ConnectionNotifier.getInstance().removeConnectedListener(tabListener);
        ConnectionManager.getInstance().unsubscribe(connectionListener);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered; that case is only logged.
            activity.unregisterReceiver(restoreReceiver);
        }catch(IllegalArgumentException e){
            WatchFaceLog.error(TAG, "IllegalArgumentException:" + e.toString());
        }

        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        WatchFaceLog.info(TAG,"onStart");
        // Refreshes the HR hint on return, since the HR widget state may have changed; only the
        // grid UI has this hint.
        if(backendConnected && !hasSampler)
        {
            TextView hrSubtext = layoutView.findViewById(R.id.hr_subtext);
            if(hrSubtext != null)
            {
                hrSubtext.setVisibility(shouldShowHrSubtext(selectedIndex) ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void scrollToTop(RecyclerView wfItemList)
    {
        if(wfItemList != null) {
            // Smooth scroll to the first item; a null list is ignored.
            wfItemList.smoothScrollToPosition(0);
        }
    }

    /**
     * Only message 1 rebuilds the UI, and only while the fragment is attached; other codes are
     * ignored.
     */
    private class ReloadHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    if (isAdded())
                    {
                        loadWatchfaceUi();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Non-static inner class, so each subclass such as SamplerSelectListener is bound to one
     * fragment instance.
     */
    abstract class SelectListener
    {
        abstract void onSampleSelected(int selectedClockPosition, int sample);
    }

}
