/*
 * Feeds a thread's replies to a ListView, reusing the bulletin row layout: the title slot shows
 * the reply's HTML content, the org slot its author and the date slot its time.
 */
package cn.brilelix.goa.bbs;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.bbs.model.BbsThreadItem;

import java.util.List;

/**
 * A thread's replies: author, text (HTML) and time.
 */
public class ThreadDetailListAdapter extends BaseAdapter {

    private List<BbsThreadItem.Reply> data;
    private Context context;

    public ThreadDetailListAdapter(Context context, List<BbsThreadItem.Reply> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are not asked for any row.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and carry no identity of the reply.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_bulletin, parent, false);
        }
        // String.valueOf turns a null content into the text "null" before the HTML is parsed.
        BbsThreadItem.Reply reply = data.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(Html.fromHtml(String.valueOf(reply.getContent())));
        ((TextView) convertView.findViewById(R.id.org)).setText(reply.getCreateUserName());
        ((TextView) convertView.findViewById(R.id.date)).setText(reply.getDatetime());
        return convertView;
    }
}
