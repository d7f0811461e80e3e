/*
 * Shows the watch faces of the current wearable as a preview plus a picker, and sends the chosen
 * face to the device. onCreateView picks a layout by screen height and subscribes to connection
 * events. When the backend is available (now, or later via onBackendConnected), it calls loadUI.
 * loadUI runs initClockSetup, which reads the device id, SKU, device type and stored selection and
 * builds a static face map. It then builds either a per-face sampler list (device type 370) or an
 * image grid. Both static maps, watchfaceDisplayIndex and samplerPos hold the selection that
 * clicks, roaming events and reloads update, and onDestroy removes every listener.
 */
package com.samsung.android.modenplugin.activity.clocks;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.hostmanager.aidl.RoamingEventListener;
import com.samsung.android.hostmanager.aidl.WatchFaceData;
import com.samsung.android.hostmanager.aidl.WatchfaceInfo;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import app.alreto.connection.ConnectionNotifier;
import app.alreto.connection.ConnectedListener;
import app.alreto.connection.SelectedListener;
import com.samsung.android.modenplugin.activity.clocks.logs.WLOG;
import com.samsung.android.modenplugin.activity.widgets.HMWidgetsLayout;
import com.samsung.android.modenplugin.cards.HostManagerConnectionInterface;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import com.samsung.android.uhm.framework.BaseHostManagerInterface;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HostManagerConnectionInterface so it can be handed to setListenerForBackendConnection
 * and receive onBackendConnected when the backend was not ready at onCreateView.
 */
public class WatchFaceFragment extends BaseFragment implements HostManagerConnectionInterface {
    private static final String TAG = WatchFaceFragment.class.getSimpleName();

    /**
     * Lite face map keyed by display index, null until getDisplayIndex first builds it through
     * PrepareWatchfaceMap.getModenLiteMap. Being static, isHrWatchface can read it without an
     * instance.
     */
    private static HashMap<Integer, WatchfaceInfo> watchfacesWithoutSampler = null;
    /**
     * Sampler face map, built in initClockSetup and exposed by getModenMap. loadWFUIwithSampler
     * reads keys 0..size-1, so the adapter at position i in samplerListAdapters belongs to the
     * entry with key i.
     */
    private static HashMap<Integer, WatchfaceInfo> watchfacesWithSampler = null;

    /**
     * Set only by the grid (lite) loader. enableWFTab checks it before watchListAdapter.
     */
    private WacthFaceGridRecyclerAdapter wacthFaceGridRecyclerAdapter;
    private WatchFaceListAdapter watchListAdapter;
    private HostManagerInterface mHostManagerInterface = null;
    private String btAddress;
    private RecyclerView watchfacelist;
    private ImageView preview;
    private View previewLayout;
    private View watchfaceListLayout;
    private View rootView;
    private View currView;
    private boolean isSamplerSupported;
    private boolean isBackendConnected;
    private Activity mActivity;
    /**
     * Holds -1 when getDisplayIndex finds no matching lite face. Both loaders then skip the
     * preview.
     */
    private int watchfaceDisplayIndex;//index of the watch face currently displayed
    private int watchfaceVersion;
    /**
     * Sampler slot within the displayed face, taken from the stored setup, a list click or a
     * roaming change.
     */
    private int samplerPos;
    /**
     * Filled by initClockSetup. onConnected reloads the UI when it holds -1, the value it logs as
     * a device type error.
     */
    private int mDeviceType;
    private RoamingEventListener roamingEventListener;
    private SpacesItemDecoration spacesItemDecoration;
    private View progressBarLayout = null;
    /**
     * One adapter per sampler face in map key order. Cleared and refilled on every sampler load so
     * reloads do not append.
     */
    private final ArrayList<SamplerListAdapter> samplerListAdapters = new ArrayList<>();
    private String skuCode = null;
    /**
     * Given to setWatchfaceUpdateListener once the backend is up. A message with what == 1 reloads
     * the UI.
     */
    private WatchfaceEventHandler mHandler = new WatchfaceEventHandler();

    /**
     * Updated from connection events and tab actions; controls whether the watch face tab is enabled
     */
    private boolean isWFTabEnabled;

