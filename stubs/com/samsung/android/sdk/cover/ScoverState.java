/*
 * Stand-in for the vendor's cover SDK state of an attached cover (see Scover: this phone has none).
 */
package com.samsung.android.sdk.cover;

public class ScoverState {

    private final boolean mSwitchState;
    private final int mType;

    ScoverState(boolean switchState, int type) {
        mSwitchState = switchState;
        mType = type;
    }

    /** True while the cover is open. */
    public boolean getSwitchState() {
        return mSwitchState;
    }

    public int getType() {
        return mType;
    }
}
