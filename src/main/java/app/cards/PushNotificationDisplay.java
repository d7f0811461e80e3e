/*
 * Turns a card bundle into a system notification and posts it. handle rejects a missing bundle or
 * a negative displayid, then calls createNotification. createNotification checks the fold and
 * expand types and the required fields, and builds click and delete broadcasts keyed by displayId.
 * It then calls buildNotification for the channel, small icon, basic text and expanded style, and
 * overlays custom banner or flipper RemoteViews. applyNotificationDefaults then sets flags, color
 * and, when no channel applies, priority and alerts, and the result is posted under displayId.
 * Each exception type becomes a FeedbackType, and isValid cancels a posted notification by id.
 */
package app.cards;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import app.error.ImageDecodeException;
import app.error.RequestTimeoutException;
import app.error.ResponseParseException;
import app.error.UnsupportedCardException;

import app.prefs.AppPrefs;

import app.util2.DeviceInfo2;
import app.util2.Logger;

import feedback.FeedbackType;

import com.samsung.android.modenplugin.R;
import push.PushState;

import java.util.ArrayList;
import java.util.Set;

public class PushNotificationDisplay extends CardHandler{

    private static final String TAG = "c";

    /**
     * Screen size class 2 selects the tablet banner layout, and every other class gets the regular
     * one.
     */
    private int getBannerLayoutId(Context context){
        int layoutId;
        if(2 == DeviceInfo2.getScreenSizeClass(context)) {
            layoutId = R.layout.noti_banner_tablet;
        }else{
            layoutId = R.layout.noti_banner;
        }
        return layoutId;
    }

    /**
     * A missing banner path is a parse error. The decoded bitmap fills banner_icon in the
     * size-dependent layout.
     */
    private RemoteViews makeBannerView(Context context, Bundle data) throws ImageDecodeException, ResponseParseException {
        String path = data.getString("banner");
        if(path==null){
            Logger.error(TAG, "fail to make notification. banner path null");
            throw new ResponseParseException();
        }

        Bitmap bmp = CardHandler.decodeBitmap(path);
        int layoutId = getBannerLayoutId(context);
        RemoteViews view = new RemoteViews(context.getPackageName(), layoutId);
        view.setImageViewBitmap(R.id.banner_icon, bmp);
        return view;
    }

    /**
     * Expanded flippers share one layout, while folded ones switch to a tablet layout for screen
     * size class 2.
     */
    private int getFlipperLayoutId(Context context, boolean isExpanded){
        int layoutId;
        if(isExpanded){
            layoutId = R.layout.expanded_viewflipper;
        }else{
            if(2 == DeviceInfo2.getScreenSizeClass(context)) {
                layoutId = R.layout.folded_viewflipper_tablet;
            }else{
                layoutId = R.layout.folded_viewflipper;
            }
        }
        return layoutId;
    }

    /**
     * Animation types 1 to 3 each pick one of three flipper views in noti_viewflipper. Any other
     * value, including the default 0, falls back to the plain viewflipper.
     */
    private int getFlipperAnimationId(int interAnim){
        int animId;
        if(interAnim==1){
            animId = R.id.viewflipper_anim1;
        }else if(interAnim==2){
            animId = R.id.viewflipper_anim2;
        }else if(interAnim==3){
            animId = R.id.viewflipper_anim3;
        }else{
            animId = R.id.viewflipper;
        }
        return animId;
    }

