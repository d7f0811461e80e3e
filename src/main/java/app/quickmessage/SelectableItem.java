/*
 * A list entry holding a display label, an int value and a selection flag that can be set or
 * flipped; toString returns the label so it displays as that text.
 */
package app.quickmessage;

public class SelectableItem {

    private int value;
    private String label;

    private boolean selected;

    /**
     * The second argument is stored as the value, not as the selection; selection starts false.
     */
    public SelectableItem(String label, int checked) {
        this.label = label;
        this.value = checked;
    }

    /**
     * The value stays 0.
     */
    public SelectableItem() {
        this.label = "";
        selected = false;
    }

    public int getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggleSelected() {
        this.selected = !this.selected;
    }

    @Override
    public String toString() {
        return label;
    }

}
