/*
 * RecyclerView adapter that renders a list of PermissionItem, one row per item, from
 * permission_guide_item_layout. Each holder caches its icon, title and subtitle views once. bind
 * then copies an item's fields into those views, hiding the icon when the item has none.
 */
package app.legal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.List;

public class PermissionListAdapter extends RecyclerView.Adapter<PermissionListAdapter.PermissionViewHolder> {
    /**
     * Keeps the reference passed to the constructor. The row count and content follow this list.
     */
    private List<PermissionItem> items;

    public class PermissionViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;

        public PermissionViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.grid_image);
            titleView = itemView.findViewById(R.id.mainText);
            subtitleView = itemView.findViewById(R.id.subtext);
        }

        /**
         * Both branches set the icon's visibility, because holders are recycled. A row without an
         * icon would otherwise keep the visibility left by a previous row.
         */
        public void bind(PermissionItem item) {
            if (item.icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(item.icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
            titleView.setText(item.title);
            subtitleView.setText(item.subtitle);
        }
    }

    public PermissionListAdapter(List<PermissionItem> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PermissionViewHolder holder, int position) {
        // position lies in 0..getItemCount()-1, so the get never goes out of range.
        holder.bind(items.get(position));
    }

    @Override
    public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.permission_guide_item_layout, parent, false);
        return new PermissionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
