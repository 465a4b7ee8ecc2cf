/*
 * Process-wide Retrofit client that sends GET and form-encoded POST requests to the backend and
 * turns each reply into one NetCallBack call. Both request methods add the stored token and the
 * app version to the caller's parameter map, enqueue the call asynchronously, check the HTTP
 * status, parse the body into BaseResponse and branch on its code. A code of 200 stores any new
 * token and passes the raw JSON on, 400 reports failure and logs the user out, and any other code
 * passes the server message on.
 */
package com.prinenor.info.retrofit;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.prinenor.info.app.ActivityStackManager;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.app.LogoutHelper;
import com.prinenor.info.app.ZdApplication;
import com.prinenor.info.constant.ErrorCodes;
import com.prinenor.info.utils.AppUtils;
import com.prinenor.info.utils.DataUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtil {

    /**
     * Holder-class idiom: Singleton is initialised, and the client built, on the first call, and
     * class initialisation makes this thread-safe.
     */
    public static HttpUtil getInstance() {
        return Singleton.instance;
    }


    private Retrofit retrofit;

    private HttpUtil() {
        // Only the method, URL, status and timing are logged; connecting, reading and writing each
        // time out after 10 seconds and then reach onFailure below.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        // 请求体中带有token，不记录请求体
        builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        // The backend.url system property can override the base URL, and Retrofit requires it to
        // end with a slash. Scalars is added first so that Call<String> gets the body as plain
        // text rather than through Gson.
        retrofit = new Retrofit
                .Builder()
                .baseUrl(System.getProperty("backend.url", "https://app.example/"))
                .client(builder.build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public HttpService getHttpService() {
        return getService(HttpService.class);
    }


    /**
     * retrofit.create builds a new proxy on each call.
     */
    private <T> T getService(Class<T> clazz) {
        return retrofit.create(clazz);
    }


    /**
     * Changes the caller's map: the token is added only when one is stored and ver always, so a
     * map reused for a second request keeps these keys, overwritten with the current values.
     */
    public void postRequestData(String url, LinkedHashMap<String, Object> params, final NetCallBack callBack) {
        Map<String, String> headerParams = new HashMap<>();

        if(!TextUtils.isEmpty(AuthPreferences.getToken())){
            params.put("token",AuthPreferences.getToken());
        }
        params.put("ver", AppUtils.getVersionName(ZdApplication.getContext()));
        getHttpService().postRequestData(headerParams, url, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // With no callback the response is dropped entirely, so neither the token refresh
                // nor the code-400 logout runs.
                if (callBack == null) return;
                String json = response.body();
                // Non-2xx statuses report -104 with the HTTP reason phrase; a 2xx other than 200,
                // for example 201, is reported with its own code below.
                if (!response.isSuccessful()) {
                    callBack.onFailure(-104, response.message());
                    return;
                }
                String msg = response.message();
                int code = response.code();
                if (code != 200) {
                    callBack.onFailure(code, msg);
                    return;
                }
                // A null body, or one that is not JSON, gives a null result, which is handled below.
                BaseResponse baseResponse;
                try {
                    baseResponse = DataUtils.getGson().fromJson(json, new TypeToken<BaseResponse>() {
                    }.getType());
                } catch (JsonParseException notJson) { // e.g. an HTML error page
                    baseResponse = null;
                }
                if (baseResponse == null) {
                    callBack.onFailure(code, "服务端返回参数错误，请联系管理员");
                    return;
                }
                // Branches on the code inside the JSON, not on the HTTP status: for
                // {"code":400,...} the caller gets "请重新登录" first, and then the top activity is
                // passed to logout.
                if (baseResponse.getCode() == 200) {
                    //刷新token
                    updateToken(baseResponse.getToken());
                    callBack.onSuccess(json);
                } else if (baseResponse.getCode() == 400) {
                    callBack.onFailure(baseResponse.getCode(), "请重新登录");
                    LogoutHelper.logout(ActivityStackManager.getInstance().getTopActivity());
                } else {
                    callBack.onFailure(baseResponse.getCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Covers I/O failures such as timeouts or no connection, reported as
                // ErrorCodes.ERROR_NETWORK.
                if (callBack != null) callBack.onFailure(ErrorCodes.ERROR_NETWORK, "网络异常");
            }
        });
    }


    /**
     * Same flow as postRequestData, but the parameters go into the query string, and a
     * Cache-Control: no-cache header asks caches not to serve a stored reply.
     */
    public void getRequestData(String url, LinkedHashMap<String, Object> params, final NetCallBack callBack) {
        Map<String, String> headerParams = new HashMap<>();
        headerParams.put("Cache-Control", "no-cache");

        if(!TextUtils.isEmpty(AuthPreferences.getToken())){
            params.put("token",AuthPreferences.getToken());
        }
        params.put("ver", AppUtils.getVersionName(ZdApplication.getContext()));
        getHttpService().getRequestData(headerParams, url, params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callBack == null) return;
                String json = response.body();
                if (!response.isSuccessful()) {
                    callBack.onFailure(-104, response.message());
                    return;
                }
                String msg = response.message();
                int code = response.code();
                if (code != 200) {
                    callBack.onFailure(code, msg);
                    return;
                }
                BaseResponse baseResponse;
                try {
                    baseResponse = DataUtils.getGson().fromJson(json, new TypeToken<BaseResponse>() {
                    }.getType());
                } catch (JsonParseException notJson) { // e.g. an HTML error page
                    baseResponse = null;
                }
                if (baseResponse == null) {
                    callBack.onFailure(code, "服务端返回参数错误，请联系管理员");
                    return;
                }
                if (baseResponse.getCode() == 200) {
                    //刷新token
                    updateToken(baseResponse.getToken());
                    callBack.onSuccess(json);
                } else if (baseResponse.getCode() == 400) {
                    callBack.onFailure(baseResponse.getCode(), "请重新登录");
                    LogoutHelper.logout(ActivityStackManager.getInstance().getTopActivity());
                } else {
                    callBack.onFailure(baseResponse.getCode(), baseResponse.getMsg());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (callBack != null) callBack.onFailure(ErrorCodes.ERROR_NETWORK, "网络异常");
            }
        });
    }

    /**
     * An empty or missing token in a reply leaves the stored token unchanged.
     */
    private void updateToken(String token){
        if(!TextUtils.isEmpty(token)){
            AuthPreferences.saveToken(token);
        }
    }


    private static class Singleton {
        private static HttpUtil instance = new HttpUtil();
    }

}
