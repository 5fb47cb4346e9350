package com.garritor;

/** Whether the player checks, before a session, that H.265 streams can be decoded here. */
public class H265Checker {
    private static boolean autoCheck = true;

    public static void setAutoCheck(boolean check) {
        autoCheck = check;
    }
}