    /**
     * Connection state drives the tab: connecting enables it, disconnecting disables it. Only
     * onConnected may also rebuild the UI.
     */
    private ConnectionManager.IEvents mConnectionEvents = new ConnectionManager.IEvents() {
        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onConnected() {
            WLOG.d(TAG, "onConnected");
            // A device type of -1 means the earlier load could not read the type, so the UI is
            // rebuilt now that the device is reachable.
            if (mDeviceType == -1) {
                Log.d(TAG, "onConnected Device type error going to load ui");
                loadUI();
            }
            isWFTabEnabled = true;
            enableWFTab(isWFTabEnabled);
        }

        @Override
        public void onDisconnected() {
            WLOG.d(TAG, "onDisconnected");
            isWFTabEnabled = false;
            enableWFTab(isWFTabEnabled);
        }
    };

    /**
     * On a tab change the enabled state is recomputed by ClockUtils rather than set to true, so a
     * tab switch can also disable the picker.
     */
    private final ConnectedListener mConnectedTabListener = new ConnectedListener() {
        @Override
        public void onIndexChanged(int tabId) {

            WLOG.d(TAG, "mConnectedTabListener :: action tabId [" + tabId + "]");
            isWFTabEnabled = ClockUtils.canWFTabBeEnabled(mActivity);
            enableWFTab(isWFTabEnabled);
        }
    };

