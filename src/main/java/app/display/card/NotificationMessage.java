/*
 * Holds one push-notification card: front and back layout types, texts, icon and image file paths,
 * flip-frame lists, click actions and a channel slot, all filled in through setters by the card
 * parser. isKnownCardType limits the layout types to the supported values. On Android O and later,
 * isDisplayAllowed and canDisplayNow check that the chosen notification channel exists, and
 * canDisplayNow also checks that notifications have not been switched off. buildDisplayBundle
 * flattens the fields into a Bundle under fixed string keys. Each failed check added here logs,
 * reports a feedback type through failWithReason and returns false before the base class is asked.
 */
package app.display.card;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

import app.prefs.AppPrefs;
import app.util2.DeviceInfo2;
import app.util2.Logger;
import feedback.FeedbackType;

public class NotificationMessage extends DisplayCard {
    private static final String TAG = "i";

    // 전면 메인 UI 타입 (1 ~ 3, 3 : 플리핑)
    private int fType;

    // 전면 이미지
    private ArrayList<String> fFlipPaths = new ArrayList<>();
    // 전면 이미지 플리핑 주기
    private int fFlipPeriod;
    // 전면 이미지 플리핑 애니메이션 타입
    private int fFlipAnim;

    // 전면 텍스트
    private String title;
    private String contentText;
    /**
     * May be null, because the parser reads it as optional, unlike title and contentText, which
     * are required.
     */
    private String subContentText;

    // 최상단에 표출될 문구
    private String ticker;

    // 이면 UI 타입. 1, 2, 4, 5 (5 : 플리핑)
    private int eType;

    // 이면 이미지
    private ArrayList<String> eFlipPaths = new ArrayList<String>();
    // 이면 이미지 플리핑 주기
    private int eFlipPeriod;
    // 이면 이미지 플리핑 애니메이션 타입
    private int eFlipAnim;

    // 아이콘
    private String smallIcon;
    /**
     * Both icons hold a found image file path, or null when no file exists, because the parser
     * does not require them; bigPicture and banner are required whenever their layout lists them.
     */
    private String largeIcon;
    // 빅픽처
    private String bigPicture;
    // 사각 배너
    private String banner;

    // 클릭 액션
    private ArrayList<CardAction> buttons;

    // 알림 채널 정보. 1 또는 2 (기본값 2)
    private int notiChannel;

    /**
     * Only the base fields are set here; every other field keeps its Java default (0, null, or an
     * empty flip list) until the parser calls the setters, so a fresh card has notiChannel 0 and
     * null buttons.
     */
    public NotificationMessage(String messageId, String viewId, String resourcePath, int contentType, String contentsUrl) {
        super(messageId, viewId, resourcePath, contentType, contentsUrl);
    }

    public String getBanner() {
        return banner;
    }

    public String getBigPicture() {
        return bigPicture;
    }

    public ArrayList<CardAction> getButtons() {
        return buttons;
    }

    public String getContentText() {
        return contentText;
    }

    public String getTitle() {
        return title;
    }

    public int getEFlipPeriod() {
        return eFlipPeriod;
    }

    public int getEFlipAnim() {
        return eFlipAnim;
    }

    public ArrayList<String> getEFlipPaths() {
        return eFlipPaths;
    }

    public int getEType() {
        return eType;
    }

    public int getFFlipPeriod() {
        return fFlipPeriod;
    }

    public int getFFlipAnim() {
        return fFlipAnim;
    }

    public ArrayList<String> getFFlipPaths() {
        return fFlipPaths;
    }

    public int getFType() {
        return fType;
    }

