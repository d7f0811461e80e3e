/*
 * Declares one method for implementers to report their animation state in a Bundle.
 */
package com.samsung.android.modenplugin.activity.setupwizard;

import android.os.Bundle;

public interface VIAnimationInterface {

    Bundle getAnimationState(boolean readableDeviceID);

}
