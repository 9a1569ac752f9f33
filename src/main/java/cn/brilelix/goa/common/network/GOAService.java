package cn.brilelix.goa.common.network;

import cn.brilelix.goa.contacts.model.Person;
import cn.brilelix.goa.desktop.DesktopFragment;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Retrofit Service
 */

public interface GOAService {

    /**
     * Credentials go as form fields in the POST body, out of the URL.
     */
    @FormUrlEncoded
    @POST("mobile/checkLogin")
    Call<Person> checkLogin(@Field("uid") String uid, @Field("password") String password);

    @GET("mobile/getDesktopIconNum")
    Call<DesktopFragment.Unread> getDesktopIconNum();

}
