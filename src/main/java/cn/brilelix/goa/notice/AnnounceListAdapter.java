/*
 * Feeds a ListView with announcement summaries, one row per item, showing title, creator name and
 * creation date. Each row's click reports the item's title and infoId to the ListCallbacks passed
 * in, which chooses what opens next. Row views are recycled through a ViewHolder kept in the
 * view's tag.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;
import cn.brilelix.goa.notice.model.AnnounceThreadItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class AnnounceListAdapter extends BaseAdapter
{

    private List<AnnounceThreadItem.DataEntity.Item> data;
    private Context context;
    private ListCallbacks mCallbacks;

    public AnnounceListAdapter(Context context, ListCallbacks mCallbacks, List<AnnounceThreadItem.DataEntity.Item> data)
    {
        this.data = data;
        this.context = context;
        this.mCallbacks = mCallbacks;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list shows no rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        // Assumes a non-null list and a valid position, as the ListView supplies.
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The announcement's infoId serves as the row ID.
        return data == null ? 0 : data.get(position).getInfoId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        final AnnounceThreadItem.DataEntity.Item item = data.get(position);
        View view = convertView;

        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(
                    R.layout.list_item_announce, parent, false);
            // The holder is created only on inflation; recycled rows reuse it and skip the
            // findViewById calls.
            view.setTag(new ViewHolder(view));
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.title.setText(String.valueOf(item.getTitle()));
        // String.valueOf shows the text "null" when a field is missing; the startDate and endDate
        // views hold the creator name and creation date.
        holder.startDate.setText(String.valueOf(item.getCreatePersonName()));

        holder.endDate.setText(String.valueOf(item.getCreateDate()));
        // A new listener is set on every bind so that a recycled row reports the item it now
        // shows, not the one it first showed.
        view.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                CloudOALog.d("position = " + position);
                mCallbacks.onItemSelected(item.getTitle(), item.getInfoId());
            }
        });
        return view;
    }

    /**
     * Holds the row's text views so they are looked up once per inflated row.
     */
    public static class ViewHolder
    {
        public View mView;
        public final TextView title;
        public final TextView startDate;
        public final TextView endDate;

        public ViewHolder(View view)
        {
            mView = view;
            title = (TextView) view.findViewById(R.id.title);
            startDate = (TextView) view.findViewById(R.id.startDate);
            endDate = (TextView) view.findViewById(R.id.endDate);
        }

        @Override
        public String toString()
        {
            return super.toString() + " '" + title.getText();
        }

    }

}
