// Stand-in for the Volcano RTC engine (com.ss.bytertc, a native media SDK not served for the JVM).
package com.ss.bytertc.engine;

/** A user of a room: its id and extra info. */
public class UserInfo {
    private final String uid;
    private final String extraInfo;

    private UserInfo(String uid, String extraInfo) {
        this.uid = uid;
        this.extraInfo = extraInfo;
    }

    public static UserInfo create(String uid, String extraInfo) { return new UserInfo(uid, extraInfo); }

    public String getUid() { return uid; }

    public String getExtraInfo() { return extraInfo; }

    @Override
    public String toString() { return "UserInfo(" + uid + ")"; }
}
