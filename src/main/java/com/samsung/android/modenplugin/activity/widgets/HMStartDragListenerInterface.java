/*
 * Declares the callback that is handed the view holder whose drag should start.
 */
package com.samsung.android.modenplugin.activity.widgets;

import androidx.recyclerview.widget.RecyclerView;

public interface HMStartDragListenerInterface {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
