/*
 * Displays a list of contact entries in rows from the list_item_contact_v2 layout. Each row shows
 * the name, mobile number with an SMS action, office phone and an "organ>unit" group path. getView
 * fills a cached ViewHolder from the entry at that position. The holder's click listeners read the
 * mobile text at click time, so a recycled row dials or texts whatever number it is showing now.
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
import cn.brilelix.goa.contacts.model.PersonItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {

    private Context context;
    private List<PersonItem.DataEntity> data;

    public PersonListAdapter(Context context, List<PersonItem.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the entry's user id, or 0 when there is no list.
        return data == null ? 0 : data.get(position).getUserId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is inflated only when there is no view to reuse. The holder is stored as the
        // tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_contact_v2, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        PersonItem.DataEntity item = data.get(position);

        // Every branch sets visibility both ways because a recycled view keeps the visibility from
        // its previous row.
        if (item.getName() != null && !item.getName().isEmpty()) {
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(String.valueOf(item.getName()));
        } else {
            holder.mName.setVisibility(View.GONE);
        }
        // Mobile and SMS are shown together only when the mobile value has at least 11 characters.
        // A ten-character value hides both.
        if (item.getMobile() != null && item.getMobile().length() >= 11) {
            holder.mMobile.setVisibility(View.VISIBLE);
            holder.mSms.setVisibility(View.VISIBLE);
            holder.mMobile.setText(String.valueOf(item.getMobile()));
        } else {
            holder.mMobile.setVisibility(View.GONE);
            holder.mSms.setVisibility(View.GONE);
        }

        // Any non-null office phone is shown, even an empty string.
        if (item.getOfficePhone() != null) {
            holder.mOfficePhone.setVisibility(View.VISIBLE);
            holder.mOfficePhone.setText(item.getOfficePhone());
        } else {
            holder.mOfficePhone.setVisibility(View.GONE);
        }
        CloudOALog.v("type = " + item.getType());
        // String concatenation turns a null organ or unit name into the text "null".
        String group = item.getOrganName() + ">" + item.getUnitName();
        // For "GROUP" rows the group path replaces the name text, and the group line is cleared.
        if (item.getType() != null && item.getType().equals("GROUP")) {
            // The name view is forced visible because the empty-name branch above may have hidden
            // it.
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(group);
            holder.mGroup.setText("");
        } else {
            holder.mGroup.setText(group);
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Holds the row's views, found once per inflated layout.
     */
    public static class ViewHolder {
        public final TextView mName;
        public final TextView mMobile;
        public final TextView mSms;
        public final TextView mOfficePhone;
        public final TextView mGroup;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mName = (TextView) view.findViewById(R.id.name);
            mMobile = (TextView) view.findViewById(R.id.mobile);
            mSms = (TextView) view.findViewById(R.id.sms);
            mOfficePhone = (TextView) view.findViewById(R.id.officePhone);

            // The SMS URI is built from the mobile text when tapped, trimmed, and opened with
            // ACTION_VIEW.
            mSms.setOnClickListener(v -> {
                String sms = "sms:" + mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sms));
                v.getContext().startActivity(intent);
            });

            // A tap on the number opens a "tel:" URI with ACTION_VIEW, which shows the dialer
            // rather than placing the call.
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
