/*
 * Stand-in for the receiver that the accessory file-transfer SDK declares for incoming file requests.
 * With the in-memory stand-in watch, offers reach SAFileTransfer directly (SAStandInWatch.offerFile),
 * so no broadcast carries them; the receiver ignores what it gets.
 */
package com.samsung.android.sdk.accessoryfiletransfer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SAFileTransferIncomingRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
