/*
 * Retrofit service exposing one generic form-encoded POST that returns the raw body as an
 * Observable.
 */
package com.obvifen.sdk.core.protocol;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface IRequest {

    /**
     * encoded=true keeps slashes in url unescaped in the path.
     */
    @POST("{url}")
    @FormUrlEncoded
    Observable<ResponseBody> postJSONResult(@Path(value = "url", encoded = true) String url, @QueryMap Map<String, String> queryParams, @FieldMap Map<String, String> fieldParams);
}
