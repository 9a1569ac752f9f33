/*
 * Adapts a list of info entries to rows that show the title and two labelled lines for organ name
 * and share date. Each row reuses a ViewHolder stored as the row's tag. A tap opens the detail
 * activity with the entry's info id as the "id1" extra. The list passed in is kept by reference,
 * so its owner can append to it and call notifyDataSetChanged.
 */
package cn.brilelix.goa.partygovinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.partygovinfo.model.InfoListItem;

import java.util.List;

public class InfoListAdapter extends BaseAdapter {

    private List<InfoListItem.DataEntity.Item> data;
    private Context context;

    public InfoListAdapter(Context context, List<InfoListItem.DataEntity.Item> items) {
        data = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's infoId as the row id; because hasStableIds returns false, the list does
        // not rely on these ids across changes.
        return data == null ? 0 : data.get(position).getInfoId();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a newly inflated row gets a new holder, because a recycled convertView already
        // carries one in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bulletin, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        final InfoListItem.DataEntity.Item item = data.get(position);
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.mTextView.setText(item.getInfoTitle());
        holder.mOrg.setText("发送单位：" + item.getOrganName());
        holder.mDate.setText("分享时间：" + item.getShareDate());
        // The click listener is replaced on every bind, so a recycled row opens the entry now at
        // its position rather than the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        InfoDetailActivity.class);
                intent.putExtra("id1", item.getInfoId());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    public static class ViewHolder {
        public final TextView mTextView;
        public final TextView mOrg;
        public final TextView mDate;
        public View mView;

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
