/*
 * Shows a vertical list of titled rows, each holding a horizontal RecyclerView driven by its own
 * SamplerAdapter, and tracks one selection across all rows as a row index plus an index within
 * that row. onBindViewHolder wires each row's adapter to a tap callback. The callback rejects taps
 * when the row's touch is off, clears the highlight in the previously selected row, stores the new
 * pair and forwards it to the fragment's listener. setSelection and setEnabledState only change
 * stored state, so they show up on later binds.
 */
package app.watchface;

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

public class WatchlistAdapter extends RecyclerView.Adapter<WatchlistAdapter.WatchlistViewHolder> {

    public class WatchlistViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public RecyclerView list;

        public WatchlistViewHolder(View view) {
            super(view);
            title =  view.findViewById(R.id.watchface_name);
            list =  view.findViewById(R.id.idRecyclerViewHorizontalList);
        }
    }

    /**
     * Indexed in parallel with titles by row; titles needs at least as many entries as items, or
     * binding a row throws.
     */
    ArrayList<SamplerAdapter> items;
    private boolean enabled;
    private ArrayList<String> titles;
    Context context;
    /**
     * Both start at 0, so row 0 gets in-row position 0 applied on bind until setSelection changes
     * them.
     */
    int selectedPosition, selectedSubPosition;
    WatchfaceFragment.SelectListener selectionListener;

    public WatchlistAdapter(Context context, ArrayList<String> titles, ArrayList<SamplerAdapter> items) {
        this.context = context;
        this.items = items;
        this.titles = titles;
        enabled = true;
    }

    public void applyEnabledState(boolean state, RecyclerView list) {
        list.setEnabled(state);
        // Disabled rows are dimmed to half opacity.
        list.setAlpha(state ? 1f : 0.5f);
    }

    @Override
    public WatchlistViewHolder onCreateViewHolder(ViewGroup parent,
                                                     int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.watchlist_item, parent, false);
        return new WatchlistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WatchlistViewHolder viewHolder, final int position) {
        final SamplerAdapter sampler = items.get(position);
        // Clickability follows the adapter-wide flag from setEnabledState, while selection is
        // gated separately by the row's own touch flag.
        sampler.setClickable(enabled);
        viewHolder.title.setText(titles.get(position));

        // A fresh layout manager per bind, since one LinearLayoutManager cannot serve several
        // RecyclerViews.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        viewHolder.list.setLayoutManager(horizontalLayoutManager);

        sampler.setOnItemClickListener(new SelectionListener() {
            @Override
            public boolean onSelect(int position2) {
                // A rejected tap shows a toast and returns false, leaving the stored selection
                // unchanged.
                if (!sampler.isTouchEnabled()){
                    Toast.makeText(context, context.getString(R.string.roamingclock_toast), Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Clear the highlight in the row that was selected before
                if (selectedPosition != position) {
                    SamplerAdapter prev;
                    // Skips clearing when a value from setSelection is out of range, e.g. 5 with
                    // only 3 rows.
                    if (selectedPosition < getItemCount()) {
                        prev = items.get(selectedPosition);
                        prev.setSelectedPosition(-1);
                        prev.notifyDataSetChanged();

                    }
                }
                selectedPosition = position;
                selectedSubPosition = position2;
                // The listener must be set before any accepted tap, or this call throws a
                // NullPointerException.
                selectionListener.onSampleSelected(position,position2);
                return true;
            }
        });

        // Restores the stored in-row highlight when the selected row is bound again, e.g. after
        // scrolling back to it.
        if(position==selectedPosition) {
            sampler.setSelectedPosition(selectedSubPosition);
        }

        applyEnabledState(sampler.isTouchEnabled(),viewHolder.list);
        viewHolder.list.setAdapter(sampler);

    }



    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelectionListener(WatchfaceFragment.SelectListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Rows already bound keep their clickability until they are bound again.
     */
    public void setEnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    class SelectionListener {
        // Always overridden by the listener set in onBindViewHolder
        boolean onSelect(int position) { throw null; }
    }

    /**
     * Only stores the pair; no rows are refreshed here.
     */
    public void setSelection(int selectedPosition, int selectedSubPosition) {
        this.selectedPosition = selectedPosition;
        this.selectedSubPosition = selectedSubPosition;
    }
}
