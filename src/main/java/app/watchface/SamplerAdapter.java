/*
 * Shows a list of bitmaps and marks the one selected item, asking a shared selection listener
 * before the selection changes. A click hands the bound position to the listener, and only when it
 * returns true does the adapter record that position and rebind every row so the mark moves. The
 * owner sets the listener, the initial selection and the clickable flag. The last two are read
 * during binding, so they show only on rows bound afterwards.
 */
package app.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class SamplerAdapter extends RecyclerView.Adapter<SamplerAdapter.SamplerViewHolder> {
    private ArrayList<Bitmap> bitmaps;
    private Context context;
    private int selectedPosition;
    private WatchlistAdapter.SelectionListener listener;
    private boolean clickable;
    private boolean touchEnabled;


    public SamplerAdapter(ArrayList<Bitmap> wfBitmaps, Context ctx) {
        this.bitmaps = wfBitmaps;
        this.context = ctx;
        // -1 means nothing is selected, so no row shows the mark.
        selectedPosition = -1;
        clickable = true;
        touchEnabled = true;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public Bitmap getBitmap(int pos) {
        return bitmaps.get(pos);
    }

    @Override
    public void onBindViewHolder(SamplerViewHolder holder, final int position) {
        // set the data
        holder.sampleImage.setImageBitmap(bitmaps.get(position));

        if (selectedPosition != -1) {
            if (selectedPosition == position) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }


        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set through setOnItemClickListener before any row is
                // clicked; a false answer leaves the current selection and the rows unchanged.
                if (listener.onSelect(position)) {
                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            }
        });

        // Applied on every bind, so a setClickable change reaches only rows bound later.
        holder.container.setClickable(clickable);
    }

    @Override
    public SamplerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View cardView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sampler_list_item, parent, false);
        return new SamplerViewHolder(cardView);
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public void setClickable(boolean b) {
        clickable = b;
    }

    public void setOnItemClickListener(WatchlistAdapter.SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Does not notify the view, so the mark moves only when rows are next bound.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public class SamplerViewHolder extends RecyclerView.ViewHolder {
        public ImageView sampleImage;
        public ImageView selectedIcon;
        public View container;

        public SamplerViewHolder(View view) {
            super(view);
            sampleImage = (ImageView) view.findViewById(R.id.samplerImage);
            selectedIcon = (ImageView) view.findViewById(R.id.itemselected);
            container = view;
        }
    }

}
