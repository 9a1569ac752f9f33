/*
 * Shows a list of news items as title and date rows and passes a tapped row's title and infoId to
 * the ListCallbacks; a null list counts as empty.
 */
package cn.brilelix.goa.leadernews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.leadernews.model.NewsListItem;

import java.util.List;

/**
 * A column's news rows; a tap hands the row's title and infoId to the callbacks.
 */
public class NewsListAdapter extends BaseAdapter {

    private List<NewsListItem.DataEntity.Item> data;
    private Context context;
    private ListCallbacks mCallbacks;

    public NewsListAdapter(Context context, ListCallbacks callbacks, List<NewsListItem.DataEntity.Item> data) {
        this.context = context;
        this.mCallbacks = callbacks;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Valid only for positions below getCount(), which needs a non-null list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the item's infoId, the same value the tap sends.
        return data.get(position).getInfoId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; their texts are overwritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bulletin, parent, false);
        }
        final NewsListItem.DataEntity.Item item = data.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getInfoTitle());
        ((TextView) convertView.findViewById(R.id.date)).setText(item.getPublishDate());
        // Set on every bind so a recycled row reports its current item, not the one it showed
        // before.
        convertView.setOnClickListener(v -> mCallbacks.onItemSelected(item.getInfoTitle(), item.getInfoId()));
        return convertView;
    }
}
