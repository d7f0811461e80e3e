/*
 * Builds and drives a single tips card: onCreateView inflates the tip layout, wraps it in a
 * GearCard, builds a TipsManager over the TipView, and sets the card's first visibility from
 * Bluetooth state and the last connected device id. Connection events, FOTA badge messages,
 * update-check callbacks and app info messages feed into the TipsManager, which is reset and shown
 * again unless a shown tip outranks the new one. TipView reports visibility changes through
 * TipsVisibilitylistener, and these play as height animations that expand or collapse the view and
 * tell the card manager when the card's visibility changes. init runs when the backend connects
 * and on each resume, and onDestroy removes the update listener, the connection subscription and
 * the FOTA handler.
 */
package com.samsung.android.modenplugin.cards;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.samsung.android.modenplugin.ConnectionManager;
import com.samsung.android.modenplugin.HostManagerInterface;
import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardManager;
import com.samsung.android.modenplugin.activity.setting.items.TipView;
import com.samsung.android.modenplugin.activity.tips.setting.TipsManager;
import com.samsung.android.modenplugin.activity.tips.setting.TipsSetting;
import com.samsung.android.modenplugin.activity.tips.ui.MusicControllerWidgetTip;
import com.samsung.android.modenplugin.pm.appupdatecheck.UpdateCheckListener;
import com.samsung.android.modenplugin.util.HostManagerUtils;
import com.samsung.android.modenplugin.util.Log;
import com.samsung.android.modenplugin.util.SALogUtil;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

public class TipsCard extends GearCardCollection implements HostManagerConnectionInterface {

    private static final String TAG = "TipsCard";
    private TipView tipview;
    private TipsManager mTipsManager;
    private GearCard mTipsCard;
    private View tipsCardView;
    /**
     * Stops onBackendConnected from running init more than once; onResume also sets it when the
     * backend is already available, so a later onBackendConnected skips init.
     */
    private boolean backendInitDone;
    private GearFotaResultHandler mGearFotaResultHandler;
    /**
     * Seeded from HostManagerUtils.isBTConnected in onCreateView, then kept current by the
     * ConnectionManager callbacks.
     */
    private boolean isConnectedWithGear;
    private AppInfoChangedHandler mAppInfoChangedHandler;
    /**
     * Fetched lazily in init and cached; onDestroy clears the FOTA handler only when this is
     * non-null.
     */
    private HostManagerInterface mHostManagerInterface = null;
    private Context mContext;
    /**
     * The cardID from onCreateView; it is compared with the stored last connected id to decide
     * whether tips show, and is saved as lastDeviceId.
     */
    private String mDeviceId;

    @Override
    public Set<GearCard> onCreateView(Context context, String cardID) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mAppInfoChangedHandler = new AppInfoChangedHandler(mContext);
        mGearFotaResultHandler = new GearFotaResultHandler(mContext);

        tipsCardView = inflater.inflate(R.layout.tip_card, null);
        mTipsCard = new GearCard("Tips Card",50);
        mTipsCard.setCardView(tipsCardView);
        tipview = tipsCardView.findViewById(R.id.tipView);
        // TipsSetting.createTips gets this card as well as the view, so the tips it builds can
        // reach back into this card.
        mTipsManager = new TipsManager(TipsSetting.createTips(mContext, tipview, this));
        // The listener is set before any show() call in this method, and later visibility changes
        // come back through setTipsVisibility.
        tipview.setTipVisibilitylistener(tipsVisibilitylistener);
        // Tips stay unclickable until init finds the tip view enabled.
        tipview.setClickable(false);
        mDeviceId = cardID;
        isConnectedWithGear = HostManagerUtils.isBTConnected(mContext);
        // Tips show at creation only when Bluetooth is connected, the first sync is already done
        // and the card id equals the last connected id; a null cardID never matches. On a first
        // sync the show happens in init instead.
        if (isConnectedWithGear && !TipsSetting.isFirstSync(mContext)) {
            if (mDeviceId != null && mDeviceId.equals(TipsSetting.getLastConnectedDeviceId(mContext))) {
                mTipsManager.show();
            }
        }

