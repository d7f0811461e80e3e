/*
 * Holds the HTTP status code and content length of a download; both stay -1 until a setter records
 * a real value.
 */
package com.samsung.android.modenplugin.service.Util;

public class FileDownloaderResponse {
    private long mFileContentLength;
    private int mHttpStatusCode;

    /**
     * A value of -1 marks each field as not yet known.
     */
    public FileDownloaderResponse() {
        this.mHttpStatusCode = -1;
        this.mFileContentLength = -1;
    }

    public int getHttpStatusCode() {
        return this.mHttpStatusCode;
    }

    public void setHttpStatusCode(int mHttpCode) {
        this.mHttpStatusCode = mHttpCode;
    }

    public long getContentLength() {
        return this.mFileContentLength;
    }

    public void setContentLength(long fileContentSize) {
        this.mFileContentLength = fileContentSize;
    }
}
