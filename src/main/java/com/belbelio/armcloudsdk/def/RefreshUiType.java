/*
 * Names the two major UI changes that call for a refresh, a change of definition and a rotation of
 * the picture, as strings mirrored on the Companion.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 *
 * 当重大的ui变化时，调用这些参数进行更新。
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface RefreshUiType {
    /**
     * "definition" is also the value of CallBackMessageType.TYPE_DEFINITION, so the string alone
     * does not show which of the two sets it came from.
     */
    @NotNull
    String TYPE_DEFINITION = "definition";
    @NotNull
    String TYPE_ROTATE = "rotate";
    @NotNull
    Companion Companion = new Companion();

    final class Companion {
        /**
         * 清晰度变化时
         */
        @NotNull
        public static final String TYPE_DEFINITION = "definition";
        /**
         * 旋转画面时
         */
        @NotNull
        public static final String TYPE_ROTATE = "rotate";
        public static final Companion $$INSTANCE = new Companion();

        private Companion() {}
    }
}
