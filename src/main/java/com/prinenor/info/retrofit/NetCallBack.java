/*
 * HttpUtil calls one of these per request: raw JSON on success, otherwise a code and a message.
 */
package com.prinenor.info.retrofit;

public interface NetCallBack {

    void onSuccess(String json);

    void onFailure(int code, String msg);
}
