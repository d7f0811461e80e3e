package app.itemtouch;

/** A list item that shows when it is picked up for a drag and when it is released. */
public interface ClearableHolder {
    void onItemSelected();

    void onItemClear();
}
