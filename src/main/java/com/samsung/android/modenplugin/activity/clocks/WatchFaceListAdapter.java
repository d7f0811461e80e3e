/*
 * Displays a vertical list in which each row has a title and its own horizontal RecyclerView,
 * driven by the SamplerListAdapter at the same index. The selection is one pair shared by all
 * rows: a row index and a sample index within that row. Clicking a sample in one row clears the
 * selection in the previously selected row, records the new pair and passes it to the listener
 * given to setClickListener. That listener must be set before any sample can be clicked, because
 * the click handler calls it without a null check.
 */
package com.samsung.android.modenplugin.activity.clocks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.modenplugin.R;

import java.util.ArrayList;

public class WatchFaceListAdapter extends RecyclerView.Adapter<WatchFaceListAdapter.ViewHolder> {

    /**
     * Base callback handed to each SamplerListAdapter; the override bound per row returns false
     * when the row's clock is disabled and true once the click has been recorded.
     */
    class OnSampleClickListener
    {
        boolean onClick(int sampleIndex) { return false; }
    };

    private Context context;
    private ArrayList<SamplerListAdapter> samplerListAdapters;
    private ArrayList<String> title;

    private WatchFaceFragment.OnWatchfaceClickListener clickListener;

    /**
     * Both indices start at 0, so until setSelectedIndices is called, row 0 is bound with sample 0
     * selected.
     */
    private int selectedWatchfaceIndex;
    private int selectedSamplerindex;

    private boolean isClickable;

    public WatchFaceListAdapter(Context context, ArrayList<String> title, ArrayList<SamplerListAdapter> samplerListAdapters) {
        this.context = context;
        this.samplerListAdapters = samplerListAdapters;
        this.title = title;
        isClickable = true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.watchlist_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final SamplerListAdapter item = samplerListAdapters.get(position);
        // The clickable flag reaches a nested adapter only when its row is bound, so a later
        // setClickable call affects only rows bound after it.
        item.setClickable(isClickable);
        holder.watchface_title.setText(title.get(position));
        // A fresh horizontal layout manager is created on every bind, so a recycled holder never
        // reuses one from another row.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.samplerRecyclerView.setLayoutManager(horizontalLayoutManagaer);

        // The listener captures this row's position and item, and it is replaced on every bind.
        item.setOnItemClickListener(new OnSampleClickListener(){
            @Override
            boolean onClick(int sampleIndex) {
                if(!item.isClockEnabled()) {
                    Toast.makeText(context, context.getString(R.string.roamingclock_toast), Toast.LENGTH_SHORT).show();
                    return false;
                }
                if(selectedWatchfaceIndex != position) {
                    // Clear the previous sampler list deselection
                    if(selectedWatchfaceIndex < getItemCount()) {
                        SamplerListAdapter adapter = samplerListAdapters.get(selectedWatchfaceIndex);
                        adapter.setSelectedIndex(-1);
                        adapter.notifyDataSetChanged();
                    }
                }
                selectedWatchfaceIndex = position;
                selectedSamplerindex = sampleIndex;
                clickListener.onClick(position, sampleIndex);
                return true;
            }
        });

        // Only the selected row gets its sample index restored; other rows keep whatever index
        // their nested adapter already holds.
        if(position == selectedWatchfaceIndex) {
            item.setSelectedIndex(selectedSamplerindex);
        }

        enableItem(item.isClockEnabled(), holder.samplerRecyclerView);
        holder.samplerRecyclerView.setAdapter(item);
    }

    @Override
    public int getItemCount() {
        return samplerListAdapters.size();
    }

    public void setClickListener(WatchFaceFragment.OnWatchfaceClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only stores the pair; rows change only when they are next bound.
     */
    public void setSelectedIndices(int watchfaceIndex, int samplerindex) {
        selectedWatchfaceIndex = watchfaceIndex;
        selectedSamplerindex = samplerindex;
    }

    public void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public  class ViewHolder extends RecyclerView.ViewHolder {

        public TextView watchface_title;
        public RecyclerView samplerRecyclerView;

        public ViewHolder(View v) {
            super(v);
            watchface_title = (TextView)v.findViewById(R.id.watchface_name);
            samplerRecyclerView = (RecyclerView)v.findViewById(R.id.idRecyclerViewHorizontalList);
        }

    }

    /**
     * A disabled row is shown at half opacity.
     */
    public void enableItem(boolean state, RecyclerView view){
        view.setEnabled(state);
        view.setAlpha(state?1.0f:0.5f);
    }
}
