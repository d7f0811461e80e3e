package com.samsung.android.hostmanager.ralsanex.data;

import java.util.UUID;

/**
 * GATT identifiers of the band's firmware update service (SPOTA) and of the band's own
 * characteristics, and the size of one write.
 * The SPOTA service, its characteristics and the client configuration descriptor have the values
 * of the published SPOTA/SUOTA protocol of the band's Bluetooth chip. The band's own
 * characteristics (build information, queues, register, file size) are not known here: each gets a
 * fixed name-based UUID so that a stand-in band can offer them.
 */
public final class Statics {
    public static final UUID SPOTA_SERVICE_UUID = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    public static final UUID SPOTA_MEM_DEV_UUID = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID SPOTA_GPIO_MAP_UUID = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID SPOTA_MEM_INFO_UUID = UUID.fromString("6c53db25-47a1-45fe-a022-7c92fb334fd4");
    public static final UUID SPOTA_PATCH_LEN_UUID = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID SPOTA_PATCH_DATA_UUID = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SPOTA_SERV_STATUS_UUID = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    public static final UUID SPOTA_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID SPOTA_FILE_TOTAL_SIZE = bandUuid("SPOTA_FILE_TOTAL_SIZE");
    public static final UUID RDBI_PATCH_VERSION = bandUuid("RDBI_PATCH_VERSION");
    public static final UUID RDBI_BUILD_ID = bandUuid("RDBI_BUILD_ID");
    public static final UUID RDBI_APP_BLD_TIME = bandUuid("RDBI_APP_BLD_TIME");
    public static final UUID RDBI_GD_BLD_TIME = bandUuid("RDBI_GD_BLD_TIME");
    public static final UUID UUID_QUEUE_A = bandUuid("UUID_QUEUE_A");
    public static final UUID UUID_QUEUE_B = bandUuid("UUID_QUEUE_B");
    public static final UUID UUID_QUEUE_C = bandUuid("UUID_QUEUE_C");
    public static final UUID UUID_QUEUE_D = bandUuid("UUID_QUEUE_D");
    public static final UUID UUID_REGISTER = bandUuid("UUID_REGISTER");

    /**
     * Bytes of one characteristic write: the default ATT MTU of 23 less the 3-byte header.
     */
    private static final int CHUNK_SIZE = 20;

    private Statics() {
    }

    private static UUID bandUuid(String name) {
        return UUID.nameUUIDFromBytes(("ralsanex." + name).getBytes());
    }

    public static int getChunkSize() {
        return CHUNK_SIZE;
    }
}
