/*
 * Each row shows a category's title and, when it has unread notices, the unread count in colour. A
 * row click starts NoticeListActivity with id1, code and title extras, the keys
 * AnnounceListFragment reads from its arguments. Rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.notice.model.NoticeCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

/*
 * 通知公文类型列表的Adapter。
 */
public class CategoryListAdapter extends BaseAdapter
{

    private List<NoticeCategoryItem.DataEntity.ListEntity> data;
    private Context context;

    public CategoryListAdapter(Context context,
        List<NoticeCategoryItem.DataEntity.ListEntity> data)
    {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // There is a single row layout, so any recycled view carries the same kind of holder.
        return 0;
    }

    @Override
    public int getViewTypeCount()
    {
        return 1;
    }

    @Override
    public boolean isEmpty()
    {
        // A null or empty list both report empty, matching getCount returning 0.
        return data == null || data.isEmpty();
    }

    @Override
    public long getItemId(int position)
    {
        // The category id serves as the row ID; 0 is returned only when there is no list.
        return data == null ? 0 : data.get(position).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // create a new view
            view = LayoutInflater.from(context).inflate(R.layout.list_category_notice_item, parent, false);
            // set a new holder
            view.setTag(new ViewHolder(view));
        }
        // fill data
        ViewHolder holder = (ViewHolder) view.getTag();
        NoticeCategoryItem.DataEntity.ListEntity item = data.get(position);

        String unreadNum = "";
        //没有未读事项，不显示括号
        if (item.getUnReadNum() > 0)
        {
            // For 3 unread this builds "(<font color='#C4411A'>3</font>)", which Html.fromHtml
            // renders as "(3)" in that colour; with 0 the empty string leaves the view blank.
            unreadNum = "(<font color='#C4411A'>"+item.getUnReadNum()+"</font>)";
        }
        holder.mTextView.setText(String.valueOf(item.getTitle()));
        holder.unReadNum.setText(Html.fromHtml(unreadNum));
        // The listener captures this row's item and is replaced on every bind, so recycled rows
        // open the category they currently show.
        view.setOnClickListener((v)->
            {
                CloudOALog.d("id = " + item.getId());
                Intent intent = new Intent(context, NoticeListActivity.class);
                intent.putExtra("id1", item.getId());
                intent.putExtra("code", item.getCode());
                intent.putExtra("title", item.getTitle());
                context.startActivity(intent);

            });
        return view;
    }

    /**
     * Caches the title and unread-count views so they are looked up once per inflated row.
     */
    public static class ViewHolder
    {
        public View mView;
        public final TextView mTextView;
        public final TextView unReadNum;

        public ViewHolder(View view)
        {
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.title);
            unReadNum = (TextView) view.findViewById(R.id.unReadNum);
        }

        @Override
        public String toString()
        {
            return super.toString() + " '" + mTextView.getText();
        }

    }

}
