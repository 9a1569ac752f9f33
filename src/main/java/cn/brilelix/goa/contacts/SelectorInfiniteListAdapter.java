/*
 * Binds one level of the organisation tree into a RecyclerView, where each entity is either a
 * person or a node that can be opened. Person rows show a checkbox in multi mode or a radio in
 * single mode. A click flips the entity's isChecked, keeps
 * SelectorPersonListFragment.sChoosedUserMap in step and rewrites the shared chooseUser text box.
 * Tapping a node's title pushes the owning fragment's parentId onto lastParentId, sets parentId
 * from the node id and calls its loadData, so navigation state lives in the fragment. Check state
 * is kept on the entities, so a rebind redraws the current picks.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.utils.CloudOALog;

import com.squareup.picasso.Picasso;

import java.util.List;

public class SelectorInfiniteListAdapter
        extends RecyclerView.Adapter<SelectorInfiniteListAdapter.ViewHolder> {

    private Context mContext;
    private List<SelectorInfinitetem.DataEntity> mData;
    private SelectorInfiniteListFragment listFragment;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final ImageView mIcon;
        public final TextView mName;
        public final CheckBox checkBox;
        public final RadioButton radio;
        public String mBoundString;

        public ViewHolder(View view) {

            super(view);

            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mName = (TextView) view.findViewById(R.id.name);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            radio = (RadioButton) view.findViewById(R.id.radio);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }

    public SelectorInfiniteListAdapter(Context context, List<SelectorInfinitetem.DataEntity> items,
                                       SelectorInfiniteListFragment listFragment) {
        mContext = context;
        // The list is held as given; the fragment builds a new adapter whenever new data arrives.
        mData = items;
        this.listFragment = listFragment;
    }

    public SelectorInfinitetem.DataEntity getValueAt(int position) {
        return mData.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_selector_infinite_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The listeners below capture this item and are set again on every bind, so a recycled
        // holder always acts on the entity it now shows.
        final SelectorInfinitetem.DataEntity item = mData.get(position);
        holder.mBoundString = String.valueOf(item.getName());

        holder.mTitle.setText(String.valueOf(item.getName()));

        holder.radio.setTag(item);
        holder.radio.setChecked(item.isChecked());
        holder.radio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CloudOALog.v("tag -> " + view.getTag());

                // A tap on an already checked radio does nothing; otherwise SelectorFragment's
                // clearAll runs before this person is checked and put into the map under its id.
                if (!item.isChecked()) {
                    SelectorFragment.getInstance().clearAll();
                    item.setChecked(true);
                    holder.radio.setChecked(item.isChecked());
                    SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item);

                    if (SelectorPersonListFragment.chooseUser != null) {
                        SelectorPersonListFragment.chooseUser.setText("");
                        for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                            // Names are appended with no separator.
                            SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName());
                        }
                    }
                }
            }
        });

        holder.checkBox.setTag(item);
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CloudOALog.v("tag -> " + view.getTag());

                // Flips the pick and mirrors it in the map keyed by id, so the same id is never
                // held twice.
                item.setChecked(!item.isChecked());

                if (item.isChecked()) {
                    SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item);
                } else {
                    SelectorPersonListFragment.sChoosedUserMap.remove(item.getId());
                }

                // When the last pick is removed the map is empty, and the text box is cleared.
                if (SelectorPersonListFragment.chooseUser != null) {
                    SelectorPersonListFragment.chooseUser.setText("");
                    // i counts the names written, so the comma falls only between them: picks A
                    // and B give "A,B".
                    int i = 0;
                    for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                        if(i != 0){
                            SelectorPersonListFragment.chooseUser.append(",");
                        }
                        i ++;
                        SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName());
                    }
                }
            }
        });

        // "Person" matches in any letter case; every other type is treated as a node that can be
        // opened.
        if ("Person".equalsIgnoreCase(item.getType())) {
            // The title listener is removed because a recycled holder may still carry the
            // drill-down listener from a node row.
            holder.mTitle.setOnClickListener(null);
            holder.mIcon.setVisibility(View.INVISIBLE);
            if (SelectorFragment.getInstance().isMulti) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.GONE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.radio.setVisibility(View.VISIBLE);
            }
        } else {

            holder.mIcon.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(item.getIcon()).placeholder(R.mipmap.ic_launcher).into(holder.mIcon);

            // A node gets a checkbox only when the static sIsOrganSelectable is set, the owner is
            // not the group fragment, the node is not a "VirtualNode" and the selector is in multi
            // mode. Otherwise both controls are INVISIBLE, which keeps their space in the row.
            if (sIsOrganSelectable &&
                    !(listFragment instanceof SelectorInfiniteListGroupFragment) &&
                    !"VirtualNode".equalsIgnoreCase(item.getType()) &&
                    SelectorFragment.getInstance().isMulti) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.radio.setVisibility(View.INVISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.radio.setVisibility(View.INVISIBLE);
            }

            holder.mTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A checked node is not opened.
                    if (holder.checkBox.isChecked()) return;

                    // The current level is pushed first, so the fragment's pop button can return
                    // to it.
                    listFragment.lastParentId.add(listFragment.parentId);
                    int organId = -1;
                    try {
                        // Strips "OrganEO" and "G" from the id before parsing, so "OrganEO42"
                        // gives 42 and "G7" gives 7; if parsing fails organId stays -1.
                        organId = Integer.parseInt(item.getId().replace("OrganEO", "").replace("G", ""));
                        CloudOALog.d("id = " + item.getId() + ", organId = " + organId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listFragment.parentId = organId;
                    listFragment.loadData();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Static, so one setting applies to every adapter instance until changed; false by default.
     */
    public static boolean sIsOrganSelectable = false;

}
