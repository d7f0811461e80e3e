/*
 * Turns each queued NotificationUnit into the data forwarded to the band, on one dedicated looper
 * thread. pushScheduler starts the thread if needed, waits for its Handler, and posts a
 * FORWARD_SBN_NOTIFICATION message. handleMessage then runs createNotificationData, which fills
 * the unit from its StatusBarNotification in this order: ids and tag, alert type, group-summary
 * handling, time filter, text or the sanitized isKnoxCode text, app icon, body stripping, and
 * fallbacks. It ends by handing the unit to ForwardScheduler. The group-alert map is touched only
 * inside createNotificationData, so only the looper thread uses it; StopScheduler quits the looper
 * and clears the singleton.
 */
package com.samsung.android.providers.notification.process;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.text.SpannableString;

import androidx.core.app.NotificationCompat;

import app.platform.PlatformHolder;
import app.resources3.DataSyncManager;
import app.resources3.StringResources;

import com.samsung.android.providers.notification.data.DBProvider;
import com.samsung.android.providers.notification.data.NotificationData;
import com.samsung.android.providers.notification.define.Constants;
import com.samsung.android.providers.notification.define.NotiCapabilities;
import com.samsung.android.providers.notification.define.NotiGroupAlert;
import com.samsung.android.providers.notification.define.NotificationUnit;
import com.samsung.android.providers.notification.define.PackageList;
import com.samsung.android.providers.notification.util.CommonUtil;
import com.samsung.android.providers.notification.util.NSLog;
import com.samsung.android.providers.notification.util.NotiUtil;

import java.util.GregorianCalendar;
import java.util.HashMap;

/**
 * This class is responsible for :
 * Creating data for band
 * Attaching each element to each notification
 * Assign proper id
 * Assigning icons
 */

public class NotificationProcessor extends Thread {
    /**
     * Message code for Handler.what; handleMessage logs and drops any other code, and the unit
     * passed as Message.obj reaches createNotificationData only with this code.
     */
    public static final int FORWARD_SBN_NOTIFICATION				= 1;

    private static final String TAG = "NotificationProcessor";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference whose
     * construction another thread has not yet seen.
     */
    private static volatile NotificationProcessor mInstance = null;

    /**
     * Packages that keep their content text even when the band reports no body support;
     * isNotificationBodyNeeded matches these case-insensitively.
     */
    private static final String[] NEED_NOTI_BODY_APP_LIST = {
            "com.android.calendar",
            "com.samsung.android.calendar"
    };

    //stores pkgname and groupKey hash with alert type
    private HashMap<String, NotiGroupAlert> mNotiGroupAlertHashMap = new HashMap<String, NotiGroupAlert>();

    /**
     * Assigned on the looper thread in run and polled by callers in pushScheduler, so it must be
     * volatile for the busy-wait there to see the assignment.
     */
    private volatile Handler mHandler = null;

