/*
 * Declares the app's one HTTP call: a form-encoded POST to getTaskData, relative to the base URL,
 * returning the raw body.
 */
package com.pelvevex.coachh.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface BaseApiService {

    /** The day's tasks of the user whose token is sent; a null token is left out of the form. */
    @FormUrlEncoded
    @POST("getTaskData")
    Call<ResponseBody> getTaskData(@Field("token") String token);
}
