/*
 * Fills grid cells with a bitmap and a title taken from two parallel lists, and highlights the one
 * cell whose position equals the selected index. Clicking a cell stores its position as the
 * selection, rebinds every row so the highlight moves, and then passes the position to the
 * registered listener. A listener must be set before the first click. The titles list must hold at
 * least as many entries as the bitmap list, because the item count comes from the bitmaps alone.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class WacthFaceGridRecyclerAdapter extends RecyclerView.Adapter<WacthFaceGridRecyclerAdapter.ViewHolder> {

    private ArrayList<Bitmap> watchFaceList;
    private customOnItemClickListener onItemClickListener;
    private Context context;
    private ArrayList<String> titles;
    /**
     * As an int field this starts at 0, so the first cell shows as selected until
     * setSelectedWatchfaceIndex is called.
     */
    private int selectedWatchfaceIndex;
    private boolean isClickable;

    public WacthFaceGridRecyclerAdapter(ArrayList<Bitmap> watchFaceList, ArrayList<String> names, Context con){
        this.watchFaceList = watchFaceList;
        this.context = con;
        this.titles = names;
        isClickable = true;
    }

    public void setSelectedWatchfaceIndex(int pos){
        this.selectedWatchfaceIndex = pos;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View groceryProductView= LayoutInflater.from(parent.getContext()).inflate(R.layout.watchface_grid_item, parent, false);
        return new ViewHolder(groceryProductView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        viewHolder.watchface_title.setText(titles.get(position));
        viewHolder.watchface.setImageBitmap(watchFaceList.get(position));
        viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound. notifyDataSetChanged
                // rebinds all rows, which clears the old highlight and draws the new one.
                selectedWatchfaceIndex = position;
                notifyDataSetChanged();
                onItemClickListener.onItemClicked(position);
            }
        });
        if(selectedWatchfaceIndex == position){
            viewHolder.itemselected.setVisibility(View.VISIBLE);
            viewHolder.watchface_title.setSelected(true);
            viewHolder.watchface_title.setTextColor(context.getResources().getColorStateList(R.color.wf_name_selected));
        }else{
            viewHolder.itemselected.setVisibility(View.GONE);
            viewHolder.watchface_title.setSelected(false);
            viewHolder.watchface_title.setTextColor(context.getResources().getColorStateList(R.color.wf_name_normal));
        }
        // This runs after setOnClickListener, which makes the view clickable, so this call's value
        // is the one that applies. A setClickable call reaches only rows bound after it.
        viewHolder.convertView.setClickable(isClickable);

    }

    public void setOnItemClickListener(customOnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setClickable(boolean clickable){
        this.isClickable = clickable;
    }

    @Override
    public int getItemCount() {
        return watchFaceList.size();
    }

    /**
     * Looks up the title, selection marker and image views once per inflated cell so binding does
     * not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView watchface;
        public View convertView;
        public TextView watchface_title;
        public ImageView itemselected;

        public ViewHolder(@NonNull View convertView) {
            super(convertView);
            this.watchface_title=convertView.findViewById(R.id.watchface_title);
            this.itemselected = convertView.findViewById(R.id.itemselected);
            this.watchface=convertView.findViewById(R.id.samplerImage);
            this.convertView=convertView;
        }
    }

    /**
     * Callback for cell clicks. It receives the adapter position of the clicked cell after the
     * selection has already been updated.
     */
    public static abstract class customOnItemClickListener{
      public abstract void onItemClicked(int index);
    }

}
