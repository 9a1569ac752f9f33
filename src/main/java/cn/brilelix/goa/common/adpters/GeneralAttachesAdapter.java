/*
 * Binds a list of attachments to rows of the list_item_attach layout and starts a download of the
 * clicked attachment through the FileDownloader given at construction. Items may be
 * DocumentAttachItem.DataEntity or AttachesEntity. Each one builds its URL from Global.FILE_SERVER
 * plus its own path. It then fills the title and size views held in a ViewHolder stored as the
 * row's tag.
 */
package cn.brilelix.goa.common.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.FileDownloader;
import cn.brilelix.goa.document.model.DocumentAttachItem;
import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.utils.NetworkUtils;

import java.util.List;
import java.util.Locale;

public class GeneralAttachesAdapter<T> extends BaseAdapter {

    /**
     * The list is used as given, not copied. getCount, getItem and getView read it directly, so
     * its current contents are what each call sees.
     */
    private List<T> mList;
    private Context mContext;
    private FileDownloader fileDownloader;

    public GeneralAttachesAdapter(Context mContext, FileDownloader fileDownloader, List<T> mList) {
        this.mList = mList;
        this.mContext = mContext;
        this.fileDownloader = fileDownloader;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, and hasStableIds declares ids as not stable.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_attach, parent, false);
            // The holder is attached once per inflated row, so recycled rows skip the findViewById
            // lookups.
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // The size view is hidden on every bind. The size text set below is filled in but never
        // shown by this adapter.
        viewHolder.mSize.setVisibility(View.GONE);
        String path;
        if (mList.get(position) instanceof DocumentAttachItem.DataEntity) {
            DocumentAttachItem.DataEntity dataEntity = (DocumentAttachItem.DataEntity) mList.get(position);
            path = Global.FILE_SERVER + "/" + dataEntity.getUri();
            viewHolder.mTextView.setText(String.valueOf(dataEntity.getFileName()));
            // Locale.ENGLISH keeps a dot as the decimal separator, e.g. size 1.5 with unit MB
            // gives "1.50 MB".
            viewHolder.mSize.setText(String.format(Locale.ENGLISH, "%.2f %s", dataEntity.getFileSize(), dataEntity.getUnit()));
        } else {
            // Any item that is not a DataEntity is cast to AttachesEntity, so an element of any
            // other type throws ClassCastException here.
            AttachesEntity attachesEntity = (AttachesEntity) mList.get(position);
            path = Global.FILE_SERVER + "/" + attachesEntity.getFilePath();
            viewHolder.mTextView.setText(String.valueOf(attachesEntity.getFileName()));
            viewHolder.mSize.setText(String.valueOf(NetworkUtils.humanReadableByteCount(attachesEntity.getFileSize(), true)));
        }
        // The listener is replaced on every bind, so a recycled row never downloads a stale path.
        convertView.setOnClickListener((v) -> {
            fileDownloader.downloadFile(path);
        });
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    public static class ViewHolder {
        public final TextView mTextView;
        public final TextView mSize;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.title);
            mSize = (TextView) view.findViewById(R.id.size);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }
    }
}
