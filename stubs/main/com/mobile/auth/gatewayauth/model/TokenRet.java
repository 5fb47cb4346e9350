// Stand-in for the carrier one-key login SDK's result (a sign-in service, not served): the JSON
// answer its listener gets, read with Gson.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
