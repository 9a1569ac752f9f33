/*
 * Adapts the bulletin items a fragment holds to list rows, reusing recycled row views. Each row
 * shows the title, sending unit and publish date, and a click reports to the ListCallbacks given
 * at construction.
 */
package cn.brilelix.goa.bulletin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.ListCallbacks;

import java.util.List;

/**
 * Wraps the fragment's list directly; unread bulletins show their title in bold. A tap reports
 * the row's receiveId and position.
 */
public class BulletinListAdapter extends BaseAdapter {

    private List<BulletinListItem.DataEntity.Item> data;
    private Context context;
    private ListCallbacks callback;

    public BulletinListAdapter(Context context, ListCallbacks callback, List<BulletinListItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(final int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Row ids are the bulletins' receiveIds, not their positions.
        return data.get(position).getReceiveId();
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        View view = convertview;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_bulletin, parent, false);
        }
        final BulletinListItem.DataEntity.Item bulletin = data.get(position);
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(bulletin.getTitle());
        // A readStatus of 0 means unread and gives bold; any other value gives normal. Setting the
        // typeface on every bind also undoes a bold left over on a recycled row.
        title.setTypeface(null, bulletin.getReadStatus() == 0 ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) view.findViewById(R.id.org)).setText("发送单位：" + bulletin.getCreateUnitName());
        ((TextView) view.findViewById(R.id.date)).setText("发布时间：" + bulletin.getCreateDate());

        // The listener is replaced on each bind because rows are recycled, and it captures this
        // bind's bulletin and position. The callback receives an empty type and the ids
        // {receiveId, position}.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemSelected("", bulletin.getReceiveId(), position);
            }
        });
        return view;
    }
}
