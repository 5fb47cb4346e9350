/*
 * Gathers the numeric error codes. 10000 to 10004 cover starting the cloud phone, joining the RTC
 * room, the ws service, missing device resources and joining too often. 10020 to 10023 cover
 * checks on a file: empty path, missing file, not a file, and too large.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 错误码
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface ErrorCode {
    /**
     * Codes are consecutive inside each group; 10005 to 10019 belong to no constant here, so a
     * value in that gap matches nothing in this set.
     */
    int ERROR_START_GENERAL = 10000;
    int ERROR_START_JOIN_ROOM = 10001;
    int ERROR_SERVICE = 10002;
    int ERROR_EMPTY_POD_CODE = 10003;
    int ERROR_MULTI_START_JOIN_ROOM = 10004;
    /**
     * The file checks run in the order their codes rise: empty path, then not found, then not a
     * regular file, then oversize.
     */
    int ERROR_FILE_PATH_EMPTY = 10020;
    int ERROR_FILE_UN_EXIT = 10021;
    int ERROR_FILE_UN_FILE = 10022;
    int ERROR_FILE_OVERSIZE = 10023;
    @NotNull
    Companion Companion = new Companion();

    /**
     * Each Companion value must equal the annotation value of the same name, since callers may
     * reference either.
     */
    final class Companion {
        /**
         * 云机开启错误，通用
         */
        public static final int ERROR_START_GENERAL = 10000;
        /**
         * 线程初始化失败 加入rtc房间失败
         */
        public static final int ERROR_START_JOIN_ROOM = 10001;
        /**
         * ws服务异常
         */
        public static final int ERROR_SERVICE = 10002;
        /**
         * 设备资源不足
         */
        public static final int ERROR_EMPTY_POD_CODE = 10003;
        /**
         * 频繁加入房间
         */
        public static final int ERROR_MULTI_START_JOIN_ROOM = 10004;
        /**
         * 文件路径为空
         */
        public static final int ERROR_FILE_PATH_EMPTY = 10020;
        /**
         * 文件不存在
         */
        public static final int ERROR_FILE_UN_EXIT = 10021;
        /**
         * 不是文件
         */
        public static final int ERROR_FILE_UN_FILE = 10022;
        /**
         * 文件太大
         */
        public static final int ERROR_FILE_OVERSIZE = 10023;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
