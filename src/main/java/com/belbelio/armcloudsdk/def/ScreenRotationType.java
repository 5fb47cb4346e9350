/*
 * Gives the picture orientation as an int, 0 for landscape and 1 for portrait, with copies on the
 * Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 画面旋转方向参数
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface ScreenRotationType {
    /**
     * Because landscape is 0, an unset int field reads as landscape rather than as a missing
     * value.
     */
    int TYPE_LANDSCAPE = 0;
    int TYPE_PORTRAIT = 1;
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 横屏
         */
        public static final int TYPE_LANDSCAPE = 0;
        /**
         * 竖屏
         */
        public static final int TYPE_PORTRAIT = 1;
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
