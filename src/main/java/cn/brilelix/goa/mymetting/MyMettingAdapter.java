/*
 * Shows a list of meetings in a RecyclerView and opens the detail screen for a tapped row. The
 * list passed to the constructor is held by reference, so callers change it in place and then call
 * notifyDataSetChanged to refresh the rows.
 */
package cn.brilelix.goa.mymetting;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import java.util.List;

public class MyMettingAdapter extends RecyclerView.Adapter<MyMettingAdapter.Viewholder> {

    List<MyMettingItem> mReceivedData;

    public MyMettingAdapter(List<MyMettingItem> list) {
        mReceivedData = list;
    }

    @Override
    public Viewholder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mymetting_layout, viewGroup, false);
        return new Viewholder(v);
    }

    @Override
    public void onBindViewHolder(Viewholder holder, int position) {
        MyMettingItem item = mReceivedData.get(position);
        holder.room.setText(item.getMeetRoom());//会议地点
        // A meeting in the FINISH state gets a suffix meaning "meeting ended" appended to its
        // title. Any other state shows the title alone.
        if (item.getMeetStatus().equals("FINISH")){//判断会议是否结束
            holder.title.setText(item.getTitle() + " 【会议结束】");
        }else {
            holder.title.setText(item.getTitle());
        }
        holder.time.setText(item.getStartTime());
        // The listener is set on every bind, so a recycled row always opens the meeting it now
        // shows. The meeting ID goes out as the "id" extra, the same key MyMettingDetailFragment_
        // uses for its argument.
        holder.mView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, MyMettingDetailActivity.class);
            intent.putExtra("id",item.getMeetingId());//会议ID
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mReceivedData != null ? mReceivedData.size() : 0;
    }

    public class Viewholder extends RecyclerView.ViewHolder {
        TextView time,title,room;
        View mView;
        public Viewholder(View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.item_mymetting_time);
            title = itemView.findViewById(R.id.item_mymetting_title);
            room = itemView.findViewById(R.id.item_mymetting_room);
            mView = itemView.findViewById(R.id.item_mymetting_itemview);
        }
    }
}
