/*
 * Binds notice items to list_item_notice rows, reusing inflated rows through a ViewHolder kept in
 * the view tag. Each row shows a title coloured by read state with an optional reply marker, a
 * type label, the creator and the date. Tapping a row starts NoticeDetailActivity with the item's
 * ids, its code, the originating tab and the item itself. The list is kept by reference, so the
 * owning fragment can append to it and call notifyDataSetChanged.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.notice.model.NoticeThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.StringUtil;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
    /**
     * Same List instance that NoticeListFragment holds; the constructor stores the reference as
     * given.
     */
    private List<NoticeThreadItem.DataEntity.Item> data;
    private Context context;

    public NoticeListAdapter(Context context, List<NoticeThreadItem.DataEntity.Item> data,int tabTitleResId,String title) {
        super();
        this.data = data;
        this.context = context;
        this.tabTitleResId = tabTitleResId;
        this.title = title;
    }

    public int getCount() {
        // A null list shows as an empty list instead of failing.
        return data != null ? data.size() : 0;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is the item's infoId, and 0 when there is no list.
        return data == null ? 0 : data.get(position).getInfoId();
    }

    /**
     * Passed unchanged to the detail screen, which uses the tab id to pick its menu and the title
     * for its heading.
     */
    private int tabTitleResId;
    private String title;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeThreadItem.DataEntity.Item item = data.get(position);
        ViewHolder viewHolder;
        // Inflate and look up the TextViews only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_notice, parent, false);
            convertView.setTag(viewHolder = new ViewHolder(convertView));
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CloudOALog.d("isRead = "+ item.getIsRead() +", title = "+ item.getTitle());
        // isRead 0 means unread and gets the highlight colour. Both branches set a colour because
        // a recycled row would otherwise keep the previous item's colour.
        if (item.getIsRead() == 0) {
            CloudOALog.d("isRead = "+ item.getIsRead() +", title = "+ item.getTitle());
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.list_item_title_highlight_color));
        } else {
            viewHolder.title.setTextColor(context.getResources().getColor(R.color.md_black));
        }
        viewHolder.title.setText(String.valueOf(item.getTitle()));
        String replyStr = "";
        if (item.getIsReply()==1){
            replyStr = "[已回复]";
        }
        // Prefixes "[已回复]" when isReply is 1, and uses noticeTitle when title is null; for example
        // isReply 1, title null and noticeTitle "A" give "[已回复]A".
        viewHolder.title.setText(String.valueOf(replyStr + (item.getTitle() == null ? item.getNoticeTitle() : item.getTitle())));

        // noticeType 0 is labelled as a meeting notice, and every other value as another notice.
        viewHolder.noticeType.setText(String.valueOf((item.getNoticeType() == 0) ? "会议通知" : "其他通知"));
        // Shows the unit name when the creator's name fails StringUtil.isNotNull.
        viewHolder.createPersonName.setText(
                StringUtil.isNotNull(item.getCreatePersonName()) ?
                        item.getCreatePersonName() : item.getCreateUnitName());
        viewHolder.createDate.setText(String.valueOf(item.getCreateDate()));
        // A fresh listener is set on every bind, so a recycled row always opens the item it shows
        // now.
        convertView.setOnClickListener(v -> {
            CloudOALog.d("position = " + position);
            Intent intent = new Intent(context, NoticeDetailActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("infoId", item.getInfoId());
            intent.putExtra("receivedId", item.getReceivedId());
            intent.putExtra("approveId", item.getApproveId());
            intent.putExtra("auditId", item.getAuditId());
            // Items without a code are sent as "notice_yftz", the lowercase code
            // NoticeDetailActivity matches for its menu.
            intent.putExtra("code", item.getCode() != null ? item.getCode() : "notice_yftz" );
            intent.putExtra("tabTitleResId",tabTitleResId);
            // Read back with getSerializableExtra in NoticeDetailActivity, which passes it on only
            // to non-announcement detail fragments.
            intent.putExtra("notice",item);
            context.startActivity(intent);
        });
        return convertView;
    }

    /**
     * Caches the four TextViews of one inflated row so that binding needs no findViewById calls.
     */
    public static class ViewHolder {
        public final TextView title;
        public final TextView noticeType;
        public final TextView createPersonName;
        public final TextView createDate;
        public View mView;
        public ViewHolder(View view) {
            this.mView = view;
            title = (TextView) view.findViewById(R.id.title);
            noticeType= (TextView) view.findViewById(R.id.noticeType);
            createPersonName = (TextView) view.findViewById(R.id.createPersonName);
            createDate = (TextView) view.findViewById(R.id.createDate);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + title.getText();
        }
    }
}
