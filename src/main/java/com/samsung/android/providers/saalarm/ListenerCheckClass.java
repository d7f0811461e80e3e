/*
 * Registers a listener with the system motion service and calls the provider's palm-flip
 * notification whenever a motion event with code 10 arrives. If the constructor got no service,
 * registerMotionListener looks it up again under a name from ServiceLocator before registering.
 * unregisterMotionListener removes the listener and drops the provider reference.
 */
package com.samsung.android.providers.saalarm;

import motion.MotionListener;
import motion.MotionSensorManager;

import android.content.Context;
import android.hardware.motion.MREvent;

import app.provider.ServiceLocator;

/**
 * Forwards palm-flip motion events to the provider.
 */
class ListenerCheckClass {

    SAAlarmProviderImpl saAlarmProviderImpl;

    Context mContext;
    private MotionSensorManager mMotionSensorManager = null;

    public ListenerCheckClass(Context context, SAAlarmProviderImpl provider) {
        mContext = context;
        saAlarmProviderImpl = provider;
        // The service is looked up under "motion_recognition"; a null result is retried in
        // registerMotionListener.
        mMotionSensorManager = (MotionSensorManager) context.getSystemService(
                "motion_recognition");
    }

    void registerMotionListener() {
        if (mMotionSensorManager == null) {
            mMotionSensorManager =
                    (MotionSensorManager) mContext.getSystemService(
                            ServiceLocator.getInstance().getReceiverTag());
        }
        mMotionSensorManager.registerListener(mMotionListener, 1);
    }

    void unregisterMotionListener() {
        if (mMotionSensorManager != null) {
            mMotionSensorManager.unregisterListener(mMotionListener);
            // The provider reference is cleared only when a manager exists; with no manager it is
            // kept.
            saAlarmProviderImpl = null;
        }
    }

    private MotionListener mMotionListener = new MotionListener() {

        @Override
        public void onMotionListener(MREvent event) {
            // 10: palm flip motion
            if (event.getMotion() == 10) {
                saAlarmProviderImpl.sendPalmFlipMotionNotification();
            }
        }
    };
}
