/*
 * Lays out one meeting's details as a RecyclerView list. Row 0 is a header with the title, start
 * time and room from getEo(), and each following row shows one issue from getIssues(). Because
 * getItemViewType returns the position itself, onCreateViewHolder picks the header layout only for
 * type 0 and the issue layout for every other type. onBindViewHolder then tells the two apart by
 * holder class.
 */
package cn.brilelix.goa.mymetting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

public class MyMettingDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * May be null; getItemCount then reports no rows, so no bind ever reads it.
     */
    private MettingDetailInfo detailItem;//数据源

    public MyMettingDetailAdapter(Context context, MettingDetailInfo detailItem) {
        this.context = context;
        this.detailItem = detailItem;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {//根据索引加载不同的item视图
            return new HeaderViewholder(LayoutInflater.from(context).inflate(R.layout.layout_mymetting_detail_header, parent,
                    false));
        } else {
            return new Viewholder(LayoutInflater.from(context).inflate(R.layout.item_mymetting_detail_layout, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof HeaderViewholder) {//给header布局赋值
            HeaderViewholder hol = (HeaderViewholder) holder;
            hol.layout_mymetting_title.setText(detailItem.getEo().getTitle());//设置标题
            hol.layout_mymetting_time.setText(detailItem.getEo().getStartTime());
            hol.layout_mymetting_room.setText("会议地点：" + detailItem.getEo().getMeetRoom());
        } else {
            // Positions are shifted by one for the header, so position 3 reads issue index 2.
            IssueItem issueItem = detailItem.getIssues().get(position - 1);
            Viewholder hol = (Viewholder) holder;
            hol.person.setText("汇报人：" + issueItem.getReportPerson());//汇报人
            hol.title.setText("议题：" + issueItem.getTitle());
            // A null status leaves the text as the layout set it, and an unknown status string
            // shows empty text. START reads as not started, END as ended and DOING as in progress.
            if (issueItem.getStatus() != null) {
                hol.status.setText(
                        issueItem.getStatus().equals("START")
                                ? "尚未开始"
                                : issueItem.getStatus().equals("END")
                                ? "已结束"
                                : issueItem.getStatus().equals("DOING") ? "正在进行"
                                : "");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Null details give no rows, and null issues give just the header. Otherwise there is one
        // header plus one row per issue, so three issues make four rows.
        return detailItem == null ? 0 : detailItem.getIssues() == null ? 1 : detailItem.getIssues().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type, so RecyclerView never reuses a holder across
        // positions.
        return position;//根据索引不同区分布局
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView person, title, status;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            person = itemView.findViewById(R.id.item_issue_person);
            title = itemView.findViewById(R.id.item_issue_title);
            status = itemView.findViewById(R.id.item_issue_status);
        }
    }

    class HeaderViewholder extends RecyclerView.ViewHolder {
        TextView layout_mymetting_title, layout_mymetting_time, layout_mymetting_room;

        public HeaderViewholder(@NonNull View itemView) {
            super(itemView);
            layout_mymetting_title = itemView.findViewById(R.id.layout_mymetting_title);
            layout_mymetting_time = itemView.findViewById(R.id.layout_mymetting_time);
            layout_mymetting_room = itemView.findViewById(R.id.layout_mymetting_room);
        }
    }
}