    /**
     * Reads the e_ or f_ prefixed keys depending on isExpand, so one method builds both the folded
     * and the expanded flipper.
     */
    private RemoteViews makeFlipperView(Context context, Bundle data, boolean isExpand) throws ImageDecodeException, ResponseParseException {
        final String KEY_TYPE = isExpand ? "e_flip_path" : "f_flip_path";
        ArrayList<String> pathList = data.getStringArrayList(KEY_TYPE);
        if(pathList==null){
            Logger.error(TAG, "fail to make notification. flipper paths null");
            throw new ResponseParseException();
        }
        ArrayList<Bitmap> bitmapList = CardHandler.decodeBitmaps(pathList);

        final String PERIOD_KEY = isExpand ? "e_flip_period" : "f_flip_period";
        int period = data.getInt(PERIOD_KEY);

        // A non-positive period (a missing key reads as 0) or an empty image list raises
        // ImageDecodeException. handle reports that as img_decode_fail.
        if(period<=0 || bitmapList.size() <= 0){
            Logger.error(TAG, "fail to make notification. invalid flipper period, images");
            throw new ImageDecodeException();
        }

        final String ANIM_KEY = isExpand ? "e_flip_anim" : "f_flip_anim";
        int animType = data.getInt(ANIM_KEY, 0);
        int animId = getFlipperAnimationId(animType);

        RemoteViews flipView = new RemoteViews(context.getPackageName(), R.layout.noti_viewflipper);
        // Only the chosen flipper is made visible and given the interval, which ViewFlipper takes
        // in milliseconds. For example, a period of 3000 flips every three seconds.
        flipView.setViewVisibility(animId, View.VISIBLE);
        flipView.setInt(animId, "setFlipInterval", period);
        // Each bitmap becomes its own child RemoteViews, added to the visible flipper in list
        // order.
        for(Bitmap bmp : bitmapList){
            int layoutId = getFlipperLayoutId(context, isExpand);
            RemoteViews view = new RemoteViews(context.getPackageName(), layoutId);
            int viewId = isExpand ? R.id.flipper_expanded_icon : R.id.flipper_folded_icon;
            view.setImageViewBitmap(viewId, bmp);
            flipView.addView(animId, view);
        }
        return flipView;
    }

    /**
     * Title and text are required, and a missing one raises a parse error. The large icon comes
     * from CardHandler.loadBitmap, given the large_icon path and the app_icon id.
     */
    private void addBasicContent(Context context, Notification.Builder nb, Bundle data) throws ImageDecodeException, ResponseParseException {
        String contentTitle = data.getString("content_title");
        String contentText = data.getString("content_text");

        if(contentTitle==null || contentText==null){
            Logger.error(TAG, "fail to build basic notification. invalid params");
            throw new ResponseParseException();
        }

        String path = data.getString("large_icon");

        Bitmap bm = CardHandler.loadBitmap(context, path, data.getInt("app_icon", -1));

        nb.setContentTitle(contentTitle).setContentText(contentText).setLargeIcon(bm);
    }

