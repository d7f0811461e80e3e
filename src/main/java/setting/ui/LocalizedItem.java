/*
 * Pairs a display label with an integer position and orders items by label using a default-locale
 * collator, so sorting keeps each item's position.
 */
package setting.ui;

import java.text.Collator;
import java.util.Locale;

public class LocalizedItem implements Comparable<LocalizedItem> {
    /**
     * Built once when the class loads, so later locale changes are not seen.
     */
    private static Collator collator = Collator.getInstance(Locale.getDefault());

    private String label;
    private int position;

    public LocalizedItem(String label, int position) {
        this.label = label;
        this.position = position;
    }

    @Override
    public int compareTo(LocalizedItem obj) {
        return collator.compare(this.label, obj.label);
    }

    public int getPosition(){
        return position;
    }
    public String getLabel(){
        return label;
    }
}
