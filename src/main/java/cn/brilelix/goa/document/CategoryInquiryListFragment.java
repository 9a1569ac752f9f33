/*
 * Shows a paged list of received documents (id1 == 0) or sent documents, fetched by POST from
 * Global.HOST, plus a search dialog that filters the same list. init sets up the list and the
 * dialog, then calls loadData. loadData and queryData both post to a new HOST_DATA, and parseJson
 * tells replies apart by comparing the response URL with HOST_DATA and the three option URLs. A
 * list reply either builds a fresh adapter, wrapped in Bookends with a "load more" footer, or
 * appends to the lists already held. Option replies fill the dialog's spinners, and nextPage,
 * pageInfo, isRefreshing and isLoading are shared across these paths.
 */
package cn.brilelix.goa.document;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.document.model.DocumentInquiryReceivedItem;
import cn.brilelix.goa.document.model.DocumentInquirySentItem;
import cn.brilelix.goa.document.model.Options;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fragment_base_recycle_list)
public class CategoryInquiryListFragment extends RefreshBaseFragment {

  //persist data
  List<DocumentInquirySentItem.DataEntity.Item> sendData;
  /**
   * For a given id1 only one of these is filled: receivedData when id1 is 0, sendData otherwise.
   * Both are null before the first list reply and after clearData, and parseJson uses that null
   * state to decide between building and appending.
   */
  List<DocumentInquiryReceivedItem.DataEntity.Item> receivedData;

  /**
   * mAdapter is built over both lists, one of them null, and bmAdapter wraps it to add the footer;
   * both are rebuilt whenever the held lists were null.
   */
  private CategoryInquiryListAdapter mAdapter;
  private Bookends<CategoryInquiryListAdapter> bmAdapter;

  /**
   * id1 is sent as typeId and picks the received (0) or sent layout, params and parsing;
   * tabTitleResId picks isPassRead in loadData.
   */
  @FragmentArg int id1;
  @FragmentArg int tabTitleResId;
  @ViewById RecyclerView recyclerview;
  @ViewById View nodata;

  /**
   * Decides whether a footer click pages the search (queryData) or the plain list (loadData). The
   * dialog's confirm button sets it and onRefresh clears it.
   */
  private boolean isInSearchMode = false;
  AlertDialog queryDialog;
  TextView sTitle;
  TextView sId;
  Spinner gwoSpinner;
  TextView startdate;
  TextView enddate;
  Spinner yearSpinner;
  Spinner dtoSpinner;
  Spinner dkoSpinner;
  List<Options.DataEntity> gwoList;
  List<Options.DataEntity> dtoList;
  List<Options.DataEntity> dkoList;
  List<String> years = new ArrayList<>();

  String DTO_API = "/getDocTypeOptions";
  /**
   * parseJson routes a reply by comparing its URL with the current value of these fields, so each
   * query method rebuilds its URL with a new Util.getTimestamp() value before sending.
   */
  String HOST_DTO_DATA = Global.HOST + DTO_API + "?etc=" + Util.getTimestamp();
  String GWOAPI = "/getGenerationWordOptions";
  String HOST_GWODATA = Global.HOST + GWOAPI + "?etc=" + Util.getTimestamp();
  String DKOAPI = "/getDocKindOptions";
  String HOST_DKODATA = Global.HOST + DKOAPI + "?etc=" + Util.getTimestamp();

  /**
   * Runs once the views are bound. The footer must exist before the first list reply builds
   * bmAdapter, and queryDialog must exist before the search menu item calls showQueryDialog.
   */
  @AfterViews void init() {
    setHasOptionsMenu(true);
    recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

    // The footer is the "load more" row; it continues whichever request type filled the list,
    // using nextPage for the page.
    footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
    footer.setOnClickListener(v -> {
      //load next page
      if (isInSearchMode) {
        queryData();
      } else {
        loadData();
      }
    });

    initRefreshLayout();
    initProgressContainer();
    setupQueryDialog();
    loadData();
  }

