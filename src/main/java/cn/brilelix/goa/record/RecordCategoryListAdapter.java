/*
 * Binds work-log rows into a RecyclerView using the platform simple_list_item_1 layout. Each bind
 * sets the row's title and a click listener. The listener passes the title and the row's id, as
 * the only id argument, to ListCallbacks.onItemSelected.
 */
package cn.brilelix.goa.record;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.record.model.Record;

import java.util.List;

/**
 * One row per work-log category or log; a tap hands its title and id to the callbacks.
 */
public class RecordCategoryListAdapter extends RecyclerView.Adapter<RecordCategoryListAdapter.ViewHolder> {
    private final ListCallbacks callbacks;
    /**
     * The list is kept as given and must not be null, since getItemCount calls size() on it.
     */
    private final List<Record.DataEntity.DayRecordItem> data;

    public RecordCategoryListAdapter(ListCallbacks callbacks, List<Record.DataEntity.DayRecordItem> data) {
        this.callbacks = callbacks;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Record.DataEntity.DayRecordItem item = data.get(position);
        holder.mTitle.setText(item.getTitle());
        // The listener is set on every bind, so a recycled row reports the item it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(v -> callbacks.onItemSelected(item.getTitle(), item.getId()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTitle;

        public ViewHolder(View view) {
            super(view);
            // text1 is the TextView of simple_list_item_1 that shows the title.
            mTitle = (TextView) view.findViewById(android.R.id.text1);
        }
    }
}
