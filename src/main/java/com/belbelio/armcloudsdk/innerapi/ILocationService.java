package com.belbelio.armcloudsdk.innerapi;

/**
 * Location towards the cloud phone: switching its location service and sending a (mock)
 * position for it to use.
 */
public interface ILocationService {
    void enableLocationService(boolean enable);

    void remoteLocationMock(double latitude, double longitude);

    void remoteLocationMock(double latitude, double longitude, double altitude, float speed, float bearing,
                            float accuracy, long timeMillis, long elapsedMillis, int satellites);
}