  /**
   * Resets paging to the first page and turns search mode off, so a refresh always reloads the
   * unfiltered list; isRefreshing makes the next reply replace the list instead of appending.
   */
  @Override public void onRefresh() {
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
   * Called by parseJson when isRefreshing is set, before the new page is stored. Nulling the lists
   * sends parseJson into the branch that builds a new adapter instead of appending. Resetting
   * isRefreshing makes later pages append. clear() also empties the list objects the old adapter
   * still holds.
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

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_fragment_document_inquiry_pop, menu);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The dialog is shown first, then its spinner options are requested for the layout id1
      // chose: DTO for received, GWO and DKO for sent. Each query method returns at once if its
      // list is already loaded and non-empty.
      case R.id.action_search:
        showQueryDialog();
        if (id1 == 0) {
          queryDTO();
        } else {
          queryGWO();
          queryDKO();
        }
        return true;
      case R.id.action_refresh:
        onRefresh();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  /**
   * The picked date goes to whichever TextView was stored in DatePickerFragment.date just before
   * this call.
   */
  public void showDatePickerDialog() {
    DialogFragment newFragment = new DatePickerFragment();
    newFragment.show(getChildFragmentManager(), "datePicker");
  }

  /**
   * 日期选择框
   */
  public static class DatePickerFragment extends DialogFragment
      implements DatePickerDialog.OnDateSetListener {
    /**
     * Static target for onDateSet. Each date field's touch listener assigns it right before
     * showing the picker.
     */
    public static TextView date;

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
      final Calendar c = Calendar.getInstance();
      int year = c.get(Calendar.YEAR);
      int month = c.get(Calendar.MONTH);
      int day = c.get(Calendar.DAY_OF_MONTH);
      return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override public void onDateSet(DatePicker view, int year, int month, int day) {
      // DatePickerDialog reports months from zero. A day 5 picked in the third month arrives as
      // month 2 and is written as year-3-5, with no zero padding.
      month += 1;
      CloudOALog.v(year + "-" + month + "-" + day);
      date.setText(year + "-" + month + "-" + day);
    }
  }

  /**
   * 初始化查询选择框
   */
  private void setupQueryDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    View view;

    // The received layout holds dto_spinner; the other layout holds gwo_spinner and dko_spinner.
    // Only the spinners matching id1 are looked up below, and queryData and the reset listeners
    // follow the same id1 split.
    if (id1 == 0) {
      view = inflater.inflate(R.layout.document_inquiry_selectors_received, null);
    } else {
      view = inflater.inflate(R.layout.document_inquiry_selectors, null);
    }

    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    view.setLayoutParams(lp);

