/*
 * Loads the groups under the logged-in person's unit and shows them either as a checkbox list or
 * as a single-choice radio group, following SelectorFragment's multi mode. onCreate starts
 * loadData, and parseJson stores the parsed groups in datas. It then marks those already in
 * SelectorPersonListFragment.sChoosedUserMap as checked and builds the list or the radios.
 * onResume rebuilds the same views from datas when no request is pending, or loads again if
 * nothing has arrived yet. Picks go into the static map shared with the other selector screens and
 * are echoed into its chooseUser text box, and clear resets the check state.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseDialogFragment;
import cn.brilelix.goa.contacts.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectorGroupListFragment extends BaseDialogFragment {

    String HOST = Global.HOST_DESKTOP + "/treeNode/getNodes?scope=1&isContainsExternal=false&IsAjax=1";
    /**
     * The URL doubles as the request tag; its timestamp is fixed when the fragment is created, so
     * every reload of this instance sends the same string.
     */
    String HOST_DATA = HOST + "&etc=" + Util.getTimestamp();

    List<ContactCategoryItem.DataEntity> datas;
    RadioGroup radioGroup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_list_no_swiprefresh, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Needs arguments to be set; a missing "id1" key gives 0.
        id = getArguments().getInt("id1");
        loadData();
    }

    public void loadData() {

        // isLoading is cleared only in parseJson, so a second call while a request is out sends
        // nothing.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();
            RequestParams params = new RequestParams();
            params.put("pageSize", "10");
            params.put("action", "get_select_user");
            try {
                // Any failure reading the person's unit is printed, and the request goes out
                // without parentId.
                params.put("parentId", Global.sPerson.getData().getUnitId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            postRequest(HOST_DATA, params, HOST_DATA);
            isLoading = true;
        }
    }


    @Override
    public void onResume() {

        super.onResume();

        CloudOALog.v("data -> " + datas);

        // While a request is pending nothing is drawn here; parseJson builds the views when the
        // response arrives.
        if (!isLoading) {

            dismissProgressContainer();

            if (datas != null) {
                if (SelectorFragment.getInstance().isMulti()) {
                    ListView listView = (ListView) getView().findViewById(android.R.id.list);
                    SelectorGroupListAdapter adapter = new SelectorGroupListAdapter(getActivity(), datas);
                    listView.setAdapter(adapter);
                } else if (getView().findViewById(R.id.radios) != radioGroup) {
                    setupRadios();
                }

            } else {
                // datas is still null when no response has been parsed, so resuming asks again.
                loadData();
            }
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String tag) throws JSONException {

        try {
            isLoading = false;
            dismissProgressContainer();

            // Concatenating with "" turns the JSONObject into its JSON text for Gson.
            ContactCategoryItem data = gson.fromJson("" + response, ContactCategoryItem.class);


            CloudOALog.d("data ->" + data.getData());

            datas = data.getData();
            // A null or empty list shows the nodata view with its empty-group text instead.
            if (datas != null && datas.size() > 0) {
                getView().findViewById(R.id.nodata).setVisibility(View.GONE);
            } else {
                getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                ((TextView) (getView().findViewById(R.id.nodata))).setText("分组为空");
            }
            for (ContactCategoryItem.DataEntity entity : datas) {

                CloudOALog.d("name = " + entity.getName());
                // Marks groups already in the shared map as checked, so picks survive a reload.
                if (SelectorPersonListFragment.sChoosedUserMap.containsKey(entity.getId())) {
                    entity.setIsChecked(true);
                }
            }

            // A failure while building the views is caught here, so the loading state and nodata
            // view set above stay as they are.
            try {
                if (SelectorFragment.getInstance().isMulti()) {
                    ListView listView = (ListView) getView().findViewById(android.R.id.list);
                    SelectorGroupListAdapter adapter = new SelectorGroupListAdapter(getActivity(), datas);
                    listView.setAdapter(adapter);
                } else {
                    setupRadios();
                }
            }catch(Exception e){e.printStackTrace();}
        }catch(Exception e){e.printStackTrace();}

    }

    private void setupRadios() {

        radioGroup = (RadioGroup) getView().findViewById(R.id.radios);
        getView().findViewById(R.id.radiosContainer).setVisibility(View.VISIBLE);

        // Each group adds a one-pixel grey divider and then a RadioButton tagged with its entity;
        // the buttons get no explicit id, so the listener finds the picked one by the id
        // RadioGroup assigns and reads the entity back from its tag.
        for (ContactCategoryItem.DataEntity entity : datas) {
            RadioButton rb = new RadioButton(getActivity());
            rb.setTag(entity);
            ViewGroup.LayoutParams buttonParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View line = new View(getActivity());
            ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setBackgroundColor(getResources().getColor(R.color.md_grey_500));
            radioGroup.addView(line, lineParams);
            radioGroup.addView(rb, buttonParams);
            rb.setText(entity.getName());
        }

        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {

            CloudOALog.v("group -> " + group);
            CloudOALog.v("tag -> " + group.findViewById(checkedId).getTag());

            ContactCategoryItem.DataEntity entity = (ContactCategoryItem.DataEntity) group.findViewById(checkedId).getTag();

            // Single choice: the map is cleared and gets just the picked group, converted with
            // toSelectorPerson, so the text box shows one name followed by ", ", e.g. "Finance, ".
            SelectorPersonListFragment.sChoosedUserMap.clear();
            SelectorPersonListFragment.sChoosedUserMap.put(entity.getId(), entity.toSelectorPerson());

            if (SelectorPersonListFragment.chooseUser != null) {
                SelectorPersonListFragment.chooseUser.setText("");
                for (Object key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                    SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
                }
            }
        });
    }

    /**
     * Unchecks every loaded group and redraws: in multi mode the list adapter is notified, and in
     * single mode the radio group's check is cleared. The shared map is not touched here, and
     * nothing happens before datas is loaded.
     */
    public void clear() {

        try{

            if (datas != null) {
                for (ContactCategoryItem.DataEntity entity : datas) {
                    CloudOALog.d("name = " + entity.getName());
                    entity.setIsChecked(false);
                }

                final View listView = getView().findViewById(android.R.id.list);
                if (SelectorFragment.getInstance().isMulti()) {
                    // Expects the adapter set in onResume or parseJson, which is a BaseAdapter
                    // subclass.
                    if (listView != null) {
                        ((BaseAdapter) ((ListView) listView).getAdapter()).notifyDataSetChanged();
                    }
                } else {
                    if (radioGroup != null) {
                        radioGroup.clearCheck();
                    }
                }
            }

        }catch(Exception e){e.printStackTrace();}
    }
}
