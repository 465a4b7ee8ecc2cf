/*
 * The data part of a login reply: a single token string.
 */
package com.prinenor.info.bean;

public class LoginResBean {

    private String token;

    public String getToken() {
        return token;
    }
}
