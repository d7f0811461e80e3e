/*
 * Provides the base for a card provider: a subclass returns its cards from onCreateView and may
 * override the empty lifecycle hooks, which the manager calls for each provider in turn. The
 * manager attaches itself through setCardManager before onCreate and detaches before onDestroy.
 * The UI helpers here forward to that manager, so all of them except setAnimationRunning need a
 * manager to be attached.
 */
package com.samsung.android.modenplugin.activity.infocards.model;

import android.content.Context;
import android.util.Log;

import app.cards.ui.CardsListFragment;

import java.util.Set;

public abstract class GearCardCollection {
    private static final String TAG = "GearCards_SDK:" + GearCardCollection.class.getSimpleName();

    private GearCardManager mCardManager;

    public void onCreate() {
    }

    public abstract Set<GearCard> onCreateView(Context context, String deviceId);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /**
     * Package-private, so only code in this package can attach or detach the manager; passing null
     * detaches it.
     */
    void setCardManager(GearCardManager cardManager) {
        mCardManager = cardManager;
    }

    protected GearCardManager getCardManager() {
        return mCardManager;
    }

    public void showIndicator(boolean show) {
        Log.d(TAG, "show indicator:" + show);
        mCardManager.showIndicator(show);
    }

    public void addRecyclerScrollListener(CardsListFragment.RecyclerScrollListener listener) {
        mCardManager.addRecyclerScrollListener(listener);
    }

    public void onTouchListner() {
        Log.d(TAG, "onTouchListner:");
        mCardManager.onTouchListner();
    }

    public void canVerticalScroll(boolean can) {
        Log.d(TAG, "canVerticalScroll:");
        mCardManager.canVerticalScroll(can);
    }

    protected void notifyCardSizeChanged() {
        Log.d(TAG, "notifyCardSizeChanged:");
        mCardManager.notifyCardSizeChanged();
    }

    /**
     * Unlike the other helpers, this one checks for null, so it can be called safely while no
     * manager is attached.
     */
    protected void setAnimationRunning(boolean isRunning) {
        if (mCardManager != null) {
            mCardManager.setAnimationRunning(isRunning);
        }
    }
}
