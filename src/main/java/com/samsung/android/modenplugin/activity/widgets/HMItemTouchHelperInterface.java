/*
 * Declares the callback that moves a list item between two positions and reports whether it moved.
 */
package com.samsung.android.modenplugin.activity.widgets;

public interface HMItemTouchHelperInterface {
    boolean onItemMove(int fromPosition, int toPosition);
}
