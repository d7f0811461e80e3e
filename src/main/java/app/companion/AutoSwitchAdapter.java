/*
 * List adapter that shows one row per entry added through addItem, each row pairing a drawable
 * resource with a text label. Entries live in a private list in insertion order. getView inflates
 * the row layout only when no recycled view is passed, then fills its image and text views from
 * the entry at that position.
 */
package app.companion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class AutoSwitchAdapter extends BaseAdapter {

    /**
     * Backs every position; addItem only appends, so positions follow insertion order and entries
     * are never removed.
     */
    private ArrayList<AdapterItem> items = new ArrayList();

    public void addItem(int imageResId, String label) {
        AdapterItem adapterItem = new AdapterItem();
        adapterItem.setImageResId(imageResId);
        adapterItem.setLabel(label);
        items.add(adapterItem);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled view is reused as it is; a new one is inflated with attachToRoot false so the
        // ListView adds it itself.
        if (view == null && layoutInflater != null) {
            view = layoutInflater.inflate(R.layout.item_auto_switch_list, viewGroup, false);
        }
        // Reached only when no view was passed in and the inflater service was unavailable.
        if (view == null) {
            return null;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
        TextView textView = (TextView) view.findViewById(R.id.textView1);
        AdapterItem adapterItem = items.get(position);
        imageView.setImageResource(adapterItem.getImageResId());
        textView.setText(adapterItem.getLabel());
        return view;
    }

    private static class AdapterItem {
        private int imageResId;
        private String label;

        private AdapterItem() {
        }

        public int getImageResId() {
            return imageResId;
        }

        public String getLabel() {
            return label;
        }

        public void setImageResId(int resId) {
            imageResId = resId;
        }

        public void setLabel(String text) {
            label = text;
        }
    }
}
