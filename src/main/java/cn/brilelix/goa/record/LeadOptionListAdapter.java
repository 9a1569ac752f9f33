/*
 * Adapts a list of leader-opinion entries to a ListView, inflating one comment row per entry. Each
 * row shows the entry's description, leader name and creation date. Rows are recycled through the
 * ViewHolder cached in the view's tag, so the view lookups happen once per inflated row. A null
 * list is treated as empty by getCount and isEmpty.
 */
package cn.brilelix.goa.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.record.model.RecordItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.HashMap;
import java.util.List;

public class LeadOptionListAdapter extends BaseAdapter {
    private Context context;
    private List<RecordItem.LeaderOpinionEntity> data;
    HashMap<String, Integer> urlHash = new HashMap<String, Integer>();

    public LeadOptionListAdapter(Context context, List<RecordItem.LeaderOpinionEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list view never asks getView for a position.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's opinion id rather than the position; it falls back to 0 only
        // when the list is null.
        return data == null ? 0 : data.get(position).getOpinionId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its ViewHolder in the tag, so inflating and
        // tagging happen only for new rows.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.record_comment, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // The holder must come from the tag, because recycled rows skip the constructor call
        // above.
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        CloudOALog.d("content = " + data.get(position).getLeaderDesc());
        holder.mTextView.setText(data.get(position).getLeaderDesc());
        // String.valueOf turns the leader name and date into text for setText; for a null object
        // reference the row shows the text null.
        holder.mCreator.setText(String.valueOf(data.get(position).getLeaderName()));
        holder.mDatetime.setText(String.valueOf(data.get(position).getCreateDate()));
        // A new listener is set on every bind; it only logs the clicked view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudOALog.d("v -> " + v);
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views found by id once. mImageView is looked up but getView never
     * sets it.
     */
    public static class ViewHolder {
        public View mView;
        public final ImageView mImageView;
        public final TextView mTextView;
        public final TextView mCreator;
        public final TextView mDatetime;

        public ViewHolder(View view) {
            mView = view;
            mImageView = (ImageView) view.findViewById(R.id.circleIcon);
            mTextView = (TextView) view.findViewById(R.id.content);
            mCreator = (TextView) view.findViewById(R.id.name);
            mDatetime = (TextView) view.findViewById(R.id.time);
        }
    }

    @Override
    public boolean isEmpty() {
        // Agrees with getCount: a null list counts as empty, just like a list with no entries.
        return data != null ? data.isEmpty() : true;
    }
}
