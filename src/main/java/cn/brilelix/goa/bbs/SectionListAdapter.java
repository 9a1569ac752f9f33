/*
 * Adapter that shows BbsSectionItem rows with title, moderator and post count, and opens
 * ThreadListActivity for a tapped section, passing its title and id. The row background is the
 * theme's selectableItemBackground, resolved once in the constructor and applied to each inflated
 * row.
 */
package cn.brilelix.goa.bbs;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.bbs.model.BbsSectionItem;

import java.util.List;

public class SectionListAdapter
        extends RecyclerView.Adapter<SectionListAdapter.ViewHolder> {

    private final TypedValue mTypedValue = new TypedValue();
    private int mBackground;
    private List<BbsSectionItem> mValues;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTextView;
        public final TextView mPostcount;
        public final TextView mModerator;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTextView = (TextView) view.findViewById(R.id.title);
            mPostcount = (TextView) view.findViewById(R.id.postcount);
            mModerator = (TextView) view.findViewById(R.id.moderator);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }
    }

    public SectionListAdapter(Context context, List<BbsSectionItem> items) {
        // Passing true resolves references, so resourceId holds a drawable id that
        // setBackgroundResource can apply to every row.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, mTypedValue, true);
        mBackground = mTypedValue.resourceId;
        // The list is kept by reference, and the fragment builds a new adapter for each load.
        mValues = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_bbs_section, parent, false);
        view.setBackgroundResource(mBackground);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BbsSectionItem item = mValues.get(position);
        // The title is stored on the holder so the click handler can pass it along; a null title
        // becomes the text "null".
        holder.mBoundString = String.valueOf(item.getTitle());
        holder.mTextView.setText(String.valueOf(item.getTitle()));
        holder.mModerator.setText(String.valueOf("版主：" + item.getModerator()));
        holder.mPostcount.setText(String.valueOf("帖数：" + item.getPostcount()));

        // The listener captures this bind's holder and item, and rebinding a recycled holder
        // replaces it.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = view.getContext();
                Intent intent = new Intent(context, ThreadListActivity.class);
                intent.putExtra("title", holder.mBoundString);
                // The section id is sent as the extra "id1", the same key the list fragments use
                // for their own ids.
                intent.putExtra("id1", item.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mValues != null ? mValues.size() : 0;
    }

    public BbsSectionItem getValueAt(int position) {
        // This method has no null or bounds check and reads the list directly.
        return mValues.get(position);
    }
}
