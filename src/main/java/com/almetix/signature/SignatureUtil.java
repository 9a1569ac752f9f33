/*
 * Decodes a Base64 JSON payload and compares each entry of its protectedData array, by position,
 * with the caller's strings. It keeps the description, signed value and supplied value of each
 * mismatch in three lists. verify clears those lists, runs parseSignature and fills them from the
 * result. The getters return the same list objects, so their contents reflect the last verify call
 * and change on the next one.
 */
package com.almetix.signature;

import android.util.Base64;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 类功能：数字签名验证工具类，用于验证数字签名数据的合法性，和检测被保护数据是否被篡改！
 * 注：请把远程服务器节点下面的protectedData对象以及base64Signature签名的base64数据复制到你的客户端
 * 传递给SignatureUtil的参数一个是String[]类型的数组特别注意有先后顺序（按 签章平台-保护数据管理 定义的顺序），
 * 一个是String类型的签名数据。
 */
public class SignatureUtil {
    public static String TAG = SignatureUtil.class.getSimpleName();
    /**
     * Created on the first getInstance call and shared afterwards, so the three result lists are
     * shared by every caller.
     */
    private static SignatureUtil instance = null;
    private List<String> protectedDescs;
    private List<String> protectedValues;
    /**
     * The three lists run in parallel: index k in each describes the same mismatching field.
     */
    private List<String> tamperedValues;

    private SignatureUtil() {
        protectedDescs = new ArrayList<String>();
        protectedValues = new ArrayList<String>();
        tamperedValues =  new ArrayList<String>();
    }

    public static SignatureUtil getInstance() {
        if (null == instance) {
            instance = new SignatureUtil();
        }
        return instance;
    }

    /**
     * Returns true when at least one field differs or the JSON cannot be read. The lists are
     * filled only in that case and stay empty after a JSON error, because no items are set.
     */
    public boolean verify(String[] datas, String base64Signature) {
        boolean isVerified = false;
        protectedDescs.clear();
        protectedValues.clear();
        tamperedValues.clear();
        // The decoded bytes become a String using the platform default charset. Input that is not
        // valid Base64 makes Base64.decode throw, and that exception is not caught here.
        String jsonString = new String(Base64.decode(base64Signature, Base64.NO_WRAP));
        SignatureParseResult result = parseSignature(datas, jsonString);
        isVerified = result.isVerified();
        if (isVerified) {
            List<ProtectedItem> items = result.getItems();
            // 解析失败时没有条目
            if (items != null) {
                for (ProtectedItem item : items) {
                    protectedDescs.add(item.getDesc());
                    protectedValues.add(item.getValue());
                    tamperedValues.add(item.getActualValue());
                }
            }
        }
        return isVerified;
    }

    public List<String> getProtectedDesc() {
        return protectedDescs;
    }

    public List<String> getProtectedData() {
        return protectedValues;
    }

    /**
     * Returns the values the caller supplied for mismatching fields, not the signed ones.
     */
    public List<String> getTtamperedData() {
        return tamperedValues;
    }


    private SignatureParseResult parseSignature(String[] datas, String jsonString) {
        SignatureParseResult result = new SignatureParseResult();
        try {
            JSONObject obj = new JSONObject(jsonString);
            JSONArray array = obj.getJSONArray("protectedData");
            List<ProtectedItem> items = new ArrayList<ProtectedItem>();
            // ToDo : 验证签章的合法性
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                String field = item.getString("field");
                String desc = item.getString("desc");
                String value = item.getString("value");
                // datas[i] pairs with the i-th JSON entry. For example, with three signed entries
                // and a two-element array, the third entry is compared against an empty string.
                String actualValue = datas.length >= (i + 1) ? datas[i] : "";
                // Only the signed side has CRLF turned into LF before the exact comparison. So a
                // signed "a\r\nb" matches a supplied "a\nb", but a signed "a\nb" does not match a
                // supplied "a\r\nb". A null datas[i] always counts as a mismatch.
                if (!value.replace("\r\n", "\n").equals(actualValue)) {
                    result.setVerified(true);
                    items.add(new ProtectedItem(field, desc, value, actualValue));
                }
            }
            if (!items.isEmpty()) {
                result.setItems(items);
            }
        } catch (JSONException e) {
            Log.e(TAG, "parseSignature" + e.toString());
            // A missing key, a wrong type or malformed JSON sets the flag with no items, so verify
            // returns true with empty lists.
            result.setVerified(true);
        }
        return result;
    }

}
