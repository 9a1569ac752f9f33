/*
 * Adapts a list of DocumentHistory.DataEntity records to rows of R.layout.document_history for a
 * list view. getView reuses recycled rows through the ViewHolder stored in each row's tag. It
 * fills four text fields for each entry, showing the literal 空 for any missing value. A null list
 * is treated as empty by getCount and isEmpty.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.document.model.DocumentHistory;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class HistoryListAdapter extends BaseAdapter {

    private List<DocumentHistory.DataEntity> data;
    private Context context;

    public HistoryListAdapter(Context context, List<DocumentHistory.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView or getItem for it.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated without being attached to the parent and tagged with their holder;
        // recycled rows reuse that tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.document_history, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        DocumentHistory.DataEntity de = data.get(position);

        CloudOALog.d("content = " + de.getActivityName());
        // The activity name is wrapped in square brackets inside a green font span, and the
        // assignee follows it in plain text. For example, activity Review with assignee Lee shows
        // a green "[Review]" followed by "Lee".
        holder.activityName.setText(Html.fromHtml("<font color='#72d572'>["
                + de.getActivityName() + "]</font>" + de.getAssigneeName()));
        // Labels are receive time, handling time and remark; a null value prints 空 instead of the
        // text "null".
        holder.signDate.setText("接收时间："
                + (de.getSignDate() != null ? de.getSignDate() : "空"));
        holder.taskEndDate.setText("办理时间："
                + (de.getTaskEndDate() != null ? de.getTaskEndDate() : "空"));
        holder.descr.setText("备注："
                + String.valueOf(de.getDescr() != null ? de.getDescr() : "空"));
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Consistent with getCount: a null list counts as empty, so a list view can show its empty
        // view.
        return data != null ? data.isEmpty() : true;
    }

    public static class ViewHolder {
        public final TextView activityName;
        public final TextView signDate;
        public final TextView taskEndDate;
        public final TextView descr;
        /**
         * Holds the row root; the four text views are resolved once in the constructor and reused
         * for every bind.
         */
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            activityName = (TextView) view.findViewById(R.id.activityName);
            signDate = (TextView) view.findViewById(R.id.signDate);
            taskEndDate = (TextView) view.findViewById(R.id.taskEndDate);
            descr = (TextView) view.findViewById(R.id.descr);
        }
    }
}
