package com.samsung.android.modenplugin.service;

/**
 * Collect unique job ids used by the job services.
 */
public class JobIdCollection {
    /**
     * See {@link com.samsung.android.modenplugin.service.CommonJobService}
     */
    public static final int JOBID_COMMON = 5001 + 11384;
}
