package com.samsung.android.hostmanager.aidl;

/**
 * One built-in watch face: its file name, the image resource shown for it and its index on the
 * band, with the index of its sampler face where it has one (-1 otherwise).
 */
public class WatchfaceInfo {
    public String fileName;
    public int resId;
    public int bandIndexMain;
    public int bandIndexSampler;

    public WatchfaceInfo(String fileName, int resId, int bandIndexMain) {
        this(fileName, resId, bandIndexMain, -1);
    }

    public WatchfaceInfo(String fileName, int resId, int bandIndexMain, int bandIndexSampler) {
        this.fileName = fileName;
        this.resId = resId;
        this.bandIndexMain = bandIndexMain;
        this.bandIndexSampler = bandIndexSampler;
    }
}
