// Stand-in for the vendor streaming SDK's group-control member: one instance and its connect info.
package com.smart.base;

import java.util.Objects;

public class InstanceDevice {
    /** Devices are grouped by the control server they reach and whether they go through a proxy. */
    public static class DeviceGroupKey {
        public final String ip;
        public final boolean proxy;

        public DeviceGroupKey(String ip, boolean proxy) {
            this.ip = ip;
            this.proxy = proxy;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DeviceGroupKey && ((DeviceGroupKey) o).proxy == proxy && Objects.equals(((DeviceGroupKey) o).ip, ip);
        }

        @Override
        public int hashCode() {
            return Objects.hash(ip, proxy);
        }
    }

    private final String instanceNo;
    private final String deviceInfo;

    public InstanceDevice(String instanceNo, String deviceInfo) {
        this.instanceNo = instanceNo;
        this.deviceInfo = deviceInfo;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    /** The instance's own connect reply, in the form PlayInfo2.parse reads. */
    public String getDeviceInfo() {
        return deviceInfo;
    }
}
