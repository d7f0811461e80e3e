/*
 * A Parcelable session holder that carries only a read and a write file descriptor through a
 * Parcel; the other fields keep their defaults, since no shown code assigns them.
 */
package com.samsung.android.sdk.cynoza.privileged.core;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cynoza.BaseSessionManager;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class ServerSession implements Parcelable {
    private ServerEventListener readListener = null;
    private BaseSessionManager.ConnectionListener sessionListener = null;
    private ServerCallback serverListener = null;
    private ParcelFileDescriptor readSide;
    private ParcelFileDescriptor writeSide;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private int clientVersion = -1;
    private int commandCode = 203;
    private boolean stopped = false;
    private volatile boolean destroyed = false;

    // Reads the two descriptors in the same order writeToParcel writes them.
    public ServerSession(Parcel parcel) {
        this.readSide = parcel.readFileDescriptor();
        this.writeSide = parcel.readFileDescriptor();
    }

    @Override
    public int describeContents() {
        // Declares file descriptors in the Parcel, which the two pipe ends require.
        return CONTENTS_FILE_DESCRIPTOR;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFileDescriptor(readSide.getFileDescriptor());
        dest.writeFileDescriptor(writeSide.getFileDescriptor());
    }

    public static final Creator<ServerSession> CREATOR = new Creator<ServerSession>() {
        @Override
        public ServerSession createFromParcel(Parcel in) {
            return new ServerSession(in);
        }

        @Override
        public ServerSession[] newArray(int size) {
            return new ServerSession[size];
        }
    };

    // Declares no methods; ServerEventListener below is empty as well.
    public interface ServerCallback {
    }

    public interface ServerEventListener {
    }
}
