/*
 * Shows watch faces in a grid as an image plus a name, highlights the chosen one, and forwards
 * each click to a registered ItemClickListener. bitmaps drives the item count and names is read at
 * the same position, so names must be at least as long. A click records the position, rebinds all
 * rows so the mark and text colour follow it, then notifies the listener.
 */
package app.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class WatchfaceAdapter extends RecyclerView.Adapter<WatchfaceAdapter.WatchfaceViewHolder> {
    private ArrayList<Bitmap> bitmaps;
    private ArrayList<String> names;
    private Context context;
    /**
     * Not initialised, so it starts at 0 and the first item shows as selected until
     * setSelectedPosition is called; that setter does not refresh the rows.
     */
    private int selectedPosition;
    private boolean clickable;

    public abstract static class ItemClickListener {
        public abstract void onItemClick(int index);
    }

    private ItemClickListener samplerAdapter;

    public WatchfaceAdapter(ArrayList<Bitmap> wfBitmaps, ArrayList<String> wfNames, Context ctx) {
        this.bitmaps = wfBitmaps;
        this.context = ctx;
        this.names = wfNames;
        clickable = true;
    }

    @Override
    public void onBindViewHolder(WatchfaceViewHolder holder, final int position) {
        // set the data
        holder.titleText.setText(names.get(position));
        holder.image.setImageBitmap(bitmaps.get(position));

        holder.container.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
                selectedPosition = position;
                notifyDataSetChanged();
                // Called after the selection is already updated; setSamplerAdapter must have
                // supplied a listener before any click.
                samplerAdapter.onItemClick(position);
            }
        });

        // set selectors
        if (selectedPosition == position) {
          holder.selectedMark.setVisibility(View.VISIBLE);
          holder.titleText.setSelected(true);
          holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.wf_name_selected));
        } else {
          holder.selectedMark.setVisibility(View.GONE);
          holder.titleText.setSelected(false);
          holder.titleText.setTextColor(context.getResources().getColorStateList(R.color.wf_name_normal));
        }

        // Applied on every bind, so a setClickable change takes effect only on rows bound later.
        holder.container.setClickable(clickable);
    }

    @Override
    public WatchfaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View cardView =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.watchface_grid_item, parent, false);
        WatchfaceViewHolder vh = new WatchfaceViewHolder(cardView);
        return vh;
    }

    @Override
    public int getItemCount() {
        return bitmaps.size();
    }

    public void setClickable(boolean b) {
        clickable = b;
    }

    public void setSamplerAdapter(ItemClickListener listener) {
        this.samplerAdapter = listener;
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    public class WatchfaceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView image;
        public ImageView selectedMark;
        public View container;

        public WatchfaceViewHolder(View view) {
            super(view);
            titleText = (TextView)view.findViewById(R.id.watchface_title);
            selectedMark = (ImageView)view.findViewById(R.id.itemselected);
            image = (ImageView) view.findViewById(R.id.samplerImage);
            container = view;
        }
    }


}