    sTitle = (TextView) view.findViewById(R.id.title);
    sId = (TextView) view.findViewById(R.id.id);
    startdate = (TextView) view.findViewById(R.id.startdate);
    // TYPE_NULL keeps the soft keyboard away, so the date can only be set through the picker. The
    // listener consumes ACTION_UP. v.findViewById with v's own id returns v itself.
    startdate.setInputType(InputType.TYPE_NULL);
    startdate.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        DatePickerFragment.date = (TextView) v.findViewById(R.id.startdate);
        showDatePickerDialog();
        return true;
      }
      return false;
    });
    enddate = (TextView) view.findViewById(R.id.enddate);
    enddate.setInputType(InputType.TYPE_NULL);
    enddate.setOnTouchListener((v, event) -> {
      if (event.getAction() == MotionEvent.ACTION_UP) {
        DatePickerFragment.date = (TextView) v.findViewById(R.id.enddate);
        showDatePickerDialog();
        return true;
      }
      return false;
    });

    if (id1 == 0) {
      dtoSpinner = (Spinner) view.findViewById(R.id.dto_spinner);
    } else {
      gwoSpinner = (Spinner) view.findViewById(R.id.gwo_spinner);
      dkoSpinner = (Spinner) view.findViewById(R.id.dko_spinner);
    }

    yearSpinner = (Spinner) view.findViewById(R.id.year_spinner);
    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
    // The list runs from the current year down to 2002, and "年份" is then inserted at position 0 as
    // a prompt. If the current year is Y, positions 1 to Y-2001 hold Y down to 2002, and queryData
    // treats position 0 as no year.
    for (int year = currentYear; year >= 2002; year--) {
      years.add(String.valueOf(year));
    }
    years.add(0, "年份");
    ArrayAdapter<String> yearsAdapter =
        new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, years);

    yearsAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
    yearSpinner.setAdapter(yearsAdapter);

    // Confirming starts a search at page 0. isRefreshing makes the first search reply replace the
    // list, and search mode stays on so the footer pages the search. isLoading is not checked
    // here.
    builder.setPositiveButton("确定", (dialog, which) -> {
      isRefreshing = true;
      isInSearchMode = true;
      pageInfo.pageIndex = 0;
      pageInfo.pageCount = 1;
      nextPage = 0;
      queryData();
    });
    // These handlers only log. The reset itself is attached in showQueryDialog, after the dialog
    // exists.
    builder.setNeutralButton("重置", (dialog, which) -> {
      CloudOALog.v("setNeutralButton 重置");
    });
    builder.setNegativeButton("取消", (dialog, which) -> {
      CloudOALog.v("setNegativeButton 取消");
    });

    builder.setView(view);
    queryDialog = builder.create();
  }

  private void showQueryDialog() {
    queryDialog.show();
    // The buttons can be fetched only after show(). Replacing the neutral button's click listener
    // skips AlertDialog's automatic dismiss, so "重置" clears the fields and leaves the dialog open.
    Button nButton = queryDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
    if (id1 == 0) {
      nButton.setOnClickListener(new RCustomListener(queryDialog));
    } else {
      nButton.setOnClickListener(new CustomListener(queryDialog));
    }
  }

  /**
   * Requests one page of the unfiltered list, with nextPage as pageIndex. isPassRead is 0 for the
   * handled tab and 1 for the read tab; other tabs omit it.
   */
  public void loadData() {

    // Guards against overlapping list requests; isLoading is cleared when a list reply is parsed,
    // and by a refresh.
    if (!isLoading) {
      isLoading = true;
    } else {
      return;
    }

    showProgressContainer();

    RequestParams params = new RequestParams();
    params.put("pageSize", "10");
    params.put("action", "get_document_handled");
    params.put("typeId", id1);
    params.put("pageIndex", nextPage);
    if (tabTitleResId == R.string.documents_handled_tab_title) {
      params.put("isPassRead", 0);
    } else if (tabTitleResId == R.string.documents_read_tab_title) {
      params.put("isPassRead", 1);
    }

    // Reassigned before every list request, so parseJson matches only the reply whose URL equals
    // the latest one.
    HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    postRequest(HOST_DATA, params, HOST_DATA);
  }

  /**
   * Loads the document-type options for the received layout. The options go through the network
   * helper rather than postRequest, and the reply lands in parseJson's HOST_DTO_DATA branch.
   */
  public void queryDTO() {
    if (dtoList != null && dtoList.size() > 0) {
      return;
    } else {
      // The options requests leave isLoading alone, so a loadData call still requests while the
      // options load.
      showProgressContainer();
    }
    RequestParams params = new RequestParams();
    params.put("pageSize", "10");

    HOST_DTO_DATA = Global.HOST + DTO_API + "?etc=" + Util.getTimestamp();
    getNetworkImpl().loadData(HOST_DTO_DATA, params, HOST_DTO_DATA);
  }

  /**
   * Same as queryDTO, for the generation-word options; the reply fills gwoSpinner in parseJson.
   */
  public void queryGWO() {
    if (gwoList != null && gwoList.size() > 0) {
      return;
    } else {
      showProgressContainer();
    }
    RequestParams params = new RequestParams();
    params.put("pageSize", "10");

    HOST_GWODATA = Global.HOST + GWOAPI + "?etc=" + Util.getTimestamp();
    getNetworkImpl().loadData(HOST_GWODATA, params, HOST_GWODATA);
  }

  /**
   * Same pattern for the document-kind options; parseJson inserts a prompt entry ahead of the
   * reply's items.
   */
  public void queryDKO() {
    if (dkoList != null && dkoList.size() > 0) {
      return;
    } else {
      showProgressContainer();
    }
    RequestParams params = new RequestParams();
    params.put("pageSize", "10");

    HOST_DKODATA = Global.HOST + DKOAPI + "?etc=" + Util.getTimestamp();
    getNetworkImpl().loadData(HOST_DKODATA, params, HOST_DKODATA);
  }

  /**
   * Requests one page of the filtered list, with no isLoading guard. An unset filter is sent as an
   * empty string. id1 picks the param names: docNo, sendYear and docTypeId for received; docNum,
   * docYear, docKind and organGenerationWordId otherwise.
   */
  public void queryData() {
    showProgressContainer();

    RequestParams params = new RequestParams();
    params.put("pageSize", "10");
    params.put("pageIndex", nextPage);
    params.put("action", "get_document_handled");
    params.put("docTitle", sTitle.getText());
    if (id1 == 0) {
      params.put("docNo", sId.getText());
    } else {
      params.put("docNum", sId.getText());
    }

    //年份
    String sYear = "";
    // Position 0 is the "年份" prompt added in setupQueryDialog, so it sends an empty year.
    if (yearSpinner.getSelectedItemPosition() != 0) {
      sYear = String.valueOf(yearSpinner.getSelectedItem());
    }
    if (id1 == 0) {
      params.put("sendYear", sYear);
    } else {
      params.put("docYear", sYear);
    }

    //公文种类
    if (id1 == 0) {
      String sDocTypeId = "";
      // Position 0 is treated as "no type": like the GWO list, the DTO list starts with the
      // server's prompt entry; only the DKO list gets its placeholder in parseJson.
      if (dtoSpinner.getSelectedItemPosition() != 0) {
        Options.DataEntity dtoData = (Options.DataEntity) dtoSpinner.getSelectedItem();
        sDocTypeId = dtoData.getValue();
      }
      params.put("docTypeId", sDocTypeId);
    } else {
      String sDocKind = "";
      // Position 0 here is the "文种" entry that parseJson inserts, which carries no value.
      if (dkoSpinner.getSelectedItemPosition() != 0) {
        Options.DataEntity dkData = (Options.DataEntity) dkoSpinner.getSelectedItem();
        sDocKind = dkData.getValue();
      }
      params.put("docKind", sDocKind);
    }

    //代字
    if (id1 != 0) {
      String sGenerationWordId = "";
      if (gwoSpinner.getSelectedItemPosition() != 0) {
        Options.DataEntity gwoData = (Options.DataEntity) gwoSpinner.getSelectedItem();
        sGenerationWordId = gwoData.getValue();
      }
      params.put("organGenerationWordId", sGenerationWordId);
    }

    params.put("startDate", startdate.getText());
    params.put("endDate", enddate.getText());
    params.put("typeId", id1);

    HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    postRequest(HOST_DATA, params, HOST_DATA);
  }

  /**
   * Routes each reply by its request URL: the three option branches fill spinners, and the
   * HOST_DATA branch updates the list. Only the list branch clears isLoading. A
   * JsonSyntaxException is printed and the reply is dropped.
   */
  @Override public void parseJson(int statusCode, JSONObject data, String responseURL)
      throws JSONException {
    try {
      // String concatenation gives the JSONObject's JSON text, or "null" when data is null.
      String responseString = data + "";
      if (HOST_GWODATA.equals(responseURL)) {
        hideProgressContainer();
        CloudOALog.v("HOST_GWODATA");
        Options gwo = gson.fromJson(responseString, Options.class);
        if (gwo != null && gwo.getData() != null) {
          gwoList = gwo.getData();
          ArrayAdapter<Options.DataEntity> gwoAdapter =
              new ArrayAdapter<Options.DataEntity>(getActivity(), R.layout.spinner_item, gwoList);
          gwoAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
          gwoSpinner.setAdapter(gwoAdapter);

          for (Options.DataEntity gwoItem : gwo.getData()) {
            CloudOALog.v("title = " + gwoItem.getText());
          }
        }
      } else if (HOST_DTO_DATA.equals(responseURL)) {
        hideProgressContainer();
        CloudOALog.v("HOST_DTODATA");
        Options dto = gson.fromJson(responseString, Options.class);
        if (dto != null && dto.getData() != null) {
          dtoList = dto.getData();
          ArrayAdapter<Options.DataEntity> dtoAdapter =
              new ArrayAdapter<Options.DataEntity>(getActivity(), R.layout.spinner_item, dtoList);
          dtoAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
          dtoSpinner.setAdapter(dtoAdapter);

          for (Options.DataEntity dtoItem : dto.getData()) {
            CloudOALog.v("title = " + dtoItem.getText());
          }
        }
      } else if (HOST_DKODATA.equals(responseURL)) {
        hideProgressContainer();
        CloudOALog.v("HOST_DKODATA");
        Options dko = gson.fromJson(responseString, Options.class);
        if (dko != null && dko.getData() != null) {
          Options.DataEntity dkEntity = new Options.DataEntity();
          dkEntity.setText("文种");
          // The prompt entry sits at position 0, so position 0 means no kind in queryData and in
          // the reset listener.
          dko.getData().add(0, dkEntity);
          dkoList = dko.getData();
          ArrayAdapter<Options.DataEntity> dkoAdapter =
              new ArrayAdapter<Options.DataEntity>(getActivity(), R.layout.spinner_item, dkoList);
          dkoAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
          dkoSpinner.setAdapter(dkoAdapter);

          for (Options.DataEntity dkoItem : dko.getData()) {
            CloudOALog.v("title = " + dkoItem.getText());
          }
        }
      } else if (HOST_DATA.equals(responseURL)) {
        hideProgressContainer();
        isLoading = false;
        setRefreshing(isLoading);

        // Set by onRefresh or by the search confirm button, so the first page of a new list
        // replaces the old one.
        if (isRefreshing) {
          clearData();
        }

        List<DocumentInquiryReceivedItem.DataEntity.Item> rData = null;
        List<DocumentInquirySentItem.DataEntity.Item> sData = null;

        if (id1 == 0) { //已收文
          DocumentInquiryReceivedItem reItem =
              gson.fromJson(responseString, DocumentInquiryReceivedItem.class);
          rData = reItem.getData().getData();

          CloudOALog.v(reItem.getData().getPageIndex() + "/" + reItem.getData().getPageCount());
          pageInfo.pageCount = reItem.getData().getPageCount();
          pageInfo.pageIndex = reItem.getData().getPageIndex();
        } else { //已发文
          DocumentInquirySentItem siItem =
              gson.fromJson(responseString, DocumentInquirySentItem.class);
          sData = siItem.getData().getData();

          CloudOALog.v(siItem.getData().getPageIndex() + "/" + siItem.getData().getPageCount());
          pageInfo.pageCount = siItem.getData().getPageCount();
          pageInfo.pageIndex = siItem.getData().getPageIndex();
        }

        // nextPage counts replies and wraps at pageCount. With pageCount 3 it goes 1, 2, then 3,
        // which is >= 3, so it becomes 0.
        nextPage++;
        if (nextPage >= pageInfo.pageCount) {
          nextPage = 0;
        }
        CloudOALog.d("nextPage = " + nextPage);

        CloudOALog.d("receivedData is null? = "
            + (receivedData == null)
            + "\n"
            + " sendData  is null? = "
            + (sendData == null));
        CloudOALog.d("rData is null? = "
            + (rData == null)
            + "\n"
            + " sData  is null? = "
            + (sData == null));

        // Both lists are null on the first page and after clearData. When the needed list is null
        // or empty, the "no data" view is shown instead of an adapter.
        if (receivedData == null && sendData == null) {
          receivedData = rData;
          sendData = sData;

          if ((id1 == 0 && (receivedData == null || receivedData.size() <= 0))
              || (id1 == 1 && (sendData == null || sendData.size() <= 0))) {
            nodata.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
          } else {
            nodata.setVisibility(View.GONE);
            if (recyclerview != null && recyclerview.isAttachedToWindow()) {
              recyclerview.setVisibility(View.VISIBLE);
            }
            // The adapter keeps these list objects, so later appends to them show after
            // notifyDataSetChanged.
            mAdapter = new CategoryInquiryListAdapter(receivedData, sendData);
            CloudOALog.d("rv setAdapter" + mAdapter);
            bmAdapter = addHeaderFooter();
            recyclerview.setAdapter(bmAdapter);
          }
        } else {
          nodata.setVisibility(View.GONE);
          if (recyclerview != null && recyclerview.isAttachedToWindow()) {
            recyclerview.setVisibility(View.VISIBLE);
          }

          // Later pages are appended in place to the lists the adapter already holds.
          if (rData != null && !rData.isEmpty()) {
            receivedData.addAll(rData);
          }
          if (sData != null && !sData.isEmpty()) {
            sendData.addAll(sData);
          }

          // pageIndex counts from 0. With pageCount 3, a reply at index 2 hides the footer.
          if ((pageInfo.pageIndex + 1) >= pageInfo.pageCount) {
            bmAdapter.setFooterVisibility(false);
          }

          bmAdapter.notifyDataSetChanged();
        }
      }
    } catch (JsonSyntaxException ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The footer is added only when more pages remain. A single-page reply (index 0, count 1) gives
   * 0 + 1 < 1, which is false, so no footer is added.
   */
  Bookends<CategoryInquiryListAdapter> addHeaderFooter() {
    CloudOALog.d("");

    bmAdapter = new Bookends<>(mAdapter);

    // add footer
    if ((pageInfo.pageIndex + 1) < pageInfo.pageCount) {
      bmAdapter.addFooter(footer);
      bmAdapter.setFooterVisibility(true);
    }

    return bmAdapter;
  }

  /**
   * Reset action for the sent layout. It clears the text filters and moves each spinner to
   * position 0, its prompt entry.
   */
  class CustomListener implements View.OnClickListener {
    private final Dialog dialog;

    public CustomListener(Dialog dialog) {
      this.dialog = dialog;
    }

    @Override public void onClick(View v) {
      CloudOALog.v("CustomListener 重置");
      startdate.setText("");
      enddate.setText("");
      sId.setText("");
      sTitle.setText("");
      gwoSpinner.setSelection(0);
      dkoSpinner.setSelection(0);
      yearSpinner.setSelection(0);
    }
  }

  /**
   * Reset action for the received layout, where dtoSpinner takes the place of the GWO and DKO
   * spinners.
   */
  class RCustomListener implements View.OnClickListener {
    private final Dialog dialog;

    public RCustomListener(Dialog dialog) {
      this.dialog = dialog;
    }

    @Override public void onClick(View v) {
      CloudOALog.v("RCustomListener 重置");
      startdate.setText("");
      enddate.setText("");
      sId.setText("");
      sTitle.setText("");
      dtoSpinner.setSelection(0);
      yearSpinner.setSelection(0);
    }
  }
}
