/*
 * Feeds a RecyclerView with either received or sent to-do documents. Whichever list is non-null at
 * construction decides, for every row, the layout inflated, the holder subclass created and the
 * fields bound, and the received list wins when both are given. Each row shows a bracketed name
 * and a coloured title rendered through HTML, plus labelled fields for its kind. A click opens
 * DocumentDetailActivity with the record id, the task id and a 0/1 flag telling which kind of row
 * it was.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.document.model.DocumentReceivedTodoItem;
import cn.brilelix.goa.document.model.DocumentSendTodoItem;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {
    /**
     * Every method tests mReceivedData first, so when it is non-null mSendData is never read.
     */
    private List<DocumentReceivedTodoItem.DataEntity.Item> mReceivedData;
    private List<DocumentSendTodoItem.DataEntity.Item> mSendData;

    public CategoryListAdapter(List<DocumentReceivedTodoItem.DataEntity.Item> mReceivedData, List<DocumentSendTodoItem.DataEntity.Item> mSendData) {
        this.mReceivedData = mReceivedData;
        this.mSendData = mSendData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        // The viewType argument is ignored; the layout depends only on which list was given, so
        // all rows in one adapter share one holder type.
        if (null != mReceivedData) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_document_todo_received_item, parent, false);
            return new RViewHolder(v);
        }
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_document_todo_send_item, parent, false);
        return new SViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (null != mReceivedData) {
            final DocumentReceivedTodoItem.DataEntity.Item item = mReceivedData.get(position);
            // The title is kept on the holder so the click listener can pass it to the detail
            // screen; String.valueOf turns a null title into the text "null".
            holder.mBoundString = String.valueOf(item.getTitle());
            holder.mTitle.setText(Html.fromHtml("[" + item.getName() + "] <font color='#C4411A'>" + item.getTitle() + "</font>"));
            // The cast holds because onCreateViewHolder created an RViewHolder under the same
            // non-null test.
            RViewHolder rHolder = (RViewHolder) holder;
            rHolder.mBoundString = String.valueOf(item.getTitle());
            rHolder.docTypeName.setText("收文类型：" + item.getDocTypeName());
            rHolder.sendUnitName.setText("来文单位：" + item.getSendUnitName());
            rHolder.sendDate.setText("收文日期：" + item.getSendDate());
            rHolder.arriveDate.setText("到达时间：" + item.getArriveDate());
            // The lambda captures this position's item, so each rebinding of a recycled holder
            // replaces the listener with one for the new row.
            holder.mView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                intent.putExtra("title", holder.mBoundString);
                intent.putExtra("id1", item.getRecordId());
                // id2 is 0 for received rows and 1 for sent rows, the same 0/1 split the fragment
                // uses for id1.
                intent.putExtra("id2", 0);
                intent.putExtra("id3", item.getTaskId());
                context.startActivity(intent);
            });
        } else {
            // Reached only when mReceivedData is null; if mSendData is also null, getItemCount
            // returns 0 and no bind happens.
            final DocumentSendTodoItem.DataEntity.Item item = mSendData.get(position);
            holder.mBoundString = String.valueOf(item.getTitle());
            holder.mTitle.setText(Html.fromHtml("[" + item.getName() + "] <font color='#C4411A'>" + item.getTitle() + "</font>"));
            SViewHolder sHolder = (SViewHolder) holder;
            sHolder.docKind.setText("文种：" + item.getDocKind());
            sHolder.prevName.setText("上一步骤：[" + item.getPrevName() + "] " + item.getPreAssignee());
            sHolder.sendDocNum.setText("发文字号：" + item.getSendDocNum());
            sHolder.arriveDate.setText("到达时间：" + item.getArriveDate());
            holder.mView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                intent.putExtra("title", holder.mBoundString);
                intent.putExtra("id1", item.getRecordId());
                intent.putExtra("id2", 1);
                intent.putExtra("id3", item.getTaskId());
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // Both lists null gives an empty list rather than an exception.
        if (null != mReceivedData) {
            return mReceivedData.size();
        } else if (null != mSendData) {
            return mSendData.size();
        }
        return 0;
    }

    /**
     * Holds the views both row layouts share; each layout needs title and arriveDate ids, since
     * findViewById returns null for a missing id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final TextView arriveDate;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            arriveDate = (TextView) view.findViewById(R.id.arriveDate);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }

    /**
     * Adds the three fields that only the received-row layout carries.
     */
    public static class RViewHolder extends ViewHolder {
        public final TextView docTypeName;
        public final TextView sendUnitName;
        public final TextView sendDate;

        public RViewHolder(View view) {
            super(view);
            docTypeName = (TextView) view.findViewById(R.id.docTypeName);
            sendUnitName = (TextView) view.findViewById(R.id.sendUnitName);
            sendDate = (TextView) view.findViewById(R.id.sendDate);
        }
    }

    /**
     * Adds the three fields that only the sent-row layout carries.
     */
    public static class SViewHolder extends ViewHolder {
        public final TextView docKind;
        public final TextView prevName;
        public final TextView sendDocNum;

        public SViewHolder(View view) {
            super(view);
            docKind = (TextView) view.findViewById(R.id.docKind);
            prevName = (TextView) view.findViewById(R.id.prevName);
            sendDocNum = (TextView) view.findViewById(R.id.sendDocNum);
        }
    }
}
