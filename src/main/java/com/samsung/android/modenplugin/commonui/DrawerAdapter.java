/*
 * Binds a list of drawer entries into rows of one inflated layout that holds both a device section
 * and an option section, and the adapter's Type picks which section every row shows. The
 * constructor and updateItems store a fresh copy of the caller's list, so later adds or removals
 * in that list do not reach the adapter. getCount, getItem, getItemId and getView all read that
 * copy. In device mode the first row is drawn as the selected one: highlight colour, bold text,
 * tinted icon and a Bluetooth connected or disconnected subtitle. In option mode a row shows its
 * badge only when its item asks for one.
 */
package com.samsung.android.modenplugin.commonui;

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

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.samsung.android.modenplugin.R;
import com.samsung.android.modenplugin.util.HostManagerUtils;

import java.util.ArrayList;
import java.util.Objects;

public class DrawerAdapter extends BaseAdapter {

    /**
     * Set once in the constructor; it decides the section for every row, so one adapter never
     * mixes device and option rows.
     */
    private Type mType;

    private ArrayList<DrawerItem> mItems;

    public static final String TAG = DrawerAdapter.class.getSimpleName();

    public enum Type {
        ITEM_DEVICE,
        ITEM_OPTION
    }

    public static class DrawerItem {
        private int mIcon;
        private String mDesc;
        private int mId;
        /**
         * Stays false when the three-argument constructor is used, so such items never show a
         * badge.
         */
        private boolean mShowBadge;

        public DrawerItem(int icon, String desc, int id) {
            mIcon = icon;
            mDesc = desc;
            mId = id;
        }

        public DrawerItem(int icon, String desc, int id, boolean showBadge) {
            mIcon = icon;
            mDesc = desc;
            mId = id;
            mShowBadge = showBadge;
        }

        public int getmIcon() {
            return mIcon;
        }

        public String getmDesc() {
            return mDesc;
        }

        public int getmId() {
            return mId;
        }

        public boolean ismShowBadge() {
            return mShowBadge;
        }
    }

    public static class DeviceDrawerItem extends DrawerItem {
        private String mDeviceId;

        public DeviceDrawerItem(int icon, String desc, String deviceId) {
            // Device items all carry id -1, so getItemId returns -1 for them, the same value it
            // returns for an out-of-range position.
            super(icon, desc, -1);
            mDeviceId = deviceId;
        }

        public String getmDeviceId() {
            return mDeviceId;
        }
    }

    public DrawerAdapter(Type type, ArrayList<DrawerItem> items) {
        mType = type;
        mItems = new ArrayList<>(items);
    }

    public void updateItems(ArrayList<DrawerItem> items) {
        mItems = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        return mItems != null ? mItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (mItems != null) {
            // A position outside 0..size-1, negative included, is logged and answered with null
            // instead of throwing.
            try {
                return mItems.get(position);
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "getItem: Error: " + e.toString());
            }
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mItems != null) {
            try {
                return mItems.get(position).getmId();
            } catch (IndexOutOfBoundsException e) {
                Log.d(TAG, "getItemId: Error: " + e.toString());
            }
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.d(TAG, "getView(): view : " + convertView);
        Context context = parent.getContext();
        final LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows are recycled, so a reused view still holds the previous row's colour, typeface,
        // tint, subtitle and badge; each branch below resets them.
        if (convertView == null) {
            convertView = Objects.requireNonNull(inflater).inflate(R.layout.drawer_item_layout, parent, false);
        }

        ImageView iconImage = null;
        TextView badgeView = null;
        TextView options = null;

        switch (mType) {
            case ITEM_DEVICE:
                convertView.findViewById(R.id.item_device_layout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.item_option_layout).setVisibility(View.GONE);

                iconImage = (ImageView) convertView.findViewById(R.id.item_device_icon);
                options = (TextView) convertView.findViewById(R.id.item_device_desc);
                TextView tv = (TextView) convertView.findViewById(R.id.item_device_desc_subtext);
                // The layout's own text colour and typeface are kept on first bind so that other
                // rows can be restored to them.
                if (options.getTag() == null) {
                    options.setTag(new Object[]{options.getTextColors(), options.getTypeface()});
                }

                // Row 0 is treated as the selected device. For example, with three devices, row 0
                // is bold in the highlight colour with a status line, and rows 1 and 2 use the
                // saved defaults with no status line.
                if (position == 0) {
                    options.setTextColor(context.getResources().getColor(
                            R.color.device_drawer_item_selected));
                    options.setTypeface(options.getTypeface(), Typeface.BOLD);
                    tv.setVisibility(View.VISIBLE);
                    // The Bluetooth state is read again on every bind of row 0, so the subtitle
                    // follows the current connection when the list redraws.
                    boolean connected = HostManagerUtils.isBTConnected(context);
                    if (connected) {
                        tv.setText(R.string.main_connected);
                    } else {
                        tv.setText(R.string.main_disconnected);
                    }
                } else {
                    tv.setVisibility(View.GONE);
                    // The tag saved above holds the colour list at index 0 and the typeface at
                    // index 1, which undoes the highlight a recycled row 0 may carry.
                    Object[] defaults = (Object[]) options.getTag();
                    options.setTextColor((ColorStateList) defaults[0]);
                    options.setTypeface((Typeface) defaults[1], Typeface.NORMAL);
                }
                break;
            case ITEM_OPTION:
                convertView.findViewById(R.id.item_option_layout).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.item_device_layout).setVisibility(View.GONE);
                options = (TextView) convertView.findViewById(R.id.item_option_desc);
                badgeView = (TextView) convertView.findViewById(R.id.badge_view);
                break;
            default:
                Log.d(TAG, "getView() type is invalid");
                break;
        }

        if (mItems != null) {
            Log.d(TAG, "getView: mItems: " + mItems.size());
            // Reads the item directly; the list view asks only for positions below getCount.
            DrawerItem drawerItem = mItems.get(position);
            if (drawerItem != null) {
                if (options != null) {
                    options.setText(drawerItem.getmDesc());
                }

                if (iconImage != null) {
                    // An icon of -1 sets no image, so the row keeps the image from the layout or
                    // from its previous use.
                    if (drawerItem.getmIcon() != -1) {
                        iconImage.setImageResource(drawerItem.getmIcon());
                    }
                    if (position == 0) {
                        int color = ContextCompat.getColor(context, R.color.device_drawer_item_selected);
                        ImageViewCompat.setImageTintList(iconImage, ColorStateList.valueOf(color));
                        ImageViewCompat.setImageTintMode(iconImage, PorterDuff.Mode.SRC_IN);
                    } else {
                        // Clearing the tint keeps a recycled row 0 from leaving its highlight on
                        // other rows.
                        ImageViewCompat.setImageTintList(iconImage, null);
                    }
                }

                if (badgeView != null) {
                    // The badge starts hidden and is shown only when the item asks for it, so a
                    // recycled row never keeps an earlier badge.
                    int visible = View.GONE;
                    if (drawerItem.ismShowBadge()) {
                        visible = View.VISIBLE;
                    }
                    Log.d(TAG, "getView() badge visible : " + drawerItem.ismShowBadge());
                    badgeView.setVisibility(visible);
                }
            }
        }

        return convertView;
    }
}
