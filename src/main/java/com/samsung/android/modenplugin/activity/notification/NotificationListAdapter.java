/*
 * Shows installed apps as toggleable rows in an Android list and records which apps may send
 * notifications. getView resolves each row's package alias (email, messages, calendar, alarm) to a
 * real package name. It then loads the icon in one of three ways: a bundled drawable, a direct
 * load for the first rows, or a background BitmapWorkerTask backed by the process-wide
 * NotificationListMemoryCache. Switch changes are applied only when the mIsUserClicked flag was
 * set by a touch or row click. updateAppStatus then flips the app's mark and sends it to the host
 * manager. destroyAdapter must be the last call, since it nulls the holders list, stops the thread
 * pool and empties the shared cache.
 */
package com.samsung.android.modenplugin.activity.notification;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.CscFeatureFactory;
import com.samsung.android.app.watchmanager.plugin.libfactory.floatingfeature.FloatingFeatureFactory;
import com.samsung.android.hostmanager.aidl.NotificationApp;
import app.account3.DebugFlags;
import com.samsung.android.modenplugin.NSHostManager;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import app.sysinfo.SystemInfo;
import com.samsung.android.modenplugin.pm.apprating.AppRatingSettings;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NotificationListAdapter extends BaseAdapter implements INotificationListAdapter {

    private static final String TAG = NotificationListAdapter.class.getSimpleName();
    private Activity mActivity;

    private final NSHostManager mNSHostManagerInterface = NSHostManager.getInstance();

    /**
     * Rows at positions below this load their icon on the calling (UI) thread; later rows use the
     * cache or a background task.
     */
    final private static int FIRST_PAGE_COUNT = 11;
    private ArrayList<NotificationApp> mAppList;

    /**
     * Number of rows in the first group: row defaultAppCount-1 hides its divider and row
     * defaultAppCount shows the whitelist divider, so with 5 the split falls between rows 4 and 5.
     */
    private int defaultAppCount;
    private INotificationListAdapter.IMarkedNotificationApp selectListener;
    private Context mContext;
    /**
     * Filled by an instance initializer that runs before the constructor body, so
     * getClockPackageName runs here while mContext is still null; it does not read mContext. Only
     * the "alarm" alias is mapped.
     */
    private final Map<String, String> ICONS_MAP = new HashMap<String, String>() {
        {
            put("alarm", getClockPackageName());
        }
    };
    /**
     * Keyed by alias names, not real packages; every constructor re-puts the same three entries,
     * so repeated construction leaves the map unchanged.
     */
    private final static Map<String, Integer> preloadIconMap;

    static {
        preloadIconMap = new HashMap<>();
    }

    /**
     * Set true by a touch-up on the switch or a row click, and consumed by
     * OnCheckedChangeListener; any checked change without it is treated as not from the user and
     * reverted.
     */
    boolean mIsUserClicked = false;
    /**
     * Weak references let destroyAdapter clear every holder this adapter inflated without keeping
     * recycled views alive.
     */
    private List<WeakReference<INotificationListAdapter.ViewHolder>> mRecycleHolderList = new ArrayList<>();

    NotificationListAdapter(Context c, ArrayList<NotificationApp> appList,
                            INotificationListAdapter.IMarkedNotificationApp listener, int appsCountToShowFirstInList) {
        mActivity = (Activity) c;
        mAppList = appList;
        selectListener = listener;
        initializePreloadIconMap();
        mContext = c;
        defaultAppCount = appsCountToShowFirstInList;
        // Shared singleton, so bitmaps cached here are seen by every adapter instance in the
        // process.
        memoryCache = NotificationListMemoryCache.getMemoryCache();
    }

    private static void initializePreloadIconMap() {
        preloadIconMap.put("call", R.drawable.call);
        preloadIconMap.put("missedcall", R.drawable.missedcall);
        preloadIconMap.put("voicemail", R.drawable.voicemail);
    }

    public ArrayList<NotificationApp> getList() {
        return mAppList;
    }

    public void setList(ArrayList<NotificationApp> mAppList) {
        this.mAppList = mAppList;
    }

    /**
     * Starts from the default package; when the device check passes, reads the configured name and
     * adopts it only if PackageManager finds it installed. A missing package or any other
     * exception keeps the default.
     */
    private String getMessagePackageName() {
        String returnPackage = "com.android.mms";

        if (DebugFlags.isSamsungDevice()) {
            try {
                Log.d(TAG, "getMessagePackageName");
                FloatingFeatureFactory ff = FloatingFeatureFactory.get();

                String msgPackageName = ff.getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", returnPackage);

                if (returnPackage.equals(msgPackageName)) {
                    Log.d(TAG, "getMessagePackageName M OS ");
                    return returnPackage;
                } else {
                    try {
                        Log.d(TAG, "getMessagePackageName N OS ");
                        mContext.getPackageManager()
                                .getPackageInfo(msgPackageName,
                                        0);
                        returnPackage = msgPackageName;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return returnPackage;
    }

    /**
     * Same resolution as getMessagePackageName, with the calendar config key and default.
     */
    private String getCalendarPackageName() {
        String returnPackage = "com.android.calendar";
        if (DebugFlags.isSamsungDevice()) {
            try {
                Log.d(TAG, "getCalendarPackageName");
                FloatingFeatureFactory ff = FloatingFeatureFactory.get();

                String msgPackageName = ff.getString(
                        "SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", returnPackage);

                if (returnPackage.equals(msgPackageName)) {
                    Log.d(TAG, "getCalendarPackageName 'M OS ");
                    return returnPackage;
                } else {
                    try {
                        Log.d(TAG, "getCalendarPackageName N OS ");
                        mContext.getPackageManager()
                                .getPackageInfo(msgPackageName,
                                        0);
                        returnPackage = msgPackageName;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return returnPackage;
    }

    /**
     * Uses the configured clock package, overridden by the CSC replace value when that is
     * non-empty; unlike the message and calendar lookups it does not check that the package is
     * installed, and any exception resets to the default.
     */
    private String getClockPackageName() {
        String returnPackage = "com.sec.android.app.clockpackage";
        String msgPackageName = returnPackage;
        if (DebugFlags.isSamsungDevice()) {
            try {
                FloatingFeatureFactory ff = FloatingFeatureFactory.get();
                msgPackageName = ff.getString(
                        "SEC_FLOATING_FEATURE_CLOCK_CONFIG_PACKAGE_NAME", returnPackage);
                String sPackageReplaceClock = CscFeatureFactory.get().getString(
                        "CscFeature_Clock_ConfigReplacePackage", "");
                if (!"".equals(sPackageReplaceClock)) {
                    msgPackageName = sPackageReplaceClock;
                }
            } catch (Exception e) {
                msgPackageName = returnPackage;
                e.printStackTrace();
            }

        }
        return msgPackageName;
    }

    public void setEnabled(boolean enabled){
        Log.e(TAG, "Method is empty. setEnabled : " + enabled);
    }

    public int getCount() {
        return mAppList.size();
    }

    public Object getItem(int position) {
        return mAppList.get(position);
    }

    /**
     * Row position doubles as the id, so ids are not stable across list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Binds one row: reuses or inflates the view, sets corner background and dividers by position,
     * resolves the icon package and picks the icon source, then rebinds the switch so it reflects
     * the app's mark.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = mActivity.getLayoutInflater();
        final INotificationListAdapter.ViewHolder holder;
        View v;

        if(NotificationUtil.isEngBin()) {
            Log.d(TAG, "getView : " + position);
        }

        // New views cache their children in a holder stored as the view tag, so recycled views
        // skip findViewById for these children.
        if (convertView == null) {
            holder = new INotificationListAdapter.ViewHolder();

            v = mInflater.inflate(
                    R.layout.notification_item_list, null);
            holder.layout = v;
            holder.relativeLayout = (RelativeLayout) v.findViewById(R.id.list_item);
            holder.appName = (TextView) v.findViewById(R.id.firstLine);
            holder.appName.setSelected(true);
            holder.selectApp = (Switch) v.findViewById(R.id.appSwitch);
            holder.appImage = (ImageView) v.findViewById(R.id.icon);
            holder.whitelist_divider = v.findViewById(R.id.whitelist_divider);

            // Margins are in dp; setMargins converts them with the display density.
            setMargins(v.findViewById(R.id.list_divider), 72, 0, 10, 0);

            setMargins(holder.selectApp, 0, 0, 16, 0);
            int maxWidthForAppName = calcMaxWidthForAppName();

            holder.appName.setMaxWidth(maxWidthForAppName);

            v.setTag(holder);
            mRecycleHolderList.add(new WeakReference<>(holder));

        } else {
            v = convertView;
            holder = (INotificationListAdapter.ViewHolder) v.getTag();
        }

        // Reset first, because a recycled view keeps the visibility left by the row it showed
        // before.
        v.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);

        // With a single-item list, position 0 is also the last position, but this branch wins, so
        // that row gets the top-rounded background and keeps its divider.
        if (position == 0) {
            holder.relativeLayout.setBackground(mContext.getDrawable(R.drawable.top_round_corner_ripple_effect));
            v.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
        } else if (position == (mAppList.size() - 1)) {
            holder.relativeLayout.setBackground(mContext.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            v.findViewById(R.id.list_divider).setVisibility(View.GONE);
        } else {
            holder.relativeLayout.setBackground(mContext.getDrawable(R.drawable.list_ripple_effect));
            v.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
        }

        // If defaultAppCount is 0 this never matches, and row 0 shows the whitelist divider in the
        // next check.
        if (position == defaultAppCount-1)
            v.findViewById(R.id.list_divider).setVisibility(View.GONE);

        if (position == defaultAppCount) {
            int divider_color = Color.parseColor("#252525");
            // MULTIPLY tints the divider background toward the fixed dark color.
            PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                    divider_color, PorterDuff.Mode.MULTIPLY);
            holder.whitelist_divider.getBackground().setColorFilter(colorFilter);

            holder.whitelist_divider.setVisibility(View.VISIBLE);
            setMargins(holder.whitelist_divider, 72, 0, 10, 0);
        } else
            holder.whitelist_divider.setVisibility(View.GONE);

        NotificationApp element = mAppList.get(position);
        if (element != null) {
            String packageName = element.getPackageName();
            String replacedPkgName;
            // Alias resolution: "email" becomes the provider package on API 23+ or the ui package
            // below it when the email app is installed, and com.android.email otherwise;
            // "messages" and "calendar" use the lookup helpers; other names go through ICONS_MAP
            // and fall back to themselves.
            if ("email".equals(packageName)) {
                if (SystemInfo.isEmailAppInstalled(mActivity)) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        replacedPkgName = "com.samsung.android.email.provider";
                    } else {
                        replacedPkgName = "com.samsung.android.email.ui";
                    }
                } else {
                    replacedPkgName = "com.android.email";
                }
            } else if ("messages".equals(packageName))
                replacedPkgName = getMessagePackageName();
            else if ("calendar".equals(packageName))
                replacedPkgName = getCalendarPackageName();
            else
                replacedPkgName = this.ICONS_MAP.get(packageName);

            if (replacedPkgName == null)
                replacedPkgName = packageName;

            // Only the call, missedcall and voicemail aliases have bundled drawables; real package
            // names find nothing here.
            Integer drawableId = preloadIconMap.get(replacedPkgName);
            // The tag records which app this ImageView currently shows, so a late BitmapWorkerTask
            // can tell whether the view was rebound to another row.
            holder.appImage.setTag(getCacheKey(replacedPkgName, element.getUserId()));
            if ((drawableId != null) && (drawableId > 0)) {
                if (NotificationUtil.isEngBin()) {
                    Log.d(TAG, "Loading image from drawableId != null && drawableId > 0 ");
                }
                // The call icon is fetched per user id, while the other preloaded aliases use the
                // plain resource drawable.
                if (replacedPkgName.equals("call")) {
                    Drawable drawable = NotificationIconUtil.getCallAppIconDrawable(mContext,
                            element.getUserId());
                    holder.appImage.setImageDrawable(drawable);
                } else {
                    Drawable drawable = mActivity.getResources().getDrawable(drawableId);
                    holder.appImage.setImageDrawable(drawable);
                }
            } else if (position < FIRST_PAGE_COUNT) {
                if (NotificationUtil.isEngBin()) {
                    Log.d(TAG, "position < FIRST_PAGE_COUNT");
                }
                Bitmap bitmap = NotiUtils.getBitmapByPackageName(mActivity,
                        replacedPkgName, element.getUserId());

                holder.appImage.setImageBitmap(bitmap);
            } else {
                // A key present with a null bitmap leaves the image untouched; an absent key
                // starts a background load on the bounded pool.
                String keyForCache = getCacheKey(replacedPkgName, element.getUserId());

                if (memoryCache != null && memoryCache.containsKey(keyForCache)) {
                    if (memoryCache.get(keyForCache) != null) {
                        if (NotificationUtil.isEngBin()) {
                            Log.d(TAG, "Loading image from cache " + keyForCache);
                        }
                        holder.appImage.setImageBitmap(memoryCache.get(keyForCache));
                    }
                } else {
                    new BitmapWorkerTask(mActivity, holder.appImage, replacedPkgName, element.getUserId())
                            .executeOnExecutor(blockingThreadPoolExecutor);
                }
            }
            holder.appName.setText(element.getLabel());

            // The old checked listener is removed before setChecked, so restoring this row's mark
            // does not fire a listener that still holds a previous row's position.
            holder.selectApp.setOnTouchListener(new OnTouchListener());
            holder.selectApp.setOnCheckedChangeListener(null);
            holder.selectApp.setChecked(element.getMark());
            holder.selectApp.setOnCheckedChangeListener(new OnCheckedChangeListener(holder, position));

            // Saturation 1 leaves the icon at full color; together with alpha 1 and enabled, this
            // resets any look a recycled view carried.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.appImage.setColorFilter(filter);
            holder.appName.setAlpha(1);
            holder.selectApp.setEnabled(true);
            // Clicking anywhere on the row toggles the switch through the same user-click path as
            // touching the switch.
            holder.layout.setOnClickListener(new SetOnClickListener(holder, false));
        }
        return v;
    }

    /**
     * Converts dp to pixels by density and truncates; for example 72 dp at density 3.0 gives 216
     * px. The call does nothing when the view's layout params are not MarginLayoutParams.
     */
    private void setMargins(final View view, final int left, final int top, final int right,
            final int bottom) {

        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {

            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            final double scale = mContext.getResources().getDisplayMetrics().density;
            p.setMargins((int) (left * scale), (int) (top * scale), (int) (right * scale),
                    (int) (bottom * scale));
        }
    }

    /**
     * Linear scan over all apps counting those with the mark set.
     */
    public int getMarkCount() {
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (mAppList.get(i)
                    .getMark())
                count++;
        }
        return count;
    }

    /**
     * Detaches listeners and images from every live holder and stops the thread pool. It also
     * empties the shared cache, recycling bitmaps that other adapter instances may also hold.
     * Afterwards mRecycleHolderList is null, so getView must not inflate a new row.
     */
    public void destroyAdapter() {
        Log.d(TAG, "destroyAdapter()");
        mActivity = null;
        selectListener = null;
        for (WeakReference<ViewHolder> reference : mRecycleHolderList) {
            ViewHolder holder = reference.get();
            if (holder != null) {
                holder.layout.setOnClickListener(null);
                holder.layout = null;
                holder.appImage.setImageBitmap(null);
                RecycleUtils.recursiveRecycle(holder.appImage);
                holder.appImage = null;
                holder.appName = null;
                holder.selectApp.setOnClickListener(null);
                holder.selectApp = null;
            }
        }
        mRecycleHolderList = null;
        if(blockingThreadPoolExecutor != null){
            // shutdownNow interrupts running tasks and drops queued ones; the rejection handler
            // then discards any further submissions.
            blockingThreadPoolExecutor.shutdownNow();
            blockingThreadPoolExecutor = null;
        }
        if(memoryCache != null){
            memoryCache.clear();
        }
    }

    /**
     * Toggles the mark at position and tells the listener. An out-of-range position is logged, and
     * the list still refreshes.
     */
    public void checkItem(int position) {
        try {
            Log.d(TAG, "checkItem position = " + position);
            mAppList.get(position).setMark(!isChecked(position));
            if (selectListener != null)
                selectListener.setMarkedApp(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        notifyDataSetChanged();

        return;
    }

    /**
     * Returns false for any position outside the list instead of throwing.
     */
    public boolean isChecked(int position) {
        boolean result;
        try {
            result = mAppList.get(position)
                    .getMark();
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "Array out of index");
            result = false;
        }

        return result;
    }

    /**
     * Adds 0.5 before truncating, so the value rounds to nearest; 114 dp at density 2.0 gives 228
     * px.
     */
    private int convertDipToPixels(float dips) {
        return (int) (dips * mActivity.getResources()
                .getDisplayMetrics().density + 0.5f);
    }

    /**
     * Screen width in pixels minus 114 dp reserved for the icon and switch; 1080 px at density 3.0
     * leaves 738 px for the label.
     */
    private int calcMaxWidthForAppName() {
        Resources r = mActivity.getApplicationContext()
                .getResources();
        int dpDisplayWidth = r.getDisplayMetrics().widthPixels;

        return dpDisplayWidth - convertDipToPixels(114.0f);
    }

    /**
     * Does nothing while the select-all switch flag is set, though the list is still refreshed.
     * Otherwise it flips the mark only when the switch state differs from it, counts a turn-on
     * toward app rating, clears tips flag 3, notifies the listener and sends the new mark to the
     * host manager.
     */
    private void updateAppStatus(int position, Switch selectApp) {

        try {
            if (!HMSecondFragmentActivity.isSelectAllNotificationSwitchClicked) {
                NotificationManageFragment.isSingleAppClicked = true;
                NotificationManageFragment.isAppListChanged = true;
                NotificationApp element = mAppList.get(position);
                Log.d(TAG, "updateAppStatus - package =" + element.getPackageName() + " current mark = "
                        + element.getMark());

                // When messages is being turned on and a dialog is required, the switch is set
                // back off and the dialog is shown instead of saving. This only happens when a
                // listener exists; without one, the code falls through to the normal update.
                if (element.getPackageName().equals("messages") && !element.getMark()) {
                    Log.d(TAG, "check message item");
                    if (NotificationUtil.doNeedMsgDialog(mActivity)) {
                        if (selectApp != null && selectApp.isChecked()) {
                            selectApp.setChecked(false);
                        }
                        if (selectListener != null) {
                            selectListener.showDialog(mActivity, "messages");
                            return;
                        }
                    }
                }
                // A null switch always flips the mark; a switch already matching the mark means
                // the change was already applied, so nothing is saved.
                if (selectApp == null || selectApp.isChecked() != element.getMark()) {
                    element.setMark(!element
                            .getMark());
                } else {
                    return;
                }
                if (selectApp != null && selectApp.isChecked()) {
                    AppRatingSettings.addCount(mActivity, 1, false);
                }
                TipsSetting.setFlag(mContext, false, 3);
                if (selectListener != null)
                    selectListener.setMarkedApp(position);

                // Type 1 is passed as the notification type; the app id is sent in the accountId
                // slot of saveState.
                saveState(element.getAppId(), element.getMark(), 1);
            }

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    /**
     * Weak references keep a pending icon load from holding the activity or a recycled ImageView
     * alive.
     */
    private class BitmapWorkerTask extends AsyncTask<String, Void, Bitmap> {
        private final WeakReference<ImageView> imageViewReference;
        final String mPackageName;
        private int mUserId;
        private final WeakReference<Activity> mActivity;
        private NotificationApp mNotificationApp;
        private boolean mIsGearApp = false;

        BitmapWorkerTask(Activity activity, ImageView imageView, String packageName, int userId) {
            imageViewReference = new WeakReference<>(imageView);
            mActivity = new WeakReference<>(activity);
            mPackageName = packageName;
            mUserId = userId;
        }

        /**
         * Keeps the NotificationApp so doInBackground can call the NotiUtils overload that takes
         * the app itself.
         */
        BitmapWorkerTask(Activity activity, ImageView imageView, NotificationApp app, boolean isGearApp) {
            this(activity, imageView, app.getPackageName(), app.getUserId());
            mNotificationApp = app;
            mIsGearApp = isGearApp;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Log.d(TAG, "doInBackground");
            Bitmap result = null;

            Activity activity = mActivity.get();
            // Skips the icon fetch once the activity is gone or finishing; a null result is
            // neither cached nor shown.
            if (activity == null || activity.isFinishing()) {
                Log.d(TAG, "returning null as activity is not alive");
                return null;
            }
            Thread.currentThread()
                    .setName("AST:BitmapWorkerTask");
            Log.d(TAG, "doInBackground for Application " + mPackageName);
            if(null != activity) {
                if (mIsGearApp) {
                    result = NotiUtils.getBitmapByPackageName(activity, mPackageName,
                            mUserId, mNotificationApp);
                } else {
                    result = NotiUtils.getBitmapByPackageName(activity, mPackageName, mUserId);
                }
                if (result == null) {
                    Log.e(TAG, "Getting app icon failed. PackageName : "
                            + mPackageName + "  UserId : " + mUserId);
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            Log.d(TAG, " onPostExecute");

            // The cache keeps the first bitmap stored for a key. The image is set only if the
            // view's tag still equals this key, so a view rebound to another row is not
            // overwritten.
            String keyForCache = getCacheKey(mPackageName, mUserId);
            Activity activity = mActivity.get();
            if (result != null && activity != null && !activity.isFinishing()) {
                memoryCache.put(keyForCache, result);
                ImageView imageView = imageViewReference.get();
                Log.d(TAG, "onPostExecute BitmapWorker");
                if (imageView != null) {
                    if (keyForCache.equals(imageView.getTag())) {
                        imageView.setImageBitmap(result);
                    }
                } else {
                    Log.e(TAG, "onPostExecute BitmapWorker." + " imageView is null");
                }
            }
        }
    }

    /**
     * Returns false so the switch still handles the touch; only ACTION_UP sets the user-click
     * flag.
     */
    private class OnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_UP:
                    mIsUserClicked = true;
                    break;
                default:
                    break;
            }
            return false;
        }

    }

    /**
     * Holds the position from bind time. A change arriving without the flag is reverted by setting
     * the opposite state, while a user change clears the flag and is passed to updateAppStatus.
     */
    private class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private INotificationListAdapter.ViewHolder mViewHolder;
        int mPosition;

        OnCheckedChangeListener(INotificationListAdapter.ViewHolder holder, int position) {
            mViewHolder = holder;
            mPosition = position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            Log.d(TAG,
                    "onCheckedChanged isUserClicked " + mIsUserClicked + " isChecked "
                            + isChecked);
            if (!mIsUserClicked) {
                mViewHolder.selectApp.setChecked(!isChecked);
                return;
            }
            mIsUserClicked = false;

            updateAppStatus(mPosition, (Switch) buttonView);
        }
    }

    /**
     * Row click sets the flag first and then toggles the switch, so the resulting checked change
     * is accepted as user input.
     */
    private class SetOnClickListener implements View.OnClickListener {
        private INotificationListAdapter.ViewHolder mViewHolder;

        SetOnClickListener(INotificationListAdapter.ViewHolder holder, boolean isChecked) {
            mViewHolder = holder;
        }

        @Override
        public void onClick(View v) {
            Log.d(TAG, "onClick");

            mIsUserClicked = true;
            mViewHolder.selectApp.setChecked(!mViewHolder.selectApp.isChecked());
        }
    }

    /**
     * Sends one app's new state to the host manager for the device id currently stored in the
     * context.
     */
    private void saveState(int accountId, boolean isChecked, int notifType) {
        mNSHostManagerInterface.updateAppList(HostManagerUtils.getCurrentDeviceID(mContext),
                accountId, isChecked, notifType);
    }

    private NotificationListMemoryCache memoryCache;

    /**
     * Package and user id joined by a colon; for example package "com.android.email" with user 0
     * gives "com.android.email:0".
     */
    private String getCacheKey(String packageName, int userId) {
        return packageName + ":" + userId;
    }

    /**
     * A fixed-size pool with one thread per available core and room for 60 queued tasks; these
     * fields must stay above the initializer block, since field initializers run in textual order.
     */
    private ThreadPoolExecutor blockingThreadPoolExecutor;
    private int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
    private int corePoolSize = NUMBER_OF_CORES;
    private int maximumPoolSize = corePoolSize;
    private int keepAliveTime = 0;
    private int maxWaitingTasks = 60;

    {
        blockingThreadPoolExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maximumPoolSize,
                keepAliveTime,
                TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(maxWaitingTasks),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        try {
                            if (!executor.isShutdown()) {
                                // When the queue is full, put blocks the submitting thread
                                // (getView, on the UI thread) until a slot frees up; once the pool
                                // is shut down, the task is dropped.
                                executor.getQueue().put(r);
                            }
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw new RuntimeException("Interrupted while submitting task", e);
                        }
                    }
                }
        );
    }
}