    /**
     * displayId doubles as the request code, so each notification id keeps its own broadcast
     * PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras when the same id is shown again.
     */
    private PendingIntent createContentIntent(Context context, String mid, String targetId, int displayId, ArrayList<Bundle> actionData){
        Intent contentOpenIntent = CardHandler.createClickIntent(context, mid, targetId, actionData);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, displayId, contentOpenIntent, flag);
    }

    /**
     * Uses the same request-code scheme as the content intent. This broadcast fires when the user
     * dismisses the notification.
     */
    private PendingIntent createDeleteIntent(Context context, String mid, String targetId, int displayId){
        Intent clearIntent = CardHandler.createClearIntent(context, mid, targetId);
        int flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getBroadcast(context, displayId, clearIntent, flag);
    }

    /**
     * Valid fold types are 1 to 3, and valid expand types are 1, 2, 4 and 5. For example, fold 2
     * with expand 3 is rejected, as is the -1 default for either key.
     */
    private boolean isSupportedType(int fold, int expand){
        final int MIN_FOLD = 1;
        final int MAX_FOLD = 3;

        if(fold<MIN_FOLD || fold > MAX_FOLD){
            return false;
        }else if((expand == 1 || expand == 2 || expand == 4 || expand==5)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Fold 2 gives a banner and fold 3 a folded flipper. Fold 1 returns null, which keeps the
     * layout the builder produced.
     */
    private RemoteViews makeContentView(Context context, int foldType, Bundle data) throws ImageDecodeException, ResponseParseException {
        RemoteViews contentView = null;
        if(foldType==2) {
            contentView = makeBannerView(context, data);
        }else if(foldType == 3) {
            contentView = makeFlipperView(context, data, false);
        }
        return contentView;
    }

    /**
     * Only expand type 5 uses a custom expanded view. Types 2 and 4 rely on the styles set in
     * buildNotification, and type 1 adds nothing.
     */
    private RemoteViews makeBigContentView(Context context, int expandType, Bundle data) throws ImageDecodeException, ResponseParseException {
        RemoteViews bigContentView = null;
        if(expandType == 5) {
            bigContentView = makeFlipperView(context, data, true);
        }
        return bigContentView;
    }

    @TargetApi(16)
    private void addBigPictureStyle(Context context, Notification.Builder nb, Bundle data) throws ImageDecodeException, ResponseParseException {
        // Calls addBasicContent first, so title, text and large icon are present even when the
        // fold type is not 1.
        addBasicContent(context, nb, data);

        String contentText = data.getString("content_text");
        String bigPicture = data.getString("big_picture");

        if(contentText==null || TextUtils.isEmpty(bigPicture)){
            Logger.error(TAG, "fail to build bigpicture notification. invalid map");
            throw new ResponseParseException();
        }

        Bitmap bigPictureBmp = CardHandler.decodeBitmap(bigPicture);

        if(bigPictureBmp==null){
            Logger.error(TAG, "fail to decode bigPicture");
            throw new ImageDecodeException();
        }

        Notification.BigPictureStyle style = new Notification.BigPictureStyle()
                .bigPicture(bigPictureBmp).setSummaryText(contentText);
        nb.setStyle(style);

        // When present, sub_content_text replaces the collapsed line, while content_text stays as
        // the expanded summary.
        String condensedText = data.getString("sub_content_text");
        if(condensedText!=null){
            nb.setContentText(condensedText);
        }
    }

    @TargetApi(16)
    private void addBigTextStyle(Context context, Notification.Builder nb, Bundle data) throws ImageDecodeException, ResponseParseException {
        addBasicContent(context, nb, data);
        String contentText = data.getString("content_text");
        if(contentText==null){
            Logger.error(TAG, "fail to build bigtext notification. invalid map");
            throw new ResponseParseException();
        }
        // The full content_text goes into the expanded BigTextStyle, and sub_content_text, if any,
        // replaces the collapsed line.
        Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(contentText);
        nb.setStyle(style);
        String condensedContentText = data.getString("sub_content_text");
        if(condensedContentText != null) {
            nb.setContentText(condensedContentText);
        }
    }

    private Notification buildNotification(Context context, int foldType, int expandType,
                                           int appIcon, String smallIconPath, String ticker,
                                           Bundle data) throws RequestTimeoutException, ImageDecodeException, ResponseParseException {
        // On Android O and later the builder needs a resolved channel, so this call may throw
        // RequestTimeoutException.
        Notification.Builder nb = createNotificationBuilder(context, data);
        nb.setOngoing(false).setTicker(ticker);
        // From Android M, a non-empty small_icon path is decoded into a bitmap Icon. Otherwise the
        // appIcon resource id passed in is used.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(smallIconPath)){
            Bitmap bm = CardHandler.decodeBitmap(smallIconPath);
            Icon icon = Icon.createWithBitmap(bm);
            nb.setSmallIcon(icon);
        }else{
            nb.setSmallIcon(appIcon);
        }

        if(foldType==1){
            addBasicContent(context, nb, data);
        }

        if(expandType==2){
            addBigPictureStyle(context, nb, data);
        }else if(expandType==4){
            addBigTextStyle(context, nb, data);
        }

        return nb.build();
    }

    /**
     * Runs after build, so these direct field writes override what the builder set. Assigning
     * flags replaces all of them with FLAG_AUTO_CANCEL alone.
     */
    private void applyNotificationDefaults(Context context, Notification noti){
        noti.when = 0;
        noti.flags = Notification.FLAG_AUTO_CANCEL;
        int osVersion = Build.VERSION.SDK_INT;
        AppPrefs prefs = AppPrefs.getInstance(context);

        int color = prefs.getNotiColor();
        // A stored color of 0 leaves the builder's color untouched.
        if(color != 0){
            noti.color = color;
        }

        boolean applyNotificationChannel = false;
        if(osVersion >= Build.VERSION_CODES.O){
            String channelId = noti.getChannelId();
            if(channelId != null){
                applyNotificationChannel = true;
            }
        }

        // This block runs only before Android O, or on O and later when the notification has no
        // channel id.
        if(osVersion < Build.VERSION_CODES.O || !applyNotificationChannel) {
            // without a channel, priority and alerts are set on the notification itself
            noti.priority = Notification.PRIORITY_MAX;

            if(context!=null) {
                if(prefs.isNotiVibrateEnabled()) {
                    long[] patterns = prefs.getNotiVibratePattern();
                    // A null custom pattern falls back to the system default vibration. In the
                    // same way, an empty sound URI falls back to the default sound.
                    if (patterns == null) {
                        noti.defaults |= Notification.DEFAULT_VIBRATE;
                    } else {
                        noti.vibrate = patterns;
                    }
                }

                if(prefs.isNotiSoundEnabled()) {
                    String uri = prefs.getNotiSoundUri();
                    if (TextUtils.isEmpty(uri)) {
                        noti.defaults |=  Notification.DEFAULT_SOUND;
                    } else {
                        noti.sound = Uri.parse(uri);
                    }
                }
            }
        }
    }

    @TargetApi(26)
    private String getNotificationChannelId(Context context, int channelType) throws RequestTimeoutException {
        String defaultId;
        AppPrefs db = AppPrefs.getInstance(context);
        int targetSDK = DeviceInfo2.getTargetSdkVersion(context);
        String notiId = db.getChannel(channelType);

        if(TextUtils.isEmpty(notiId)){
            if(targetSDK < Build.VERSION_CODES.O){
                return null;
            }

            switch (channelType){
                case 1:
                    defaultId = "ppmt_notice_cid";
                    notiId = defaultId;
                    createDefaultChannel(context, channelType, defaultId, R.string.chan_ntc);
                    break;

                case 2:
                default:
                    notiId = db.getChannel(2);
                    if (TextUtils.isEmpty(notiId)){
                        defaultId = "ppmt_marketing_cid";
                        createDefaultChannel(context, channelType, defaultId, R.string.chan_mkt);
                        notiId = defaultId;
                    }
                    break;
            }
        }

        // The id must exist in NotificationManager. A missing channel throws
        // RequestTimeoutException for apps targeting O or later, which handle reports as
        // PUSH_CHANNEL_NOT_CREATED, and returns null otherwise.
        NotificationManager manager=((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationChannel notiChannel = manager.getNotificationChannel(notiId);
        if(notiChannel == null){
            if(targetSDK >= Build.VERSION_CODES.O){
                Logger.error(TAG, "cannot show noti : channel is not created");
                throw new RequestTimeoutException();
            }
            return null;
        }
        return notiId;
    }

    private Notification.Builder createNotificationBuilder(Context context, Bundle data) throws RequestTimeoutException{
        // Builders before Android O take no channel, so noti_channel is ignored there.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.O){
            return new Notification.Builder(context);
        }

        int channelId = data.getInt("noti_channel", -1);
        String notiId = getNotificationChannelId(context, channelId);
        return new Notification.Builder(context, notiId);
    }

    @TargetApi(26)
    private void createDefaultChannel(Context context, int channelType, String channelId, int strResId){
        Logger.debug(TAG, "default channel - " + channelId + " is created");
        NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);


        NotificationChannel noti = new NotificationChannel(channelId,
                                                           context.getResources().getString(strResId),
                                                           NotificationManager.IMPORTANCE_HIGH);

        noti.setSound(null, null);

        noti.enableVibration(false);
        noti.enableLights(false);


        manager.createNotificationChannel(noti);
        AppPrefs.getInstance(context).setChannel(channelType, channelId);
    }

    /**
     * Writes every key and value of the card bundle to the debug log. A null bundle logs nothing.
     */
    private void logBundle(Bundle data){
        if(data!=null) {
            Set<String> keySet = data.keySet();
            StringBuilder builder = new StringBuilder();
            builder.append("[");
            for(String key : keySet) {
                builder.append(key + ":" + data.get(key) + ",");
            }
            builder.append("]");

            Logger.debug(TAG, "data:" + builder.toString());
        }
    }

    private Notification createNotification(Context context, Bundle data, int displayId) throws RequestTimeoutException, ImageDecodeException, ResponseParseException, UnsupportedCardException {
        int foldType = data.getInt("f_type", -1);
        int expandType = data.getInt("e_type", -1);

        if(!isSupportedType(foldType, expandType)){
            Logger.error(TAG, "fail to get notif. not supported type");
            throw new ResponseParseException();
        }

        String mid = data.getString("mid");
        String targetId = data.getString("targetid");
        String tickerText = data.getString("ticker");

        int appIconId = data.getInt("app_icon", -1);
        int commType = PushState.getPushType();
        // A positive value from PushState.getPushType is used as the small icon in place of
        // app_icon. For example, 0 keeps app_icon.
        int smallIconId = (commType > 0) ? commType : appIconId;
        String smallIconPath = null;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            smallIconPath = data.getString("small_icon");
        }

        ArrayList<Bundle> actionData = CardHandler.getBundleList(data, "click_action");

        // mid, ticker, a non-negative app_icon and at least one click action are required.
        // targetid and the icon paths may be missing.
        if(TextUtils.isEmpty(mid) || TextUtils.isEmpty(tickerText) || appIconId < 0 || actionData.size()==0){
            Logger.error(TAG, "fail to get notif. invalid data");
            throw new ResponseParseException();
        }

        PendingIntent contentIntent = createContentIntent(context, mid, targetId, displayId, actionData);
        PendingIntent deleteIntent = createDeleteIntent(context, mid, targetId, displayId);

        Notification noti = buildNotification(context, foldType, expandType, smallIconId, smallIconPath, tickerText, data);

        // Custom views are assigned after build, so they replace the standard collapsed and
        // expanded layouts.
        RemoteViews contentView = makeContentView(context, foldType, data);
        if(contentView!=null){
            noti.contentView = contentView;
        }

        RemoteViews bigContentView = makeBigContentView(context, expandType, data);
        if(bigContentView!=null) {
            noti.bigContentView = bigContentView;
        }

        noti.contentIntent = contentIntent;
        noti.deleteIntent = deleteIntent;
        return noti;
    }

    @Override
    public void handle(Context context, Bundle data, CardDisplayInfo info) {
        if(context==null || info==null){
            return;
        }

        if(data == null){
            Logger.error(TAG, "fail to display. data null");
            info.sendDisplayFailed(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        logBundle(data);

        // displayid is the notification id for notify and cancel, and also the PendingIntent
        // request code. A missing key reads -1 and is rejected.
        int displayId = data.getInt("displayid", -1);
        if(displayId < 0){
            Logger.error(TAG, "fail to display. invalid displayid");
            info.sendDisplayFailed(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
            return;
        }

        // Success is reported only after notify returns. Channel failures map to
        // PUSH_CHANNEL_NOT_CREATED. Decode failures and OutOfMemoryError map to
        // CLIENT_INTERNAL_ERROR tagged img_decode_fail, and any other exception maps to plain
        // CLIENT_INTERNAL_ERROR.
        try{
            Notification noti = createNotification(context, data, displayId);
            applyNotificationDefaults(context, noti);
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(displayId, noti);
            info.sendDisplaySuccess(context);
        }catch(UnsupportedCardException e){
            info.sendDisplayFailed(context, FeedbackType.UNSUPPORTED_CARD_TYPE, null);
        }catch (RequestTimeoutException e){
            info.sendDisplayFailed(context, FeedbackType.PUSH_CHANNEL_NOT_CREATED, null);
        }catch (ImageDecodeException | OutOfMemoryError e){
            info.sendDisplayFailed(context, FeedbackType.CLIENT_INTERNAL_ERROR, "img_decode_fail");
        }catch (Exception e){
            info.sendDisplayFailed(context, FeedbackType.CLIENT_INTERNAL_ERROR, null);
        }
    }

    @Override
    public boolean isValid(Context context, int displayId) {
        Logger.debug(TAG, "clear notification in the noti bar. displayId : " + displayId);
        if(context==null || displayId < 0){
            return false;
        }else {
            NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(displayId);
            return true;
        }
    }
}
