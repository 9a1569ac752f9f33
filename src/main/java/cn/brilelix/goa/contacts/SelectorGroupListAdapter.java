/*
 * Displays contact categories as checkable rows from list_item_person_selector_check. Tapping a
 * row flips the entry's checked flag. It then adds or removes the entry in the static
 * SelectorPersonListFragment.sChoosedUserMap, keyed by getId, and rebuilds the shared chosen-user
 * text from the whole map. Selections here mix with people picked in other selector lists.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.model.ContactCategoryItem;

import java.util.List;

public class SelectorGroupListAdapter extends BaseAdapter {

    private Context context;
    private List<ContactCategoryItem.DataEntity> data;

    public SelectorGroupListAdapter(Context context, List<ContactCategoryItem.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data != null ? data.size()  : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the organ id, while the selection map is keyed by getId.
        return data == null ? 0 : data.get(position).getOrganId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_person_selector_check, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        ContactCategoryItem.DataEntity item = data.get(position);

        // The check state comes from the model on every bind, so a recycled row never shows the
        // previous row's state.
        holder.mName.setChecked(item.isChecked());
        holder.mName.setText(String.valueOf(item.getName()));
        // The listener is replaced on each bind to capture the current entry, so a recycled row
        // toggles the right item.
        holder.mName.setOnClickListener(v -> {
            item.setIsChecked(!item.isChecked());
            if (item.isChecked()) {
                SelectorPersonListFragment.sChoosedUserMap.put(item.getId(), item.toSelectorPerson());
            } else {
                SelectorPersonListFragment.sChoosedUserMap.remove(item.getId());
            }
            // The text is rebuilt from every map entry, each name followed by ", ". Two picks A
            // and B give "A, B, ", with a trailing separator.
            if (SelectorPersonListFragment.chooseUser != null) {
                SelectorPersonListFragment.chooseUser.setText("");
                for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                    SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    /**
     * Holds the checkable name view, looked up once per inflated row.
     */
    public static class ViewHolder {
        public final CompoundButton mName;

        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mName = (CompoundButton) view.findViewById(R.id.name);
        }


        @Override
        public String toString() {
            return super.toString() + " '" + mName.getText();
        }
    }
}
