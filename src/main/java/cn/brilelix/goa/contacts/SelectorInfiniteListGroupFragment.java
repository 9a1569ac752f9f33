/*
 * Lists address-book groups in place of the organisation tree: it always starts at the person's
 * unit, sends the "id1" argument as abType and reuses the parent fragment's drilling, pop stack
 * and parsing.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;

import cn.brilelix.goa.Global;

import com.loopj.android.http.RequestParams;

public class SelectorInfiniteListGroupFragment extends SelectorInfiniteListFragment {

    boolean isLoading = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        id1 = getArguments().getInt("id1", 0);
        try {
            parentId = Global.sPerson.getData().getUnitId();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_select_user");
        params.put("abType", id1);
        params.put("parentId", parentId);
        // At the top level groupId is empty; after opening a group it is the current parentId,
        // e.g. "17".
        params.put("groupId", lastParentId.isEmpty() ? "" : parentId + "");

        // Fixed URL with no timestamp, so every call uses the same tag and each response passes
        // parseJson's tag check.
        HOST_DATA = Global.HOST + "?action=get_addressbook_groupList&scope=0";

        try {
            params.put("parentId", parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }
}
