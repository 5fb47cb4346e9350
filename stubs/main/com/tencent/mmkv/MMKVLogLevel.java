// Stand-in for MMKV's log level enum (Tencent MMKV, whose served package does its work in native
// code). The stand-in logs nothing, so the level is only accepted.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
