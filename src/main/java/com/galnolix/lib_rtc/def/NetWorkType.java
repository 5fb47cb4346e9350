/*
 * Source-retained int annotation for network type. Value 1 is unused, WIFI is 2 and the cellular
 * generations run from 3 for 2G to 6 for 5G, so comparisons must use the constants rather than raw
 * numbers.
 */
package com.galnolix.lib_rtc.def;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.annotation.AnnotationRetention;

import org.jetbrains.annotations.NotNull;

@kotlin.annotation.Retention(AnnotationRetention.SOURCE)
@Retention(RetentionPolicy.SOURCE)
@IntDef({NetWorkType.Companion.TYPE_UN_KNOW, NetWorkType.Companion.TYPE_DISCONNECT, NetWorkType.Companion.TYPE_WIFI, NetWorkType.Companion.TYPE_2G, NetWorkType.Companion.TYPE_3G, NetWorkType.Companion.TYPE_4G, NetWorkType.Companion.TYPE_5G})
public @interface NetWorkType {
    final class Companion {

        public static final int TYPE_UN_KNOW = -1;

        public static final int TYPE_DISCONNECT = 0;

        public static final int TYPE_WIFI = 2;

        public static final int TYPE_2G = 3;

        public static final int TYPE_3G = 4;

        public static final int TYPE_4G = 5;

        public static final int TYPE_5G = 6;

        public static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }

    // -1 marks an unknown type, and it differs from 0, which means no network.
    int TYPE_UN_KNOW = -1;
    //无网络
    int TYPE_DISCONNECT = 0;
    //wifi
    int TYPE_WIFI = 2;
    //2G
    int TYPE_2G = 3;
    //3G
    int TYPE_3G = 4;
    //4G
    int TYPE_4G = 5;
    //5G
    int TYPE_5G = 6;
    // Companion holds the copies that @IntDef reads, so both sets must change together.
    @NotNull
    Companion COMPANION = Companion.$$INSTANCE;
}
