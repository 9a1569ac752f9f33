/*
 * Lists attendance applications, one row per record in the shared list. Each row shows the reason,
 * the time span, a type label and a status label. A tap opens KQSQActivity_ with the record's id.
 * The list is held by reference, so changes made by MyApplyListActivity appear after it calls
 * notifyDataSetChanged.
 */
package cn.brilelix.goa.kqgl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import java.util.List;

public class MyApplyAdapter extends RecyclerView.Adapter<MyApplyAdapter.ViewHolder> {

    private Context context;
    private List<MyAppleItem> list;

    public MyApplyAdapter(Context context, List<MyAppleItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myapply_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Captured as final so the click listener opens the record bound at this moment, even if
        // the holder is reused for another row later.
        final MyAppleItem item = list.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only "id" is sent, so the other extras that KQSQActivity_ reads keep their
                // defaults.
                Intent intent = new Intent(context, KQSQActivity_.class);
                intent.putExtra("id", item.getWorkAttendApplyId());
                context.startActivity(intent);
            }
        });

        holder.reason.setText(item.getWorkAttendApplyReason());
        // Shows both strings as stored; a null start or end appears as the text "null".
        holder.time.setText("时间：" + item.getWorkAttendApplyStart() + " - " + item.getWorkAttendApplyEnd());
        String type = "";
        // Codes outside 0 to 2 leave type empty, so the row shows just the "类型：" prefix.
        if (item.getWorkAttendApplyType() == 0) {
            type = "请假";
        } else if (item.getWorkAttendApplyType() == 1) {
            type = "市内公务";
        } else if (item.getWorkAttendApplyType() == 2) {
            type = "外地公务";
        }
        holder.type.setText("类型：" + type);

        String status = "";
        // The final else maps every code other than 0, 1 and 2 to draft, including negative ones.
        if (item.getWorkAttendApplyState() == 0) {
            status = "审核中";
        } else if (item.getWorkAttendApplyState() == 1) {
            status = "通过";
        } else if (item.getWorkAttendApplyState() == 2) {
            status = "不通过";
        } else {
            status = "草稿";
        }
        holder.status.setText(status);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView reason;
        TextView time;
        TextView type;
        TextView status;

        public ViewHolder(View itemView) {
            super(itemView);

            // Looked up once per holder and reused on every bind.
            reason = itemView.findViewById(R.id.reason);
            time = itemView.findViewById(R.id.time);
            type = itemView.findViewById(R.id.type);
            status = itemView.findViewById(R.id.status);
        }
    }
}
