/*
 * Fills a list with approval history records, each row showing the description, the operation time
 * and the operator with the operation in square brackets. The task end date view in the shared row
 * layout is hidden on every row. Rows are recycled through a ViewHolder kept in the view's tag,
 * and rows handle no clicks.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.notice.model.ApproveRecords;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter
{

    private List<ApproveRecords.DataBeanX.DataBean> data;
    private Context context;

    public HistoryListAdapter(Context context, List<ApproveRecords.DataBeanX.DataBean> data)
    {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, matching isEmpty.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position)
    {
        return data.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position serves as the row ID; no field of the record is used.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (view == null)
        {
            // create a new view
            view = LayoutInflater.from(context).inflate(R.layout.document_history, parent, false);
            // set a new holder
            view.setTag(new ViewHolder(view));
        }
        // fill data
        ViewHolder holder = (ViewHolder) view.getTag();
        ApproveRecords.DataBeanX.DataBean item = data.get(position);
        CloudOALog.d("content = "+item.getDescriptions());
            holder.activityName.setText(item.getDescriptions());
        holder.descr.setText("操作时间："+item.getUpdateDate());
            // For a creator "A" and operation "B" this shows "操作人：A[B]"; a null field appears as
            // "null" through String.format.
            holder.signDate.setText("操作人：" + String.format("%s[%s]", item.getCreateUserName(),item.getOperation() ));
        // Hidden on every bind, so recycled rows also keep it hidden.
        holder.taskEndDate.setVisibility(View.GONE);

        return view;
    }

    @Override
    public boolean isEmpty()
    {
        // A null or empty list both report empty.
        return data == null || data.isEmpty();
    }

    /**
     * Caches the row's four text views so they are looked up once per inflated row.
     */
    public static class ViewHolder
    {
        public View mView;
        public final TextView signDate;
        public final TextView activityName;
        public final TextView taskEndDate;
        public final TextView descr;

        public ViewHolder(View view)
        {
            mView = view;
            activityName = (TextView) view.findViewById(R.id.activityName);
            signDate = (TextView) view.findViewById(R.id.signDate);
            taskEndDate = (TextView) view.findViewById(R.id.taskEndDate);
            descr = (TextView) view.findViewById(R.id.descr);

        }

    }

}
