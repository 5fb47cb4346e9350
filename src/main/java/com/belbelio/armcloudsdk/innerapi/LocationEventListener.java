package com.belbelio.armcloudsdk.innerapi;

import com.belbelio.armcloudsdk.bean.LocationInfo;
import com.belbelio.armcloudsdk.bean.RequestOptions;

import org.jetbrains.annotations.NotNull;

/**
 * Requests, their end and updates come from the remote side. onSentLocalLocation reports a local
 * location only after it has been sent to the remote.
 */
public interface LocationEventListener {
    /**
     * Called when remote sends a location service request, includes
     * %[type]& mode when Cloud Mode
     *
     * @param request
     */
    void onReceivedRemoteLocationRequest(@NotNull RequestOptions request);

    /**
     * Called when remote wants to stop the location service
     */
    void onRemoteLocationRequestEnded();

    /**
     * Called when remote location is updated
     *
     * @param locationInfo
     */
    void onRemoteLocationUpdated(@NotNull LocationInfo locationInfo);

    /**
     * Called when a local location is sent to remote
     *
     * @param locationInfo
     */
    void onSentLocalLocation(@NotNull LocationInfo locationInfo);
}
