/*
 * Binds a list of notification apps to rows that each show an icon, a title and an on/off switch.
 * Icons come from a small drawable table, a synchronous load for the first rows, or a background
 * load on a private thread pool backed by the shared NotificationImageCache. A switch change is
 * accepted only after a touch-up or a row click has set userClicked; any other change is flipped
 * back. An accepted change toggles the app's mark, informs the ActionListener, sends the new state
 * through NotificationServiceClient and refreshes the list. destroyAdapter2 tears down the views,
 * the executor and the shared cache, so it has to be the last call on an adapter.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.hostmanager.aidl.NotificationApp;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.HMSecondFragmentActivity;
import com.samsung.android.modenplugin.commonui.CustomSwitchCompat;

import app.account3.DebugFlags;
import app.backup.ImageViewUtils;
import app.backup.Logger;
import app.backup.StatusUtils;
import app.factory2.ServiceFactoryA;
import app.factory2.ServiceFactoryB;
import app.rating.AppRatingManager;
import app.resources5.NotificationServiceClient;
import app.sysinfo.SystemInfo;
import tips2.TipManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NotificationAppAdapter2 extends BaseAdapter implements NotificationAppAdapter {
    private static final String logTag = NotificationAppAdapter2.class.getSimpleName() ;
    private final NotificationServiceClient notifier;
    private ArrayList<NotificationApp> apps;
    /**
     * Drawable ids keyed by row title. The map is static and shared by every adapter, and
     * registerIcons rewrites the same three entries on each construction.
     */
    private static final Map<String,Integer> iconResIds = new HashMap<>();

    private Activity activity;
    private Context context;
    private ActionListener listener;
    private NotificationImageCache memoryCache ;
    /**
     * Maps a row title to the package whose icon it uses. This initializer runs before the
     * constructor body, so getClockPackageName runs while context is still null, which works only
     * because that method never reads context.
     */
    private final Map<String,String> packageAliases = new HashMap<String,String>() {
        {
            put("alarm",getClockPackageName());
        }
    };

    /**
     * Set by a touch-up on a switch or by a row click, and consumed by the next checked-change
     * callback. A change that arrives while it is false is treated as not coming from the user and
     * is undone.
     */
    boolean userClicked = false;
    /**
     * Weak references let the holders of rows the list has dropped be collected. destroyAdapter2
     * walks this list to detach listeners and images.
     */
    private List<WeakReference<NotificationAppAdapter.ViewHolder>> holders = new ArrayList<>();
    private int cpuCount = Runtime.getRuntime().availableProcessors();
    private ThreadPoolExecutor executor;
    /**
     * Core and maximum threads both equal the processor count, so the pool never grows past it,
     * and at most 60 tasks wait in the queue.
     */
    private int corePoolSize = cpuCount;
    private int maxPoolSize = cpuCount;
    private int keepAliveTime = 0;
    private int queueCapacity = 60;
    /**
     * Index of the first row after the whitelist boundary. With a value of 3, row 2 loses its
     * bottom divider and row 3 shows the whitelist divider.
     */
    private int whitelistPosition;

    NotificationAppAdapter2(Context context,
                                   ArrayList<NotificationApp> apps,
                                   ActionListener listener,
                                   int whitelistPosition) {
        this.notifier = NotificationServiceClient.getInstance();
        this.activity = (Activity)context;
        // On API 24 and above, filterApps removes entries from the caller's list itself.
        this.apps = filterApps(apps);
        this.listener = listener;
        registerIcons();
        this.context = context;
        this.whitelistPosition = whitelistPosition;

        this.memoryCache = NotificationImageCache.getInstance();
        // The pool runs BitmapLoadTask instances. Once every thread is busy and 60 tasks are
        // queued, the handler blocks the submitting thread in put until a slot frees instead of
        // dropping the task. After shutdown, rejected tasks are silently discarded.
        this.executor = new ThreadPoolExecutor(
                corePoolSize, maxPoolSize, keepAliveTime,
                TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(queueCapacity),
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
                        try {
                            if (!executor.isShutdown()) {
                                executor.getQueue().put(runnable);
                            }
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag before rethrowing, so code further up
                            // still sees that the thread was interrupted.
                            Thread.currentThread().interrupt();
                            throw new RuntimeException("Interrupted while submitting task", e);
                        }
                    }
                });
    }

    /**
     * Gives the screen width minus 114dp. On a 1080 px wide screen at density 2.75 this is 1080 -
     * 314 = 766 px, which getView uses as the title's maximum width.
     */
    private int computeItemWidth() {
        DisplayMetrics dm = activity.getApplicationContext().getResources().getDisplayMetrics();
        final int itemWidth = dm.widthPixels - dpToPx(114);
        return itemWidth;
    }

    /**
     * Rounds to the nearest pixel: 114dp at density 2.75 is 313.5, plus 0.5 gives 314.
     */
    private int dpToPx(float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        return  (int)(dp * scale + 0.5f);
    }

    /**
     * Drops apps whose display name d() is null or empty. On API 24 and above the given list is
     * filtered in place and returned. On older versions the given list is left as it was and a new
     * list is returned.
     */
    private ArrayList<NotificationApp> filterApps(ArrayList<NotificationApp> apps) {
        ArrayList<NotificationApp> newApps = new ArrayList<NotificationApp>();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            apps.removeIf(app -> NotificationAppAdapter2.isBlankName(app));
        } else {
            for (NotificationApp app : apps) {
                if (!TextUtils.isEmpty(app.d()))
                    newApps.add(app);
            }
            return newApps;
        }
        return apps;
    }

    /**
     * Combines package and user, so "call" for user 0 gives "call:0", and the same app under two
     * users is cached separately.
     */
    private String makeCacheKey(String packageName,int userId){
        String key = packageName + ":" + userId;
        return key;
    }

    /**
     * A click anywhere on the row toggles its switch. The flag is set first so that the resulting
     * checked change is accepted. needFake is not used.
     */
    private class ClickListener implements  View.OnClickListener {
        private ViewHolder holder;
        ClickListener(ViewHolder holder,boolean needFake){
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            Logger.debug(logTag,"onClick");
            userClicked = true;
            holder.switchView.setChecked(!holder.switchView.isChecked());
        }
    }

    /**
     * Returns false so the switch still handles the touch as usual. It only marks the touch-up as
     * coming from the user.
     */
    private class TouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            if(event.getAction() == MotionEvent.ACTION_UP) {
                userClicked = true;
            }
            return false;
        }

    }
    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private ViewHolder holder;
        int position;
        CheckedChangeListener(ViewHolder holder,int position){
            this.holder = holder;
            this.position = position;
        }

        //when switch status changed
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Logger.debug(logTag, "onCheckedChanged isUserClicked "+userClicked+" isChecked "+isChecked);
            if (!userClicked){
                //return to previous status
                this.holder.switchView.setChecked(!isChecked);
                return;
            }

            // Consumes the flag, so the next change needs a new touch or click.
            userClicked =false;
            updateAppStatus(position,(CustomSwitchCompat) buttonView);
        }
    }

    private void notifyServer(int position, boolean checked, int serverFlag) {
        notifier.updateAppList(StatusUtils.getCurrentDeviceId(context), position, checked, serverFlag);
    }

    /**
     * Converts dp margins to pixels by truncation, so 72dp at density 2.75 gives 198 px. A view
     * whose layout params carry no margins is left unchanged.
     */
    private void setMarginsDp(View v,int left,int top,int right,int bottom) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            double rate = context.getResources().getDisplayMetrics().density;
            left =(int)(left * rate);
            top =(int)(top * rate);
            right =(int)(right * rate);
            bottom =(int)(bottom * rate);

            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(left, top, right, bottom);
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow the rows' order, not the apps.
        return position;
    }

    private static boolean isBlankName(NotificationApp app) {
        return TextUtils.isEmpty(app.d());
    }

    private static void registerIcons(){
        iconResIds.put("call", R.drawable.call);
        iconResIds.put("missedcall", R.drawable.missedcall);
        iconResIds.put("voicemail", R.drawable.voicemail);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View viewInner = null;
        RelativeLayout itemLayout;
        LayoutInflater inflater = activity.getLayoutInflater();

        if(MessageAppUtil.isEngBuild()) {
            Logger.debug(logTag, "getView : " + position);
        }

        ViewHolder holder;
        // A new row is inflated, and its child views are kept in a holder stored as the view's
        // tag. A recycled row gets its holder back from that tag.
        if (convertView == null) {

            holder = new ViewHolder();
            viewInner = inflater.inflate(R.layout.notification_item_list, null);
            holder.rootView = viewInner;

            itemLayout = viewInner.findViewById(R.id.list_item);
            holder.itemLayout = itemLayout;

            holder.titleView = viewInner.findViewById(R.id.firstLine);
            holder.titleView.setSelected(true);

            holder.switchView = viewInner.findViewById(R.id.appSwitch);
            holder.iconView = viewInner.findViewById(R.id.icon);
            holder.divider = viewInner.findViewById(R.id.whitelist_divider);

            setMarginsDp(viewInner.findViewById(R.id.list_divider),72,0,10,0);
            setMarginsDp(holder.switchView,0,0,16,0);

            int imageWidth = computeItemWidth();
            holder.titleView.setMaxWidth(imageWidth);
            viewInner.setTag(holder);

            // Tracked so that destroyAdapter2 can release this row later.
            holders.add(new WeakReference<>(holder));

        } else {
            holder = (ViewHolder) convertView.getTag();
            viewInner = convertView;
        }
        // A recycled row keeps its old divider state, so every branch below sets visibility again.
        viewInner.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);

        // The first row gets a rounded top, the last a rounded bottom and no divider, and all
        // others a plain background. A one-row list matches position 0 first, so it gets top
        // corners and a visible divider.
        if (position == 0){
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.top_round_corner_ripple_effect));
            viewInner.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
        } else if (position == apps.size() -1){
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.bottom_rounded_corner_ripple_effect));
            viewInner.findViewById(R.id.list_divider).setVisibility(View.GONE);
        } else {
            holder.itemLayout.setBackground(context.getDrawable(R.drawable.list_ripple_effect));
            viewInner.findViewById(R.id.list_divider).setVisibility(View.VISIBLE);
        }
        if (position == (whitelistPosition-1)) viewInner.findViewById(R.id.list_divider).setVisibility(View.GONE);

        // Multiplies the whitelist divider's background by a dark gray and uses the same inset as
        // the list divider.
        if (position == whitelistPosition){
            PorterDuffColorFilter filter = new PorterDuffColorFilter(
                    Color.parseColor("#252525"), PorterDuff.Mode.MULTIPLY);
            holder.divider.getBackground().setColorFilter(filter);
            holder.divider.setVisibility(View.VISIBLE);
            setMarginsDp(holder.divider,72,0,10,0);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        //data binding
        NotificationApp app = apps.get(position);
        if(app != null) {
            String packageName = null;
            Integer drawableId = null;

            String title = app.i();

            // Resolves the title to the package whose icon is shown. Email depends on whether the
            // email app is installed and on the API level, messages and calendar come from device
            // configuration, and other titles go through packageAliases. If none of these gives a
            // package, the title itself is used.
            if ("email".equals(title)) {
                if (SystemInfo.isEmailAppInstalled(activity)) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        packageName = "com.samsung.android.email.provider";
                    } else {
                        packageName = "com.samsung.android.email.ui";
                    }
                } else {
                    packageName = "com.android.email";
                }
            } else if ("messages".equals(title)) {
                packageName = getMessagePackageName();
            } else if ("calendar".equals(title)) {
                packageName = getCalendarPackageName();

            } else {
                packageName = packageAliases.get(title);
            }
            if(packageName == null) {
                packageName = title;
            }

            // Only titles registered in registerIcons are found here, such as "call". Resolved
            // package names are not keys of this map.
            drawableId = iconResIds.get(packageName);
            // The tag records which app and user the view now shows, so BitmapLoadTask can tell
            // whether a recycled view has moved to another row by the time its load finishes.
            holder.iconView.setTag(makeCacheKey(packageName, app.k()));

            if (drawableId!= null && drawableId > 0) {
                if(MessageAppUtil.isEngBuild()) Logger.debug(logTag, "Loading image from drawableId != null && drawableId > 0 ");
                Drawable drawable;
                // The call icon comes from the dialer for the app's user instead of the fixed
                // drawable.
                if (packageName.equals("call")){
                    drawable = NotificationIconUtil.getDialerIcon(context,app.k());
                }else{
                    drawable = activity.getResources().getDrawable(drawableId);
                }
                holder.iconView.setImageDrawable(drawable);

            } else {
                // icons of the first page are loaded synchronously
                if (position < 11) {
                    if(MessageAppUtil.isEngBuild()) Logger.debug(logTag, "position < FIRST_PAGE_COUNT");
                    Bitmap b = IconLoader.getBitmapByPackageName2(activity, packageName, app.k());
                    holder.iconView.setImageBitmap(b);

                } else {

                    // Past the first rows, an icon is loaded in the background unless the shared
                    // cache already holds its key.
                    String cacheKey = makeCacheKey(packageName, app.k());
                    if (memoryCache == null || !memoryCache.hasCached(cacheKey)) {
                        new BitmapLoadTask(activity, holder.iconView, packageName, app.k())
                                .executeOnExecutor(executor);

                    } else {

                        if (memoryCache.getCached(cacheKey) != null) {
                            if(MessageAppUtil.isEngBuild()) Logger.debug(logTag, "Loading image from cache " + cacheKey);
                            holder.iconView.setImageBitmap(memoryCache.getCached(cacheKey));
                        }
                    }
                }
            }

            holder.titleView.setText(app.d());
            holder.switchView.setOnTouchListener(new TouchListener());
            // The listener is removed before setChecked, so binding the model's state does not
            // fire CheckedChangeListener. It is then attached again with this row's position.
            holder.switchView.setOnCheckedChangeListener(null);
            holder.switchView.setChecked(app.f());
            holder.switchView.setOnCheckedChangeListener(new CheckedChangeListener(holder,position));
            // A saturation of 1 leaves colors unchanged. This replaces any filter a recycled icon
            // view still carried.
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(1);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(colorMatrix);
            holder.iconView.setColorFilter(colorMatrixColorFilter);

            holder.titleView.setAlpha(1f);
            // A recycled row may have been dimmed or disabled before, so both are reset here.
            holder.switchView.setEnabled(true);

            holder.rootView.setOnClickListener(new ClickListener(holder,false));
        }


        return viewInner;
    }

    /**
     * Toggles the mark directly, with no userClicked gate and no server update, and then tells the
     * listener. An out-of-range position prints its trace, and the list is still refreshed.
     */
    public void checkItem(int position) {
        try{
            Logger.debug(logTag, "checkItem position = " + position);
            apps.get(position).r(!isAppChecked(position));
            if(listener != null)
                listener.onStateChanged(position);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Afterwards the adapter cannot be used again: activity, listener and holders are null and the
     * executor is stopped. It also empties the process-wide image cache and recycles its bitmaps.
     */
    public void destroyAdapter2() {
        Logger.debug(logTag,"destroyAdapter()");
        activity = null;
        listener = null;

        Iterator iter = holders.iterator();
        while (iter.hasNext()) {
            Object v = iter.next();
            WeakReference<ViewHolder> ref = (WeakReference) v;
            ViewHolder holder = ref.get();
            if (holder != null) {
                holder.rootView.setOnClickListener(null);
                holder.rootView = null;

                holder.iconView.setImageBitmap(null);
                ImageViewUtils.releaseImage(holder.iconView);
                holder.iconView = null;

                holder.titleView = null;
                holder.switchView.setOnClickListener(null);
                holder.switchView = null;
            }
        }
        holders = null;

        if (executor != null) {
            // shutdownNow interrupts running loads and drops queued ones. Tasks rejected later are
            // discarded by the handler.
            executor.shutdownNow();
            executor = null;
        }

        if(memoryCache != null) {
            memoryCache.clearCache();
        }
    }

    public ArrayList<NotificationApp> getApps() {
        return apps;
    }

    /**
     * Counts the apps whose mark f() is set, going through every row.
     */
    public int countChecked() {
        int checkedCount = 0;
        for (int i = 0; i < getCount(); i++) {
            if (apps.get(i).f())
                checkedCount++;
        }
        return checkedCount;
    }

    /**
     * Loads one icon off the UI thread and stores it in the shared cache. The activity and the
     * view are held weakly, so a pending task does not keep them alive.
     */
    private class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        private final WeakReference<ImageView> imageRef;
        private final WeakReference<Activity> activityRef;
        private boolean useCustomIcon = false;
        private NotificationApp app;
        final String packageName;
        private int userId;

        BitmapLoadTask(Activity activity, ImageView imageView, String packageName, int userId) {
            imageRef = new WeakReference<ImageView>(imageView);
            activityRef = new WeakReference<Activity>(activity);
            this.packageName = packageName;
            this.userId = userId;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Bitmap bitmap = null;
            Logger.debug(logTag, "doInBackground");

            Activity current = activityRef.get();
            // Skips the load when the activity is gone or finishing. onPostExecute then gets null
            // and does nothing.
            if (current == null || current.isFinishing()) {
                Logger.debug(logTag, "returning null as activity is not alive");
                return null;
            }

            Thread.currentThread().setName("AST:BitmapWorkerTask");
            Logger.debug(logTag, "doInBackground for Application " + packageName);
            Activity activity = activityRef.get();
            if (activity != null) {
                if(useCustomIcon) {
                    bitmap = IconLoader.loadBitmap(activity, packageName, userId, app);
                } else {
                    bitmap = IconLoader.getBitmapByPackageName2(activity, packageName, userId);
                }

                if (bitmap == null) {
                    Logger.warn(logTag, "Getting app icon failed." +
                            " PackageName : " +packageName +
                            "  UserId : " + userId);
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Logger.debug(logTag,  " onPostExecute");
            // Runs on the UI thread. A bitmap is cached only when it is non-null and the activity
            // is alive. putCached keeps the first bitmap stored for a key.
            final String key = makeCacheKey(packageName, userId);
            Activity host = activityRef.get();
            if (bitmap != null && host != null && !host.isFinishing()) {
                memoryCache.putCached(key, bitmap);
                ImageView imageView = imageRef.get();
                Logger.debug(logTag, "onPostExecute BitmapWorker");
                if (imageView != null) {
                    // The view may have been recycled for another row since the task was
                    // submitted. The tag check keeps this bitmap off it.
                    if (key.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                } else {
                    Logger.warn(logTag, "onPostExecute BitmapWorker. imageView is null");
                }
            }
        }
    }

    /**
     * Starts from the default calendar package. On devices that pass DebugFlags.isSamsungDevice,
     * it reads the configured name with that same default. A different name is used only when the
     * package manager finds it installed, and any other exception keeps the default.
     */
    private String getCalendarPackageName() {
        String packageName = "com.android.calendar";
        if (DebugFlags.isSamsungDevice()) {
            try {
                Logger.debug(logTag, "getCalendarPackageName");
                String sysString = ServiceFactoryB.getInstance().getString("SEC_FLOATING_FEATURE_CALENDAR_CONFIG_PACKAGE_NAME", "com.android.calendar");
                if ("com.android.calendar".equals(sysString)){
                    packageName = "com.android.calendar";
                    Logger.debug(logTag, "getCalendarPackageName 'M OS ");
                } else {
                    try {
                        Logger.debug(logTag, "getCalendarPackageName N OS ");
                        context.getPackageManager().getPackageInfo(sysString, 0);
                        packageName = sysString;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed, keep the default package
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageName;
    }

    /**
     * Follows the same steps as getCalendarPackageName, for the messages package.
     */
    private String getMessagePackageName() {
        String packageName = "com.android.mms";
        if (DebugFlags.isSamsungDevice()) {
            try {
                Logger.debug(logTag, "getMessagePackageName");
                String sysString = ServiceFactoryB.getInstance().getString("SEC_FLOATING_FEATURE_MESSAGE_CONFIG_PACKAGE_NAME", "com.android.mms");
                if ("com.android.mms".equals(sysString)){
                    packageName = "com.android.mms";
                    Logger.debug(logTag, "getMessagePackageName M OS ");
                } else {
                    try {
                        Logger.debug(logTag, "getMessagePackageName N OS ");
                        context.getPackageManager().getPackageInfo(sysString, 0);
                        packageName = sysString;
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed, keep the default package
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageName;
    }

    /**
     * A non-empty replacement value wins over the configured clock package. Unlike the two lookups
     * above, neither value is checked for installation. Any exception keeps the default.
     */
    private String getClockPackageName() {
        String packageName = "com.sec.android.app.clockpackage";
        if (DebugFlags.isSamsungDevice()) {
            try {
                String sysString = ServiceFactoryB.getInstance().getString("SEC_FLOATING_FEATURE_CLOCK_CONFIG_PACKAGE_NAME", "com.sec.android.app.clockpackage");

                String sysReplaceString = ServiceFactoryA.getInstance().getString("CscFeature_Clock_ConfigReplacePackage","");
                if(!"".equals(sysReplaceString)) {
                    packageName = sysReplaceString;
                } else {
                    packageName = sysString;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageName;
    }

    public boolean isAppChecked(int position) {
        boolean isChecked = false;
        try {
            // Reads the stored mark f() of the app at this row.
            isChecked = apps.get(position).f();
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger.debug(logTag, "Array out of index");
        }
        return isChecked;
    }
    /**
     * Applies the same name filter as the constructor but does not refresh. notifyDataSetChanged
     * has to follow for the rows to show the new list.
     */
    public void setApps(ArrayList<NotificationApp> apps) {
        this.apps = filterApps(apps);
    }

    /**
     * Called only from an accepted switch change, with the switch already showing the user's new
     * state.
     */
    private void updateAppStatus(int position, CustomSwitchCompat buttonView) {
        try {
            // While isResumed is true nothing is applied. The refresh at the end then rebinds the
            // switch to the unchanged mark, which undoes the user's toggle.
            if (!HMSecondFragmentActivity.isResumed) {
                NotificationManageFragment.singleAppClicked = true;
                NotificationManageFragment.appListChanged = true;
                NotificationApp app = apps.get(position);
                Logger.debug(logTag, "updateAppStatus - package =" + app.i() + " current mark = " + app.f());

                // Turning messages on after the default SMS app has changed forces the switch off
                // and hands the case to the listener, whose return skips the refresh. With no
                // listener, the switch is now off and so is the mark, so the equality check below
                // returns without a change.
                if (app.i().equals("messages")) {
                    if (!app.f()) {
                        Logger.debug(logTag,"check message item");
                        if (MessageAppUtil.isDefaultSmsChanged(activity)) {
                            if (buttonView != null && buttonView.isChecked()) {
                                buttonView.setChecked(false);
                            }
                            if (listener != null) {
                                listener.onPackageAction(activity, "messages");
                                return;
                            }
                        }
                    }
                }

                // If the switch already matches the mark, there is nothing to apply. This return
                // also skips notifyDataSetChanged.
                if (buttonView != null && buttonView.isChecked() == app.f()) {
                    return;
                }

                // Flips the mark. The rating count grows only when the switch was turned on.
                app.r(!app.f());
                if (buttonView != null && buttonView.isChecked()) {
                    AppRatingManager.addRatingCount(activity, 1, false);
                }

                TipManager.setFlag(context,false,3);
                if (listener != null) {
                    listener.onStateChanged(position);
                }
                // The server receives the app's own index a() rather than its row position,
                // together with the new mark and flag 1.
                notifyServer(app.a(), app.f(), 1);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // Reached after an applied change, a skipped one while the activity is resumed, or an
        // out-of-range position. In each case it rebinds every row to the model.
        notifyDataSetChanged();
    }
}
