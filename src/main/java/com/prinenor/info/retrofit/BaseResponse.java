package com.prinenor.info.retrofit;

/**
 * A backend reply {code, msg, token, data}. code 200 is success and 400 an expired login; token,
 * when present, replaces the stored one.
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private String token;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public T getData() {
        return data;
    }
}
