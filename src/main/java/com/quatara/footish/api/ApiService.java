/*
 * Retrofit endpoints that return raw response text as Observable<String>, each url relative to the
 * base URL. Parameters travel either as the encrypted string in the Req header or as multipart
 * parts.
 */
package com.quatara.footish.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

public interface ApiService {
    @GET
    Observable<String> get(@Url String url);

    @GET
    Observable<String> get(@Url String url, @Header("Req") String value);

    @POST
    Observable<String> postString(@Url String url, @Header("Req") String value);

    @Multipart
    @POST
    Observable<String> postFile(@Url String url, @PartMap Map<String, RequestBody> params);
}
