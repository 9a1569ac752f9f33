package cn.brilelix.goa.desktop;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseNaviFragment;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: an entry for each module of the drawer, with the count of its unread items.
 */
public class DesktopFragment extends BaseNaviFragment {

    /**
     * getDesktopIconNum's answer: data maps a module (its drawer item's name less "nav_") to its
     * count.
     */
    public static class Unread {
        public int status;
        public String desc;
        public Map<String, Integer> data;
    }

    private final List<MenuItem> mEntries = new ArrayList<>();
    private Map<String, Integer> mCounts;
    private ArrayAdapter<MenuItem> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_desktop, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupViews();
        getActivity().setTitle(R.string.home);

        final DesktopActivity activity = (DesktopActivity) getActivity();
        // the drawer's items as the logged-in user may see them (手工登记 from the login)
        activity.update();
        Menu menu = activity.navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getItemId() != R.id.nav_home && item.isVisible()) {
                mEntries.add(item);
            }
        }
        mAdapter = new ArrayAdapter<MenuItem>(activity, R.layout.list_item_desktop, mEntries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_desktop, parent, false);
                }
                MenuItem item = getItem(position);
                ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
                Integer count = countOf(item);
                TextView countView = (TextView) convertView.findViewById(R.id.count);
                countView.setText(String.valueOf(count));
                countView.setVisibility(count != null && count > 0 ? View.VISIBLE : View.GONE);
                return convertView;
            }
        };
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.onNavigationItemSelected(mEntries.get(position));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Global.service().getDesktopIconNum().enqueue(new Callback<Unread>() {
            @Override
            public void onResponse(Call<Unread> call, Response<Unread> response) {
                Unread unread = response.body();
                if (unread != null && unread.status == 1 && mAdapter != null) {
                    mCounts = unread.data;
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Unread> call, Throwable t) {
                CloudOALog.e("getDesktopIconNum", t);
            }
        });
    }

    private Integer countOf(MenuItem item) {
        if (mCounts == null) {
            return null;
        }
        String name = getResources().getResourceEntryName(item.getItemId());
        return mCounts.get(name.substring("nav_".length()));
    }
}
