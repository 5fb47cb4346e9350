/*
 * Chooses where a screenshot is taken, 0 locally and 1 on the cloud side; the Companion repeats
 * both values.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * 截图方式类型
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface ScreenShotType {
    /**
     * A default int of 0 therefore selects the local capture.
     */
    int TYPE_LOCAL = 0;
    int TYPE_CLOUD = 1;
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 本地截图
         */
        public static final int TYPE_LOCAL = 0;
        /**
         * 云端截图
         */
        public static final int TYPE_CLOUD = 1;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
