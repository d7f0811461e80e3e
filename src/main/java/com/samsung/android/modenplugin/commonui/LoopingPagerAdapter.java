/*
 * Lets pager code ask for the item count before looping.
 */
package com.samsung.android.modenplugin.commonui;

public interface LoopingPagerAdapter {
    int getRealCount();
}
