package com.zaltatro.common.config.update;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import java.util.Map;

/**
 * Retrofit service; each entry of paramMap is sent as a query parameter of the GET request.
 */
public interface ConfigUpdateApi {

    @GET
    Call<ConfigUpdateEntity> fetchConfigUpdate(@QueryMap Map<String, String> paramMap);
}
