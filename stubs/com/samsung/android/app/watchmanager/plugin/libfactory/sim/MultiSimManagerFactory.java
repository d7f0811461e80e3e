/*
 * Stand-in for the host app's plug-in library (the host hands it to the plug-in at run time): per-SIM-slot
 * telephony facts, through the public SubscriptionManager and TelephonyManager. Slots are numbered
 * from 0; a slot without an active subscription has the invalid subscription id.
 */
package com.samsung.android.app.watchmanager.plugin.libfactory.sim;

import android.app.ActivityThread;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

public class MultiSimManagerFactory {

    private static final MultiSimManagerFactory sInstance = new MultiSimManagerFactory();

    public static MultiSimManagerFactory get() {
        return sInstance;
    }

    public SubscriptionManager getSubscriptionManager(Context context) {
        return context.getSystemService(SubscriptionManager.class);
    }

    /** MCC and MNC of the subscription's operator, or null when there is no such subscription. */
    public String getSimOperator(SubscriptionManager subscriptions, int subId) {
        SubscriptionInfo info = subscriptions == null ? null : subscriptions.getActiveSubscriptionInfo(subId);
        if (info == null || info.getMccString() == null || info.getMncString() == null) {
            return null;
        }
        return info.getMccString() + info.getMncString();
    }

    public int SIMSLOT1(SubscriptionManager subscriptions, int simId) {
        return subIdForSlot(subscriptions, 0);
    }

    public int SIMSLOT2(SubscriptionManager subscriptions, int simId) {
        return subIdForSlot(subscriptions, 1);
    }

    /** The phone number of the SIM in the slot, or null when unknown. */
    public String getLine1Number(int slotIndex) {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            return null;
        }
        int subId = subIdForSlot(getSubscriptionManager(context), slotIndex);
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class);
        if (telephony == null || subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return null;
        }
        try {
            return telephony.createForSubscriptionId(subId).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static int subIdForSlot(SubscriptionManager subscriptions, int slotIndex) {
        if (subscriptions == null) {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
        try {
            SubscriptionInfo info = subscriptions.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
            return info == null ? SubscriptionManager.INVALID_SUBSCRIPTION_ID : info.getSubscriptionId();
        } catch (SecurityException e) {
            return SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
    }
}
