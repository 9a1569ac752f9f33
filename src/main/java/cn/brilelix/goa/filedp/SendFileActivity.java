/*
 * Collects a title, a text and an optional attachment, then posts them with the receivers chosen
 * in the shared selector map. The popup either starts a system picker, whose result sets file, or
 * clears file. sendFile checks title and receivers, builds multipart params and tags the request
 * with its own URL. parseJson accepts only the response carrying that tag and, on status 1,
 * empties the selector map and closes.
 */
package cn.brilelix.goa.filedp;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorInfiniteListAdapter;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

/**
 * Sends a new file (title, text, one optional attachment) to the persons chosen in the selector.
 */
@EActivity(R.layout.activity_send_file)
public class SendFileActivity extends BaseActivity {

    /**
     * Request code for the picker; onActivityResult ignores results with any other code.
     */
    static final int CHOOSE_FILE = 1;

    TextView mailTitle, content, chooseFile, selectReceiver;

    /**
     * The chosen attachment, or null to send none.
     */
    private Uri file;

    void showChooseFileMenu(View view) {
        PopupMenu menu = new PopupMenu(this, view);
        menu.getMenuInflater().inflate(R.menu.menu_choose_file, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_choose_file) {
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    // Any MIME type is allowed; CATEGORY_OPENABLE asks only for URIs that
                    // openInputStream can read.
                    i.setType("*/*");
                    startActivityForResult(Intent.createChooser(i, "文件选择器"), CHOOSE_FILE);
                } else {
                    // Any other menu item removes the attachment.
                    file = null;
                    chooseFile.setText("");
                }
                return true;
            }
        });
        menu.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without a URI leaves the earlier choice in place.
        if (requestCode == CHOOSE_FILE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            file = data.getData();
            // The URI's last path segment is shown here and later sent as the upload's file name.
            chooseFile.setText(file.getLastPathSegment());
        }
    }

    void selectReceiver() {
        // The selector is configured through static fields, so these are set before show() and
        // stay set for later selectors.
        SelectorPersonListFragment.chooseUser = selectReceiver;
        SelectorInfiniteListAdapter.sIsOrganSelectable = false;
        SelectorFragment selectorFragment = new SelectorFragment();
        selectorFragment.setScope(0);
        selectorFragment.setCrossDept(true);
        selectorFragment.show(getSupportFragmentManager(), "selectors");
    }

    void sendFile() {
        // Only the check trims; the title is sent as typed.
        if (mailTitle.getText().toString().trim().isEmpty()) {
            ToastUtils.showShort("标题不能为空");
            return;
        }
        if (SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
            ToastUtils.showShort("请选择接收人！");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("action", "sendFile");
        params.put("fileTitle", mailTitle.getText().toString());
        params.put("detailInfo", content.getText().toString());
        // Receivers go as a JSON array built from the map's values.
        params.put("receivers", gson.toJson(new ArrayList<>(SelectorPersonListFragment.sChoosedUserMap.values())));
        if (file != null) {
            try {
                params.put("file", getContentResolver().openInputStream(file), file.getLastPathSegment());
            } catch (FileNotFoundException e) {
                ToastUtils.showShort("附件无法读取");
                return;
            }
        }
        showProgressBar(true);
        // The timestamp makes each send's URL distinct; the same string is the request tag that
        // parseJson compares.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String host) {
        // Hidden for every response; a status other than 1 keeps the activity open with its form
        // filled.
        hideProgressBar();
        if (json != null && HOST_DATA.equals(host) && json.optInt("status") == 1) {
            // the selection is shared and static: the next form starts blank
            SelectorPersonListFragment.sChoosedUserMap.clear();
            showMiddleToast("发送成功");
            finish();
        }
    }
}
