/*
 * Shows one list of document inquiry records, either received or sent documents, in a
 * RecyclerView, and opens a detail screen when a row is tapped. Which list is shown depends only
 * on whether the received list is non-null; that check decides the row layout, the holder
 * subclass, the binding and the item count. A received row is built from RViewHolder and a sent
 * row from SViewHolder, and both share the common fields of ViewHolder. Tapping a row starts
 * DocumentDetailActivity with the row's title, its document id and a 0 or 1 flag for received or
 * sent.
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
import cn.brilelix.goa.document.model.DocumentInquiryReceivedItem;
import cn.brilelix.goa.document.model.DocumentInquirySentItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

/**
 * Has a single view type, so one adapter instance never mixes received and sent rows.
 */
public class CategoryInquiryListAdapter extends RecyclerView.Adapter<CategoryInquiryListAdapter.ViewHolder> {

    /**
     * When non-null this list is shown and mSendData is ignored, even if both lists are set.
     */
    List<DocumentInquiryReceivedItem.DataEntity.Item> mReceivedData;
    /**
     * Used only while mReceivedData is null.
     */
    List<DocumentInquirySentItem.DataEntity.Item> mSendData;

    /**
     * Stores the given lists directly, so the caller should pass null for the list that is not
     * meant to be shown.
     */
    public CategoryInquiryListAdapter(List<DocumentInquiryReceivedItem.DataEntity.Item> receivedData, List<DocumentInquirySentItem.DataEntity.Item> sendData) {
        mReceivedData = receivedData;
        mSendData = sendData;
    }

    /**
     * Ignores viewType and inflates the received or sent layout using the same null test that
     * onBindViewHolder uses.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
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

    /**
     * The casts to RViewHolder or SViewHolder only hold because this method and onCreateViewHolder
     * test mReceivedData the same way.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mReceivedData != null) {
            final DocumentInquiryReceivedItem.DataEntity.Item item = mReceivedData.get(position);
            // String.valueOf turns a null title into the text "null" and does not throw.
            holder.mBoundString = String.valueOf(item.getDocTitle());
            // Puts the step in brackets before the title, so step "Review" and title "Budget" show
            // as "[Review] Budget", and the result is parsed as HTML.
            holder.mTitle.setText(Html.fromHtml(new StringBuilder().append("[")
                    .append(item.getCurStep())
                    .append("] ")
                    .append(item.getDocTitle())
                    .toString()));
            ((RViewHolder) holder).curActivityName.setText(new StringBuilder().append("当前步骤：").append(String.valueOf(new StringBuilder().append("[").append(item.getCurStep()).append("]").toString())).toString());
            ((RViewHolder) holder).docTypeName.setText(new StringBuilder().append("收文类型：").append(item.getDocTypeName()).toString());
            ((RViewHolder) holder).sendUnitName.setText(new StringBuilder().append("来文单位：").append(item.getSendUnitName()).toString());
            ((RViewHolder) holder).sendDocNum.setText(new StringBuilder().append("来文号：").append(item.getSendDocNum()).toString());
            ((RViewHolder) holder).sendDate.setText(new StringBuilder().append("来文日期：").append(item.getSendDate()).toString());
            ((RViewHolder) holder).dealTime.setText(new StringBuilder().append("办理时间：").append(item.getDealTime()).toString());
            // Logs the received document id each time a row is bound.
            CloudOALog.d("receivedId = " + item.getReceiveDocumentId());
            // The listener captures this row's item, so a tap sends the id of the record bound at
            // that moment.
            holder.mView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                intent.putExtra("title", holder.mBoundString);
                intent.putExtra("id1", item.getReceiveDocumentId());
                // The id2 extra is 0 for received documents and 1 for sent ones, which tells the
                // detail screen how to read id1.
                intent.putExtra("id2", 0);

                context.startActivity(intent);
            });
        } else {
            // For sent records the bracketed step comes from getCurActivityName, not getCurStep.
            final DocumentInquirySentItem.DataEntity.Item item = mSendData.get(position);
            holder.mBoundString = String.valueOf(item.getDocTitle());
            holder.mTitle.setText(Html.fromHtml(new StringBuilder().append("[")
                    .append(item.getCurActivityName())
                    .append("] ")
                    .append(item.getDocTitle())
                    .toString()));
            ((SViewHolder) holder).curActivityName.setText(new StringBuilder().append("当前步骤：").append(String.valueOf(new StringBuilder().append("[").append(item.getCurActivityName()).append("]").toString())).toString());
            ((SViewHolder) holder).docKind.setText(new StringBuilder().append("文种：").append(item.getDocKind()).toString());
            ((SViewHolder) holder).sendDocNum.setText(new StringBuilder().append("发文字号：").append(item.getSendDocNum()).toString());
            ((SViewHolder) holder).createPersonName.setText(new StringBuilder().append("拟稿人：").append(item.getCreatePersonName()).toString());
            ((SViewHolder) holder).draftDate.setText(new StringBuilder().append("起草时间：").append(item.getDraftDate()).toString());
            ((SViewHolder) holder).dealTime.setText(new StringBuilder().append("办理时间：").append(item.getDealTime()).toString());
            holder.mView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                intent.putExtra("title", holder.mBoundString);
                intent.putExtra("id1", item.getSendDocId());
                // The value 1 marks this id1 as a sent document id.
                intent.putExtra("id2", 1);

                context.startActivity(intent);
            });
        }
    }

    /**
     * Returns 0 when both lists are null, which leaves the list empty.
     */
    @Override
    public int getItemCount() {
        if (mReceivedData != null) {
            return mReceivedData.size();
        } else if (mSendData != null) {
            return mSendData.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the views that both row layouts share, so each layout must contain title,
     * curActivityName and dealTime ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        //公用部分
        public final TextView mTitle;
        public final TextView curActivityName;
        public final TextView dealTime;
        /**
         * Set again on each bind and read when the row is tapped, so a tap always uses the latest
         * bound title.
         */
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            curActivityName = (TextView) view.findViewById(R.id.curActivityName);
            dealTime = (TextView) view.findViewById(R.id.dealTime);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }

    /**
     * Looks up the extra views of the received layout once, when the holder is created.
     */
    public static class RViewHolder extends ViewHolder {
        //收文部分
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
     * Looks up the extra views of the sent layout once, when the holder is created.
     */
    public static class SViewHolder extends ViewHolder {
        //发文部分
        public final TextView docKind;
        public final TextView createPersonName;
        public final TextView draftDate;
        /**
         * Each subclass declares its own sendDocNum and finds it by the same id.
         */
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
