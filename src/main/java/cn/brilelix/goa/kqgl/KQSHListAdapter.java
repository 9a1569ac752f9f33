/*
 * Binds a list of MyAppleItem records to item_myapply_layout rows, showing the reason, time range,
 * type label and status label. Tapping a row opens KQSQActivity_ for that record with canEdit
 * false.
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

public class KQSHListAdapter extends RecyclerView.Adapter<KQSHListAdapter.ViewHolder>{
    private Context context;
    private List<MyAppleItem> list;
    public KQSHListAdapter(Context context, List<MyAppleItem> list){
        this.context=context;
        this.list = list;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed
        // only so the layout params resolve.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myapply_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyAppleItem item = list.get(position);
        // The listener is set again on every bind, so a recycled holder always opens the record
        // currently bound to it, not the one it was first created for.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KQSQActivity_.class);
                intent.putExtra("id", item.getWorkAttendApplyId());
                // With canEdit false, KQSQActivity locks the form, and for a pending (state 0)
                // record it shows the pass and no-pass buttons instead.
                intent.putExtra("canEdit", false);
                context.startActivity(intent);
            }
        });
        holder.reason.setText(item.getWorkAttendApplyReason());
        holder.time.setText("时间："+ item.getWorkAttendApplyStart()+" - "+item.getWorkAttendApplyEnd());
        String type = "";
        // Only type codes 0, 1 and 2 have labels; any other value leaves type empty, so the row
        // shows the prefix with nothing after it.
        if (item.getWorkAttendApplyType() == 0){
            type="请假";
        } else if (item.getWorkAttendApplyType() == 1){
            type="市内公务";
        } else if (item.getWorkAttendApplyType() == 2){
            type="外地公务";
        }
        holder.type.setText("类型："+type);

        String status = "";
        // States 0, 1 and 2 get their own labels, and every other value falls into the else
        // branch, so for example state 3 or -1 shows the draft label.
        if (item.getWorkAttendApplyState() == 0){
            status = "审核中";
        } else if (item.getWorkAttendApplyState() == 1){
            status = "通过";
        } else if (item.getWorkAttendApplyState() == 2){
            status = "不通过";
        } else {
            status = "草稿";
        }
        holder.status.setText(status);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into it.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView time,reason,type,status;
        public ViewHolder(View itemView) {
            super(itemView);

            // The view lookups run once per holder and are then reused across binds.
            reason = (TextView) itemView.findViewById(R.id.reason);
            time = (TextView) itemView.findViewById(R.id.time);
            type = (TextView) itemView.findViewById(R.id.type);
            status = (TextView) itemView.findViewById(R.id.status);
        }
    }
}
