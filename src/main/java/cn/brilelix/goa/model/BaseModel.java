/*
 * Makes models Serializable and writes their non-null fields as JSON through Gson.
 */
package cn.brilelix.goa.model;

import com.google.gson.Gson;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
