/*
 * Declares the abstract operations for reading and setting an SABuffer's backing bytes, offset and
 * lengths, for extracting payloads, and for obtaining, recycling and pooling buffers. It also
 * resolves one shared instance on demand. getDefault returns DEFAULT if it is already set.
 * Otherwise it loads the named implementation class with initialization and returns whatever
 * DEFAULT then holds, so the implementation is expected to assign DEFAULT while it initializes.
 */
package com.samsung.android.sdk.accessory;

import android.content.Context;

import com.samsung.accessory.utils.buffer.SABuffer;
import com.samsung.accessory.utils.buffer.SaBufferException;

public abstract class BackupPaths {
    private static final String BUFFER_ACCESSOR_IMPL_CLASS = "com.samsung.accessory.utils.buffer.SABufferAccessorImpl";
    /**
     * getDefault only reads this field and never assigns it, so it stays null until other code
     * sets it.
     */
    public static BackupPaths DEFAULT = null;

    protected abstract void clearCache(int size);

    protected abstract String dump();

    protected abstract void extractFrom(SABuffer buffer, byte[] source, int offset, int length) throws SaBufferException;

    protected abstract byte[] extractPayload(SABuffer buffer);

    protected abstract byte[] getBuffer(SABuffer buffer);

    protected abstract int getOffset(SABuffer buffer);

    protected abstract int getPayloadlength(SABuffer buffer);

    protected abstract int getlength(SABuffer buffer);

    protected abstract void initializePool(Context context);

    protected abstract SABuffer obtain(int size);

    protected abstract SABuffer obtainExact(int size);

    protected abstract boolean recycle(SABuffer buffer);

    protected abstract void setOffset(SABuffer buffer, int offset);

    protected abstract void setPayloadlength(SABuffer buffer, int length);

    public static synchronized BackupPaths getDefault() {
        BackupPaths backupPaths = DEFAULT;
        if (backupPaths != null) {
            return backupPaths;
        }
        // If the class is not found, the stack trace is printed and the method still returns
        // DEFAULT, which may be null.
        try {
            // Load and initialize the implementation class.
            Class.forName(BUFFER_ACCESSOR_IMPL_CLASS, true,
                    Class.forName(BUFFER_ACCESSOR_IMPL_CLASS).getClassLoader());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        BackupPaths result = DEFAULT;
        return result;
    }
}
