// Stand-in for the Tencent-type cloud player SDK: a file download's progress and outcome.
package com.vc.videosdk.interfaces;

public interface FileOperatorListener {
    void onFail(String message, String requestId);

    void onProgress(int progressValue);

    void onSuccess(String message, String requestId, String filePath);
}
