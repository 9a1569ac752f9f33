/*
 * Lists a leader page's columns and, on tap, starts ResumeActivity for the column whose code is
 * resume or NewsListActivity for any other. The intent carries the column title, the page type as
 * id1 and the column id as id2.
 */
package cn.brilelix.goa.leadernews;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.leadernews.model.NewsCategory;

import java.util.List;

/**
 * A leader page's columns; a row opens the column's news list, or the resume for the "resume"
 * column.
 */
public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.ViewHolder> {

    private List<NewsCategory.DataEntity.ListEntity> mValues;
    /**
     * Passed unchanged to each started activity as the id1 extra.
     */
    private int type;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mTextView;

        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.title);
        }
    }

    public SectionListAdapter(List<NewsCategory.DataEntity.ListEntity> items, int type) {
        mValues = items;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bbs_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final NewsCategory.DataEntity.ListEntity item = mValues.get(position);
        // String.valueOf turns a null title into the text null instead of failing.
        holder.mTextView.setText(String.valueOf(item.getTitle()));
        // The listener captures the item bound now; rebinding the holder replaces it.
        holder.itemView.setOnClickListener(view -> {
            Context context = view.getContext();
            // The code check is null-safe; a column without a code opens the news list.
            Intent intent = new Intent(context, "resume".equals(item.getCode()) ? ResumeActivity.class : NewsListActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("id1", type);
            intent.putExtra("id2", item.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mValues != null ? mValues.size() : 0;
    }
}
