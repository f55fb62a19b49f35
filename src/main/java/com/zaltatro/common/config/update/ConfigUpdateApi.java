package com.zaltatro.common.config.update;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

/**
 * Retrofit service: a GET to url; each entry of params is sent as a query parameter of the GET request.
 */
public interface ConfigUpdateApi {

    @GET
    Call<ConfigUpdateEntity> fetchConfigUpdate(@Url String url, @QueryMap Map<String, String> params);
}
