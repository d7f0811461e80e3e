/*
 * Shared constants for the cloud backup and restore flow. They cover result codes, request and
 * response codes for the cloud API, numbered message steps, parameter and bundle key names, intent
 * actions, and temporary file names. AuthParams reads its map keys and bundle token key from here.
 */
package com.samsung.android.hostmanager.br.scloud.util;

public class Const {
    /**
     * Result codes: 0 is success, -1 is success with a retry, and 1 is an error.
     */
    public static final int NO_ERROR = 0;
    public static final int NO_ERROR_RETRY = -1;
    public static final int ERROR = 1;

    public static final String SA_CLIENT_ID = "YOUR_SA_CLIENT_ID";

    public static final String SA_CLIENT_KEY = "YOUR_SA_CLIENT_SECRET";

    /**
     * CID and PHONE_ID are the map keys that AuthParams.params() uses for SCLOUD_ID and the hashed
     * phone id.
     */
    public static final String CID = "cid";
    public static final String PHONE_ID = "device_id";
    public static final String SCLOUD_ID = "YOUR_SCLOUD_CID";

    public static final int HTTP_ERROR_BAD_ACCESS_CODE = 19008;

    public static final int NON_SAMSUNG_SAA_AUTH_RETRY = 1000;

    // SCloud API Call and Response Flags
    public static final int GET_ALL_DEVICES_INFO_V2 = 103;
    /**
     * Response codes do not follow the request codes by a fixed offset: 103 pairs with 207, but
     * 102 pairs with 201. Always match them by name.
     */
    public static final int GET_ALL_DEVICES_INFO_V2_RESP = 207;

    public static final int GET_DEVICES_LIST_V2 = 102;
    public static final int GET_DEVICES_LIST_V2_RESP = 201;

    public static final int SET_BACKUP_ITEM_V2 = 108;
    public static final int SET_BACKUP_ITEM_V2_RESP = 205;

    public static final int GETTOKEN_BACKUP_ITEM_V2 = 110;
    public static final int GETTOKEN_BACKUP_ITEM_V2_RESP = 202;

    public static final int UPLOAD_BACKUP_FILE_V2 = 106;
    public static final int UPLOAD_BACKUP_FILE_V2_RESP = 203;

    public static final int COMMIT_BACKUP_ITEM_V2 = 109;
    public static final int COMMIT_BACKUP_ITEM_V2_RESP = 204;

    public static final int GET_BACKUPDATA_V2 = 101;
    public static final int GET_BACKUPDATA_V2_RESP = 206;

    public static final int DELETE_BACKUP_V2 = 111;
    public static final int DELETE_BACKUP_V2_RESP = 211;

    public static final int DOWNLOAD_BACKEDUP_FILE_V2 = 107;
    public static final int DOWNLOAD_BACKEDUP_FILE_V2_RESP = 208;

    /**
     * These two request codes have no matching response constant.
     */
    public static final int PERFORM_BACKUP_V2 = 104;
    public static final int PERFORM_RESTORE_V2 = 105;

    /**
     * Step codes 1 to 22 run in pairs, with the odd value as the call or request and the next even
     * value as its response. ON_TIMEOUT (23) and STOP_SCLOUD_BACKUP_MANAGER (24) stand alone. All
     * of them sit below the 101–211 API codes, so the two sets never share a value.
     */
    public static final int GET_SAMSUNG_ACCOUNT_AUTH_DATA = 1;
    public static final int SAMSUNG_ACCOUNT_AUTH_DATA_RECEIVED = 2;
    public static final int LIST_SCLOUD_API_CALL = 3;
    public static final int LIST_SCLOUD_API_RESPONSE = 4;
    public static final int MAKE_BACKUP_FILE = 5;
    public static final int MAKE_BACKUP_FILE_RESPONSE = 6;
    public static final int UPLOAD_SCLOUD_API_CALL = 7;
    public static final int UPLOAD_SCLOUD_API_RESPONSE = 8;
    public static final int SETITEMS_SCLOUD_API_CALL = 9;
    public static final int SETITEMS_SCLOUD_API_RESPONSE = 10;
    public static final int COMMIT_SCLOUD_API_CALL = 11;
    public static final int COMMIT_SCLOUD_API_RESPONSE = 12;
    public static final int RESTORE_SCLOUD_API_CALL = 13;
    public static final int RESTORE_SCLOUD_API_RESPONSE = 14;
    public static final int DOWNLOAD_SCLOUD_API_CALL = 15;
    public static final int DOWNLOAD_SCLOUD_API_RESPONSE = 16;
    public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER = 17;
    public static final int MOVE_BACKUP_TO_LOCAL_BACKUP_FOLDER_RESPONSE = 18;
    public static final int DO_LOCAL_BACKUP = 19;
    public static final int LOCAL_BACKUP_RESPONSE = 20;
    public static final int DO_LOCAL_RESTORE = 21;
    public static final int LOCAL_RESTORE_RESPONSE = 22;
    public static final int ON_TIMEOUT = 23;
    public static final int STOP_SCLOUD_BACKUP_MANAGER = 24;

    public static final String REVISION = "revision";
    public static final String MTIME = "mtime";
    public static final String DEVICES_LIST = "devices";
    public static final String TIMESTAMP = "timestamp";
    public static final String SA_REFR_TOKEN = "refresh_token";
    public static final String SA_CL_ID = "sa_clientid";
    /**
     * AuthParams uses "access_token" both to read the bundle and as the key in the parameter map,
     * while the user id goes out under "uid".
     */
    public static final String SA_TOKEN = "access_token";
    public static final String SA_USER_ID = "uid";
    public static final String SA_ERROR = "sa_error";
    /**
     * Intent action strings all carry the hostmanager package prefix and come in READY/FAILURE or
     * RECEIVED/FAILURE pairs for each stage.
     */
    public static final String INTENT_SA_TOKEN_RECEIVED = "com.samsung.android.hostmanager.SA_TOKEN_RECEIVED";
    public static final String INTENT_SA_TOKEN_FAILURE = "com.samsung.android.hostmanager.SA_TOKEN_FAILURE";
    public static final String INTENT_BACKUP_FILE_READY = "com.samsung.android.hostmanager.BACKUP_FILE_READY";
    public static final String INTENT_BACKUP_FILE_FAILURE = "com.samsung.android.hostmanager.BACKUP_FILE_FAILURE";
    /**
     * Name of the temporary directory and the fixed file names used for the backup and restore
     * payloads.
     */
    public static final String TEMP_SCLOUD_DIR_NAME = "scloudBackup";
    public static final String FILENAME_TO_BACKUP = "my_backup.data";
    public static final String FILENAME_TO_RESTORE = "my_restore.data";
    public static final String INTENT_RESTORE_FILE_READY = "com.samsung.android.hostmanager.RESTORE_FILE_READY";
    public static final String INTENT_RESTORE_FILE_FAILURE = "com.samsung.android.hostmanager.RESTORE_FILE_FAILURE";
    /**
     * 112 continues the request-code range after DELETE_BACKUP_V2 (111) and has no response
     * constant.
     */
    public static final int LOCAL_RESTORE_V2 = 112;
}
