/*
 * Loads the unit's persons from getLocationList into one list that both the floor-plan view and
 * the text list show, and opens KQSQActivity_ for the tapped person. setupViews hands the list to
 * the view and sends the request tagged with its URL. parseJson refills the list in place,
 * rebuilds the name adapter and redraws the view.
 */
package cn.brilelix.goa.kqgl;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在岗情况调整: the unit's persons on the floor plan (blue on duty, yellow not) and in a list;
 * tapping a person opens an attendance application on that person's behalf.
 */
@EActivity(R.layout.activity_online_status)
public class OnLineStatusActivity extends BaseActivity {
    @ViewById
    LocationView locationView;
    @ViewById
    ListView personList;

    private final List<LocationItem> list = new ArrayList<>();

    @AfterViews
    void setupViews() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The view gets this list object once; later loads change its contents rather than calling
        // setList again.
        locationView.setList(list);
        locationView.setImageId(R.drawable.location_map);
        personList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes list directly, which works because parseJson fills list and the
                // adapter's names in the same order.
                LocationItem item = list.get(position);
                KQSQActivity_.intent(OnLineStatusActivity.this).personId(item.getPersonId())
                        .personName(item.getName()).start();
            }
        });
        HOST_DATA = Global.HOST_DESKTOP + "/work/attend/adjustment/getLocationList";
        postRequest(HOST_DATA, new RequestParams(), HOST_DATA);
    }

    @OptionsItem(android.R.id.home)
    void back() {
        finish();
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag) throws JSONException {
        // Null responses, a status other than 1, and responses for another tag leave the current
        // data untouched.
        if (json == null || json.optInt("status") != 1 || !HOST_DATA.equals(tag)) return;
        List<LocationItem> items = gson.fromJson(json.optString("data"), new TypeToken<List<LocationItem>>() {
        }.getType());
        // Cleared before refill so a reload replaces rather than appends.
        list.clear();
        List<String> names = new ArrayList<>();
        for (LocationItem item : items) {
            list.add(item);
            names.add(item.getName() + (item.isOnLine() ? "  在岗" : "  不在岗"));
        }
        personList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        locationView.invalidate();
    }
}
