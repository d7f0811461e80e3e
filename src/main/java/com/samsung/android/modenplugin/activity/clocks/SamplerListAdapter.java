/*
 * RecyclerView adapter that shows a list of sampler bitmaps and marks at most one as selected. A
 * click goes to the OnSampleClickListener. Only when the listener returns true does the adapter
 * move its selection and rebind all rows to redraw the marker.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class SamplerListAdapter extends RecyclerView.Adapter<SamplerListAdapter.ViewHolder> {

    /**
     * The list is held by reference, so the owner must call a notify method for changes to show.
     */
    private ArrayList<Bitmap> imageIds;
    private WatchFaceListAdapter.OnSampleClickListener onItemClickListener;
    /**
     * -1 means nothing is selected; any other value is compared against each bound position.
     */
    private int selectedIndex;
    private Context context;
    /**
     * Applied to each row at bind time, so a change shows only after rows are rebound.
     */
    private boolean isClickable;
    private boolean isClockEnabled;

    public SamplerListAdapter(ArrayList<Bitmap> imageIds, Context context) {
        this.imageIds = imageIds;
        this.context = context;
        selectedIndex = -1;
        isClickable = true;
        isClockEnabled = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sampler_listitem = LayoutInflater.from(parent.getContext()).inflate(R.layout.sampler_list_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(sampler_listitem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.imageView.setImageBitmap(imageIds.get(position));

        if (selectedIndex != -1 && selectedIndex == position) {
            holder.itemselected.setVisibility(View.VISIBLE);
        } else {
            holder.itemselected.setVisibility(View.INVISIBLE);
        }
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onItemClickListener must be set before the first click, or this throws
                // NullPointerException. position is the value captured at bind time.
                if (onItemClickListener.onClick(position)) {
                    selectedIndex = position;
                    // A full refresh is used so the row that lost the selection also hides its
                    // marker.
                    notifyDataSetChanged();
                }
            }
        });
        holder.convertView.setClickable(isClickable);
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    public void setOnItemClickListener(WatchFaceListAdapter.OnSampleClickListener OnItemClickListener) {
        this.onItemClickListener = OnItemClickListener;
    }

    /**
     * Does not notify, so call a notify method afterwards for visible rows to redraw.
     */
    public void setSelectedIndex(int position) {
        selectedIndex = position;
    }

    public Bitmap getImage(int position) {
        return imageIds.get(position);
    }

    public void setClickable(boolean clickable){
        isClickable = clickable;
    }

    public boolean isClockEnabled() {
        return isClockEnabled;
    }

    public void setisClockEnabled(boolean isClockEnabled) {
        this.isClockEnabled = isClockEnabled;
    }

    /**
     * Caches the image and selection marker views; convertView is the whole row and receives the
     * click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView itemselected;
        public View convertView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.samplerImage);
            itemselected = (ImageView) itemView.findViewById(R.id.itemselected);
            convertView = itemView;
        }
    }
}
