package com.samsung.android.weather.network.v2;

import com.samsung.android.weather.common.base.utils.DeviceUtil;
import com.samsung.android.weather.common.base.utils.SLog;

/**
 * Picks the request helper of the current weather provider (DeviceUtil.getCPType). Providers are
 * tested in the order TWC, ACC, KOR, JPN, WCN, HUA; with none of them (a CMA device, which is
 * served only by the network plugin of version 1) the ACC helper is used.
 */
public class RequestHelperFactory {

    public IRequestHelper createRequestHelper() {
        if (DeviceUtil.isTWC()) {
            return TWCRequestHelper.getInstance();
        } else if (DeviceUtil.isACC()) {
            return ACCURequestHelper.getInstance();
        } else if (DeviceUtil.isKOR()) {
            return WNIRequestHelper.getInstance();
        } else if (DeviceUtil.isJPN()) {
            return WJPRequestHelper.getInstance();
        } else if (DeviceUtil.isWCN()) {
            return WCNRequestHelper.getInstance();
        } else if (DeviceUtil.isHUA()) {
            return HUARequestHelper.getInstance();
        }
        SLog.d("", "createRequestHelper] no helper for " + DeviceUtil.getCPType() + ", using ACC");
        return ACCURequestHelper.getInstance();
    }
}
