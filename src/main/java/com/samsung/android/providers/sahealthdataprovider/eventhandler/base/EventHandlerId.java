/*
 * Holds integer handler ids; 0 is the value EventHandlerManager.add(BaseEventHandler) refuses.
 */
package com.samsung.android.providers.sahealthdataprovider.eventhandler.base;

public class EventHandlerId {

    public static final int EVENT_ID_NONE = 0;
    public static final int EVENT_ID_SAP_BYTE_MSG = 1;
}
