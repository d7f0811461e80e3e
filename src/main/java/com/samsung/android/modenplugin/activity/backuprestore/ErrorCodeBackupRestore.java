/*
 * Maps numeric backup and restore error codes to the string resources for their messages, each
 * constant pairing a code with an R.string id. getStringId resolves a raw code by scanning the
 * constants.
 */
package com.samsung.android.modenplugin.activity.backuprestore;

import com.samsung.android.modenplugin.R;

public enum ErrorCodeBackupRestore {
    /**
     * SUCCESS : 0 <br>
     * CANT_CONNECT_NETWORK : 1 <br>
     * CANT_CONNECT_WIFI_NETWORK : 2 <br>
     * CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER : 3 <br>
     * NOT_ENOUGH_DEVICE_STORAGE : 4 <br>
     * NOT_ENOUGH_CLOUD_STORAGE : 5 <br>
     * CANT_BACK_UP_GEAR_DATA_SOMETHING_WENT_WRONG : 6 <br>
     * CANT_RESTORE_GEAR_DATA_SOMETHING_WENT_WRONG : 7 <br>
     * NOT_RESPONSE_FROM_SAMSUNG_CLOUD : 8 <br>
     * NOT_SINGED_IN_THE_SAMSUNG_ACCOUNT : 9
     */
    SUCCESS(0, R.string.success),
    CANT_CONNECT_NETWORK(1, R.string.cant_connect_network),
    CANT_CONNECT_WIFI_NETWORK(2, R.string.cant_connect_wifi_network),
    CANT_CONNECT_TO_SAMSUNG_CLOUD_SERVER(3, R.string.cant_connect_to_samsung_cloud_server),
    NOT_ENOUGH_DEVICE_STORAGE(4, R.string.not_enough_device_storage),
    NOT_ENOUGH_CLOUD_STORAGE(5, R.string.not_enough_cloud_storage),
    CANT_BACK_UP_GEAR_DATA_SOMETHING_WENT_WRONG(6, R.string.cant_back_up_gear_data_something_went_wrong),
    CANT_RESTORE_GEAR_DATA_SOMETHING_WENT_WRONG(7, R.string.cant_restore_gear_data_something_went_wrong),
    NOT_RESPONSE_FROM_SAMSUNG_CLOUD(8, R.string.not_response_from_samsung_cloud),
    NOT_SINGED_IN_THE_SAMSUNG_ACCOUNT(9, R.string.not_singed_in_the_samsung_account);

    /**
     * Code numbers are distinct across constants, so the scan in getStringId finds at most one
     * match.
     */
    private final int id;
    private final int stringId;

    ErrorCodeBackupRestore(int id, int stringId) {
        this.id = id;
        this.stringId = stringId;
    }

    /**
     * Linear scan over values(); for example 4 returns R.string.not_enough_device_storage, while
     * 10 or a negative code matches nothing and yields -1, which callers must check before using
     * it as a resource id.
     */
    public static int getStringId(int errorCode) {
        for (ErrorCodeBackupRestore value : ErrorCodeBackupRestore.values()) {
            if (value.getId() == errorCode) {
                return value.getstringId();
            }
        }
        return -1;
    }

    public int getId() {
        return this.id;
    }

    public int getstringId() {
        return this.stringId;
    }

}
