/*
 * A card collection that takes the backend-connection and PpmtStatus view callbacks but
 * contributes no cards. onCreateView returns null, and the other callbacks only log or have empty
 * bodies.
 */
package com.samsung.android.modenplugin.cards;

import android.content.Context;

import com.samsung.android.modenplugin.activity.PpmtStatus;
import com.samsung.android.modenplugin.activity.infocards.model.GearCard;
import com.samsung.android.modenplugin.activity.infocards.model.GearCardCollection;
import com.samsung.android.modenplugin.util.Log;

import java.util.Set;

public class PpmtCard extends GearCardCollection implements HostManagerConnectionInterface, PpmtStatus.View {

    private static final String CLASS_TAG = "PpmtCard";
    private static final String TAG_CARD = "::GearCard";
    /**
     * The composed tag reads "PpmtCard::GearCard" in every log line from this class.
     */
    private static final String TAG = CLASS_TAG + TAG_CARD;

    @Override
    public Set<GearCard> onCreateView(Context context, String modelName) {
        Log.d(TAG, "onCreateView() starts");
        Log.d(TAG, "onCreateView() ends");
        return null;
    }

    private void init() {
        Log.d(TAG, " inside init()");
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Logs, then leaves cleanup to GearCardCollection.
        super.onDestroy();
    }

    @Override
    public void setPresenter(PpmtStatus.Presenter presenter) {
        // The presenter is only logged; no reference to it is kept.
        Log.d(TAG, "inside setPresenter() +" + presenter);
    }

    @Override
    public void deviceDisconnected() {

    }

    @Override
    public void deviceConnected() {

    }

    @Override
    public void onBackendConnected() {
        Log.d(TAG, "onBackendConnected()");
    }
}