    //sepecial case where host is clearing data using SCLOUD_RESTORE intent
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A full reload makes initClockSetup re-read the stored setup preference, so the
            // picker reflects the restored data.
            WLOG.d(TAG, "onReceive");
            Log.d(TAG, "onReceive going to load ui");
            loadUI();
        }
    };

    /**
     * Only one of two containers inside fragment_watchface is made visible. The sampler loader
     * later hides it and shows the moden container instead.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_watchface, container, false);
        Configuration config = getResources().getConfiguration();
        WLOG.d(TAG, "onCreateView - screenHeightDp : " + config.screenHeightDp);
        // Screens taller than 700dp get the "s" container; for example 640dp loads the normal one.
        if (config.screenHeightDp > 700) {
            currView = rootView.findViewById(R.id.fragment_watchface_modenlite_s);
            WLOG.d(TAG, "onCreateView - load type s");
        } else {
            currView = rootView.findViewById(R.id.fragment_watchface_modenlite);
            WLOG.d(TAG, "onCreateView - load type normal");
        }
        currView.setVisibility(View.VISIBLE);
        preview = currView.findViewById(R.id.watchface);
        previewLayout = currView.findViewById(R.id.wf_preview);
        watchfaceListLayout = currView.findViewById(R.id.watchface_list_layout);
        mHostManagerInterface = HostManagerInterface.getInstance();
        mActivity = this.getActivity();
        // Created once so loadWFUIwithoutSampler can remove and re-add this same instance on each
        // reload.
        spacesItemDecoration = new SpacesItemDecoration(mActivity, 3);

        progressBarLayout = currView.findViewById(R.id.clocklist_loading_container);

        ConnectionManager.getInstance().subscribe(mConnectionEvents);
        ConnectionNotifier.getInstance().addConnectedListener(mConnectedTabListener);
        // Either the UI is built now, or the fragment waits for onBackendConnected with the
        // progress container showing.
        if (BaseHostManagerInterface.getObject().IsAvailable()) {
            Log.d(TAG, "onCreateView going to load ui");
            isBackendConnected = true;
            loadUI();
            registerRoamingEventListener();
            // Registered after loadUI so an update message cannot arrive before the first build.
            mHostManagerInterface.setWatchfaceUpdateListener(mHandler);
        } else {
            BaseHostManagerInterface.getObject().setListenerForBackendConnection(this);
            progressBarLayout.setVisibility(View.VISIBLE);
        }
        // Only broadcasters holding the given permission reach the receiver. It is unregistered in
        // onDestroy.
        final IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.android.hostmanager.SYSTEM_SCLOUD_RESTORE_THROUGH_GEAR");
        mActivity.registerReceiver(mReceiver, filter,
                "com.samsung.android.hostmanager.permission.ACCESS_UNIFIED_HOST_MANAGER",
                null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume ends");
    }

    @Override
    public void onStart() {
        super.onStart();
        WLOG.d(TAG, "onStart");
        // Moden tab:Do not show HRSubText if sampler is enabled, Since HRSubText is used for moden lite
        if (isBackendConnected && !isSamplerSupported) {

            View mHRSubtext = currView.findViewById(R.id.hr_subtext);
            if (mHRSubtext != null) {
                if (showHRSubtext(watchfaceDisplayIndex)) {
                    mHRSubtext.setVisibility(View.VISIBLE);
                } else {
                    mHRSubtext.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called later when the backend was unavailable in onCreateView. It does the same loading
     * steps as that method's available branch.
     */
    @Override
    public void onBackendConnected() {
        //Backend is ready now, so the UI can be loaded
        isBackendConnected = true;
        // The spinner is hidden even when the fragment is detached, so it never stays up.
        progressBarLayout.setVisibility(View.GONE);
        // loadUI needs the activity for strings, drawables and preferences, so nothing is built
        // while the fragment is not attached.
        if (isAdded()) {
            Log.d(TAG, "onBackendConnected isAdded going to load ui");
            loadUI();
            registerRoamingEventListener();
            mHostManagerInterface.setWatchfaceUpdateListener(mHandler);
        }
    }

    /**
     * Only sampler devices get a roaming listener. An existing one is unregistered first so
     * repeated loads leave one registered listener.
     */
    private void registerRoamingEventListener() {
        if (isSamplerSupported) {
            if (roamingEventListener != null) {
                mHostManagerInterface.unRegisterRoamingEventListener(TAG, roamingEventListener);
            }
            roamingEventListener = new RoamingEventListener.Stub() {
                @Override
                public void roamingEnabled(boolean enabled) {
                    WLOG.d(TAG, "roaming enabled:" + enabled);
                    // The AIDL callback comes in on a binder thread. setRoamingClock changes views
                    // and adapters, so the work is posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setRoamingClock(enabled);
                        }
                    });
                }
            };
            mHostManagerInterface.registerRoamingEventListener(roamingEventListener);
        }
    }

    /**
     * initClockSetup must run first because it sets isSamplerSupported, btAddress, skuCode, the
     * face map and the display index that both loaders read.
     */
    private void loadUI() {
        isWFTabEnabled = ClockUtils.canWFTabBeEnabled(mActivity);
        WLOG.d(TAG, "isWFTabEnabled:" + isWFTabEnabled);
        initClockSetup();

        if (isSamplerSupported) { //moden tab
            loadWFUIwithSampler();
        } else {  //moden lite tab
            loadWFUIwithoutSampler();
        }
        // Applied after loading so the newly created adapters receive the current clickable state.
        enableWFTab(isWFTabEnabled);
    }

    /**
     * Moves the selection to the roaming face (band index 5) when roaming turns on, or back to the
     * stored face when it turns off. Example: roaming on and the map entry with bandIndexMain 5
     * has key 3, so adapter 3 is enabled with sampler 0 selected, and the previously displayed
     * face is deselected.
     */
    private void setRoamingClock(boolean enabled) {


        int watchID = 0;
        int bandIndexRoamingEnabled = 5;
        int samplerPosTemp = 0;

        if (enabled) {
            watchID = bandIndexRoamingEnabled;
        } else {
            // Roaming off restores the face saved before roaming. A missing preference or bad JSON
            // leaves watch band index 0 with sampler 0. A JSON failure after the first field keeps
            // the face but uses sampler 0.
            String roamingData = mHostManagerInterface.getPreferenceWithFilename(btAddress, ClockUtils.getWatchfacesSharedPref(btAddress), "watchface_before_roaming");
            if (roamingData != null) {
                JSONObject wfRoaming;
                try {
                    wfRoaming = new JSONObject(roamingData);
                    watchID = wfRoaming.getInt("WATCH_FACE_POSITION");
                    samplerPosTemp = wfRoaming.getInt("SAMPLER_POSITION");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays 0 when no face in the map has the wanted band index, so the first face is shown.
        int watchIndexToBeDisplayed = 0;
        for (Map.Entry<Integer, WatchfaceInfo> entry : watchfacesWithSampler.entrySet()) {
            WatchfaceInfo info = entry.getValue();
            if (info.bandIndexMain == watchID) {
                watchIndexToBeDisplayed = entry.getKey();
                break;
            }
        }

        if (samplerListAdapters != null) {
            if (samplerListAdapters.size() > watchIndexToBeDisplayed) {
                SamplerListAdapter samplerListAdapter = samplerListAdapters.get(watchIndexToBeDisplayed);
                // Only the roaming face follows the roaming flag. Any other face chosen here is
                // enabled.
                if (watchID == bandIndexRoamingEnabled) {
                    samplerListAdapter.setisClockEnabled(enabled);
                } else {
                    samplerListAdapter.setisClockEnabled(true);
                }
                samplerListAdapter.setSelectedIndex(samplerPosTemp);
                samplerListAdapter.notifyDataSetChanged();
                // When the face changes, the old face's sampler selection is cleared (-1). Its
                // enabled state is recomputed by the same roaming rule.
                if (watchfaceDisplayIndex != watchIndexToBeDisplayed) {
                    SamplerListAdapter samplerListAdapter1 = samplerListAdapters.get(watchfaceDisplayIndex);
                    samplerListAdapter1.setSelectedIndex(-1);
                    if (watchfacesWithSampler.get(watchfaceDisplayIndex).bandIndexMain == bandIndexRoamingEnabled) {
                        samplerListAdapter1.setisClockEnabled(enabled);
                    } else {
                        samplerListAdapter1.setisClockEnabled(true);
                    }
                    samplerListAdapter1.notifyDataSetChanged();
                }
                // Both the new and the old rows are notified so the old highlight disappears.
                if (watchListAdapter != null) {
                    watchListAdapter.setSelectedIndices(watchIndexToBeDisplayed, samplerPosTemp);
                    watchListAdapter.notifyItemChanged(watchIndexToBeDisplayed);
                    watchListAdapter.notifyItemChanged(watchfaceDisplayIndex);
                }
            }
            // The new indices are stored even when no adapter exists for them. The preview is
            // updated only when the index falls within the adapter list.
            watchfaceDisplayIndex = watchIndexToBeDisplayed;
            samplerPos = samplerPosTemp;
            if (watchfaceDisplayIndex < samplerListAdapters.size()) {
                preview.setImageBitmap(samplerListAdapters.get(watchfaceDisplayIndex).getImage(samplerPos));
            }
        }
    }

    /**
     * Backend, roaming, tab and connection listeners and the broadcast receiver are all removed
     * before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        WLOG.i(TAG, "onDestroy()");

        //we have to deregister listners while destroying
        if (mHostManagerInterface != null) {
            mHostManagerInterface.removeListenerForBackendConnection(this);
            mHostManagerInterface.setWatchfaceUpdateListener(null);
            // All listeners are removed before super.onDestroy.
            if (roamingEventListener != null) {
                mHostManagerInterface.unRegisterRoamingEventListener(TAG, roamingEventListener);
                roamingEventListener = null;
            }
        }

        ConnectionNotifier.getInstance().removeConnectedListener(mConnectedTabListener);
        ConnectionManager.getInstance().unsubscribe(mConnectionEvents);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. That case is only logged.
            mActivity.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
            WLOG.d(TAG, "IllegalArgumentException:" + e.toString());
        }
        super.onDestroy();
    }


    /**
     * Builds the sampler list from the image data the host returns for this address and version. A
     * null list returns before anything changes, leaving the lite container visible.
     */
    private void loadWFUIwithSampler() {

        final ArrayList<WatchFaceData> imageList = HostManagerUtils.createWatchFaceDataList(btAddress, watchfaceVersion);
        if(imageList == null) return;
        // The view references bound in onCreateView point into the lite container. They are
        // re-bound here, since enableWFTab and the preview use them after the switch.
        currView.setVisibility(View.GONE);
        currView = rootView.findViewById(R.id.fragment_watchface_moden);
        currView.setVisibility(View.VISIBLE);
        preview = currView.findViewById(R.id.watchface);
        final ImageView watchImageBackground = currView.findViewById(R.id.watchImageBackground);
        watchImageBackground.setImageDrawable(mActivity.getDrawable(getBandBgImage()));
        previewLayout = currView.findViewById(R.id.wf_preview);
        watchfaceListLayout = currView.findViewById(R.id.watchface_list_layout);
        watchfacelist = currView.findViewById(R.id.watchface_list);
        // Index i in imageList, the map key i and position i in samplerListAdapters all describe
        // the same face.
        samplerListAdapters.clear();
        ArrayList<String> watchfaceTitleNames = new ArrayList<>();
        String wfRscFolder = ClockUtils.getWatchFaceRscFolder(mActivity, btAddress);
        // A null resource folder stops the load after the layout switch, and the list gets no
        // adapter.
        if (wfRscFolder == null) return;
        int watchSize = watchfacesWithSampler.size();
        for (int i = 0; i < watchSize; i++) {
            WatchfaceInfo info = watchfacesWithSampler.get(i);
            watchfaceTitleNames.add(mActivity.getString(info.resId));
            ArrayList<Bitmap> bitmapList = new ArrayList<>();
            // Each face gets its own list of sampler bitmaps for its SamplerListAdapter.
            for (Bitmap temp : imageList.get(i).getBitmapList()) {
                bitmapList.add(temp);
            }
            SamplerListAdapter samplerListAdapter = new SamplerListAdapter(bitmapList, mActivity);
            if (info.bandIndexMain == 5) {

                // 45: roaming state
                boolean isRoamingEnabled = mHostManagerInterface.getValue(45);
                samplerListAdapter.setisClockEnabled(isRoamingEnabled);
                WLOG.d(TAG, "isRoaming:" + isRoamingEnabled);
            }
            samplerListAdapters.add(samplerListAdapter);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        watchfacelist.setLayoutManager(linearLayoutManager);
        watchListAdapter = new WatchFaceListAdapter(mActivity, watchfaceTitleNames, samplerListAdapters);
        WLOG.d(TAG, "watch:" + watchfaceDisplayIndex +"  samplepos:" + samplerPos);

        // The stored indices may not fit the current faces. For example, samplerPos 4 on a face
        // with 3 samplers shows no preview and logs instead of throwing.
        if (watchfaceDisplayIndex >= 0 && samplerPos >= 0 && watchfaceDisplayIndex < samplerListAdapters.size() && samplerPos < samplerListAdapters.get(watchfaceDisplayIndex).getItemCount()) {
            preview.setImageBitmap(samplerListAdapters.get(watchfaceDisplayIndex).getImage(samplerPos));
            SALogUtil.insertSALog("161", 1601, "Current watch faces_Status", watchfacesWithSampler.get(watchfaceDisplayIndex).fileName);
        } else {
            WLOG.d(TAG, "indexOutofBounds");
        }
        // The selection is passed to the adapter even when it failed the bounds check above.
        watchListAdapter.setSelectedIndices(watchfaceDisplayIndex, samplerPos);
        // A click updates the shared selection and the preview. It sends the face's band index
        // with the sampler slot to the band and bumps the app rating counter.
        watchListAdapter.setClickListener(new OnWatchfaceClickListener() {
            @Override
            void onClick(int watch, int sclocksamp) {
                watchfaceDisplayIndex = watch;
                samplerPos = sclocksamp;
                preview.setImageBitmap(samplerListAdapters.get(watch).getImage(sclocksamp));
                JSONObject SelectedClock = CreateSelectedJSON(watchfacesWithSampler.get(watch).bandIndexMain, sclocksamp);
                mHostManagerInterface.sendSAMessageToBand(btAddress, 6, "SELECTED_WF", SelectedClock.toString());
                SALogUtil.insertSALog("161", 1602, "Sampler", watchfacesWithSampler.get(watch).fileName + ";Sampler" + sclocksamp);
                AppRatingSettings.addCount(mActivity.getBaseContext(), 1, true);
            }
        });
        watchfacelist.setAdapter(watchListAdapter);
    }

    /**
     * Device id comes from the current device, falling back to the last launched wearable.
     */
    private void initClockSetup() {
        btAddress = HostManagerUtils.getCurrentDeviceID(mActivity);
        if (btAddress == null) {
            btAddress = HostManagerUtils.getLastLaunchedWearableDeviceID(mActivity);
        }
        // 6: SKU code
        skuCode = mHostManagerInterface.getInfo(6, btAddress);
        mDeviceType = HostManagerUtils.getDeviceTypeInt(getContext());
        // 370: device type that supports samplers (moden)
        isSamplerSupported = (mDeviceType == 370);
        WLOG.d(TAG, "btAddress:" + btAddress);
        int bandIndexMain = 0;
        // The stored setup is JSON such as WATCH_FACE_POSITION 2, SAMPLER_POSITION 1 plus WF_VER.
        // Fields are read in order, so a JSONException keeps the ones already read. Fields never
        // read keep their previous values.
        String WFSetup = mHostManagerInterface.getPreferenceWithFilename(btAddress, ClockUtils.getWatchfacesSharedPref(btAddress), "watcface_setup");
        WLOG.d(TAG, "WFSetup:" + WFSetup);
		//Retrieving the index, sample position values and watchface version and available preference. If not default index zero will be used.
        if (WFSetup != null) {
            try {
                JSONObject wfCurrent = new JSONObject(WFSetup);
                bandIndexMain = wfCurrent.getInt("WATCH_FACE_POSITION");
                samplerPos = wfCurrent.getInt("SAMPLER_POSITION");
                watchfaceVersion = wfCurrent.getInt("WF_VER");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (isSamplerSupported) {
            // The previous map is passed in along with version and SKU, and the result replaces
            // the static field.
            watchfacesWithSampler = PrepareWatchfaceMap.getModenMap(watchfacesWithSampler, watchfaceVersion, skuCode);
            // The display index becomes the key of the first face whose band index matches the
            // stored one. With no match it keeps its previous value (0 on a first load).
            for (Map.Entry<Integer, WatchfaceInfo> entry : watchfacesWithSampler.entrySet()) {
                if (entry.getValue().bandIndexMain == bandIndexMain) {
                    watchfaceDisplayIndex = entry.getKey();
                    return;
                }
            }
        } else {
            // getDisplayIndex also builds watchfacesWithoutSampler, so this branch must run before
            // loadWFUIwithoutSampler reads that map.
            watchfaceDisplayIndex = getDisplayIndex(bandIndexMain, samplerPos, watchfaceVersion);
        }

    }

    /**
     * Builds the lite grid from image files. Each face uses folder wfRscFolder + fileName, and a
     * locale image inside it when the folder exists, otherwise fileName.png.
     */
    private void loadWFUIwithoutSampler() {
        final ImageView bgImageWatch = currView.findViewById(R.id.watchImageBackground);
        bgImageWatch.setImageDrawable(mActivity.getDrawable((getBandliteBgImage())));
        RecyclerView gridview = currView.findViewById(R.id.watchface_grid);
        TextView mHRSubtext = currView.findViewById(R.id.hr_subtext);
        // 1: gear firmware version
        String gearFwVer = HostManagerInterface.getInstance().getInfo(1, btAddress);
        // The subtext wording depends on whether the firmware version passes the HR pop-up
        // eligibility check.
        if (HostManagerUtils.isHRPopUPFirmwareVersionEligible(btAddress, gearFwVer)) {
            mHRSubtext.setText(mActivity.getString(R.string.hr_subtext_old));
        } else {
            mHRSubtext.setText(mActivity.getString(R.string.hr_subtext_new));
        }

        ArrayList<String> watchfaceTitleNames = new ArrayList<>();
        ArrayList<Bitmap> samplerlist = new ArrayList<>();
        // Map key of each grid position, since faces whose image is missing are skipped.
        ArrayList<Integer> gridKeys = new ArrayList<>();
        // A null resource folder returns before the grid gets an adapter.
        String wfRscFolder = ClockUtils.getWatchFaceRscFolderFromHM(mActivity);
        if (wfRscFolder == null) return;
        int watchSize = watchfacesWithoutSampler.size();

        // if an image is missing, request the resources to be unzipped once and rebuild the lists
        Log.d(TAG, "watchfacesWithoutSampler size:" + watchSize);
        // Setting i to -1 makes the loop restart at 0 with empty lists. If the unzip message is
        // not sent, the method returns without a grid. Example: with 10 faces and face 4 still
        // missing after the rebuild, the grid shows 9 faces, and grid position 4 maps to key 5
        // through gridKeys.
        boolean unzipRequested = false;
        for (int i = 0; i < watchSize; i++) {
            WatchfaceInfo info = watchfacesWithoutSampler.get(i);
            String foldername = wfRscFolder + info.fileName;

            String filename = null;
            File folder = new File(foldername);
            if (folder.exists()) {
                // 10: bt color
                String btColorStr = HostManagerInterface.getInstance().getInfo(10, btAddress);
                filename = ClockUtils.getLocaleimageName(btAddress, mActivity, foldername + "/" + folder.getName(), btColorStr);
            } else {
                filename = foldername + ".png";
            }

            if (new File(filename).exists()) {
                watchfaceTitleNames.add(this.getString(info.resId));
                samplerlist.add(ClockUtils.getBitmapFromFile(filename));
                gridKeys.add(i);
            } else if (!unzipRequested) {
                WLOG.d(TAG, "unZipe...");
                // 1987: unzip request
                if (mHostManagerInterface.sendMessagetoHM(1987, null, btAddress)) {
                    unzipRequested = true;
                    samplerlist.clear();
                    watchfaceTitleNames.clear();
                    gridKeys.clear();
                    i = -1;
                } else {
                    return;
                }
            } else {
                WLOG.e(TAG, "file not found !!! " + filename);
            }
        }

        // The grid has 3 columns. Removing the decoration before adding it keeps reloads from
        // stacking the same spacing twice.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        gridview.setLayoutManager(gridLayoutManager);
        gridview.removeItemDecoration(spacesItemDecoration);
        gridview.addItemDecoration(spacesItemDecoration);
        wacthFaceGridRecyclerAdapter = new WacthFaceGridRecyclerAdapter(samplerlist, watchfaceTitleNames, mActivity);
        // Gives -1 when the displayed face's image was skipped or the display index is -1. In that
        // case no preview is set and no item is selected.
        final int gridIndex = gridKeys.indexOf(watchfaceDisplayIndex);
        wacthFaceGridRecyclerAdapter.setSelectedWatchfaceIndex(gridIndex);

        if (gridIndex >= 0 && gridIndex < samplerlist.size()) {
            preview.setImageBitmap(samplerlist.get(gridIndex));
            // The analytics and HR lookups use the map key, not the grid position.
            SALogUtil.insertSALog("162", 1603, "Current watch faces_Status", watchfacesWithoutSampler.get(watchfaceDisplayIndex).fileName);
            if (showHRSubtext(watchfaceDisplayIndex)) {
                mHRSubtext.setVisibility(View.VISIBLE);
            } else {
                mHRSubtext.setVisibility(View.GONE);
            }
        } else {
            WLOG.e(TAG, "indexOutofBounds");
        }
        // watchIndex is a grid position; gridKeys turns it into the map key. The face's own
        // bandIndexSampler is sent as the sampler slot.
        wacthFaceGridRecyclerAdapter.setOnItemClickListener(new WacthFaceGridRecyclerAdapter.customOnItemClickListener() {
            @Override
            public void onItemClicked(final int watchIndex) {

                preview.setImageBitmap(samplerlist.get(watchIndex));
                final int key = gridKeys.get(watchIndex);
                WatchfaceInfo info = watchfacesWithoutSampler.get(key);
                JSONObject SelectedClock = CreateSelectedJSON(info.bandIndexMain, info.bandIndexSampler);
                mHostManagerInterface.sendSAMessageToBand(btAddress, 6, "SELECTED_WF", SelectedClock.toString());
                watchfaceDisplayIndex = key;
                SALogUtil.insertSALog("162", 1604, "Sampler", watchfacesWithoutSampler.get(key).fileName);
                if (showHRSubtext(key)) {
                    mHRSubtext.setVisibility(View.VISIBLE);
                } else {
                    mHRSubtext.setVisibility(View.GONE);
                }
                AppRatingSettings.addCount(mActivity.getBaseContext(), 1, true);
            }
        });
        gridview.setAdapter(wacthFaceGridRecyclerAdapter);
    }

    // HRSubText is shown only when the HR widget is not added and the watch face supports HR
    private boolean showHRSubtext(int watchIndex) {
        boolean shouldShowHRSubText;
        // The index is a key into watchfacesWithoutSampler, so this check is only meaningful for
        // the lite layout.
        boolean isHRWidgetNotAdded = HMWidgetsLayout.isHRWidgetNotAdded(mActivity);
        boolean isHRSupported = isHrWatchface(watchIndex);
        shouldShowHRSubText = isHRWidgetNotAdded && isHRSupported;
        return shouldShowHRSubText;
    }

    /**
     * It will return whether specified watchface supports Show My Heart Rate or not
     *
     * @param index index of the watch face inside watchfacesWithoutSampler map
     * @return true if watchface is supported by Show My Heart Rate, false otherwise
     */
    public static boolean isHrWatchface(int index) {
        // Returns false until the map has been built, or when index is not a key present in the
        // map.
        if (watchfacesWithoutSampler != null && watchfacesWithoutSampler.get(index) != null) {
            final String file = watchfacesWithoutSampler.get(index).fileName;
            Log.d(TAG, "isHrWatchface file name: " + file);
            //Files with HR Sub text
            switch (file) {
                case "heart_rate":
                case "health_info3":
                case "health_info":
                case "big_time3":
                case "battery2":
                case "battery3":
                case "date2":
                case "date3":
                case "info2":
                case "info3":
                case "info5":
                case "info6":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Rebuilds the lite map, then returns the first key in map iteration order whose band index
     * matches. Its sampler also has to match unless the face has no sampler (-1) or samindex is
     * -1. Example: index 3 and samindex 2 skips a (3, sampler 1) entry and returns the key of (3,
     * sampler 2). With no match it returns -1.
     */
    public static int getDisplayIndex(int index, int samindex, int version) {
        int WatchfaceDisplayIndex = -1;
        watchfacesWithoutSampler = PrepareWatchfaceMap.getModenLiteMap(watchfacesWithoutSampler, version);
        for (Map.Entry<Integer, WatchfaceInfo> entry : watchfacesWithoutSampler.entrySet()) {
            WatchfaceInfo info = entry.getValue();
            if (info.bandIndexMain == index) {
                if (info.bandIndexSampler == -1 || samindex == -1) {
                    WatchfaceDisplayIndex = entry.getKey();
                    break;
                } else if (samindex == info.bandIndexSampler) {
                    WatchfaceDisplayIndex = entry.getKey();
                    break;
                }
            }
        }
        Log.d(TAG, "getDisplayIndex returning: " + WatchfaceDisplayIndex);
        return WatchfaceDisplayIndex;
    }

    /**
     * The colour code comes from the SKU. ZW gives white, ZY gives yellow, and any other code
     * gives black.
     */
    private int getBandliteBgImage() {
        String deviceColorCode = ClockUtils.getSkuColorcode(skuCode);
        if ("ZW".equalsIgnoreCase(deviceColorCode)) {
            return R.drawable.gearmanager_preview_watch_moden_lite_white;
        } else if ("ZY".equalsIgnoreCase(deviceColorCode)) {
            return R.drawable.gearmanager_preview_watch_moden_lite_yellow;
        }
        return R.drawable.gearmanager_preview_watch_moden_lite_black;
    }

    /**
     * The colour code ZS gives the silver frame; any other code gives black.
     */
    private int getBandBgImage() {
        if ("ZS".equalsIgnoreCase(ClockUtils.getSkuColorcode(skuCode))) {
            return R.drawable.gearmanager_preview_watch_moden_sliver;
        } else {
            return R.drawable.gearmanager_preview_watch_moden_black;
        }
    }

    /**
     * Uses the same position keys that initClockSetup and setRoamingClock read from the stored
     * preferences.
     */
    private JSONObject CreateSelectedJSON(final int index, final int samplerPos) {
        JSONObject selectedClock = new JSONObject();
        try {
            selectedClock.put("MSG_KEY", "SELECTED_WF");
            selectedClock.put("WATCH_FACE_POSITION", index);
            selectedClock.put("SAMPLER_POSITION", samplerPos);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WLOG.d(TAG, "selectedClock JSON = " + selectedClock);
        return selectedClock;
    }

    /**
     * The preview dims to 0.5 alpha and the list to 0.4 when disabled. Only one adapter is
     * toggled, the grid one if present. With no adapter only the layouts change.
     */
    private void enableWFTab(boolean isEnabled) {
        previewLayout.setEnabled(isEnabled);
        previewLayout.setAlpha(isEnabled ? 1f : 0.5f);
        watchfaceListLayout.setEnabled(isEnabled);
        watchfaceListLayout.setAlpha(isEnabled ? 1f : 0.4f);
        if (wacthFaceGridRecyclerAdapter != null) {
            wacthFaceGridRecyclerAdapter.setClickable(isEnabled);
            wacthFaceGridRecyclerAdapter.notifyDataSetChanged();
        } else if (watchListAdapter != null) {
            watchListAdapter.setClickable(isEnabled);
            watchListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sampler mode gives the face's fileName, while lite mode gives its localized title from
     * resId. The result is null when the backend is unavailable or the display index has no entry.
     */
    public String getCurrentWatchfaceName() {
        String watchName = null;
        if (mHostManagerInterface != null && mHostManagerInterface.IsAvailable()) {
            if (isSamplerSupported) {
                if (watchfacesWithSampler != null) {
                    WatchfaceInfo currentSelectedWatchFace = watchfacesWithSampler.get(watchfaceDisplayIndex);
                    if (currentSelectedWatchFace != null) {
                        watchName = currentSelectedWatchFace.fileName;
                    }
                }
            } else if (watchfacesWithoutSampler != null && watchfacesWithoutSampler.get(watchfaceDisplayIndex) != null) {
                watchName = this.getString(watchfacesWithoutSampler.get(watchfaceDisplayIndex).resId);
            }
        }
        WLOG.d(TAG, "getCurrentWatchfaceName - " + watchName);
        return watchName;
    }

    /**
     * Returns the static map itself, which is null until a sampler-mode setup has run.
     */
    public static HashMap<Integer, WatchfaceInfo> getModenMap(){
         return watchfacesWithSampler;
    }


    /**
     * Reloads only while the fragment is attached. Message codes other than 1 are ignored.
     */
    private class WatchfaceEventHandler extends Handler {

        @Override
        public void handleMessage(final Message msg) {
            if(msg.what == 1){
                if(isAdded()) loadUI();
            }
        }
    }

    /**
     * A base class with an empty onClick so the anonymous subclass in loadWFUIwithSampler
     * overrides only that method before being handed to WatchFaceListAdapter.
     */
    class OnWatchfaceClickListener {
        void onClick(int watchIndex, int samplerIndex) {
        }
    }
}
