package com.garritor;

/** One channel of the session; SessionState keeps the list. */
public class ChannelInfo {
}
