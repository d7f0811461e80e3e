/*
 * RecyclerView adapter that shows permission entries as rows with an icon, a title and a
 * description. The list passed to the constructor is stored as given and drives both the row count
 * and each binding. Rows are inflated from one layout, and each holder's bind method fills its
 * three views from an item.
 */
package app.velvedex;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.List;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder> {

	/**
	 * The caller's list is stored without copying, so the row count and bindings follow that
	 * list's current contents.
	 */
	private List<PermissionItem> permissionItems;

	public PermissionAdapter(List<PermissionItem> permissionItems) {
		this.permissionItems = permissionItems;
	}

	@Override
	public void onBindViewHolder(PermissionViewHolder holder, int position) {
		PermissionItem item = permissionItems.get(position);
		holder.bind(item);
	}

	@Override
	public PermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.permission_guide_item_layout, parent, false);
		return new PermissionViewHolder(view);
	}

	@Override
	public int getItemCount() {
		return permissionItems.size();
	}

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

		public void bind(PermissionItem item) {
			// A null icon hides the image with GONE, so it takes no space. Visibility is set again
			// in the other branch because a recycled holder may come from a row where the icon was
			// hidden.
			if (item.icon != null) {
				iconView.setVisibility(View.VISIBLE);
				iconView.setImageDrawable(item.icon);
			} else {
				iconView.setVisibility(View.GONE);
			}
			titleView.setText(item.title);
			subtitleView.setText(item.description);
		}
	}
}
