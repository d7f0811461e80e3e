/*
 * Supplies the rows of a drawer list, binding each item to one row layout that holds both a device
 * section and an option section. The adapter's fixed item type decides which section getView
 * shows. In device mode, row 0 is drawn as the selected device with tint, bold text and a
 * connection status line, and later rows are reset to the layout's stored defaults. Items are
 * copied into a private list on construction and in setItems; setItems only swaps the list, so the
 * view refreshes once the adapter's notifyDataSetChanged is called.
 */
package app.dialog;

import com.samsung.android.modenplugin.util.HostManagerUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.samsung.android.modenplugin.R;

import util.ColorUtils;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    public static final String TAG = DrawerAdapter.class.getSimpleName();

    /**
     * Device entry with a second line of text; its id is fixed at -1, so getItemId returns -1 for
     * it, just as for an out-of-range position.
     */
    public static class DeviceItem extends DrawerItem {
        private String subtext;

        public DeviceItem(int iconRes, String text, String subtext) {
            super(iconRes, text, -1);
            this.subtext = subtext;
        }

        public String getSubtext() {
            return this.subtext;
        }
    }

    public static class DrawerItem {
        private int iconRes;
        private int id;
        /**
         * Stays false when the three-argument constructor is used.
         */
        private boolean isBadgeVisible;
        private String text;

        public DrawerItem(int iconRes, String text, int id) {
            this.iconRes = iconRes;
            this.text = text;
            this.id = id;
        }

        public DrawerItem(int iconRes, String text, int id, boolean isBadgeVisible) {
            this.iconRes = iconRes;
            this.text = text;
            this.id = id;
            this.isBadgeVisible = isBadgeVisible;
        }

        public String getText() {
            return this.text;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public int getId() {
            return this.id;
        }

        public boolean isBadgeVisible() {
            return this.isBadgeVisible;
        }
    }

    public enum ItemType {
        ITEM_DEVICE,
        ITEM_OPTION
    }

    private ItemType type;
    private ArrayList<DrawerItem> items;

    public DrawerAdapter(ItemType type, ArrayList<DrawerItem> items) {
        this.type = type;
        // Because the list is copied, later changes to the caller's list are not seen until
        // setItems is called; a null list throws NullPointerException here.
        this.items = new ArrayList<>(items);
    }

    public void setItems(ArrayList<DrawerItem> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (this.items != null) {
            try {
                // A position outside 0..size-1 is logged and answered with null rather than
                // thrown.
                return this.items.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "getItem: Error: " + e.toString());
            }
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (this.items != null) {
            try {
                return this.items.get(position).getId();
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "getItemId: Error: " + e.toString());
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView descView = null;
        ImageView iconView = null;
        TextView badgeView = null;
        Log.d(TAG, "getView(): view : " + convertView);
        Context context = parent.getContext();
        // The string is the layout-inflater system service name.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        // A null convertView means no recycled row is available, so a fresh one is inflated;
        // otherwise the old row is reused, and every state it carries must be overwritten below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.drawer_item_layout, parent, false);
        }
        switch (this.type) {
            case ITEM_DEVICE:
                // 0 and 8 are View.VISIBLE and View.GONE, so only one of the two sections is ever
                // shown.
                convertView.findViewById(R.id.item_device_layout).setVisibility(0);
                convertView.findViewById(R.id.item_option_layout).setVisibility(8);
                iconView = (ImageView) convertView.findViewById(R.id.item_device_icon);
                descView = (TextView) convertView.findViewById(R.id.item_device_desc);
                TextView subtext = (TextView) convertView.findViewById(R.id.item_device_desc_subtext);
                // The layout's own text colour and typeface are kept on first bind so that other
                // rows can be restored to them.
                if (descView.getTag() == null) {
                    descView.setTag(new Object[]{descView.getTextColors(), descView.getTypeface()});
                }
                // Row 0 is the selected device: it gets the selected colour, bold style (1) and
                // the connection subtext, and the break skips the reset below.
                if (position == 0) {
                    descView.setTextColor(context.getResources().getColor(R.color.device_drawer_item_selected));
                    descView.setTypeface(descView.getTypeface(), 1);
                    subtext.setVisibility(0);
                    subtext.setText(HostManagerUtils.isBtConnected(context) ? R.string.main_connected : R.string.main_disconnected);
                    break;
                }
                // Any other row, including a recycled view that was row 0, hides the subtext and
                // gets back the colour and typeface stored in the tag, with style 0 (normal).
                subtext.setVisibility(8);
                Object[] defaults = (Object[]) descView.getTag();
                descView.setTextColor((ColorStateList) defaults[0]);
                descView.setTypeface((Typeface) defaults[1], 0);
                break;
            case ITEM_OPTION:
                convertView.findViewById(R.id.item_option_layout).setVisibility(0);
                convertView.findViewById(R.id.item_device_layout).setVisibility(8);
                descView = (TextView) convertView.findViewById(R.id.item_option_desc);
                badgeView = (TextView) convertView.findViewById(R.id.badge_view);
                break;
            default:
                Log.d(TAG, "getView() type is invalid");
                break;
        }
        if (this.items != null) {
            Log.d(TAG, "getView: mItems: " + this.items.size());
            // Unlike getItem, this lookup does not catch an out-of-range position.
            DrawerItem item = this.items.get(position);
            if (item != null) {
                if (descView != null) {
                    descView.setText(item.getText());
                }
                if (iconView != null) {
                    // An icon id of -1 leaves the image untouched, so a recycled row keeps
                    // whatever image it showed before.
                    if (item.getIconRes() != -1) {
                        iconView.setImageResource(item.getIconRes());
                    }
                    // The tint follows the same row-0 rule as the text; clearing it for other rows
                    // keeps a recycled row-0 view from staying tinted.
                    if (position == 0) {
                        ImageViewCompat.setImageTintList(iconView,
                                ColorStateList.valueOf(ColorUtils.getColor(context, R.color.device_drawer_item_selected)));
                        ImageViewCompat.setImageTintMode(iconView, PorterDuff.Mode.SRC_IN);
                    } else {
                        ImageViewCompat.setImageTintList(iconView, null);
                    }
                }
                if (badgeView != null) {
                    int visibility;
                    // The badge is shown when the item flag is set and gone otherwise; only option
                    // rows have a badge view, so badgeView is null in device mode.
                    if (item.isBadgeVisible()) {
                        visibility = 0;
                    } else {
                        visibility = 8;
                    }
                    Log.d(TAG, "getView() badge visible : " + item.isBadgeVisible());
                    badgeView.setVisibility(visibility);
                }
            }
        }
        return convertView;
    }
}
