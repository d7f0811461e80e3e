/*
 * Callback that receives each decoded job type and its extras bundle.
 */
package com.samsung.android.sdk.ppmt.schedule;

import android.os.Bundle;

public interface JobEventListener {
    void handleEvent(ScheduleEvent.JobType event, Bundle bundle);
}
