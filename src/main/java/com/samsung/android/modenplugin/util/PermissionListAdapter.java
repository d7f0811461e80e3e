package com.samsung.android.modenplugin.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.modenplugin.R;

import java.util.List;

/**
 * Rows of the permission dialog's list: each group's icon (hidden when it has none) and label.
 */
public class PermissionListAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<PermissionItem> mItems;

    public PermissionListAdapter(Context context, List<PermissionItem> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public PermissionItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.permission_popup_list_item, parent, false);
        }
        PermissionItem item = getItem(position);
        ImageView icon = (ImageView) view.findViewById(R.id.permission_icon);
        TextView name = (TextView) view.findViewById(R.id.permission_name);
        if (item.getPermissionItemIcon() != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(item.getPermissionItemIcon());
        } else {
            icon.setVisibility(View.GONE);
        }
        name.setText(item.getPermissionItemText());
        return view;
    }
}
