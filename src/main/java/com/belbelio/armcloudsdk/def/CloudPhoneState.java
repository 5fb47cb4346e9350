/*
 * Numbers the cloud phone lifecycle from 1 (not initialised) through 2, 3 and 4 (initialised,
 * started, running) to 5 (stopped), with the same values repeated on the nested Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 云手机状态
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface CloudPhoneState {
    /**
     * No constant is 0, so an int field left at its default value matches none of these states
     * rather than STATE_UN_INIT.
     */
    int STATE_UN_INIT = 1;
    int STATE_INIT_SUCCESS = 2;
    int STATE_START = 3;
    int STATE_RUN = 4;
    int STATE_STOP = 5;
    @NotNull
    Companion Companion = new Companion();

    /**
     * Every Companion value must equal the annotation constant of the same name, or the two access
     * paths would disagree.
     */
    final class Companion {
        /**
         * 未初始化
         */
        public static final int STATE_UN_INIT = 1;
        /**
         * 初始化成功
         */
        public static final int STATE_INIT_SUCCESS = 2;
        /**
         * 开始
         */
        public static final int STATE_START = 3;
        /**
         * 运行中
         */
        public static final int STATE_RUN = 4;
        /**
         * 停止
         */
        public static final int STATE_STOP = 5;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