    public int getNotiChannel() {
        return notiChannel;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getSmallIcon() {
        return smallIcon;
    }

    public String getSubContentText() {
        return subContentText;
    }

    public String getTicker() {
        return ticker;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBigPicture(String bigPicture) {
        this.bigPicture = bigPicture;
    }

    public void setNotiChannel(int notiChannel) {
        this.notiChannel = notiChannel;
    }

    public void setButtons(ArrayList<CardAction> buttons) {
        this.buttons = buttons;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setEFlipPeriod(int eFlipPeriod) {
        this.eFlipPeriod = eFlipPeriod;
    }

    public void setEFlipAnim(int eFlipAnim) {
        this.eFlipAnim = eFlipAnim;
    }

    public void setEType(int eType) {
        this.eType = eType;
    }

    public void setFFlipPeriod(int fFlipPeriod) {
        this.fFlipPeriod = fFlipPeriod;
    }

    public void setFFlipAnim(int fFlipAnim) {
        this.fFlipAnim = fFlipAnim;
    }

    public void setFType(int fType) {
        this.fType = fType;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setSmallIcon(String smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void setSubContentText(String subContentText) {
        this.subContentText = subContentText;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    /**
     * Appends rather than replaces, so paths build up in frame order across calls, and the getter
     * returns this same list.
     */
    public void addEFlipPath(String path) {
        eFlipPaths.add(path);
    }

    public void addFFlipPath(String path) {
        fFlipPaths.add(path);
    }

    /**
     * Base checks come first; after that the front type must be 1 to 3 and the back type must be
     * one of 1, 2, 4 or 5, so a back type of 3 is rejected.
     */
    @Override
    public boolean isKnownCardType() {
        if (!super.isKnownCardType()) {
            return false;
        }

        if (fType < 1 ||
                fType > 3) {
            return false;
        }

        if (eType != 1 &&
                eType != 2 &&
                eType != 4 &&
                eType != 5) {
            return false;
        }

        return true;
    }

    @Override
    public boolean isDisplayAllowed(Context context) {
        // Channels are checked only when the device runs O or later and the app also targets O or
        // later; on older combinations the card goes straight to the base check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceInfo2.getTargetSdkVersion(context) >= Build.VERSION_CODES.O) {
            // 채널 동의/생성 여부 확인
            String channelId = AppPrefs.getInstance(context).getChannel(notiChannel);
            // A null or empty stored id for this channel slot skips the check, while a stored id
            // that NotificationManager does not know fails the card with PUSH_CHANNEL_NOT_CREATED.
            if (!TextUtils.isEmpty(channelId) && !isChannelCreated(context, channelId)) {
                Logger.error(TAG, "[" + getMessageId() + "] cannot show noti : channel is not created");
                failWithReason(context, FeedbackType.PUSH_CHANNEL_NOT_CREATED, null);
                return false;
            }
        }

        return super.isDisplayAllowed(context);
    }

    /**
     * Repeats the channel check from isDisplayAllowed at show time, then fails with
     * DISABLE_NOTI_OPTION when isNotiOptionDisabled reports notifications turned off; the base
     * class is asked only after both pass.
     */
    @Override
    public boolean canDisplayNow(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && DeviceInfo2.getTargetSdkVersion(context) >= Build.VERSION_CODES.O) {
            // 채널 동의/생성 여부 확인
            String channelId = AppPrefs.getInstance(context).getChannel(notiChannel);
            if (!TextUtils.isEmpty(channelId) && !isChannelCreated(context, channelId)) {
                Logger.error(TAG, "[" + getMessageId() + "] cannot show noti : channel is not created");
                failWithReason(context, FeedbackType.PUSH_CHANNEL_NOT_CREATED, null);
                return false;
            }
        }

        if (isNotiOptionDisabled(context)) {
            Logger.warn(TAG, "[" + getMessageId() + "] cannot show noti : disabled 'show notification' option");
            failWithReason(context, FeedbackType.DISABLE_NOTI_OPTION, null);
            return false;
        }

        return super.canDisplayNow(context);
    }

    @Override
    public Bundle buildDisplayBundle() {
        // Adds the notification fields on top of the base bundle; string values are put as they
        // are and may be null, since none is checked here.
        Bundle b = super.buildDisplayBundle();

        b.putString("ticker", getTicker());
        b.putInt("f_type", getFType());
        b.putInt("e_type", getEType());
        b.putString("content_title", getTitle());
        b.putString("content_text", getContentText());
        b.putString("sub_content_text", getSubContentText());
        b.putInt("app_icon", getAppIcon());
        b.putString("small_icon", getSmallIcon());
        b.putString("large_icon", getLargeIcon());
        b.putString("big_picture", getBigPicture());
        b.putString("banner", getBanner());
        b.putInt("noti_channel", getNotiChannel());

        // Flip keys are written only when frames exist, so a receiver sees no f_flip_* keys at all
        // for a non-flipping front, rather than zeros.
        if (!getFFlipPaths().isEmpty()) {
            b.putStringArrayList("f_flip_path", getFFlipPaths());
            b.putInt("f_flip_period", getFFlipPeriod());
            b.putInt("f_flip_anim", getFFlipAnim());
        }

        if (!getEFlipPaths().isEmpty()) {
            b.putStringArrayList("e_flip_path", getEFlipPaths());
            b.putInt("e_flip_period", getEFlipPeriod());
            b.putInt("e_flip_anim", getEFlipAnim());
        }

        if (getButtons() != null) {
            // At most five actions are copied, keyed click_action0 to click_action4; for example,
            // seven buttons give keys 0 through 4 and the last two are dropped, while two buttons
            // give only click_action0 and click_action1.
            for (int i = 0, count = getButtons().size(); i < 5 && i < count; i++) {
                CardAction ca = getButtons().get(i);
                String key = "click_action" + i;
                b.putBundle(key, ca.toBundle());
            }
        }

        return b;
    }

    /**
     * Returns true only when notifications are shown to be off; any state it cannot read counts as
     * enabled.
     */
    private boolean isNotiOptionDisabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            // 세팅앱에서 끄기 했는지 확인
            if (nm.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                return true;
            }
            // 채널에서 끄기 했는지 확인
            String channelId = AppPrefs.getInstance(context).getChannel(notiChannel);
            // A missing channel id or an unknown channel does not count as disabled here; only an
            // existing channel set to IMPORTANCE_NONE does.
            if (!TextUtils.isEmpty(channelId)) {
                NotificationChannel nc = nm.getNotificationChannel(channelId);
                if (nc != null) {
                    if (nc.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return true;
                    }
                }
            }
        } else {
            // AppOpsManager 의 알림 권한(op 11)을 리플렉션으로 확인
            try {
                final Object appOpsManager = context.getSystemService(Context.APP_OPS_SERVICE);
                final Class<?> klass = Class.forName("android.app.AppOpsManager");
                final Method method = klass.getMethod("checkOp", new Class[]{int.class, int.class, String.class});
                final Integer modeObj = (Integer) method.invoke(appOpsManager, 11, context.getApplicationInfo().uid, context.getPackageName());
                // Any mode other than MODE_ALLOWED, such as MODE_IGNORED, counts as disabled.
                return modeObj != AppOpsManager.MODE_ALLOWED;
            } catch (Exception ex) {
                // Any reflection failure, such as a missing method or a non-Integer result, lands
                // here and reports notifications as enabled.
                return false;
            }
        }
        return false;
    }

    /**
     * NotificationChannel exists only from O onward, and both callers check the device SDK before
     * calling. A channel counts as created exactly when getNotificationChannel returns non-null
     * for the id.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private boolean isChannelCreated(Context context, String channelIdStr) {
        NotificationManager nm = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationChannel nc = nm.getNotificationChannel(channelIdStr);
        return nc != null;
    }
}
