/*
 * Retrofit interface whose methods each take the endpoint through @Url, so one method serves every
 * endpoint. HttpUtil builds the proxy and supplies the header maps and the LinkedHashMap
 * parameters, which keep their insertion order in the query or the form body. Call<String>
 * responses come back as raw text through the scalars converter, while getDownloadFile returns the
 * unconverted ResponseBody.
 */
package com.prinenor.info.retrofit;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface HttpService {


    @GET
    Call<String> getRequestData(@HeaderMap Map<String, String> headerParams, @Url String url, @QueryMap LinkedHashMap<String, Object> params);


    /**
     * FieldMap values are sent through toString(), and a null key or value makes Retrofit throw.
     */
    @FormUrlEncoded
    @POST
    Call<String> postRequestData(@HeaderMap Map<String, String> headerParams, @Url String url, @FieldMap LinkedHashMap<String, Object> params);


    @DELETE
    Call<String> deleteRequestData(@HeaderMap Map<String, String> headerParams, @Url String url, @QueryMap LinkedHashMap<String, Object> params);


    @FormUrlEncoded
    @PATCH
    Call<String> patchRequestData(@HeaderMap Map<String, String> headerParams, @Url String url, @FieldMap LinkedHashMap<String, Object> params);


    @Multipart
    @POST
    Call<String> postUploadFile(@HeaderMap Map<String, String> headerParams, @Url String url, @Part List<MultipartBody.Part> params);


    @GET
    Call<ResponseBody> getDownloadFile(@Url String url);

}
