// Stand-in for the Baidu-type cloud player SDK's preload listener.
package com.mci.commonplaysdk;

public interface PreLoadListener {
    void process(int code, String msg);
}
