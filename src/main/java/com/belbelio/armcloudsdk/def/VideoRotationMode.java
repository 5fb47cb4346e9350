/*
 * Chooses whether picture rotation is done externally (0) or internally (1), with the Companion
 * repeating both values.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 视频旋转类型
 *
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface VideoRotationMode {
    /**
     * A default int of 0 means EXTERNAL.
     */
    int EXTERNAL = 0;
    int INTERNAL = 1;
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 外部旋转
         */
        public static final int EXTERNAL = 0;
        /**
         * 内部旋转
         */
        public static final int INTERNAL = 1;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
