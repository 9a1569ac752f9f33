/*
 * Turns a list of document form fields into row views, showing read-only values as formatted text
 * and building editable inputs (single-line text, text areas, date fields, drop-downs and radio
 * groups) from each field's edit description. The constructor builds a ViewHolder for each
 * position, and getView builds any that are missing. Holders are cached in a SparseArray, so the
 * same view and any typed input survive scrolling and can be read back through getViewHolders.
 * Each input is tagged with its field name, and each choice input also carries a map from shown
 * text to submitted value. Changing certain drop-downs collects the other inputs in that row and
 * posts a request for the next document number through the fragment given to setupFragment, which
 * must be set before that happens.
 */
package cn.brilelix.goa.document;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.document.model.DocumentInquiryReceivedDetailItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocumentDetailAdapter extends BaseAdapter {
    /**
     * Field descriptions in display order; a row's position is its index here and its key in
     * viewHolders. A null list is treated as empty.
     */
    private List<DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity> data;
    /**
     * One holder per position, filled by setupViewHolders and getView and not cleared here, so
     * each row is built once and then reused.
     */
    SparseArray<ViewHolder> viewHolders;

    Gson gson = new Gson();
    DocumentBaseDetailFragment fragment;
    /**
     * Holder of the row that last asked for a send or receive document number; set at the start of
     * getMaxSendDocNum and getMaxRecvDocNum.
     */
    public ViewHolder sendDocNumHolder, recvDocNumHolder;
    String API_DOCUMENT_SEND_MAXDOCNUM = "/document/sendDocument/getMaxDocNum";
    /**
     * The timestamp is taken when the adapter is created; getMaxSendDocNum rebuilds this URL
     * before each request so etc carries a current timestamp.
     */
    public String HOST_SEND_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_SEND_MAXDOCNUM + "?etc=" + Util.getTimestamp();
    String API_DOCUMENT_RECV_MAXDOCNO = "/document/receiveDocument/getMaxDocNo";
    /**
     * Rebuilt the same way by getMaxRecvDocNum before each request.
     */
    public String HOST_RECV_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_RECV_MAXDOCNO + "?etc=" + Util.getTimestamp();

    private Context context;


    /**
     * Order matters: data must be set before getCount sizes the array, and context before
     * setupViewHolders inflates layouts with it. A null items list gives an adapter with no rows.
     */
    public DocumentDetailAdapter(Context context, List<DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity> items) {
        data = items;
        viewHolders = new SparseArray<>(getCount());
        this.context = context;
        setupViewHolders();
    }

    /**
     * Wraps one inflated list_item_document row; which of its views are used depends on the
     * field's right type, and multiedit receives the inputs built from edit elements.
     */
    public static class ViewHolder {
        public View mView;
        public final TextView label;
        public final TextView element;
        public final EditText swelement;
        public final LinearLayout multiedit;
        public final RadioGroup radios;
        public final Spinner spinner;

        public ViewHolder(View view) {
            mView = view;
            label = (TextView) view.findViewById(R.id.label);
            element = (TextView) view.findViewById(R.id.element);
            swelement = (EditText) view.findViewById(R.id.swelement);
            radios = (RadioGroup) view.findViewById(R.id.radios);
            spinner = (Spinner) view.findViewById(R.id.spinner);
            multiedit = (LinearLayout) view.findViewById(R.id.multiedit);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + label.getText();
        }
    }

    /**
     * Date dialog that opens at today's date and writes the chosen date into the TextView given
     * through setDateView.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        public TextView date;

        public void setDateView(TextView v) {
            date = v;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * DatePicker months are zero-based, hence month+1; nothing is zero-padded, so month index
         * 2 and day 5 end the text as -3-5.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            CloudOALog.v(year + "-" + (month+1) + "-" + day);
            // With no target set, the chosen date is only logged.
            if(date != null) {
                CloudOALog.v("date instance = " + date);
                date.setText(year + "-" + (month+1) + "-" + day);
            }
        }
    }

    /**
     * Must be called before any drop-down selection reaches getMaxSendDocNum or getMaxRecvDocNum,
     * which read fragment.id1 and call fragment.postRequest.
     */
    public void setupFragment(DocumentBaseDetailFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds every row up front; positions that already have a holder are skipped, so calling it
     * again only fills gaps.
     */
    public void setupViewHolders() {
        // make one viewholder for each list item
        for(int i = 0; i < getCount(); i++) {
            CloudOALog.v("position = " + i);
            CloudOALog.v("viewHolders.get(position) = " + viewHolders.get(i));
            if(viewHolders.get(i) == null) {
                View view = LayoutInflater.from(context).inflate(R.layout.list_item_document, null, false);
                ViewHolder holder = new ViewHolder(view);
                viewHolders.put(i, holder);
                DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity item = data.get(i);
                // String.valueOf shows a null label as the text null instead of failing.
                holder.label.setText(String.valueOf(item.getLabel()));

                SpannableStringBuilder appendContent = new SpannableStringBuilder("");
                // A type that matches no branch below leaves both views as inflated and only
                // receives the placeholder text.
                String type = item.getFieldRightType();
                Log.v("GOA", "FieldRightType = " + type);
                Log.v("GOA", "getReadElement = " + item.getReadElement());
                Log.v("GOA", "getEditElement = " + item.getEditElement());
                // The checks use contains() and run in order; contains() is case-sensitive, so
                // "readSingleWrite" does not match "singleWrite" and reaches its own branch.
                if (type.contains("onlyRead")) {
                    CloudOALog.d(" getDataType = " + item.getReadElement().getDataType());
                    parseContent(item, appendContent);
                } else if (type.contains("singleWrite")) {
                    // text edit
                    holder.element.setVisibility(View.GONE);
                    // The raw edit element's string form goes into swelement first; parseEdit then
                    // adds structured inputs to multiedit.
                    holder.swelement.setText(item.getEditElement().toString());
                    parseEdit(item, holder);
                } else if (type.contains("multiWrite")) {
                    // select, radio, etc
                    holder.element.setVisibility(View.GONE);
                    holder.swelement.setText(item.getEditElement().toString());
                    parseEdit(item, holder);
                } else if (type.contains("readSingleWrite")) {
                    parseContent(item, appendContent);
                    if(TextUtils.isEmpty(appendContent)) {
                        holder.element.setVisibility(View.GONE);
                    } else {
                        holder.element.setVisibility(View.VISIBLE);
                    }
                    // The read text is shown above the inputs built by parseEdit; when the read
                    // value is empty, element is hidden, so the placeholder set below is not seen.
                    holder.swelement.setVisibility(View.GONE);
                    parseEdit(item, holder);
                }

                // show a placeholder when the element is empty
                if(TextUtils.isEmpty(appendContent)) {
                    appendContent.append("空");
                }
                // For the write-only types element is already GONE, so this text is set but not
                // shown.
                holder.element.setText(appendContent);
            }
        }
    }

    /**
     * Exposes the cached holders so callers can read user input back from each row's views.
     */
    public SparseArray<ViewHolder> getViewHolders() {
        return viewHolders;
    }


    @Override
    public int getCount() {
        return (data == null ? 0 : data.size());
    }

    @Override
    public boolean isEmpty() {
        // Overridden so that a null list counts as empty, matching getCount.
        return (data == null ? true : data.isEmpty());
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View rowView, ViewGroup parent) {
        // Clears any focused view before handing out a row; context must be an Activity for this
        // cast.
        View currentFocus = ((Activity) context).getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
        // The recycled rowView is ignored: each position returns its own cached view, so typed
        // input is not lost when rows scroll. The constructor normally creates the holder already,
        // and this branch repeats that build for a missing one.
        if (viewHolders.get(position) == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_document, null, false);
            ViewHolder holder = new ViewHolder(view);
            viewHolders.put(position, holder);
            DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity item = data.get(position);
            holder.label.setText(String.valueOf(item.getLabel()));

            SpannableStringBuilder appendContent = new SpannableStringBuilder("");
            String type = item.getFieldRightType();
            if (type.contains("onlyRead")) {
                CloudOALog.d(" getDataType = " + item.getReadElement().getDataType());
                parseContent(item, appendContent);
            } else if (type.contains("singleWrite")) {
                // text edit
                holder.element.setVisibility(View.GONE);
                holder.swelement.setText(item.getEditElement().toString());
                parseEdit(item, holder);
            } else if (type.contains("multiWrite")) {
                // select, radio, etc
                holder.element.setVisibility(View.GONE);
                holder.swelement.setText(item.getEditElement().toString());
                parseEdit(item, holder);
            } else if (type.contains("readSingleWrite")) {
                parseContent(item, appendContent);
                if(TextUtils.isEmpty(appendContent)) {
                    holder.element.setVisibility(View.GONE);
                } else {
                    holder.element.setVisibility(View.VISIBLE);
                }
                holder.swelement.setVisibility(View.GONE);
                parseEdit(item, holder);
            }

            // show a placeholder when the element is empty
            if(TextUtils.isEmpty(appendContent)) {
                appendContent.append("空");
            }
            holder.element.setText(appendContent);

            rowView = view;
        } else {
            rowView = viewHolders.get(position).mView;
        }

        return rowView;
    }

    /**
     * Converts the untyped edit element to JSON through Gson, then hands each object of an array,
     * or the single object, to parseEditItem. Anything else, such as a primitive, adds no inputs;
     * errors are logged and leave the row partly built.
     */
    private void parseEdit(DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity item, ViewHolder holder) {
        Object editElement = item.getEditElement();
        JsonElement je = null;
        try {
            je = gson.toJsonTree(editElement);
            CloudOALog.v("je ->" + je.toString());
            if (je.isJsonArray()) {
                CloudOALog.v("editElement is JsonArray");

                // its an array, treat is as a list of items
                JSONArray eja = new JSONArray(je.toString());
                for (int i = 0; i < eja.length(); i++) {
                    CloudOALog.v("eja.i -> " + eja.getJSONObject(i));
                    parseEditItem(eja.getJSONObject(i), holder);
                }
            } else if (je.isJsonObject()) {
                holder.multiedit.setVisibility(View.VISIBLE);
                JSONObject json = new JSONObject((je.toString()));
                parseEditItem(json, holder);
            }
        } catch (Exception e) {
            CloudOALog.e("parseEdit Exception ->");
            e.printStackTrace();
        }
    }

    /**
     * Reads attribute.type and attribute.name, builds the matching input tagged with the name and
     * appends it to multiedit. Unknown types are ignored; a missing attribute object throws and
     * adds nothing for that entry.
     */
    void parseEditItem(JSONObject eo, ViewHolder holder) {
        try {
            JSONObject attrib = eo.getJSONObject("attribute");
            CloudOALog.v("type = " + attrib.optString("type"));
            ViewGroup.LayoutParams MATCH_WRAP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            String name = attrib.optString("name");
            switch (attrib.optString("type")) {
                case "text":
                    EditText et = parseInputText(eo, name, holder);
                    et.setSingleLine();
                    holder.multiedit.addView(et, MATCH_WRAP);
                    break;
                case "textarea":
                    EditText tv = parseInputText(eo, name, holder);
                    holder.multiedit.addView(tv, MATCH_WRAP);
                    break;
                case "date":
                    final EditText dv = parseInputText(eo, name, holder);
                    // Not focusable by touch, so a tap opens the date picker instead of the
                    // keyboard, and the picked date is written back as the field's text.
                    dv.setFocusableInTouchMode(false);
                    dv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDatePickerDialog(dv);
                        }
                    });
                    holder.multiedit.addView(dv, MATCH_WRAP);
                    break;
                case "select":
                    // select and radio need a data array of options, each with text, value and
                    // isChecked.
                    JSONArray selDat = eo.getJSONArray("data");
                    Spinner spinner = parseSelect(selDat, name, holder);
                    holder.multiedit.addView(spinner, MATCH_WRAP);
                    break;
                case "radio":
                    JSONArray radDat = eo.getJSONArray("data");
                    RadioGroup radioGroup = parseRadio(radDat, name);
                    holder.multiedit.addView(radioGroup, MATCH_WRAP);
                    break;
            }
        } catch (Exception e) {
            CloudOALog.v("Exception = " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds an EditText tagged with the field name and prefilled from the entry's data through
     * EditElementEntity, or left empty when that is null. attribute.validModel is stored under
     * INPUT_TEXT_VALID_MODEL for callers to read.
     */
    private EditText parseInputText(JSONObject eo, String name, ViewHolder holder) {
        EditText tv = new EditText(context);
        tv.setTag(name);
        DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.EditElementEntity editElementEntity = gson.fromJson(eo.toString(), DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.EditElementEntity.class);
        CloudOALog.v("textarea editElementEntity.getData() - " + editElementEntity.getData());
        if (editElementEntity.getData() != null) {
            tv.setText(editElementEntity.getData());
        } else {
            tv.setText("");
        }
        // attribute is present here because parseEditItem already required it with getJSONObject.
        tv.setTag(R.id.INPUT_TEXT_VALID_MODEL, eo.optJSONObject("attribute").optJSONObject("validModel"));
        return tv;
    }

    /**
     * Shows the option texts in order and keeps a text-to-value map under VALUEMAP, so readers can
     * turn the shown choice into the submitted value. For example, an option with text A and value
     * 2.0 is shown as A and maps to 2. If two options share a text, the later value wins.
     */
    private Spinner parseSelect(JSONArray dat, final String name, final ViewHolder holder) {
        CloudOALog.v("data = " + dat);
        List<String> data = new ArrayList<>();
        Map<String, String> limitMap = new HashMap<>();
        List<Boolean> checkedList = new ArrayList<>();
        for (int i = 0; i < dat.length(); i++) {
            try {
                data.add(dat.getJSONObject(i).optString("text"));
                limitMap.put(dat.getJSONObject(i).optString("text"), dat.getJSONObject(i).optString("value").replace(".0", ""));
                // A malformed entry throws at its first getJSONObject call before anything is
                // added, so data and checkedList stay aligned by index.
                checkedList.add(dat.getJSONObject(i).optBoolean("isChecked"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Spinner spinner = new Spinner(context);
        spinner.setTag(name);
        spinner.setTag(R.id.VALUEMAP, limitMap);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_item, data);
        adapter.setDropDownViewResource(R.layout.spinner_item_dropdown);
        spinner.setAdapter(adapter);
        // indexOf(true) finds the first true, so the first option marked isChecked is preselected;
        // with none, the spinner keeps position 0.
        for (Boolean check : checkedList) {
            CloudOALog.v("check = " + check + ", index = " + checkedList.indexOf(check));
            if (check) {
                spinner.setSelection(checkedList.indexOf(check));
                break;
            }
        }

        // Choosing in the send number's type or year fields triggers getMaxSendDocNum, the receive
        // number's type or year triggers getMaxRecvDocNum, and other selects do nothing.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 文号：（类型、年份）更改控制
                if ("organGenerationWordId".equals(name) || "docYear".equals(name)) {
                    getMaxSendDocNum(holder);
                } else if ("docTypeId".equals(name) || "recYear".equals(name)) {
                    getMaxRecvDocNum(holder);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner.setFocusable(false);
        return spinner;
    }

    /**
     * Builds one RadioButton per option in order and stores the same kind of text-to-value map as
     * parseSelect under VALUEMAP; the checked button's text is later looked up in it.
     */
    private RadioGroup parseRadio(JSONArray dat, String name) {
        CloudOALog.v("data = " + dat + ", name = " + name);
        ViewGroup.LayoutParams MATCH_WRAP = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RadioGroup radioGroup = new RadioGroup(context);
        radioGroup.setTag(name);
        Map<String, String> limitMap = new HashMap<>();
        Map<String, Boolean> checkedMap = new HashMap<>();
        for (int i = 0; i < dat.length(); i++) {
            try {
                limitMap.put(dat.getJSONObject(i).optString("text"), dat.getJSONObject(i).optString("value").replace(".0", ""));
                checkedMap.put(dat.getJSONObject(i).optString("text"), dat.getJSONObject(i).optBoolean("isChecked"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // map each option's text to the value that is submitted
        radioGroup.setTag(R.id.VALUEMAP, limitMap);

        for (int y = 0; y < dat.length(); y++) {
            try {
                RadioButton radioButton = new RadioButton(context);
                radioButton.setText(dat.getJSONObject(y).optString("text"));
                radioGroup.addView(radioButton, MATCH_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // -1 means no option was marked isChecked, so no button is checked.
        int choiceId = -1;
        for (int z = 0; z < radioGroup.getChildCount(); z++) {
            if (radioGroup.getChildAt(z) instanceof RadioButton) {
                if (checkedMap.get(((RadioButton) radioGroup.getChildAt(z)).getText())) {
                    choiceId = radioGroup.getChildAt(z).getId();
                }
            }
        }
        if (choiceId != -1) {
            // check the last preselected option
            radioGroup.check(choiceId);
        }
        return radioGroup;
    }


    /**
     * Collects the row's current organ word and year from multiedit by tag and posts them with the
     * document id to request the largest send document number. The holder is recorded first, so it
     * is kept even when the request is skipped.
     */
    private void getMaxSendDocNum(ViewHolder holder) {
        sendDocNumHolder = holder;
        CloudOALog.v("holder = " + holder + ", multiedit = " + holder.multiedit);

        RequestParams mParams = new RequestParams();
        for (int i = 0; i < holder.multiedit.getChildCount(); i++) {
            View child = holder.multiedit.getChildAt(i);
            Object tag = child.getTag();
            CloudOALog.v("tag = " + child.getTag());
            String value = "";
            // EditText and RadioButton are TextViews, so text inputs take this branch; a Spinner
            // is not a TextView and reaches its own branch below.
            if (child instanceof TextView) {
                value = value + ((TextView) child).getText();
            } else if (child instanceof RadioGroup && ((RadioGroup) child).getCheckedRadioButtonId() != -1) {
                // The checked button's text is translated to its submitted value; a text missing
                // from the map gives null.
                value = value + ((RadioButton) ((RadioGroup) child).findViewById(((RadioGroup) child).getCheckedRadioButtonId())).getText();
                Map<String, String> limitMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                CloudOALog.v("valueMap = " + limitMap);
                if (limitMap != null) {
                    value = limitMap.get(value);
                }
            } else if (child instanceof Spinner) {
                // The shown text is mapped back to its value, so option A with value 2.0 gives 2.
                value = ((Spinner) child).getSelectedItem().toString();
                Map<String, String> limitMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                CloudOALog.v("valueMap = " + limitMap);
                if (limitMap != null) {
                    value = limitMap.get(value);
                }
            }
            CloudOALog.v("key = " + tag + ", value = " + value);
            if (tag != null) {
                switch (tag.toString()) {
                    case "organGenerationWordId":
                        // An empty value or the placeholder organ word means no real choice was
                        // made, so the whole request is skipped.
                        if (value == null || value.isEmpty() || value.equals("机关代字")) {
                            return;
                        }
                        mParams.put(tag.toString(), value);
                        break;
                    case "docYear":
                        mParams.put(tag.toString(), value);
                        break;
                }
            }
        }

        // sendDocId comes from the fragment, so setupFragment must have been called.
        mParams.put("sendDocId", fragment.id1);
        // Rebuilt so etc carries a fresh timestamp; the same string is also passed as the third
        // postRequest argument.
        HOST_SEND_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_SEND_MAXDOCNUM  + "?etc=" + Util.getTimestamp();
        fragment.postRequest(HOST_SEND_MAXDOCNUM, mParams, HOST_SEND_MAXDOCNUM);
    }

    /**
     * Collects docTypeId and recYear the same way as getMaxSendDocNum but has no placeholder
     * check, so empty values are still sent. The row's holder is kept in recvDocNumHolder.
     */
    private void getMaxRecvDocNum(ViewHolder holder) {
        recvDocNumHolder = holder;
        CloudOALog.v("holder = " + holder);
        CloudOALog.v("holder = " + holder + ", multiedit = " + holder.multiedit);

        RequestParams mParams = new RequestParams();
        for (int i = 0; i < holder.multiedit.getChildCount(); i++) {
            View child = holder.multiedit.getChildAt(i);
            Object tag = child.getTag();
            CloudOALog.v("tag = " + child.getTag());
            String value = "";
            if (child instanceof TextView) {
                value = value + ((TextView) child).getText();
            } else if (child instanceof RadioGroup && ((RadioGroup) child).getCheckedRadioButtonId() != -1) {
                value = value + ((RadioButton) ((RadioGroup) child).findViewById(((RadioGroup) child).getCheckedRadioButtonId())).getText();
                Map<String, String> limitMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                CloudOALog.v("valueMap = " + limitMap);
                if (limitMap != null) {
                    value = limitMap.get(value);
                }
            } else if (child instanceof Spinner) {
                value = ((Spinner) child).getSelectedItem().toString();
                Map<String, String> limitMap = (HashMap<String, String>) child.getTag(R.id.VALUEMAP);
                CloudOALog.v("valueMap = " + limitMap);
                if (limitMap != null) {
                    value = limitMap.get(value);
                }
            }
            CloudOALog.v("key = " + tag + ", value = " + value);
            if (tag != null) {
                switch (tag.toString()) {
                    case "docTypeId":
                        mParams.put(tag.toString(), value);
                        break;
                    case "recYear":
                        mParams.put(tag.toString(), value);
                        break;
                }
            }
        }
        mParams.put("receiveDocumentId", fragment.id1);
        HOST_RECV_MAXDOCNUM = Global.HOST_DESKTOP + API_DOCUMENT_RECV_MAXDOCNO + "?etc=" + Util.getTimestamp();
        fragment.postRequest(HOST_RECV_MAXDOCNUM, mParams, HOST_RECV_MAXDOCNUM);
    }


    /**
     * The field receives the picked date as year-month-day text; context must be an
     * AppCompatActivity to reach its fragment manager.
     */
    public void showDatePickerDialog(TextView field) {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setDateView(field);
        newFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "datePicker");
    }

    /**
     * Appends the read element's data to appendContent; null data appends nothing, so the caller
     * falls back to the placeholder.
     */
    void parseContent(DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity item, SpannableStringBuilder appendContent) {
        if (item.getReadElement().getData() != null) {
            String content = "" + item.getReadElement().getData();

            CloudOALog.v("content -> " + content);
            CloudOALog.d("isNum = " + Util.isFloatPointNumber(content));
            // Float-like content is truncated to an int, so 3.0 shows as 3 and 2.7 as 2.
            if(Util.isFloatPointNumber(content)) {
                try {
                    content = "" + (int) Float.parseFloat(content);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            //处理数据类型为list的字段数据
            CloudOALog.v("item.getReadElement().getDataType() -> " + item.getReadElement().getDataType());
            CloudOALog.v("content -> " + content);
            // List data is taken as bracketed text separated by a comma and a space, so [a,
            // b</br>c] becomes a, b and c on separate lines, with no trailing newline.
            if (item.getReadElement().getDataType().contains("list")) {
                content = content.replace("[", "").replace("]", "");
                int asize = content.split(", ").length, count = 0;
                String[] str_arr = content.split(", ");
                for (String sub : str_arr) {
                    count++;
                    CloudOALog.v("str = " + sub + ", count = " + count + " , size = " + asize);
                    appendContent.append(sub.replace("</br>", "\n"));
                    if (count < asize) {
                        appendContent.append("\n");
                    }
                    CloudOALog.v("appendContent = " + appendContent);
                }
            } else {
                // Other content is treated as HTML, so tags are rendered and entities decoded
                // instead of shown literally.
                appendContent.append(Html.fromHtml(content));
            }
        }
    }

}
