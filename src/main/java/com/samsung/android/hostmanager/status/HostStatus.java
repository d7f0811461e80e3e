package com.samsung.android.hostmanager.status;

import com.samsung.android.hostmanager.aidl.DeviceInfo;

public class HostStatus extends DeviceInfo {
    public void copyFrom(DeviceInfo src) {
        // Arguments are passed positionally, so the getter order must match setValues' parameter
        // order exactly; a null src throws before any value is copied.
        setValues( src.getFirstValue(),
                 src.getSecondValue(),
                 src.getThirdValue(),
                 src.getFourthValue(),
                 src.getFifthValue(),
                 src.getSixthValue(),
                 src.getSeventhValue(),
                 src.getEighthValue(),
                 src.getNinthValue(),
                 src.getTenthValue(),
                 src.getEleventhValue(),
                 src.getTwelfthValue(),
                 src.getThirteenthValue(),
                 src.getFourteenthValue(),
                 src.getFifteenthValue(),
                 src.getSixteenthValue(),
                 src.getSeventeenthValue(),
                 src.getEighteenthValue(),
                 src.getNineteenthValue(),
                 src.getTwentiethValue(),
                 src.getTwentyFirstValue());
    }
}
