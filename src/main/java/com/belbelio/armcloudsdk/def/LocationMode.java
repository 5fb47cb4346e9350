/*
 * Selects how location switching is driven, 0 for automatic and 1 for manual, with matching
 * Companion constants.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * @Description: 位置模式
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface LocationMode {
    /**
     * Unlike the state sets, this one starts at 0, so an int left at its default already means
     * MODE_AUTO.
     */
    int MODE_AUTO = 0;
    int MODE_MANUAL = 1;
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 位置自动变频模式
         */
        public static final int MODE_AUTO = 0;
        /**
         * 手动变频
         */
        public static final int MODE_MANUAL = 1;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