    /**
     * Private so every instance comes through getInstance; the thread name is
     * "THR:NotificationProcessor".
     */
    private NotificationProcessor(){
        super("THR:" + TAG);
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids the lock once an instance
     * exists, and the second check inside the lock stops two racing callers from each creating
     * one. The returned thread is not started here; pushScheduler starts it on first use.
     */
    public static NotificationProcessor getInstance() {
        if (mInstance == null) {
            synchronized (NotificationProcessor.class) {
                if (mInstance == null) {
                    mInstance = new NotificationProcessor();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clearing the reference makes the next getInstance build a new, unstarted thread, because a
     * Thread object that has finished cannot be reused.
     */
    private void destroyInstance() {
        synchronized(NotificationProcessor.class) {
            mInstance = null;
        }
    }

    /**
     * Sets the unit's icon according to the band's image capability: a black-and-white Drawable
     * for the monochrome case, or a cached colour image referenced by URL for the colour formats.
     */
    private void addAppIcon(NotificationUnit notificationUnit, Notification noti) {
        NSLog.FUNC_BEGIN(TAG, "addAppIcon");

        NotiCapabilities supportedCapab 				= NotificationData.getInstance().getNotiCapabilities();
        // Stays 0 when capabilities are missing, and the switch then picks whichever case has that
        // value.
        byte appIconSupport 							= 0;

        if(supportedCapab != null){
            appIconSupport 								= supportedCapab.getSupportNotificationImage();
        }else{
            NSLog.e(TAG, "capabilities not available");
        }

        switch(appIconSupport){
            case NotiCapabilities.Constants.NO_IMAGE:{
                NSLog.i(TAG, "addAppIcon() - NO_IMAGE");
            }
            // falls through to the black and white icon
            case NotiCapabilities.Constants.BW_IMAGE:{
                // On API 23 and later the small icon comes from Notification.getSmallIcon; earlier
                // releases only expose it as a resource id in the extras, which is resolved
                // against the posting package and user.
                NSLog.i(TAG, "addAppIcon() - BW_IMAGE");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    Drawable icon = noti.getSmallIcon().loadDrawable(DataSyncManager.getContext());
                    notificationUnit.setAppIcon(CommonUtil.getBlackAndWhiteAppIcon(icon));
                }else{
                    // Cleared first so every failed lookup below leaves the unit with no icon
                    // instead of a stale one.
                    notificationUnit.setAppIcon(null);
                    Bundle extras = NotificationCompat.getExtras(noti);
                    if (extras != null) {
                        if(extras.containsKey(Notification.EXTRA_SMALL_ICON)){
                            int iconId = extras.getInt(Notification.EXTRA_SMALL_ICON);
                            Drawable smallIcon = CommonUtil.getDrawableFromPackage(notificationUnit.getApplicationPackage(), notificationUnit.getNotificationUserId(), iconId);
                            if (smallIcon != null) {
                                notificationUnit.setAppIcon(CommonUtil.getBlackAndWhiteAppIcon(smallIcon));
                            } else {
                                NSLog.e(TAG, "smallIcon == null");
                            }
                        } else {
                            NSLog.e(TAG, "NotificationCompat.EXTRA_SMALL_ICON not found");
                        }
                    } else {
                        NSLog.e(TAG, "extras == null");
                    }
                }
                break;
            }
            // All four colour formats share one path; the format value is passed on to setImageUri
            // so the cache is keyed per format.
            case NotiCapabilities.Constants.COLOR_IMAGE_565:
            case NotiCapabilities.Constants.COLOR_IMAGE_RGBA:
            case NotiCapabilities.Constants.COLOR_IMAGE_RLE_32:
            case NotiCapabilities.Constants.COLOR_IMAGE_A565:{

                // A group summary gets no colour icon unless shouldSendGroupNotificationToBand
                // allows it, which mirrors the summary filtering in createNotificationData.
                if((notificationUnit.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) > 0){
                    if(!shouldSendGroupNotificationToBand(notificationUnit.getApplicationPackage())){
                        break;
                    }
                }

                NSLog.i(TAG, "addAppIcon() - " + NotiCapabilities.Constants.getImageSupportTypeString(appIconSupport));
                // The icon is square: getNotiIconSize is passed as both width and height.
                setImageUri(notificationUnit, supportedCapab.getNotiIconSize(), supportedCapab.getNotiIconSize(), appIconSupport);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Skips reply detection only when capabilities are known and say quick reply is unsupported;
     * with no capabilities at all it still calls WearableManager.checkIfReplyNeeded.
     */
    private void createNoti4Normal(Notification noti, NotificationUnit notificationUnit) {

        NSLog.FUNC_BEGIN(TAG, "createNoti4Normal");
        NotiCapabilities notiCapab = NotificationData.getInstance().getNotiCapabilities();

        if(notiCapab != null && !notiCapab.isSupportQuickReply()) {
            NSLog.i(TAG, "Quick reply not supported by band");
            return;
        }

        WearableManager.checkIfReplyNeeded(noti, notificationUnit);
    }

    /**
     * Copies title, text, text lines, summary, info and sub text from the extras into the unit.
     * Each field is set only when its key exists and its value is non-null, so earlier values in
     * the unit survive missing extras.
     */
    private void createNoti4NormalExtra(Bundle bundle, NotificationUnit notificationUnit) {
        NSLog.FUNC_BEGIN(TAG, "createNoti4NormalExtra");
        if (bundle.containsKey(Notification.EXTRA_TITLE)) {
            Object title = bundle.get(Notification.EXTRA_TITLE);
            if(title != null) {
                notificationUnit.setContentTitle(CommonUtil.makeNotiTitleString(title));
            }
        }
        if (bundle.containsKey(Notification.EXTRA_TEXT)) {
            Object text = bundle.get(Notification.EXTRA_TEXT);
            if(text != null) {
                notificationUnit.setContentText(CommonUtil.makeNotiBodyString(text));
            }
        }
        // Reads the content text before the loops so the joined lines can be compared with it and
        // dropped when they merely repeat it.
        if (bundle.containsKey(Notification.EXTRA_TEXT_LINES)) {
            String contentText = notificationUnit.getContentText();
            String addLine = "";
            Object[] text_lines = (Object[]) bundle.get(Notification.EXTRA_TEXT_LINES);
            if (text_lines != null && text_lines.length > 0) {

                // Only the first element's type is checked; styled lines are joined through
                // makeHtmlString with no separator and no length limit, and they skip the
                // duplicate check.
                if (text_lines[0] instanceof SpannableString) {
                    for (int k = 0; k < text_lines.length; k++) {
                        addLine = addLine.concat(CommonUtil.makeHtmlString(text_lines[k]));
                    }
                    NSLog.privateInfo(TAG, "[span] setAddLine : " + addLine, "[span] setAddLine : private content");
                    notificationUnit.setAddline(addLine);

                } else {
                    // Plain lines are joined with a trailing newline each, e.g. "a","bb","c" give
                    // "a\nbb\nc\n" (7 chars).
                    for (Object text_line : text_lines) {
                        addLine += text_line + "\n";
                    }
                    // Output longer than 80 characters is cut to its first 79.
                    if (addLine.length() > 80) {
                        addLine = addLine.substring(0, 79);
                    }

                    // Drops the final character, the trailing newline in the untruncated case, so
                    // "a\nbb\nc\n" is compared as "a\nbb\nc"; addLine is never empty here because
                    // the array has at least one element.
                    String textLines = addLine.substring(0, addLine.length() - 1);
                    if (textLines.equals(contentText)) {
                        NSLog.i(TAG, "Text lines and content text is same. Discard text lines");
                    } else {
                        notificationUnit.setAddline(addLine);
                    }
                }
            } else {
                NSLog.i(TAG, "EXTRA_TEXT_LINES IS NULL");
            }
        }
        if (bundle.containsKey(Notification.EXTRA_SUMMARY_TEXT)) {
            Object summaryText = bundle.get(Notification.EXTRA_SUMMARY_TEXT);
            if(summaryText != null) {
                notificationUnit.setSummaryText(CommonUtil.makeHtmlString(summaryText));
            }
        }

        if (bundle.containsKey(Notification.EXTRA_INFO_TEXT)) {
            Object infoText = bundle.get(Notification.EXTRA_INFO_TEXT);
            if(infoText != null) {
                notificationUnit.setInfoText(CommonUtil.makeHtmlString(infoText));
            }
        }

        if (bundle.containsKey(Notification.EXTRA_SUB_TEXT)) {
            Object subText = bundle.get(Notification.EXTRA_SUB_TEXT);
            if(subText != null) {
                notificationUnit.setExtraSubText(CommonUtil.makeHtmlString(subText));
            }
        }
    }

    /**
     * Returns true when capabilities are unknown or the band supports a body; otherwise only the
     * listed calendar packages return true.
     */
    private boolean isNotificationBodyNeeded(String packageName){
        NotiCapabilities supportedCapab 				= NotificationData.getInstance().getNotiCapabilities();

        if(supportedCapab != null){
            if(supportedCapab.isSupportNotificationBody() == false){
                NSLog.i(TAG, "noti body not supported, check more for package");

                for(String s : NEED_NOTI_BODY_APP_LIST){
                    if(s.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }

                return false; //if loop gets fail
            }
        }
        return true;
    }

    /**
     * True only on API 23 or lower and only for packages in Constants.SEND_GROUP_SUMMARY_NOTI_LIST
     * (case-insensitive); a null package gives false.
     */
    private boolean shouldSendGroupNotificationToBand(String packageName){

        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.M){
            if(packageName != null){
                for(String s : Constants.SEND_GROUP_SUMMARY_NOTI_LIST){
                    if(s.equalsIgnoreCase(packageName)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Ensures the app icon is cached in the DB for this package, user and size/format, and sets
     * the unit's icon URL once it is. setAppIconNewlyAdded marks icons written to the cache with
     * new content.
     */
    private void setImageUri(NotificationUnit notiUnit, int imageWidth, int imageHeight, int imageType){
        String packageName = notiUnit.getApplicationPackage();
        int userId = notiUnit.getNotificationUserId();
        int appId = notiUnit.getAppId();

        NSLog.i(TAG, "setImageUri(packageName: " + packageName +
                ", userId: " + userId +
                ", appId: " + appId +
                ", imageWidth: " + imageWidth +
                ", imageHeight: " + imageHeight +
                ", imageType: " + imageType + ")");

        DBProvider dbProvider = NotificationData.getInstance().getDBProvider();

        if(dbProvider != null) {
            try{
                // If the cache has the image, its stored hash is checked against a hash of the
                // icon as rendered now, so an app whose icon changed gets its cached entry
                // replaced.
                boolean imagefound = dbProvider.isImageCached(packageName, userId, appId, imageWidth, imageHeight, imageType);
                NSLog.i(TAG, "imageFound: " + imagefound);

                if(imagefound){

                    NotiCapabilities supportedCapab 		= NotificationData.getInstance().getNotiCapabilities();
                    byte[] Arr 								= NotiUtil.getAppIconByteArr(packageName, userId, imageWidth, imageHeight, imageType);
                    // The stored hash is looked up by the generated app-icon URL and the band's
                    // current size and format, not by the arguments of this call.
                    String hashValFromSynCapability 		= dbProvider.getCachedImageHashvalue(NotiUtil.generateAppIconUrl(appId), supportedCapab.getNotiIconSize(), supportedCapab.getNotiIconSize(),supportedCapab.getSupportNotificationImage());

                    // Different hash: the app's old images are deleted and the new bytes cached.
                    // If the add fails, imagefound becomes false and the block below tries once
                    // more.
                    if(hashValFromSynCapability != null && !hashValFromSynCapability.equalsIgnoreCase(CommonUtil.generateHash(Arr))){
                        NSLog.i(TAG, "hashValueDifferent");
                        dbProvider.deleteImageForApp(packageName, userId);
                        String hsh = CommonUtil.generateHash(Arr);
                        imagefound = dbProvider.addImageToCache(packageName, userId, appId, imageWidth,imageHeight,imageType,Arr,hsh);

                        if (imagefound) {
                            NSLog.i(TAG, "Newly Added");
                            notiUnit.setAppIconNewlyAdded(true);
                        }
                    }else if(hashValFromSynCapability == null){
                        NSLog.i(TAG, "Hash Val is Null");
                        byte[] ArrFromSyncerTable = dbProvider.getCachedImage(NotiUtil.generateAppIconUrl(appId), supportedCapab.getNotiIconSize(),supportedCapab.getNotiIconSize(),supportedCapab.getSupportNotificationImage());
                        dbProvider.deleteImageForApp(packageName, userId);
                        if(CommonUtil.generateHash(ArrFromSyncerTable).equalsIgnoreCase(CommonUtil.generateHash(Arr))) {
                            NSLog.i(TAG, "Hash Val is Null and Image Saved is same");
                            imagefound = dbProvider.addImageToCache(packageName, userId, appId, imageWidth,imageHeight,imageType,Arr,CommonUtil.generateHash(Arr));
                        }else {
                            NSLog.i(TAG, "Newly Added after db upgrade");
                            imagefound = dbProvider.addImageToCache(packageName, userId, appId,imageWidth,imageHeight,imageType,Arr,CommonUtil.generateHash(Arr));

                            if (imagefound) {
                                NSLog.i(TAG, "Newly Added");
                                notiUnit.setAppIconNewlyAdded(true);
                            }
                        }
                    }
                }

                // Runs when nothing was cached or a re-add above failed; a successful add always
                // counts as a newly added icon.
                if(!imagefound){
                    byte[] Arr = NotiUtil.getAppIconByteArr(packageName, userId, imageWidth, imageHeight, imageType);

                    if (Arr != null){
                        imagefound = dbProvider.addImageToCache(packageName, userId, appId, imageWidth, imageHeight, imageType, Arr, CommonUtil.generateHash(Arr));

                        if (imagefound) {
                            notiUnit.setAppIconNewlyAdded(true);
                        }
                    }else{
                        NSLog.e(TAG, "appIconByteArr == null");
                    }
                }

                // The URL is set only when the image is known to be in the cache; any exception
                // above is logged and leaves the URL unset.
                if (imagefound) {
                    notiUnit.setAppIconURL(NotiUtil.generateAppIconUrl(appId));
                }
            }catch(Exception e){
                NSLog.e(TAG, "error getting imageUriId");
                e.printStackTrace();
            }
        }else {
            NSLog.e(TAG, "setImageUri() - dbProvider == null");
        }
    }

    /**
     * Runs on the looper thread for each FORWARD_SBN_NOTIFICATION message. It returns early when
     * the notification is null, when a group summary is neither listed nor kept for persistent
     * notifications, or when its time is not newer than the last notification time. Every other
     * unit is handed to ForwardScheduler.
     */
    private void createNotificationData(NotificationUnit notificationUnit) {

        StatusBarNotification sbn 											= notificationUnit.getSbn();
        NotificationData notificationData 								= NotificationData.getInstance();

        int userId 															= sbn.getUserId();
        // A negative user id, such as -1, is stored as 0 and then used for the isKnoxCode check,
        // icon lookup and caching.
        userId = userId > 0 ? userId : 0;
        notificationUnit.setNotificationUserId(userId);

        Notification noti 													= sbn.getNotification();
        final String packageName 											= sbn.getPackageName();

        if (noti == null) {
            NSLog.e(TAG, "createNotificationData() [ABORT] - " + packageName + " - sbn.getNotification() - null");
            return;
        }else{

            // Everything from here on reads the Notification, so the null check above must come
            // first.
            notificationUnit.setWindowId(sbn);

            final int apiLevel = Build.VERSION.SDK_INT;

            notificationUnit.setColor(noti.color);

            notificationUnit.setApplicationPackage(sbn.getPackageName());
            notificationUnit.setNotificationId(sbn.getId());
            notificationUnit.setNotiTag(sbn.getTag());
            // Urgent only for exactly PRIORITY_HIGH; PRIORITY_MAX does not count.
            notificationUnit.setIsUrgent(sbn.getNotification().priority == Notification.PRIORITY_HIGH);

            // A null tag is replaced by a fixed marker string, so later code, such as the
            // "low_battery" comparison, sees a non-null tag.
            if(notificationUnit.getNotiTag() == null){
                notificationUnit.setNotiTag("#%_VALUE_NULL_%#");
            }

            String category = noti.category;
            NSLog.i(TAG, "noti category : " + category);
            if(category != null){
                notificationUnit.setCategory(category);
            }

            // DND on: a notification without popup type is marked as silent
            if(NotiUtil.isDNDEnabled(notificationData.getContext()) && notificationUnit.getPopUpType() == 0){
                // Only a popup type of 0 is changed, so an explicit popup type set earlier is kept
                // even with DND on.
                notificationUnit.setPopUpType(2);
            }

            // The alert type already on the unit is passed in alongside the sbn, and the result
            // replaces it.
            notificationUnit.setChannelAlertType(NotiUtil.getAlertType(sbn, notificationUnit.getChannelAlertType()));

            // A group summary that is not on the send list records its alert type for its
            // children, keyed by package and group key. Only a positive alert type with a non-null
            // key is stored.
            if((notificationUnit.getNotiFlag() & Notification.FLAG_GROUP_SUMMARY) > 0){

                if(shouldSendGroupNotificationToBand(packageName)){
                    NSLog.i(TAG, "This is group summary notificaion but for SEND_GROUP_SUMMARY_NOTI_LIST with device M OS or below, so don't ABORT");
                }else{
                    if(notificationUnit.getChannelAlertType() > 0 && notificationUnit.getGroupKey() != null){
                        mNotiGroupAlertHashMap.put(NotiGroupAlert.generateMapKey(notificationUnit.getApplicationPackage(), notificationUnit.getGroupKey()), new NotiGroupAlert(notificationUnit.getChannelAlertType()));
                    }

                    // Without persistent notification support the summary itself goes no further;
                    // only its recorded alert type reaches its children.
                    if(NotiUtil.supportPersistentNoti()){
                        NSLog.i(TAG, "This is group summary notification but persistent noti supported so storing in db");
                    }else{
                        NSLog.e(TAG, "createNotificationData() [ABORT] - " + packageName + " - This is group summary notification, groupKey: " + notificationUnit.getGroupKey());
                        return;
                    }
                }
            }else{
                // A child with alert type 0 borrows its group's stored alert type, so a silent
                // child posted right after an alerting summary still alerts.
                if(notificationUnit.getChannelAlertType() == 0 && notificationUnit.getGroupKey() != null){
                    NotiGroupAlert notiGroupAlert = mNotiGroupAlertHashMap.get(NotiGroupAlert.generateMapKey(notificationUnit.getApplicationPackage(), notificationUnit.getGroupKey()));

                    if(notiGroupAlert != null){
                        GregorianCalendar gcalendar = new GregorianCalendar();
                        long diff = gcalendar.getTimeInMillis() - notiGroupAlert.getUpdateTime();

                        // Borrowing needs the age of the map entry to be strictly between 0 and
                        // 2000 ms. If the summary entry is stamped at T, a child at T+1500 gets
                        // its type, while a child at T+2500 or with clock skew removes the entry
                        // instead.
                        if(diff > 0 && diff < 2000){
                            int popUpTypeFromGroupNoti = notiGroupAlert.getAlertType();
                            NSLog.i(TAG, "setting groupAlert type to notification: " + popUpTypeFromGroupNoti);
                            notificationUnit.setChannelAlertType(popUpTypeFromGroupNoti);
                        }else{
                            NSLog.i(TAG, "last group data is too old or not proper, deleting it");
                            mNotiGroupAlertHashMap.remove(NotiGroupAlert.generateMapKey(notificationUnit.getApplicationPackage(), notificationUnit.getGroupKey()));
                        }
                    }
                }
            }

            // The notification's own when is used unless it is 0, in which case the sbn post time
            // takes its place.
            notificationUnit.setNotiWhen(noti.when);
            if(noti.when == 0){
                NSLog.i(TAG, "noti.when == 0, so assigning post time");
                notificationUnit.setNotiWhen(sbn.getPostTime());
            }

            Long currTime = new GregorianCalendar().getTimeInMillis();

            NSLog.i(TAG, "currTime: " + currTime + ", getLastNotificationTime(): " + notificationData.getLastNotificationTime());

            // A stored last time later than now means the clock moved back, so it is reset to -1;
            // then any when value above -1 passes the check below.
            if(notificationData.getLastNotificationTime() > currTime) {
                // time changed case
                notificationData.setLastNotificationTime(-1);
            }

            NSLog.i(TAG, "notificationUnit.getNotiWhen: " + notificationUnit.getNotiWhen() + ", getLastNotificationTime(): " + notificationData.getLastNotificationTime());

            // With persistent notifications every unit goes on; otherwise only those whose time is
            // strictly greater than the last notification time, so an equal time is dropped.
            if (NotiUtil.supportPersistentNoti() || notificationUnit.getNotiWhen() > notificationData.getLastNotificationTime()) {

                // case - 1 : KNOX
                if(PlatformHolder.getInstance().isKnoxCode(userId)) {
                    // The per-user sanitize flag defaults to false when the map has no entry for
                    // this user, avoiding unboxing a null Boolean.
                    Boolean value = NotificationData.getInstance().getKnoxHash().get(userId);
                    if (value == null) {
                        value = Boolean.valueOf(false);
                    }

                    notificationUnit.setIsKnoxSanitized(value);
                    NSLog.i(TAG, "Sanitized " + value);

                    // Email packages in PackageList.KNOX_EMAIL_PACKAGES are always sanitized,
                    // whatever the per-user flag says, and choose the email sanitize text later.
                    if (CommonUtil.isContainPackage(sbn.getPackageName(), PackageList.KNOX_EMAIL_PACKAGES)) {
                        notificationUnit.setIsKnoxSanitized(true);
                        notificationUnit.setIsSamsungEmail(true);
                    }
                }

                // case - 2 : Not knox mode
                if (!notificationUnit.getIsKnoxSanitized()) {
                    // Extras are copied before ParseAlgorithm runs, so content title and text come
                    // from the extras while line1 and line2 come from the parse.
                    Bundle bundle = NotificationCompat.getExtras(noti);

                    if (bundle != null) {
                        createNoti4NormalExtra(bundle, notificationUnit);
                    }

                    createNoti4Normal(noti, notificationUnit);

                    StringBuffer context = new StringBuffer();
                    StringBuffer contextExtra = new StringBuffer();

                    ParseAlgorithm algo = new ParseAlgorithm(noti);
                    String tickerText = noti.tickerText != null ? noti.tickerText.toString() : "";

                    algo.parse(context, contextExtra);

                    // The ticker text is used as line1 only when parsing produced nothing; a null
                    // ticker gives an empty line1.
                    if (context.length() == 0) {
                        context.append(tickerText);
                    }

                    notificationUnit.setLine1(context.toString());
                    notificationUnit.setLine2(contextExtra.toString());

                    // The marker tag replaces title and text with fixed resource strings,
                    // overriding whatever the extras supplied.
                    if ("low_battery".equals(notificationUnit.getNotiTag())) {
                        Context c = NotificationData.getInstance().getContext();
                        notificationUnit.setContentTitle(c.getResources().getString(StringResources.low_battery_title));
                        notificationUnit.setContentText(c.getResources().getString(StringResources.low_battery_body));
                    }
                } else {
                    // knox mode
                    Context context = NotificationData.getInstance().getContext();

                    // A sanitized unit shows no real content: line1 is the vendor name, or "Knox"
                    // when none is returned, and line2 is a fixed sanitize message.
                    String targetPackageName = PlatformHolder.getInstance().getVendorName(context, notificationUnit.getNotificationUserId());

                    if(targetPackageName == null) {
                        targetPackageName = "Knox";
                    }

                    boolean isSamsungEmail = notificationUnit.getIsSamsungEmail();

                    notificationUnit.setLine1(targetPackageName);
                    notificationUnit.setLine2(context.getResources().getString(isSamsungEmail ? StringResources.email_sanitize : StringResources.knox_sanitize));
                }


                // A missing content intent leaves the unit's pending intent unchanged rather than
                // setting it to null.
                PendingIntent pendingIntent = noti.contentIntent;
                if(pendingIntent != null){
                    notificationUnit.setPendingIntent(pendingIntent);
                }else{
                    NSLog.i(TAG, "setting pending intent = NULL");
                }

                // The icon is attached after all text and flags are set; addAppIcon reads the
                // group-summary flag and package.
                addAppIcon(notificationUnit, noti);

                NSLog.i(TAG, notificationUnit.toString());

                boolean supportNotiBody = isNotificationBodyNeeded(sbn.getPackageName());
                NSLog.i(TAG, "supportNotiBody: " + supportNotiBody);
                // text for text message shown one M OS
                if(!supportNotiBody){
                    // Only on API 23 and for com.android.mms, the body is moved into the title
                    // before it is cleared, so the message text still reaches the band.
                    if (apiLevel == 23 && packageName.equalsIgnoreCase("com.android.mms")) {
                        String text = notificationUnit.getContentText();
                        NSLog.i(TAG, "Message app below M OS - contentText: " + text);
                        if (text != null) {
                            notificationUnit.setContentTitle(text);
                        }
                    }
                    notificationUnit.setContentText(null);//don't show any body
                }

                /*fall back to line1/line2 when title or text is empty*/
                String contentTitle = notificationUnit.getContentTitle();
                // Title and text are read after the body stripping above, so a body cleared for
                // lack of support can be refilled from line2 below.
                String contentText = notificationUnit.getContentText();

                String knoxTitle = notificationUnit.getLine1();
                String knoxText = notificationUnit.getLine2();

                // Empty title or text falls back to line1 or line2, which for a sanitized unit
                // gives the vendor name and sanitize message.
                if(contentTitle == null || contentTitle.isEmpty()){
                    if(knoxTitle != null && !knoxTitle.isEmpty()){
                        notificationUnit.setContentTitle(CommonUtil.makeNotiTitleString(knoxTitle));
                    }
                }

                if(contentText == null || contentText.isEmpty()){
                    if(knoxText != null && !knoxText.isEmpty()){
                        notificationUnit.setContentText(CommonUtil.makeNotiBodyString(knoxText));
                    }
                }
                NSLog.i(TAG, "sending MAKE_AND_FORWARD to pushscheduler - " + "[" + notificationUnit.getApplicationPackage() + "]");

                // Both paths pass 0 as the first argument; which ForwardScheduler method is used
                // depends only on persistent notification support.
                if(!NotiUtil.supportPersistentNoti()) {
                    ForwardScheduler.getInstance().removeAndPush(0, notificationUnit);
                }else {
                    ForwardScheduler.getInstance().pushSchedulerModen(0, notificationUnit);
                }

            } else{
                NSLog.e(TAG, "createNotificationData() [ABORT] - " + packageName + " - notificationUnit.getNotiWhen less than last notification time");
            }
        }
    }

    /**
     * Quitting the looper makes run return; the singleton is then cleared so the next getInstance
     * creates a new thread. Nothing happens if this thread is not running.
     */
    public void StopScheduler() {
        if(isAlive()){
            if(mHandler != null){
                mHandler.getLooper().quit();
                mHandler = null;
            }else{
                NSLog.e(TAG, "mHandler == null");
            }
            destroyInstance();
        }else{
            NSLog.e(TAG, "StopScheduler(), isAlive == false");
        }
    }

    public void pushScheduler(NotificationUnit notificationUnit, int message, int delay) {
        // Starts the thread when it is not running and polls every 100 ms until run has assigned
        // mHandler or the thread has ended.
        if(isAlive() == false){
            NSLog.e(TAG, "pushScheduler(), isAlive == false --> Start again");
            // start() returns before run() has created mHandler. The wait lasts until the new
            // thread has prepared its looper and assigned the handler that is used below, or ended.
            start();
            while (mHandler == null && isAlive()) {
                SystemClock.sleep(100);
            }
        }
        // Checked again because the thread may have died while waiting; then the unit is posted,
        // delayed only for a positive delay, and lost when the thread is not alive.
        if(isAlive()){
            Message msg = mHandler.obtainMessage(message);
            msg.obj = notificationUnit;
            if(delay > 0){
                NSLog.i(TAG, "pushScheduler(), delay: " + delay);
                mHandler.sendMessageDelayed(msg, delay);
            }else{
                mHandler.sendMessage(msg);
            }
        } else{
            NSLog.e(TAG, "pushScheduler(), isAlive == false");
        }
    }

    /**
     * The Handler is created after Looper.prepare, so it is bound to this thread's looper and
     * every message it handles, and so every createNotificationData call, runs on this thread.
     */
    @SuppressLint("HandlerLeak")
    @Override
    public void run() {
        try{
            Looper.prepare();
            // Exceptions from one message are caught and logged here, so a single bad notification
            // does not stop the looper.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    NSLog.i(TAG, "message: " + msg.what);
                    try {
                        switch (msg.what) {
                            case FORWARD_SBN_NOTIFICATION:
                                NSLog.i(TAG, "FORWARD_SBN_NOTIFICATION");
                                createNotificationData((NotificationUnit)msg.obj);
                                break;
                            default:
                                NSLog.e(TAG, "UNKNOWN message");
                                break;
                        }
                    } catch ( Exception e) {
                        NSLog.e(TAG, "Error in NotificationProcessor-Handler. " + e.toString());
                        e.printStackTrace();
                    }
                }
            };
            // Blocks until StopScheduler quits the looper; run returns after that.
            Looper.loop();

        }catch(Exception e){
            // An exception outside message handling ends the thread; the singleton is replaced by
            // a new, unstarted instance, which pushScheduler starts on its next call.
            NSLog.e(TAG, "Thread Exception, Looper thread will stop. " + e.toString());
            destroyInstance();
            getInstance();
            e.printStackTrace();
        }
    }
}
