/*
 * ListView adapter for a flat list of people, showing each as a checkbox with its name in multi
 * mode or as a radio in single mode. Rows are reused through a ViewHolder kept in the row's tag. A
 * click flips the entity's isChecked, keeps SelectorPersonListFragment.sChoosedUserMap in step and
 * rewrites the shared chooseUser text, as the tree adapter does for person rows.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;

import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class SelectorPersonListAdapter extends BaseAdapter {


    public static class ViewHolder {
        public final View mView;
        public final CheckBox checkBox;
        public final RadioButton radio;
        public String mBoundString;

        public ViewHolder(View view) {

            mView = view;
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            radio = (RadioButton) view.findViewById(R.id.radio);
        }
    }

    private Context context;
    private List<SelectorInfinitetem.DataEntity> data;

    public SelectorPersonListAdapter(Context context, List<SelectorInfinitetem.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the person's user id.
        return data == null ? 0 : data.get(position).getUserId();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // New rows are inflated and get a holder in their tag; recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_selector_person_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SelectorInfinitetem.DataEntity item = data.get(position);

        if (SelectorFragment.getInstance().isMulti) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.radio.setVisibility(View.GONE);

            holder.checkBox.setText(item.getName());
            holder.checkBox.setTag(item);
            holder.checkBox.setChecked(item.isChecked());
            // Set again on every bind, so a reused row acts on the person it now shows.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CloudOALog.v("tag -> " + view.getTag());

                    // Flips the pick and mirrors it in the map keyed by id, so the same id is
                    // never held twice.
                    item.setChecked(!item.isChecked());

                    if (item.isChecked()) {
                        SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item);
                    } else {
                        SelectorPersonListFragment.sChoosedUserMap.remove(item.getId());
                    }

                    // When the last pick is removed the map is empty, and the text box is cleared.
                    if (SelectorPersonListFragment.chooseUser != null) {
                        SelectorPersonListFragment.chooseUser.setText("");
                        // i counts the names written, so the comma falls only between them: picks
                        // A and B give "A,B".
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
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.radio.setVisibility(View.VISIBLE);

            holder.radio.setText(item.getName());
            holder.radio.setTag(item);
            holder.radio.setChecked(item.isChecked());
            holder.radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    CloudOALog.v("tag -> " + view.getTag());

                    // An already checked radio does nothing; otherwise SelectorFragment's clearAll
                    // runs before this person is checked and stored.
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
        }

        return convertView;
    }
    @Override
    public boolean isEmpty() {
        // A null or empty list counts as empty, matching a count of zero.
        return data == null || data.isEmpty();
    }

}
