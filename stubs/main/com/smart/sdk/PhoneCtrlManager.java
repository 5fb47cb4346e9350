// Stand-in for the vendor streaming SDK's group control: the main phone's touches go to every
// member phone. It keeps the members (by instance, with their control server) and the current main
// instance; the touches themselves reach no phone.
package com.smart.sdk;

import com.smart.base.InstanceDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneCtrlManager {
    private final Map<String, String> instanceIps = new HashMap<>();
    private final List<InstanceDevice> devices = new ArrayList<>();
    private String mainInstanceNo;

    public void start(PhoneCtrlConfig config) {
        if (config.groupDevices != null) {
            setGroupDevices(config.groupDevices);
        }
    }

    public void release() {
        instanceIps.clear();
        devices.clear();
    }

    public void sendTouch(int type, int index, int[] x, int[] y) {
    }

    public void updateConfig(Map<String, Object> config) {
    }

    public Map<String, String> getInstanceIpMap() {
        return instanceIps;
    }

    public void setGroupDevices(Map<InstanceDevice.DeviceGroupKey, List<InstanceDevice>> groupDevices) {
        for (Map.Entry<InstanceDevice.DeviceGroupKey, List<InstanceDevice>> group : groupDevices.entrySet()) {
            for (InstanceDevice device : group.getValue()) {
                if (instanceIps.put(device.getInstanceNo(), group.getKey().ip) == null) {
                    devices.add(device);
                }
            }
        }
    }

    public List<InstanceDevice> getDevices() {
        return devices;
    }

    public void switchInstance(String instanceNo) {
        mainInstanceNo = instanceNo;
    }
}
