/*
 * Shows a paired wearable's storage breakdown in a settings screen: total, available, system,
 * apps, images, audio, video and other files. In onStart the fragment asks the host manager for
 * wearable info and registers its handler as the settings listener. The host then posts a message
 * whose data bundle carries a WearableStatusInfo. The handler turns each size string into a value
 * with an MB or GB label for each row, and sizes each coloured segment of the storage bar in
 * proportion to total memory. onStop unregisters the handler, so updates arrive only while the
 * fragment is started.
 */
package com.samsung.android.modenplugin.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.samsung.android.hostmanager.aidl.WearableStatusInfo;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMKillableActivity;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextItem;
import com.samsung.android.modenplugin.activity.setting.items.SettingDoubleTextWithImageviewItem;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.uhm.framework.ui.base.BaseFragment;

/**
 * Fragment whose rows and bar segments are looked up from the activity in onStart and filled in
 * later by mSettingsHandler, not during view creation.
 */
public class HMGearStorage extends BaseFragment {
    private static final String TAG = HMGearStorage.class.getSimpleName();

    /**
     * Set to the hosting activity in onStart; the handler reads resource strings and display
     * density through it, so messages are only handled correctly after onStart.
     */
    private Context mContext;
    private String mDeviceId;
    /**
     * Shared host-manager singleton, used to request wearable info and to register or clear the
     * settings listener.
     */
    private HostManagerInterface mHostManagerInterface;
    private SettingDoubleTextItem mTotalSpaceLayout;
    private SettingDoubleTextWithImageviewItem mAvailableSpaceLayout;
    private SettingDoubleTextWithImageviewItem mSystemLayout;
    private SettingDoubleTextWithImageviewItem mAppsLayout;
    private SettingDoubleTextWithImageviewItem mImagesLayout;
    private SettingDoubleTextWithImageviewItem mAudioLayout;
    private SettingDoubleTextWithImageviewItem mVideoLayout;
    private SettingDoubleTextWithImageviewItem mMiscellaneousFilesLayout; //Others

