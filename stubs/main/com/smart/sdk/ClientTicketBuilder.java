// Stand-in for the vendor streaming SDK's client ticket: names this client and app for one connect.
package com.smart.sdk;

import java.util.UUID;

public class ClientTicketBuilder {
    public static String build(int appNo) {
        return "android-" + appNo + "-" + UUID.randomUUID();
    }
}
