package app.itemtouch;

/** A list adapter whose items can be moved by drag and removed by swipe. */
public interface ItemMoveListener {
    void onItemDismiss(int position);

    boolean onItemMove(int fromPosition, int toPosition);

    /** Called once when a drag ends, with the first source and the last target position. */
    void drop(int fromPosition, int toPosition);
}