    /**
     * Bar segments cached in onStart; the handler finds the same views again by id when it resizes
     * them.
     */
    private LinearLayout mSystembar;
    private LinearLayout mAppsbar;
    private LinearLayout mImagebar;
    private LinearLayout mAudiobar;
    private LinearLayout mVideobar;
    private LinearLayout mOthersbar;
    private LinearLayout mAvailablebar;

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs the fragment. The host delivers storage reports to it after onStart
     * registers it as the settings listener.
     */
    private Handler mSettingsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "Motion StartHandler");
            // Only one message code is handled here; every other code falls to the default branch
            // and on to super.handleMessage.
            switch (msg.what) {
                case 5035: // carries the wearable storage info
                    Bundle b = new Bundle();
                    b = msg.getData();
                    // getParcelable returns null when the key is absent, and then nothing on
                    // screen is updated; so does a status report that carries no storage sizes
                    // (the host's connection and battery reports leave them empty).
                    WearableStatusInfo info = b.getParcelable("WearableStorageInfo");
                    // A total is required before anything is drawn, while every other size may be
                    // null and is then counted as 0. Each non-null size goes through
                    // Long.parseLong, so it must be a plain integer string.
                    if (info != null && !TextUtils.isEmpty(info.getMemoryTotal())) {
                        Log.d(TAG, "AppSize = " + info.getAppSize());
                        Log.d(TAG, "AudioSize = " + info.getAudioSize());
                        Log.d(TAG, "SystemSize = " + info.getSystemSize());
                        Log.d(TAG, "ExternalMemoryRemain = " + info.getExternalMemoryRemain());
                        Log.d(TAG, "ExternalMemoryTotal = " + info.getExternalMemoryTotal());
                        Log.d(TAG, "ImageSize = " + info.getImageSize());
                        Log.d(TAG, "MemoryRemain = " + info.getMemoryRemain());
                        Log.d(TAG, "MemoryTotal = " + info.getMemoryTotal());
                        Log.d(TAG, "OtherSize = " + info.getOtherSize());

                        // The unit label starts as MB for every row and switches to GB only when
                        // that row's value needs it, so it is reset before each row.
                        String gbSize = mContext.getResources().getString(R.string.common_mb);

                        double AppSize = (info.getAppSize() == null) ? 0 : Long
                                .parseLong(info.getAppSize());
                        // The raw value is divided by 1024 * 1024, treating it as bytes and giving
                        // megabytes; for example 524288000 becomes 500.00 with the MB label.
                        AppSize = AppSize / (1024 * 1024);

                        // Above 1023 MB the value is shown in gigabytes instead: 2147483648 bytes
                        // gives 2048 MB, then 2.00 with the GB label. A value of 1023.5 MB crosses
                        // the threshold and shows as 1.00 GB.
                        if (AppSize > 1023) {
                            AppSize = AppSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }

                        // Two decimal places, formatted with the default locale, so the decimal
                        // separator follows the phone's language.
                        String AppStorage = String.format("%.2f", AppSize);
                        mAppsLayout.setSubText(AppStorage + gbSize);

                        // Audio, video, image, system, available, total and other sizes all repeat
                        // the same bytes to MB or GB conversion as apps, each starting again from
                        // the MB label.
                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        double AudioSize = (info.getAudioSize() == null) ? 0 : Long.parseLong(info
                                .getAudioSize());
                        AudioSize = AudioSize / (1024 * 1024);

                        if (AudioSize > 1023) {
                            AudioSize = AudioSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }

                        String AudioStorage = String.format("%.2f", AudioSize);
                        mAudioLayout.setSubText(AudioStorage + gbSize);

                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        double VideoSize = (info.getVideoSize() == null) ? 0 : Long.parseLong(info.getVideoSize());
                        VideoSize = VideoSize / (1024 * 1024);

                        if (VideoSize > 1023) {
                            VideoSize = VideoSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }

                        String VideoStorage = String.format("%.2f", VideoSize);
                        mVideoLayout.setSubText(VideoStorage + gbSize);

                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        double ImageSize = (info.getImageSize() == null) ? 0 : Long.parseLong(info
                                .getImageSize());
                        ImageSize = ImageSize / (1024 * 1024);

                        if (ImageSize > 1023) {
                            ImageSize = ImageSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }
                        String ImageStorage = String.format("%.2f", ImageSize);
                        mImagesLayout.setSubText(ImageStorage + gbSize);

                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        double SystemSize = (info.getSystemSize() == null) ? 0 : Long.parseLong(info
                                .getSystemSize());
                        SystemSize = SystemSize / (1024 * 1024);

                        if (SystemSize > 1023) {
                            SystemSize = SystemSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }

                        String SystemStorage = String.format("%.2f", SystemSize);
                        mSystemLayout.setSubText(SystemStorage + gbSize);

                        // The remaining memory fills the available-space row; it gets no bar
                        // segment below.
                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        double MemoryRemainSize = (info.getMemoryRemain() == null) ? 0 : Long
                                .parseLong(info.getMemoryRemain());
                        MemoryRemainSize = MemoryRemainSize / (1024 * 1024);

                        if (MemoryRemainSize > 1023) {
                            MemoryRemainSize = MemoryRemainSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }

                        String MemoryRemainStorage = String.format("%.2f", MemoryRemainSize);
                        mAvailableSpaceLayout.setSubText(MemoryRemainStorage + gbSize);

                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        double MemoryTotalSize = (info.getMemoryTotal() == null) ? 0 : Long
                                .parseLong(info.getMemoryTotal());
                        MemoryTotalSize = MemoryTotalSize / (1024 * 1024);

                        if (MemoryTotalSize > 1023) {
                            MemoryTotalSize = MemoryTotalSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }

                        String MemoryTotalStorage = String.format("%.2f", MemoryTotalSize);
                        mTotalSpaceLayout.setSubText(MemoryTotalStorage + gbSize);

                        // "iw", "ar" and "ur" are the language codes for Hebrew, Arabic and Urdu,
                        // written right to left. Only the total-space row is right-aligned for
                        // them.
                        String phoneLng = mContext.getResources().getConfiguration().locale.getLanguage();

                        if (phoneLng.equalsIgnoreCase("iw") || phoneLng.equalsIgnoreCase("ar")
                                || phoneLng.equalsIgnoreCase("ur")) {
                            mTotalSpaceLayout.setGravity(Gravity.RIGHT);
                        }

                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        double OtherSize = (info.getOtherSize() == null) ? 0 : Long
                                .parseLong(info.getOtherSize());
                        OtherSize = OtherSize / (1024 * 1024);

                        if (OtherSize > 1023) {
                            OtherSize = OtherSize / 1024;
                            gbSize = mContext.getResources().getString(R.string.common_gb);
                        }

                        String OtherStorage = String.format("%.2f", OtherSize);
                        mMiscellaneousFilesLayout.setSubText(OtherStorage + gbSize);

                        // For the bar, the total is parsed again as raw bytes, so each segment
                        // width is the ratio of raw byte counts; the label reset here has no later
                        // use.
                        gbSize = mContext.getResources().getString(R.string.common_mb);
                        MemoryTotalSize = Double.parseDouble(info.getMemoryTotal());

                        // The bar is sized only while the fragment is attached; when getActivity()
                        // is null the text rows stay updated and the case returns at the end.
                        if (getActivity() != null) {
                            DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
                            float screenWidth = (float) metrics.widthPixels;
                            Log.d(TAG, "screenWidth ::" + screenWidth);
                            // Screen width is first turned into dp, and 32 dp are taken off to
                            // give the full bar length. At 1080 px and densityDpi 480 this gives
                            // 360 dp, so the bar is 328 dp.
                            int DPscreenWidth = getPixelToDp(mContext, ((int) screenWidth));
                            Log.d(TAG, "screenWidth(DP) ::" + DPscreenWidth);
                            int storage_bar_lenth = DPscreenWidth - 32;
                            Log.d(TAG, "storage_bar_lenth(DP) ::" + storage_bar_lenth);

                            //Apps

                            AppSize = (info.getAppSize() == null) ? 0 : Long
                                    .parseLong(info.getAppSize());
                            // Each size is parsed again from the info because the earlier
                            // variables now hold MB or GB display values, not bytes.
                            ViewGroup.LayoutParams lp_apps = getActivity()
                                    .findViewById(R.id.storage_bar_apps).getLayoutParams();
                            // Segment width in dp is the bar length times the share of total
                            // memory, truncated to an int and then turned back into pixels. Apps
                            // at 4 GB of 16 GB give 0.25 * 328 = 82 dp, which is 246 px at
                            // densityDpi 480.
                            lp_apps.width = getDpToPixel(mContext,
                                    (int) (storage_bar_lenth * (AppSize / MemoryTotalSize)));
                            Log.d(TAG, "lp_apps.width ::" + lp_apps.width);

                            // The changed params must be set back on the view so a new layout pass
                            // picks up the width.
                            getActivity().findViewById(R.id.storage_bar_apps).setLayoutParams(lp_apps);

                            // Images
                            ImageSize = (info.getImageSize() == null) ? 0 : Long.parseLong(info
                                    .getImageSize());
                            ViewGroup.LayoutParams lp_image = getActivity().findViewById(R.id.storage_bar_images)
                                    .getLayoutParams();
                            lp_image.width = getDpToPixel(mContext,
                                    (int) (storage_bar_lenth * (ImageSize / MemoryTotalSize)));
                            Log.d(TAG, "lp_image.width ::" + lp_image.width);

                            getActivity().findViewById(R.id.storage_bar_images).setLayoutParams(lp_image);

                            //Audio
                            AudioSize = (info.getAudioSize() == null) ? 0 : Long.parseLong(info
                                    .getAudioSize());
                            ViewGroup.LayoutParams lp_audio = getActivity().findViewById(R.id.storage_bar_audio)
                                    .getLayoutParams();
                            lp_audio.width = getDpToPixel(mContext,
                                    (int) (storage_bar_lenth * (AudioSize / MemoryTotalSize)));
                            Log.d(TAG, "lp_audio.width ::" + lp_audio.width);

                            getActivity().findViewById(R.id.storage_bar_audio).setLayoutParams(lp_audio);

                            //Video
                            VideoSize = (info.getVideoSize() == null) ? 0 : Long.parseLong(info.getVideoSize());
                            ViewGroup.LayoutParams lp_video = getActivity().findViewById(R.id.storage_bar_video)
                                    .getLayoutParams();
                            lp_video.width = getDpToPixel(mContext,
                                    (int) (storage_bar_lenth * (VideoSize / MemoryTotalSize)));
                            Log.d(TAG, "lp_video.width ::" + lp_video.width);
                            getActivity().findViewById(R.id.storage_bar_video).setLayoutParams(lp_video);

                            //System
                            SystemSize = (info.getSystemSize() == null) ? 0 : Long.parseLong(info
                                    .getSystemSize());
                            ViewGroup.LayoutParams lp_system = getActivity().findViewById(R.id.storage_bar_system)
                                    .getLayoutParams();
                            lp_system.width = getDpToPixel(mContext,
                                    (int) (storage_bar_lenth * (SystemSize / MemoryTotalSize)));
                            Log.d(TAG, "lp_system.width ::" + lp_system.width);

                            getActivity().findViewById(R.id.storage_bar_system).setLayoutParams(lp_system);

                            //Others
                            OtherSize = (info.getOtherSize() == null) ? 0 : Long.parseLong(info
                                    .getOtherSize());

                            // Other files take the last segment; the available bar segment is not
                            // resized by this handler.
                            ViewGroup.LayoutParams lp_others = getActivity().findViewById(R.id.storage_bar_others)
                                    .getLayoutParams();
                            lp_others.width = getDpToPixel(mContext,
                                    (int) (storage_bar_lenth * (OtherSize / MemoryTotalSize)));
                            Log.d(TAG, "lp_others.width ::" + lp_others.width);

                            getActivity().findViewById(R.id.storage_bar_others).setLayoutParams(lp_others);
                            // This break leaves the switch, so an attached fragment reaches
                            // super.handleMessage after drawing.
                            break;
                        }
                    }
                    // Reached when the info is missing, has no total, or the fragment is detached;
                    // these cases skip super.handleMessage.
                    return;

                default:
                    break;
            }
            // Reached by the default branch and by a fully drawn storage report.
            super.handleMessage(msg);
        }
    };

    //this function converts the given number of Device specific pixels to
    //density independent pixels.
    public static int getPixelToDp(Context context, int pixels) {
        // Stays 0 if reading the display metrics throws, so callers get 0 dp instead of an
        // exception.
        float dp = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // densityDpi / 160 is the pixels-per-dp factor, so dividing gives dp; 1080 px at 480
            // dpi is 1080 / 3 = 360 dp.
            dp = pixels / (metrics.densityDpi / 160f);
        } catch (Exception e) {
        }
        // Casting to int drops the fraction, so 100 px at 240 dpi (66.67 dp) gives 66.
        return (int) dp;
    }

    //this function converts the given number of dp (density independent pixels)
    //to Device specific pixels.
    public static int getDpToPixel(Context context, int dp) {
        // Stays 0 if the metrics lookup throws, which makes the bar segment zero wide.
        float pixels = 0;
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Multiplying by densityDpi / 160 turns dp into pixels, the reverse of getPixelToDp;
            // 82 dp at 480 dpi is 246 px.
            pixels = dp * (metrics.densityDpi / 160f);
        } catch (Exception e) {
        }
        // Truncated toward zero, like getPixelToDp, so a round trip can lose up to one unit.
        return (int) pixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView()");
        // Inflated without attaching, so the fragment machinery adds the view to the container
        // itself.
        View v = inflater.inflate(R.layout.activity_setting_storage, container, false);
        // Hooks a key listener on the scroll view so key events reach the activity through
        // HMKillableActivity.
        HMKillableActivity.setKeyListener(v, R.id.gear_storage_scrollview, getActivity());
        return v;
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart()");
        // The context is taken here, not in onCreateView, so every later handler message uses the
        // activity the fragment is started in.
        mContext = getActivity();
        mDeviceId = HostManagerUtils.getCurrentDeviceID(mContext);
        Log.d(TAG, "mDeviceID : " + mDeviceId);
        mHostManagerInterface = HostManagerInterface.getInstance();
        if (mHostManagerInterface != null) {
            try {
                // The info request goes out before the listener is registered; the handler only
                // handles a report after it is registered.
                mHostManagerInterface.getWearableInfo();
                // A NullPointerException thrown by either host call is logged and swallowed, and
                // the rows below are still set up.
                mHostManagerInterface.setSettingsSetupListener(mSettingsHandler);
            } catch (NullPointerException e) {
                Log.d(TAG, "NullPointerException : " + e);
            }
        }

        // The rows are looked up through the activity, so the inflated layout must already be
        // attached when onStart runs.
        mTotalSpaceLayout = (SettingDoubleTextItem) getActivity().findViewById(R.id.total_space_storage);
        mAvailableSpaceLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.available_space_storage);
        mSystemLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.system_storage);
        mAppsLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.apps_storage);
        mImagesLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.images_storage);
        mAudioLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.audio_storage);
        mVideoLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.video_storage);
        mMiscellaneousFilesLayout = (SettingDoubleTextWithImageviewItem) getActivity().findViewById(R.id.miscellaneous_files_storage);

        // Each row's image gets the same colour as its bar segment, so the rows serve as the bar's
        // legend.
        mAvailableSpaceLayout.setImageColor(getResources().getColor(R.color.storage_available));
        mSystemLayout.setImageColor(getResources().getColor(R.color.storage_system));
        mAppsLayout.setImageColor(getResources().getColor(R.color.storage_apps));
        mImagesLayout.setImageColor(getResources().getColor(R.color.storage_images));
        mAudioLayout.setImageColor(getResources().getColor(R.color.storage_audio));
        mVideoLayout.setImageColor(getResources().getColor(R.color.storage_video));
        mMiscellaneousFilesLayout.setImageColor(getResources().getColor(R.color.storage_others));

        mSystembar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_system);
        mAppsbar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_apps);
        mImagebar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_images);
        mAudiobar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_audio);
        mVideobar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_video);
        mOthersbar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_others);
        mAvailablebar = (LinearLayout) getActivity().findViewById(R.id.storage_bar_available);

        // All views are cached and coloured before the base fragment's onStart runs.
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause()");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop()");
        super.onStop();
        // clean up the handler
        if (mHostManagerInterface != null) {
            // Clearing the listener stops the host from posting storage reports to this handler
            // once the fragment is stopped; onStart registers it again.
            mHostManagerInterface.setSettingsSetupListener(null);
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "CM::HMPairedWearableActivity onDestory");
        // The handler reference is dropped on destroy; onStop has already removed it as the host's
        // listener.
        mSettingsHandler = null;
        super.onDestroy();
    }

    @Override
    protected void customizeActionBar() {
        // All action bar buttons are removed, so the bar shows only the storage screen title.
        mActionBarHelper.removeAllActionBarButtons();
        mActionBarHelper.setActionBarTitle(R.string.info_gear_storage);
    }
}
