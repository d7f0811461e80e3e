/*
 * An Android Handler that holds an integer id, which EventHandlerManager uses for routing, and an
 * optional listener reference; its handleMessage adds nothing to Handler's default.
 */
package com.samsung.android.providers.sahealthdataprovider.eventhandler.base;

import android.os.Handler;
import android.os.Message;

public class BaseEventHandler extends Handler {

    private int mId = 0;
    private IBaseHealthEventListener mListener = null;

    /**
     * Uses Handler's no-argument constructor, which binds to the constructing thread's Looper.
     */
    public BaseEventHandler(int id) {
        setId(id);
    }

    public int getId() {
        return mId;
    }

    public IBaseHealthEventListener getListener() {
        return mListener;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }

    public void setId(int id) {
        mId = id;
    }

    public void setListener(IBaseHealthEventListener listener) {
        mListener = listener;
    }

}
