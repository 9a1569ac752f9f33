/*
 * Shows one received or sent item as a list of attachments under a header, and lets the user
 * forward it or reply to it. id3 picks the mode: 0 loads by id1 with the inbox menu, and any other
 * value loads by id2 with reply hidden. Each request gets a timestamped URL that is also its tag,
 * stored in HOST_DATA, HOST_REPLY or HOST_NOTICE_FORWARD, and parseJson compares the returned tag
 * with these fields to tell the answers apart. Forward receivers come from the static selection
 * map in SelectorPersonListFragment.
 */
package cn.brilelix.goa.filedp;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorInfiniteListAdapter;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.filedp.model.FileDpInboxItemDetail;
import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Loger;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.json.JSONObject;

@EFragment
public class InboxDetailFragment
        extends RefreshBaseListFragment
{
    Menu actionMenu;
    /**
     * Inflated once in init and filled by refreshHeader after each successful detail load.
     */
    private LinearLayout header;

    @FragmentArg
    int id1;//收件 recFileId
    @FragmentArg
    int id2;//发件 sendId
    /**
     * 0 selects the inbox action and id1, and any other value selects the sent-item action and
     * id2; it also decides which menu is inflated.
     */
    @FragmentArg
    int id3;//0:收件箱详情 1:发文详情
    /**
     * 获取 data 字段
     */
    FileDpInboxItemDetail data;

    /**
     * A timestamp is added to each URL; the URL is also the request tag that parseJson matches, so
     * it is built before each request. Empty until then, so the detail's answer is not taken for one.
     */
    String HOST_NOTICE_FORWARD = "";//转发服务器地址
    String HOST_REPLY = ""; //回复

    @AfterViews
    void init() {
        setHasOptionsMenu(true);
        header = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_recfile_detail_header, null);
        // The header goes in before parseJson sets any adapter, because ListView on older Android
        // versions rejects headers added after setAdapter.
        getListView().addHeaderView(header);
        initRefreshLayout();
        initProgressContainer();
        // The first load happens as soon as the views exist; later loads come only from
        // pull-to-refresh.
        loadData();
    }

    @Override
    public void onRefresh() {
        // The flag tells parseJson to drop the old data when the detail answer arrives. If a load
        // is already running, loadData does nothing and the flag waits for that load's answer.
        isRefreshing = true;
        loadData();
    }

    /**
     * Resets the refresh flag along with the data, so only the first answer after a refresh clears
     * anything.
     */
    private void clearData() {
        isRefreshing = false;
        if (data != null) {
            data = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inbox detail gets the forward-and-reply menu; any other mode reuses the forward menu and
        // hides its approval-records and reply items.
        if (id3 == 0) {
            inflater.inflate(R.menu.menu_forward_reply_pop, menu);
        } else {
            inflater.inflate(R.menu.menu_forward_pop, menu);
            menu.findItem(R.id.action_approve_records).setVisible(false);
            menu.findItem(R.id.action_reply).setVisible(false);
        }
        this.actionMenu = menu;
    }


    /**
     * 转发
     */
    private void postForward() {
        // Builds a JSON array by hand from the selected users: each value is serialized with gson
        // and the values are joined by commas, so two users give "[{...},{...}]" and none gives
        // "[]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        if (SelectorPersonListFragment.sChoosedUserMap != null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
            int i = 0;
            for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                builder.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key)));
                i++;
                if (i < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                    builder.append(",");
                }
            }
        }
        builder.append("]");

        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "forwardFile");
        params.put("sendId", id2);
        params.put("receivers", builder.toString());

        HOST_NOTICE_FORWARD = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_NOTICE_FORWARD, params, HOST_NOTICE_FORWARD);

        // Empties the shared selection right after posting, so the next forward dialog starts with
        // no receivers.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    @OptionsItem(R.id.action_forward)
    void showForwardDialog() {
        AlertDialog.Builder forwardDialog = new AlertDialog.Builder(getActivity());

        forwardDialog.setPositiveButton("转发", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //提交服务器
                StringBuilder builder = new StringBuilder();
                // Builds the same text as postForward but without the closing bracket, only to
                // test for a choice: no users leave "[" (length 1), and one user gives at least
                // "[{}" (length 3), so a length above 2 means at least one receiver.
                builder.append("[");
                if (SelectorPersonListFragment.sChoosedUserMap != null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
                    int count = 0;
                    for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                        builder.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(key)));
                        count++;
                        if (count < SelectorPersonListFragment.sChoosedUserMap.keySet().size()) {
                            builder.append(",");
                        }
                    }
                }
                if (builder.length() > 2) {
                    postForward();
                    Loger.d("qyn" + builder.toString());
                } else {
                    ToastUtils.showShort("请选择接收人！");
                }
            }
        });

        forwardDialog.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        View view = getActivity().getLayoutInflater().inflate(R.layout.filedp_dialog_forward, null);
        forwardDialog.setView(view);

        // Turns on sIsOrganSelectable and publishes the dialog's label through a static field of
        // SelectorPersonListFragment instead of keeping it in this fragment.
        SelectorInfiniteListAdapter.sIsOrganSelectable = true;
        SelectorPersonListFragment.chooseUser = (TextView) view.findViewById(R.id.choosed);
        SelectorPersonListFragment.chooseUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectorFragment();
            }
        });
        // Shows any receivers still left in the shared map, each name followed by ", ", so two
        // users give "A, B, ".
        if (SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");
            for (String key : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(key).getName() + ", ");
            }
        }
        forwardDialog.create().show();
    }
    /**
     * 回复
     */
    private void postReply(String content) {
        RequestParams params = new RequestParams();
        params.put("action", "recReply");
        params.put("recFileId", id1);
        params.put("replyContent", content);

        HOST_REPLY = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_REPLY, params, HOST_REPLY);
    }

    @OptionsItem(R.id.action_reply)
    void showReplyDialog() {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_reply, null);
        final EditText reply = (EditText) view.findViewById(R.id.reply);
        dialog.setView(view);

        dialog.setPositiveButton("回复", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // EditText.length() counts characters, so 400 is allowed and 401 is refused; the
                // dialog still closes after either warning toast and the typed text is lost.
                if (reply.length() > 400) {
                    ToastUtils.showLong("回复内容不能超过400字");
                } else if (reply.length() <= 0) {
                    ToastUtils.showLong("回复内容不能为空");
                } else {
                    //提交服务器
                    postReply(reply.getText().toString());
                }
            }
        });

        dialog.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }


    private void showSelectorFragment() {
        SelectorFragment selectorFragment = new SelectorFragment();
        // Scope 0, cross-department choice and external members are passed as given, and the
        // selector is added to the child fragment manager under the tag "selectors".
        selectorFragment.setScope(0);
        selectorFragment.setCrossDept(true);//是否可跨部门选择
        selectorFragment.setIsContainsExternal(true);//是否包含外部成员
        selectorFragment.show(getChildFragmentManager(), "selectors");
    }

    /**
     * Fills the header from the loaded detail; detailInfo is rendered as HTML only when it is
     * non-empty, and otherwise the null or empty value is set as is.
     */
    private void refreshHeader(FileDpInboxItemDetail data) {
        ((TextView) header.findViewById(R.id.title)).setText(data.getFileTitle());
        ((TextView) header.findViewById(R.id.recPersonNames)).setText(data.getRecPersonNames());
        ((TextView) header.findViewById(R.id.sendPersonName)).setText(data.getCreatePersonName());
        ((TextView) header.findViewById(R.id.sendDate)).setText(data.getSendDate());
        ((TextView) header.findViewById(R.id.detailInfo)).
                setText((data.getDetailInfo() != null && !data.getDetailInfo().isEmpty()) ?
                        Html.fromHtml(data.getDetailInfo()) : data.getDetailInfo());
    }

    private void loadData() {
        CloudOALog.d("recFileId = " + id1);
        // Ignores calls while a request is out; isLoading is cleared at the start of parseJson for
        // every answer, reply and forward answers included.
        if (!isLoading) {
            isLoading = true;
            //内容显示
            showProgressContainer();
            RequestParams params = new RequestParams();
            // id3 0 asks for the received item by id1, and any other value asks for the sent item
            // by id2; ids go as strings here, while postForward and postReply pass ints.
            if (id3 == 0) {
                params.put("action", "get_filedp_show");
                params.put("recFileId", String.valueOf(id1));
            } else {
                params.put("action", "get_send_filedp_show");
                params.put("sendId", String.valueOf(id2));
            }

            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            CloudOALog.d("HOST_DATA = " + HOST_DATA);
            networkImpl.loadData(HOST_DATA, params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int statusCode, JSONObject result, String url) {
        try {
            // The state resets come first inside the try, so even a malformed answer stops the
            // spinner and the refresh animation and unblocks loadData.
            isLoading = false;
            setRefreshing(false);
            dismissProgressContainer();

            // Branches are tried in the order reply, forward, detail. Each compares the answer's
            // URL with the current tag, so an answer to an earlier request whose tag has since
            // been replaced matches nothing and is dropped.
            if (HOST_REPLY.equals(url)) {
                CloudOALog.d("HOST_NOTICE_FORWARD ->" + result);
                int status = result.getInt("status");
                if (status == 1) {
                    ToastUtils.showShort("回复成功!");
                } else {
                    String desc = result.getString("desc");
                    if (desc == null) desc = "回复失败!";
                    ToastUtils.showShort(desc);
                }
            } else if (HOST_NOTICE_FORWARD.equals(url)) {
                CloudOALog.d("HOST_NOTICE_FORWARD ->" + result);
                int status = result.getInt("status");
                if (status == 1) {
                    ToastUtils.showShort("转发成功!");
                } else {
                    String desc = result.getString("desc");
                    if (desc == null) desc = "转发失败!";
                    ToastUtils.showShort(desc);
                }
            } else if (url.equals(HOST_DATA)) {
                // Old detail is dropped only on a refresh, just before the new detail is parsed.
                if (isRefreshing) {
                    clearData();
                }

                int status = result.getInt("status");
                if (status == 1) {
                    JSONObject dataJson = result.getJSONObject("data");
                    // Concatenating with "" turns the JSONObject into its JSON text for gson.
                    FileDpInboxItemDetail data = gson.fromJson("" + dataJson, FileDpInboxItemDetail.class);
                    this.data = data;

                    setListAdapter(new GeneralAttachesAdapter<>(getActivity(), this, this.data.getAttachs()));
                    CloudOALog.v("title = " + data.getFileTitle());
                    for (AttachesEntity attachesEntity : this.data.getAttachs()) {
                        CloudOALog.v("FileName:" + attachesEntity.getFileName());
                    }
                    refreshHeader(data);
                } else {
                    String desc = result.getString("desc");
                    if (desc == null) desc = "转发失败!";
                    ToastUtils.showShort(desc);
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing key or a parse error, is printed and otherwise
            // ignored, and no toast is shown.
            e.printStackTrace();
        }
    }
}
