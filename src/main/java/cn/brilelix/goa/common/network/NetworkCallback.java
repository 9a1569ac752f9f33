package cn.brilelix.goa.common.network;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity or Fragment must implement it in order to receive http response
 */

public interface NetworkCallback {
    /**
     * response is null when statusCode is NetworkImpl.NETWORK_ERROR.
     */
    void parseJson(int statusCode, JSONObject response, String tag) throws JSONException;
}
