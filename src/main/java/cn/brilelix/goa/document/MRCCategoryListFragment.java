/*
 * Shows a paged list of received documents fetched from the server, either as the plain listing or
 * as a search filtered by values entered in a dialog. loadData and queryData post a request with
 * the shared nextPage index and a freshly derived HOST_DATA URL. parseJson accepts only a reply
 * whose URL matches that latest value; it builds the adapter on the first page and appends later
 * pages. The footer, swipe refresh and the dialog's confirm button all drive the same paging state
 * (nextPage, pageInfo, isRefreshing), and isInSearchMode decides which request the footer repeats.
 */
package cn.brilelix.goa.document;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.document.model.DocumentInquirySentItem;
import cn.brilelix.goa.document.model.MRDocList;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class MRCCategoryListFragment extends RefreshBaseFragment {
    /**
     * Built once on first use and then kept, so the entered criteria stay between openings.
     */
    AlertDialog queryDialog;
    /**
     * Filter fields from the dialog layout. They stay null until setupQueryDialog runs;
     * isInSearchMode is set only from that dialog, so queryData runs only after they exist.
     */
    TextView sTitle, mReceiveDocNum, mSendDocNum, mSendUnitName;
    /**
     * Only the value 0 is tested: with id1 == 0, an empty first page shows the nodata view instead
     * of building an adapter.
     */
    @FragmentArg
    int id1;
    @ViewById
    RecyclerView recyclerview;
    @ViewById
    View nodata;
    /**
     * Never assigned, so clearData only nulls it when it is already null.
     */
    List<DocumentInquirySentItem.DataEntity.Item> sendData;
    /**
     * The list the adapter shows. Null means no page has been accepted yet, so the next matching
     * reply becomes the first page instead of being appended.
     */
    List<MRDocList.DataEntity.Item> receivedData;
    private MRDocListAdapter mAdapter;
    /**
     * Set by the search dialog's confirm button and cleared by onRefresh, so the footer pages
     * search results until the plain list is reloaded.
     */
    private boolean isInSearchMode = false;
    /**
     * Wraps mAdapter to add the load-more footer; this wrapper, not mAdapter, is the adapter set
     * on the RecyclerView.
     */
    private Bookends<MRDocListAdapter> bmAdapter;

    /**
     * Runs once the views are bound: it sets up the list and the footer, then starts the plain
     * listing load.
     */
    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        // The footer loads the next page, either of the search results or of the plain list
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isInSearchMode) {
                    queryData();
                } else {
                    loadData();
                }
            }
        });

        initRefreshLayout();
        initProgressContainer();
        loadData();
    }

    /**
     * Resets paging to the start. isRefreshing makes parseJson clear the old rows when the reply
     * arrives, so the first page replaces the list instead of extending it.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        isInSearchMode = false;
        pageInfo.pageIndex = 0;
        pageInfo.pageCount = 1;
        nextPage = 0;
        // A new request replaces any pending page load; its reply no longer matches HOST_DATA.
        isLoading = false;
        loadData();
    }

    /**
     * Drops the list and both adapters so that parseJson's first-page branch rebuilds them. It
     * also resets isRefreshing, so only the first reply after a refresh clears the list.
     */
    void clearData() {
        isRefreshing = false;
        if (receivedData != null) {
            receivedData.clear();
            receivedData = null;
        }
        if (sendData != null) {
            sendData.clear();
            sendData = null;
        }
        mAdapter = null;
        bmAdapter = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_document_inquiry_pop, menu);
    }

    /**
     * Handles the search and refresh actions; any other item falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_search:
                showQueryDialog();
                return true;
            case R.id.action_refresh:
                onRefresh();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Inflates the filter layout, keeps references to its four text fields and wires the buttons.
     * The positive button starts a fresh search from page 0 with the same resets as onRefresh,
     * except for isLoading. The neutral and negative buttons only log here.
     */
    private void setupQueryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.document_mrc_selectors, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        sTitle = (TextView) view.findViewById(R.id.title);
        mReceiveDocNum = (TextView) view.findViewById(R.id.receiveDocNum);
        mSendDocNum = (TextView) view.findViewById(R.id.sendDocNum);
        mSendUnitName = (TextView) view.findViewById(R.id.sendUnitName);

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isRefreshing = true;
                isInSearchMode = true;
                pageInfo.pageIndex = 0;
                pageInfo.pageCount = 1;
                nextPage = 0;
                queryData();
            }
        });

        builder.setNeutralButton("重置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloudOALog.v("setNeutralButton 重置");
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                CloudOALog.v("setNegativeButton 取消");
            }
        });

        builder.setView(view);
        queryDialog = builder.create();
    }

    private void showQueryDialog() {
        if (queryDialog == null) {
            setupQueryDialog();
        }

        // getButton returns the button only once the dialog has been created, so show() must come
        // before it.
        queryDialog.show();
        // Replace the neutral button's listener so that resetting does not close the dialog
        Button button = queryDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        button.setOnClickListener(new RCustomListener(queryDialog));
    }

    /**
     * Unlike loadData this does not check isLoading (postRequest still sets it), so repeated taps
     * can send overlapping requests.
     */
    public void queryData() {
        // Sends the same action, page size and nextPage as loadData, plus the current text of the
        // four filter fields.
        showProgressContainer();
        RequestParams params = new RequestParams();

        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);

        params.put("action", "get_sign_rec");
        params.put("title", sTitle.getText());
        params.put("docNo", mReceiveDocNum.getText());
        params.put("sendDocNum", mSendDocNum.getText());
        params.put("sendUnitName", mSendUnitName.getText());

        // Re-deriving HOST_DATA makes this request's URL the one that parseJson matches replies
        // against.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();

        postRequest(HOST_DATA, params, HOST_DATA);
    }

    /**
     * Ignored while isLoading is set. parseJson clears the flag on any reply, and onRefresh clears
     * it to force a new request.
     */
    public void loadData() {
        if (!isLoading) {
            isLoading = true;
        } else {
            return;
        }

        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_sign_rec");
        params.put("pageIndex", nextPage);

        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject response, String url) throws JSONException {
        // The progress view, isLoading and the refresh indicator are reset for every reply, even
        // one whose URL no longer matches HOST_DATA.
        try {
            hideProgressContainer();
            isLoading = false;
            setRefreshing(false);
            String sJson = "" + response;
            CloudOALog.d(sJson);

            // Replies from superseded requests skip the list update but still reach the visibility
            // check after the try block.
            if (HOST_DATA.equals(url)) {
                // After a refresh or a new search the old rows are dropped first, so this reply
                // becomes the first page.
                if (isRefreshing) {
                    clearData();
                }
                List<MRDocList.DataEntity.Item> rData = null;
                MRDocList receivedDocuments = gson.fromJson(sJson, MRDocList.class);
                rData = receivedDocuments.getData().getData();
                CloudOALog.v(receivedDocuments.getData().getPageIndex() + "/" + receivedDocuments.getData().getPageCount());
                pageInfo.pageCount = receivedDocuments.getData().getPageCount();
                pageInfo.pageIndex = receivedDocuments.getData().getPageIndex();
                // nextPage wraps to 0 after the last page. Example: with pageCount 3, pages 0 and
                // 1 leave nextPage at 1 and then 2; page 2 makes it 3, which is >= 3, so it
                // becomes 0.
                if (++nextPage >= pageInfo.pageCount) {
                    nextPage = 0;
                }

                CloudOALog.d("nextPage = " + nextPage);
                CloudOALog.d("receivedData is null? = " + (receivedData == null) + "\n sendData  is null? = " +
                        (sendData == null));

                CloudOALog.d("rData is null? = " + (rData == null));

                // For the first accepted page, the parsed list itself becomes the backing list, so
                // later addAll calls extend the adapter's data directly.
                if (receivedData == null) {
                    receivedData = rData;

                    if (id1 == 0 && (receivedData == null || receivedData.size() <= 0)) {
                        nodata.setVisibility(View.VISIBLE);
                    } else {
                        nodata.setVisibility(View.GONE);
                        mAdapter = new MRDocListAdapter(receivedData);
                        CloudOALog.d("rv setAdapter" + mAdapter);

                        bmAdapter = addHeaderFooter();
                        recyclerview.setAdapter(bmAdapter);
                    }
                } else {
                    // Later pages are appended. A null or empty page leaves the rows unchanged but
                    // still updates the footer.
                    if (rData != null && !rData.isEmpty()) {
                        receivedData.addAll(rData);
                    }

                    // Hides the footer on the last page; for example, pageIndex 2 with pageCount 3
                    // gives 3 >= 3.
                    if ((pageInfo.pageIndex + 1) >= pageInfo.pageCount) {
                        bmAdapter.setFooterVisibility(false);
                    }
                    bmAdapter.notifyDataSetChanged();
                }

            }
        } catch (JsonSyntaxException e) {
            // A malformed reply is only printed, and the visibility check below still runs.
            e.printStackTrace();
        }

        // Runs after every reply. The final choice between the list and nodata rests only on
        // whether any rows are held, and it overrides the choice made above.
        if (receivedData != null && receivedData.size() > 0) {
            recyclerview.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            recyclerview.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the bmAdapter field as well as returning it. The footer is attached only when more
     * pages exist: pageIndex 0 with pageCount 1 gives 1 < 1, which is false, so a single-page
     * result has no footer.
     */
    Bookends<MRDocListAdapter> addHeaderFooter() {
        bmAdapter = new Bookends<>(mAdapter);

        if ((pageInfo.pageIndex + 1) < pageInfo.pageCount) {
            bmAdapter.addFooter(footer);
            bmAdapter.setFooterVisibility(true);
        }
        return bmAdapter;
    }

    /**
     * Clears all four filter fields. It is attached directly to the neutral button after show().
     */
    class RCustomListener implements View.OnClickListener {
        private final Dialog dialog;

        public RCustomListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            CloudOALog.v("RCustomListener 重置");
            sTitle.setText("");
            mReceiveDocNum.setText("");
            mSendDocNum.setText("");
            mSendUnitName.setText("");
        }
    }

}
