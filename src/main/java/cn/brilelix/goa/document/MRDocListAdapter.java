/*
 * Binds received-document items to list rows and opens a detail screen when a row is tapped. Each
 * row shows the current step and the coloured title, followed by labelled type, sender unit,
 * sender number and dates. A tap starts DocumentDetailActivity with the title and the receive
 * document id. A null list reports zero items.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.document.model.MRDocList;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class MRDocListAdapter extends RecyclerView.Adapter<MRDocListAdapter.ViewHolder> {

    /**
     * Backing list shared with the caller; items the caller adds appear once it notifies a data
     * change.
     */
    List<MRDocList.DataEntity.Item> mReceivedData;

    public MRDocListAdapter(List<MRDocList.DataEntity.Item> data) {
        this.mReceivedData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout depends on whether a list was given: received-item rows when it is non-null,
        // sent-item rows otherwise.
        if (mReceivedData != null) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_document_inquiry_received_item, parent, false);
            return new RViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_document_inquiry_sent_item, parent, false);
            return new SViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Called only for positions below getItemCount, so the list is non-null here and the
        // holder came from the received branch, which makes the cast hold.
        MRDocList.DataEntity.Item cItem = mReceivedData.get(position);
        RViewHolder rViewHolder = (RViewHolder) holder;

        // Kept on the holder so the click handler reads the title of the row currently bound.
        holder.mBoundString = String.valueOf(cItem.getDocTitle());
        // Example: step Review and title Budget give the rich text "[Review] Budget" with only the
        // title coloured. The bracketed step is also reused for the step label below.
        String stepsStr = "[" + cItem.getCurStep() + "]";
        String titleHtml = "<font color='#C4411A'>" + cItem.getDocTitle() + "</font>";
        Spanned sText = Html.fromHtml(stepsStr + " " + titleHtml);
        holder.mTitle.setText(sText);

        rViewHolder.curActivityName.setText("当前步骤：" + String.valueOf(stepsStr));
        rViewHolder.docTypeName.setText("收文类型：" +
                cItem.getDocTypeName());
        rViewHolder.sendUnitName.setText("来文单位：" +
                cItem.getSendUnitName());
        rViewHolder.sendDocNum.setText("来文号：" +
                cItem.getSendDocNum());
        rViewHolder.sendDate.setText("来文日期：" +
                cItem.getSendDate());
        rViewHolder.dealTime.setText("收文日期：" +
                cItem.getReceiveDate());

        CloudOALog.d("receivedId = " + cItem.getReceiveDocumentId());
        // Set on every bind, so a recycled row's listener always carries the item now shown in it.
        holder.mView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, DocumentDetailActivity.class);
            intent.putExtra("title", holder.mBoundString);
            intent.putExtra("id1", cItem.getReceiveDocumentId());
            // id2 is always sent as 0 from this list.
            intent.putExtra("id2", 0);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return (mReceivedData != null) ? mReceivedData.size() : 0;
    }

    /**
     * Base holder for both row kinds; it holds the root view, the title and the two fields common
     * to both layouts.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final TextView dealTime;
        public final TextView curActivityName;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            curActivityName =  (TextView) view.findViewById(R.id.curActivityName);
            dealTime =  (TextView) view.findViewById(R.id.dealTime);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }

    /**
     * Holder for received-item rows; it adds the type, sender number, sender unit and send date
     * fields.
     */
    public static class RViewHolder extends ViewHolder {
        public final TextView docTypeName;
        public final TextView sendDocNum;
        public final TextView sendUnitName;
        public final TextView sendDate;

        public RViewHolder(View view) {
            super(view);

            docTypeName = (TextView) view.findViewById(R.id.docTypeName);
            sendDocNum = (TextView) view.findViewById(R.id.sendDocNum);
            sendUnitName = (TextView) view.findViewById(R.id.sendUnitName);
            sendDate = (TextView) view.findViewById(R.id.sendDate);
        }
    }

    /**
     * Holder for sent-item rows, with fields for kind, creator, draft date and document number.
     */
    public static class SViewHolder extends ViewHolder {

        public final TextView docKind;
        public final TextView createPersonName;
        public final TextView draftDate;
        public final TextView sendDocNum;

        public SViewHolder(View view) {
            super(view);
            docKind = (TextView) view.findViewById(R.id.docKind);
            createPersonName = (TextView) view.findViewById(R.id.createPersonName);
            draftDate = (TextView) view.findViewById(R.id.draftDate);
            sendDocNum = (TextView) view.findViewById(R.id.sendDocNum);

        }
    }
}
