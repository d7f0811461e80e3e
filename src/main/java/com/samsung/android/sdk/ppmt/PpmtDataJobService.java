/*
 * Job service that accepts scheduled events but ignores every one, since its handleEvent body does
 * nothing.
 */
package com.samsung.android.sdk.ppmt;

import android.os.Bundle;

import com.samsung.android.sdk.ppmt.schedule.CommonJobService;
import com.samsung.android.sdk.ppmt.schedule.ScheduleEvent;

public class PpmtDataJobService extends CommonJobService {
    public PpmtDataJobService() {
        super("PpmtDataJobService");
    }
    @Override
    public void handleEvent(ScheduleEvent.JobType event, Bundle bundle) {
        // do nothing
    }
}
