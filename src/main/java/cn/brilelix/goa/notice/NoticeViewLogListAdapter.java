/*
 * Adapts a list of read-status rows to a ListView, reusing the bulletin row layout. The receiver's
 * name goes in title, the organ in org and the read date in date. The list is held as given, so
 * changes to it show after notifyDataSetChanged.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.notice.model.NoticeReadStatusItem;

import java.util.List;

/**
 * One row per receiver of a notice: name, organ and when it was read; the rows are not clickable.
 */
public class NoticeViewLogListAdapter extends BaseAdapter {

    private List<NoticeReadStatusItem.DataBeanX.DataBean> data;
    private Context context;

    public NoticeViewLogListAdapter(Context context, List<NoticeReadStatusItem.DataBeanX.DataBean> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still need a non-null list whenever
        // they are called.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycles the old row when the ListView offers one, and inflates a new one only
        // otherwise.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_bulletin, parent, false);
        }
        // String.valueOf turns a null name or organ into the text "null", while a null read date
        // shows as an empty string.
        NoticeReadStatusItem.DataBeanX.DataBean item = data.get(position);
        ((TextView) view.findViewById(R.id.title)).setText(String.valueOf(item.getReceiveUserName()));
        ((TextView) view.findViewById(R.id.org)).setText(String.valueOf(item.getReceiveOrganName()));
        ((TextView) view.findViewById(R.id.date)).setText(item.getReadDate() == null ? "" : item.getReadDate());
        return view;
    }
}
