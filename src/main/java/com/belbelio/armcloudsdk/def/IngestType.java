/*
 * Names the two stream transport choices as ints, TYPE_RTC_VOLCANO as 1 and TYPE_RTC_ARM as 2,
 * duplicated on the Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 码流传输协议类型
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface IngestType {
    /**
     * Values start at 1, so 0 is not a valid transport type and a default int selects neither.
     */
    int TYPE_RTC_VOLCANO = 1;
    int TYPE_RTC_ARM = 2;
    @NotNull
    Companion Companion = new Companion();

    final class Companion {

        /**
         * 火山引擎推流
         */
        public static final int TYPE_RTC_VOLCANO = 1;
        /**
         * ARM RTC自研推流
         */
        public static final int TYPE_RTC_ARM = 2;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
