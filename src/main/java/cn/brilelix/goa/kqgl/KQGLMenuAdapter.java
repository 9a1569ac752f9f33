/*
 * Shows one row per MenuItem with its name and sends a tapped row's name to KQGLClickManager,
 * which picks the screen to open.
 */
package cn.brilelix.goa.kqgl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;

import java.util.List;

public class KQGLMenuAdapter extends RecyclerView.Adapter<KQGLMenuAdapter.Viewholder> {
    private Context context;
    /**
     * The caller's list instance is kept as is, so edits made by KQGLFragment appear after it
     * calls notifyDataSetChanged.
     */
    private List<MenuItem> list;

    public KQGLMenuAdapter(Context context, List<MenuItem> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Viewholder(LayoutInflater.from(context).inflate(R.layout.item_kqgl_menu_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, final int position) {
        holder.textView.setText(list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read from the list when the row is tapped, not when it was bound.
                KQGLClickManager.onClick(context, list.get(position).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    class Viewholder extends RecyclerView.ViewHolder {
        TextView textView;

        public Viewholder(View itemView) {
            super(itemView);
            // Expects the row layout to hold a TextView with id name.
            textView = itemView.findViewById(R.id.name);
        }
    }

}
