/*
 * Displays group contact entries in list_item_contact_v2 rows. There are two layouts, chosen by
 * contact type. Entries of type "IN_SYSTEM_UNIT" show only the unit name. Other entries show the
 * "organ>unit" group path, name, mobile with SMS action, and office phone. The ViewHolder caches
 * the row views and wires tap actions that open "tel:" or "sms:" URIs from the number currently
 * displayed.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.model.PersonGroupItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class PersonListGroupAdapter extends BaseAdapter {

    private Context context;
    private List<PersonGroupItem.DataEntity.Item> data;

    public PersonListGroupAdapter(Context context, List<PersonGroupItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's id, or 0 when there is no list.
        return data == null ? 0 : data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when no view is being recycled, with its holder kept as the
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contact_v2, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        PersonGroupItem.DataEntity.Item item = data.get(position);
        CloudOALog.v("getContactType = " + item.getContactType());
        // Null organ or unit names become the text "null" through concatenation.
        String group = item.getOrganName() + ">" + item.getUnitName();
        // "IN_SYSTEM_UNIT" rows hide the group, mobile, SMS and office phone views.
        if (item.getContactType() != null && item.getContactType().equals("IN_SYSTEM_UNIT")) {
            holder.mGroup.setVisibility(View.GONE);
            holder.mMobile.setVisibility(View.GONE);
            holder.mSms.setVisibility(View.GONE);
            holder.mOfficePhone.setVisibility(View.GONE);
            // The name view is forced visible because a previous row bound to this recycled view
            // may have hidden it.
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(item.getUnitName());
        } else {
            // The group view is made visible again here because an IN_SYSTEM_UNIT row may have
            // hidden it.
            holder.mGroup.setVisibility(View.VISIBLE);
            holder.mGroup.setText(group);
            if (item.getName() != null && !item.getName().isEmpty()) {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(String.valueOf(item.getName()));
            } else {
                holder.mName.setVisibility(View.GONE);
            }
            // Any non-empty mobile shows both the number and the SMS action. There is no minimum
            // length here.
            if (item.getMobile() != null && !item.getMobile().isEmpty()) {
                holder.mMobile.setVisibility(View.VISIBLE);
                holder.mSms.setVisibility(View.VISIBLE);
                holder.mMobile.setText(String.valueOf(item.getMobile()));
            } else {
                holder.mMobile.setVisibility(View.GONE);
                holder.mSms.setVisibility(View.GONE);

            }

            // Any non-null office phone is shown, including an empty one.
            if (item.getOfficePhone() != null) {
                holder.mOfficePhone.setVisibility(View.VISIBLE);
                holder.mOfficePhone.setText(item.getOfficePhone());
            } else {
                holder.mOfficePhone.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public boolean hasStableIds() {
        // Reporting unstable ids stops the list from relying on getItemId to keep track of rows
        // across data changes.
        return false;
    }

    /**
     * Holds the row's views, looked up once when the layout is inflated.
     */
    public static class ViewHolder {
        public final TextView mName;
        public final TextView mMobile;
        public final TextView mOfficePhone;
        public final TextView mSms;
        public final TextView mGroup;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mName = (TextView) view.findViewById(R.id.name);
            mMobile = (TextView) view.findViewById(R.id.mobile);
            mOfficePhone = (TextView) view.findViewById(R.id.officePhone);
            mSms = (TextView) view.findViewById(R.id.sms);

            // The number is read from the mobile view at tap time and trimmed before building the
            // "sms:" URI.
            mSms.setOnClickListener(v -> {
                String sms = "sms:" + mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sms));
                v.getContext().startActivity(intent);
            });

            // A tap on the number opens the dialer with a "tel:" URI rather than placing the call.
            mMobile.setOnClickListener(v -> {
                String phone = "tel:" + mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(phone));
                v.getContext().startActivity(intent);
            });
            mGroup = (TextView) view.findViewById(R.id.group);
        }


        @Override
        public String toString() {
            return super.toString() + " '" + mName.getText();
        }
    }
}
