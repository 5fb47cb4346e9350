// Stand-in for the vendor streaming SDK's result callback of a control request.
package com.smart.sdk;

public interface CallBack {
    void success();

    void error(String msg);
}
