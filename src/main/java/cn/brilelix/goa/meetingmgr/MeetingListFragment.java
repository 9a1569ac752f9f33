/*
 * Posts a page request to one of five endpoints chosen by titleResId and merges each reply into a
 * shared row list that the inner adapter renders. Paging lives in pageIndex and pageCount. A
 * refresh or a return from the hub resets to page 0, whose reply replaces the rows; scrolling to
 * the end asks for the next page until pageCount is reached, and a failed reply steps pageIndex
 * back. loadData and rowsType switch on the same ids, so an endpoint and its row class must change
 * together.
 */
package cn.brilelix.goa.meetingmgr;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.meetingmgr.model.Meeting;
import cn.brilelix.goa.meetingmgr.model.MeetingAudit;
import cn.brilelix.goa.meetingmgr.model.MeetingPublished;
import cn.brilelix.goa.meetingmgr.model.MeetingReceived;
import cn.brilelix.goa.meetingmgr.model.MeetingSent;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One meeting list (arguments titleResId, tabTitleResId), 10 a page, the next page once the last
 * row is scrolled to. A row opens the meeting hub with the extras its Meeting gives; the list is
 * loaded again when the hub comes back, as its actions change the rows.
 */
public class MeetingListFragment extends RefreshBaseFragment {

    RecyclerView recyclerview;
    View nodata;
    int titleResId, tabTitleResId;
    /**
     * Holds every page loaded so far, in order; the adapter reads it directly, and it changes only
     * in parseJson, just before notifyDataSetChanged.
     */
    final List<Meeting> list = new ArrayList<>();
    /**
     * pageCount starts at 1, so no second page is asked for until a reply gives the real count.
     */
    private int pageIndex = 0, pageCount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_recycle_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleResId = getArguments().getInt("titleResId");
        tabTitleResId = getArguments().getInt("tabTitleResId");
        nodata = view.findViewById(R.id.nodata);
        recyclerview = view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerview.setAdapter(new Adapter());
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // With pageCount 3, from pageIndex 1 the check 2 < 3 passes and page 2 is fetched;
                // at pageIndex 2, 3 < 3 fails and further scrolling loads nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last == list.size() - 1 && pageIndex + 1 < pageCount && !isLoading) {
                    pageIndex++;
                    loadData();
                }
            }
        });
        initRefreshLayout();
        initProgressContainer();
        loadData();
    }

    @Override
    public void onRefresh() {
        // Going back to 0 makes parseJson replace the rows instead of appending; the old rows stay
        // on screen until that reply arrives.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any request and result code, a cancel included.
        onRefresh();
    }

    void loadData() {
        showProgressContainer();
        RequestParams params = new RequestParams();
        // The page size is fixed at 10, and pageIndex is sent as kept here, so the first request
        // asks for page 0.
        params.put("pageSize", "10");
        params.put("pageIndex", pageIndex);
        switch (titleResId) {
            case R.string.meetings_user:
                HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetingReceive/getUserPage";
                break;
            case R.string.meetings_unit:
                HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetingReceive/getUnitPage";
                break;
            case R.string.meetings_need_approve_or_audit:
                HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetAudit/getPage";
                break;
            case R.string.meetings_published:
                HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetingPublish/getPage";
                break;
            // Any other title id, meetings_sent included, falls through to the sent endpoint.
            default:
                HOST_DATA = Global.HOST_DESKTOP + "/mobile/meetingSend/getPage";
        }
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    /**
     * Picks the Gson element class for the rows; the cases mirror loadData, with both received
     * lists sharing MeetingReceived.
     */
    private Type rowsType() {
        switch (titleResId) {
            case R.string.meetings_user:
            case R.string.meetings_unit:
                return new TypeToken<List<MeetingReceived>>() {
                }.getType();
            case R.string.meetings_need_approve_or_audit:
                return new TypeToken<List<MeetingAudit>>() {
                }.getType();
            case R.string.meetings_published:
                return new TypeToken<List<MeetingPublished>>() {
                }.getType();
            default:
                return new TypeToken<List<MeetingSent>>() {
                }.getType();
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String tag) throws JSONException {
        // Loading and refresh indicators are cleared first, so they close whether the reply
        // succeeds or not.
        isLoading = false;
        hideProgressContainer();
        setRefreshing(false);
        if (json == null || json.optInt("status") != 1) {
            // the request layer has shown why; the page is asked for again on the next scroll
            if (pageIndex > 0) {
                pageIndex--;
            }
            return;
        }
        JSONObject page = json.getJSONObject("data");
        // A reply without pageCount counts as a single page, which stops further loads on
        // scrolling.
        pageCount = page.optInt("pageCount", 1);
        List<Meeting> rows = gson.fromJson(page.optString("data"), rowsType());
        // Only a first-page reply clears the list, so later pages append below the rows already
        // shown.
        if (pageIndex == 0) {
            list.clear();
        }
        list.addAll(rows);
        // The empty view shows only when no rows are held after the merge.
        nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerview.getAdapter().notifyDataSetChanged();
    }

    void open(Meeting m) {
        // Request code 1 routes the hub's result back to this fragment's onActivityResult; every
        // id and flag of the row goes along with this tab's two title ids.
        startActivityForResult(MeetingInfoNaviActivity_.intent(getActivity()).meetingId(m.getMeetingId())
                .receiveId(m.getReceiveId()).originalId(m.getOriginalId()).isReply(m.getIsReply())
                .isLeave(m.getIsLeave()).isForward(m.getIsForward()).isTimeOut(m.getIsTimeOut())
                .titleResId(titleResId).tabTitleResId(tabTitleResId).type(m.getAuditType())
                .auditId(m.getAuditId()).meetingStatus(m.getMeetingStatus()).get(), 1);
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_mymetting_layout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The unit name fills the view whose id names the room.
            Meeting m = list.get(position);
            ((TextView) holder.itemView.findViewById(R.id.item_mymetting_title)).setText(m.getMeetingName());
            ((TextView) holder.itemView.findViewById(R.id.item_mymetting_time)).setText(m.getMeetingTime());
            ((TextView) holder.itemView.findViewById(R.id.item_mymetting_room)).setText(m.getUnitName());
            // Each bind sets a new listener for the meeting now at this position.
            holder.itemView.setOnClickListener(v -> open(m));
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
