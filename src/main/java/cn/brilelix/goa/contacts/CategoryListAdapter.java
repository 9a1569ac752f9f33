/*
 * Binds contact tree entries into a RecyclerView. Each row shows either a person cell (name,
 * mobile, office phone and organisation path) or an organisation cell (title and icon). Tapping an
 * organisation row drives navigation in the owning CategoryListFragment: it pushes the fragment's
 * current parentId onto its lastParentId stack, sets parentId to the tapped organisation's numeric
 * id and calls loadData, whose response replaces this adapter. The row holder wires tel: and sms:
 * intents to the mobile text once, so binding only has to set that text.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Desc : contacts category list
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    /**
     * Used only as Picasso's context for loading organisation icons.
     */
    private Context mContext;
    private List<ContactCategoryItem.DataEntity> mData;
    /**
     * The fragment whose parentId, lastParentId and loadData the organisation click handler
     * changes; holding it lets one tap move the tree one level down.
     */
    private CategoryListFragment listFragment;//父级Fragment

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactCategoryItem.DataEntity data = mData.get(position);

        // The type is matched case-insensitively, so "person" and "PERSON" also take the person
        // layout; any other type, including null, falls to the organisation layout.
        if ("Person".equalsIgnoreCase(data.getType())) {
            // Both cells exist in every row and holders are recycled, so each branch sets both
            // visibilities; otherwise a reused holder could still show the previous row's cell.
            holder.personCell.setVisibility(View.VISIBLE);
            holder.organCell.setVisibility(View.GONE);

            if (data.getName() != null && !data.getName().isEmpty()) {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(String.valueOf(data.getName()));
            } else {
                holder.mName.setVisibility(View.GONE);
            }

            // Numbers shorter than 11 characters hide both the mobile text and the SMS button, so
            // the call and SMS listeners can only be tapped for such numbers; e.g. "12345678901"
            // (11) shows, "1234567" (7) hides.
            if (data.getMobile() != null && data.getMobile().length() >= 11) {
                holder.mMobile.setVisibility(View.VISIBLE);
                holder.mSms.setVisibility(View.VISIBLE);
                holder.mMobile.setText(String.valueOf(data.getMobile()));
            } else {
                holder.mMobile.setVisibility(View.GONE);
                holder.mSms.setVisibility(View.GONE);
            }

            // Only null hides the office phone; an empty string still shows an empty view.
            if (data.getOfficePhone() != null) {
                holder.mOfficePhone.setVisibility(View.VISIBLE);
                holder.mOfficePhone.setText(data.getOfficePhone());
            } else {
                holder.mOfficePhone.setVisibility(View.GONE);
            }

            CloudOALog.v("type = " + data.getType());
            // Concatenation renders a null part as "null", so organ name "A" with a null unit name
            // gives "A>null".
            String organ = data.getOrganName() + ">" + data.getUnitName();
            if (data.getType() != null && data.getType().equals("GROUP")) {
                holder.mName.setText(organ);
            } else {
                holder.mGroup.setText(organ);
            }

        } else {
            CloudOALog.d("This is Organ");
            holder.personCell.setVisibility(View.GONE);
            holder.organCell.setVisibility(View.VISIBLE);

            // String.valueOf turns a null name into the text "null" rather than throwing.
            holder.mBoundString = String.valueOf(data.getName());
            holder.mTitle.setText(String.valueOf(data.getName()));
            // Picasso shows the launcher icon until the organisation icon has loaded.
            Picasso.with(mContext).load(data.getIcon()).placeholder(R.mipmap.ic_launcher).into(holder.mIcon);
            // A new listener is set at every bind, so a recycled holder always acts on the row it
            // currently shows.
            holder.organCell.setOnClickListener(v -> {

                //save last position
                listFragment.lastParentId.add(listFragment.parentId);
                // If the id is null or not numeric after "OrganEO" is stripped, organId stays -1,
                // which loadData sends as an empty parentId.
                int organId = -1;//EO = entity object
                try {
                    // Strips "OrganEO" and parses the rest, e.g. "OrganEO42" gives 42; a null id
                    // throws NullPointerException, which is caught below like a
                    // NumberFormatException.
                    organId = Integer.parseInt(data.getId().replace("OrganEO", ""));
                    CloudOALog.d("id = " + data.getId() + ", organId = " + organId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The old parentId was pushed before parsing, so the pop button can return here
                // even when parsing fell back to -1.
                listFragment.parentId = organId;

                // loadData only posts the request; the new level appears when the fragment's
                // parseJson builds a fresh adapter from the response.
                listFragment.loadData();
            });
        }

    }

    /**
     * The list is kept by reference; getItemCount and binding read it directly, so it must not be
     * null.
     */
    public CategoryListAdapter(Context context, List<ContactCategoryItem.DataEntity> data, CategoryListFragment listFragment) {
        this.mContext = context;
        this.mData = data;
        this.listFragment = listFragment;
    }

    /**
     * create when recyclerView draw/layout
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contacts_catogery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the view lookups for one list_contacts_catogery_item row; both the person and
     * organisation cells are found here, so binding only toggles their visibility.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final ImageView mIcon;
        public final LinearLayout organCell;
        public final LinearLayout personCell;
        public String mBoundString;
        public final TextView mName;
        public final TextView mMobile;
        public final TextView mOfficePhone;
        public final TextView mSms;
        public final TextView mGroup;

        /**
         * for improve performance
         * (1)static ViewHolder ,no depend outter class
         * (2)construct ViewHolder with view param
         */
        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);

            organCell = (LinearLayout) view.findViewById(R.id.organCell);
            personCell = (LinearLayout) view.findViewById(R.id.personCell);
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mName = (TextView) view.findViewById(R.id.name);
            mMobile = (TextView) view.findViewById(R.id.mobile);
            mOfficePhone = (TextView) view.findViewById(R.id.officePhone);
            mSms = (TextView) view.findViewById(R.id.sms);

            //sms
            mSms.setOnClickListener(v -> {
                Uri uri = Uri.parse("sms:" + mMobile.getText().toString().trim());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                v.getContext().startActivity(it);
            });

            //mobile
            mMobile.setOnClickListener(v -> {
                // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does
                // not place the call.
                Uri uri = Uri.parse("tel:" + mMobile.getText().toString().trim());
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                v.getContext().startActivity(it);
            });

            mGroup = (TextView) view.findViewById(R.id.group);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }
}
