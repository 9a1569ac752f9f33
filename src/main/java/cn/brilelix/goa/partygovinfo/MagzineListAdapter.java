/*
 * Supplies magazine items to a list view using the list_item_bulletin row layout, showing title,
 * sending unit and publish date. Row taps are reported to a ListCallbacks. The list is kept by
 * reference, so the owning fragment can append to it and call notifyDataSetChanged to show new
 * rows.
 */
package cn.brilelix.goa.partygovinfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.partygovinfo.model.MagzineListItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class MagzineListAdapter extends BaseAdapter {

    private List<MagzineListItem.DataEntity.Item> data;
    private Context context;
    private ListCallbacks callback;

    public MagzineListAdapter(Context context, ListCallbacks callback, List<MagzineListItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the magazine id, or 0 when there is no list. hasStableIds returns false, so
        // the list view does not depend on these ids.
        return data == null ? 0 : data.get(position).getMagazineId();
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        View view = convertview;
        // Only new rows are inflated. Recycled rows reuse the ViewHolder stored in their tag,
        // which avoids repeated findViewById calls.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_item_bulletin, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        MagzineListItem.DataEntity.Item magazine = data.get(position);
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        viewHolder.mTextView.setText(magazine.getTitle());
        viewHolder.mOrg.setText("发送单位："+magazine.getUnitName());
        viewHolder.mDate.setText("发布时间："+magazine.getPublishDate());

        // The listener is set on every bind, so a recycled row reports its current position rather
        // than the one it was created for. The key passed is always empty.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudOALog.d("v -> " + v);
                callback.onItemSelected("", position);
            }
        });

        return view;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Holds the three text views of one row.
     */
    public static class ViewHolder {
        public View mView;
        public final TextView mTextView;
        public final TextView mOrg;
        public final TextView mDate;

        public ViewHolder(View view) {
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.title);
            mOrg = (TextView) view.findViewById(R.id.org);
            mDate = (TextView) view.findViewById(R.id.date);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }
    }
}
