package app.itemtouch;

import androidx.recyclerview.widget.RecyclerView;

/** Starts a drag of a list item, for example from its drag handle. */
public interface ViewHolderListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