        // The card copies the tip view's shown state after the decision above, and the tip view is
        // then given the same value so the two agree.
        int mVisibility = (tipview.isShown() ? View.VISIBLE : View.GONE);
        mTipsCard.setVisibility(mVisibility);
        Log.d(TAG, "mTipsCard visibility :" + mTipsCard.getVisibility());
        tipview.setVisibility(mTipsCard.getVisibility());
        ConnectionManager.getInstance().subscribe(mConnectionManager);
        TipsSetting.setUpdateCheckListener(listener);
        // Only dy equal to 1 counts as scrolling down; any other value, including 0 or a negative
        // one, is logged as scrolling up.
        super.addRecyclerScrollListener(dy -> {
            if (dy == 1) {
                Log.d(TAG, "swipe down");
                SALogUtil.insertSALog("102", 1022L, "Scroll down");
            } else {
                Log.d(TAG, "swipe up");
                SALogUtil.insertSALog("102", 1021L, "Scroll up");
            }
        });

        // An anonymous HashSet subclass holding only this card; the same pattern builds every set
        // passed to changedVisibility.
        return new HashSet<GearCard>(){{
            add(mTipsCard);
        }};
    }
    /**
     * Saves the host preferences first, then shows tips in two cases: the first call after a first
     * sync, which clears that flag so later calls skip this branch, or any call while the current
     * tip is a MusicControllerWidgetTip. After that it enables clicks if the tip view is enabled
     * and registers both handlers with HostManagerInterface, on every call.
     */
    private void init() {

        Log.d(TAG, "init() start.");
        savePref();
        if (TipsSetting.isFirstSync(mContext)) {
            Log.d(TAG, "call the init()");
            TipsSetting.setFirstSync(mContext, false);
            mTipsManager.show();
        } else if (mTipsManager != null && (mTipsManager.getCurrentTips() instanceof MusicControllerWidgetTip)) {
            Log.d(TAG, "init: checking for music tip");
            mTipsManager.show();
        }
        if (tipview.getEnabled()) {
            tipview.setClickable(true);
        }
        if (mHostManagerInterface == null) {
            mHostManagerInterface = HostManagerInterface.getInstance();
        }
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setMainPageListener(mAppInfoChangedHandler);
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(mGearFotaResultHandler);
        }
        Log.d(TAG, " isshowmn:" + tipview.isShown());
    }

    /**
     * Copies three values from HostManagerInterface for this device into the private
     * tips_preference file, and adds mDeviceId as lastDeviceId. The model name is looked up with
     * the current device id from HostManagerUtils, not with mDeviceId. apply() writes in the
     * background, so later reads in this process see the values at once but the disk write may
     * lag.
     */
    private void savePref() {
        boolean recommendationTipShow = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId, "bnr_hm_shared_preference",
                "gear_fota_recommendation_tip_show");

        boolean isLogedInSamsung = HostManagerInterface.getInstance().getPreBooleanWithFilename(mDeviceId, "scs_pref_HM",
                "login_condition");

        String gearModelName = HostManagerInterface.getInstance().getInfo(2,
                HostManagerUtils.getCurrentDeviceID(mContext));

        SharedPreferences.Editor editor = mContext.getSharedPreferences("tips_preference", Context.MODE_PRIVATE).edit();
        editor.putBoolean("gear_fota_recommendation_tip_show", recommendationTipShow);
        editor.putString("lastDeviceId", mDeviceId);
        editor.putString("gearModelName", gearModelName);
        editor.putBoolean("login_condition", isLogedInSamsung);
        editor.apply();
    }

    /**
     * Each callback updates isConnectedWithGear before it acts on the card; received intents are
     * ignored.
     */
    private ConnectionManager.IEvents mConnectionManager = new ConnectionManager.IEvents() {
        @Override
        public void onConnected() {
            Log.d(TAG, "onConnected: ");
            isConnectedWithGear = true;
            deviceConnected();
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisconnected: ");
            isConnectedWithGear = false;
            deviceDisconnected();
        }

        @Override
        public void onReceived(Intent data) {
        }
    };


    public boolean isConnectedWithGear() {
        return isConnectedWithGear;
    }

    /**
     * Returns at once if onCreateView has not yet run. When a tip is already shown and mDeviceId
     * matches the last connected id, the current tip stays; in every other case the manager is
     * created if needed, then reset and shown. For example, a shown tip with mDeviceId A and last
     * id B is reset and shown again.
     */
    public void deviceConnected() {
        Log.d(TAG, "deviceConnected()");

        if (tipsCardView == null || mContext == null) {
            return;
        }

        tipview = tipsCardView.findViewById(R.id.tipView);
        // Keep the current tip when it is already shown for the same device
        if (tipview.isShown()) {
            if ((mDeviceId != null) && (mDeviceId.equals(TipsSetting.getLastConnectedDeviceId(mContext)))) {
                return;
            }
        }

        Log.d(TAG, "deviceConnected: showing tips card");
        if (mTipsManager == null) {
            mTipsManager = new TipsManager(TipsSetting.createTips(mContext, tipview, this));
        }
        mTipsManager.reset();
        mTipsManager.show();
    }

    /**
     * An unshown tip only hides the card and tells the card manager; a shown tip is hidden through
     * the TipsManager. The indicator is shown in both cases.
     */
    public void deviceDisconnected() {
        Log.d(TAG, "deviceDisconnected()");
        if (!tipview.isShown()) {
            mTipsCard.setVisibility(View.GONE);
            getCardManager().changedVisibility(new HashSet<GearCard>() {{
                add(mTipsCard);
            }});
        }
        if (tipview.isShown()) {
            showOrHide(false);
        }
        super.showIndicator(true);
    }

    /**
     * Enabled tips draw at full opacity and disabled ones at 0.4 alpha; a null tipview is ignored.
     */
    private void setTipsStatus(boolean enable) {
        if (tipview != null) {
            float transparency = enable ? 1.0f : 0.4f;
            tipview.setEnabled(enable);
            tipview.setAlpha(transparency);
        }
    }

    /**
     * Not static, so it can reach mTipsManager; the context is held weakly, and a message that
     * arrives after the context is gone is dropped.
     */
    private class GearFotaResultHandler extends Handler {
        private final WeakReference<Context> con;

        GearFotaResultHandler(Context context) {
            con = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (con.get() == null) {
                Log.e(TAG, "GearFotaResultHandler handleMessage() activity is finishing...");
                return;
            }
            Log.i(TAG, "GearFotaResultHandler() - " + msg.what);

            // msg.obj is cast to Integer, so senders must put an Integer there. Zero or a negative
            // count does nothing; a positive one resets and shows tips unless the shown tip
            // outranks priority 2.
            if (((Integer) msg.obj).intValue() > 0) {
                if (mTipsManager != null) {
                    if (mTipsManager.isShowingCurrentTips() &&
                            TipsSetting.isShowingHigherPriority(mTipsManager.getCurrentTipsPriority(),
                                    2)) {
                        Log.d(TAG, "GearFotaResultHandler() : another tips is shown. skip.");
                    } else {
                        mTipsManager.reset();
                        mTipsManager.show();
                    }
                }
            }
        }
    }

    /**
     * Static and holding only a weak context, so a pending message does not keep this card alive.
     */
    private static class AppInfoChangedHandler extends Handler {
        private final WeakReference<Context> con;

        AppInfoChangedHandler(Context context) {
            con = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            if (con.get() == null) {
                Log.e(TAG, "AppInfoChangedHandler handleMessage() activity is finishing...");
                return;
            }
            Log.i(TAG, "AppInfoChangedHandler() - " + msg.what);
            // Only what equal to 9001 notifies every TipsSetting listener with true; all other
            // codes are ignored.
            switch (msg.what) {
                case 9001:
                    TipsSetting.notifyAllListener(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * isGone matters only on the collapse path; a null tipview does nothing.
     */
    private void setTipsVisibility(boolean visible, boolean isGone) {

        if (tipview != null) {
            Log.d(TAG, "setTipsVisibility :" + visible + "// tips is showm ? " + tipview.isShown());
            if (visible) {
                expand(tipview);
            } else {
                collapse(tipview, isGone);
            }
        }

    }

    /**
     * If the card is GONE, it is made visible, the manager is told, and the view appears at once
     * with no animation. Otherwise the view is measured at its parent's exact width with no height
     * limit to get its full height, then grown from 1 px to that height.
     */
    private void expand(View view) {

        Log.d(TAG, "expand: ");

        if (mTipsCard.getVisibility() == View.GONE) {
            Log.d(TAG, "expand: view gone");

            TipsCard.this.mTipsCard.setVisibility(View.VISIBLE);
            GearCardManager cardManager = getCardManager();
            if (cardManager != null) {
                cardManager.changedVisibility(new HashSet<GearCard>() {{
                    add(mTipsCard);
                }});
            }
            view.setVisibility(View.VISIBLE);
        } else {
            Log.d(TAG, "expand: view visible");

            int tipViewVisibleHeightDp = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(View.MeasureSpec.makeMeasureSpec(((View) view.getParent()).getWidth(),
                    View.MeasureSpec.EXACTLY), tipViewVisibleHeightDp);
            final int targetHeight = view.getMeasuredHeight();

            Log.d(TAG, "targetHeight : " + targetHeight);
            view.getLayoutParams().height = 1;
            setAnimationRunning(true);
            view.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    Log.d(TAG, "applyTransformation: ");
                    // The cast gives 1 only on the final frame, where the height returns to
                    // WRAP_CONTENT so later content can resize; earlier frames scale, e.g. target
                    // 300 at 0.5 gives 150.
                    view.getLayoutParams().height = (int) (interpolatedTime) == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int) (targetHeight * interpolatedTime);
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    Log.d(TAG, "onAnimationStart: ");
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    Log.d(TAG, "onAnimationEnd: ");
                    // Clearing the running flag and reporting the new size lets the host lay out
                    // the list again once the card has its final height.
                    setAnimationRunning(false);
                    notifyCardSizeChanged();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // 2ms per dp of height
            try {
                // For example, 300 px at density 2.0 is 150 dp, so 300 ms. Any exception falls
                // back to 200 ms, and finally starts the animation either way.
                a.setDuration((int) ((targetHeight / view.getContext().getResources().getDisplayMetrics().density)) * 2);
            } catch (Exception e) {
                Log.d(TAG, "expand: Error while setting animation duration! Error: " + e);
                a.setDuration(200L);
            } finally {
                view.startAnimation(a);
            }
        }
    }

    /**
     * The start height is the last measured height. When isGone is set and the view is already
     * GONE, the card is hidden and the manager told right away, yet the animation still runs.
     */
    private void collapse(final View v, boolean isGone) {
        final int initialHeight = v.getMeasuredHeight();

        Log.d(TAG, "collapse - " + initialHeight + "v.getVisibility() :" + v.getVisibility());

        if (isGone && v.getVisibility() == View.GONE) {
            TipsCard.this.mTipsCard.setVisibility(View.GONE);
            GearCardManager cardManager = getCardManager();
            if (cardManager != null) {
                cardManager.changedVisibility(new HashSet<GearCard>() {{
                    add(mTipsCard);
                }});
            }
        }

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view becomes GONE, and its layout height returns to
                // WRAP_CONTENT.
                if ((int) interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // For example, an initial height of 200 at interpolatedTime 0.25 gives 200 -
                    // 50 = 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Log.d(TAG, "collapse: onAnimationStart: ");
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                Log.d(TAG, "collapse: onAnimationEnd: ");
                setAnimationRunning(false);
                // Only onTipsCompletion passes isGone as true; then, once the collapse ends, the
                // card is hidden, the manager is told and the TipsManager hides its tips.
                if (isGone) {
                    Log.d(TAG, "collapse: onAnimationEnd: inside shouldHideDivider");
                    TipsCard.this.mTipsCard.setVisibility(View.GONE);
                    getCardManager().changedVisibility(new HashSet<GearCard>() {{
                        add(mTipsCard);
                    }});
                    if (mTipsManager != null) {
                        mTipsManager.hide();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Marked running before the start; onAnimationEnd clears the flag.
        setAnimationRunning(true);
        try {
            // Same rule as expand: 2 ms per whole dp, so an unmeasured height of 0 gives a 0 ms
            // collapse.
            a.setDuration((int) ((initialHeight / v.getContext().getResources().getDisplayMetrics().density)) * 2);
        } catch (Exception e) {
            Log.d(TAG, "collapse: Error while setting animation duration! Error: " + e);
            a.setDuration(200L);
        } finally {
            v.startAnimation(a);
        }
    }

    /**
     * Registered in onCreateView and removed in onDestroy. It does nothing before onCreateView
     * sets mContext or when updated is false; otherwise tips reset and show unless the shown tip
     * outranks priority 8.
     */
    private UpdateCheckListener listener = new UpdateCheckListener() {
        @Override
        public void onDataChanged(boolean updated) {
            if (mContext == null) {
                return;
            }
            if (updated) {
                Log.d(TAG, "onDataChanged()");
                if (mTipsManager != null) {
                    if (mTipsManager.isShowingCurrentTips() &&
                            TipsSetting.isShowingHigherPriority(mTipsManager.getCurrentTipsPriority(),
                                    8)) {
                        Log.d(TAG, "onDataChanged() : another tips is shown. skip.");
                    } else {
                        mTipsManager.reset();
                        mTipsManager.show();
                    }
                }
            }
        }
    };

    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected()");

        if (!backendInitDone) {
            backendInitDone = true;
            init();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy start.");
        TipsSetting.removeUpdateListener(listener);
        ConnectionManager.getInstance().unsubscribe(mConnectionManager);
        if (mHostManagerInterface != null) {
            mHostManagerInterface.setUpdateFOTABadgeCountHandler(null);
        }
        super.onDestroy();
        Log.d(TAG, "onDestroy ends.");
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        if (CardUtils.isBackendAvailable()) {
            Log.d(TAG, "onResume: backend already available");
            backendInitDone = true;
        }
        init();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * A plain visibility change animates the tip view but leaves the card in place; completion
     * collapses with isGone true so the card is removed when the collapse ends.
     */
    private TipsVisibilitylistener tipsVisibilitylistener = new TipsVisibilitylistener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
            setTipsVisibility(visible, false);
        }

        @Override
        public void onTipsCompletion() {
            Log.d(TAG, "onTipsCompletion: Destroying Tips Card since all the tips have been displayed.");
            setTipsVisibility(false, true);
        }

    };

    /**
     * TipView calls this through the listener set in onCreateView.
     */
    public interface TipsVisibilitylistener {
        void onVisibilityChanged(boolean visible);

        void onTipsCompletion();
    }

    /**
     * A null manager makes this a no-op; here it is only called with false, from
     * deviceDisconnected.
     */
    private void showOrHide(boolean visible) {
        if (mTipsManager == null) {
            Log.d(TAG, "showOrHide: manager null");
            return;
        }
        if (visible) {
            Log.d(TAG, "showOrHide: show");
            mTipsManager.show();
        } else {
            Log.d(TAG, "showOrHide: hide");
            mTipsManager.hide();
        }
    }

}
