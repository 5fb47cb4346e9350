// Stand-in for the carrier one-key login SDK's result callback (a sign-in service, not served).
// Both methods get the result as JSON text ({"code": ..., "msg": ..., "token": ...}).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
