package cn.brilelix.goa.common.network;

import cn.brilelix.goa.contacts.model.Person;
import cn.brilelix.goa.desktop.DesktopFragment;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit Service
 */

public interface GOAService {

    /**
     * Credentials go as query parameters on a POST.
     */
    @POST("mobile/checkLogin")
    Call<Person> checkLogin(@Query("uid") String uid, @Query("password") String password);

    @GET("mobile/getDesktopIconNum")
    Call<DesktopFragment.Unread> getDesktopIconNum();

}
