// Stand-in for the vendor streaming SDK's group control: the main phone's input goes to every
// member phone. It keeps the members it connected (by instance, with their control server), the
// current main instance and the keys each member received; the touches reach no phone.
package com.smart.sdk;

import com.smart.base.InstanceDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PhoneCtrlManager {
    private final Map<String, String> instanceIps = new HashMap<>();
    private final List<InstanceDevice> devices = new ArrayList<>();
    private String mainInstanceNo;
    /** Key codes each member received from the main phone, by instance. */
    public final Map<String, List<Integer>> sentKeys = new ConcurrentHashMap<>();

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

    /** The main phone's key goes to every other member. */
    public void sendKey(String mainInstanceNo, int keyCode) {
        for (InstanceDevice device : devices) {
            if (!device.getInstanceNo().equals(mainInstanceNo)) {
                sentKeys.computeIfAbsent(device.getInstanceNo(), k -> new CopyOnWriteArrayList<>()).add(keyCode);
            }
        }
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
