/*
 * Binds the address-book group list into a RecyclerView, one title and icon per group, and opens
 * PersonListGroupActivity for the tapped group. The activity receives the group name as "title"
 * and the group id as "id1"; nothing else is passed from the list.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.contacts.model.ContactCatogeryGroupItem;
import cn.brilelix.goa.utils.CloudOALog;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Desc : contacts catogery group
 */
public class CategoryListGroupAdapter extends RecyclerView.Adapter<CategoryListGroupAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference; getItemCount reads its size, so it must not be null.
     */
    private List<ContactCatogeryGroupItem.DataEntity.ListEntity> mData;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactCatogeryGroupItem.DataEntity.ListEntity data = mData.get(position);
        // String.valueOf turns a null name into "null", which then becomes both the row title and
        // the activity title.
        holder.mBoundString = String.valueOf(data.getName());
        holder.mTitle.setText(String.valueOf(data.getName()));
        Picasso.with(mContext).load(data.getName()).placeholder(R.mipmap.ic_launcher).into(holder.mIcon);
        // Set at each bind, so a recycled row opens the group it currently shows; the lambda
        // captures the entry, not its position.
        holder.mView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, PersonListGroupActivity.class);
            // Reads mBoundString at click time, which this bind has already set.
            intent.putExtra("title", holder.mBoundString);//pass title
            CloudOALog.d("id = " + data.getId());
            intent.putExtra("id1", data.getId());
            context.startActivity(intent);
        });
    }

    public CategoryListGroupAdapter(Context context, List<ContactCatogeryGroupItem.DataEntity.ListEntity> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * create when recyclerView draw/layout
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contacts_catogery_group_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Caches the title and icon views so binding does not look them up again for each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final ImageView mIcon;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = (TextView) view.findViewById(R.id.title);
            mIcon = (ImageView) view.findViewById(R.id.icon);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }
}
