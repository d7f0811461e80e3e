/*
 * Shows a tips card whose content comes from a TipChain built by TipManager, and shows, hides,
 * expands or collapses it as the device connects or disconnects and as tip data or update results
 * arrive. getCards must run first: it creates the views, the chain and both message handlers and
 * subscribes to ConnectionManager and TipManager, which onDestroy undoes. init, reached from
 * onResume or the first onBackendConnected, saves device preferences, may start the chain and
 * registers the handlers with HostManagerInterface. TipView reports visibility through
 * tipVisibilityListener into expandView and collapseView, which push the card to the
 * GearCardManager.
 */
package app.battery;

import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardManager;
import com.samsung.android.modenplugin.activity.tips.ui.MusicControllerWidgetTip;
import com.samsung.android.modenplugin.cards.CardUtils;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.SALogUtil;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.setting.items.TipView;

import app.backup.Logger;
import app.data.DataChangedListener;
import tips2.TipChain;
import tips2.TipManager;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class TipsCard extends GearCardCollection implements BackendConnectionListener {
    private static final String TAG = "f";
    private app.cards.Card card;
    private Context context;
    private boolean deviceConnected;
    private String deviceId;
    private AppInfoChangedHandler appInfoChangedHandler;
    private GearFotaResultHandler gearFotaHandler;
    /**
     * Stops onBackendConnected from running init again once onResume saw the backend available or
     * the first backend callback ran.
     */
    private boolean backendInitialized;
    private HostManagerInterface gearManager = null;
    private TipView tipView;
    private View tipsCardView;
    private TipChain tipsManager;

    /**
     * Static and holding the context weakly, so a queued message keeps neither the card nor the
     * context alive; only message code 9001 acts, passing true to TipManager.notifyListeners.
     */
    private static class AppInfoChangedHandler extends Handler {
        private final WeakReference<Context> contextRef;

        AppInfoChangedHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.contextRef.get() == null) {
                Logger.warning(TipsCard.TAG, "AppInfoChangedHandler handleMessage() activity is finishing...");
                return;
            }
            Logger.info(TipsCard.TAG, "AppInfoChangedHandler() - " + msg.what);
            if (msg.what == 9001) {
                TipManager.notifyListeners(true);
            }
        }
    }

    /**
     * Non-static because it reads the card's tipsManager. msg.obj must be an Integer; a positive
     * value resets and shows the chain unless the current tip is already shown and
     * isShowingHigherPriority returns true for its id and 2.
     */
    private class GearFotaResultHandler extends Handler {
        private final WeakReference<Context> contextRef;

        GearFotaResultHandler(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.contextRef.get() == null) {
                Logger.warning(TipsCard.TAG, "GearFotaResultHandler handleMessage() activity is finishing...");
                return;
            }
            Logger.info(TipsCard.TAG, "GearFotaResultHandler() - " + msg.what);
            if (((Integer) msg.obj).intValue() > 0 && TipsCard.this.tipsManager != null) {
                if (!TipsCard.this.tipsManager.isCurrentTipShown() || !TipManager.isShowingHigherPriority(TipsCard.this.tipsManager.getCurrentTipId(), 2)) {
                    TipsCard.this.tipsManager.reset();
                    TipsCard.this.tipsManager.show();
                    return;
                }
                Logger.debug(TipsCard.TAG, "GearFotaResultHandler() : another tips is shown. skip.");
            }
        }
    }

    /**
     * Shrinks the height linearly from the measured height: 400 px at interpolatedTime 0.25
     * becomes 400 - 100 = 300 px. Duration is two milliseconds per dp, so 400 px at density 2.0 is
     * 200 dp and 400 ms; if that lookup throws, 200 ms is used, and finally starts the animation
     * either way.
     */
    private void collapseView(View v) {
        final int initialHeight = v.getMeasuredHeight();
        final View view = v;
        Logger.debug(TAG, "collapse - " + initialHeight + "v.getVisibility() :" + view.getVisibility());
        Animation collapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The cast truncates, so this holds only on the last frame where interpolatedTime
                // reaches 1.0; the view is set GONE there instead of getting a zero height.
                if (((int) interpolatedTime) == 1) {
                    view.setVisibility(8);
                    return;
                }
                view.getLayoutParams().height = initialHeight - ((int) (((float) initialHeight) * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.debug(TipsCard.TAG, "collapse: onAnimationEnd: ");
                TipsCard.this.setContentVisible(false);
                TipsCard.this.card.setVisibility(8);
                TipsCard.this.getCardManager().setCards(new HashSet<app.cards.Card>() {
                    {
                        add(TipsCard.this.card);
                    }
                });
                if (TipsCard.this.tipsManager != null) {
                    TipsCard.this.tipsManager.hide();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                Logger.debug(TipsCard.TAG, "collapse: onAnimationStart: ");
            }
        });
        setContentVisible(true);
        try {
            float dpHeight = ((float) initialHeight) / view.getContext().getResources().getDisplayMetrics().density;
            collapseAnimation.setDuration((long) (((int) dpHeight) * 2));
        } catch (Exception e) {
            Logger.debug(TAG, "collapse: Error while setting animation duration! Error: " + e);
            collapseAnimation.setDuration(200);
        } finally {
            view.startAnimation(collapseAnimation);
        }
    }

    /**
     * A hidden card is made visible and re-sent to the card manager if one is attached; an already
     * visible card only needs notifyCardSizeChanged. In both cases height -2 (wrap content) undoes
     * the fixed heights collapseView wrote.
     */
    private void expandView(View v) {
        String str = TAG;
        Logger.debug(str, "expand: ");
        if (this.card.getVisibility() == 8) {
            Logger.debug(str, "expand: view gone");
            this.card.setVisibility(0);
            v.getLayoutParams().height = -2;
            v.setVisibility(0);
            GearCardManager cm = getCardManager();
            if (cm != null) {
                cm.setCards(new HashSet<app.cards.Card>() {
                    {
                        add(TipsCard.this.card);
                    }
                });
            }
        } else {
            Logger.debug(str, "expand: view visible");
            v.getLayoutParams().height = -2;
            v.setVisibility(0);
            setContentVisible(false);
            notifyCardSizeChanged();
        }
    }

    /**
     * On first sync the flag is cleared before showing, so that branch runs once; later runs show
     * the chain only when its current tip is the music controller tip. gearManager is fetched once
     * and cached before the handlers are registered.
     */
    private void init() {
        Logger.debug(TAG, "init() start.");
        saveGearPreferences();
        if (TipManager.isFirstSync(this.context)) {
            Logger.debug(TAG, "call the init()");
            TipManager.setFirstSync(this.context, false);
            this.tipsManager.show();
        } else {
            TipChain tipChain = this.tipsManager;
            if (tipChain != null && (tipChain.getCurrentTip() instanceof MusicControllerWidgetTip)) {
                Logger.debug(TAG, "init: checking for music tip");
                this.tipsManager.show();
            }
        }
        if (this.tipView.getEnabled()) {
            this.tipView.setClickable(true);
        }
        if (this.gearManager == null) {
            this.gearManager = HostManagerInterface.getInstance();
        }
        HostManagerInterface hostManagerInterface = this.gearManager;
        if (hostManagerInterface != null) {
            hostManagerInterface.setMainPageListener(this.appInfoChangedHandler);
            this.gearManager.setUpdateFotaBadgeHandler(this.gearFotaHandler);
        }
        Logger.debug(TAG, " isshowmn:" + this.tipView.isShown());
    }

    /**
     * Direction 1 logs the scroll-down event; any other value logs scroll up.
     */
    private static void trackSwipe(int i) {
        if (i == 1) {
            Logger.debug(TAG, "swipe down");
            SALogUtil.logEventWithValue("102", 1022L, "Scroll down");
            return;
        }
        Logger.debug(TAG, "swipe up");
        SALogUtil.logEventWithValue("102", 1021L, "Scroll up");
    }

    /**
     * Copies both connection flags and the model name string for the current device from
     * HostManagerInterface into the "tips_preference" file, with deviceId as lastDeviceId; apply()
     * writes in the background.
     */
    private void saveGearPreferences() {
        boolean fotaTipShow = HostManagerInterface.getInstance().checkConnectionFlag(this.deviceId, "bnr_hm_shared_preference", "gear_fota_recommendation_tip_show");
        boolean loginCondition = HostManagerInterface.getInstance().checkConnectionFlag(this.deviceId, "scs_pref_HM", "login_condition");
        String deviceIdname = HostManagerInterface.getInstance().getStringByIdAndKey(2, HostManagerUtils.getCurrentDeviceId(this.context));
        SharedPreferences.Editor editor = this.context.getSharedPreferences("tips_preference", 0).edit();
        editor.putBoolean("gear_fota_recommendation_tip_show", fotaTipShow);
        editor.putString("lastDeviceId", this.deviceId);
        editor.putString("gearModelName", deviceIdname);
        editor.putBoolean("login_condition", loginCondition);
        editor.apply();
    }

    public interface TipVisibilityListener {
        void onTipsCompletion();

        void onTipsVisibilityChanged(boolean z);
    }

    private void setTipsVisibility(boolean show, boolean isTipCompleted) {
        if (this.tipView != null) {
            Logger.debug(TAG, "setTipsVisibility :" + show + "// tips is showm ? " + this.tipView.isShown());
            if (show) {
                expandView(this.tipView);
            } else {
                collapseView(this.tipView);
            }
        }
    }

    private void showOrHideTips(boolean show) {
        if (this.tipsManager == null) {
            Logger.debug(TAG, "showOrHide: manager null");
        } else if (show) {
            Logger.debug(TAG, "showOrHide: show");
            this.tipsManager.show();
        } else {
            Logger.debug(TAG, "showOrHide: hide");
            this.tipsManager.hide();
        }
    }

    private ConnectionManager.ConnectionListener connectionListener = new ConnectionManager.ConnectionListener() {
        @Override
        public void onDisconnected() {
            Logger.debug(TipsCard.TAG, "onDisconnected: ");
            TipsCard.this.deviceConnected = false;
            TipsCard.this.onDeviceDisconnected();
        }

        @Override
        public void onReceived(Intent intent) {
        }

        @Override
        public void onConnected() {
            Logger.debug(TipsCard.TAG, "onConnected: ");
            TipsCard.this.deviceConnected = true;
            TipsCard.this.onDeviceConnected();
        }
    };

    /**
     * Completion collapses the card the same way as a hide request.
     */
    private TipVisibilityListener tipVisibilityListener = new TipVisibilityListener() {
        @Override
        public void onTipsCompletion() {
            Logger.debug(TipsCard.TAG, "onTipsCompletion: Destroying Tips Card since all the tips have been displayed.");
            TipsCard.this.setTipsVisibility(false, true);
        }

        @Override
        public void onTipsVisibilityChanged(boolean isVisible) {
            TipsCard.this.setTipsVisibility(isVisible, false);
        }
    };

    /**
     * Acts only on additions and only after getCards has set context; resets and shows the chain
     * unless the current tip is shown and isShowingHigherPriority returns true for its id and 8.
     */
    private DataChangedListener dataChangedListener = new DataChangedListener() {
        @Override
        public void onDataChanged(boolean isAdded) {
            if (TipsCard.this.context != null && isAdded) {
                Logger.debug(TipsCard.TAG, "onDataChanged()");
                if (TipsCard.this.tipsManager != null) {
                    if (!TipsCard.this.tipsManager.isCurrentTipShown() || !TipManager.isShowingHigherPriority(TipsCard.this.tipsManager.getCurrentTipId(), 8)) {
                        TipsCard.this.tipsManager.reset();
                        TipsCard.this.tipsManager.show();
                        return;
                    }
                    Logger.debug(TipsCard.TAG, "onDataChanged() : another tips is shown. skip.");
                }
            }
        }
    };

    public boolean isDeviceConnected() {
        return this.deviceConnected;
    }

    /**
     * Relies on tipView from getCards. When tips are not showing the card is hidden and re-sent;
     * when they are, the chain is hidden instead.
     */
    public void onDeviceDisconnected() {
        Logger.debug(TAG, "deviceDisconnected()");
        if (!this.tipView.isShown()) {
            this.card.setVisibility(8);
            getCardManager().setCards(new HashSet<app.cards.Card>() {
                {
                    add(TipsCard.this.card);
                }
            });
        }
        if (this.tipView.isShown()) {
            showOrHideTips(false);
        }
        super.showIndicator(true);
    }

    /**
     * Returns early when tips are already showing and deviceId is null or equals TipManager's last
     * connected id; otherwise builds the chain if missing, resets and shows it. Example: tips
     * shown for device A, deviceId B, so the chain restarts.
     */
    public void onDeviceConnected() {
        String str = TAG;
        Logger.debug(str, "deviceConnected()");
        View view = this.tipsCardView;
        if (view != null && this.context != null) {
            this.tipView = (TipView) view.findViewById(R.id.tipView);
            // Tips already shown for this device: nothing to refresh
            if (this.tipView.isShown()) {
                if (this.deviceId == null || this.deviceId.equals(TipManager.getLastConnectedDeviceId(this.context))) {
                    return;
                }
            }
            Logger.debug(str, "deviceConnected: showing tips card");
            if (this.tipsManager == null) {
                this.tipsManager = new TipChain(TipManager.buildTipChain(this.context, this.tipView, this));
            }
            this.tipsManager.reset();
            this.tipsManager.show();
        }
    }

    @Override
    public void onBackendConnected() {
        Logger.debug(TAG, "onBackendConnected()");
        if (!this.backendInitialized) {
            this.backendInitialized = true;
            init();
        }
    }

    @Override
    public Set<app.cards.Card> getCards(Context context2, String deviceId2) {
        this.context = context2;
        LayoutInflater inflater = LayoutInflater.from(context2);
        this.appInfoChangedHandler = new AppInfoChangedHandler(this.context);
        this.gearFotaHandler = new GearFotaResultHandler(this.context);
        this.tipsCardView = inflater.inflate(R.layout.tip_card, null);
        this.card = new app.cards.Card("Tips Card", 50);
        this.card.setView(this.tipsCardView);
        this.tipView = (TipView) this.tipsCardView.findViewById(R.id.tipView);
        this.tipsManager = new TipChain(TipManager.buildTipChain(this.context, this.tipView, this));
        this.tipView.setTipVisibilitylistener(this.tipVisibilityListener);
        this.tipView.setClickable(false);
        this.deviceId = deviceId2;
        this.deviceConnected = HostManagerUtils.isBtConnected(this.context);
        if (this.deviceConnected && !TipManager.isFirstSync(this.context) && this.deviceId != null && this.deviceId.equals(TipManager.getLastConnectedDeviceId(this.context))) {
            this.tipsManager.show();
        }
        this.card.setVisibility(this.tipView.isShown() ? 0 : 8);
        Logger.debug(TAG, "mTipsCard visibility :" + this.card.getVisibility());
        this.tipView.setVisibility(this.card.getVisibility());
        ConnectionManager.getInstance().subscribe(this.connectionListener);
        TipManager.addListener(this.dataChangedListener);
        super.setListener(direction -> trackSwipe(direction));
        return new HashSet<app.cards.Card>() {
            {
                add(TipsCard.this.card);
            }
        };
    }

    @Override
    public void onDestroy() {
        Logger.debug(TAG, "onDestroy start.");
        TipManager.removeListener(this.dataChangedListener);
        ConnectionManager.getInstance().unsubscribe(this.connectionListener);
        HostManagerInterface hostManagerInterface = this.gearManager;
        if (hostManagerInterface != null) {
            hostManagerInterface.setUpdateFotaBadgeHandler((Handler) null);
        }
        super.onDestroy();
        Logger.debug(TAG, "onDestroy ends.");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume()");
        super.onResume();
        if (CardUtils.isBackendAvailable()) {
            Logger.debug(TAG, "onResume: backend already available");
            this.backendInitialized = true;
        }
        init();
    }
}
