/*
 * Lists package names as rows showing each package's display name and formatted version, both read
 * through SystemInfo each time a row is bound. The adapter passes its context and its package list
 * to every holder it creates. A holder maps its adapter position back to a package name when
 * clicked and opens that app's settings.
 */
package app.velvedex;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sysinfo.SystemInfo;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class PluginInfoAdapter extends RecyclerView.Adapter<PluginInfoAdapter.PluginInfoViewHolder> {

    private Context context;
    /**
     * The same list reference is handed to every holder, which indexes it by adapter position on
     * click.
     */
    private ArrayList<String> packageList;

    PluginInfoAdapter(Context context, ArrayList<String> pluginNames) {
        this.context = context;
        this.packageList = pluginNames;
    }

    @Override
    public PluginInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.plugin_info_list_layout, parent, false);
        return new PluginInfoViewHolder(view, context, packageList);
    }

    @Override
    public void onBindViewHolder(PluginInfoViewHolder holder, int position) {
        // Name and version are looked up again for each bind and are not cached.
        String name = SystemInfo.getPackageDisplayName(context, packageList.get(position));
        String version = SystemInfo.getPackageVersionName(context, packageList.get(position));

        holder.nameView.setText(name);
        // The version text resource is a format string whose placeholder is filled with the
        // version name.
        holder.versionView.setText(String.format(context.getResources()
                .getString(R.string.app_version_text), version));
        holder.dividerTopView.setVisibility(View.GONE);
        holder.dividerView.setVisibility(View.GONE);
        // The underline flag is OR-ed into the existing paint flags, so other flags stay set. Both
        // dividers are hidden on every row.
        holder.nameView.setPaintFlags(holder.nameView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public int getItemCount() {
        return packageList.size();
    }

    public static class PluginInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private Context context;
        private ArrayList<String> pluginNames;

        TextView nameView;
        TextView versionView;
        LinearLayout containerView;
        View dividerTopView;
        View dividerView;

        public PluginInfoViewHolder(View itemView, Context context, ArrayList<String> pluginNames) {
            super(itemView);
            this.context = context;
            this.pluginNames = pluginNames;

            nameView = itemView.findViewById(R.id.aboutPluginName);
            versionView = itemView.findViewById(R.id.aboutPluginVersion);
            containerView = itemView.findViewById(R.id.pluginListItemContainer);
            dividerTopView = itemView.findViewById(R.id.pluginListItemDividerTop);
            dividerView = itemView.findViewById(R.id.pluginListItemDivider);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The adapter position indexes the same list the adapter binds from, so the click
            // opens settings for the package shown in that row.
            int position = getAdapterPosition();
            String packageName = pluginNames.get(position);
            Log.i("PluginInfoItemViewHolder", "onClick: " + packageName);
            SystemInfo.openAppSettings(context, packageName);
        }
    }
}
