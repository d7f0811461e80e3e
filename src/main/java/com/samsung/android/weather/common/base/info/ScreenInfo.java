package com.samsung.android.weather.common.base.info;

/**
 * One section of the weather detail screen: its place, type, title, whether it is shown, and
 * the providers (CP types) that support it.
 */
public class ScreenInfo {
    private int index;
    private String type;
    private String title;
    private boolean visibleState;
    private String supportCp;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isVisibleState() {
        return visibleState;
    }

    public void setVisibleState(boolean visibleState) {
        this.visibleState = visibleState;
    }

    public void setSupportCp(String supportCp) {
        this.supportCp = supportCp;
    }

}
