/*
 * No converter factory is added, so calls can only return Retrofit's built-in types such as the
 * raw ResponseBody.
 */
package com.pelvevex.coachh.api;

import com.pelvevex.coachh.utils.ApiConstants;

import retrofit2.Retrofit;

public class ApiClient {

    /** Built on each call, so a changed ApiConstants.BASE_URL applies to the next request. */
    public static BaseApiService getApiService() {
        return new Retrofit.Builder().baseUrl(ApiConstants.BASE_URL).build().create(BaseApiService.class);
    }
}
