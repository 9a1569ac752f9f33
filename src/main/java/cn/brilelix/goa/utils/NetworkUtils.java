package cn.brilelix.goa.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NetworkUtils {

    /**
     * 1536 bytes read "1.5 kB" with si, "1.5 KiB" without.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        // Values below one unit, negatives included, print as plain bytes, e.g. "-5 B".
        if (bytes < unit) {
            return bytes + " B";
        }
        // exp is the largest power of unit not above bytes and is at least 1 here. The prefix is
        // charAt(exp - 1): 2,000,000 with si gives exp 2, "M", "2.0 MB".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Request parameters as a JSON object string, to pass them between screens.
     */
    public static String toParams(HashMap<String, Object> params) {
        // Numbers come back from toRequestParams as doubles, which are folded back to integers
        // there.
        return new Gson().toJson(params);
    }

    /**
     * The form of a JSON object string made by toParams.
     */
    public static RequestParams toRequestParams(String params) {
        Map<String, Object> map = new Gson().fromJson(params, new TypeToken<Map<String, Object>>() {
        }.getType());
        RequestParams requestParams = new RequestParams();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            // Gson reads every JSON number as a double: 12.0 goes back as "12"
            if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                // A fractional value such as 12.5 stays "12.5".
                value = ((Double) value).longValue();
            }
            // A JSON null is sent as the text "null".
            requestParams.put(entry.getKey(), String.valueOf(value));
        }
        return requestParams;
    }
}
