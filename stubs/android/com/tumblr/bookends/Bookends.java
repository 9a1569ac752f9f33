// Stand-in for Tumblr's Bookends (com.tumblr.bookends), which no registry serves: wraps a
// RecyclerView adapter and shows footer views after its rows.
package com.tumblr.bookends;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the wrapped adapter's rows first, passing their positions and view types through, then the
 * footer rows. Unlike Tumblr's Bookends, which also takes headers, this stub keeps footers only.
 */
public class Bookends<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Footer i has view type FOOTER_TYPE + i, below any type the wrapped adapter uses. */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;
    private final T mBase;
    private final List<View> mFooters = new ArrayList<>();
    private boolean mFooterVisible = true;

    public Bookends(T base) {
        mBase = base;
    }

    public void addFooter(View footer) {
        mFooters.add(footer);
        notifyDataSetChanged();
    }

    public void setFooterVisibility(boolean visible) {
        mFooterVisible = visible;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBase.getItemCount() + (mFooterVisible ? mFooters.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        int n = mBase.getItemCount();
        return position < n ? mBase.getItemViewType(position) : FOOTER_TYPE + position - n;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFooters.size()) {
            View footer = mFooters.get(viewType - FOOTER_TYPE);
            if (footer.getParent() instanceof ViewGroup) {
                ((ViewGroup) footer.getParent()).removeView(footer);
            }
            return new RecyclerView.ViewHolder(footer) { };
        }
        return mBase.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mBase.getItemCount()) {
            mBase.onBindViewHolder(holder, position);
        }
    }
}
