/*
 * Forwards the protected BackupPaths hooks either to an SABuffer or to the static SaBufferPool.
 * Each method makes exactly one call and adds no logic of its own. The static initializer installs
 * one instance as DEFAULT when the class loads. initializePool builds the shared pool once, sized
 * by whether the device counts as low on memory.
 */
package com.samsung.accessory.utils.buffer;

import android.content.Context;

import com.samsung.android.sdk.accessory.BackupPaths;

class SABufferAccessorImpl extends BackupPaths{

    private static final int DEFAULT_CACHE_SIZE = 1*1024*1024;          // 1MB
    private static final int DEFAULT_CACHE_SIZE_LOW_RAM = DEFAULT_CACHE_SIZE/2;    // 512KB
    private static final int MAX_CHUNK_SIZE = 2*1024*1024;          // 2MB

    protected byte[] extractPayload(SABuffer villaBuffer) {
        return villaBuffer.extractPayload();
    }

    protected byte[] getBuffer(SABuffer villaBuffer) {
        return villaBuffer.getBuffer();
    }

    protected void extractFrom(SABuffer villaBuffer,byte[] source,int offset,int length) throws SaBufferException {
        villaBuffer.extractFrom(source,offset,length);
    }

    protected int getOffset(SABuffer villaBuffer) {
        return villaBuffer.getOffset();
    }

    protected void setOffset(SABuffer villaBuffer,int offset) {
        villaBuffer.setOffset(offset);
    }

    protected int getlength(SABuffer villaBuffer) {
        return villaBuffer.getLength();
    }

    protected int getPayloadlength(SABuffer villaBuffer) {
        return villaBuffer.getPayloadLength();
    }

    protected void setPayloadlength(SABuffer villaBuffer,int payLength) {
        villaBuffer.setPayloadLength(payLength);
    }

    protected boolean recycle(SABuffer villaBuffer) {
        return villaBuffer.recycle();
    }

    protected SABuffer obtain(int minRequestSize) {
        return SaBufferPool.obtain(minRequestSize);
    }

    protected SABuffer obtainExact(int requestSize) {
        return SaBufferPool.obtainExact(requestSize);
    }

    protected void initializePool(Context context) {
        // Returning early keeps the first configuration, so repeated calls cannot resize or
        // replace a pool that is already in use.
        if (SaBufferPool.isInitialised()) {return;}

        // A low-memory device gets 5 × 512KB = 2,621,440 bytes (2.5MB). Any other device gets 7 ×
        // 1MB = 7,340,032 bytes (7MB).
        int poolSize;
        if (SaBufferPool.isLowMemoryDevice(context)) {
            poolSize = 5 * DEFAULT_CACHE_SIZE_LOW_RAM;
        } else {
            poolSize = 7 * DEFAULT_CACHE_SIZE;
        }
        SaBufferPoolConfig config = new SaBufferPoolConfig(context,"SaBufferPool-SDK",poolSize,MAX_CHUNK_SIZE);
        SaBufferPool.initialise(config);
    }

    protected void clearCache(int options) {
        SaBufferPool.clearCache(options);
    }

    protected String dump() {
        // Checking isInitialised first means dump returns a fixed message instead of querying a
        // pool that was never set up.
        return SaBufferPool.isInitialised() ? SaBufferPool.dump() :"Bufferpool not initialized!";
    }

    static {
        DEFAULT = new SABufferAccessorImpl(); // Registers this implementation as the default accessor
    }
}
