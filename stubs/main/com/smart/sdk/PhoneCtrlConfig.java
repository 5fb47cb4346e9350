// Stand-in for the vendor streaming SDK's group-control settings (control server, keys, size and
// the screenshot upload settings of the member phones).
package com.smart.sdk;

import com.smart.base.InstanceDevice;

import java.util.List;
import java.util.Map;

public class PhoneCtrlConfig {
    Object sdkCallback;
    String openApiHost;
    String accessKey;
    String accessSecretKey;
    boolean useSsl;
    int width;
    int height;
    String ip;
    Map<InstanceDevice.DeviceGroupKey, List<InstanceDevice>> groupDevices;
    String token;
    int pictureQuality;
    int pictureScale;
    int pictureCycle;
    String version;
    boolean autoScreenshot;

    /** The app's SdkCallback (typed Object: the stand-ins compile before the app's own code). */
    public void setSdkCallback(Object sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    public void setOpenApiHost(String openApiHost) {
        this.openApiHost = openApiHost;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setAccessSecretKey(String accessSecretKey) {
        this.accessSecretKey = accessSecretKey;
    }

    public void setUseSsl(boolean useSsl) {
        this.useSsl = useSsl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setGroupDevices(Map<InstanceDevice.DeviceGroupKey, List<InstanceDevice>> groupDevices) {
        this.groupDevices = groupDevices;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPictureQuality(int pictureQuality) {
        this.pictureQuality = pictureQuality;
    }

    public void setPictureScale(int pictureScale) {
        this.pictureScale = pictureScale;
    }

    public void setPictureCycle(int pictureCycle) {
        this.pictureCycle = pictureCycle;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAutoScreenshot(boolean autoScreenshot) {
        this.autoScreenshot = autoScreenshot;
    }
}
