/*
 * Holds the string tags for three callback message kinds as compile-time constants. Each tag is
 * declared twice, on the annotation and on its nested Companion, and both paths give the same
 * literal.
 */
package com.belbelio.armcloudsdk.def;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

/**
 * SOURCE retention on both the Java and Kotlin side drops the annotation at compile time, so
 * reflection cannot read it; it only marks a String as one of these tags.
 */
@Retention(RetentionPolicy.SOURCE)
@kotlin.annotation.Retention(value = AnnotationRetention.SOURCE)
public @interface CallBackMessageType {
    /**
     * The tags are camel case, as in "sentLocalLocation", and must be matched character for
     * character.
     */
    @NotNull
    String TYPE_DEFINITION = "definition";
    @NotNull
    String TYPE_SENT_LOCAL_LOCATION = "sentLocalLocation";
    @NotNull
    String TYPE_REMOTE_LOCATION_UPDATED = "remoteLocationUpdated";
    @NotNull
    Companion Companion = new Companion();

    /**
     * Each value here must stay equal to its twin on the annotation, since code may read either
     * copy.
     */
    final class Companion {
        /**
         * 清晰度回调
         */
        @NotNull
        public static final String TYPE_DEFINITION = "definition";
        /**
         * 变频命令回调
         */
        @NotNull
        public static final String TYPE_SENT_LOCAL_LOCATION = "sentLocalLocation";
        /**
         * 实例端返回的位置变频回调
         */
        @NotNull
        public static final String TYPE_REMOTE_LOCATION_UPDATED = "remoteLocationUpdated";
        public static final Companion $$INSTANCE = new Companion();

        /**
         * The private constructor leaves the two instances created in this file as the only ones.
         */
        private Companion() {}
    }
}
